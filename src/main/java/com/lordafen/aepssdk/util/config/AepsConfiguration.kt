/*
 * Collects the module's settings through a Builder whose setters each return the builder, so calls
 * chain, and build copies the current values into a new AepsConfiguration whose fields are vals.
 * The three device checks default to true unless a setter turns them off. Provider, SSL pinning
 * and retailer stay null unless set, so readers must handle null.
 */
package com.lordafen.aepssdk.util.config

import com.lordafen.aepssdk.data.Provider
import com.lordafen.aepssdk.data.RetailerDetail

/**
 * What the app hands the AEPS module: which device checks to run, the provider, the SSL pins of
 * its server and the retailer.
 */
class AepsConfiguration private constructor(
    val doRootCheck: Boolean,
    val doTestDeviceCheck: Boolean,
    val doVersionCheck: Boolean,
    val provider: Provider?,
    val sslPinningConfiguration: SslPinningConfiguration?,
    val retailerDetail: RetailerDetail?
) {

    class Builder {
        /**
         * Checks are on unless turned off. For example, Builder().doRootCheck(false).build() still
         * has doTestDeviceCheck and doVersionCheck true.
         */
        private var doRootCheck = true
        private var doTestDeviceCheck = true
        private var doVersionCheck = true
        private var provider: Provider? = null
        private var sslPinning: SslPinningConfiguration? = null
        private var retailerDetail: RetailerDetail? = null

        fun doRootCheck(check: Boolean) = apply { doRootCheck = check }

        fun doTestDeviceCheck(check: Boolean) = apply { doTestDeviceCheck = check }

        fun doVersionCheck(check: Boolean) = apply { doVersionCheck = check }

        fun provider(provider: Provider) = apply { this.provider = provider }

        fun sslPinning(configuration: SslPinningConfiguration) = apply { sslPinning = configuration }

        fun retailerDetail(detail: RetailerDetail) = apply { retailerDetail = detail }

        fun build() = AepsConfiguration(doRootCheck, doTestDeviceCheck, doVersionCheck, provider, sslPinning, retailerDetail)
    }
}
