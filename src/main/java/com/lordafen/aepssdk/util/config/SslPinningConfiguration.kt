package com.lordafen.aepssdk.util.config

/**
 * The server to check ("host" or "host:port", port 443 by default) and the pins it may show, each
 * "sha256/" and the Base64 SHA-256 of a certificate's public key. Off, nothing is checked.
 */
data class SslPinningConfiguration(val enabled: Boolean, val domain: String, val pins: List<String>)
