/*
 * Returns the first built-ins fragment of the module's kotlin package; first() throws
 * NoSuchElementException when that package has no such fragment.
 */
package builtins

import kotlin.reflect.jvm.internal.impl.builtins.BuiltInsPackageFragment
import kotlin.reflect.jvm.internal.impl.builtins.jvm.JvmBuiltInClassDescriptorFactory
import kotlin.reflect.jvm.internal.impl.descriptors.ModuleDescriptor

object BuiltInsFragmentFinder : (ModuleDescriptor) -> BuiltInsPackageFragment {
    override fun invoke(module: ModuleDescriptor): BuiltInsPackageFragment {
        return module.getPackage(JvmBuiltInClassDescriptorFactory.KOTLIN_FQ_NAME).fragments.filterIsInstance<BuiltInsPackageFragment>().first()
    }
}
