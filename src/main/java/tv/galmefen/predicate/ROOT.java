package tv.galmefen.predicate;

/**
 * Top of a parsed predicate; its only child is the whole predicate.
 */
public class ROOT extends SimpleNode {

    @Override
    public Object jjtAccept(NSPredicateParserVisitor visitor, Object data) {
        // Each node type repeats this call so the visitor overload is chosen by this node's own
        // static type, not SimpleNode's.
        return visitor.visit(this, data);
    }
}
