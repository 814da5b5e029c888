/*
 * Wraps isCaptured as a function value that reports whether an unwrapped type is captured.
 */
package typecheck

import kotlin.reflect.jvm.internal.impl.resolve.calls.inference.isCaptured
import kotlin.reflect.jvm.internal.impl.types.UnwrappedType

object CapturedTypeCheck : (UnwrappedType) -> Boolean {
    override fun invoke(type: UnwrappedType): Boolean {
        return type.isCaptured()
    }
}
