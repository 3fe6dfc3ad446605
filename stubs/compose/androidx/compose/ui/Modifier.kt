/*
 * Stand-in for Compose UI for Android, which no registry serves: the names the e-KYC module calls,
 * drawn as ordinary Android views (see androidx.compose.ui.platform.ViewComposition).
 */
package androidx.compose.ui

import android.view.Gravity

/** An ordered chain of elements that the view of a composable applies. */
interface Modifier {

    fun <R> foldIn(initial: R, operation: (R, Element) -> R): R

    infix fun then(other: Modifier): Modifier = if (other === Modifier) this else CombinedModifier(this, other)

    interface Element : Modifier {
        override fun <R> foldIn(initial: R, operation: (R, Element) -> R): R = operation(initial, this)
    }

    companion object : Modifier {
        override fun <R> foldIn(initial: R, operation: (R, Element) -> R): R = initial
        override infix fun then(other: Modifier): Modifier = other
    }
}

class CombinedModifier(private val outer: Modifier, private val inner: Modifier) : Modifier {
    override fun <R> foldIn(initial: R, operation: (R, Modifier.Element) -> R): R =
        inner.foldIn(outer.foldIn(initial, operation), operation)
}

/** Where a child sits in its parent, as an Android gravity. */
interface Alignment {
    val gravity: Int

    interface Vertical {
        val gravity: Int
    }

    companion object {
        val TopStart: Alignment = AlignmentOf(Gravity.TOP or Gravity.START)
        val Center: Alignment = AlignmentOf(Gravity.CENTER)
        val BottomCenter: Alignment = AlignmentOf(Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL)
        val CenterVertically: Vertical = object : Vertical {
            override val gravity = Gravity.CENTER_VERTICAL
        }
    }
}

private class AlignmentOf(override val gravity: Int) : Alignment
