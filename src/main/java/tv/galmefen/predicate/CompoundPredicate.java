package tv.galmefen.predicate;

/**
 * Two or more predicates joined by AND or by OR; the children are the joined predicates.
 */
public class CompoundPredicate extends SimpleNode {

    public enum Kind {
        AND,
        OR
    }

    /**
     * One node holds a run of a single operator. For "a AND b OR c", the OR node's first child is
     * the AND node.
     */
    private final Kind kind;

    public CompoundPredicate(Kind kind) {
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
