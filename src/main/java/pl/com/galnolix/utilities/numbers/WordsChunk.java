/*
 * Carries one group's words; the constructor discards the order code.
 */
package pl.com.galnolix.utilities.numbers;

class WordsChunk {
    String words;

    public WordsChunk(String _words, int orderCode) {
        this.words = _words;
    }
}
