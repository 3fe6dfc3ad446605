/* Stand-in for Compose Material (not served): the theme's colours. */
package androidx.compose.material

import androidx.compose.ui.graphics.Color

/**
 * Five colours only; Material's Colors also has surface, error and more.
 */
class Colors(val primary: Color, val primaryVariant: Color, val secondary: Color, val background: Color, val onPrimary: Color)

@JvmOverloads
fun lightColors(
    primary: Color = Color(0xFF6200EE.toInt()),
    primaryVariant: Color = Color(0xFF3700B3.toInt()),
    secondary: Color = Color(0xFF03DAC6.toInt()),
    background: Color = Color.White,
    onPrimary: Color = Color.White
): Colors = Colors(primary, primaryVariant, secondary, background, onPrimary)
