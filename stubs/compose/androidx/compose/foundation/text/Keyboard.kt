/* Stand-in for Compose foundation (not served): what a text field's keyboard shows and does. */
package androidx.compose.foundation.text

import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType

class KeyboardOptions(val keyboardType: KeyboardType = KeyboardType.Text, val imeAction: ImeAction = ImeAction.Default)

interface KeyboardActionScope

class KeyboardActions(val onDone: (KeyboardActionScope.() -> Unit)? = null)
