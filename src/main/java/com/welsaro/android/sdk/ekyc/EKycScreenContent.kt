package com.welsaro.android.sdk.ekyc

import android.content.Intent
import android.widget.Toast

import androidx.compose.ui.platform.e0_2

import h0.g1_2
import h0.h_2
import h0.i_2
import h0.q1_2
import h0.v1_2

import h1.u_2
import h1.z_2

import o0.c_2

import s0.f_2

import x1.d_2

import y.c0_2
import y.e_2
import y.g_2
import y.k0_2
import y.m0_2

/**
 * Chooses one screen from the view state. The flags are checked in a fixed order, so an earlier
 * true flag hides later ones.
 */
internal class EKycScreenContent(
    private val activity: EKycActivity,
    private val viewStateDelegate: q1_2<HomeViewState>
) : Function2<i_2, Int, Unit> {

    override fun invoke(composer: i_2, changed: Int) {
        if (((changed and 0xb) xor 2) != 0 || !composer.u()) {
            val viewState = EKycScreenHost.getViewState(viewStateDelegate)
            // Loading wins over every other flag, including success and error.
            if (viewState.refreshing) {
                composer.f(-856323924)
                activity.Loading(m0_2.l(f_2.u, 0.0f, 1, null), composer, 70, 0)
            } else {
                if (viewState.isSuccess) {
                    // This key is closed right away because the branch returns before the shared
                    // composer.L() below.
                    composer.f(-856323727)
                    composer.L()
                    val intent = Intent()
                    intent.putExtra("intent_status", "success")
                    intent.putExtra("intent_result", activity.getString(R.string.fingpay_ekyc_message_kyc_done))
                    // Keep the merchant identifiers of the finished onboarding
                    val sharedPref = SharedPref.getInstance()
                    // onboardingData is read again for each key; when it is null, null is stored
                    // for that key.
                    val onboardingData = activity.viewModel.onboardingData.value as OnboardingData?
                    sharedPref.put(SharedPref.Key.MERCHANT_USERID, onboardingData?.MERCHANT_USERID)
                    val sharedPref2 = SharedPref.getInstance()
                    val onboardingData2 = activity.viewModel.onboardingData.value as OnboardingData?
                    sharedPref2.put(SharedPref.Key.SUPER_MERCHANTID, onboardingData2?.SUPER_MERCHANTID)
                    val sharedPref3 = SharedPref.getInstance()
                    val onboardingData3 = activity.viewModel.onboardingData.value as OnboardingData?
                    sharedPref3.put(SharedPref.Key.MOBILE_NUMBER, onboardingData3?.MOBILE_NUMBER)
                    // -1 is Activity.RESULT_OK, and the caller receives the status and message
                    // extras.
                    activity.setResult(-1, intent)
                    activity.finish()
                    // Returning skips the trailing composer.L() calls, which this branch has
                    // already matched.
                    return
                } else if (viewState.startRDService) {
                    composer.f(-856322468)
                    activity.ShowRdServiceList(activity.viewModel, composer, 72)
                } else if (viewState.showEKycForm) {
                    composer.f(-856322333)
                    activity.showKycForm(composer, 8)
                } else if (viewState.isVerifyingOtp) {
                    composer.f(-856322211)
                    val modifierCompanion = f_2.u
                    val boxModifier = m0_2.l(modifierCompanion, 0.0f, 1, null)
                    // Full-size box holding the OTP form and the verify button
                    composer.f(-1990474327)
                    val alignmentCompanion = s0.a_2.a
                    val measurePolicy: z_2 = e_2.i(alignmentCompanion.h(), false, composer, 0)
                    composer.f(1376089335)
                    val density: d_2 = composer.c(e0_2.e())
                    val layoutDirection: x1.p_2 = composer.c(e0_2.i())
                    val nodeCompanion = i1.a_2.e
                    val factory = nodeCompanion.a()
                    val materializer = u_2.a(boxModifier)
                    if (composer.x() !is h0.e_2<*>) {
                        h_2.c()
                    }
                    composer.t()
                    if (composer.m()) {
                        composer.P(factory)
                    } else {
                        composer.G()
                    }
                    composer.w()
                    val updater = v1_2.a(composer)
                    v1_2.c(updater, measurePolicy, nodeCompanion.d())
                    v1_2.c(updater, density, nodeCompanion.b())
                    v1_2.c(updater, layoutDirection, nodeCompanion.c())
                    composer.i()
                    materializer.invoke(g1_2.a(g1_2.b(composer)), composer, 0)
                    composer.f(2058660585)
                    composer.f(-1253629305)
                    val boxScope = g_2.a
                    // The form is composed before the verify button, which is aligned inside the
                    // same box.
                    activity.VerifyOtpForm(activity.viewModel, activity, composer, 584)
                    val buttonModifier = m0_2.n(
                        m0_2.o(c0_2.h(boxScope.b(modifierCompanion, alignmentCompanion.a()), x1.g_2.B(16)), x1.g_2.B(50)),
                        0.0f, 1, null)
                    d0.g_2.a(VerifyButtonClick(activity), buttonModifier, false, null, null, null, null, null, null,
                        c_2.b(composer, -819908356, true, VerifyButtonText(activity)) as Function3<k0_2, i_2, Int, Unit>,
                        composer, 805306368, 508)
                    composer.L()
                    composer.L()
                    composer.M()
                    composer.L()
                    composer.L()
                } else if (!viewState.isError) {
                    composer.f(-856320590)
                } else {
                    composer.f(-856321248)
                    // The toast shows the error for Toast.LENGTH_LONG (1), and the form is shown
                    // again so the user can retry.
                    Toast.makeText(activity.applicationContext, viewState.errorMessage, 1).show()
                    activity.showKycForm(composer, 8)
                }
                // Shared close for every non-loading branch except success. Returning here skips
                // the composer.L() meant for the loading branch.
                composer.L()
                return
            }
            composer.L()
        } else {
            composer.C()
        }
    }
}
