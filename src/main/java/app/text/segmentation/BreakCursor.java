/*
 * Caches dictionary break candidates for one start position and steps back through them.
 * computeBreaks runs the engine only when the iterator's index differs from the cached start, and
 * leaves the iterator at the longest match. moveToPrevious then walks toward shorter matches,
 * while getCurrentOffset returns to the longest.
 */
package app.text.segmentation;

import app.util.JsonHelper;

import java.text.CharacterIterator;

public final class BreakCursor {
    public final int[] offsets = new int[20];
    public final int[] outCounts = new int[1];
    /**
     * Starts at -1 so the first computeBreaks call always runs the engine.
     */
    public int baseIndex = -1;
    public int currentIndex;
    public int consumed;
    public int remaining;

    public BreakCursor() {}

    public final int getCurrentOffset(CharacterIterator characterIterator) {
        int index = baseIndex + offsets[currentIndex];
        characterIterator.setIndex(index);
        return offsets[currentIndex];
    }

    /**
     * With offsets {2,4,5}, computeBreaks leaves the iterator at start+5. Successive calls move it
     * to start+4, then start+2, then return false.
     */
    public final boolean moveToPrevious(CharacterIterator characterIterator) {
        if (remaining > 0) {
            --remaining;
            int index = baseIndex + offsets[remaining];
            characterIterator.setIndex(index);
            return true;
        }
        return false;
    }

    public final int computeBreaks(CharacterIterator text, JsonHelper engine, int limit) {
        int startPos = text.getIndex();
        if (startPos != baseIndex) {
            baseIndex = startPos;
            int[] localOffsets = offsets;
            int capacity = localOffsets.length;
            consumed = engine.findBreaks(text, limit - startPos,
                    localOffsets, outCounts, capacity, null);
            if (outCounts[0] <= 0) {
                text.setIndex(startPos);
            }
        }
        if (outCounts[0] > 0) {
            text.setIndex(startPos + offsets[outCounts[0] - 1]);
        }
        int result = outCounts[0];
        currentIndex = outCounts[0] - 1;
        remaining = currentIndex;
        return result;
    }
}
