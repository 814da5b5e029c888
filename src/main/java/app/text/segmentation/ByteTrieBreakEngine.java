package app.text.segmentation;

import app.util.JsonHelper;

import com.ibm.icu.impl.Assert;
import com.ibm.icu.text.UCharacterIterator;
import com.ibm.icu.util.BytesTrie;

import java.text.CharacterIterator;

/**
 * Dictionary matcher over a byte trie. Each code point is mapped to one byte relative to
 * codePointBase before it is looked up.
 */
public final class ByteTrieBreakEngine extends JsonHelper {
    public final byte[] trieData;
    public final int codePointBase;

    public ByteTrieBreakEngine(byte[] trieData, int codePointBase) {
        this.trieData = trieData;
        // the type stored in the bits above the code point base must be 1
        Assert.assrt((codePointBase & 0x7f000000) == 0x01 << 24);
        this.codePointBase = codePointBase;
    }

    @Override
    public final int findBreaks(CharacterIterator text, int textLength, int[] offsets, int[] outCounts,
                   int offsetsCapacity, int[] values) {
        int numBreaks = 0;
        UCharacterIterator uCharacterIterator = UCharacterIterator.getInstance(text);
        BytesTrie bytesTrie = new BytesTrie(trieData, 0);
        int codePoint = uCharacterIterator.nextCodePoint();
        int lineLen = 0;
        if (codePoint == -1) {
            return 0;
        }
        // An unmapped code point becomes -1 and is passed to the trie unchanged.
        int trieValue = toTrieValue(codePoint);
        BytesTrie.Result searchResult = bytesTrie.first(trieValue);
        lineLen += 1;
        while (true) {
            if (!searchResult.hasValue()) {
                if (searchResult == BytesTrie.Result.NO_MATCH) {
                    break;
                }
            } else {
                // as long as the offset capacity is not exceeded, the match is recorded.
                if (numBreaks < offsetsCapacity) {
                    if (values != null) {
                        // When values is given, it must hold at least offsetsCapacity entries,
                        // like offsets.
                        values[numBreaks] = bytesTrie.getValue();
                    }
                    // the current line length is stored at the index of this match,
                    // then the number of breaks is increased.
                    offsets[numBreaks++] = lineLen;
                }
                    /*
                        a final value means the trie has reached a terminal node,
                        so no longer word can match.
                    */
                if (searchResult == BytesTrie.Result.FINAL_VALUE) {
                    break;
                }
            }
                /*
                stop at the length limit or at the end of the text,
                otherwise read the next code point from the uCharacterIterator.
                 */
            if (lineLen >= textLength || (codePoint = uCharacterIterator.nextCodePoint()) == -1) {
                break;
            }
            lineLen += 1;
            trieValue = toTrieValue(codePoint);
            searchResult = bytesTrie.next(trieValue);
        }
        // Matches beyond offsetsCapacity are not stored or counted, so the count never exceeds the
        // capacity.
        outCounts[0] = numBreaks;
        // Returns the number of code points read. This can exceed the last recorded offset when a
        // prefix kept matching without a value.
        return lineLen;
    }

    /**
     * Example: if the low 21 bits of codePointBase are 0x0E00, then 0x0E05 maps to 5 and 0x0F00
     * maps to -1, since 0x100 exceeds 0xfd.
     */
    public final int toTrieValue(int codePoint) {
        // These two code points take the top byte values, 0xfe and 0xff, which the offset range 0
        // to 0xfd never produces.
        if (codePoint == 0x200d) {
            return 0xff;
        } else if (codePoint == 0x200c) {
            return 0xfe;
        } else {
            int offset = codePoint - (codePointBase & 0x1fffff);
            if (offset < 0 || 0xfd < offset) {
                return -1;
            }
            return offset;
        }
    }
}
