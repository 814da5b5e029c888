/*
 * Splits the range start to end of a CharacterIterator into units, appending each unit's start
 * index to offsets and its vocabulary id to ids. Mode 0 uses single chars, and any other mode uses
 * ICU grapheme-cluster boundaries. A unit missing from the vocabulary gets the map's size as its
 * id.
 */
package app.text.segmentation;

import com.ibm.icu.text.BreakIterator;

import app.dispatch.Segmenter;

import java.text.CharacterIterator;
import java.util.ArrayList;
import java.util.Map;

public final class TextSegmenter extends Segmenter {
    public final int mode;

    public TextSegmenter(Map<String, Integer> characterMap, int mode) {
        super(characterMap);
        this.mode = mode;
    }

    @Override
    public final void segment(CharacterIterator text, int start, int end, ArrayList<Integer> offsets, ArrayList<Integer> ids) {
        switch (mode) {
            case 0: {
                text.setIndex(start);
                // With vocabulary {a=0, b=1} and text abc from 0 to 3, offsets become [0,1,2] and
                // ids [0,1,2], where c takes the size 2.
                for (char next = text.current(); next != CharacterIterator.DONE && text.getIndex() < end; next = text.next()) {
                    offsets.add(text.getIndex());
                    String nextCharacter = String.valueOf(next);
                    Map<String, Integer> vocabulary = (Map<String, Integer>) this.vocabulary;
                    Integer idValue = vocabulary.get(nextCharacter);
                    int addedId = idValue == null ? vocabulary.size() : idValue;
                    ids.add(addedId);
                }
                break;
            }
            default: {
                var wordIterator = BreakIterator.getCharacterInstance();
                wordIterator.setText(text);
                // isBoundary moves the iterator to start, or to the next boundary when start falls
                // inside a cluster, so current() gives the first cluster start.
                wordIterator.isBoundary(start);
                int wordStart = wordIterator.current();
                // A cluster that would end past end stops the loop, so a trailing partial cluster
                // is dropped.
                for (int wordEnd = wordIterator.next(); wordEnd != BreakIterator.DONE && wordEnd <= end; wordStart = wordEnd, wordEnd = wordIterator.next()) {
                    offsets.add(wordStart);
                    var currentChunk = new StringBuilder();
                    // The index is saved here and restored after the walk, so the text's position
                    // is unchanged by extraction.
                    var currentIndex = text.getIndex();
                    text.setIndex(wordStart);
                    var character = text.current();
                    while (character != CharacterIterator.DONE && text.getIndex() < wordEnd) {
                        currentChunk.append(character);
                        character = text.next();
                    }
                    text.setIndex(currentIndex);
                    var wordFound = currentChunk.toString();
                    Map<String, Integer> vocabulary = (Map<String, Integer>) this.vocabulary;
                    var wordIdValue = vocabulary.get(wordFound);
                    int addedId = wordIdValue == null ? vocabulary.size() : wordIdValue;
                    ids.add(addedId);
                }
                break;
            }
        }
    }
}
