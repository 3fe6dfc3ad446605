/*
 * Keeps the module's string values in the private aeps_prefs SharedPreferences file, one entry per
 * Key name. init must run before storage(), which reads a lateinit field. put writes with apply,
 * so the value reaches disk asynchronously.
 */
package com.lordafen.aepssdk.util

import android.content.Context
import android.content.SharedPreferences

/** The AEPS module's stored values, by key. */
object AepsPrefs {

    enum class Key {
        AEPS_CONFIG
    }

    class Storage(private val preferences: SharedPreferences) {
        fun put(key: Key, value: String) {
            preferences.edit().putString(key.name, value).apply()
        }
    }

    private lateinit var storage: Storage

    @JvmStatic
    fun init(context: Context) {
        storage = Storage(context.getSharedPreferences("aeps_prefs", Context.MODE_PRIVATE))
    }

    @JvmStatic
    fun storage() = storage
}
