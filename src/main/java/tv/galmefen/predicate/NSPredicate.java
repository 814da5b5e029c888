package tv.galmefen.predicate;

import com.google.common.base.Predicate;
import com.google.common.base.Predicates;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * A predicate written in the NSPredicate format, for example
 * {@code region IN {"US", "CA"} AND locale != "he"}, evaluated against the values of a JSONObject.
 */
public class NSPredicate {
    private final String format;
    /**
     * Built once in the constructor and reused by every apply.
     */
    private final Predicate<Object> predicate;

    /**
     * Parses the format at once, so a malformed predicate fails here rather than when applied.
     */
    public NSPredicate(String format) throws ParseException {
        this.format = format;
        ROOT root = NSPredicateParser.parse(format);
        // The visitor starts with null data, so literals are collected into lists only inside an
        // array.
        this.predicate = (Predicate<Object>) root.jjtAccept(new Builder(), null);
    }

    /**
     * Tests the predicate against the data; an identifier missing from the data has no value and
     * matches no comparison except "!=".
     */
    public boolean apply(JSONObject data) {
        // With null data, or data that is neither a JSONObject nor a Map, every identifier is
        // missing.
        return predicate.apply(data);
    }

    @Override
    public String toString() {
        return format;
    }

    /**
     * Turns the parsed tree into Guava predicates built by PredicateFactory. A non-null data
     * argument is the list that literal values are collected into while an array is built.
     */
    private static class Builder implements NSPredicateParserVisitor {

        @Override
        public Object visit(SimpleNode node, Object data) {
            return node.childrenAccept(this, data);
        }

        @Override
        public Object visit(ROOT node, Object data) {
            // parse always adds exactly one child under the ROOT.
            return node.jjtGetChild(0).jjtAccept(this, data);
        }

        @Override
        @SuppressWarnings("unchecked")
        public Object visit(CompoundPredicate node, Object data) {
            // Source order is kept, so Guava's and/or test the children in the order they were
            // written.
            List<Predicate<Object>> predicates = new ArrayList<>(node.jjtGetNumChildren());
            for (int i = 0; i < node.jjtGetNumChildren(); i++) {
                predicates.add((Predicate<Object>) node.jjtGetChild(i).jjtAccept(this, data));
            }
            return PredicateFactory.build(node, predicates);
        }

        @Override
        public Object visit(ComparisonPredicate node, Object data) {
            // The Op node is passed as it is, not visited. The value child yields a List for an
            // array literal and the literal itself otherwise.
            return PredicateFactory.getPredicate(
                    ((Identifier) node.jjtGetChild(0)).getName(),
                    (Op) node.jjtGetChild(1),
                    node.jjtGetChild(2).jjtAccept(this, data));
        }

        @Override
        @SuppressWarnings("unchecked")
        public Object visit(NotPredicate node, Object data) {
            return Predicates.not((Predicate<Object>) node.jjtGetChild(0).jjtAccept(this, data));
        }

        @Override
        public Object visit(Op node, Object data) {
            return node.getKind();
        }

        @Override
        public Object visit(Identifier node, Object data) {
            return node.getName();
        }

        @Override
        public Object visit(StringValue node, Object data) {
            // Outside an array, data is null and the value is only returned.
            return collect(node.getValue(), data);
        }

        @Override
        public Object visit(IntValue node, Object data) {
            return collect(node.getValue(), data);
        }

        @Override
        public Object visit(BoolValue node, Object data) {
            return collect(node.getValue(), data);
        }

        @Override
        public Object visit(Array node, Object data) {
            // Each array gets a fresh list. The values arrive through collect, not through
            // childrenAccept's return value. An empty {} gives an empty list, which IN never
            // matches.
            List<Object> list = new ArrayList<>();
            node.childrenAccept(this, list);
            return list;
        }

        @SuppressWarnings("unchecked")
        private static Object collect(Object value, Object data) {
            if (data != null) {
                ((List<Object>) data).add(value);
            }
            return value;
        }
    }
}
