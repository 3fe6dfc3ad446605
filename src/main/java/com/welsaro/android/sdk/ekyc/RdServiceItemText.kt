package com.welsaro.android.sdk.ekyc

import d0.s1_2

import h0.i_2

import n1.a0_2

import s0.f_2

import x1.g_2
import x1.r_2

import y.c0_2

internal class RdServiceItemText(
    private val rdPackageList: List<String>,
    private val index: Int
) : Function2<i_2, Int, Unit> {
    override fun invoke(composer: i_2, changed: Int) {
        // The body runs unless changed masked with 0xb equals exactly 2 while composer.u() is
        // true; for example, 2 xor 2 is 0.
        if (((changed and 0xb) xor 2) != 0 || !composer.u()) {
            // Throws if index is outside rdPackageList.
            val item = rdPackageList[index]
            val modifier = c0_2.h(f_2.u, g_2.B(16))
            // Text style with a 14sp font size, all other values default
            val style = a0_2(0L, r_2.d(14), null, null, null, null, null, 0L, null, null, null, 0L, null, null, null,
                null, 0L, null, 262141, null)
            s1_2.c(item, modifier, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, null, style, composer,
                48, 64, 32764)
        } else {
            composer.C()
        }
    }
}
