package com.lordafen.aepssdk

import com.lordafen.aepssdk.util.config.AepsConfiguration

/** Holds the configuration the app started the AEPS module with. */
class AepsManager private constructor() {

    lateinit var config: AepsConfiguration

    companion object {
        private val instance = AepsManager()

        @JvmStatic
        fun getInstance() = instance
    }
}
