package tv.galmefen.predicate;

/**
 * Negation of its only child predicate.
 */
public class NotPredicate extends SimpleNode {

    @Override
    public Object jjtAccept(NSPredicateParserVisitor visitor, Object data) {
        // Always exactly one child. "NOT NOT a == 1" gives two nested nodes.
        return visitor.visit(this, data);
    }
}
