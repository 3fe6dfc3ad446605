package com.lordafen.aepssdk.data

/** The AEPS provider the module works with. */
enum class Provider {
    FINGPAY
}
