/* Stand-in for Compose foundation layouts (not served): Box, Column and Row as Android layouts. */
package androidx.compose.foundation.layout

import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.ScrollView
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.AlignElement
import androidx.compose.ui.platform.Emit
import androidx.compose.ui.platform.PaddingElement
import androidx.compose.ui.platform.SizeElement
import androidx.compose.ui.platform.VerticalScrollElement
import androidx.compose.ui.platform.ViewNode
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

class PaddingValues(val all: Dp = 0.dp)

object Arrangement {
    interface Horizontal {
        val gravity: Int
    }

    /**
     * Children sit packed at the start with no space shared out between them, unlike Compose's
     * SpaceBetween, which spreads the free space between children.
     */
    val SpaceBetween: Horizontal = object : Horizontal {
        override val gravity = Gravity.START
    }
    val Center: Horizontal = object : Horizontal {
        override val gravity = Gravity.CENTER_HORIZONTAL
    }
}

fun Modifier.fillMaxSize(): Modifier = this then SizeElement(null, null, fillWidth = true, fillHeight = true)
fun Modifier.fillMaxWidth(): Modifier = this then SizeElement(null, null, fillWidth = true)
fun Modifier.height(height: Dp): Modifier = this then SizeElement(null, height)
fun Modifier.size(size: Dp): Modifier = this then SizeElement(size, size)
/**
 * Returns the modifier unchanged, unlike Compose, where this lets content take its own height
 * despite a larger minimum.
 */
fun Modifier.wrapContentHeight(): Modifier = this
fun Modifier.wrapContentWidth(): Modifier = this
fun Modifier.padding(all: Dp): Modifier = this then PaddingElement(all, all, all, all)
fun Modifier.padding(start: Dp = 0.dp, top: Dp = 0.dp, end: Dp = 0.dp, bottom: Dp = 0.dp): Modifier =
    this then PaddingElement(start, top, end, bottom)

interface BoxScope {
    fun Modifier.align(alignment: Alignment): Modifier = this then AlignElement(alignment)
}

interface ColumnScope

interface RowScope

private object BoxScopeInstance : BoxScope
private object ColumnScopeInstance : ColumnScope
private object RowScopeInstance : RowScope

@Composable
fun Box(modifier: Modifier = Modifier, contentAlignment: Alignment = Alignment.TopStart, content: @Composable BoxScope.() -> Unit = {}) {
    Emit({ ViewNode(FrameLayout(it)) }, modifier, update = { it.childGravity = contentAlignment.gravity }) {
        BoxScopeInstance.content()
    }
}

/** A vertical LinearLayout, inside a ScrollView when the modifier scrolls it. */
@Composable
fun Column(modifier: Modifier = Modifier, content: @Composable ColumnScope.() -> Unit) {
    val scrolls = modifier.foldIn(false) { found, element -> found || element is VerticalScrollElement }
    Emit({ context ->
        val column = LinearLayout(context).apply { orientation = LinearLayout.VERTICAL }
        if (scrolls) {
            val scroll = ScrollView(context)
            scroll.addView(column, FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT))
            ViewNode(scroll, column).also { column.tag = it }
        } else {
            ViewNode(column)
        }
    }, modifier) {
        ColumnScopeInstance.content()
    }
}

/**
 * Defaults here are SpaceBetween and CenterVertically, unlike Compose's Row, whose defaults are
 * Arrangement.Start and Alignment.Top.
 */
@Composable
fun Row(
    modifier: Modifier = Modifier,
    horizontalArrangement: Arrangement.Horizontal = Arrangement.SpaceBetween,
    verticalAlignment: Alignment.Vertical = Alignment.CenterVertically,
    content: @Composable RowScope.() -> Unit
) {
    Emit({ ViewNode(LinearLayout(it).apply { orientation = LinearLayout.HORIZONTAL }) }, modifier, update = {
        (it.view as LinearLayout).gravity = horizontalArrangement.gravity or verticalAlignment.gravity
    }) {
        RowScopeInstance.content()
    }
}

@Composable
fun Spacer(modifier: Modifier) {
    Emit({ ViewNode(View(it)) }, modifier)
}
