package com.welsaro.android.sdk.ekyc

import androidx.compose.runtime.Composer
import y.e0_2

internal class EKycContentSlot(
    private val content: (Composer, Int) -> Unit,
    private val dirty: Int,
) :
    (e0_2, Composer, Int) -> Unit {
    override fun invoke(innerPadding: e0_2, composer: Composer, i: Int) {
        // Runs content whenever the composer cannot skip this pass; otherwise jumps to the group
        // end, leaving earlier output intact.
        if ((i and 81) != 16 || !composer.skipping) {
            content(composer, dirty and 14)
        } else {
            composer.skipToGroupEnd()
        }
    }
}
