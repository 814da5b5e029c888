/*
 * Gives rule-based number formatting lenient matching by comparing strings on collation primary
 * weights only. Collation elements whose primary order is zero are skipped on both sides, so two
 * texts match when their primary weights agree in sequence. prefixLength does the core matching,
 * findText slides it along a string, and allIgnorable reports whether a string has no element with
 * a nonzero primary weight.
 */
package collation;

import com.ibm.icu.text.CollationElementIterator;
import com.ibm.icu.text.RbnfLenientScanner;
import com.ibm.icu.text.RuleBasedCollator;

public final class CollationLenientScanner implements RbnfLenientScanner {

    public final RuleBasedCollator collator;
    
    public CollationLenientScanner(RuleBasedCollator collator) {
        this.collator = collator;
    }
    
    @Override
    public boolean allIgnorable(String s) {
        CollationElementIterator iter = collator.getCollationElementIterator(s);
        int o = iter.next();
        while (o != CollationElementIterator.NULLORDER && CollationElementIterator.primaryOrder(o) == 0) {
            o = iter.next();
        }
        // An empty string yields NULLORDER straight away, so it counts as all ignorable.
        return o == CollationElementIterator.NULLORDER;
    }

    @Override
    public int[] findText(String str, String key, int startingAt) {
        // Tries each start index in turn and returns the first pair of index and matched length
        // with a nonzero length; the pair -1, 0 means no match was found.
        for (int i = startingAt; i < str.length(); ++i) {
            int n = prefixLength(str.substring(i), key);
            if (n != 0) {
                return new int[] {i, n};
            }
        }
        return new int[] {-1, 0};
    }

    @Override
    public int prefixLength(String str, String prefix) {
        CollationElementIterator stri = collator.getCollationElementIterator(str);
        CollationElementIterator prei = collator.getCollationElementIterator(prefix);
        int stro = stri.next();
        int preo = prei.next();
        while (preo != CollationElementIterator.NULLORDER) {
            while (CollationElementIterator.primaryOrder(stro) == 0 && stro != CollationElementIterator.NULLORDER) {
                stro = stri.next();
            }
            while (CollationElementIterator.primaryOrder(preo) == 0 && preo != CollationElementIterator.NULLORDER) {
                preo = prei.next();
            }
            // Checked after skipping, so a prefix that ends in zero-primary elements still counts
            // as fully matched.
            if (preo == CollationElementIterator.NULLORDER) {
                // done
                break;
            }
            if (stro == CollationElementIterator.NULLORDER) {
                // ran out of strings to match
                return 0;
            }
            if (CollationElementIterator.primaryOrder(stro) != CollationElementIterator.primaryOrder(preo)) {
                return 0;
            }
            stro = stri.next();
            preo = prei.next();
        }
        // getOffset points past the element already read into stro; if that element is not end of
        // text it was never matched, so one is subtracted. Example: prefix "a" against "ab" leaves
        // "b" in stro at offset 2, giving 1.
        int result = stri.getOffset();
        if (stro != CollationElementIterator.NULLORDER) {
            return result - 1;
        }
        return result;
    }

}
