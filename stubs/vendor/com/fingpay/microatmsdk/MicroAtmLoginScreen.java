/*
 * Stand-in for the micro-ATM SDK's login screen (com.fingpay.microatmsdk, a vendor AAR that is not
 * served): an empty activity with the transaction id that app.comm.MicroAtmDialog hands back in
 * its result.
 */
package com.fingpay.microatmsdk;

import android.app.Activity;
import android.os.Bundle;

public class MicroAtmLoginScreen extends Activity {

    public String txnId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        txnId = getIntent().getStringExtra("TXN_ID");
    }
}
