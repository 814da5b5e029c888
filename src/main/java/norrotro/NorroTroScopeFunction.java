/*
 * Runs one of five LazyJavaScope computations through a single Function0, picked by the kind code.
 * The choices are all descriptors, the member index, and the function, property and class names,
 * each name set limited by its matching DescriptorKindFilter and given a null name filter. Kinds 4
 * and above, and negative kinds, fall through to the class-names computation.
 */
package norrotro;

import kotlin.jvm.functions.Function0;
import kotlin.reflect.KProperty;
import kotlin.reflect.jvm.internal.impl.load.java.lazy.descriptors.LazyJavaScope;
import kotlin.reflect.jvm.internal.impl.resolve.scopes.DescriptorKindFilter;
import kotlin.reflect.jvm.internal.impl.resolve.scopes.MemberScope;

public final class NorroTroScopeFunction implements Function0 {
   public final int kind;
   public final LazyJavaScope scope;

   public NorroTroScopeFunction(LazyJavaScope scope, int kind) {
      this.kind = kind;
      this.scope = scope;
   }

   @Override
   public final Object invoke() {
      Object result;
      switch(this.kind) {
      case 0:
         KProperty[] descriptorsProperties = LazyJavaScope.l;
         // Kind 0 alone gets a real name filter, and ALL_NAME_FILTER accepts every name, so only
         // the ALL kind filter applies.
         result = (Object)this.scope.computeDescriptors(DescriptorKindFilter.ALL, MemberScope.Companion_2.getALL_NAME_FILTER());
         break;
      case 1:
         KProperty[] memberIndexProperties = LazyJavaScope.l;
         result = (Object)this.scope.computeMemberIndex();
         break;
      case 2:
         KProperty[] functionNamesProperties = LazyJavaScope.l;
         result = (Object)this.scope.computeFunctionNames(DescriptorKindFilter.FUNCTIONS, null);
         break;
      case 3:
         KProperty[] propertyNamesProperties = LazyJavaScope.l;
         result = (Object)this.scope.computePropertyNames(DescriptorKindFilter.VARIABLES, null);
         break;
      default:
         KProperty[] classNamesProperties = LazyJavaScope.l;
         result = (Object)this.scope.computeClassNames(DescriptorKindFilter.CLASSIFIERS, null);
      }

      return result;
   }
}
