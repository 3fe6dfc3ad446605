package theme

import androidx.compose.material.MaterialTheme
import androidx.compose.material.lightColors
import androidx.compose.runtime.Composable
import com.welsaro.android.sdk.ekyc.EkycTheme

/** The e-KYC screens' Material theme: the caller's colours, or the light defaults. */
@Composable
fun EKycTheme(darkTheme: Boolean, ekycTheme: EkycTheme?, content: @Composable () -> Unit) {
    MaterialTheme(colors = ekycTheme?.colors ?: lightColors(), content = content)
}
