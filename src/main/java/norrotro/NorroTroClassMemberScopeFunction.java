/*
 * Bundles three lazy computations for a LazyJavaClassMemberScope behind one Function0, selected by
 * the kind code. Kind 0 gives the inner class names of scope.n as a set. Kind 1 builds an
 * insertion-ordered map from name to each field that reports itself as an enum entry, and any
 * other kind returns the union of the scope's function names and variable names.
 */
package norrotro;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import kotlin.collections.CollectionsKt;
import kotlin.collections.MapsKt;
import kotlin.collections.SetsKt;
import kotlin.jvm.functions.Function0;
import kotlin.ranges.RangesKt;
import kotlin.reflect.jvm.internal.impl.load.java.lazy.descriptors.LazyJavaClassMemberScope;
import kotlin.reflect.jvm.internal.impl.load.java.structure.JavaField;
import kotlin.reflect.jvm.internal.impl.name.Name;

public final class NorroTroClassMemberScopeFunction implements Function0 {
   public final int kind;
   public final LazyJavaClassMemberScope scope;

   public NorroTroClassMemberScopeFunction(LazyJavaClassMemberScope scope, int kind) {
      this.kind = kind;
      this.scope = scope;
   }

   @Override
   public final Object invoke() {
      switch(this.kind) {
      case 0:
         return CollectionsKt.toSet((Iterable)this.scope.n.getInnerClassNames());
      case 1:
         Iterable fields = (Iterable)this.scope.n.getFields();
         Collection enumEntries = (Collection)(new ArrayList<Object>());
         Iterator fieldIterator = fields.iterator();

         while(fieldIterator.hasNext()) {
            Object field = fieldIterator.next();
            if(((JavaField)field).isEnumEntry()) {
               enumEntries.add(field);
            }
         }

         // Only enum-entry fields reach the map; if two share a name, put keeps the later field
         // but leaves the key in its first insertion position.
         fields = (Iterable)((List)enumEntries);
         // Sizing example: 3 enum entries give mapCapacity(3) of 4, which coerceAtLeast lifts to
         // 16, so the map never starts below 16 slots.
         int capacity = MapsKt.mapCapacity(CollectionsKt.collectionSizeOrDefault(fields, 10));
         int initialCapacity = RangesKt.coerceAtLeast(capacity, 16);
         LinkedHashMap entriesByName = new LinkedHashMap(initialCapacity);
         Map map = (Map)entriesByName;
         Iterator entryIterator = fields.iterator();

         while(entryIterator.hasNext()) {
            Object entry = entryIterator.next();
            JavaField javaField = (JavaField)entry;
            Name name = javaField.getName();
            map.put(name, entry);
         }

         return entriesByName;
      default:
         int scopeField = LazyJavaClassMemberScope.u;
         Set functionNames = (Set)this.scope.getFunctionNames();
         Set variableNames = (Set)this.scope.getVariableNames();
         // plus returns a new set with the function names followed by the variable names, and a
         // name found in both appears only once.
         return SetsKt.plus(functionNames, (Iterable)variableNames);
      }
   }
}
