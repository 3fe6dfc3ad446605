/*
 * Holds the e-KYC module's settings, built with chained Builder setters whose build copies the
 * current values into an EKycConfig. Strings and the theme stay null unless set. lat and lng
 * default to 0.0, so a config without a location reports 0.0 for both.
 */
package com.welsaro.android.sdk.ekyc

import androidx.compose.material.Colors

/** The colours the module's screens use. */
class EkycTheme(val colors: Colors)

/** Who the module works for: the server domain, the user's API token, the device and the theme. */
class EKycConfig private constructor(
    val name: String?,
    val domain: String?,
    val apiToken: String?,
    val imei: String?,
    val fileProvider: String?,
    val lat: Double,
    val lng: Double,
    val ekycTheme: EkycTheme?
) {

    /**
     * The constructor takes the same values as optional named arguments, so Builder(domain = d)
     * and the setters can be mixed. A later setter overrides the argument.
     */
    class Builder(
        private var name: String? = null,
        private var domain: String? = null,
        private var apiToken: String? = null,
        private var imei: String? = null,
        private var fileProvider: String? = null,
        private var lat: Double = 0.0,
        private var lng: Double = 0.0,
        private var theme: EkycTheme? = null
    ) {
        fun name(name: String) = apply { this.name = name }
        fun domain(domain: String) = apply { this.domain = domain }
        fun token(token: String) = apply { apiToken = token }
        fun imei(imei: String) = apply { this.imei = imei }
        fun fileProvider(authority: String) = apply { fileProvider = authority }
        fun lat(lat: Double) = apply { this.lat = lat }
        fun lng(lng: Double) = apply { this.lng = lng }
        fun theme(theme: EkycTheme) = apply { this.theme = theme }
        fun build() = EKycConfig(name, domain, apiToken, imei, fileProvider, lat, lng, theme)
    }
}
