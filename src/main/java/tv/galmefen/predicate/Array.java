package tv.galmefen.predicate;

/**
 * A literal list such as {"US", "CA"}; its children are the literal values.
 */
public class Array extends SimpleNode {

    @Override
    public Object jjtAccept(NSPredicateParserVisitor visitor, Object data) {
        // The builder's visit(Array) turns the children's literal values into a List.
        return visitor.visit(this, data);
    }
}
