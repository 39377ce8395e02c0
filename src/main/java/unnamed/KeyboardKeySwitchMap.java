/*
 * Builds a static lookup table from KeyboardKey2 ordinals to case numbers once, when the class is
 * initialized. Each constant is assigned in its own try block. If the loaded enum lacks that
 * constant, referencing it throws NoSuchFieldError, the block swallows the error, and the
 * remaining entries are still filled. Callers read keyIndex[key.ordinal()] and get 0 for a key
 * without a number.
 */
package unnamed;

/**
 * Maps each KeyboardKey2 ordinal to a fixed case number from 1 to 62, so a switch can branch on
 * these numbers rather than on enum constants. Keys left unassigned keep the default value 0.
 */
class KeyboardKeySwitchMap {
    /**
     * Sized from KeyboardKey2.values() when the class is initialized, so every ordinal of the
     * loaded enum has a slot, even one added after this table was written.
     */
    static final int[] keyIndex = new int[KeyboardKey2.values().length];

    static {
        // The case numbers follow this table's order, not the enum's declaration order. Whatever
        // ordinal A has, its slot holds 1, and reordering the enum leaves every number unchanged.
        try {
            // An index out of range cannot occur here, because the array length comes from
            // values() of the same enum whose ordinals index it.
            keyIndex[KeyboardKey2.A.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            // Letters A to Z take 1 to 26 in alphabetical order, so a letter's number is its place
            // in the alphabet, for example M is 13.
            keyIndex[KeyboardKey2.B.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            keyIndex[KeyboardKey2.C.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            keyIndex[KeyboardKey2.D.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            keyIndex[KeyboardKey2.E.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
        try {
            keyIndex[KeyboardKey2.F.ordinal()] = 6;
        } catch (NoSuchFieldError e) {}
        try {
            keyIndex[KeyboardKey2.G.ordinal()] = 7;
        } catch (NoSuchFieldError e) {}
        try {
            keyIndex[KeyboardKey2.H.ordinal()] = 8;
        } catch (NoSuchFieldError e) {}
        try {
            keyIndex[KeyboardKey2.I.ordinal()] = 9;
        } catch (NoSuchFieldError e) {}
        try {
            keyIndex[KeyboardKey2.J.ordinal()] = 10;
        } catch (NoSuchFieldError e) {}
        try {
            keyIndex[KeyboardKey2.K.ordinal()] = 11;
        } catch (NoSuchFieldError e) {}
        try {
            keyIndex[KeyboardKey2.L.ordinal()] = 12;
        } catch (NoSuchFieldError e) {}
        try {
            keyIndex[KeyboardKey2.M.ordinal()] = 13;
        } catch (NoSuchFieldError e) {}
        try {
            keyIndex[KeyboardKey2.N.ordinal()] = 14;
        } catch (NoSuchFieldError e) {}
        try {
            keyIndex[KeyboardKey2.O.ordinal()] = 15;
        } catch (NoSuchFieldError e) {}
        try {
            keyIndex[KeyboardKey2.P.ordinal()] = 16;
        } catch (NoSuchFieldError e) {}
        try {
            keyIndex[KeyboardKey2.Q.ordinal()] = 17;
        } catch (NoSuchFieldError e) {}
        try {
            keyIndex[KeyboardKey2.R.ordinal()] = 18;
        } catch (NoSuchFieldError e) {}
        try {
            keyIndex[KeyboardKey2.S.ordinal()] = 19;
        } catch (NoSuchFieldError e) {}
        try {
            keyIndex[KeyboardKey2.T.ordinal()] = 20;
        } catch (NoSuchFieldError e) {}
        try {
            keyIndex[KeyboardKey2.U.ordinal()] = 21;
        } catch (NoSuchFieldError e) {}
        try {
            keyIndex[KeyboardKey2.V.ordinal()] = 22;
        } catch (NoSuchFieldError e) {}
        try {
            keyIndex[KeyboardKey2.W.ordinal()] = 23;
        } catch (NoSuchFieldError e) {}
        try {
            keyIndex[KeyboardKey2.X.ordinal()] = 24;
        } catch (NoSuchFieldError e) {}
        try {
            keyIndex[KeyboardKey2.Y.ordinal()] = 25;
        } catch (NoSuchFieldError e) {}
        try {
            keyIndex[KeyboardKey2.Z.ordinal()] = 26;
        } catch (NoSuchFieldError e) {}
        try {
            // SPACE, CAPS, SHIFT and ALT follow the letters as 27 to 30.
            keyIndex[KeyboardKey2.SPACE.ordinal()] = 27;
        } catch (NoSuchFieldError e) {}
        try {
            keyIndex[KeyboardKey2.CAPS.ordinal()] = 28;
        } catch (NoSuchFieldError e) {}
        try {
            keyIndex[KeyboardKey2.SHIFT.ordinal()] = 29;
        } catch (NoSuchFieldError e) {}
        try {
            keyIndex[KeyboardKey2.ALT.ordinal()] = 30;
        } catch (NoSuchFieldError e) {}
        try {
            // SLASH, MINUS and COMMA take 31 to 33 out of name order. The symbols after them, from
            // AMPERSAND to VERTICAL_BAR, take 34 to 60 in alphabetical order of their names.
            keyIndex[KeyboardKey2.SLASH.ordinal()] = 31;
        } catch (NoSuchFieldError e) {}
        try {
            keyIndex[KeyboardKey2.MINUS.ordinal()] = 32;
        } catch (NoSuchFieldError e) {}
        try {
            keyIndex[KeyboardKey2.COMMA.ordinal()] = 33;
        } catch (NoSuchFieldError e) {}
        try {
            keyIndex[KeyboardKey2.AMPERSAND.ordinal()] = 34;
        } catch (NoSuchFieldError e) {}
        try {
            keyIndex[KeyboardKey2.APOSTROPHE.ordinal()] = 35;
        } catch (NoSuchFieldError e) {}
        try {
            keyIndex[KeyboardKey2.ASTERISK.ordinal()] = 36;
        } catch (NoSuchFieldError e) {}
        try {
            keyIndex[KeyboardKey2.AT.ordinal()] = 37;
        } catch (NoSuchFieldError e) {}
        try {
            keyIndex[KeyboardKey2.BACKSLASH.ordinal()] = 38;
        } catch (NoSuchFieldError e) {}
        try {
            // Within each bracket pair CLOSE sorts before OPEN, so the closing key's number is one
            // below the opening key's: BRACKET1_CLOSE is 39 and BRACKET1_OPEN is 40.
            keyIndex[KeyboardKey2.BRACKET1_CLOSE.ordinal()] = 39;
        } catch (NoSuchFieldError e) {}
        try {
            keyIndex[KeyboardKey2.BRACKET1_OPEN.ordinal()] = 40;
        } catch (NoSuchFieldError e) {}
        try {
            keyIndex[KeyboardKey2.BRACKET2_CLOSE.ordinal()] = 41;
        } catch (NoSuchFieldError e) {}
        try {
            keyIndex[KeyboardKey2.BRACKET2_OPEN.ordinal()] = 42;
        } catch (NoSuchFieldError e) {}
        try {
            keyIndex[KeyboardKey2.BRACKET3_CLOSE.ordinal()] = 43;
        } catch (NoSuchFieldError e) {}
        try {
            keyIndex[KeyboardKey2.BRACKET3_OPEN.ordinal()] = 44;
        } catch (NoSuchFieldError e) {}
        try {
            keyIndex[KeyboardKey2.COLON.ordinal()] = 45;
        } catch (NoSuchFieldError e) {}
        try {
            keyIndex[KeyboardKey2.DOLLAR.ordinal()] = 46;
        } catch (NoSuchFieldError e) {}
        try {
            keyIndex[KeyboardKey2.EQUALS.ordinal()] = 47;
        } catch (NoSuchFieldError e) {}
        try {
            keyIndex[KeyboardKey2.EXCLAMATION.ordinal()] = 48;
        } catch (NoSuchFieldError e) {}
        try {
            keyIndex[KeyboardKey2.HASH.ordinal()] = 49;
        } catch (NoSuchFieldError e) {}
        try {
            // The same name order puts PARENTH_CLOSE at 50, before PARENTH_OPEN at 51.
            keyIndex[KeyboardKey2.PARENTH_CLOSE.ordinal()] = 50;
        } catch (NoSuchFieldError e) {}
        try {
            keyIndex[KeyboardKey2.PARENTH_OPEN.ordinal()] = 51;
        } catch (NoSuchFieldError e) {}
        try {
            keyIndex[KeyboardKey2.PERCENT.ordinal()] = 52;
        } catch (NoSuchFieldError e) {}
        try {
            keyIndex[KeyboardKey2.PERIOD.ordinal()] = 53;
        } catch (NoSuchFieldError e) {}
        try {
            keyIndex[KeyboardKey2.PLUS.ordinal()] = 54;
        } catch (NoSuchFieldError e) {}
        try {
            keyIndex[KeyboardKey2.QUESTION_MARK.ordinal()] = 55;
        } catch (NoSuchFieldError e) {}
        try {
            keyIndex[KeyboardKey2.SEMICOLON.ordinal()] = 56;
        } catch (NoSuchFieldError e) {}
        try {
            // SINGLE_APOSTROPHE has its own number, 57, separate from APOSTROPHE at 35.
            keyIndex[KeyboardKey2.SINGLE_APOSTROPHE.ordinal()] = 57;
        } catch (NoSuchFieldError e) {}
        try {
            keyIndex[KeyboardKey2.TILDE.ordinal()] = 58;
        } catch (NoSuchFieldError e) {}
        try {
            keyIndex[KeyboardKey2.UNDERSCORE.ordinal()] = 59;
        } catch (NoSuchFieldError e) {}
        try {
            keyIndex[KeyboardKey2.VERTICAL_BAR.ordinal()] = 60;
        } catch (NoSuchFieldError e) {}
        try {
            // EXTKBD and NORMALKBD end the table as 61 and 62. Each number from 1 to 62 is used
            // exactly once.
            keyIndex[KeyboardKey2.EXTKBD.ordinal()] = 61;
        } catch (NoSuchFieldError e) {}
        try {
            keyIndex[KeyboardKey2.NORMALKBD.ordinal()] = 62;
        } catch (NoSuchFieldError e) {}
    }
}
