/*
 * Shows a dialog that cannot be cancelled, with a message passed through its arguments, and
 * reports the OK press to a listener that the host sets. newInstance stores the message under
 * MESSAGE and onCreateDialog reads it back with requireArguments, so the dialog must be made
 * through newInstance. The listener is kept only in a field, so a recreated dialog has none until
 * it is set again.
 */
package com.lordafen.aepssdk.ui.splash

import android.app.Dialog
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment

/** Tells the user the server could not be trusted; OK is the only way out. */
class SslPinningDialog : DialogFragment() {

    interface OnOkButtonClickListener {
        fun onOkButtonClicked()
    }

    private var okButtonListener: OnOkButtonClickListener? = null

    fun setOkButtonListener(listener: OnOkButtonClickListener) {
        okButtonListener = listener
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        isCancelable = false
        return AlertDialog.Builder(requireContext())
            .setMessage(requireArguments().getString(MESSAGE))
            .setPositiveButton(android.R.string.ok) { _, _ -> okButtonListener?.onOkButtonClicked() }
            .create()
    }

    companion object {
        private const val MESSAGE = "message"

        @JvmStatic
        fun newInstance(message: String) = SslPinningDialog().apply { arguments = Bundle().apply { putString(MESSAGE, message) } }
    }
}
