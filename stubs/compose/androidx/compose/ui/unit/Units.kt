/* Stand-in for Compose UI for Android (not served): density-independent sizes. */
package androidx.compose.ui.unit

class Dp(val value: Float) {
    fun toPx(density: Float): Int = (value * density + 0.5f).toInt()
}

class TextUnit(val value: Float) {
    companion object {
        val Unspecified = TextUnit(Float.NaN)
    }
}

val Int.dp: Dp get() = Dp(toFloat())

val Int.sp: TextUnit get() = TextUnit(toFloat())
