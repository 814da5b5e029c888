/*
 * Function0 that returns a member scope's set of function names or of property names, as chosen by
 * kind. Each proto stores its name as an index, which is resolved to a Name through the name
 * resolver reached from owner.outerScope. The names are gathered in first-seen order and then
 * merged with the member scope's non-declared names. The result is built again on every call to
 * invoke.
 */
package app.scopes;

import java.util.LinkedHashSet;
import java.util.Set;

import kotlin.collections.SetsKt;
import kotlin.jvm.functions.Function0;
import kotlin.reflect.jvm.internal.impl.metadata.ProtoBuf;
import kotlin.reflect.jvm.internal.impl.name.Name;
import kotlin.reflect.jvm.internal.impl.serialization.deserialization.NameResolverUtilKt;
import kotlin.reflect.jvm.internal.impl.serialization.deserialization.descriptors.DeserializedMemberScope;

public final class DeclaredNamesProvider
  implements Function0 {
    /**
     * Final, so a given instance always returns the same kind of set.
     */
    public final int kind;
    public final ProtoListScope owner;
    public final DeserializedMemberScope memberScope;

    public DeclaredNamesProvider(
      ProtoListScope owner,
      DeserializedMemberScope memberScope,
      int kind
    ) {
         super();
         this.kind = kind;
         this.owner = owner;
         this.memberScope = memberScope;
    }

    @Override
    public final Object invoke() {
        // kind 0 collects function names, any other kind collects property names
        if (this.kind==0) {
            // Each proto holds only an integer name index. It is turned into a Name through the
            // resolver from owner.outerScope.getC().
            Iterable<?> functionProtos=owner.functionProtos;
            // LinkedHashSet keeps first-seen order and drops repeats, so overloaded functions with
            // one name give a single entry.
            LinkedHashSet names = new LinkedHashSet<Object>();

            for (Object proto : functionProtos) {
                Name name = NameResolverUtilKt.getName(
                  owner.outerScope
                  .getC()
                  .getNameResolver(),
                  ((ProtoBuf.Function)proto)
                  .getName()
                );

                names
                .add(name);
            }

            LinkedHashSet<Object> local = names;

            // SetsKt.plus builds a new set: declared names come first, then non-declared names not
            // already present.
            return SetsKt.plus(
              (Set<?>)local,
              (Iterable<?>)memberScope
                           .getNonDeclaredFunctionNames()
            );
        }

        // Same steps as the function branch, but with property protos and non-declared variable
        // names.
        Iterable<?> propertyProtos = owner.propertyProtos;
        LinkedHashSet names = new LinkedHashSet<Object>();

        for (Object proto : propertyProtos) {
            Name name = NameResolverUtilKt.getName(
              owner.outerScope
              .getC()
              .getNameResolver(),
              ((ProtoBuf.Property)proto)
              .getName()
            );

            names
            .add(name);
        }

        LinkedHashSet<Object> local = names;

        return SetsKt.plus(
          (Set<?>)local,
          (Iterable<?>)memberScope
                       .getNonDeclaredVariableNames()
        );
    }
}
