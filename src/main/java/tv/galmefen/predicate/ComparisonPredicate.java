package tv.galmefen.predicate;

/**
 * A comparison; its children are the Identifier, the Op and the value, in that order.
 */
public class ComparisonPredicate extends SimpleNode {

    @Override
    public Object jjtAccept(NSPredicateParserVisitor visitor, Object data) {
        // The builder reads the children by index, so the order Identifier, Op, value must hold.
        return visitor.visit(this, data);
    }
}
