package tv.galmefen.predicate;

import com.google.common.base.Predicate;
import com.google.common.base.Predicates;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Objects;

/**
 * Builds the Guava predicates for the parsed nodes. The built predicates are applied to the data
 * being tested, a JSONObject or a Map, from which each comparison reads its identifier's value.
 */
public class PredicateFactory {

    private PredicateFactory() {
    }

    /**
     * Joins the children's predicates with AND or OR, in source order.
     */
    public static Predicate<Object> build(CompoundPredicate node, List<Predicate<Object>> predicates) {
        // Guava's or/and stop at the first predicate that decides the result.
        if (node.getKind() == CompoundPredicate.Kind.OR) {
            return Predicates.or(predicates);
        }
        return Predicates.and(predicates);
    }

    /**
     * Returns a predicate that reads the value named by {@code name} from the tested data and
     * compares it with {@code value} using the operator.
     */
    public static Predicate<Object> getPredicate(final String name, final Op op, final Object value) {
        final Op.Kind kind = op.getKind();
        // The value is fixed when the predicate is built. Only the lookup runs on each apply.
        return new Predicate<Object>() {
            @Override
            public boolean apply(Object data) {
                return compare(lookup(data, name), kind, value);
            }

            @Override
            public String toString() {
                // For example, "region IN [US, CA]", since a List prints in brackets.
                return name + " " + kind + " " + value;
            }
        };
    }

    /**
     * Data that is neither a JSONObject nor a Map yields null for every name.
     */
    private static Object lookup(Object data, String name) {
        Object value = null;
        if (data instanceof JSONObject) {
            value = ((JSONObject) data).opt(name);
        } else if (data instanceof Map) {
            value = ((Map<?, ?>) data).get(name);
        }
        // A JSON null counts as missing, so "x != 1" matches a key that holds null.
        return value == JSONObject.NULL ? null : value;
    }

    private static boolean compare(Object left, Op.Kind kind, Object right) {
        switch (kind) {
            case EQ:
                return same(left, right);
            case NE:
                return !same(left, right);
            case LT:
                // The type check comes first, so a mismatched pair such as "5" and 10 gives false
                // for every ordering instead of a ClassCastException.
                return ordered(left, right) && order(left, right) < 0;
            case LE:
                return ordered(left, right) && order(left, right) <= 0;
            case GT:
                return ordered(left, right) && order(left, right) > 0;
            case GE:
                return ordered(left, right) && order(left, right) >= 0;
            case IN:
                // The data's value goes on the left. With a string literal on the right, IN is a
                // substring test: "a IN "USA"" matches a value of "US".
                return contains(right, left);
            case CONTAINS:
                return contains(left, right);
            case BEGINSWITH:
                // Case-sensitive, and strings only.
                return left instanceof String && right instanceof String
                        && ((String) left).startsWith((String) right);
            default:
                return false;
        }
    }

    /**
     * Numbers are equal by numeric value, so an Integer 120 equals a Long 120 or a Double 120.0.
     */
    private static boolean same(Object left, Object right) {
        if (left instanceof Number && right instanceof Number) {
            // Both numbers are compared as doubles, so a Long above 2^53 can equal a neighbouring
            // value: 9007199254740993 equals 9007199254740992.0.
            return Double.compare(((Number) left).doubleValue(), ((Number) right).doubleValue()) == 0;
        }
        // Strings compare case-sensitively. A String "1" never equals the number 1.
        return Objects.equals(left, right);
    }

    /**
     * Only two numbers or two strings can be ordered; any other pair fails every ordering test.
     */
    private static boolean ordered(Object left, Object right) {
        return (left instanceof Number && right instanceof Number)
                || (left instanceof String && right instanceof String);
    }

    private static int order(Object left, Object right) {
        if (left instanceof Number) {
            return Double.compare(((Number) left).doubleValue(), ((Number) right).doubleValue());
        }
        // compareTo orders by UTF-16 code units, so "Z" sorts before "a".
        return ((String) left).compareTo((String) right);
    }

    /**
     * A collection (or JSON array) contains an equal element; a string contains a substring.
     */
    private static boolean contains(Object container, Object element) {
        if (container instanceof Collection) {
            for (Object item : (Collection<?>) container) {
                // Elements compare through same, so 1 matches 1.0 in the list.
                if (same(item, element)) {
                    return true;
                }
            }
            return false;
        }
        // A JSONArray is not a Collection, so it needs its own branch.
        if (container instanceof JSONArray) {
            JSONArray array = (JSONArray) container;
            for (int i = 0; i < array.length(); i++) {
                if (same(array.opt(i), element)) {
                    return true;
                }
            }
            return false;
        }
        if (container instanceof String && element instanceof String) {
            // The empty string is contained in every string.
            return ((String) container).contains((String) element);
        }
        return false;
    }
}
