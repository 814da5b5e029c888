/*
 * Turns a predicate string into a node tree by recursive descent, with one cursor, pos, moving
 * through input. parse calls parseOr, which goes down through parseAnd, parseNot and
 * parseComparison, so OR binds loosest and NOT binds tightest. Each accept helper skips spaces and
 * moves pos past its text only when that text matches, so a failed test consumes nothing but
 * whitespace. A lone operand is returned as it is, so a compound node appears only when it has two
 * or more children. Every error carries the cursor position and the whole input.
 */
package tv.galmefen.predicate;

import java.util.Locale;

/**
 * Recursive-descent parser for the predicate format, for example
 * {@code region IN {"US", "CA"} AND NOT locale == "he"}. Builds the node tree under a ROOT.
 * <p/>
 * Grammar (keywords are case-insensitive):
 * <pre>
 * predicate  := or
 * or         := and (("OR" | "||") and)*
 * and        := not (("AND" | "&&") not)*
 * not        := ("NOT" | "!") not | "(" or ")" | comparison
 * comparison := identifier op value
 * op         := "==" | "=" | "!=" | "<>" | "<" | "<=" | "=<" | ">" | ">=" | "=>"
 *               | "IN" | "CONTAINS" | "BEGINSWITH"
 * value      := string | integer | "YES" | "NO" | "TRUE" | "FALSE" | "{" [value ("," value)*] "}"
 * </pre>
 */
final class NSPredicateParser {
    private final String input;
    /**
     * Index of the next unread character. Every read method advances it, and error reports it.
     */
    private int pos = 0;

    private NSPredicateParser(String input) {
        this.input = input;
    }

    static ROOT parse(String predicate) throws ParseException {
        if (predicate == null) {
            throw new ParseException("null predicate");
        }
        NSPredicateParser parser = new NSPredicateParser(predicate);
        ROOT root = new ROOT();
        // After the whole expression is parsed, only whitespace may remain. For example, "a == 1
        // b" stops after 1, because "b" is neither AND nor OR, and then fails with unexpected
        // text.
        root.jjtAddChild(parser.parseOr());
        parser.skipSpaces();
        if (parser.pos < parser.input.length()) {
            throw parser.error("unexpected text");
        }
        return root;
    }

    private SimpleNode parseOr() throws ParseException {
        SimpleNode first = parseAnd();
        // With no OR after the first operand, that operand is returned itself, so "a == 1" yields
        // a ComparisonPredicate rather than a compound node with one child.
        if (!acceptKeywordOrSymbol("OR", "||")) {
            return first;
        }
        CompoundPredicate node = new CompoundPredicate(CompoundPredicate.Kind.OR);
        node.jjtAddChild(first);
        // Chains stay flat: "a == 1 OR b == 2 OR c == 3" gives one OR node with three children.
        do {
            node.jjtAddChild(parseAnd());
        } while (acceptKeywordOrSymbol("OR", "||"));
        return node;
    }

    private SimpleNode parseAnd() throws ParseException {
        SimpleNode first = parseNot();
        if (!acceptKeywordOrSymbol("AND", "&&")) {
            return first;
        }
        CompoundPredicate node = new CompoundPredicate(CompoundPredicate.Kind.AND);
        node.jjtAddChild(first);
        do {
            node.jjtAddChild(parseNot());
        } while (acceptKeywordOrSymbol("AND", "&&"));
        return node;
    }

    private SimpleNode parseNot() throws ParseException {
        skipSpaces();
        // NOT recurses into parseNot, so "NOT NOT a == 1" nests two NotPredicates. Keyword
        // matching ignores case.
        if (acceptKeyword("NOT") || acceptNotSymbol()) {
            NotPredicate node = new NotPredicate();
            node.jjtAddChild(parseNot());
            return node;
        }
        // A group in parentheses starts again at parseOr, so in "(a == 1 OR b == 2) AND c == 3"
        // the OR sits under the AND. The parentheses add no node of their own.
        if (acceptSymbol("(")) {
            SimpleNode inner = parseOr();
            if (!acceptSymbol(")")) {
                throw error("')' expected");
            }
            return inner;
        }
        return parseComparison();
    }

    private SimpleNode parseComparison() throws ParseException {
        ComparisonPredicate node = new ComparisonPredicate();
        String name = readWord();
        // Keywords cannot be identifiers, in any case: "in == 1" fails here.
        if (name == null || isKeyword(name)) {
            throw error("identifier expected");
        }
        node.jjtAddChild(new Identifier(name));
        node.jjtAddChild(parseOp());
        node.jjtAddChild(parseValue());
        return node;
    }

    private Op parseOp() throws ParseException {
        skipSpaces();
        // Longer symbols are tried before their prefixes.
        if (acceptSymbol("==")) return new Op(Op.Kind.EQ);
        if (acceptSymbol("!=") || acceptSymbol("<>")) return new Op(Op.Kind.NE);
        if (acceptSymbol("<=") || acceptSymbol("=<")) return new Op(Op.Kind.LE);
        if (acceptSymbol(">=") || acceptSymbol("=>")) return new Op(Op.Kind.GE);
        // Reached only after "==", "<=", "=<", ">=" and "=>" failed to match, so a lone "=" is EQ.
        if (acceptSymbol("=")) return new Op(Op.Kind.EQ);
        if (acceptSymbol("<")) return new Op(Op.Kind.LT);
        if (acceptSymbol(">")) return new Op(Op.Kind.GT);
        // readWord reads the whole word before comparing, so "INSIDE" does not match IN.
        if (acceptKeyword("IN")) return new Op(Op.Kind.IN);
        if (acceptKeyword("CONTAINS")) return new Op(Op.Kind.CONTAINS);
        if (acceptKeyword("BEGINSWITH")) return new Op(Op.Kind.BEGINSWITH);
        throw error("operator expected");
    }

    private SimpleNode parseValue() throws ParseException {
        skipSpaces();
        if (pos >= input.length()) {
            throw error("value expected");
        }
        char c = input.charAt(pos);
        // Either quote may open a string, and only the same quote closes it, so an apostrophe can
        // sit inside double quotes.
        if (c == '"' || c == '\'') {
            return new StringValue(readString(c));
        }
        // A minus sign starts a number. A "-" with no digits after it reaches Integer.valueOf as
        // "-" and fails as a bad number.
        if (c == '-' || Character.isDigit(c)) {
            return new IntValue(readInt());
        }
        if (acceptSymbol("{")) {
            Array array = new Array();
            // "{}" gives an Array with no children, which the builder turns into an empty list.
            if (acceptSymbol("}")) {
                return array;
            }
            do {
                // Each element goes back through parseValue, so arrays may nest and may mix types,
                // as in {1, "a", YES}.
                array.jjtAddChild(parseValue());
            } while (acceptSymbol(","));
            if (!acceptSymbol("}")) {
                throw error("'}' expected");
            }
            return array;
        }
        // Boolean words come last, after the first character has ruled out a string, a number and
        // an array.
        if (acceptKeyword("YES") || acceptKeyword("TRUE")) {
            return new BoolValue(Boolean.TRUE);
        }
        if (acceptKeyword("NO") || acceptKeyword("FALSE")) {
            return new BoolValue(Boolean.FALSE);
        }
        throw error("value expected");
    }

    private String readString(char quote) throws ParseException {
        StringBuilder sb = new StringBuilder();
        pos++; // opening quote
        while (pos < input.length()) {
            char c = input.charAt(pos++);
            if (c == quote) {
                return sb.toString();
            }
            // A backslash takes the next character. \n and \t become newline and tab, and any
            // other character, such as a quote or a backslash, stands for itself. A backslash at
            // the very end of input is kept as is, and the string then fails as unterminated.
            if (c == '\\' && pos < input.length()) {
                char e = input.charAt(pos++);
                switch (e) {
                    case 'n':
                        sb.append('\n');
                        break;
                    case 't':
                        sb.append('\t');
                        break;
                    default:
                        sb.append(e);
                }
            } else {
                sb.append(c);
            }
        }
        // Reached when input ends before the closing quote.
        throw error("unterminated string");
    }

    private Integer readInt() throws ParseException {
        int start = pos;
        if (input.charAt(pos) == '-') {
            pos++;
        }
        while (pos < input.length() && Character.isDigit(input.charAt(pos))) {
            pos++;
        }
        try {
            // Values beyond int range, such as 3000000000, make Integer.valueOf throw, and that
            // becomes a bad number error quoting the digits.
            return Integer.valueOf(input.substring(start, pos));
        } catch (NumberFormatException e) {
            throw error("bad number '" + input.substring(start, pos) + "'");
        }
    }

    /**
     * Reads an identifier-like word at the current position, or returns null if there is none.
     */
    private String readWord() {
        skipSpaces();
        int start = pos;
        // A word starts with a letter or an underscore and goes on with letters, digits or
        // underscores, so "_x1" is one word and "1x" gives null.
        if (pos < input.length() && isWordStart(input.charAt(pos))) {
            pos++;
            while (pos < input.length() && isWordPart(input.charAt(pos))) {
                pos++;
            }
            return input.substring(start, pos);
        }
        return null;
    }

    private boolean acceptKeywordOrSymbol(String keyword, String symbol) {
        skipSpaces();
        return acceptKeyword(keyword) || acceptSymbol(symbol);
    }

    private boolean acceptKeyword(String keyword) {
        skipSpaces();
        int start = pos;
        String word = readWord();
        if (word != null && word.toUpperCase(Locale.US).equals(keyword)) {
            return true;
        }
        // A failed match rewinds to the start of the word, so the same word can still be read as
        // an identifier or tried against another keyword.
        pos = start;
        return false;
    }

    private boolean acceptSymbol(String symbol) {
        skipSpaces();
        if (input.startsWith(symbol, pos)) {
            pos += symbol.length();
            return true;
        }
        return false;
    }

    /**
     * "!" negates only when it is not the start of "!=".
     */
    private boolean acceptNotSymbol() {
        // Skips no spaces itself, because parseNot has already skipped them.
        if (input.startsWith("!", pos) && !input.startsWith("!=", pos)) {
            pos++;
            return true;
        }
        return false;
    }

    private void skipSpaces() {
        while (pos < input.length() && Character.isWhitespace(input.charAt(pos))) {
            pos++;
        }
    }

    private static boolean isWordStart(char c) {
        return Character.isLetter(c) || c == '_';
    }

    private static boolean isWordPart(char c) {
        return Character.isLetterOrDigit(c) || c == '_';
    }

    /**
     * Words used as joiners, operators or booleans. parseComparison rejects them as identifiers.
     */
    private static boolean isKeyword(String word) {
        switch (word.toUpperCase(Locale.US)) {
            case "AND":
            case "OR":
            case "NOT":
            case "IN":
            case "CONTAINS":
            case "BEGINSWITH":
            case "YES":
            case "NO":
            case "TRUE":
            case "FALSE":
                return true;
            default:
                return false;
        }
    }

    private ParseException error(String message) {
        // Returned rather than thrown, so callers write throw error(...) and the compiler treats
        // the branch as ended.
        return new ParseException(message + " at position " + pos + " in \"" + input + "\"");
    }
}
