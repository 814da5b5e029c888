/*
 * Function0 over a class member scope that returns one of two values, chosen by kind: the full
 * collection of descriptors, or the supertypes of the owner's class descriptor as refined by its
 * type refiner. It reads the owner's fields only when invoked, and each call computes the value
 * again without caching it.
 */
package app.scopes;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.reflect.jvm.internal.impl.incremental.components.NoLookupLocation;
import kotlin.reflect.jvm.internal.impl.name.Name;
import kotlin.reflect.jvm.internal.impl.resolve.scopes.DescriptorKindFilter;
import kotlin.reflect.jvm.internal.impl.resolve.scopes.MemberScope;

public final class LazyDescriptorProvider
  implements Function0 {
    public final int kind;
    public final ClassMemberScope owner;

    public LazyDescriptorProvider(
      ClassMemberScope owner,
      int kind
    ) {
        super();
         this.kind = kind;
         this.owner = owner;
    }

    @Override
    public final Object invoke() {
        Object result=null;

        // kind 0 computes all descriptors, any other kind the refined supertypes
        switch (kind) {
            case 0:
                // These filters admit every descriptor kind and every name. The lookup location
                // marks the call as a bulk request for all descriptors rather than a lookup of one
                // name.
                DescriptorKindFilter allDescriptorKinds = DescriptorKindFilter.ALL;
                Function1<Name, Boolean> allNameFilter = MemberScope.Companion.getALL_NAME_FILTER();
                NoLookupLocation whenGetAllDescriptors = NoLookupLocation.WHEN_GET_ALL_DESCRIPTORS;

                result=this.owner.computeDescriptors(
                  allDescriptorKinds,
                  allNameFilter,
                  whenGetAllDescriptors
                );

                break;

            default:
                // Every kind other than 0 ends up here, so an unknown kind returns supertypes
                // instead of failing.
                result=this.owner.typeRefiner.refineSupertypes(this.owner.classDescriptor);

                break;
        }

        return result;
    }
}
