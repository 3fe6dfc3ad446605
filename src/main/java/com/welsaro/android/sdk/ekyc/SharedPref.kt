/*
 * Saves merchant identifiers in the private ekyc preferences under each Key's name, written
 * asynchronously by apply. init must run before getInstance, since reading the lateinit instance
 * first throws UninitializedPropertyAccessException; a later init replaces it.
 */
package com.welsaro.android.sdk.ekyc

import android.content.Context
import android.content.SharedPreferences

/** The merchant identifiers kept once e-KYC is done. */
class SharedPref private constructor(private val preferences: SharedPreferences) {

    enum class Key {
        MERCHANT_USERID, SUPER_MERCHANTID, MOBILE_NUMBER
    }

    fun put(key: Key, value: String?) {
        preferences.edit().putString(key.name, value).apply()
    }

    companion object {
        private lateinit var instance: SharedPref

        fun init(context: Context) {
            instance = SharedPref(context.getSharedPreferences("ekyc", Context.MODE_PRIVATE))
        }

        @JvmStatic
        fun getInstance() = instance
    }
}
