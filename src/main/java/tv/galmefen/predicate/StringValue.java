package tv.galmefen.predicate;

/**
 * A quoted string literal.
 */
public class StringValue extends SimpleNode {
    private final String value;

    public StringValue(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }

    /**
     * Overridden so a visitor can take string literals apart from other nodes.
     */
    @Override
    public Object jjtAccept(NSPredicateParserVisitor visitor, Object data) {
        return visitor.visit(this, data);
    }
}
