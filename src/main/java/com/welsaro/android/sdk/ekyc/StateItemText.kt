package com.welsaro.android.sdk.ekyc

import d0.s1_2

import h0.i_2

import y.k0_2

internal class StateItemText(private val tempState: State) : Function3<k0_2, i_2, Int, Unit> {

    override fun invoke(rowScope: k0_2, composer: i_2, changed: Int) {
        // Renders unless changed masked with 0x51 equals exactly 0x10 while composer.u() is true.
        if (((changed and 0x51) xor 0x10) != 0 || !composer.u()) {
            s1_2.c(tempState.state.toString(), null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, null,
                null, composer, 0, 64, 65534)
        } else {
            composer.C()
        }
    }
}
