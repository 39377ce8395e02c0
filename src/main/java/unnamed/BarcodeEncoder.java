/*
 * Turns a barcode type and a text into a row of stripe modules, packed eight to a byte, plus text
 * segments that each carry the module range they label. The constructor runs encode, which copies
 * the text into a zero-terminated byte buffer, checks it with validateInput and appends a check
 * digit with appendCheckDigit. It then switches on the type and writes modules through setBit,
 * using the shared bitIndex cursor, into r.bits. getCount, getCountAt and getLabel only read the
 * stored result. Most steps work on C-style zero-terminated byte arrays through small helpers such
 * as cStringLength and reverseBytes. The Code 128 path passes its state between chooseStartCode
 * and the per-set encoders in the fields i and codeSet.
 */
package unnamed;

/**
 * An instance encodes once, in its constructor, and afterwards only answers queries about that
 * result, so a new text needs a new instance.
 */
class BarcodeEncoder implements BarcodeSource {
    /**
     * Result that encode fills: the packed modules in bits, their number in bitCount, and the
     * labeled segments. The getters read only bitCount, bits, segmentCount and segments.
     */
    private unnamed.EncodingResult r = new unnamed.EncodingResult();
    /**
     * Indexed directly by character code, so 100 slots reach 'Z' (90). initCode39Table fills only
     * the characters that appendCode39Char accepts; every other slot stays null.
     */
    private String code39Table[] = new String[100];
    /**
     * Indexed by character code up to 'd' (100), which is why it has 101 slots. initCode93Table
     * fills only the characters that appendCode93Char accepts.
     */
    private String code93Table[] = new String[101];
    /**
     * Current Code 128 character set, 'A', 'B' or 'C'. chooseStartCode sets it, encodeSetA/B/C
     * change it whenever they emit a switch value, and the loop in encodeCode128Values dispatches
     * on it.
     */
    private char codeSet;
    /**
     * Shared by encodeSetA, encodeSetB and encodeSetC, which advance it past the characters they
     * consume. encodeCode128Values sets it to 0 after chooseStartCode, which uses its own local
     * counter.
     */
    private int i;   // biezaca pozycja w danych wejsciowych przy kodowaniu Code 128
    /**
     * Write cursors owned by this instance. setBit and the append helpers advance them.
     */
    private int byteIndex = 0;
    /**
     * Number of the next module to write. encode resets it to 0 before drawing, every append
     * helper post-increments it, and its final value is stored as bitCount.
     */
    private int bitIndex = 0;

    /**
     * encode returns 0 on success and -1 when a check rejects the input; any other result becomes
     * a checked Exception that carries the code.
     */
    BarcodeEncoder(unnamed.BarcodeType3 type, String text) throws Exception {
        int funcResult;
        try {
            funcResult = encode(type, text, this.r, "");
            if(funcResult != 0){
                throw new Exception("Funkcja codify zwróciła: " + funcResult);
            }
        }
        catch (RuntimeException exception) {
            // Runtime failures inside encode are rethrown as a checked Exception. For example, a
            // text longer than 30 characters overflows the 31-byte data buffer in copyCString and
            // lands here.
            throw new Exception(exception.getMessage(), exception);
        }
    }

    @Override
    public int getCount() {
        return this.r.bitCount;
    }

    @Override
    public int getCountAt(int i) throws Exception {
        int k;

        if (i < 0 || i >= this.r.bitCount) {
            throw new Exception("Stripe number out of range");
        }
        // Modules are stored most significant bit first, the same way setBit writes them. Module
        // 10, for example, lives in byte 1 with k = 7 - 2 = 5, the same mask index setBit used
        // when it wrote that module. k is always 0 to 7, and toUnsigned widens the byte without
        // sign extension before the mask test.
        k = 7 - i % 8;
        if ((toUnsigned(this.r.bits[i / 8]) & unnamed.BarcodeTables.bitMasks[k % 8]) != 0) {
            return 1;
        }
        return 0;
    }

    /**
     * Copies the text of the first segmentCount segments in order. Segments beyond that count,
     * such as the spare texts the UPC-E path sets, are left out.
     */
    String[] getSegmentTexts() {
        String[] segments = new String[r.segmentCount];
        for(int i = 0; i < r.segmentCount; i++)
            segments[i] = r.segments[i].text;
        return segments;

    }

    /**
     * Joins the segment texts with no separator. For EAN-13 this gives the lone first digit, then
     * six digits, then six more, which together read back as the full 13-digit string.
     */
    @Override
    public String getLabel() {
        String[] segments = getSegmentTexts();
        String label = "";
        for(int i = 0; i<segments.length; i++){
            label += segments[i];
        }
        return label;
    }

    /**
     * Rewrites each input character as one or two characters that appendCode39Char accepts.
     * Digits, capitals, '-', '.' and space are copied, lower-case letters become '+' plus the
     * capital, and most symbols become '/' or '%' plus a letter. Any character that no test
     * matches is dropped. The input holds at most 30 characters (the 31-byte data buffer), so the
     * doubled output needs at most 60 bytes plus the terminator, which fits the 61-byte buffer
     * encode passes.
     */
    private void expandToFullAscii(byte in[], byte out[]) {
        int j;
        int k = 0;

        // The length is taken once, so the loop stops at the input's terminator.
        j = cStringLength(in);

        for (int i = 0; i < j; i++) {
            if (in[i] >= '0' && in[i] <= '9') {
                out[k++] = in[i];
            }
            if (in[i] >= 'A' && in[i] <= 'Z') {
                out[k++] = in[i];
            }
            if (in[i] == '$') {
                out[k++] = '/';
                out[k++] = 'D';
            }
            if (in[i] == '%') {
                out[k++] = '/';
                out[k++] = 'E';
            }
            if (in[i] == '+') {
                out[k++] = '/';
                out[k++] = 'K';
            }
            if (in[i] == '-') {
                out[k++] = '-';
            }
            if (in[i] == '.') {
                out[k++] = '.';
            }
            if (in[i] == '/') {
                out[k++] = '/';
                out[k++] = 'O';
            }
            if (in[i] == ' ') {
                out[k++] = ' ';
            }
            // Each test is independent rather than part of an else chain, but no byte matches two
            // of them, so each input character yields one expansion at most.
            if (in[i] >= 'a' && in[i] <= 'z') {
                out[k++] = '+';
                out[k++] = (byte) Character.toUpperCase(in[i]);
            }
            if (in[i] == '!') {
                out[k++] = '/';
                out[k++] = 'A';
            }
            if (in[i] == '"') {
                out[k++] = '/';
                out[k++] = 'B';
            }
            if (in[i] == '#') {
                out[k++] = '/';
                out[k++] = 'C';
            }
            if (in[i] == '&') {
                out[k++] = '/';
                out[k++] = 'F';
            }
            if (in[i] == '\'') {
                out[k++] = '/';
                out[k++] = 'G';
            }
            if (in[i] == '(') {
                out[k++] = '/';
                out[k++] = 'H';
            }
            if (in[i] == ')') {
                out[k++] = '/';
                out[k++] = 'I';
            }
            if (in[i] == '*') {
                out[k++] = '/';
                out[k++] = 'J';
            }
            if (in[i] == ',') {
                out[k++] = '/';
                out[k++] = 'L';
            }
            if (in[i] == ':') {
                out[k++] = '/';
                out[k++] = 'Z';
            }
            if (in[i] == ';') {
                out[k++] = '%';
                out[k++] = 'F';
            }
            if (in[i] == '<') {
                out[k++] = '%';
                out[k++] = 'G';
            }
            if (in[i] == '=') {
                out[k++] = '%';
                out[k++] = 'H';
            }
            if (in[i] == '>') {
                out[k++] = '%';
                out[k++] = 'I';
            }
            if (in[i] == '?') {
                out[k++] = '%';
                out[k++] = 'J';
            }
            if (in[i] == '@') {
                out[k++] = '%';
                out[k++] = 'V';
            }
            if (in[i] == '[') {
                out[k++] = '%';
                out[k++] = 'K';
            }
            if (in[i] == '\\') {
                out[k++] = '%';
                out[k++] = 'L';
            }
            if (in[i] == ']') {
                out[k++] = '%';
                out[k++] = 'M';
            }
            if (in[i] == '^') {
                out[k++] = '%';
                out[k++] = 'N';
            }
            if (in[i] == '_') {
                out[k++] = '%';
                out[k++] = 'O';
            }
            if (in[i] == '`') {
                out[k++] = '%';
                out[k++] = 'W';
            }
            if (in[i] == '{') {
                out[k++] = '%';
                out[k++] = 'P';
            }
            if (in[i] == '|') {
                out[k++] = '%';
                out[k++] = 'Q';
            }
            if (in[i] == '}') {
                out[k++] = '%';
                out[k++] = 'R';
            }
            if (in[i] == '~') {
                out[k++] = '%';
                out[k++] = 'S';
            }
        }

        // Terminates the output so cStringLength in encode finds its end.
        out[k] = 0;
    }

    /**
     * Maps each character to its value 0..46 for the mod-47 check sums: digits 0-9, letters 10-35
     * (lower case as upper case), then the listed symbols. Unlisted characters keep the value 0,
     * which is the same as '0'.
     */
    private byte[] toCharValues(byte[] in) {
        int i;
        // The buffer is exactly the text length, with no terminator, and toCharValues is built for
        // callers that copy a known count, as the Code 93 path copies expected bytes.
        byte[] buffer = new byte[cStringLength(in)];
        for (i = 0; i < cStringLength(in); i++) {
            // Upper-casing first lets 'a' and 'A' both become 10.
            char c = Character.toUpperCase((char) in[i]);
            if (c >= '0' && c <= '9') {
                buffer[i] = (byte) (c - '0');
            }
            if (c >= 'A' && c <= 'Z') {
                buffer[i] = (byte) (c - 'A' + 10);
            }
            if (c == '-') {
                buffer[i] = 36;
            }
            if (c == '.') {
                buffer[i] = 37;
            }
            if (c == ' ') {
                buffer[i] = 38;
            }
            if (c == '$') {
                buffer[i] = 39;
            }
            if (c == '/') {
                buffer[i] = 40;
            }
            if (c == '+') {
                buffer[i] = 41;
            }
            if (c == '%') {
                buffer[i] = 42;
            }
            if (c == '@') {
                buffer[i] = 43;
            }
            if (c == '^') {
                buffer[i] = 44;
            }
            if (c == '~') {
                buffer[i] = 45;
            }
            if (c == '#') {
                buffer[i] = 46;
            }
        }
        return buffer;
    }

    /**
     * Maps an ASCII byte to its Code 128 set A value: space gives 0, 33 to 95 give value - 32 (so
     * '!' gives 1), and control codes 0 to 31 give value + 64 (so tab, 9, gives 73). Anything
     * else, including negative bytes above 127, gives 0, the same value as space.
     */
    private byte toCodeASetValue(byte value) {
        if (value == 32) {
            return 0;
        } else if (value >= 33 && value <= 95) {
            return (byte) (value - 32);
        } else if (value >= 0 && value <= 31) {
            return (byte) (value + 64);
        } else {
            return 0;
        }
    }

    /**
     * Maps a byte to its set B value: 32 to 126 give value - 32, so 'a' (97) gives 65. Control
     * codes and bytes above 126 fall back to 0.
     */
    private byte toCodeBSetValue(byte value) {
        if (value == 32) {
            return 0;
        } else if (value >= 33 && value <= 126) {
            return (byte) (value - 32);
        } else {
            return 0;
        }
    }

    /**
     * Picks the first Code 128 set and returns its start value. Four or more leading digits give
     * set C and 105. Otherwise the earliest control character or lower-case letter decides: a
     * control character gives set A and 103, a lower-case letter gives set B and 104. With
     * neither, set B and 104 are used. For example, "12345X" has five leading digits and starts in
     * C, while "AB\tc" meets the tab first and starts in A.
     */
    private byte chooseStartCode(byte in[]) {
        int i = 0, k = 0, flaga = 0;

        codeSet = 'C';      // wybierz kod C
        while (flaga == 0) {
            // Counts the run of leading digits and stops at the first non-digit or at the end of
            // the text. The index check comes first so the terminator is never tested as a digit.
            if (i < cStringLength(in) && Character.isDigit((char) in[i])) {
                k++;
            } else {
                flaga = 1;
            }
            i++;
        }
        // codeSet was set to 'C' above and stays 'C' only on this branch; both other paths
        // overwrite it.
        if (k >= 4) { // jesli sa conajmniej 4 cyfry wybieramy startowy C
            return 105;
        } else {  // jesli nie ma conajmniej 4 cyfr to sprawdzamy czy jest A czy B
            flaga = 0;
            // Once flaga is set, later characters are ignored, so only the first control character
            // or lower-case letter counts.
            for (int j = 0; j < cStringLength(in); j++) {
                if (flaga == 0) {
                    if ((char) in[j] < ' ') {
                        flaga = 1;
                        codeSet = 'A';
                    } else {
                        if (Character.isLowerCase((char) in[j])) {
                            flaga = 1;
                            codeSet = 'B';
                        }
                    }
                }
            }
        }
        if (flaga == 1) {
            if (codeSet == 'A') {
                return 103;
            } else {
                return 104;
            }
        } else {
            // No deciding character was found, so the text holds only capitals, digits and
            // printable symbols, which set B covers.
            codeSet = 'B';
            return 104;
        }
    }

    /**
     * Writes set A values from this.i onward into out at position j and returns the next free
     * position. It stops early to emit a switch value: 99 with codeSet 'C' before an even digit
     * run of at least four, or 100 with codeSet 'B' before a lower-case letter. A switch leaves
     * this.i unchanged, so the caller's loop resumes in the new set at the same character.
     */
    private int encodeSetA(byte in[], byte out[], int j) {
        int k = 0, length = cStringLength(in);
        do {
            // Digit runs are measured afresh at each character. For "12345" the run is 5, which is
            // odd, so '1' is written in set A; at '2' the run is 4 and the switch to C follows.
            int end = this.i;
            while (end < length && Character.isDigit((char) in[end])) {
                end++;
            }
            k = end - this.i;
            if (k >= 4 && k % 2 == 0) {
                out[j++] = 99;
                codeSet = 'C';
                return j;
            }
            if (Character.isLowerCase((char) in[this.i])) {
                out[j++] = 100;
                codeSet = 'B';
                return j;
            }
            // Only the plain path consumes an input character, which keeps the caller's loop
            // making progress.
            out[j++] = toCodeASetValue(in[this.i++]);
        } while (this.i != length);
        return j;
    }

    /**
     * Mirror of encodeSetA for set B: an even digit run of four or more switches to C with 99, and
     * a control character switches to A with 101. Every other character is written as its set B
     * value.
     */
    private int encodeSetB(byte in[], byte out[], int j) {
        int k = 0, length = cStringLength(in);
        do {
            int end = this.i;
            while (end < length && Character.isDigit((char) in[end])) {
                end++;
            }
            k = end - this.i;
            if (k >= 4 && k % 2 == 0) {
                out[j++] = 99;
                codeSet = 'C';
                return j;
            }
            // Control characters (below space) have no set B value, so they force the switch to A.
            if ((char) in[this.i] < ' ') {
                out[j++] = 101;
                codeSet = 'A';
                return j;
            }
            out[j++] = toCodeBSetValue(in[this.i++]);
        } while (this.i != length);
        return j;
    }

    /**
     * Handles set C at this.i. If fewer than four digits follow and more input comes after them,
     * it switches straight to B. Otherwise it packs digit pairs, then picks the set for whatever
     * follows. For example, the remaining "123" at the end of the text packs "12" as 12, leaves
     * '3' and switches to B, where '3' is written on the next round.
     */
    private int encodeSetC(byte in[], byte out[], int j) {
        int k = 0, l = 0, length = cStringLength(in);
        int end = this.i;
        while (end < length && Character.isDigit((char) in[end])) {
            end++;
        }
        k = end - this.i;
        // When fewer than four digits reach the very end of the text, this test fails and the
        // pairs are still packed, so a trailing odd digit is left for another set.
        if (k < 4 && end < length) {
            out[j++] = 100;
            codeSet = 'B';
            return j;
        }
        // Each pair becomes one value from 0 to 99: "47" gives 4 * 10 + 7 = 47. With an odd run, k
        // / 2 pairs leave the last digit unconsumed.
        for (l = 0; l < k / 2; l++) {
            out[j] = (byte) ((in[this.i++] - 48) * 10);
            out[j++] += in[this.i++] - 48;
        }
        // The digits ran to the end of the text, so no switch is needed.
        if (this.i == length) {
            return j;
        }
        // Scans the rest of the text without consuming it: the first control character leads to
        // set A and the first lower-case letter to set B. If neither appears, B is chosen, because
        // it covers the remaining printable characters.
        int m = this.i;
        while (m < length) {
            if (in[m] < 32) {
                codeSet = 'A';
                out[j++] = 101;
                return j;
            }
            if (Character.isLowerCase((char) in[m])) {
                codeSet = 'B';
                out[j++] = 100;
                return j;
            }
            m++;
        }
        codeSet = 'B';
        out[j++] = 100;
        return j;
    }

    /**
     * Fills out with the Code 128 values: out[0] is the count, out[1] the start value, and the
     * data values follow from out[2]. For "AB" the buffer becomes 3, 104, 33, 34.
     */
    private void encodeCode128Values(byte in[], byte out[]) {
        int j = 1, length = cStringLength(in);

        // chooseStartCode must run before the loop because it sets codeSet, which decides the
        // first branch taken.
        out[j++] = chooseStartCode(in);
        // The field is reset here because the encodeSet methods read and advance it.
        this.i = 0;
        while (this.i < length) {
            switch (codeSet) {
                case 'A':
                    j = encodeSetA(in, out, j);
                    break;
                case 'B':
                    j = encodeSetB(in, out, j);
                    break;
                case 'C':
                    j = encodeSetC(in, out, j);
            }
        }
        // j was one past the last value written, so j - 1 counts the start value and the data
        // values but not the count byte itself.
        out[0] = (byte) (j - 1);
    }

    /**
     * Returns the length the text should have for a type. For fixed-length types this includes the
     * check digit, so UPC-A gives 12 for 11 entered digits plus one computed digit.
     */
    private int expectedLength(unnamed.BarcodeType3 type, byte[] digits) {
        int expected;

        switch (type) {
            case ID_UPC_E2:
                expected = 9;
                break;
            case ID_UPC_E5:
                expected = 12;
                break;
            case ID_UPC_A2:
                expected = 15;
                break;
            case ID_UPC_A5:
                expected = 18;
                break;
            case ID_UPC_A:
                expected = 12;
                break;
            case ID_EAN_13:
                expected = 13;
                break;
            case ID_EAN_8:
                expected = 8;
                break;
            case ID_UPC_E:
                expected = 6;
                break;
            case ID_CIP:
                expected = 7;
                break;
            case ID_MSI:
            case ID_CODOBAR:
            case ID_CODE_39:
            case ID_CODE_93:
            case ID_DELDIST:
            case ID_ITF:
            case ID_5BARS:
            case ID_INDUST:
            case ID_3BARS:
            case ID_DATLOG:
            case ID_BCD:
            case ID_CODE11:
            case ID_INVERT:
            case ID_COMP:
                // Variable-length types report the current zero-terminated length, so calling this
                // again after appendCheckDigit includes the appended digit.
                expected = cStringLength(digits);
                break;
            case ID_CODE_128:
                // For Code 128 the unsigned first byte of the buffer is returned.
                expected = toUnsigned(digits[0]);
                break;
            case ID_CODE_32:
                expected = 6;
                break;
            case ID_CODE_D14:
                expected = 14;
                break;
            case ID_CODE_D16:
                expected = 16;
                break;
            // Types not listed, such as the EAN add-on types and ID_CODE_39FA, get 0.
            default:
                expected = 0;
        }
        return expected;
    }

    /**
     * Checks the characters and length per type and returns -1 to reject. For some fixed-length
     * types it also truncates the buffer in place. Types with no case here pass unchecked.
     */
    private int validateInput(unnamed.BarcodeType3 type, byte[] inputDigits) {
        int i;
        int expected = expectedLength(type, inputDigits);

        switch (type) {
            // Requires six digits, one space, then two digits, nine characters in all. The loop
            // reads all nine positions, so a shorter text fails when the zero terminator sits
            // where a digit or the space is required.
            case ID_UPC_E2:
                if (cStringLength(inputDigits) > 9)
                    return -1;
                // Reading past the terminator stays inside the 31-byte buffer, whose unused bytes
                // are zero.
                for (i = 0; i < 9; i++) {
                    if ((i < 6) && !Character.isDigit(inputDigits[i]))
                        return -1;
                    if ((i == 6) && (inputDigits[i] != ' '))
                        return -1;
                    if ((i > 6) && (i < 9) && !Character.isDigit(inputDigits[i]))
                        return -1;
                }
                break;
            case ID_UPC_E5:
                if (cStringLength(inputDigits) > 12)
                    return -1;
                for (i = 0; i < 12; i++) {
                    if ((i < 6) && !Character.isDigit(inputDigits[i]))
                        return -1;
                    if ((i == 6) && (inputDigits[i] != ' '))
                        return -1;
                    if ((i > 6) && (i < 12) && !Character.isDigit(inputDigits[i]))
                        return -1;
                }
                break;
            // The same layout check for eleven digits, a space and a two-digit add-on, fourteen
            // positions in all.
            case ID_UPC_A2:
                if (cStringLength(inputDigits) > 14)
                    return -1;
                for (i = 0; i < 14; i++) {
                    if ((i < 11) && !Character.isDigit(inputDigits[i]))
                        return -1;
                    if ((i == 11) && (inputDigits[i] != ' '))
                        return -1;
                    if ((i > 11) && (i < 14) && !Character.isDigit(inputDigits[i]))
                        return -1;
                }
                break;
            case ID_UPC_A5:
                if (cStringLength(inputDigits) > 17)
                    return -1;
                for (i = 0; i < 17; i++) {
                    if ((i < 11) && !Character.isDigit(inputDigits[i]))
                        return -1;
                    if ((i == 11) && (inputDigits[i] != ' '))
                        return -1;
                    if ((i > 11) && (i < 17) && !Character.isDigit(inputDigits[i]))
                        return -1;
                }
                break;

            // Accepts digits only. A text longer than the data part is cut at expected - 1 so that
            // appendCheckDigit writes a fresh check digit there; a shorter one is rejected. For
            // EAN-13 (expected 13), twelve digits are needed, and a thirteenth digit is cut off
            // and replaced by the computed check digit.
            case ID_UPC_A:
            case ID_EAN_13:
            case ID_EAN_8:
            case ID_CODE_D14:
            case ID_CODE_D16:
                for (i = 0; i < cStringLength(inputDigits); i++) {
                    if (!Character.isDigit(inputDigits[i]))
                        return -1;
                }
                if (cStringLength(inputDigits) > expected - 1) {
                    inputDigits[expected - 1] = 0;
                }
                if (cStringLength(inputDigits) < expected - 1)
                    return -1;
                break;

            // UPC-E takes exactly six digits; its check digit is computed during drawing and is
            // not appended to the text.
            case ID_UPC_E:
                for (i = 0; i < cStringLength(inputDigits); i++) {
                    if (!Character.isDigit(inputDigits[i]))
                        return -1;
                }
                if (cStringLength(inputDigits) != expected)
                    return -1;
                break;

            // CIP takes exactly six digits, and appendCheckDigit adds the seventh.
            case ID_CIP:
                for (i = 0; i < cStringLength(inputDigits); i++) {
                    if (!Character.isDigit(inputDigits[i]))
                        return -1;
                }
                if (cStringLength(inputDigits) != expected - 1)
                    return -1;
                break;

            // Code 32 takes exactly eight digits here; the value 6 from expectedLength is not used
            // by this check.
            case ID_CODE_32:
                for (i = 0; i < cStringLength(inputDigits); i++) {
                    if (!Character.isDigit(inputDigits[i]))
                        return -1;
                }
                if (cStringLength(inputDigits) != 8)
                    return -1;
                break;

            // Accepts digits and the letters K, L and M, at most 16 characters in all.
            case ID_DELDIST:
                for (i = 0; i < cStringLength(inputDigits); i++) {
                    if (!Character.isDigit(inputDigits[i])) {
                        if ((inputDigits[i] != 'K') // jesli nie K L M 0 to nie akceptujemy
                                && (inputDigits[i] != 'L')
                                && (inputDigits[i] != 'M')
                                && (inputDigits[i] != '0'))
                            return -1;
                    }
                }
                if (cStringLength(inputDigits) > 16)
                    return -1;
                break;

            // Accepts digits, letters and the eleven listed symbols. Any other character returns
            // -1.
            case ID_CODE_93:
                for (i = 0; i < cStringLength(inputDigits); i++) {
                    if (!Character.isDigit(inputDigits[i])) { //jesli nie jest liczba to sprawdzamy czy jest litera
                        // Character.isLetter also accepts lower-case letters. toCharValues gives
                        // them the values of the upper-case ones, as Code 39 encodes them.
                        if (!Character.isLetter(inputDigits[i])) {
                            if ((inputDigits[i] != '-')
                                    && (inputDigits[i] != '.')
                                    && (inputDigits[i] != ' ')
                                    && (inputDigits[i] != '$')
                                    && (inputDigits[i] != '/')
                                    && (inputDigits[i] != '+')
                                    && (inputDigits[i] != '%')
                                    && (inputDigits[i] != '~')
                                    && (inputDigits[i] != '@')
                                    && (inputDigits[i] != '^')
                                    && (inputDigits[i] != '#'))
                                return -1;
                        }
                    }
                }
                break;

            // expected is the current length here, so ITF accepts only an even number of digits;
            // appendInterleavedPair later consumes two digits per call. The case then falls
            // through to the digit-only check.
            case ID_ITF:
                if ((expected % 2) != 0)
                    return -1;
            // These types accept digits only, with no length limit here beyond the 30-character
            // buffer.
            case ID_5BARS:
            case ID_INDUST:
            case ID_3BARS:
            case ID_DATLOG:
            case ID_BCD:
            case ID_INVERT:
            case ID_COMP:
                // "jesli cos innego niz liczba" nie
                for (i = 0; i < cStringLength(inputDigits); i++) {
                    if (!Character.isDigit(inputDigits[i]))
                        return -1;
                }
                break;
            // Accepts digits and '-'.
            case ID_CODE11:
                for (i = 0; i < cStringLength(inputDigits); i++) {
                    if (!Character.isDigit(inputDigits[i])
                            && (inputDigits[i] != '-'))
                        return -1;
                }
                break;

            // Accepts digits only, at most 15 of them.
            case ID_MSI:
                for (i = 0; i < cStringLength(inputDigits); i++) {
                    if (!Character.isDigit(inputDigits[i]))
                        return -1;
                }
                if (cStringLength(inputDigits) > 15)
                    return -1;
                break;

            // The same layout check for seven digits, a space and a two-digit add-on.
            case ID_EAN_8A2:
                if (cStringLength(inputDigits) > 10)
                    return -1;
                for (i = 0; i < 10; i++) {
                    if ((i < 7) && !Character.isDigit(inputDigits[i]))
                        return -1;
                    if ((i == 7) && (inputDigits[i] != ' '))
                        return -1;
                    if ((i > 7) && (i < 10) && !Character.isDigit(inputDigits[i]))
                        return -1;
                }
                break;
            case ID_EAN_8A5:
                if (cStringLength(inputDigits) > 13)
                    return -1;
                for (i = 0; i < 13; i++) {
                    if ((i < 7) && !Character.isDigit(inputDigits[i]))
                        return -1;
                    if ((i == 7) && (inputDigits[i] != ' '))
                        return -1;
                    if ((i > 7) && (i < 13) && !Character.isDigit(inputDigits[i]))
                        return -1;
                }
                break;
            // For EAN-13 with an add-on the main part is twelve digits, placed before the space at
            // index 12.
            case ID_EAN_13A2:
                if (cStringLength(inputDigits) > 15)
                    return -1;
                for (i = 0; i < 15; i++) {
                    if ((i < 12) && !Character.isDigit(inputDigits[i]))
                        return -1;
                    if ((i == 12) && (inputDigits[i] != ' '))
                        return -1;
                    if ((i > 12) && (i < 15) && !Character.isDigit(inputDigits[i]))
                        return -1;
                }
                break;
            case ID_EAN_13A5:
                if (cStringLength(inputDigits) > 18)
                    return -1;
                for (i = 0; i < 18; i++) {
                    if ((i < 12) && !Character.isDigit(inputDigits[i]))
                        return -1;
                    if ((i == 12) && (inputDigits[i] != ' '))
                        return -1;
                    if ((i > 12) && (i < 18) && !Character.isDigit(inputDigits[i]))
                        return -1;
                }
                break;
            default:
                break;
        }
        return 0;
    }

    /**
     * Splits the text at the space: bytes before it go to data, bytes after it go to uzupelnienie,
     * and each part is kept zero-terminated as it grows. It returns true only when both parts are
     * non-empty, so "012345 12" yields "012345" and "12", while a text without a space fails.
     */
    private boolean splitAddOn(byte in[], byte data[], byte uzupelnienie[]) {
        int i = 0;
        int separatorFound = 0;

        // Both outputs start empty, so a part that never receives a byte reads as length 0 in the
        // test at the end.
        data[0] = 0;
        uzupelnienie[0] = 0;
        byte out[] = data;
        // The space itself is not copied; it only redirects out to the second buffer and restarts
        // its index.
        for (int j = 0; j < cStringLength(in); j++) {
            if ((in[j] != ' ') || (separatorFound != 0)) {
                out[i++] = in[j];
                out[i] = 0;
            } else {
                out = uzupelnienie;
                i = 0;
            }
        }
        // A missing add-on, or a text that begins with the space, leaves one part empty and makes
        // the callers return -1.
        if ((cStringLength(data) > 0) && (cStringLength(uzupelnienie) > 0)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Appends a check digit to dataStr in place and returns 0, or -1 when the add-on split fails
     * or the CIP remainder is 10. dataStr must have room for the extra digit and a terminator.
     */
    private int appendCheckDigit(unnamed.BarcodeType3 type, byte[] dataStr) throws Exception {
        int i, j = 0, k = 0;
        // Scratch buffers for splitting "main space add-on" texts: the main part is at most 30
        // bytes and the add-on at most 15.
        byte[] data = new byte[31], uzupelnienie = new byte[16];

        // The types in this first group get no check digit here: the Code 93 and Code 128 checks
        // are computed while drawing, and the UPC-E variants compute theirs from the expanded
        // form.
        switch (type) {
            case ID_UPC_E2:
            case ID_UPC_E5:
            case ID_PLESSEY:
            case ID_DELDIST:
            case ID_CODE_93:
            case ID_CODE_128:
                break;
            case ID_UPC_A2:
            case ID_UPC_A5:
                // The check digit belongs to the main part only, so the text is split, the digit
                // appended to the main part, and the text rebuilt as "main space add-on".
                if (splitAddOn(dataStr, data, uzupelnienie)) {
                    // Reversing puts the rightmost digit at index 0: digits at even indices are
                    // weighted 3 and the others 1.
                    reverseBytes(data);

                    for (i = 0; i < cStringLength(data); i++)
                        if ((i % 2) != 0)
                            k += data[i] - 48;
                        else
                            j += data[i] - 48;
                    reverseBytes(data);

                    int length = cStringLength(data);
                    // For example, "03600029145" reversed is "54192000630". The even positions sum
                    // to j = 14 and the odd ones to k = 16, so 3 * 14 + 16 = 58, and (10 - 8) % 10
                    // = 2 gives the check digit '2'.
                    data[length] = (byte) (48 + (10 - (3 * j + k) % 10) % 10);
                    data[length + 1] = 0;
                    // Rebuilds dataStr as main part, one space and the add-on, in the layout that
                    // splitAddOn in encode expects.
                    formatPair(dataStr, "%s %s", data, uzupelnienie);
                } else
                    return -1;
                break;
            case ID_UPC_A:
            case ID_EAN_13:
            case ID_EAN_8:
                // The same weighting as above, over expected - 1 digits, which validateInput has
                // already guaranteed.
                reverseBytes(dataStr);

                int expected;
                // expected is assigned inside the loop test so that it stays available after the
                // loop for writing the digit.
                for (i = 0; i < (expected = expectedLength(type, dataStr)) - 1; i++)
                    if ((i % 2) != 0)
                        k += dataStr[i] - 48;
                    else
                        j += dataStr[i] - 48;
                reverseBytes(dataStr);
                // The outer % 10 turns a result of 10 into 0 when the weighted sum is divisible by
                // 10. The terminator at index expected ends the string there.
                dataStr[expected - 1] = (byte) (48 + (10 - (3 * j + k) % 10) % 10);
                dataStr[expected] = 0;
                break;

            // Weights the six digits by 2 to 7 and takes the sum mod 11. For "123456": 2 + 6 + 12
            // + 20 + 30 + 42 = 112, and 112 % 11 = 2, so '2' is appended.
            case ID_CIP:
                j = 0;
                int length = cStringLength(dataStr);
                for (i = 0; i < 6; i++)
                    j += (dataStr[i] - 48) * (i + 2);
                // A remainder of 10 cannot be shown as one digit, so such a text is rejected.
                if ((j % 11) == 10)
                    return -1;
                else {
                    dataStr[length] = (byte) (j % 11 + 48);
                    dataStr[length + 1] = 0;
                    break;
                }

            // Digits at even indices (from the left) are added as they are. Digits at odd indices
            // are doubled and the digits of the product summed, so 7 gives 14 and adds 1 + 4 = 5.
            // The check digit is the total mod 10, with no subtraction from 10.
            case ID_CODE_32:
                // For "12345678": the even indices give 1 + 3 + 5 + 7 = 16, and the odd ones give
                // 4 + 8 + 3 + 7 = 22; 38 % 10 = 8, so '8' is appended.
                for (i = 0; i < cStringLength(dataStr); i++)
                    if ((i % 2) == 1)
                        k += 2 * (dataStr[i] - 48) / 10 + 2 * (dataStr[i] - 48) % 10;
                    else
                        j += dataStr[i] - 48;
                // j is reused to hold the check value itself.
                j = (j + k) % 10;
                length = cStringLength(dataStr);
                dataStr[length] = (byte) (j + 48);
                dataStr[length + 1] = 0;
                break;

            // The same right-to-left 3-and-1 weighting as UPC-A, over 13 or 15 digits.
            case ID_CODE_D14:
            case ID_CODE_D16:
                reverseBytes(dataStr);
                for (i = 0; i < (expected = expectedLength(type, dataStr)) - 1; i++) {
                    if ((i % 2) != 0)
                        k += dataStr[i] - 48;
                    else
                        j += dataStr[i] - 48;
                }
                reverseBytes(dataStr);
                dataStr[expected - 1] = (byte) (48 + (10 - (3 * j + k) % 10) % 10);
                dataStr[expected] = 0;
                break;

            // Weight 3 goes to the rightmost digit and every second digit after it. For "1234",
            // reversed to "4321": j = 4 + 2 = 6 and k = 3 + 1 = 4, 3 * 6 + 4 = 22, and (10 - 2) %
            // 10 = 8 gives '8'.
            case ID_5BARS:
            case ID_INDUST:
            case ID_3BARS:
            case ID_DATLOG:
            case ID_BCD:
            case ID_INVERT:
            case ID_COMP:
                reverseBytes(dataStr);

                for (i = 0; i < cStringLength(dataStr); i += 2)
                    j += dataStr[i] - 48;
                for (i = 1; i < cStringLength(dataStr); i += 2)
                    k += dataStr[i] - 48;

                // The outer % 10 turns a result of 10 into 0 for a sum divisible by 10.
                i = (10 - (j * 3 + k) % 10) % 10;

                reverseBytes(dataStr);

                length = cStringLength(dataStr);
                dataStr[length] = (byte) (i + 48);
                dataStr[length + 1] = 0;
                break;

            // First check: from the right, digits are weighted 1 to 10 in a repeating cycle, '-'
            // counts as 10, and the sum mod 11 is taken, with 10 written as '-'. For "123": 3 * 1
            // + 2 * 2 + 1 * 3 = 10, so "123-" results.
            case ID_CODE11:
                length = cStringLength(dataStr);
                byte n;
                reverseBytes(dataStr);
                k = 0;
                for (i = 0; i < length; i++) {
                    if (dataStr[i] == '-') {
                        n = 10;
                    } else {
                        n = (byte) (dataStr[i] - 48);
                    }
                    // i % 10 + 1 restarts the weights at 1 after every tenth character from the
                    // right.
                    k += (i % 10 + 1) * n;
                }
                j = k % 11;
                if (j == 10) {
                    n = '-';
                } else {
                    n = (byte) (j + 48);
                }
                reverseBytes(dataStr);

                dataStr[length] = n;
                dataStr[length + 1] = 0;

                // length is re-read so that it includes the first check character. A second check,
                // with weights 1 to 9 over that longer text, is added only when it is longer than
                // 11 characters.
                if ((length = cStringLength(dataStr)) > 11) {
                    reverseBytes(dataStr);
                    k = 0;
                    for (i = 0; i < length; i++) {
                        if (dataStr[i] == '-') {
                            n = 10;
                        } else {
                            n = (byte) (dataStr[i] - 48);
                        }
                        k += (i % 9 + 1) * n;
                    }
                    j = k % 11;
                    if (j == 10) {
                        n = '-';
                    } else {
                        n = (byte) (j + 48);
                    }
                    reverseBytes(dataStr);

                    dataStr[length] = n;
                    dataStr[length + 1] = 0;
                }
                break;

            // The digits at even indices from the right are gathered into a number that is
            // doubled, and the digits of the product are summed. The digits at odd indices are
            // added as they are. For "1234": "42" reversed to "24" doubles to 48, giving 4 + 8 =
            // 12, and 3 + 1 = 4 is added; (10 - 16 % 10) % 10 = 4 gives '4'.
            case ID_MSI:
                reverseBytes(dataStr);

                // After this loop i / 2 is the number of digits gathered, so the terminator lands
                // right after them.
                for (i = 0; i < cStringLength(dataStr); i += 2)
                    data[i / 2] = dataStr[i];
                data[i / 2] = 0;
                for (i = 1; i < cStringLength(dataStr); i += 2)
                    k += dataStr[i] - 48;

                // Reversing restores reading order, so "42" becomes "24" before parsing. At most
                // 15 digits give 8 gathered digits, whose double fits an int.
                reverseBytes(data);
                // parseIntValue drops leading zeros, and formatInt writes the doubled value back
                // as zero-terminated decimal text.
                formatInt(data, "%d", parseIntValue(data) * 2);
                for (i = 0; i < cStringLength(data); i++)
                    j += data[i] - 48;

                // As in the case above, a total divisible by 10 yields 0.
                i = (10 - (k + j) % 10) % 10;
                reverseBytes(dataStr);

                length = cStringLength(dataStr);
                dataStr[length] = (byte) (i + 48);
                dataStr[length + 1] = 0;
                break;

            // The same split, check and rebuild as the UPC-A add-on case, applied to EAN main
            // parts of 7 or 12 digits.
            case ID_EAN_8A2:
            case ID_EAN_8A5:
            case ID_EAN_13A2:
            case ID_EAN_13A5:
                if (splitAddOn(dataStr, data, uzupelnienie)) {
                    reverseBytes(data);

                    for (i = 0; i < cStringLength(data); i++)
                        if ((i % 2) != 0)
                            k += data[i] - 48;
                        else
                            j += data[i] - 48;
                    reverseBytes(data);
                    length = cStringLength(data);
                    data[length] = (byte) (48 + (10 - (3 * j + k) % 10) % 10);
                    data[length + 1] = 0;
                    formatPair(dataStr, "%s %s", data, uzupelnienie);
                } else
                    return -1;
                break;
            // Types not listed, such as ITF, Code 39, full-ASCII Code 39, UPC-E and the type drawn
            // with the Code 93 table, get no check digit.
            default:
                return 0;
        }
        return 0;
    }

    /**
     * Writes one module. Position 0 resets the byte cursor, and the cursor moves on after
     * bit 0 of each byte is filled. The caller must pass positions in strict order from 0, or the
     * byte cursor and the bit number drift apart.
     */
    private void setBit(byte[] t_pos, int value, int position) {
        int poss;

        if (position == 0) byteIndex = 0;
        // Example: module 8 has poss = 7 and goes into byte 1, because writing module 7 (poss 0)
        // moved the cursor on. A value of 0 only skips the OR, so the target bits must already be
        // clear, which encode ensures before drawing.
        poss = 7 - position % 8;
        if (value == 1) t_pos[byteIndex] |= unnamed.BarcodeTables.bitMasks[poss];
        if (poss == 0) byteIndex++;
    }

    /**
     * Writes module j of the 7-module pattern that tab holds for digit in[index]. The table row is
     * the digit value, '0' giving row 0. Callers loop j from 0 to 6.
     */
    private void appendDigitBit(int tab[][], int index, int j, byte in[], byte out[]) {
        if (tab[toUnsigned(in[index]) - 48][j] == 1) {
            setBit(out, 1, bitIndex++);
        } else {
            setBit(out, 0, bitIndex++);
        }
    }

    /**
     * Writes all seven modules of the digit at data[nr]; the add-on code uses it to draw one digit
     * per call.
     */
    private void appendDigit(int tab[][], int nr, byte[] data, byte out[]) {
        for (int i = 0; i < 7; i++) {
            if (tab[toUnsigned(data[nr]) - 48][i] == 1) {
                setBit(out, 1, bitIndex++);
            } else {
                setBit(out, 0, bitIndex++);
            }
        }
    }

    /**
     * Interleaves two digits: for each of five elements it writes a bar for the digit at index,
     * then a space for the digit at index + 1. Each is 2 modules when the twoOfFivePatterns entry
     * is 1 and 1 module otherwise. Each call consumes two digits, so callers step by 2 over an
     * even-length text.
     */
    private void appendInterleavedPair(int index, byte in[], byte out[]) {
        for (int j = 0; j < 5; j++) {
            for (int i = 0; i < ((unnamed.BarcodeTables.twoOfFivePatterns[toUnsigned(in[index]) - 48][j] == 1) ? 2 : 1); i++) {
                setBit(out, 1, bitIndex++);
            }
            for (int i = 0; i < ((unnamed.BarcodeTables.twoOfFivePatterns[toUnsigned(in[index + 1]) - 48][j] == 1) ? 2 : 1); i++) {
                setBit(out, 0, bitIndex++);
            }
        }
    }

    /**
     * Encodes one digit as five bars, each 2 modules when its twoOfFivePatterns entry is 1 and 1
     * module otherwise, with each bar followed by a one-module space.
     */
    private void appendBarsOfDigit(int index, byte in[], byte out[]) {
        for (int j = 0; j < 5; j++) {
            for (int i = 0; i < ((unnamed.BarcodeTables.twoOfFivePatterns[toUnsigned(in[index]) - 48][j] == 1) ? 2 : 1); i++) {
                setBit(out, 1, bitIndex++);
            }
            setBit(out, 0, bitIndex++);
        }
    }

    /**
     * The inverse of appendBarsOfDigit: the five elements are spaces of width 1 or 2, and each is
     * followed by a one-module bar.
     */
    private void appendSpacesOfDigit(int index, byte in[], byte out[]) {
        for (int j = 0; j < 5; j++) {
            for (int i = 0; i < ((unnamed.BarcodeTables.twoOfFivePatterns[toUnsigned(in[index]) - 48][j] == 1) ? 2 : 1); i++) {
                setBit(out, 0, bitIndex++);
            }
            setBit(out, 1, bitIndex++);
        }
    }

    /**
     * Writes five alternating elements, bar, space, bar, space, bar (k is 1 on even j), each 2
     * modules when its entry is 1, then a one-module space that separates it from the next digit.
     */
    private void appendWideNarrowDigit(int index, byte in[], byte out[]) {
        for (int j = 0; j < 5; j++) {
            int k = (j % 2 == 0) ? 1 : 0;
            if (unnamed.BarcodeTables.twoOfFivePatterns[toUnsigned(in[index]) - 48][j] == 1) {
                setBit(out, k, bitIndex++);
                setBit(out, k, bitIndex++);
            } else {
                setBit(out, k, bitIndex++);
            }
        }

        setBit(out, 0, bitIndex++);
    }

    /**
     * The same layout as appendWideNarrowDigit, read from compPatterns instead.
     */
    private void appendWideNarrowDigitAlt(int index, byte in[], byte out[]) {
        for (int j = 0; j < 5; j++) {
            int k = (j % 2 == 0) ? 1 : 0;
            if (unnamed.BarcodeTables.compPatterns[toUnsigned(in[index]) - 48][j] == 1) {
                setBit(out, k, bitIndex++);
                setBit(out, k, bitIndex++);
            } else {
                setBit(out, k, bitIndex++);
            }
        }

        setBit(out, 0, bitIndex++);
    }

    /**
     * Uses code11Patterns, where '-' is row 10 and each digit is its own row. Entry values 0, 1
     * and 2 give 1, 2 and 3 modules, alternating bar and space and ending in a one-module space.
     * An entry outside 0 to 2 writes nothing.
     */
    private void appendPostnetDigit(int index, byte in[], byte out[]) {
        int numer_znaku;

        if ((char) in[index] == '-') {
            numer_znaku = 10;
        } else {
            numer_znaku = toUnsigned(in[index]) - '0';
        }

        // Three separate tests rather than an else chain; at most one of them matches a given
        // entry.
        for (int j = 0; j < 5; j++) {
            int k = (j % 2 == 0) ? 1 : 0;
            if (unnamed.BarcodeTables.code11Patterns[numer_znaku][j] == 0) {
                setBit(out, k, bitIndex++);
            }
            if (unnamed.BarcodeTables.code11Patterns[numer_znaku][j] == 1) {
                setBit(out, k, bitIndex++);
                setBit(out, k, bitIndex++);
            }
            if (unnamed.BarcodeTables.code11Patterns[numer_znaku][j] == 2) {
                setBit(out, k, bitIndex++);
                setBit(out, k, bitIndex++);
                setBit(out, k, bitIndex++);
            }
        }

        setBit(out, 0, bitIndex++);
    }

    /**
     * Four alternating elements, bar first, each 2 modules when its bcdPatterns entry is 1, with
     * no separator after the digit.
     */
    private void appendFourBarDigit(int index, byte in[], byte out[]) {
        for (int j = 0; j < 4; j++) {
            int k = (j % 2 == 0) ? 1 : 0;
            if (unnamed.BarcodeTables.bcdPatterns[toUnsigned(in[index]) - '0'][j] == 1) {
                setBit(out, k, bitIndex++);
                setBit(out, k, bitIndex++);
            } else {
                setBit(out, k, bitIndex++);
            }
        }
    }

    /**
     * Each of the four elements is three modules: bar, bar, space for an entry of 1 and bar,
     * space, space for 0, so each digit takes 12 modules.
     */
    private void appendMsiDigit(int index, byte in[], byte out[]) {
        for (int j = 0; j < 4; j++) {
            if (unnamed.BarcodeTables.msiPatterns[toUnsigned(in[index]) - 48][j] == 1) {
                setBit(out, 1, bitIndex++);
                setBit(out, 1, bitIndex++);
                setBit(out, 0, bitIndex++);
            } else {
                setBit(out, 1, bitIndex++);
                setBit(out, 0, bitIndex++);
                setBit(out, 0, bitIndex++);
            }
        }
    }

    /**
     * Finds the position of the byte among the 14 entries of delDistChars and uses that position
     * as the row of delDistPatterns.
     */
    private void appendCodabarChar(int index, byte in[], byte out[]) {
        int j = 0;

        // A byte not found there writes nothing, so such a character silently drops out of the
        // stripes while staying in the label.
        while (j < 14 && toUnsigned(in[index]) != unnamed.BarcodeTables.delDistChars[j]) {
            j++;
        }
        if (j == 14) {
            return;
        }

        int p = j;
        // Each of the five elements is a one-module bar followed by a space of 3 modules (entry 1)
        // or 1 module.
        for (int k = 0; k < 5; k++) {
            setBit(out, 1, bitIndex++);
            for (int i = 0; i < ((unnamed.BarcodeTables.delDistPatterns[p][k] == 1) ? 3 : 1); i++) {
                setBit(out, 0, bitIndex++);
            }
        }
        // A three-module space separates this character from the next.
        for (int i = 0; i < 3; i++) {
            setBit(out, 0, bitIndex++);
        }
    }

    /**
     * Treats the six entries of the code93Patterns row as run lengths, alternating bar and space
     * and starting with a bar.
     */
    private void appendStripePattern(int index, byte out[]) {
        for (int j = 0; j < 6; j++) {
            int k = (j % 2 == 0) ? 1 : 0;
            for (int i = 0; i < unnamed.BarcodeTables.code93Patterns[index][j]; i++) {
                setBit(out, k, bitIndex++);
            }
        }
    }

    /**
     * Each entry is ten letters read by appendCode39Char: 'a' is a one-module bar, 'b' a
     * two-module bar, 'c' a one-module space and 'd' a two-module space. Slot 0 holds the same
     * entry as '*'.
     */
    private void initCode39Table() {
        this.code39Table['\0'] = "adacbcbcac";
        this.code39Table[' '] = "adbcacbcac";
        this.code39Table['$'] = "adadadacac";
        this.code39Table['%'] = "acadadadac";
        this.code39Table['*'] = "adacbcbcac";
        this.code39Table['+'] = "adacadadac";
        this.code39Table['-'] = "adacacbcbc";
        this.code39Table['.'] = "bdacacbcac";
        this.code39Table['/'] = "adadacadac";
        this.code39Table['0'] = "acadbcbcac";
        this.code39Table['1'] = "bcadacacbc";
        this.code39Table['2'] = "acbdacacbc";
        this.code39Table['3'] = "bcbdacacac";
        this.code39Table['4'] = "acadbcacbc";
        this.code39Table['5'] = "bcadbcacac";
        this.code39Table['6'] = "acbdbcacac";
        this.code39Table['7'] = "acadacbcbc";
        this.code39Table['8'] = "bcadacbcac";
        this.code39Table['9'] = "acbdacbcac";
        this.code39Table['A'] = "bcacadacbc";
        this.code39Table['B'] = "acbcadacbc";
        this.code39Table['C'] = "bcbcadacac";
        this.code39Table['D'] = "acacbdacbc";
        this.code39Table['E'] = "bcacbdacac";
        this.code39Table['F'] = "acbcbdacac";
        this.code39Table['G'] = "acacadbcbc";
        this.code39Table['H'] = "bcacadbcac";
        this.code39Table['I'] = "acbcadbcac";
        this.code39Table['J'] = "acacbdbcac";
        this.code39Table['K'] = "bcacacadbc";
        this.code39Table['L'] = "acbcacadbc";
        this.code39Table['M'] = "bcbcacadac";
        this.code39Table['N'] = "acacbcadbc";
        this.code39Table['O'] = "bcacbcadac";
        this.code39Table['P'] = "acbcbcadac";
        this.code39Table['Q'] = "acacacbdbc";
        this.code39Table['R'] = "bcacacbdac";
        this.code39Table['S'] = "acbcacbdac";
        this.code39Table['T'] = "acacbcbdac";
        this.code39Table['U'] = "bdacacacbc";
        this.code39Table['V'] = "adbcacacbc";
        this.code39Table['W'] = "bdbcacacac";
        this.code39Table['X'] = "adacbcacbc";
        this.code39Table['Y'] = "bdacbcacac";
        this.code39Table['Z'] = "adbcbcacac";
    }

    /**
     * Writes the character whose code is index and returns 0, or -1 when index is not one of
     * space, '$', '%', '*', '+', '-', '.', '/', a digit or a capital.
     */
    private int appendCode39Char(byte[] t_pos, int index) {
        int e = 0;

        // These ranges are the gaps between accepted characters; lower case falls above 'Z' and is
        // rejected, so callers upper-case or expand first.
        if ((index < ' ') || (index > 'Z') || (('9' < index) && (index < 'A')) || ((' ' < index) && (index < '$')) || (('%' < index) && (index < '*')) || (index == ',')) {
            return -1;
        }
        // Every character that passes the test above has an entry filled by initCode39Table, so
        // charAt is never called on a null slot.
        for (int i = 0; i < 10; i++) {
            char iterator = code39Table[index].charAt(i);
            switch (iterator) {
                case 'a':
                    setBit(t_pos, 1, bitIndex++);
                    break;
                case 'b':
                    setBit(t_pos, 1, bitIndex++);
                    setBit(t_pos, 1, bitIndex++);
                    break;
                case 'c':
                    setBit(t_pos, 0, bitIndex++);
                    break;
                case 'd':
                    setBit(t_pos, 0, bitIndex++);
                    setBit(t_pos, 0, bitIndex++);
                    break;
                default:
                    break;
            }
        }
        return e;
    }

    /**
     * Covers exactly the characters appendCode93Char accepts: '$', '+', '-' through ':', and 'a'
     * to 'd'.
     */
    private void initCode93Table() {
        this.code93Table['$'] = "23572329";
        this.code93Table['+'] = "23535348";
        this.code93Table['-'] = "23275329";
        this.code93Table['.'] = "43535328";
        this.code93Table['/'] = "43532358";
        this.code93Table['0'] = "23232759";
        this.code93Table['1'] = "23235729";
        this.code93Table['2'] = "23272359";
        this.code93Table['3'] = "57232329";
        this.code93Table['4'] = "23532729";
        this.code93Table['5'] = "53232729";
        this.code93Table['6'] = "27232359";
        this.code93Table['7'] = "27235329";
        this.code93Table['8'] = "27532329";
        this.code93Table['9'] = "53272329";
        this.code93Table[':'] = "53235348";
        this.code93Table['a'] = "21562628";
        this.code93Table['b'] = "26262158";
        this.code93Table['c'] = "21262658";
        this.code93Table['d'] = "21265628";
    }

    /**
     * Writes the character whose code is index and returns 0, or -1 for a character without an
     * entry. Each of the eight digits of an entry is one run: '1', '3' and '6' to '9' give that
     * many space modules (two for '1'), while '2', '4' and '5' give that many bar modules.
     */
    private int appendCode93Char(byte[] t_pos, int index) {
        int i, k;
        int e = 0;

        // The accepted set is '$', '+', the range '-' to ':' (codes 45 to 58) and 'a' to 'd'.
        if ((index < '$') || (index > 'd') || (('$' < index) && (index < '+')) || (('+' < index) && (index < '-')) || ((':' < index) && (index < 'a'))) {
            return -1;
        }

        // Unlike appendCode39Char, the entries themselves say whether a run is a bar or a space,
        // so two runs of the same kind may follow each other.
        for (i = 0; i < 8; i++) {
            switch (code93Table[index].charAt(i)) {
                case '1':
                    setBit(t_pos, 0, bitIndex++);
                    setBit(t_pos, 0, bitIndex++);
                    break;
                case '2':
                    setBit(t_pos, 1, bitIndex++);
                    setBit(t_pos, 1, bitIndex++);
                    break;
                case '3':
                    setBit(t_pos, 0, bitIndex++);
                    setBit(t_pos, 0, bitIndex++);
                    setBit(t_pos, 0, bitIndex++);
                    break;
                case '4':
                    for (k = 0; k < 4; k++)
                        setBit(t_pos, 1, bitIndex++);
                    break;
                case '5':
                    for (k = 0; k < 5; k++)
                        setBit(t_pos, 1, bitIndex++);
                    break;
                case '6':
                    for (k = 0; k < 6; k++)
                        setBit(t_pos, 0, bitIndex++);
                    break;
                case '7':
                    for (k = 0; k < 7; k++)
                        setBit(t_pos, 0, bitIndex++);
                    break;
                case '8':
                    for (k = 0; k < 8; k++)
                        setBit(t_pos, 0, bitIndex++);
                    break;
                case '9':
                    for (k = 0; k < 9; k++)
                        setBit(t_pos, 0, bitIndex++);
                    break;
                default:
                    break;
            }
        }
        return e;
    }

    /**
     * Fixed three-module sequence, bar, space, bar, written around the UPC and EAN symbols and
     * before their add-ons.
     */
    private void appendStartSymbol(byte[] t_pos) {
        setBit(t_pos, 1, bitIndex++);
        setBit(t_pos, 0, bitIndex++);
        setBit(t_pos, 1, bitIndex++);
    }

    /**
     * Fixed five-module sequence, space, bar, space, bar, space, written between the left and
     * right halves of UPC and EAN symbols.
     */
    private void appendStopSymbol(byte[] t_pos) {
        setBit(t_pos, 0, bitIndex++);
        setBit(t_pos, 1, bitIndex++);
        setBit(t_pos, 0, bitIndex++);
        setBit(t_pos, 1, bitIndex++);
        setBit(t_pos, 0, bitIndex++);
    }

    /**
     * Seven-module space written as the gap between a main symbol and its add-on.
     */
    private void appendZeroSymbol(byte[] t_pos) {
        setBit(t_pos, 0, bitIndex++);
        setBit(t_pos, 0, bitIndex++);
        setBit(t_pos, 0, bitIndex++);
        setBit(t_pos, 0, bitIndex++);
        setBit(t_pos, 0, bitIndex++);
        setBit(t_pos, 0, bitIndex++);
        setBit(t_pos, 0, bitIndex++);
    }

    /**
     * Opens each add-on: bar, space, then a two-module bar.
     */
    private void appendFourSymbol(byte[] t_pos) {
        setBit(t_pos, 1, bitIndex++);
        setBit(t_pos, 0, bitIndex++);
        setBit(t_pos, 1, bitIndex++);
        setBit(t_pos, 1, bitIndex++);
    }

    /**
     * Space then bar, written between add-on digits.
     */
    private void appendTwoSymbol(byte[] t_pos) {
        setBit(t_pos, 0, bitIndex++);
        setBit(t_pos, 1, bitIndex++);
    }

    /**
     * Writes the 5-digit add-on of splitData: the start guard, then each digit with the parity
     * its check picks, separated from the next one.
     */
    private void appendAddOn5(byte[] splitData, byte[] bits) {
        // Sums the digits at positions 0, 2 and 4 and those at 1 and 3; weighting them by 3 and 9
        // gives the add-on check that selects the parity row.
        int comp66 = 0;
        int comp99 = 0;
        for (int i = 0; i < 5; i += 2)
            comp66 += toUnsigned(splitData[i]) - 48;
        for (int i = 1; i < 5; i += 2)
            comp99 += toUnsigned(splitData[i]) - 48;

        // For "52495": 3 * 14 + 9 * 11 = 141, so row 1 of addOn5Parity picks B or A patterns for
        // the five digits.
        int comp33 = (comp66 * 3 + comp99 * 9) % 10;
        appendFourSymbol(bits);
        for (int i = 0; i < 5; i++) {
            if (unnamed.BarcodeTables.addOn5Parity[comp33][i] == 1) appendDigit(unnamed.BarcodeTables.leftPatternsB, i, splitData, bits);
            else appendDigit(unnamed.BarcodeTables.leftPatternsA, i, splitData, bits);
            // A separator follows each of the first four digits, and none
            // follows the last one.
            if (i < 4)
                appendTwoSymbol(bits);
        }
    }

    /**
     * Four-module opening sequence (bar, space, bar, space) for the ITF, industrial and D14/D16
     * symbols, closed by appendIntervalSymbol.
     */
    private void appendFourAltSymbol(byte[] t_pos) {
        setBit(t_pos, 1, bitIndex++);
        setBit(t_pos, 0, bitIndex++);
        setBit(t_pos, 1, bitIndex++);
        setBit(t_pos, 0, bitIndex++);
    }

    private void appendIntervalSymbol(byte[] t_pos) {
        setBit(t_pos, 1, bitIndex++);
        setBit(t_pos, 1, bitIndex++);
        setBit(t_pos, 0, bitIndex++);
        setBit(t_pos, 1, bitIndex++);
    }

    /**
     * The fixed sequences from here on open or close the simpler digit symbologies in encode; for
     * instance, these eight modules precede the ID_5BARS digits and appendSixSymbol follows them.
     */
    private void appendFiveSymbol(byte[] t_pos) {
        setBit(t_pos, 1, bitIndex++);
        setBit(t_pos, 1, bitIndex++);
        setBit(t_pos, 0, bitIndex++);
        setBit(t_pos, 1, bitIndex++);
        setBit(t_pos, 1, bitIndex++);
        setBit(t_pos, 0, bitIndex++);
        setBit(t_pos, 1, bitIndex++);
        setBit(t_pos, 0, bitIndex++);
    }

    private void appendSixSymbol(byte[] t_pos) {
        setBit(t_pos, 1, bitIndex++);
        setBit(t_pos, 1, bitIndex++);
        setBit(t_pos, 0, bitIndex++);
        setBit(t_pos, 1, bitIndex++);
        setBit(t_pos, 0, bitIndex++);
        setBit(t_pos, 1, bitIndex++);
        setBit(t_pos, 1, bitIndex++);
    }

    private void appendNineSymbol(byte[] t_pos) {
        setBit(t_pos, 1, bitIndex++);
        setBit(t_pos, 1, bitIndex++);
        setBit(t_pos, 1, bitIndex++);
        setBit(t_pos, 1, bitIndex++);
        setBit(t_pos, 0, bitIndex++);
        setBit(t_pos, 1, bitIndex++);
        setBit(t_pos, 0, bitIndex++);
        setBit(t_pos, 1, bitIndex++);
        setBit(t_pos, 0, bitIndex++);
    }

    private void appendEightSymbol(byte[] t_pos) {
        setBit(t_pos, 1, bitIndex++);
        setBit(t_pos, 1, bitIndex++);
        setBit(t_pos, 1, bitIndex++);
        setBit(t_pos, 1, bitIndex++);
        setBit(t_pos, 0, bitIndex++);
        setBit(t_pos, 1, bitIndex++);
        setBit(t_pos, 0, bitIndex++);
        setBit(t_pos, 1, bitIndex++);
    }

    private void appendSevenSymbol(byte[] t_pos) {
        setBit(t_pos, 1, bitIndex++);
        setBit(t_pos, 1, bitIndex++);
        setBit(t_pos, 0, bitIndex++);
        setBit(t_pos, 1, bitIndex++);
        setBit(t_pos, 1, bitIndex++);
        setBit(t_pos, 0, bitIndex++);
    }

    private void appendThreeSymbol(byte[] t_pos) {
        setBit(t_pos, 1, bitIndex++);
        setBit(t_pos, 0, bitIndex++);
        setBit(t_pos, 0, bitIndex++);
        setBit(t_pos, 1, bitIndex++);
        setBit(t_pos, 1, bitIndex++);
    }

    private void appendFourTwoSymbol(byte[] t_pos) {
        setBit(t_pos, 1, bitIndex++);
        setBit(t_pos, 0, bitIndex++);
        setBit(t_pos, 1, bitIndex++);
        setBit(t_pos, 0, bitIndex++);
    }

    private void appendThreeTwoSymbol(byte[] t_pos) {
        setBit(t_pos, 1, bitIndex++);
        setBit(t_pos, 1, bitIndex++);
        setBit(t_pos, 0, bitIndex++);
        setBit(t_pos, 1, bitIndex++);
    }

    private void appendEightTwoSymbol(byte[] t_pos) {
        setBit(t_pos, 1, bitIndex++);
        setBit(t_pos, 0, bitIndex++);
        setBit(t_pos, 1, bitIndex++);
        setBit(t_pos, 1, bitIndex++);
        setBit(t_pos, 0, bitIndex++);
        setBit(t_pos, 0, bitIndex++);
        setBit(t_pos, 1, bitIndex++);
        setBit(t_pos, 0, bitIndex++);
    }

    private void appendSevenTwoSymbol(byte[] t_pos) {
        setBit(t_pos, 1, bitIndex++);
        setBit(t_pos, 0, bitIndex++);
        setBit(t_pos, 1, bitIndex++);
        setBit(t_pos, 1, bitIndex++);
        setBit(t_pos, 0, bitIndex++);
        setBit(t_pos, 0, bitIndex++);
        setBit(t_pos, 1, bitIndex++);
    }

    private void appendThreeOneSymbol(byte[] t_pos) {
        setBit(t_pos, 1, bitIndex++);
        setBit(t_pos, 1, bitIndex++);
        setBit(t_pos, 0, bitIndex++);
    }

    private void appendFourOneSymbol(byte[] t_pos) {
        setBit(t_pos, 1, bitIndex++);
        setBit(t_pos, 0, bitIndex++);
        setBit(t_pos, 0, bitIndex++);
        setBit(t_pos, 1, bitIndex++);
    }

    private void appendNineOneSymbol(byte[] t_pos) {
        setBit(t_pos, 1, bitIndex++);
        setBit(t_pos, 0, bitIndex++);
        setBit(t_pos, 0, bitIndex++);
        setBit(t_pos, 1, bitIndex++);
        setBit(t_pos, 0, bitIndex++);
        setBit(t_pos, 0, bitIndex++);
        setBit(t_pos, 1, bitIndex++);
        setBit(t_pos, 0, bitIndex++);
        setBit(t_pos, 1, bitIndex++);
    }

    private void appendSixOneSymbol(byte[] t_pos) {
        setBit(t_pos, 0, bitIndex++);
        setBit(t_pos, 0, bitIndex++);
        setBit(t_pos, 1, bitIndex++);
        setBit(t_pos, 0, bitIndex++);
        setBit(t_pos, 1, bitIndex++);
        setBit(t_pos, 0, bitIndex++);
        setBit(t_pos, 0, bitIndex++);
        setBit(t_pos, 1, bitIndex++);
    }

    /**
     * Length of a zero-terminated byte string: the index of the first zero byte, or the array
     * length when there is none.
     */
    private int cStringLength(byte[] A) {
        for (int i = 0; i < A.length; i++) {
            if (A[i] == 0)
                return i;
        }
        return A.length;
    }

    /**
     * Copies num bytes and terminates at index num, so B needs num + 1 bytes.
     */
    private void copyBytes(byte[] B, byte[] A, int num) {   // strncopy
        for (int i = 0; i < num; i++) {
            B[i] = A[i];
        }
        B[num] = 0;
    }

    /**
     * Appends the first n bytes as a String; the bytes are decoded with the platform default
     * charset.
     */
    private String appendPrefixBytes(String A, byte[] B, int n) {     // strncat
        byte[] temp = new byte[n];
        for (int i = 0; i < n; i++) {
            temp[i] = B[i];
        }

        return A + new String(temp);
    }

    /**
     * Copies n bytes starting at shift into B and terminates at index n. For "012345678905" with
     * shift 1 and n 5, B becomes "12345".
     */
    private void copySlice(byte[] B, byte[] A, int shift, int n) {
        int j = 0;
        for (int i = shift; i < (n + shift); i++) {
            B[j++] = A[i];
        }
        B[n] = 0;
    }

    /**
     * The String counterpart of copySlice; encode uses it to cut digit groups for segment texts.
     */
    private String appendSlice(String A, byte[] B, int shift, int n) {
        byte[] temp = new byte[n];
        int j = 0;

        for (int i = shift; i < (n + shift); i++) {
            temp[j++] = B[i];
        }

        return A + new String(temp);
    }

    /**
     * Copies up to the source terminator and terminates B, which needs room for the length plus
     * one and throws ArrayIndexOutOfBoundsException otherwise.
     */
    private void copyCString(byte[] B, byte[] A) {  // strcpy
        for (int i = 0; i < cStringLength(A); i++) {
            B[i] = A[i];
        }
        B[cStringLength(A)] = 0;
    }

    /**
     * Appends the zero-terminated bytes one char at a time.
     */
    private String appendCString(String ldta, byte[] srcData) {  // strcat
        int i;

        for (i = 0; i < cStringLength(srcData); i++) {
            ldta += (char) srcData[i];
        }
        return ldta;
    }

    /**
     * Parses the zero-terminated digits as an int; an empty or non-numeric text becomes a checked
     * Exception.
     */
    private int parseIntValue(byte[] ptr) throws Exception {
        try {
            return Integer.parseInt(bytesToString(ptr));
        } catch (NumberFormatException exception) {
            throw new Exception(exception.getMessage(), exception);
        }
    }

    /**
     * Copies each argument up to its terminator into an exact-length array so that String.format
     * sees no trailing zero bytes. The formatted result is then written back into ptr with a
     * terminator.
     */
    private void formatPair(byte[] ptr, String formatString, byte[] arg1, byte[] arg2) {  // sprintf
        byte[] arg1F = new byte[cStringLength(arg1)];
        byte[] arg2F = new byte[cStringLength(arg2)];

        for (int i = 0; i < arg1F.length; i++) {
            arg1F[i] = arg1[i];
        }
        for (int i = 0; i < arg2F.length; i++) {
            arg2F[i] = arg2[i];
        }

        copyCString(ptr, String.format(formatString, new String(arg1F), new String(arg2F)).getBytes());
    }

    /**
     * One-argument form of formatPair.
     */
    private void formatOne(byte[] ptr, String formatString, byte[] arg1) {
        byte[] arg1F = new byte[cStringLength(arg1)];

        for (int i = 0; i < arg1F.length; i++) {
            arg1F[i] = arg1[i];
        }

        copyCString(ptr, String.format(formatString, new String(arg1F)).getBytes());
    }

    /**
     * Writes the formatted number into ptr as zero-terminated text.
     */
    private void formatInt(byte[] ptr, String formatString, int arg2) {
        copyCString(ptr, String.format(formatString, arg2).getBytes());
    }

    /**
     * Expands a six-digit UPC-E text in place into the eleven-digit form whose check digit the
     * UPC-E path needs; the last digit chooses where the zeros go. Example: "120340" becomes "0" +
     * "12" + "00000" + "034" = "01200000034", and "123455" becomes "01234500005".
     */
    private void expandUpcE(byte[] bData) {
        byte[] buf1 = new byte[10];
        byte[] buf2 = new byte[10];

        // Every case produces 1 + 10 digits, which is the count computeUpcCheckDigit reads.
        switch (bData[5]) {
            case '0':
                copyBytes(buf1, bData, 2);
                buf1[2] = 0;
                copySlice(buf2, bData, 2, 3);
                buf2[3] = 0;
                // bData is both read and overwritten here, which works because buf1 and buf2
                // already hold copies of the digits.
                formatPair(bData, "0%s00000%s", buf1, buf2);
                break;

            case '1':
                copyBytes(buf1, bData, 2);
                buf1[2] = 0;
                copySlice(buf2, bData, 2, 3);
                buf2[3] = 0;
                formatPair(bData, "0%s10000%s", buf1, buf2);
                break;

            case '2':
                copyBytes(buf1, bData, 2);
                buf1[2] = 0;
                copySlice(buf2, bData, 2, 3);
                buf2[3] = 0;
                formatPair(bData, "0%s20000%s", buf1, buf2);
                break;

            case '3':
                // Last digit 3 keeps three leading digits and two trailing ones: 1 + 3 + 5 + 2 =
                // 11.
                copyBytes(buf1, bData, 3);
                buf1[3] = 0;
                copySlice(buf2, bData, 3, 2);
                buf2[2] = 0;
                formatPair(bData, "0%s00000%s", buf1, buf2);
                break;

            case '4':
                copyBytes(buf1, bData, 4);
                buf1[4] = 0;
                copySlice(buf2, bData, 4, 1);
                buf2[1] = 0;
                formatPair(bData, "0%s00000%s", buf1, buf2);
                break;

            // Last digits 5 to 9 keep the first five digits and put the last digit at the end,
            // after four zeros.
            case '5':
                copyBytes(buf1, bData, 5);
                buf1[5] = 0;
                formatOne(bData, "0%s00005", buf1);
                break;

            case '6':
                copyBytes(buf1, bData, 5);
                buf1[5] = 0;
                formatOne(bData, "0%s00006", buf1);
                break;

            case '7':
                copyBytes(buf1, bData, 5);
                buf1[5] = 0;
                formatOne(bData, "0%s00007", buf1);
                break;

            case '8':
                copyBytes(buf1, bData, 5);
                buf1[5] = 0;
                formatOne(bData, "0%s00008", buf1);
                break;

            case '9':
                copyBytes(buf1, bData, 5);
                buf1[5] = 0;
                formatOne(bData, "0%s00009", buf1);
        }
    }

    /**
     * Reads a byte as 0 to 255, so (byte) 0xC8 gives 200 rather than -56.
     */
    private int toUnsigned(byte valueToParse) {
        return valueToParse & 0xFF;
    }

    /**
     * Computes the UPC check digit of the first 11 digits of an expanded UPC-E text and leaves buf
     * in its original order.
     */
    private int computeUpcCheckDigit(byte[] buf) {
        int j = 0, k = 0;

        // After reversing, the rightmost digit sits at index 0, and the even indices, summed in k,
        // get weight 3.
        reverseBytes(buf);
        for (int i = 0; i < 11; i++) {
            if ((i % 2) != 0)
                j += toUnsigned(buf[i]) - 48;
            else
                k += toUnsigned(buf[i]) - 48;


        }
        reverseBytes(buf);
        // For "01200000034", reversed "43000000210": k = 4 + 2 = 6 and j = 3 + 1 = 4, 3 * 6 + 4 =
        // 22, so the check digit is (10 - 2) % 10 = 8.
        return (10 - (3 * k + j) % 10) % 10;
    }

    /**
     * Encodes userText into result and returns 0, or -1 when the text is rejected at any step. The
     * errorMessage argument is not read here.
     */
    private int encode(unnamed.BarcodeType3 type, String userText, unnamed.EncodingResult result, String errorMessage) throws Exception {
        // data holds up to 30 characters plus a terminator. code128DataBuffer is shared scratch:
        // the main part of add-on types, expanded Code 39 text, Code 32 characters and Code 128
        // values all use it.
        byte data[] = new byte[31], code128DataBuffer[] = new byte[61], splitData[] = new byte[31];
        int expected, comp33;
        int funcResult = 0;

        // The text becomes the zero-terminated working buffer; a text over 30 bytes throws here.
        copyCString(data, StringUtils.toBytes(userText));
        // These result fields are reset on each call; the drawing types that use them set them
        // again.
        result.frameWidth = 0;
        result.labelMode = 0;
        bitIndex = 0;

        // Validation runs first because it can truncate the text, which puts the check digit at
        // the right index.
        funcResult = validateInput(type, data);
        if (funcResult != 0) {
            return -1;
        }

        // After this call data may hold one or two more characters, or be rebuilt as "main space
        // add-on".
        funcResult = appendCheckDigit(type, data);
        if (funcResult != 0) {
            return -1;
        }

        // Measured after the check digit, so variable-length types count the appended character
        // too.
        expected = expectedLength(type, data);

        // setBit only sets bits and never clears them, so the first 100 bytes, 800 module
        // positions, are zeroed before drawing.
        for (int i = 0; i < 100; i++) {
            result.bits[i] = 0;
        }

        // Each branch writes its modules through setBit and records each segment's start and end
        // as module numbers. labelMode and frameWidth are set only by the branches that use them.
        switch (type) {
            case ID_UPC_E2:
            case ID_UPC_E5:
                // data holds six digits, a space and the add-on. The main digits are drawn between
                // guards with the parity row chosen by the expanded form's check digit; a
                // seven-module gap and the add-on follow.
                if (splitAddOn(data, code128DataBuffer, splitData)) {
                    result.segmentCount = 2;
                    result.segments[0].text = appendCString(result.segments[0].text, code128DataBuffer);
                    appendStartSymbol(result.bits);
                    // After the three-module opening guard this is 3, the first module of the
                    // first digit.
                    result.segments[0].start = bitIndex;
                    byte[] upcEBuffer = new byte[31];
                    copyCString(upcEBuffer, code128DataBuffer);
                    // The expansion is done on a copy because code128DataBuffer still holds the
                    // six digits to draw.
                    expandUpcE(upcEBuffer);
                    int upcECheck = computeUpcCheckDigit(upcEBuffer);
                    for (int i = 0; i < cStringLength(code128DataBuffer); i++) {
                        for (int j = 0; j < 7; j++) {
                            // As in plain UPC-E, the check digit picks the B or A pattern of
                            // each digit.
                            if (unnamed.BarcodeTables.upcEParity[upcECheck][i] == 1) {
                                appendDigitBit(unnamed.BarcodeTables.leftPatternsB, i, j, code128DataBuffer, result.bits);
                            } else {
                                appendDigitBit(unnamed.BarcodeTables.leftPatternsA, i, j, code128DataBuffer, result.bits);
                            }
                        }
                    }
                    // End points are inclusive, hence the - 1.
                    result.segments[0].end = bitIndex - 1;
                    appendStopSymbol(result.bits);
                    // An extra one-module bar after the closing five-module sequence.
                    setBit(result.bits, 1, bitIndex++);
                    appendZeroSymbol(result.bits);
                    result.segments[1].text = appendCString(result.segments[1].text, splitData);

                    // The add-on segment starts after the gap, at its own opening sequence.
                    result.segments[1].start = bitIndex;
                    if (type == unnamed.BarcodeType3.ID_UPC_E2) {
                        try {
                            // The two-digit add-on value mod 4 picks the parity row; "34" gives 34
                            // % 4 = 2.
                            comp33 = Integer.parseInt(bytesToString(splitData));
                        } catch (NumberFormatException exception) {
                            return -1;
                        }
                        appendFourSymbol(result.bits);
                        if (unnamed.BarcodeTables.addOn2Parity[comp33 % 4][0] == 1) appendDigit(unnamed.BarcodeTables.leftPatternsB, 0, splitData, result.bits);
                        else appendDigit(unnamed.BarcodeTables.leftPatternsA, 0, splitData, result.bits);
                        appendTwoSymbol(result.bits);
                        if (unnamed.BarcodeTables.addOn2Parity[comp33 % 4][1] == 1) appendDigit(unnamed.BarcodeTables.leftPatternsB, 1, splitData, result.bits);
                        else appendDigit(unnamed.BarcodeTables.leftPatternsA, 1, splitData, result.bits);
                    }
                    // The two add-on branches are separate tests; each type matches only one of
                    // them.
                    if (type == unnamed.BarcodeType3.ID_UPC_E5) {
                        appendAddOn5(splitData, result.bits);
                    }
                    result.segments[1].end = bitIndex - 1;
                } else
                    return -1;
                break;

            case ID_UPC_A2:
            case ID_UPC_A5:
                // The main part is twelve digits after appendCheckDigit. The segments are the
                // first digit, the next five, the next five, the check digit and the add-on.
                if (splitAddOn(data, code128DataBuffer, splitData)) {
                    // Texts are appended to whatever the segment already holds, so each segment
                    // must start empty for the label to be right.
                    result.segmentCount = 5;
                    result.segments[0].text = appendPrefixBytes(result.segments[0].text, code128DataBuffer, 1);
                    result.segments[1].text = appendSlice(result.segments[1].text, code128DataBuffer, 1, 5);
                    result.segments[2].text = appendSlice(result.segments[2].text, code128DataBuffer, 6, 5);
                    result.segments[3].text = appendSlice(result.segments[3].text, code128DataBuffer, 11, 1);

                    result.segments[4].text = appendCString(result.segments[4].text, splitData);
                    result.segments[0].start = 0;

                    result.segments[0].end = 0;

                    appendStartSymbol(result.bits);

                    // For twelve digits each half covers six: indices 0 to 5 in leftPatternsA,
                    // then 6 to 11 in rightPatterns.
                    for (int i = 0; i < cStringLength(code128DataBuffer) / 2; i++) {
                        for (int j = 0; j < 7; j++) {
                            appendDigitBit(unnamed.BarcodeTables.leftPatternsA, i, j, code128DataBuffer, result.bits);
                        }
                        if (i == 0) {
                            // Segment 1 starts after the first digit, at module 3 + 7 = 10, since
                            // the first digit has its own segment.
                            result.segments[1].start = bitIndex;
                        }
                    }
                    result.segments[1].end = bitIndex - 1;
                    appendStopSymbol(result.bits);

                    result.segments[2].start = bitIndex;
                    for (int i = cStringLength(code128DataBuffer) / 2; i < cStringLength(code128DataBuffer); i++) {
                        for (int j = 0; j < 7; j++) {
                            appendDigitBit(unnamed.BarcodeTables.rightPatterns, i, j, code128DataBuffer, result.bits);
                        }
                        // Segment 2 ends after the second-to-last digit, leaving the check digit
                        // to segment 3.
                        if (i == cStringLength(code128DataBuffer) - 2) {
                            result.segments[2].end = bitIndex - 1;
                        }
                    }
                    // The closing guard, then eight spaces that segment 3 spans, then the
                    // seven-module gap before the add-on.
                    appendStartSymbol(result.bits);
                    result.segments[3].start = bitIndex;
                    for (int i = 0; i < 8; i++) {
                        setBit(result.bits, 0, bitIndex++);
                    }
                    result.segments[3].end = bitIndex;
                    // The add-on starts after this gap.
                    appendZeroSymbol(result.bits);
                    result.segments[4].start = bitIndex;

                    if (type == unnamed.BarcodeType3.ID_UPC_A2) {
                        try {
                            comp33 = Integer.parseInt(bytesToString(splitData));
                        } catch (NumberFormatException exception) {
                            return -1;
                        }
                        appendFourSymbol(result.bits);
                        if (unnamed.BarcodeTables.addOn2Parity[comp33 % 4][0] == 1) appendDigit(unnamed.BarcodeTables.leftPatternsB, 0, splitData, result.bits);
                        else appendDigit(unnamed.BarcodeTables.leftPatternsA, 0, splitData, result.bits);
                        appendTwoSymbol(result.bits);
                        if (unnamed.BarcodeTables.addOn2Parity[comp33 % 4][1] == 1) appendDigit(unnamed.BarcodeTables.leftPatternsB, 1, splitData, result.bits);
                        else appendDigit(unnamed.BarcodeTables.leftPatternsA, 1, splitData, result.bits);
                    }
                    if (type == unnamed.BarcodeType3.ID_UPC_A5) {
                        appendAddOn5(splitData, result.bits);
                    }
                    result.segments[4].end = bitIndex - 1;
                } else
                    return -1;
                break;

            // UPC-A takes 3 + 6 * 7 + 5 + 6 * 7 + 3 = 95 modules. Segment 3 is a zero-width mark
            // right after the closing guard, where the check digit label goes.
            case ID_UPC_A:
                result.segmentCount = 4;
                result.segments[0].text = appendPrefixBytes(result.segments[0].text, data, 1);
                result.segments[1].text = appendSlice(result.segments[1].text, data, 1, 5);
                result.segments[2].text = appendSlice(result.segments[2].text, data, 6, 5);
                result.segments[3].text = appendSlice(result.segments[3].text, data, 11, 1);
                result.segments[0].start = 0;
                result.segments[0].end = 0;
                // Segment 0, the first digit, is given the range 0 to 0 while its modules are
                // still drawn with the left half.
                appendStartSymbol(result.bits);
                for (int i = 0; i < expected / 2; i++) {
                    for (int j = 0; j < 7; j++) {
                        appendDigitBit(unnamed.BarcodeTables.leftPatternsA, i, j, data, result.bits);
                    }
                    if (i == 0) {
                        result.segments[1].start = bitIndex;
                    }
                }
                result.segments[1].end = bitIndex - 1;
                appendStopSymbol(result.bits);
                result.segments[2].start = bitIndex;
                // The right half, indices 6 to 11 when expected is 12, uses rightPatterns.
                for (int i = expected / 2; i < expected; i++) {
                    for (int j = 0; j < 7; j++) {
                        appendDigitBit(unnamed.BarcodeTables.rightPatterns, i, j, data, result.bits);
                    }
                    if (i == expected - 2) {
                        result.segments[2].end = bitIndex - 1;
                    }
                }
                // Segment 3 is a zero-width mark right after the closing guard.
                appendStartSymbol(result.bits);
                result.segments[3].start = bitIndex;
                result.segments[3].end = bitIndex;
                break;

            // The first EAN-13 digit is not drawn itself: it selects the row of ean13Parity that
            // picks A or B patterns for the six left digits. The drawing loops skip it by
            // offsetting to i + 1 and starting the right half at index 7.
            case ID_EAN_13:
                result.segmentCount = 3;
                result.segments[0].text = appendPrefixBytes(result.segments[0].text, data, 1);
                result.segments[1].text = appendSlice(result.segments[1].text, data, 1, 6);
                result.segments[2].text = appendSlice(result.segments[2].text, data, 7, 6);
                result.segments[0].start = 0;
                result.segments[0].end = 0;
                appendStartSymbol(result.bits);
                result.segments[1].start = bitIndex;
                for (int i = 0; i < expected / 2; i++) {
                    for (int j = 0; j < 7; j++) {
                        // Entry 1 in this table selects leftPatternsA here, the reverse of the
                        // UPC-E table's use, where 1 selects B.
                        int k = toUnsigned(data[0]) - 48;
                        if (unnamed.BarcodeTables.ean13Parity[k][i] == 1) {
                            appendDigitBit(unnamed.BarcodeTables.leftPatternsA, i + 1, j, data, result.bits);
                        } else {
                            appendDigitBit(unnamed.BarcodeTables.leftPatternsB, i + 1, j, data, result.bits);
                        }
                    }
                }
                result.segments[1].end = bitIndex - 1;
                appendStopSymbol(result.bits);
                result.segments[2].start = bitIndex;
                // expected / 2 + 1 = 7, so indices 7 to 12 form the right half, six digits.
                for (int i = expected / 2 + 1; i < expected; i++) {
                    for (int j = 0; j < 7; j++) {
                        appendDigitBit(unnamed.BarcodeTables.rightPatterns, i, j, data, result.bits);
                    }
                }
                result.segments[2].end = bitIndex - 1;
                appendStartSymbol(result.bits);
                break;

            // EAN-8 draws four digits on each side, 3 + 28 + 5 + 28 + 3 = 67 modules, and labels
            // the two groups of four.
            case ID_EAN_8:
                result.segmentCount = 2;
                result.segments[0].text = appendPrefixBytes(result.segments[0].text, data, 4);
                result.segments[1].text = appendSlice(result.segments[1].text, data, 4, 4);
                appendStartSymbol(result.bits);
                result.segments[0].start = bitIndex;
                for (int i = 0; i < expected / 2; i++) {
                    for (int j = 0; j < 7; j++) {
                        appendDigitBit(unnamed.BarcodeTables.leftPatternsA, i, j, data, result.bits);
                    }
                }
                result.segments[0].end = bitIndex - 1;
                appendStopSymbol(result.bits);
                result.segments[1].start = bitIndex;
                for (int i = expected / 2; i < expected; i++) {
                    for (int j = 0; j < 7; j++) {
                        appendDigitBit(unnamed.BarcodeTables.rightPatterns, i, j, data, result.bits);
                    }
                }
                result.segments[1].end = bitIndex - 1;
                appendStartSymbol(result.bits);
                break;

            // splitData serves only as scratch for the expanded form. Its check digit cd picks
            // which of the six digits use B patterns, and the drawn symbol is 3 + 42 + 5 + 1 = 51
            // modules.
            case ID_UPC_E:
                copyCString(splitData, data);
                expandUpcE(splitData);
                int cd = computeUpcCheckDigit(splitData);
                // Segments 1 and 2 get "0" and the check digit, but segmentCount 1 keeps them out
                // of getLabel.
                result.segments[1].text = String.format("%d", 0);
                result.segments[2].text = String.format("%d", cd);
                // The label shows the six entered digits.
                result.segmentCount = 1;
                result.segments[0].text = appendCString(result.segments[0].text, data);
                appendStartSymbol(result.bits);
                result.segments[0].start = bitIndex;
                for (int i = 0; i < expected; i++) {
                    for (int j = 0; j < 7; j++) {
                        // Entry 1 selects leftPatternsB here.
                        if (unnamed.BarcodeTables.upcEParity[cd][i] == 1) {
                            appendDigitBit(unnamed.BarcodeTables.leftPatternsB, i, j, data, result.bits);
                        } else {
                            appendDigitBit(unnamed.BarcodeTables.leftPatternsA, i, j, data, result.bits);
                        }
                    }
                }
                result.segments[0].end = bitIndex - 1;
                appendStopSymbol(result.bits);
                // The extra bar closes the symbol, as in the add-on variant above.
                setBit(result.bits, 1, bitIndex++);
                break;

            // The label keeps the text as typed, while the stripes encode its expansion, so "a" is
            // drawn as '+' and 'A'.
            case ID_CODE_39FA:
                result.labelMode = 1;
                result.segmentCount = 1;
                result.segments[0].text = appendCString(result.segments[0].text, data);
                // Expansion can double the length; 30 characters become at most 60 bytes in the
                // 61-byte buffer.
                expandToFullAscii(data, code128DataBuffer);
                int h = cStringLength(code128DataBuffer);
                initCode39Table();
                // The '*' written before and after the data is always accepted, so those two
                // return values are not checked.
                appendCode39Char(result.bits, '*');
                for (int i = 0; i < h; i++) {
                    if (appendCode39Char(result.bits, toUnsigned(code128DataBuffer[i])) < 0) {
                        return -1;
                    }
                }
                appendCode39Char(result.bits, '*');
                // Segments on these label-mode types cover the middle half of the modules: with
                // 100 modules, 25 to 75.
                result.segments[0].start = bitIndex / 4;
                result.segments[0].end = 3 * bitIndex / 4;
                break;

            // Code 39 draws each character between '*' characters, with no check digit.
            case ID_CODE_39:
                result.labelMode = 1;
                result.segmentCount = 1;
                result.segments[0].text = appendCString(result.segments[0].text, data);
                initCode39Table();
                appendCode39Char(result.bits, '*');
                for (int i = 0; i < expected; i++) {
                    // Upper-casing lets lower-case letters encode as capitals; any other
                    // unsupported character makes the whole encode return -1.
                    if (appendCode39Char(result.bits, Character.toUpperCase((char) data[i])) < 0) {
                        return -1;
                    }
                }
                appendCode39Char(result.bits, '*');
                result.segments[0].start = bitIndex / 4;
                result.segments[0].end = 3 * bitIndex / 4;
                break;

            // CIP draws its seven digits, the check digit included, as Code 39 characters.
            case ID_CIP:
                result.labelMode = 1;
                result.segmentCount = 1;
                result.segments[0].text = appendCString(result.segments[0].text, data);
                initCode39Table();
                appendCode39Char(result.bits, '*');
                for (int i = 0; i < expected; i++) {
                    if (appendCode39Char(result.bits, Character.toUpperCase((char) data[i])) < 0) {
                        return -1;
                    }
                }
                appendCode39Char(result.bits, '*');
                result.segments[0].start = bitIndex / 4;
                result.segments[0].end = 3 * bitIndex / 4;
                break;

            // Code 93 values come from toCharValues, and two mod-47 check values are added behind
            // them: the first uses weights 1 to 20 cycling from the rightmost value, the second
            // uses weights 1 to 15 over the values plus the first check. For "AB" (10, 11): 11 + 2
            // * 10 = 31; then 31 + 2 * 11 + 3 * 10 = 83, and 83 % 47 = 36.
            case ID_CODE_93:
                result.labelMode = 1;
                result.segmentCount = 1;
                result.segments[0].text = appendCString(result.segments[0].text, data);
                // miejsce na dwie cyfry kontrolne za wartosciami znakow
                byte[] char_values = new byte[expected + 2];
                System.arraycopy(toCharValues(data), 0, char_values, 0, expected);

                int sum = 0;
                // Index expected - i - 1 walks from the rightmost value, so weight 1 goes to the
                // last character.
                for (int i = 0; i < expected; i++)
                    sum += toUnsigned(char_values[expected - i - 1]) * ((i % 20) + 1);
                // expected then grows by one, so the second check covers the first check too.
                char_values[expected] = (byte) (sum % 47);
                expected++;
                sum = 0;
                // All values are below 47, so the signed bytes read the same as unsigned ones.
                for (int i = 0; i < expected; i++)
                    sum += char_values[expected - i - 1] * ((i % 15) + 1);
                char_values[expected] = (byte) (sum % 47);
                expected++;
                // Row 47 of code93Patterns is written before and after the values.
                appendStripePattern(47, result.bits);
                for (int i = 0; i < expected; i++)
                    appendStripePattern(toUnsigned(char_values[i]), result.bits);
                appendStripePattern(47, result.bits);
                result.segments[0].start = bitIndex / 4;
                result.segments[0].end = 3 * bitIndex / 4;
                break;

            // The nine digits, check digit included, are read as one number and written in base 32
            // with six characters from code32Chars. 999999999 is below 32^6 = 1073741824, so six
            // characters always suffice.
            case ID_CODE_32:
                result.labelMode = 1;
                result.segmentCount = 1;
                result.segments[0].text = appendCString(result.segments[0].text, data);
                int code32Num;
                try {
                    // The nine-digit value fits an int, so parsing fails only on a text that is
                    // not a number.
                    code32Num = Integer.parseInt(bytesToString(data));
                } catch (NumberFormatException exception) {
                    return -1;
                }
                // Division yields the least significant base-32 digit first; reverseBytes then
                // puts the most significant one first.
                for (int i = 0; i < 6; i++) {
                    code128DataBuffer[i] = (byte) unnamed.BarcodeTables.code32Chars[code32Num % 32];
                    code32Num /= 32;
                }
                code128DataBuffer[6] = 0;
                // The terminator at index 6 is what lets reverseBytes find the six characters.
                reverseBytes(code128DataBuffer);

                initCode39Table();
                // The six characters are drawn as Code 39 between '*' characters; the label keeps
                // the decimal digits.
                appendCode39Char(result.bits, '*');
                for (int i = 0; i < 6; i++) {
                    if (appendCode39Char(result.bits, code128DataBuffer[i]) < 0) {
                        return -1;
                    }
                }
                appendCode39Char(result.bits, '*');
                result.segments[0].start = bitIndex / 4;
                result.segments[0].end = 3 * bitIndex / 4;
                break;

            // Frames the interleaved digits with four-module bars and sixteen-module spaces at
            // both ends; frameWidth 4 records the width of those outer bars. The 14 or 16 digits,
            // check included, form whole pairs.
            case ID_CODE_D14:
            case ID_CODE_D16:
                result.labelMode = 1;
                result.segmentCount = 1;
                // Only this branch sets a nonzero frameWidth.
                result.frameWidth = 4;
                result.segments[0].text = appendCString(result.segments[0].text, data);
                for (int i = 0; i < 4; i++)
                    setBit(result.bits, 1, bitIndex++);
                for (int i = 0; i < 16; i++)
                    setBit(result.bits, 0, bitIndex++);
                // Same opening and closing sequences as ITF below.
                appendFourAltSymbol(result.bits);
                for (int i = 0; i < expected; i += 2)
                    appendInterleavedPair(i, data, result.bits);
                appendIntervalSymbol(result.bits);
                for (int i = 0; i < 16; i++)
                    setBit(result.bits, 0, bitIndex++);
                for (int i = 0; i < 4; i++)
                    setBit(result.bits, 1, bitIndex++);
                result.segments[0].start = bitIndex / 4;
                result.segments[0].end = 3 * bitIndex / 4;
                break;

            // ITF has no check digit and no frame; validateInput made the length even so each pair
            // is complete.
            case ID_ITF:
                result.labelMode = 1;
                result.segmentCount = 1;
                result.segments[0].text = appendCString(result.segments[0].text, data);
                appendFourAltSymbol(result.bits);
                for (int i = 0; i < expected; i += 2)
                    appendInterleavedPair(i, data, result.bits);
                appendIntervalSymbol(result.bits);
                result.segments[0].start = bitIndex / 4;
                result.segments[0].end = 3 * bitIndex / 4;
                break;

            // Each digit is five bars of width 1 or 2, each followed by a space.
            case ID_5BARS:
                result.labelMode = 1;
                result.segmentCount = 1;
                result.segments[0].text = appendCString(result.segments[0].text, data);
                appendFiveSymbol(result.bits);
                for (int i = 0; i < expected; i++)
                    appendBarsOfDigit(i, data, result.bits);
                appendSixSymbol(result.bits);
                result.segments[0].start = bitIndex / 4;
                result.segments[0].end = 3 * bitIndex / 4;
                break;

            // The same digit bars as ID_5BARS, with the ITF-style opening and closing sequences.
            case ID_INDUST:
                result.labelMode = 1;
                result.segmentCount = 1;
                result.segments[0].text = appendCString(result.segments[0].text, data);
                appendFourAltSymbol(result.bits);
                for (int i = 0; i < expected; i++)
                    appendBarsOfDigit(i, data, result.bits);
                appendIntervalSymbol(result.bits);
                result.segments[0].start = bitIndex / 4;
                result.segments[0].end = 3 * bitIndex / 4;
                break;

            // Digits are drawn as spaces of width 1 or 2 separated by one-module bars.
            case ID_INVERT:
                result.labelMode = 1;
                result.segmentCount = 1;
                result.segments[0].text = appendCString(result.segments[0].text, data);
                appendNineOneSymbol(result.bits);
                for (int i = 0; i < expected; i++)
                    appendSpacesOfDigit(i, data, result.bits);
                appendSixOneSymbol(result.bits);
                result.segments[0].start = bitIndex / 4;
                result.segments[0].end = 3 * bitIndex / 4;
                break;

            // Four-element digits from bcdPatterns between fixed opening and closing sequences.
            case ID_BCD:
                result.labelMode = 1;
                result.segmentCount = 1;
                result.segments[0].text = appendCString(result.segments[0].text, data);
                appendEightTwoSymbol(result.bits);
                for (int i = 0; i < expected; i++)
                    appendFourBarDigit(i, data, result.bits);
                appendSevenTwoSymbol(result.bits);
                result.segments[0].start = bitIndex / 4;
                result.segments[0].end = 3 * bitIndex / 4;
                break;

            // Wide/narrow digits from compPatterns between a six-module and a five-module fixed
            // sequence.
            case ID_COMP:
                result.labelMode = 1;
                result.segmentCount = 1;
                result.segments[0].text = appendCString(result.segments[0].text, data);
                appendSevenSymbol(result.bits);
                for (int i = 0; i < expected; i++)
                    appendWideNarrowDigitAlt(i, data, result.bits);
                appendThreeSymbol(result.bits);
                result.segments[0].start = bitIndex / 4;
                result.segments[0].end = 3 * bitIndex / 4;
                break;

            // Wide/narrow digits from twoOfFivePatterns between four-module fixed sequences.
            case ID_DATLOG:
                result.labelMode = 1;
                result.segmentCount = 1;
                result.segments[0].text = appendCString(result.segments[0].text, data);
                appendFourTwoSymbol(result.bits);
                for (int i = 0; i < expected; i++)
                    appendWideNarrowDigit(i, data, result.bits);
                appendThreeTwoSymbol(result.bits);
                result.segments[0].start = bitIndex / 4;
                result.segments[0].end = 3 * bitIndex / 4;
                break;

            // The same digits as ID_DATLOG between nine- and eight-module fixed sequences.
            case ID_3BARS:
                result.labelMode = 1;
                result.segmentCount = 1;
                result.segments[0].text = appendCString(result.segments[0].text, data);
                appendNineSymbol(result.bits);
                for (int i = 0; i < expected; i++)
                    appendWideNarrowDigit(i, data, result.bits);
                appendEightSymbol(result.bits);
                result.segments[0].start = bitIndex / 4;
                result.segments[0].end = 3 * bitIndex / 4;
                break;

            // Code11-table digits, including any '-' check characters, between the same sequences
            // the BCD branch uses.
            case ID_CODE11:
                result.labelMode = 1;
                result.segmentCount = 1;
                result.segments[0].text = appendCString(result.segments[0].text, data);
                appendEightTwoSymbol(result.bits);
                for (int i = 0; i < expected; i++)
                    appendPostnetDigit(i, data, result.bits);
                appendSevenTwoSymbol(result.bits);
                result.segments[0].start = bitIndex / 4;
                result.segments[0].end = 3 * bitIndex / 4;
                break;

            // Opens with five bar-space pairs, draws each character with appendCodabarChar, then
            // closes with three bar-space pairs and two bar-plus-three-space groups.
            case ID_DELDIST:
                result.labelMode = 1;
                result.segmentCount = 1;
                result.segments[0].text = appendCString(result.segments[0].text, data);
                // Ten modules alternating bar and space.
                for (int i = 0; i < 5; i++) {
                    setBit(result.bits, 1, bitIndex++);
                    setBit(result.bits, 0, bitIndex++);
                }
                // Characters missing from delDistChars add no modules.
                for (int i = 0; i < expected; i++)
                    appendCodabarChar(i, data, result.bits);
                // The closing sequence is 6 + 2 * 4 = 14 modules.
                for (int i = 0; i < 3; i++) {
                    setBit(result.bits, 1, bitIndex++);
                    setBit(result.bits, 0, bitIndex++);
                }
                for (int i = 0; i < 2; i++) {
                    setBit(result.bits, 1, bitIndex++);
                    setBit(result.bits, 0, bitIndex++);
                    setBit(result.bits, 0, bitIndex++);
                    setBit(result.bits, 0, bitIndex++);
                }
                result.segments[0].start = bitIndex / 4;
                result.segments[0].end = 3 * bitIndex / 4;
                break;

            // Each digit takes 12 modules between three- and four-module fixed sequences.
            case ID_MSI:
                result.labelMode = 1;
                result.segmentCount = 1;
                result.segments[0].text = appendCString(result.segments[0].text, data);
                appendThreeOneSymbol(result.bits);
                for (int i = 0; i < expected; i++)
                    appendMsiDigit(i, data, result.bits);
                appendFourOneSymbol(result.bits);
                result.segments[0].start = bitIndex / 4;
                result.segments[0].end = 3 * bitIndex / 4;
                break;

            // Draws each character with the Code 93 table and no added framing; a character
            // without an entry makes encode return -1.
            case ID_CODOBAR:
                result.labelMode = 1;
                result.segmentCount = 1;
                result.segments[0].text = appendCString(result.segments[0].text, data);
                initCode93Table();
                // validateInput has no case for this type, so this is the only character check.
                for (int i = 0; i < expected; i++)
                    if (appendCode93Char(result.bits, toUnsigned(data[i])) < 0) {
                        return -1;
                    }
                result.segments[0].start = bitIndex / 4;
                result.segments[0].end = 3 * bitIndex / 4;
                break;

            // Computes the values, appends a mod-103 check, draws each value as six runs and then
            // the seven-run stop pattern. For "AB": 104 + 1 * 33 + 2 * 34 = 205, and 205 % 103 =
            // 102 is stored as the last value.
            case ID_CODE_128:
                result.labelMode = 1;
                result.segmentCount = 1;
                result.segments[0].text = appendCString(result.segments[0].text, data);
                // After this, index 0 is the count, index 1 the start value and the data follows.
                encodeCode128Values(data, code128DataBuffer);
                // The start value has weight 1; the data value at index i + 1 has weight i.
                int checksum = toUnsigned(code128DataBuffer[1]);
                for (int i = 1; i < code128DataBuffer[0]; i++)
                    checksum += i * code128DataBuffer[i + 1];
                // The check value goes right after the last value, at index count + 1.
                code128DataBuffer[code128DataBuffer[0] + 1] = (byte) (checksum % 103);

                // The count now includes the check value, so the drawing loop covers it.
                code128DataBuffer[0]++;
                // Each value's row in code128Patterns gives six run lengths that alternate bar and
                // space, starting with a bar.
                for (int i = 1; i <= code128DataBuffer[0]; i++) {
                    for (int j = 0; j < 6; j++) {
                        for (int k = 0; k < unnamed.BarcodeTables.code128Patterns[code128DataBuffer[i]][j]; k++)
                            setBit(result.bits, (j % 2 != 0) ? 0 : 1, bitIndex++);
                    }
                }
                // The stop pattern has seven runs, also starting with a bar.
                for (int i = 0; i < 7; i++) {
                    for (int j = 0; j < unnamed.BarcodeTables.code128StopPattern[i]; j++)
                        setBit(result.bits, (i % 2 != 0) ? 0 : 1, bitIndex++);
                }
                result.segments[0].start = bitIndex / 4;
                result.segments[0].end = 3 * bitIndex / 4;
                break;

            // EAN-8 with an add-on: the main part is drawn as in plain EAN-8, then the closing
            // guard, the seven-module gap and the add-on follow.
            case ID_EAN_8A2:
            case ID_EAN_8A5:
                if (splitAddOn(data, code128DataBuffer, splitData)) {
                    result.segmentCount = 3;
                    result.segments[0].text = appendPrefixBytes(result.segments[0].text, code128DataBuffer, 4);
                    result.segments[1].text = appendSlice(result.segments[1].text, code128DataBuffer, 4, 4);
                    result.segments[2].text = appendCString(result.segments[2].text, splitData);

                    appendStartSymbol(result.bits);
                    result.segments[0].start = bitIndex;
                    for (int i = 0; i < cStringLength(code128DataBuffer) / 2; i++) {
                        for (int j = 0; j < 7; j++) {
                            appendDigitBit(unnamed.BarcodeTables.leftPatternsA, i, j, code128DataBuffer, result.bits);
                        }
                    }
                    result.segments[0].end = bitIndex - 1;
                    appendStopSymbol(result.bits);
                    result.segments[1].start = bitIndex;
                    for (int i = cStringLength(code128DataBuffer) / 2; i < cStringLength(code128DataBuffer); i++) {
                        for (int j = 0; j < 7; j++) {
                            appendDigitBit(unnamed.BarcodeTables.rightPatterns, i, j, code128DataBuffer, result.bits);
                        }
                    }
                    result.segments[1].end = bitIndex - 1;
                    appendStartSymbol(result.bits);
                    // The gap that separates the main symbol from the add-on.
                    appendZeroSymbol(result.bits);
                    result.segments[2].start = bitIndex;
                    if (type == unnamed.BarcodeType3.ID_EAN_8A2) {
                        try {

                            comp33 = Integer.parseInt(bytesToString(splitData));
                        } catch (NumberFormatException exception) {
                            return -1;
                        }
                        appendFourSymbol(result.bits);
                        if (unnamed.BarcodeTables.addOn2Parity[comp33 % 4][0] == 1) appendDigit(unnamed.BarcodeTables.leftPatternsB, 0, splitData, result.bits);
                        else appendDigit(unnamed.BarcodeTables.leftPatternsA, 0, splitData, result.bits);
                        appendTwoSymbol(result.bits);
                        if (unnamed.BarcodeTables.addOn2Parity[comp33 % 4][1] == 1) appendDigit(unnamed.BarcodeTables.leftPatternsB, 1, splitData, result.bits);
                        else appendDigit(unnamed.BarcodeTables.leftPatternsA, 1, splitData, result.bits);
                    }
                    if (type == unnamed.BarcodeType3.ID_EAN_8A5) {
                        appendAddOn5(splitData, result.bits);
                    }
                    result.segments[2].end = bitIndex - 1;
                } else
                    return -1;
                break;

            // EAN-13 with an add-on: the main part is drawn as in plain EAN-13 from
            // code128DataBuffer, then the closing guard, the gap and the add-on follow.
            case ID_EAN_13A2:
            case ID_EAN_13A5:
                if (splitAddOn(data, code128DataBuffer, splitData)) {
                    result.segmentCount = 4;
                    result.segments[0].text = appendPrefixBytes(result.segments[0].text, code128DataBuffer, 1);
                    result.segments[1].text = appendSlice(result.segments[1].text, code128DataBuffer, 1, 6);
                    result.segments[2].text = appendSlice(result.segments[2].text, code128DataBuffer, 7, 6);

                    result.segments[3].text = appendCString(result.segments[3].text, splitData);
                    result.segments[0].start = 0;
                    result.segments[0].end = 0;
                    appendStartSymbol(result.bits);
                    result.segments[1].start = bitIndex;
                    for (int i = 0; i < cStringLength(code128DataBuffer) / 2; i++) {
                        for (int j = 0; j < 7; j++) {
                            // data[0] is also the main part's first digit, because splitAddOn
                            // copied the text from its start.
                            int k = toUnsigned(data[0]) - 48;
                            if (unnamed.BarcodeTables.ean13Parity[k][i] == 1) {
                                appendDigitBit(unnamed.BarcodeTables.leftPatternsA, i + 1, j, code128DataBuffer, result.bits);
                            } else {
                                appendDigitBit(unnamed.BarcodeTables.leftPatternsB, i + 1, j, code128DataBuffer, result.bits);
                            }
                        }
                    }
                    result.segments[1].end = bitIndex - 1;
                    appendStopSymbol(result.bits);
                    result.segments[2].start = bitIndex;
                    for (int i = cStringLength(code128DataBuffer) / 2 + 1; i < cStringLength(code128DataBuffer); i++) {
                        for (int j = 0; j < 7; j++) {
                            appendDigitBit(unnamed.BarcodeTables.rightPatterns, i, j, code128DataBuffer, result.bits);
                        }
                    }
                    result.segments[2].end = bitIndex - 1;
                    appendStartSymbol(result.bits);
                    appendZeroSymbol(result.bits);
                    result.segments[3].start = bitIndex;
                    if (type == unnamed.BarcodeType3.ID_EAN_13A2) {
                        try {

                            comp33 = Integer.parseInt(bytesToString(splitData));
                        } catch (NumberFormatException exception) {
                            return -1;
                        }
                        appendFourSymbol(result.bits);
                        if (unnamed.BarcodeTables.addOn2Parity[comp33 % 4][0] == 1) appendDigit(unnamed.BarcodeTables.leftPatternsB, 0, splitData, result.bits);
                        else appendDigit(unnamed.BarcodeTables.leftPatternsA, 0, splitData, result.bits);
                        appendTwoSymbol(result.bits);
                        if (unnamed.BarcodeTables.addOn2Parity[comp33 % 4][1] == 1) appendDigit(unnamed.BarcodeTables.leftPatternsB, 1, splitData, result.bits);
                        else appendDigit(unnamed.BarcodeTables.leftPatternsA, 1, splitData, result.bits);
                    }
                    if (type == unnamed.BarcodeType3.ID_EAN_13A5) {
                        appendAddOn5(splitData, result.bits);
                    }
                    result.segments[3].end = bitIndex - 1;
                } else
                    return -1;
                break;
            // Types without a branch write no modules, so bitCount becomes 0.
            default:
                break;
        }
        // The cursor has passed the last module, so its value is the module count.
        result.bitCount = bitIndex;
        return 0;
    }

    /**
     * Reverses the zero-terminated part in place: "123" becomes "321". Bytes after the terminator
     * are not touched.
     */
    private void reverseBytes(byte[] B) {
        int j = cStringLength(B);
        byte[] A = new byte[j];
        int i;
        for (i = 0; i < j; i++) {
            A[j - 1 - i] = B[i];
        }
        for (i = 0; i < A.length; i++) {
            B[i] = A[i];
        }
        // Rewrites the terminator, so B needs a slot after its content; an array with no zero byte
        // throws here.
        B[A.length] = 0;
    }

    /**
     * Converts the zero-terminated part to a String with the platform default charset.
     */
    private String bytesToString(byte A[]) {
        byte[] temp = new byte[cStringLength(A)];
        for (int i = 0; i < cStringLength(A); i++) {
            temp[i] = A[i];
        }
        return new String(temp);
    }

}
