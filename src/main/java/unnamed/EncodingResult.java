package unnamed;

/**
 * Wynik kodowania BarcodeEncoder: moduły kodu upakowane po 8 w bajcie (najstarszy bit pierwszy)
 * oraz odcinki kodu z ich opisem tekstowym.
 */
class EncodingResult {

    /** Odcinek kodu: zakres modułów [start, end] i tekst wypisywany pod nim. */
    static class Segment {
        int start;
        int end;
        String text = "";
    }

    byte[] bits = new byte[256];
    int bitCount;
    Segment[] segments = new Segment[8];
    int segmentCount;
    int labelMode;
    int frameWidth;

    EncodingResult() {
        for (int i = 0; i < segments.length; i++) {
            segments[i] = new Segment();
        }
    }
}
