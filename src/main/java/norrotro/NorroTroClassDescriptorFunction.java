/*
 * Bundles three lazily computed values of a LazyJavaClassDescriptor behind one Function0, chosen
 * by the kind code fixed at construction. Kind 0 yields the module annotations for the
 * descriptor's ClassId, or null when it has none. Kind 1 resolves each JavaTypeParameter listed by
 * descriptor.h into a TypeParameterDescriptor, and any other kind computes the constructor type
 * parameters. The result comes back as Object, so callers must cast it according to the kind they
 * built.
 */
package norrotro;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;
import kotlin.reflect.jvm.internal.impl.descriptors.TypeParameterDescriptor;
import kotlin.reflect.jvm.internal.impl.descriptors.TypeParameterUtilsKt;
import kotlin.reflect.jvm.internal.impl.load.java.lazy.descriptors.LazyJavaClassDescriptor;
import kotlin.reflect.jvm.internal.impl.load.java.structure.JavaTypeParameter;
import kotlin.reflect.jvm.internal.impl.name.ClassId;
import kotlin.reflect.jvm.internal.impl.resolve.descriptorUtil.DescriptorUtilsKt;

public final class NorroTroClassDescriptorFunction implements Function0 {
   public final int kind;
   public final LazyJavaClassDescriptor descriptor;

   public NorroTroClassDescriptorFunction(LazyJavaClassDescriptor descriptor, int kind) {
      this.kind = kind;
      this.descriptor = descriptor;
   }

   @Override
   public final Object invoke() {
      int kind = this.kind;
      LazyJavaClassDescriptor descriptor = this.descriptor;
      List resolvedParameters;
      switch(kind) {
      case 0:
         ClassId classId = DescriptorUtilsKt.getClassId(descriptor);
         return classId != null?descriptor.g.getComponents().getJavaModuleResolver().getAnnotationsForModuleOwnerOfClass(classId):null;
      case 1:
         Iterable typeParameters = descriptor.h.getTypeParameters();
         // collectionSizeOrDefault presizes the list to the iterable's size when it is a
         // Collection and to 10 otherwise; the resolved list keeps the source parameter order.
         resolvedParameters = (List)(new ArrayList(CollectionsKt.collectionSizeOrDefault(typeParameters, 10)));
         Iterator iterator = typeParameters.iterator();

         while(iterator.hasNext()) {
            JavaTypeParameter parameter = (JavaTypeParameter)iterator.next();
            TypeParameterDescriptor parameterDescriptor = descriptor.j.getTypeParameterResolver().resolveTypeParameter(parameter);
            // A parameter taken from this class that the resolver cannot resolve is treated as
            // fatal: an AssertionError naming the parameter and descriptor.h is thrown rather than
            // the parameter being skipped.
            if(parameterDescriptor == null) {
               StringBuilder message = (new StringBuilder("Parameter ")).append(parameter).append(" surely belongs to class ");
               String text = message.append(descriptor.h).append(", so it must be resolved").toString();
               throw new AssertionError(text);
            }

            resolvedParameters.add(parameterDescriptor);
         }

         return resolvedParameters;
      default:
         return TypeParameterUtilsKt.computeConstructorTypeParameters(descriptor);
      }
   }
}
