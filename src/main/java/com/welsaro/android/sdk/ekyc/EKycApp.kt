package com.welsaro.android.sdk.ekyc

import android.content.Context

/** The e-KYC module's process-wide state: the configuration its caller hands it. */
class EKycApp private constructor() {

    var eKycConfig: EKycConfig? = null

    companion object {
        private val app = EKycApp()

        fun init(context: Context) {
            SharedPref.init(context)
        }

        @JvmStatic
        fun getInstance(): EKycApp = app
    }
}
