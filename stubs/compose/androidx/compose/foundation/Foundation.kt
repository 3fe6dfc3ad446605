/* Stand-in for Compose foundation (not served): drawing and gestures on plain views. */
package androidx.compose.foundation

import android.widget.ImageView
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Painter
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.platform.BackgroundElement
import androidx.compose.ui.platform.BorderElement
import androidx.compose.ui.platform.ClickableElement
import androidx.compose.ui.platform.Emit
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.VerticalScrollElement
import androidx.compose.ui.platform.ViewNode
import androidx.compose.ui.unit.Dp

class BorderStroke(val width: Dp, val color: Color)

class ScrollState(val initial: Int)

@Composable
fun rememberScrollState(initial: Int = 0): ScrollState = remember { ScrollState(initial) }

/**
 * The state is ignored in this stub, unlike Compose, where ScrollState holds and sets the scroll
 * position.
 */
fun Modifier.verticalScroll(state: ScrollState): Modifier = this then VerticalScrollElement()

fun Modifier.background(color: Color): Modifier = this then BackgroundElement(color)

fun Modifier.border(border: BorderStroke, shape: Shape): Modifier = this then BorderElement(border.width, border.color, shape)

fun Modifier.clickable(enabled: Boolean = true, onClick: () -> Unit): Modifier = this then ClickableElement(enabled, onClick)

@Composable
fun Image(painter: Painter, contentDescription: String?, modifier: Modifier = Modifier) {
    val drawable = painter.drawable(LocalContext.current)
    Emit({ ViewNode(ImageView(it)) }, modifier, update = { node ->
        (node.view as ImageView).setImageDrawable(drawable)
        node.view.contentDescription = contentDescription
    })
}
