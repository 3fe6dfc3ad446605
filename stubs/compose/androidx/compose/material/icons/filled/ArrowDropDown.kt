/* Stand-in for Compose Material icons (not served). */
package androidx.compose.material.icons.filled

import androidx.compose.material.icons.Icons
import androidx.compose.ui.graphics.ImageVector

val Icons.Filled.ArrowDropDown: ImageVector get() = ImageVector("ArrowDropDown", "\u25BE")
