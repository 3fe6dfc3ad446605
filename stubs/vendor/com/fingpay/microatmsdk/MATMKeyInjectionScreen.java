/*
 * Stand-in for the micro-ATM SDK's key injection screen (com.fingpay.microatmsdk, a vendor AAR
 * that is not served): when app.comm.MicroAtmDialog closes over it, it ends with the dialog's
 * message as its result.
 */
package com.fingpay.microatmsdk;

import android.app.Activity;
import android.content.Intent;

public class MATMKeyInjectionScreen extends Activity {

    public void onDialogClosed(String message) {
        setResult(RESULT_OK, new Intent().putExtra("MESSAGE", message));
        finish();
    }
}
