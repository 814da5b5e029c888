package tv.galmefen.predicate;

import java.util.ArrayList;
import java.util.List;

/**
 * Base node of a parsed predicate tree. Children are kept in source order.
 */
public class SimpleNode {
    private final List<SimpleNode> children = new ArrayList<>();

    /**
     * Package-private, so only code in this package builds the tree; children are appended in the
     * order they are added.
     */
    void jjtAddChild(SimpleNode child) {
        children.add(child);
    }

    public SimpleNode jjtGetChild(int i) {
        // Valid indexes run from 0 to jjtGetNumChildren() - 1; any other index throws.
        return children.get(i);
    }

    public int jjtGetNumChildren() {
        return children.size();
    }

    /**
     * Subclasses override this with the same call, so the overload picked matches their own type.
     */
    public Object jjtAccept(NSPredicateParserVisitor visitor, Object data) {
        return visitor.visit(this, data);
    }

    /**
     * Lets every child accept the visitor with the same data, and returns that data.
     */
    public Object childrenAccept(NSPredicateParserVisitor visitor, Object data) {
        // The return value of each child's visit is dropped; only the shared data goes back to the
        // caller.
        for (SimpleNode child : children) {
            child.jjtAccept(visitor, data);
        }
        return data;
    }
}
