/* Stand-in for Compose UI for Android (not served): the keyboard a text field asks for. */
package androidx.compose.ui.text.input

import android.text.InputType
import android.view.inputmethod.EditorInfo

enum class KeyboardType(val inputType: Int) {
    Text(InputType.TYPE_CLASS_TEXT),
    Number(InputType.TYPE_CLASS_NUMBER),
    Email(InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS)
}

enum class ImeAction(val imeOptions: Int) {
    Default(EditorInfo.IME_ACTION_UNSPECIFIED),
    Done(EditorInfo.IME_ACTION_DONE)
}
