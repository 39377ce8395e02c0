/*
 * Picks the icon for an on-screen keyboard key. getKeyIcon maps the key to one KeyIcons factory
 * through a single switch and then asks that factory for an icon of the requested height. The
 * ignoreState flag, fixed by the constructor, decides whether the caller's highlight request is
 * honoured or always replaced by an unhighlighted icon. Keys with no case of their own still get
 * an icon through the default branch.
 */
package unnamed;

import javax.swing.ImageIcon;

class KeyIconProvider implements KeyIconProvider2 {

    /**
     * When true, icons are always requested unhighlighted, whatever highlight the caller passes.
     */
    private boolean ignoreState = false;

    @Override
    public ImageIcon getKeyIcon(
            KeyboardKey keyboardKey,
            int keyHeight,
            boolean highlight) {
        IconProvider factory;
        
        // Each case only chooses a factory; the icon itself is built once, at the return below,
        // with the requested height.
        switch (keyboardKey) {
        
            // Keypad digits 0 to 9 map to key0 through key9 in order.
            case NUM_0:
                factory = KeyIcons.key0;
                break;

            case NUM_1:
                factory = KeyIcons.key1;
                break;

            case NUM_2:
                factory = KeyIcons.key2;
                break;

            case NUM_3:
                factory = KeyIcons.key3;
                break;

            case NUM_4:
                factory = KeyIcons.key4;
                break;

            case NUM_5:
                factory = KeyIcons.key5;
                break;

            case NUM_6:
                factory = KeyIcons.key6;
                break;

            case NUM_7:
                factory = KeyIcons.key7;
                break;

            case NUM_8:
                factory = KeyIcons.key8;
                break;

            case NUM_9:
                factory = KeyIcons.key9;
                break;

            // Keypad C uses the lower-case C icon, while ALPHA_C further down uses the upper-case
            // one.
            case NUM_C:
                factory = KeyIcons.keyCLower;
                break;

            // NUM_COMMA and the default branch share keyComma; ALPHA_COMMA gets the separate
            // keyCommaSymbol icon.
            case NUM_COMMA:
                factory = KeyIcons.keyComma;
                break;

            // The double-zero key has an icon of its own rather than reusing key0.
            case NUM_00:
                factory = KeyIcons.key00;
                break;

            // Horizontal yes and cancel keys use the Level variants; vertical ones use the plain
            // keyNumOk and keyNumNo.
            case NUM_YES_HORIZONTAL:
                factory = KeyIcons.keyNumOkLevel;
                break;

            case NUM_YES_VERTICAL:
                factory = KeyIcons.keyNumOk;
                break;

            case NUM_CANCEL_HORIZONTAL:
                factory = KeyIcons.keyNumNoLevel;
                break;

            case NUM_CANCEL_VERTICAL:
                factory = KeyIcons.keyNumNo;
                break;

            // Each cursor direction has its own arrow icon.
            case CURSOR_RIGHT:
                factory = KeyIcons.keyArrowRight;
                break;

            case CURSOR_LEFT:
                factory = KeyIcons.keyArrowLeft;
                break;

            case CURSOR_UP:
                factory = KeyIcons.keyArrowUp;
                break;

            case CURSOR_DOWN:
                factory = KeyIcons.keyArrowDown;
                break;

            // Letter keys follow the row order Q to P, A to L and Z to M, each with the matching
            // letter icon.
            case ALPHA_Q:
                factory = KeyIcons.keyQ;
                break;

            case ALPHA_W:
                factory = KeyIcons.keyW;
                break;

            case ALPHA_E:
                factory = KeyIcons.keyE;
                break;

            case ALPHA_R:
                factory = KeyIcons.keyR;
                break;

            case ALPHA_T:
                factory = KeyIcons.keyT;
                break;

            case ALPHA_Y:
                factory = KeyIcons.keyY;
                break;

            case ALPHA_U:
                factory = KeyIcons.keyU;
                break;

            case ALPHA_I:
                factory = KeyIcons.keyI;
                break;

            case ALPHA_O:
                factory = KeyIcons.keyO;
                break;

            case ALPHA_P:
                factory = KeyIcons.keyP;
                break;

            // Caps, Shift and Alt keys each have a dedicated icon rather than a letter.
            case ALPHA_CAPS:
                factory = KeyIcons.keyCaps;
                break;

            case ALPHA_A:
                factory = KeyIcons.keyA;
                break;

            case ALPHA_S:
                factory = KeyIcons.keyS;
                break;

            case ALPHA_D:
                factory = KeyIcons.keyD;
                break;

            case ALPHA_F:
                factory = KeyIcons.keyF;
                break;

            case ALPHA_G:
                factory = KeyIcons.keyG;
                break;

            case ALPHA_H:
                factory = KeyIcons.keyH;
                break;

            case ALPHA_J:
                factory = KeyIcons.keyJ;
                break;

            case ALPHA_K:
                factory = KeyIcons.keyK;
                break;

            case ALPHA_L:
                factory = KeyIcons.keyL;
                break;

            case ALPHA_SLASH:
                factory = KeyIcons.keySlash;
                break;

            case ALPHA_SHIFT:
                factory = KeyIcons.keyShift;
                break;

            case ALPHA_Z:
                factory = KeyIcons.keyZ;
                break;

            case ALPHA_X:
                factory = KeyIcons.keyX;
                break;

            case ALPHA_C:
                factory = KeyIcons.keyCUpper;
                break;

            case ALPHA_V:
                factory = KeyIcons.keyV;
                break;

            case ALPHA_B:
                factory = KeyIcons.keyB;
                break;

            case ALPHA_N:
                factory = KeyIcons.keyN;
                break;

            case ALPHA_M:
                factory = KeyIcons.keyM;
                break;

            case ALPHA_COMMA:
                factory = KeyIcons.keyCommaSymbol;
                break;

            case ALPHA_MINUS:
                factory = KeyIcons.keyMinus;
                break;

            case ALPHA_SPACE:
                factory = KeyIcons.keySpace;
                break;

			case ALPHA_ALT:
				factory = KeyIcons.keyAlt;
				break;

            case ALPHA_AMPERSAND:
                factory = KeyIcons.keyAmpersand;
                break;

            // ALPHA_APOSTROPHE maps to keyQuote, and ALPHA_SINGLE_APOSTROPHE further down maps to
            // keyApostrophe.
            case ALPHA_APOSTROPHE:
                factory = KeyIcons.keyQuote;
                break;

            case ALPHA_ASTERISK:
                factory = KeyIcons.keyAsterisk;
                break;

            case ALPHA_AT:
                factory = KeyIcons.keyAt;
                break;

            case ALPHA_BACKSLASH:
                factory = KeyIcons.keyBackslash;
                break;

            // Pair 1 uses the keyBracket icons, pair 2 the keyAngle icons and pair 3 the keyBrace
            // icons.
            case ALPHA_BRACKET1_OPEN:
                factory = KeyIcons.keyBracketLeft;
                break;

            case ALPHA_BRACKET1_CLOSE:
                factory = KeyIcons.keyBracketRight;
                break;

            case ALPHA_BRACKET2_OPEN:
                factory = KeyIcons.keyAngleLeft;
                break;

            case ALPHA_BRACKET2_CLOSE:
                factory = KeyIcons.keyAngleRight;
                break;

            case ALPHA_BRACKET3_OPEN:
                factory = KeyIcons.keyBraceLeft;
                break;

            case ALPHA_BRACKET3_CLOSE:
                factory = KeyIcons.keyBraceRight;
                break;

            case ALPHA_COLON:
                factory = KeyIcons.keyColon;
                break;

            case ALPHA_DOLLAR:
                factory = KeyIcons.keyDollar;
                break;

            case ALPHA_EQUALS:
                factory = KeyIcons.keyEquals;
                break;

            case ALPHA_EXCLAMATION:
                factory = KeyIcons.keyExclamationMark;
                break;

            // ALPHA_EXTKBD shows keySymbolsBig and ALPHA_NORMALKBD shows keySymbolsAbc.
            case ALPHA_EXTKBD:
                factory = KeyIcons.keySymbolsBig;
                break;

            case ALPHA_HASH:
                factory = KeyIcons.keyHash;
                break;

            case ALPHA_NORMALKBD:
                factory = KeyIcons.keySymbolsAbc;
                break;

            case ALPHA_PARENTH_OPEN:
                factory = KeyIcons.keyParenLeft;
                break;

            case ALPHA_PARENTH_CLOSE:
                factory = KeyIcons.keyParenRight;
                break;

            case ALPHA_PERCENT:
                factory = KeyIcons.keyPercent;
                break;

            // ALPHA_PERIOD uses keyDot, which is separate from both comma icons.
            case ALPHA_PERIOD:
                factory = KeyIcons.keyDot;
                break;

            case ALPHA_PLUS:
                factory = KeyIcons.keyPlus;
                break;

            case ALPHA_QUESTION_MARK:
                factory = KeyIcons.keyQuestionMark;
                break;

            case ALPHA_SEMICOLON:
                factory = KeyIcons.keySemicolon;
                break;

            case ALPHA_TILDE:
                factory = KeyIcons.keyTilde;
                break;

            case ALPHA_UNDERSCORE:
                factory = KeyIcons.keyUnderscore;
                break;

            case ALPHA_SINGLE_APOSTROPHE:
                factory = KeyIcons.keyApostrophe;
                break;

            case ALPHA_VERTICAL_BAR:
                factory = KeyIcons.keyPipe;
                break;

            // Any key without its own case falls back to the keypad comma icon rather than
            // failing, so a new KeyboardKey constant shows a comma until it gets a case.
            default:
                factory = KeyIcons.keyComma;
                break;
        }
        // For example, with ignoreState true and highlight true, getIcon receives false; with
        // ignoreState false it receives the caller's value.
        return ignoreState ? factory.getIcon(keyHeight, false) : factory.getIcon(keyHeight, highlight);
    }

    /**
     * Default provider honours the highlight argument.
     */
    KeyIconProvider() {
        ignoreState = false;
    }
    
    /**
     * Passing true makes every icon unhighlighted; the argument is stored as ignoreState.
     */
    KeyIconProvider(boolean autohighlight) {
        ignoreState = autohighlight;
    }
}
