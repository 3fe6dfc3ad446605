package com.welsaro.android.sdk.ekyc

import h0.i_2
import h0.o0_2

import o0.c_2

import y.k0_2
import y.l_2

internal class StateItemsDropdown(
    private val viewModel: EKycViewModel,
    private val expanded: o0_2<Boolean>
) : Function3<l_2, i_2, Int, Unit> {

    override fun invoke(columnScope: l_2, composer: i_2, changed: Int) {
        if (((changed and 0x51) xor 0x10) != 0 || !composer.u()) {
            // A null list draws no entries. Each case passes its own key to composer.f, and both
            // end at composer.L().
            val iterable = viewModel.states.e() as List<State>?
            if (iterable == null) {
                composer.f(1299314046)
            } else {
                composer.f(-1343559965)
                // One dropdown entry per known state
                for (tempState in iterable) {
                    d0.a_2.b(StateItemClick(viewModel, tempState, expanded), null, false, null, null,
                        c_2.b(composer, -819869724, true, StateItemText(tempState)) as Function3<k0_2, i_2, Int, Unit>,
                        composer, 196608, 30)
                }
            }
            composer.L()
        } else {
            composer.C()
        }
    }
}
