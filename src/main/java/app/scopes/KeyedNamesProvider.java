/*
 * Function0 that returns function names when kind is 0 and variable names otherwise. It takes the
 * key set of the owner's matching ByName proto map and joins it with the member scope's
 * non-declared names, using the keys directly with no name-resolver step.
 */
package app.scopes;

import java.util.Set;

import kotlin.collections.SetsKt;
import kotlin.jvm.functions.Function0;
import kotlin.reflect.jvm.internal.impl.serialization.deserialization.descriptors.DeserializedMemberScope;

public final class KeyedNamesProvider
  implements Function0 {
    public final int kind;
    public final ProtoMapScope owner;
    public final DeserializedMemberScope memberScope;

    public KeyedNamesProvider(
      ProtoMapScope owner,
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
        // kind 0 yields function names, any other kind variable names
        if (kind==0) {
            // keySet is a live view of the map. SetsKt.plus copies it into a new set, so later
            // changes to the map do not reach the returned set.
            Set declared=(Set)((Object)owner.functionProtosByName.keySet());
            Set nonDeclared=(Set)((Object)memberScope.getNonDeclaredFunctionNames());
            return (Object)SetsKt.plus(declared,nonDeclared);
        }

        Set declared=(Set)((Object)owner.propertyProtosByName.keySet());
        Set nonDeclared=(Set)((Object)memberScope.getNonDeclaredVariableNames());
        return (Object)SetsKt.plus(declared,nonDeclared);
    }
}
