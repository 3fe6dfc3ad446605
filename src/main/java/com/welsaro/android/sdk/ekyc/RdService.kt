/*
 * Builds the PID options XML for a fingerprint capture and reads the XML that an RD service
 * answers with. FormXML turns its fields into one capture request string. SplitXML flattens an
 * answer into a list of elements, each with its attributes and trimmed text, then takes the first
 * element of a given name to check readiness, fill a DeviceInfo or fill a PidOptions.
 * RDServiceManager and Constants hold the package names, intent actions and request codes that
 * these exchanges use.
 */
package com.welsaro.android.sdk.ekyc

import android.util.Xml
import org.xmlpull.v1.XmlPullParser

/** The RD service apps the module offers, by package. */
object RDServiceManager {
    /**
     * A linked map keeps insertion order, so iterating it yields the packages in the order listed
     * here, each paired with its display name.
     */
    val mapRDDriverWhitelist = linkedMapOf(
        "com.scl.rdservice" to "Morpho (SCL)",
        "com.mantra.rdservice" to "Mantra",
        "com.secugen.rdservice" to "SecuGen",
        "com.nextbiometrics.rdservice" to "NEXT Biometrics",
        "com.tatvik.bio.tmf20" to "Tatvik TMF20",
        "com.evolute.rdservice" to "Evolute",
        "com.acpl.registersdk" to "ACPL FM220"
    )
}

/** The UIDAI RD service intents and the request codes of their answers. */
object Constants {
    /**
     * The two codes differ, so a result handler can tell an info answer (1201) from a capture
     * answer (1202).
     */
    const val SCAN_INFO_REQUEST = 1201
    const val SCAN_CAPTURE_REQUEST = 1202
    const val CUSTOM_ACTION_INFO_FINGERPRINT = "in.gov.uidai.rdservice.fp.INFO"
    const val CUSTOM_ACTION_CAPTURE_FINGERPRINT = "in.gov.uidai.rdservice.fp.CAPTURE"
}

/** The registered device as its RD service describes it. */
class DeviceInfo(
    var dpId: String? = null,
    var rdsId: String? = null,
    var rdsVer: String? = null,
    var dc: String? = null,
    var mi: String? = null,
    var mc: String? = null,
    var pidDatatype: String? = null
)

/** A fingerprint capture: the response code, the encrypted PID block and the device that made it. */
class PidOptions {
    var errCode: String? = null
    var errInfo: String? = null
    var fCount: String? = null
    var nmPoints: String? = null
    var qScore: String? = null
    var ci: String? = null
    var sessionKey: String? = null
    var hmac: String? = null
    var piddata: String? = null
    var pidDatatype: String? = null
    var dpID: String? = null
    var rdsID: String? = null
    var rdsVer: String? = null
    var dc: String? = null
    var mi: String? = null
    var mc: String? = null
}

/** The PID options of a capture request. */
class FormXML {
    var fCount = "1"
    var fType = "0"
    var format = "0"
    var posh = "UNKNOWN"
    var timeout = "10000"
    var env = "P"
    var wadh = ""

    /**
     * Each field is inserted without escaping, so a value must hold no double quote, < or & for
     * the XML to stay well-formed. iCount, pCount and pidVer are fixed in the string.
     */
    fun formCaptureRequestXML() =
        "<PidOptions ver=\"1.0\"><Opts fCount=\"$fCount\" fType=\"$fType\" iCount=\"0\" pCount=\"0\" format=\"$format\" " +
            "pidVer=\"2.0\" timeout=\"$timeout\" posh=\"$posh\" env=\"$env\" wadh=\"$wadh\" /></PidOptions>"
}

/** Reads the XML that an RD service answers with. */
class SplitXML {

    private class Element(val name: String, val attributes: Map<String, String>, var text: String = "")

    /**
     * Returns elements in document order. A start tag adds an element and makes it the open one,
     * and trimmed text is added to the open element. An end tag clears the open element, so text a
     * parent has after a child closes is dropped. A Skey tag with ci=X around the text abc becomes
     * one element with that attribute and text abc. Parser errors are not caught here.
     */
    private fun elements(xml: String): List<Element> {
        val parser = Xml.newPullParser()
        parser.setInput(xml.reader())
        val elements = mutableListOf<Element>()
        var open: Element? = null
        while (parser.next() != XmlPullParser.END_DOCUMENT) {
            when (parser.eventType) {
                XmlPullParser.START_TAG -> {
                    open = Element(parser.name, (0 until parser.attributeCount).associate { parser.getAttributeName(it) to parser.getAttributeValue(it) })
                    elements.add(open)
                }
                XmlPullParser.TEXT -> open?.let { it.text += parser.text.trim() }
                XmlPullParser.END_TAG -> open = null
            }
        }
        return elements
    }

    /** The capture interface of an RD service that is ready, or null. */
    fun splitRDServiceInfo(xml: String): String? {
        val elements = elements(xml)
        // Null unless the first RDService element has status exactly READY. A missing element or
        // attribute also gives null, and the comparison is case-sensitive.
        if (elements.firstOrNull { it.name == "RDService" }?.attributes?.get("status") != "READY") {
            return null
        }
        // The path of the first Interface whose id is CAPTURE, or null when there is none or it
        // has no path.
        return elements.firstOrNull { it.name == "Interface" && it.attributes["id"] == "CAPTURE" }?.attributes?.get("path")
    }

    fun splitDeviceInfo(xml: String?): DeviceInfo {
        // A null xml, or one without a DeviceInfo element, yields a DeviceInfo whose fields are
        // all null. A parse error here reaches the caller, unlike in splitCaptureResponse.
        val device = xml?.let { elements(it).firstOrNull { e -> e.name == "DeviceInfo" } }?.attributes ?: emptyMap()
        return DeviceInfo(device["dpId"], device["rdsId"], device["rdsVer"], device["dc"], device["mi"], device["mc"], device["pidDatatype"])
    }

    /** The capture in PID data, or null when there is none to read. */
    fun splitCaptureResponse(xml: String?): PidOptions? {
        // Null, empty or blank input, unparseable XML and an answer without a Resp element all end
        // as null.
        if (xml.isNullOrBlank()) return null
        val elements = try {
            elements(xml)
        } catch (e: Exception) {
            return null
        }
        val resp = elements.firstOrNull { it.name == "Resp" } ?: return null
        // Absent Resp attributes stay null. Skey supplies ci and the session key, Hmac its text,
        // and Data its type and payload. The device fields of PidOptions are not set here.
        return PidOptions().apply {
            errCode = resp.attributes["errCode"]
            errInfo = resp.attributes["errInfo"]
            fCount = resp.attributes["fCount"]
            nmPoints = resp.attributes["nmPoints"]
            qScore = resp.attributes["qScore"]
            elements.firstOrNull { it.name == "Skey" }?.let { ci = it.attributes["ci"]; sessionKey = it.text }
            hmac = elements.firstOrNull { it.name == "Hmac" }?.text
            elements.firstOrNull { it.name == "Data" }?.let { pidDatatype = it.attributes["type"]; piddata = it.text }
        }
    }
}
