/* Stand-in for Compose foundation (not served): rounded corners. */
package androidx.compose.foundation.shape

import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.unit.Dp

class CornerSize(val size: Dp)

open class CornerBasedShape(val corner: CornerSize) : Shape {
    override val cornerRadius: Float get() = corner.size.value

    /**
     * Always gives a RoundedCornerShape, whatever the subclass.
     */
    fun copy(all: CornerSize): CornerBasedShape = RoundedCornerShape(all)
}

class RoundedCornerShape(corner: CornerSize) : CornerBasedShape(corner) {
    constructor(size: Dp) : this(CornerSize(size))
}
