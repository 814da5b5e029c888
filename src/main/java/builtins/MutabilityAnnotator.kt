/*
 * Serves two roles chosen by kind: kind 0 turns a pair of member names into annotations holding
 * one hidden-level deprecation, and any other kind tests a callable member and returns a Boolean.
 */
package builtins

import kotlin.reflect.jvm.internal.impl.builtins.jvm.JvmBuiltInsCustomizer
import kotlin.reflect.jvm.internal.impl.descriptors.CallableMemberDescriptor
import kotlin.reflect.jvm.internal.impl.descriptors.ClassDescriptor
import kotlin.reflect.jvm.internal.impl.descriptors.annotations.Annotations
import kotlin.reflect.jvm.internal.impl.descriptors.annotations.createDeprecatedAnnotation

class MutabilityAnnotator(
  val customizer: JvmBuiltInsCustomizer,
  val kind: Int
) : (Any) -> Any {
  override fun invoke(`object`: Any): Any {
    when (kind) {
      0 -> {
        // The second name is the suggested replacement: the pair ("a", "b") yields a message
        // recommending 'b()' and the replacement expression "b()".
        val (kotlinName, javaName) = `object` as Pair<String, String>
        return Annotations.create(
          listOf(
            customizer.moduleDescriptor.builtIns.createDeprecatedAnnotation(
              "'$kotlinName()' member of List is redundant in Kotlin and might be removed soon. Please use '$javaName()' stdlib extension instead",
              "$javaName()",
              "HIDDEN",
              false
            )
          )
        )
      }
      else -> {
        val memberDescriptor = `object` as CallableMemberDescriptor
        // True only for members of kind DECLARATION whose containing class the j2k class mapper
        // reports as mutable; a containing declaration that is not a ClassDescriptor makes the
        // cast throw.
        return memberDescriptor.kind == CallableMemberDescriptor.Kind.DECLARATION && customizer.j2kClassMapper.isMutable(
          memberDescriptor.getContainingDeclaration() as ClassDescriptor
        )
      }
    }
  }
}
