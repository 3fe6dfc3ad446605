/* Stand-in for Compose Material (not served): the components the e-KYC module uses, as plain views. */
package androidx.compose.material

import android.text.Editable
import android.text.TextWatcher
import android.util.TypedValue
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.InteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.CornerBasedShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardActionScope
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.ReadOnlyComposable
import androidx.compose.runtime.State
import androidx.compose.runtime.compositionLocalOf
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ImageVector
import androidx.compose.ui.platform.Emit
import androidx.compose.ui.platform.ViewNode
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp

class Shapes(val small: CornerBasedShape = RoundedCornerShape(4.dp))

private val LocalColors = staticCompositionLocalOf { lightColors() }
private val LocalShapes = staticCompositionLocalOf { Shapes() }
val LocalContentColor = compositionLocalOf { Color.Black }

object MaterialTheme {
    val colors: Colors
        @Composable @ReadOnlyComposable get() = LocalColors.current
    val shapes: Shapes
        @Composable @ReadOnlyComposable get() = LocalShapes.current
}

@Composable
fun MaterialTheme(colors: Colors = MaterialTheme.colors, content: @Composable () -> Unit) {
    // Only colours can be set; shapes stay at Shapes() defaults, unlike Material, whose
    // MaterialTheme also takes shapes and typography.
    CompositionLocalProvider(LocalColors provides colors, content = content)
}

@Composable
fun Text(text: String, modifier: Modifier = Modifier, color: Color = Color.Unspecified, fontSize: TextUnit = TextUnit.Unspecified) {
    val textColor = if (color === Color.Unspecified) LocalContentColor.current else color
    Emit({ ViewNode(TextView(it)) }, modifier, update = { node ->
        val view = node.view as TextView
        if (view.text.toString() != text) view.text = text
        if (!fontSize.value.isNaN()) view.setTextSize(TypedValue.COMPLEX_UNIT_SP, fontSize.value)
        view.setTextColor(textColor.argb)
    })
}

@Composable
fun Icon(imageVector: ImageVector, contentDescription: String?, modifier: Modifier = Modifier) {
    // The icon shows as text and contentDescription is ignored, unlike Material, which paints the
    // vector and gives the description to accessibility services.
    Text(imageVector.glyph, modifier)
}

/**
 * The background is a plain rectangle with no rounded shape, elevation or minimum size, unlike
 * Material's Button.
 */
@Composable
fun Button(onClick: () -> Unit, modifier: Modifier = Modifier, content: @Composable RowScope.() -> Unit) {
    val colors = MaterialTheme.colors
    Row(
        modifier.background(colors.primary).clickable(onClick = onClick).padding(8.dp),
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.CenterVertically
    ) {
        CompositionLocalProvider(LocalContentColor provides colors.onPrimary) { content() }
    }
}

@Composable
fun TopAppBar(title: @Composable () -> Unit) {
    val colors = MaterialTheme.colors
    Row(Modifier.fillMaxWidth().height(56.dp).background(colors.primary).padding(16.dp)) {
        CompositionLocalProvider(LocalContentColor provides colors.onPrimary) { title() }
    }
}

/**
 * Content gets zero padding because the top bar sits above it in a Column, unlike Material, which
 * passes the bar's height in as padding.
 */
@Composable
fun Scaffold(topBar: @Composable () -> Unit = {}, content: @Composable (PaddingValues) -> Unit) {
    Column(Modifier.fillMaxSize()) {
        topBar()
        Box(Modifier.fillMaxSize()) { content(PaddingValues()) }
    }
}

/** Shown in place, under its anchor, while expanded. */
@Composable
fun DropdownMenu(expanded: Boolean, onDismissRequest: () -> Unit, modifier: Modifier = Modifier, content: @Composable ColumnScope.() -> Unit) {
    // onDismissRequest is never called, unlike Material's popup menu, which calls it on a tap
    // outside.
    if (expanded) {
        Column(modifier.background(MaterialTheme.colors.background), content = content)
    }
}

@Composable
fun DropdownMenuItem(onClick: () -> Unit, modifier: Modifier = Modifier, content: @Composable RowScope.() -> Unit) {
    Row(modifier.fillMaxWidth().clickable(onClick = onClick).padding(12.dp), content = content)
}

/** A text field: its label above an EditText that shows value and reports each edit. */
class TextFieldNode(val layout: LinearLayout, val label: FrameLayout, val edit: EditText) : ViewNode(layout, label), TextWatcher,
    KeyboardActionScope {
    var onValueChange: (String) -> Unit = {}
    var onDone: (KeyboardActionScope.() -> Unit)? = null
    private var setting = false

    init {
        edit.addTextChangedListener(this)
        edit.setOnEditorActionListener { _, actionId, _ ->
            val done = onDone
            if (actionId == EditorInfo.IME_ACTION_DONE && done != null) {
                done(this)
                true
            } else false
        }
    }

    /** Shows value with the keyboard options; what these changes do to the text is not an edit. */
    fun show(value: String, options: KeyboardOptions) {
        setting = true
        if (edit.inputType != options.keyboardType.inputType) edit.inputType = options.keyboardType.inputType
        edit.imeOptions = options.imeAction.imeOptions
        if (edit.text.toString() != value) {
            edit.setText(value)
            edit.setSelection(value.length)
        }
        setting = false
    }

    override fun afterTextChanged(text: Editable) {
        if (!setting) onValueChange(text.toString())
    }

    override fun beforeTextChanged(text: CharSequence, start: Int, count: Int, after: Int) {}

    override fun onTextChanged(text: CharSequence, start: Int, before: Int, count: Int) {}
}

/**
 * No outline is drawn and the label stays above the field, unlike Material, where the label sits
 * in the border.
 */
@Composable
fun OutlinedTextField(
    value: String,
    onValueChange: (String) -> Unit,
    modifier: Modifier = Modifier,
    label: @Composable () -> Unit = {},
    keyboardOptions: KeyboardOptions = KeyboardOptions(),
    keyboardActions: KeyboardActions = KeyboardActions()
) {
    Emit({ context ->
        val layout = LinearLayout(context).apply { orientation = LinearLayout.VERTICAL }
        val labelSlot = FrameLayout(context)
        val edit = EditText(context)
        layout.addView(labelSlot)
        layout.addView(edit, LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT))
        TextFieldNode(layout, labelSlot, edit)
    }, modifier, update = { node ->
        node as TextFieldNode
        node.onValueChange = onValueChange
        node.onDone = keyboardActions.onDone
        node.show(value, keyboardOptions)
    }, content = label)
}

interface TextFieldColors {
    @Composable
    fun indicatorColor(enabled: Boolean, isError: Boolean, interactionSource: InteractionSource): State<Color>

    @Composable
    fun backgroundColor(enabled: Boolean): State<Color>
}

object TextFieldDefaults {
    @Composable
    fun outlinedTextFieldColors(): TextFieldColors = object : TextFieldColors {
        @Composable
        override fun indicatorColor(enabled: Boolean, isError: Boolean, interactionSource: InteractionSource): State<Color> =
            rememberUpdatedState(if (isError) Color(0xFFB00020.toInt()) else Color.Gray)

        @Composable
        override fun backgroundColor(enabled: Boolean): State<Color> = rememberUpdatedState(Color.Unspecified)
    }
}
