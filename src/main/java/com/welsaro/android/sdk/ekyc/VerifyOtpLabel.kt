package com.welsaro.android.sdk.ekyc

import android.content.Context

import d0.s1_2

import h0.i_2

internal class VerifyOtpLabel(private val context: Context) : Function2<i_2, Int, Unit> {

    /**
     * Renders unless changed masked with 0xb equals 2 while composer.u() is true.
     */
    override fun invoke(composer: i_2, changed: Int) {
        if (((changed and 0xb) xor 2) != 0 || !composer.u()) {
            s1_2.c(context.getString(R.string.fingpay_ekyc_tf_otp), null, 0L, 0L, null, null, null, 0L, null, null, 0L,
                0, false, 0, null, null, composer, 0, 64, 65534)
        } else {
            composer.C()
        }
    }
}
