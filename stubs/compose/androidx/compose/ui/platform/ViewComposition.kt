/*
 * Stand-in for Compose UI for Android (not served). The real Compose runtime composes; this file
 * gives it a tree of ordinary Android views to build: each composable emits a ViewNode through
 * ViewApplier, its modifier sets the view's size, padding (a margin when it comes before the size),
 * background, border, clicks and place in its parent, and state changes are sent to the
 * recomposer on the main thread.
 */
package androidx.compose.ui.platform

import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.os.Handler
import android.os.Looper
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.compose.runtime.AbstractApplier
import androidx.compose.runtime.Composable
import androidx.compose.runtime.ComposeNode
import androidx.compose.runtime.Composition
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.MonotonicFrameClock
import androidx.compose.runtime.Recomposer
import androidx.compose.runtime.snapshots.Snapshot
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.unit.Dp
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.resume

val LocalContext = staticCompositionLocalOf<Context> { error("no Context") }

/** The modifier elements the views understand. */
class SizeElement(val width: Dp?, val height: Dp?, val fillWidth: Boolean = false, val fillHeight: Boolean = false) : Modifier.Element
class PaddingElement(val start: Dp, val top: Dp, val end: Dp, val bottom: Dp) : Modifier.Element
class BackgroundElement(val color: Color) : Modifier.Element
class BorderElement(val width: Dp, val color: Color, val shape: Shape) : Modifier.Element
class ClickableElement(val enabled: Boolean, val onClick: () -> Unit) : Modifier.Element
class AlignElement(val alignment: Alignment) : Modifier.Element
class VerticalScrollElement : Modifier.Element

/** One emitted view, and the view group its children go into. */
open class ViewNode(val view: View, val container: ViewGroup? = view as? ViewGroup) {
    var modifier: Modifier = Modifier
    /** The gravity of children that give no alignment of their own. */
    var childGravity = Gravity.NO_GRAVITY

    init {
        view.tag = this
    }

    fun applyModifier() {
        val density = view.resources.displayMetrics.density
        var start = 0
        var top = 0
        var end = 0
        var bottom = 0
        var background: Color? = null
        var border: BorderElement? = null
        var click: ClickableElement? = null
        var sized = false
        modifier.foldIn(Unit) { _, element ->
            when (element) {
                is SizeElement -> sized = true
                is PaddingElement -> if (sized) {
                    start += element.start.toPx(density); top += element.top.toPx(density)
                    end += element.end.toPx(density); bottom += element.bottom.toPx(density)
                }
                is BackgroundElement -> background = element.color
                is BorderElement -> border = element
                is ClickableElement -> click = element
                else -> Unit
            }
        }
        view.setPaddingRelative(start, top, end, bottom)
        val stroke = border
        if (stroke != null) {
            view.background = GradientDrawable().apply {
                setColor(background?.argb ?: 0)
                setStroke(stroke.width.toPx(density), stroke.color.argb)
                cornerRadius = stroke.shape.cornerRadius * density
            }
        } else if (background != null) {
            view.setBackgroundColor(background!!.argb)
        }
        val clickable = click
        if (clickable != null) {
            view.setOnClickListener { if (clickable.enabled) clickable.onClick() }
        }
        applyLayout()
    }

    /** Sets the layout params that the modifier asks for, in the parent's own kind. */
    fun applyLayout() {
        val parent = view.parent as? ViewGroup ?: return
        val density = view.resources.displayMetrics.density
        var width = ViewGroup.LayoutParams.WRAP_CONTENT
        var height = ViewGroup.LayoutParams.WRAP_CONTENT
        var gravity = (parent.tag as? ViewNode)?.childGravity ?: Gravity.NO_GRAVITY
        val margins = IntArray(4)
        var sized = false
        modifier.foldIn(Unit) { _, element ->
            when (element) {
                is PaddingElement -> if (!sized) {
                    margins[0] += element.start.toPx(density); margins[1] += element.top.toPx(density)
                    margins[2] += element.end.toPx(density); margins[3] += element.bottom.toPx(density)
                }
                is SizeElement -> {
                    sized = true
                    if (element.fillWidth) width = ViewGroup.LayoutParams.MATCH_PARENT
                    if (element.fillHeight) height = ViewGroup.LayoutParams.MATCH_PARENT
                    element.width?.let { width = it.toPx(density) }
                    element.height?.let { height = it.toPx(density) }
                }
                is AlignElement -> gravity = element.alignment.gravity
                else -> Unit
            }
        }
        val params = when (parent) {
            is LinearLayout -> LinearLayout.LayoutParams(width, height).also { it.gravity = gravity }
            is FrameLayout -> FrameLayout.LayoutParams(width, height, gravity)
            else -> ViewGroup.MarginLayoutParams(width, height)
        }
        params.marginStart = margins[0]
        params.topMargin = margins[1]
        params.marginEnd = margins[2]
        params.bottomMargin = margins[3]
        view.layoutParams = params
    }
}

class ViewApplier(root: ViewNode) : AbstractApplier<ViewNode>(root) {

    override fun insertTopDown(index: Int, instance: ViewNode) {
        current.container!!.addView(instance.view, index)
        instance.applyLayout()
    }

    override fun insertBottomUp(index: Int, instance: ViewNode) {
    }

    override fun remove(index: Int, count: Int) {
        current.container!!.removeViews(index, count)
    }

    override fun move(from: Int, to: Int, count: Int) {
        val container = current.container!!
        val moved = (0 until count).map { container.getChildAt(from + it) }
        container.removeViews(from, count)
        val at = if (to > from) to - count else to
        moved.forEachIndexed { i, view -> container.addView(view, at + i) }
    }

    override fun onClear() {
        root.container!!.removeAllViews()
    }
}

/** Emits the node that factory makes; update runs on every composition, after the modifier is applied. */
@Composable
fun Emit(
    factory: (Context) -> ViewNode,
    modifier: Modifier,
    update: (ViewNode) -> Unit = {},
    content: @Composable () -> Unit = {}
) {
    val context = LocalContext.current
    ComposeNode<ViewNode, ViewApplier>(
        factory = { factory(context) },
        update = {
            set(modifier) { this.modifier = it; applyModifier() }
            reconcile { update(this) }
        },
        content = content
    )
}

/** Runs on the main thread's handler. */
object UiDispatcher : CoroutineDispatcher() {
    val handler = Handler(Looper.getMainLooper())

    override fun dispatch(context: CoroutineContext, block: Runnable) {
        handler.post(block)
    }
}

/** One frame a main-thread turn. */
object UiFrameClock : MonotonicFrameClock {
    /**
     * Frame time is System.nanoTime at the next handler turn, unlike Compose UI's Android clock,
     * which waits for a Choreographer frame.
     */
    override suspend fun <R> withFrameNanos(onFrame: (frameTimeNanos: Long) -> R): R =
        suspendCancellableCoroutine { continuation ->
            UiDispatcher.handler.post { continuation.resume(onFrame(System.nanoTime())) }
        }
}

object ViewComposition {
    private val applyScheduled = AtomicBoolean()
    private var observing = false

    /** Composes content into root until owner is destroyed. */
    fun start(context: Context, owner: LifecycleOwner, root: ViewGroup, content: @Composable () -> Unit) {
        if (!observing) {
            observing = true
            Snapshot.registerGlobalWriteObserver {
                if (applyScheduled.compareAndSet(false, true)) {
                    UiDispatcher.handler.post {
                        applyScheduled.set(false)
                        Snapshot.sendApplyNotifications()
                    }
                }
            }
        }
        val scope = CoroutineScope(UiDispatcher + UiFrameClock)
        // Each start makes its own Recomposer and scope, unlike Compose UI, which shares one
        // recomposer for each window.
        val recomposer = Recomposer(scope.coroutineContext)
        scope.launch(start = CoroutineStart.UNDISPATCHED) { recomposer.runRecomposeAndApplyChanges() }
        val composition = Composition(ViewApplier(ViewNode(root)), recomposer)
        composition.setContent {
            CompositionLocalProvider(LocalContext provides context) { content() }
        }
        owner.lifecycle.addObserver(LifecycleEventObserver { _, event ->
            if (event == Lifecycle.Event.ON_DESTROY) {
                composition.dispose()
                recomposer.cancel()
                scope.cancel()
            }
        })
    }
}
