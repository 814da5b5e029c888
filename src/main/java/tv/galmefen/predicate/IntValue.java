/*
 * Holds an integer literal that the parser has already checked fits in an int. Visitors read it
 * through getValue.
 */
package tv.galmefen.predicate;

/**
 * An integer literal.
 */
public class IntValue extends SimpleNode {
    private final Integer value;

    public IntValue(Integer value) {
        this.value = value;
    }

    public Integer getValue() {
        return value;
    }

    @Override
    public Object jjtAccept(NSPredicateParserVisitor visitor, Object data) {
        return visitor.visit(this, data);
    }
}
