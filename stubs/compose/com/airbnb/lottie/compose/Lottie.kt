/*
 * Stand-in for lottie-compose, an AAR built on Compose UI for Android, which is not served: it
 * reads the animation's JSON from its raw resource and shows a spinning progress bar for it.
 */
package com.airbnb.lottie.compose

import android.widget.ProgressBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.Emit
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.ViewNode
import org.json.JSONObject

sealed class LottieCompositionSpec {
    data class RawRes(val resId: Int) : LottieCompositionSpec()
}

/** The animation, known by the name its JSON gives it. */
class LottieComposition(val name: String)

interface LottieCompositionResult : State<LottieComposition?>

private class LoadedComposition(composition: LottieComposition?) : LottieCompositionResult {
    private val state = mutableStateOf(composition)
    override val value: LottieComposition? get() = state.value
}

@Composable
fun rememberLottieComposition(spec: LottieCompositionSpec): LottieCompositionResult {
    val context = LocalContext.current
    return remember(spec) {
        val json = when (spec) {
            is LottieCompositionSpec.RawRes -> context.resources.openRawResource(spec.resId).bufferedReader().use { JSONObject(it.readText()) }
        }
        LoadedComposition(LottieComposition(json.optString("nm")))
    }
}

@Composable
fun LottieAnimation(composition: LottieComposition?, modifier: Modifier = Modifier, iterations: Int = 1) {
    Emit({ ViewNode(ProgressBar(it).apply { isIndeterminate = true }) }, modifier, update = { node ->
        node.view.contentDescription = composition?.name
    })
}
