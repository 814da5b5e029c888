/*
 * Holds the kind of a comparison's operator. The parser maps several spellings to one kind, for
 * example "<>" and "!=" both to NE.
 */
package tv.galmefen.predicate;

/**
 * The operator of a comparison.
 */
public class Op extends SimpleNode {

    public enum Kind {
        EQ,
        NE,
        LT,
        LE,
        GT,
        GE,
        IN,
        CONTAINS,
        BEGINSWITH
    }

    private final Kind kind;

    public Op(Kind kind) {
        this.kind = kind;
    }

    public Kind getKind() {
        return kind;
    }

    @Override
    public Object jjtAccept(NSPredicateParserVisitor visitor, Object data) {
        return visitor.visit(this, data);
    }
}
