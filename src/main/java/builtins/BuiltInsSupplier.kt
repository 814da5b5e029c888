/*
 * Supplies one of two values from the customizer module's built-ins, chosen by kind: kind 0 gives
 * an annotation set holding one deprecation that is forced onto overrides, and any other kind
 * gives the built-in Any type.
 */
package builtins

import kotlin.reflect.jvm.internal.impl.builtins.jvm.JvmBuiltInsCustomizer
import kotlin.reflect.jvm.internal.impl.descriptors.annotations.Annotations
import kotlin.reflect.jvm.internal.impl.descriptors.annotations.createDeprecatedAnnotation

class BuiltInsSupplier(
  val customizer: JvmBuiltInsCustomizer,
  val kind: Int
) : () -> Any {
  override fun invoke(): Any {
    return when (kind) {
      0 -> {
        Annotations.create(
          listOf(
            customizer.moduleDescriptor.builtIns.createDeprecatedAnnotation(
              "This member is not fully supported by Kotlin compiler, so it may be absent or have different signature in next major version",
              forcePropagationDeprecationToOverrides = true
            )
          )
        )
      }
      else -> {
        customizer.moduleDescriptor.builtIns.anyType
      }
    }
  }
}
