/*
 * Builds the on-screen keys and key panels from static factory methods only. createButton sets up
 * a single key, and getLabel maps each KeyboardKey2 to the text it types or shows. createKeyboard
 * picks between the letter keyboard and the numeric keypad from two flags, and
 * createAlternateKeyboard reuses that choice. The remaining factories pass their arguments
 * straight to KeypadPanel or CursorPad.
 */
package unnamed;

import java.awt.Component;
import java.awt.Font;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.SwingConstants;

/**
 * Builds the on-screen keys and the key panels (numeric keypad, letter keyboard, cursor pad)
 * that the screens join to their edit fields.
 */
class ButtonFactory2 {

    /**
     * The private constructor keeps the class from being instantiated, so all members are reached
     * statically.
     */
    private ButtonFactory2() {
    }

    /**
     * A key button showing icon, and rolloverIcon while the pointer is over it or it is pressed.
     */
    static JButton createButton(ImageIcon icon, ImageIcon rolloverIcon, IconPosition2 position, Font font) {
        // A null rolloverIcon leaves the button with only its normal icon, so it does not change
        // on hover or press.
        JButton button = new JButton(icon);
        if (rolloverIcon != null) {
            button.setRolloverIcon(rolloverIcon);
            button.setPressedIcon(rolloverIcon);
        }
        // Any position other than ICON_ON_TOP, including null, puts the text to the right of the
        // icon and centres it vertically.
        if (position == IconPosition2.ICON_ON_TOP) {
            button.setVerticalTextPosition(SwingConstants.BOTTOM);
            button.setHorizontalTextPosition(SwingConstants.CENTER);
        } else {
            button.setVerticalTextPosition(SwingConstants.CENTER);
            button.setHorizontalTextPosition(SwingConstants.RIGHT);
        }
        if (font != null) {
            button.setFont(font);
        }
        // A non-focusable button does not take the keyboard focus when clicked, so focus stays
        // where it was while keys are pressed.
        button.setFocusable(false);
        return button;
    }

    /**
     * Text a key types or shows: the letter for A..Z, the character for symbol keys and a name
     * for the modifier keys. Never empty.
     */
    static String getLabel(KeyboardKey2 key) {
        // Some keys share a label: DECIMALPOINT and COMMA both give ",", and PARENTH_OPEN and
        // BRACKET1_OPEN both give "(". A null key throws NullPointerException at this switch.
        switch (key) {
            case SPACE: return " ";
            case CAPS: return "Caps";
            case SHIFT: return "Shift";
            case ALT: return "Alt";
            case ZERO: return "0";
            case ONE: return "1";
            case TWO: return "2";
            case THREE: return "3";
            case FOUR: return "4";
            case FIVE: return "5";
            case SIX: return "6";
            case SEVEN: return "7";
            case EIGHT: return "8";
            case NINE: return "9";
            case DOUBLEZERO: return "00";
            case CLEAR: return "C";
            case DECIMALPOINT: return ",";
            case OK: return "OK";
            case CANCEL: return "Cancel";
            case SLASH: return "/";
            case MINUS: return "-";
            case COMMA: return ",";
            case CURSOR_LEFT: return "\u2190";
            case CURSOR_RIGHT: return "\u2192";
            case CURSOR_UP: return "\u2191";
            case CURSOR_DOWN: return "\u2193";
            case EXTKBD: return "#+=";
            case NORMALKBD: return "ABC";
            case BACKSLASH: return "\\";
            case COLON: return ":";
            case SEMICOLON: return ";";
            case PARENTH_OPEN: return "(";
            case PARENTH_CLOSE: return ")";
            case APOSTROPHE: return "\"";
            case PERIOD: return ".";
            case QUESTION_MARK: return "?";
            case EXCLAMATION: return "!";
            case AT: return "@";
            case HASH: return "#";
            case DOLLAR: return "$";
            case PERCENT: return "%";
            case AMPERSAND: return "&";
            case ASTERISK: return "*";
            case PLUS: return "+";
            case UNDERSCORE: return "_";
            case EQUALS: return "=";
            case TILDE: return "~";
            case BRACKET1_OPEN: return "(";
            case BRACKET1_CLOSE: return ")";
            case BRACKET2_OPEN: return "[";
            case BRACKET2_CLOSE: return "]";
            case BRACKET3_OPEN: return "{";
            case BRACKET3_CLOSE: return "}";
            case VERTICAL_BAR: return "|";
            case SINGLE_APOSTROPHE: return "'";
            // Any constant without its own case returns its enum name, so the key A gives "A".
            default:
                // A..Z
                return key.name();
        }
    }

    /**
     * The letter keyboard when includeAlpha is set, else the numeric keypad (with OK and Cancel).
     */
    static KeyNavigable createKeyboard(EditListener listener, Component target, boolean includePad, boolean includeAlpha,
            boolean vertical, int keyDimension, KeyIconProvider2 style, Font font) throws PanelException {
        // Only includePad true with includeAlpha false gives the keypad. For example, (false,
        // false) and (true, true) both give the letter keyboard, and then vertical is not used.
        if (includeAlpha || !includePad) {
            return new KeyboardPanel(listener, target, font, keyDimension, style);
        }
        // OK and Cancel are always shown here, whatever the caller wants.
        return new KeypadPanel(listener, target, true, true, vertical, keyDimension, style, font);
    }

    /**
     * As createKeyboard, with the letter keyboard opened on its symbol page.
     */
    static KeyNavigable createAlternateKeyboard(EditListener listener, Component target, boolean includePad, boolean includeAlpha,
            boolean vertical, int keyDimension, KeyIconProvider2 style, Font font) throws PanelException {
        // The symbol page is opened only on a KeyboardPanel; a keypad is returned as built.
        KeyNavigable keyboard = createKeyboard(listener, target, includePad, includeAlpha, vertical, keyDimension, style, font);
        if (keyboard instanceof KeyboardPanel) {
            ((KeyboardPanel) keyboard).showSymbols();
        }
        return keyboard;
    }

    /**
     * The numeric keypad beside a keyboard: vertical, with OK and Cancel.
     */
    static KeyNavigable createSidePad(EditListener listener, Component target, int keyDimension, Font font, KeyIconProvider2 style) throws PanelException {
        // Unlike createKeyboard, this always builds the keypad, vertical and with both OK and
        // Cancel.
        return new KeypadPanel(listener, target, true, true, true, keyDimension, style, font);
    }

    /**
     * A cursor pad gets no target component, and building it throws no PanelException.
     */
    static KeyNavigable createCursorPad(NavigationMode mode, EditListener listener, int keyDimension, KeyIconProvider2 style, Font font) {
        return new CursorPad(mode, listener, keyDimension, style, font);
    }

    static KeyNavigable createModeNavigator(NavigationMode mode, EditListener listener, int keyDimension, KeyIconProvider2 style, Font font) {
        // Gives the same result as createCursorPad for the same arguments.
        return createCursorPad(mode, listener, keyDimension, style, font);
    }

    /**
     * This and the three factories below all pass every argument unchanged to the same KeypadPanel
     * constructor, so their results differ only by the arguments given.
     */
    static KeyNavigable createNavigator(EditListener listener, Component target, boolean showOkButton, boolean showCancelButton,
            boolean vertical, int keyDimension, KeyIconProvider2 style, Font font) throws PanelException {
        return new KeypadPanel(listener, target, showOkButton, showCancelButton, vertical, keyDimension, style, font);
    }

    static KeyNavigable createScaledNavigator(EditListener listener, Component target, boolean showOkButton, boolean showCancelButton,
            boolean vertical, int keyDimension, KeyIconProvider2 style, Font font) throws PanelException {
        return new KeypadPanel(listener, target, showOkButton, showCancelButton, vertical, keyDimension, style, font);
    }

    static KeyNavigable createAltNavigator(EditListener listener, Component target, boolean showOkButton, boolean showCancelButton,
            boolean vertical, int keyDimension, KeyIconProvider2 style, Font font) throws PanelException {
        return new KeypadPanel(listener, target, showOkButton, showCancelButton, vertical, keyDimension, style, font);
    }

    static KeyNavigable createReadOnlyNavigator(EditListener listener, Component target, boolean showOkButton, boolean showCancelButton,
            boolean vertical, int keyDimension, KeyIconProvider2 style, Font font) throws PanelException {
        return new KeypadPanel(listener, target, showOkButton, showCancelButton, vertical, keyDimension, style, font);
    }
}
