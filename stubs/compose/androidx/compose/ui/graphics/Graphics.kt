/* Stand-in for Compose UI for Android (not served): colours, shapes, painters and vectors. */
package androidx.compose.ui.graphics

import android.content.Context
import android.graphics.drawable.Drawable

class Color(val argb: Int) {
    companion object {
        val Unspecified = Color(0)
        val White = Color(0xFFFFFFFF.toInt())
        val Black = Color(0xFF000000.toInt())
        val Gray = Color(0xFF888888.toInt())
    }
}

/** A shape's corner radius in dp, for the drawable that paints a view's background and border. */
interface Shape {
    val cornerRadius: Float
}

/** What an Image shows. */
abstract class Painter {
    abstract fun drawable(context: Context): Drawable?
}

/** A named icon, drawn as its glyph. */
class ImageVector(val name: String, val glyph: String)
