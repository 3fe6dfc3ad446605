package com.lordafen.aepssdk.util

import android.util.Base64
import com.lordafen.aepssdk.util.config.SslPinningConfiguration
import java.net.InetSocketAddress
import java.security.MessageDigest
import java.security.cert.CertificateException
import java.security.cert.X509Certificate
import java.util.concurrent.Callable
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit
import javax.net.ssl.SSLContext
import javax.net.ssl.SSLSocket
import javax.net.ssl.X509TrustManager

/**
 * Checks that the configured server shows a certificate whose public key has one of the
 * configured pins: it connects over TLS and trusts the chain only if a pin matches. The check
 * runs on a worker thread, as Android allows no network on the main one, and the caller waits.
 */
class SslPinningValidator private constructor() {

    private val worker = Executors.newSingleThreadExecutor { task -> Thread(task, "ssl-pinning").apply { isDaemon = true } }

    fun validate(configuration: SslPinningConfiguration): Boolean {
        if (!configuration.enabled) {
            return true
        }
        return try {
            worker.submit(Callable { handshake(configuration) }).get(TIMEOUT_SECONDS, TimeUnit.SECONDS)
            true
        } catch (e: Exception) {
            false
        }
    }

    private fun handshake(configuration: SslPinningConfiguration) {
        val host = configuration.domain.substringBefore(':')
        val port = configuration.domain.substringAfter(':', "443").toInt()
        val context = SSLContext.getInstance("TLS")
        context.init(null, arrayOf(PinningTrustManager(configuration.pins)), null)
        (context.socketFactory.createSocket() as SSLSocket).use { socket ->
            socket.connect(InetSocketAddress(host, port), TIMEOUT_SECONDS.toInt() * 1000)
            socket.soTimeout = TIMEOUT_SECONDS.toInt() * 1000
            socket.startHandshake()
        }
    }

    private class PinningTrustManager(private val pins: List<String>) : X509TrustManager {

        override fun checkServerTrusted(chain: Array<X509Certificate>, authType: String) {
            if (chain.none { pin(it) in pins }) {
                throw CertificateException("no certificate of the chain has a configured pin")
            }
        }

        override fun checkClientTrusted(chain: Array<X509Certificate>, authType: String) {
            throw CertificateException("not a server")
        }

        override fun getAcceptedIssuers() = arrayOf<X509Certificate>()
    }

    companion object {
        private const val TIMEOUT_SECONDS = 10L
        private val instance = SslPinningValidator()

        @JvmStatic
        fun get() = instance

        /** "sha256/" and the Base64 SHA-256 of the certificate's public key. */
        @JvmStatic
        fun pin(certificate: X509Certificate): String =
            "sha256/" + Base64.encodeToString(MessageDigest.getInstance("SHA-256").digest(certificate.publicKey.encoded), Base64.NO_WRAP)
    }
}
