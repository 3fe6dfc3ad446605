package com.welsaro.android.sdk.ekyc

import h0.i_2

import o0.c_2

import s0.f_2

import x1.g_2

import y.m0_2

import z.h_2

internal class RdServiceListItemContent(
    private val activity: EKycActivity,
    private val rdPackageListKeys: List<String>,
    private val rdPackageList: List<String>
) : Function4<h_2, Int, i_2, Int, Unit> {

    override fun invoke(itemScope: h_2, index: Int, composer: i_2, changed: Int) {
        var dirty = changed
        // When bits 0x70 of changed are unset, 32 or 16 is added depending on composer.j(index).
        if ((changed and 0x70) == 0) {
            dirty = dirty or if (composer.j(index)) 32 else 16
        }
        // The body runs unless dirty masked with 0x2d1 equals 0x90; for example, dirty 0x90 with
        // composer.u() true goes to composer.C().
        if (((dirty and 0x2d1) xor 0x90) != 0 || !composer.u()) {
            // Card showing one RD service; clicking it starts the fingerprint capture with that package
            d0.h_2.a(RdServiceItemClick(activity, rdPackageListKeys, index), m0_2.n(f_2.u, 0.0f, 1, null), null, 0L, 0L,
                null, g_2.B(4), null, null, false, null, null,
                c_2.b(composer, -819918994, true, RdServiceItemText(rdPackageList, index)) as Function2<i_2, Int, Unit>,
                composer, 1572912, 384, 4028)
            // Returning here skips composer.C(), which only the else path reaches.
            return
        }
        composer.C()
    }
}
