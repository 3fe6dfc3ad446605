/*
 * Stand-in for coil-compose 1.x, an AAR built on Compose UI for Android, which is not served: it
 * paints a Bitmap at once, and loads a file path, content or file URI, or http(s) URL on a worker
 * thread, showing Loading until the image is there.
 */
package coil.compose

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.net.Uri
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.graphics.Painter
import androidx.compose.ui.platform.LocalContext
import java.io.File
import java.io.InputStream
import java.net.URL

class ImagePainter(data: Any?, context: Context) : Painter() {

    sealed class State {
        object Empty : State()
        object Loading : State()
        class Success(val bitmap: Bitmap) : State()
        class Error(val throwable: Throwable) : State()
    }

    var state: State by mutableStateOf(State.Empty)
        private set

    init {
        when (data) {
            null -> Unit
            is Bitmap -> state = State.Success(data)
            else -> {
                state = State.Loading
                Thread {
                    state = try {
                        open(data.toString(), context).use { State.Success(BitmapFactory.decodeStream(it)) }
                    } catch (e: Exception) {
                        State.Error(e)
                    }
                }.start()
            }
        }
    }

    private fun open(location: String, context: Context): InputStream = when {
        location.startsWith("http://") || location.startsWith("https://") -> URL(location).openStream()
        location.startsWith("content:") || location.startsWith("file:") -> context.contentResolver.openInputStream(Uri.parse(location))!!
        else -> File(location).inputStream()
    }

    override fun drawable(context: Context): Drawable? = (state as? State.Success)?.let { BitmapDrawable(context.resources, it.bitmap) }
}

@Composable
fun rememberImagePainter(data: Any?): ImagePainter {
    val context = LocalContext.current
    return remember(data) { ImagePainter(data, context) }
}
