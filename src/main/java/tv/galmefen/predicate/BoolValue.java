/*
 * Holds a parsed YES/NO or TRUE/FALSE literal as a Boolean. The predicate builder reads it through
 * getValue.
 */
package tv.galmefen.predicate;

/**
 * A YES/NO (or TRUE/FALSE) literal.
 */
public class BoolValue extends SimpleNode {
    private final Boolean value;

    public BoolValue(Boolean value) {
        this.value = value;
    }

    public Boolean getValue() {
        return value;
    }

    @Override
    public Object jjtAccept(NSPredicateParserVisitor visitor, Object data) {
        return visitor.visit(this, data);
    }
}
