/* Stand-in for Compose foundation's lazy lists (not served): every item is composed, in a Column. */
package androidx.compose.foundation.lazy

import androidx.compose.foundation.layout.Column
import androidx.compose.runtime.Composable
import androidx.compose.runtime.key
import androidx.compose.ui.Modifier

interface LazyItemScope

interface LazyListScope {
    fun items(count: Int, key: ((index: Int) -> Any)? = null, itemContent: @Composable LazyItemScope.(index: Int) -> Unit)
}

private class LazyList : LazyListScope, LazyItemScope {
    val groups = mutableListOf<Pair<Int, @Composable LazyItemScope.(Int) -> Unit>>()

    /**
     * key is ignored, unlike Compose, where it sets each item's identity.
     */
    override fun items(count: Int, key: ((index: Int) -> Any)?, itemContent: @Composable LazyItemScope.(index: Int) -> Unit) {
        groups.add(count to itemContent)
    }
}

@Composable
fun LazyColumn(modifier: Modifier = Modifier, content: LazyListScope.() -> Unit) {
    val list = LazyList().apply(content)
    Column(modifier) {
        list.groups.forEachIndexed { group, (count, itemContent) ->
            for (index in 0 until count) {
                key(group, index) { list.itemContent(index) }
            }
        }
    }
}
