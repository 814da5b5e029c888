package app.text.segmentation;

import com.ibm.icu.impl.Assert;
import com.ibm.icu.impl.ICUBinary;
import com.ibm.icu.impl.ICUResourceBundle;
import com.ibm.icu.util.UResourceBundle;

import app.util.JsonHelper;

import java.io.IOException;
import java.nio.ByteBuffer;

// this class is an abstract factory used for loading dictionaries and constructing
// appropriate JsonHelper instances for word segmentation
public abstract class BreakEngineFactory {

    /**
     * This method is for loading dictionaries
     *
     * @param dictionaryFileName the dictionary key looked up in the break iterator resource bundle
     * @return the engine for the dictionary's trie type, or null for an unknown type
     */
    // this is the factory method
    public static JsonHelper loadDictionary(String dictionaryFileName) throws IOException {
        // The bundle maps the dictionary key to a file name, which is then loaded from the brkitr
        // data path.
        UResourceBundle uResourceBundle = UResourceBundle.getBundleInstance("com/ibm/icu/impl/data/icudata/brkitr");
        ICUResourceBundle warningNag = (ICUResourceBundle) uResourceBundle;
        String dictionariesResource = warningNag.
                getStringWithFallback("dictionaries/".concat(dictionaryFileName));
        String dicrionaryFileNamePrepocessed = "brkitr/" + dictionariesResource;
        ByteBuffer asset = ICUBinary.getRequiredData(dicrionaryFileNamePrepocessed);
        int MAGIC_NO = 0x44696374;
        // The header is checked against this data format value before any field is read.
        ICUBinary.readHeader(asset, MAGIC_NO, null);

        // Eight 4-byte ints make the 32-byte minimum header; any larger header is skipped so that
        // the trie data follows.
        int[] dataHeader = new int[8];
        for (int i = 0; i < dataHeader.length; i++) {
            dataHeader[i] = asset.getInt();
        }
        int headerSize = dataHeader[0];
        // Assert: the header size is at least 32
        Assert.assrt(headerSize >= 32);
        if (headerSize > 32) {
            ICUBinary.skipBytes(asset, headerSize - 32);
        }
        int bit = dataHeader[4] & 7;
        // Field 3 marks the end of the trie data. Example: field 3 = 1032 with a 32-byte header
        // gives 1000 data bytes, or 500 chars for a char trie.
        int dataSize = dataHeader[3] - headerSize;
        // the low three bits of header field 4 select the trie type
        if (bit == DictionaryHeaderType.TRIE) {
            // Field 5 carries both the code point base and the type bits that the byte engine
            // asserts.
            int codePointBase = dataHeader[5];
            byte[] trieData = new byte[dataSize];
            asset.get(trieData);
            return new ByteTrieBreakEngine(trieData, codePointBase);
        } else if (bit == DictionaryHeaderType.UTRIE) {
            // Assert: char trie data has an even number of bytes.
            Assert.assrt(dataSize % 2 == 0);
            int size = dataSize / 2;
            // read the trie data as a string of dataSize / 2 chars.
            String trieData = ICUBinary.getString(asset, size, dataSize & 1);
            // new char trie
            CharTrieBreakEngine charTrie = new CharTrieBreakEngine();
            charTrie.trieData = trieData;
            return charTrie;
        } else {
            // An unknown trie type gives null, so callers must check for it.
            return null;
        }
    }

    private static abstract class DictionaryHeaderType {
        private static final int TRIE = 0x00;
        private static final int UTRIE = 0x01;
    }
}
