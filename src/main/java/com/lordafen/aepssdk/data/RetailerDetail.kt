package com.lordafen.aepssdk.data

/** The retailer the AEPS transactions are made for. */
data class RetailerDetail(val retailerId: String)
