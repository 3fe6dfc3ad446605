/* Stand-in for Compose foundation (not served): interaction sources, which plain views do not need. */
package androidx.compose.foundation.interaction

interface InteractionSource

class MutableInteractionSource : InteractionSource
