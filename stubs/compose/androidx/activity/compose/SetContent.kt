/* Stand-in for androidx.activity:activity-compose (its Compose UI is not served): see ViewComposition. */
package androidx.activity.compose

import android.widget.FrameLayout
import androidx.activity.ComponentActivity
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionContext
import androidx.compose.ui.platform.ViewComposition

fun ComponentActivity.setContent(parent: CompositionContext? = null, content: @Composable () -> Unit) {
    val root = FrameLayout(this)
    setContentView(root)
    ViewComposition.start(this, this, root, content)
}
