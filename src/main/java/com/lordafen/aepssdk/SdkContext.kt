package com.lordafen.aepssdk

import android.content.Context

/** The application context the AEPS module works in. */
object SdkContext {

    lateinit var context: Context

    @JvmStatic
    fun init(context: Context) {
        this.context = context.applicationContext
    }
}
