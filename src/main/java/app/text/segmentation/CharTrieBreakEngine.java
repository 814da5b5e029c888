/*
 * Finds every dictionary word starting at the iterator's position by feeding code points one at a
 * time into a CharsTrie over trieData, which must be set first. Each time the prefix read so far
 * is a word, its length in code points is stored in offsets and counted in outCounts[0]. The
 * return value is the number of code points read.
 */
package app.text.segmentation;

import app.util.JsonHelper;

import com.ibm.icu.text.UCharacterIterator;
import com.ibm.icu.util.BytesTrie;
import com.ibm.icu.util.CharsTrie;

import java.text.CharacterIterator;

public final class CharTrieBreakEngine extends JsonHelper {
    public String trieData;

    public CharTrieBreakEngine() {}

    @Override
    public final int findBreaks(CharacterIterator text, int textLength, int[] offsets, int[] outCounts,
                   int offsetsCapacity, int[] values) {
        int cps = 0;
        UCharacterIterator uCharacterIterator = UCharacterIterator.getInstance(text);
        CharsTrie charsTrie = new CharsTrie(trieData, 0);
        int codePoint = uCharacterIterator.nextCodePoint();
        int lineLen = 0;
        if (codePoint == -1) {
            // Empty input returns 0 without writing outCounts[0], which keeps its earlier value.
            return 0;
        } else {
            BytesTrie.Result searchResult = charsTrie.firstForCodePoint(codePoint);
            ++lineLen;
            while (true) {
                if (!searchResult.hasValue()) {
                    if (searchResult == BytesTrie.Result.NO_MATCH) {
                        break;
                    }
                } else {
                    // Past capacity, matches are no longer recorded but the walk continues.
                    if (cps < offsetsCapacity) {
                        if (values != null) {
                            values[cps] = charsTrie.getValue();
                        }
                        offsets[cps++] = lineLen;
                    }

                    // With words a, ab and abd, the text abc gives offsets {1,2}, outCounts[0]=2
                    // and a return of 3, because c fails to match.
                    if (searchResult == BytesTrie.Result.FINAL_VALUE) {
                        break;
                    }
                }

                if (lineLen >= textLength || (codePoint = uCharacterIterator.nextCodePoint()) == -1) {
                    break;
                }

                ++lineLen;
                searchResult = charsTrie.nextForCodePoint(codePoint);
            }

            outCounts[0] = cps;
            return lineLen;
        }
    }
}
