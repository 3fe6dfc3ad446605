/* Stand-in for Compose Material icons (not served): each icon is a glyph. */
package androidx.compose.material.icons

object Icons {
    object Filled
}
