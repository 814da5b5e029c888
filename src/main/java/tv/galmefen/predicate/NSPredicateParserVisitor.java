package tv.galmefen.predicate;

/**
 * Visitor over the nodes of a parsed predicate. Each node calls back the method for its own type.
 */
public interface NSPredicateParserVisitor {

    /**
     * Fallback for any other node. The specific overloads are chosen because each node's jjtAccept
     * passes itself with its own static type.
     */
    Object visit(SimpleNode node, Object data);

    Object visit(ROOT node, Object data);

    Object visit(CompoundPredicate node, Object data);

    Object visit(ComparisonPredicate node, Object data);

    Object visit(NotPredicate node, Object data);

    Object visit(Op node, Object data);

    Object visit(Identifier node, Object data);

    Object visit(StringValue node, Object data);

    Object visit(IntValue node, Object data);

    Object visit(BoolValue node, Object data);

    Object visit(Array node, Object data);
}
