/*
 * Read contract for a member scope. It gives the names of its functions, variables and
 * classifiers, the functions and variables found under one name at a lookup location, and a type
 * alias by name. It can also add descriptors that pass a kind filter and a name filter into a list
 * the caller supplies.
 */
package app.scopes;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Set;

import kotlin.jvm.functions.Function1;
import kotlin.reflect.jvm.internal.impl.descriptors.TypeAliasDescriptor;
import kotlin.reflect.jvm.internal.impl.incremental.components.LookupLocation;
import kotlin.reflect.jvm.internal.impl.name.Name;
import kotlin.reflect.jvm.internal.impl.resolve.scopes.DescriptorKindFilter;

public interface MemberScopeView {
    Set getFunctionNames();

    Set getVariableNames();

    Set getClassifierNames();

    Collection getContributedFunctions(Name name, LookupLocation location);

    Collection getContributedVariables(Name name, LookupLocation location);

    TypeAliasDescriptor getTypeAliasByName(Name name);

    void addContributedDescriptors(ArrayList result, DescriptorKindFilter kindFilter, Function1 nameFilter, LookupLocation location);
}
