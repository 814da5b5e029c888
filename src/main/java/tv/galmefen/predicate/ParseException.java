package tv.galmefen.predicate;

/**
 * Thrown when a predicate string does not follow the predicate grammar.
 */
public class ParseException extends Exception {

    public ParseException(String message) {
        // The parser's messages end with the position and the whole input.
        super(message);
    }
}
