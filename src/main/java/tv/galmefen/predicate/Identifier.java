package tv.galmefen.predicate;

/**
 * The name of the value a comparison reads from the evaluated data.
 */
public class Identifier extends SimpleNode {
    /**
     * Kept exactly as written. The parser rejects keywords such as IN as names, in any case.
     */
    private final String name;

    public Identifier(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    @Override
    public Object jjtAccept(NSPredicateParserVisitor visitor, Object data) {
        return visitor.visit(this, data);
    }
}
