package unnamed;

/**
 * Maps each KeyboardKey ordinal to a fixed case number from 1 to 62, so a switch can branch on
 * these numbers rather than on enum constants. Keys left unassigned keep the default value 0.
 */
class KeyboardKeySwitchMap {
    /**
     * Sized from KeyboardKey.values() when the class is initialized, so every ordinal of the
     * loaded enum has a slot, even one added after this table was written.
     */
    static final int[] keyIndex = new int[KeyboardKey.values().length];

    static {
        // Each assignment has its own try so that a constant missing from the loaded enum raises
        // NoSuchFieldError, is skipped, and leaves the remaining keys mapped. The numbers are
        // positions in this list, not ordinals, so reordering the enum does not change them.
        try {
            keyIndex[KeyboardKey.A.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            keyIndex[KeyboardKey.B.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            keyIndex[KeyboardKey.C.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            keyIndex[KeyboardKey.D.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            keyIndex[KeyboardKey.E.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
        try {
            keyIndex[KeyboardKey.F.ordinal()] = 6;
        } catch (NoSuchFieldError e) {}
        try {
            keyIndex[KeyboardKey.G.ordinal()] = 7;
        } catch (NoSuchFieldError e) {}
        try {
            keyIndex[KeyboardKey.H.ordinal()] = 8;
        } catch (NoSuchFieldError e) {}
        try {
            keyIndex[KeyboardKey.I.ordinal()] = 9;
        } catch (NoSuchFieldError e) {}
        try {
            keyIndex[KeyboardKey.J.ordinal()] = 10;
        } catch (NoSuchFieldError e) {}
        try {
            keyIndex[KeyboardKey.K.ordinal()] = 11;
        } catch (NoSuchFieldError e) {}
        try {
            keyIndex[KeyboardKey.L.ordinal()] = 12;
        } catch (NoSuchFieldError e) {}
        try {
            keyIndex[KeyboardKey.M.ordinal()] = 13;
        } catch (NoSuchFieldError e) {}
        try {
            keyIndex[KeyboardKey.N.ordinal()] = 14;
        } catch (NoSuchFieldError e) {}
        try {
            keyIndex[KeyboardKey.O.ordinal()] = 15;
        } catch (NoSuchFieldError e) {}
        try {
            keyIndex[KeyboardKey.P.ordinal()] = 16;
        } catch (NoSuchFieldError e) {}
        try {
            keyIndex[KeyboardKey.Q.ordinal()] = 17;
        } catch (NoSuchFieldError e) {}
        try {
            keyIndex[KeyboardKey.R.ordinal()] = 18;
        } catch (NoSuchFieldError e) {}
        try {
            keyIndex[KeyboardKey.S.ordinal()] = 19;
        } catch (NoSuchFieldError e) {}
        try {
            keyIndex[KeyboardKey.T.ordinal()] = 20;
        } catch (NoSuchFieldError e) {}
        try {
            keyIndex[KeyboardKey.U.ordinal()] = 21;
        } catch (NoSuchFieldError e) {}
        try {
            keyIndex[KeyboardKey.V.ordinal()] = 22;
        } catch (NoSuchFieldError e) {}
        try {
            keyIndex[KeyboardKey.W.ordinal()] = 23;
        } catch (NoSuchFieldError e) {}
        try {
            keyIndex[KeyboardKey.X.ordinal()] = 24;
        } catch (NoSuchFieldError e) {}
        try {
            keyIndex[KeyboardKey.Y.ordinal()] = 25;
        } catch (NoSuchFieldError e) {}
        try {
            keyIndex[KeyboardKey.Z.ordinal()] = 26;
        } catch (NoSuchFieldError e) {}
        try {
            // Numbers from 27 upward belong to non-letter keys. Their order here decides their
            // numbers, so a new entry should go at the end to keep existing case values the same.
            keyIndex[KeyboardKey.SPACE.ordinal()] = 27;
        } catch (NoSuchFieldError e) {}
        try {
            keyIndex[KeyboardKey.CAPS.ordinal()] = 28;
        } catch (NoSuchFieldError e) {}
        try {
            keyIndex[KeyboardKey.SHIFT.ordinal()] = 29;
        } catch (NoSuchFieldError e) {}
        try {
            keyIndex[KeyboardKey.ALT.ordinal()] = 30;
        } catch (NoSuchFieldError e) {}
        try {
            keyIndex[KeyboardKey.SLASH.ordinal()] = 31;
        } catch (NoSuchFieldError e) {}
        try {
            keyIndex[KeyboardKey.MINUS.ordinal()] = 32;
        } catch (NoSuchFieldError e) {}
        try {
            keyIndex[KeyboardKey.COMMA.ordinal()] = 33;
        } catch (NoSuchFieldError e) {}
        try {
            keyIndex[KeyboardKey.AMPERSAND.ordinal()] = 34;
        } catch (NoSuchFieldError e) {}
        try {
            keyIndex[KeyboardKey.APOSTROPHE.ordinal()] = 35;
        } catch (NoSuchFieldError e) {}
        try {
            keyIndex[KeyboardKey.ASTERISK.ordinal()] = 36;
        } catch (NoSuchFieldError e) {}
        try {
            keyIndex[KeyboardKey.AT.ordinal()] = 37;
        } catch (NoSuchFieldError e) {}
        try {
            keyIndex[KeyboardKey.BACKSLASH.ordinal()] = 38;
        } catch (NoSuchFieldError e) {}
        try {
            keyIndex[KeyboardKey.BRACKET1_CLOSE.ordinal()] = 39;
        } catch (NoSuchFieldError e) {}
        try {
            keyIndex[KeyboardKey.BRACKET1_OPEN.ordinal()] = 40;
        } catch (NoSuchFieldError e) {}
        try {
            keyIndex[KeyboardKey.BRACKET2_CLOSE.ordinal()] = 41;
        } catch (NoSuchFieldError e) {}
        try {
            keyIndex[KeyboardKey.BRACKET2_OPEN.ordinal()] = 42;
        } catch (NoSuchFieldError e) {}
        try {
            keyIndex[KeyboardKey.BRACKET3_CLOSE.ordinal()] = 43;
        } catch (NoSuchFieldError e) {}
        try {
            keyIndex[KeyboardKey.BRACKET3_OPEN.ordinal()] = 44;
        } catch (NoSuchFieldError e) {}
        try {
            keyIndex[KeyboardKey.COLON.ordinal()] = 45;
        } catch (NoSuchFieldError e) {}
        try {
            keyIndex[KeyboardKey.DOLLAR.ordinal()] = 46;
        } catch (NoSuchFieldError e) {}
        try {
            keyIndex[KeyboardKey.EQUALS.ordinal()] = 47;
        } catch (NoSuchFieldError e) {}
        try {
            keyIndex[KeyboardKey.EXCLAMATION.ordinal()] = 48;
        } catch (NoSuchFieldError e) {}
        try {
            keyIndex[KeyboardKey.HASH.ordinal()] = 49;
        } catch (NoSuchFieldError e) {}
        try {
            keyIndex[KeyboardKey.PARENTH_CLOSE.ordinal()] = 50;
        } catch (NoSuchFieldError e) {}
        try {
            keyIndex[KeyboardKey.PARENTH_OPEN.ordinal()] = 51;
        } catch (NoSuchFieldError e) {}
        try {
            keyIndex[KeyboardKey.PERCENT.ordinal()] = 52;
        } catch (NoSuchFieldError e) {}
        try {
            keyIndex[KeyboardKey.PERIOD.ordinal()] = 53;
        } catch (NoSuchFieldError e) {}
        try {
            keyIndex[KeyboardKey.PLUS.ordinal()] = 54;
        } catch (NoSuchFieldError e) {}
        try {
            keyIndex[KeyboardKey.QUESTION_MARK.ordinal()] = 55;
        } catch (NoSuchFieldError e) {}
        try {
            keyIndex[KeyboardKey.SEMICOLON.ordinal()] = 56;
        } catch (NoSuchFieldError e) {}
        try {
            keyIndex[KeyboardKey.SINGLE_APOSTROPHE.ordinal()] = 57;
        } catch (NoSuchFieldError e) {}
        try {
            keyIndex[KeyboardKey.TILDE.ordinal()] = 58;
        } catch (NoSuchFieldError e) {}
        try {
            keyIndex[KeyboardKey.UNDERSCORE.ordinal()] = 59;
        } catch (NoSuchFieldError e) {}
        try {
            keyIndex[KeyboardKey.VERTICAL_BAR.ordinal()] = 60;
        } catch (NoSuchFieldError e) {}
        try {
            // EXTKBD and NORMALKBD come last, with 61 and 62. Any switch built on this table must
            // use these numbers for them.
            keyIndex[KeyboardKey.EXTKBD.ordinal()] = 61;
        } catch (NoSuchFieldError e) {}
        try {
            keyIndex[KeyboardKey.NORMALKBD.ordinal()] = 62;
        } catch (NoSuchFieldError e) {}
    }
}
