package unnamed;

/**
 * Represents the various logical keys of the Keyboard Manager.
 *  
 */
public enum KeyboardKey
{
    /** Numeric keypad Yes vertical */
    NUM_YES_VERTICAL,
        
    /** Numeric keypad Cancel vertical */
    NUM_CANCEL_VERTICAL,
        
    /** Numeric keypad Yes horizontal */
    NUM_YES_HORIZONTAL,
        
    /** Numeric keypad Cancel horizontal */
    NUM_CANCEL_HORIZONTAL,
    
    /** Numeric keypad key 0 */
    NUM_0,

    /** Numeric keypad key 1 */
    NUM_1,
    
    /** Numeric keypad key 2 */
    NUM_2,
    
    /** Numeric keypad key 3 */
    NUM_3,
    
    /** Numeric keypad key 4 */
    NUM_4,
    
    /** Numeric keypad key 5 */
    NUM_5,
    
    /** Numeric keypad key 6 */
    NUM_6,
    
    /** Numeric keypad key 7 */
    NUM_7,
    
    /** Numeric keypad key 8 */
    NUM_8,
    
    /** Numeric keypad key 9 */
    NUM_9,
    
    /** Numeric keypad key , (comma/dpt) */
    NUM_COMMA,
    
    /** Numeric keypad key C (clear) */
    NUM_C,
    
    /** Numeric keypad key 00 (double zero) */
    NUM_00,
 
    /** Cursor key - right arrow  */
    CURSOR_RIGHT,
    
    /** Cursor key - left arrow */
    CURSOR_LEFT,
        
    /** Cursor key - up arrow */
    CURSOR_UP,

    /** Cursor key - down arrow */
    CURSOR_DOWN,
    
    /** Alpha key - Q */
    ALPHA_Q,

    /** Alpha key - W */
    ALPHA_W,

    /** Alpha key - E */
    ALPHA_E,

    /** Alpha key - R */
    ALPHA_R,

    /** Alpha key - T */
    ALPHA_T,

    /** Alpha key - Y */
    ALPHA_Y,

    /** Alpha key - U */
    ALPHA_U,

    /** Alpha key - I */
    ALPHA_I,

    /** Alpha key - O */
    ALPHA_O,

    /** Alpha key - P */
    ALPHA_P,
    
    /** Alpha key - CAPS (left/right) */
    ALPHA_CAPS,
    
    /** Alpha key - A */
    ALPHA_A,

    /** Alpha key - S */
    ALPHA_S,

    /** Alpha key - D */
    ALPHA_D,
	
    /** Alpha key - F */
    ALPHA_F,
	
    /** Alpha key - G */
    ALPHA_G,
    
    /** Alpha key - H */
    ALPHA_H,

    /** Alpha key - J */
    ALPHA_J,

    /** Alpha key - K */
    ALPHA_K,

    /** Alpha key - L */
    ALPHA_L,

    /** Alpha key '/' */
    ALPHA_SLASH,

    /** Alpha key - SHIFT (left/right) */
    ALPHA_SHIFT,
    
    /** Alpha key - Z */
    ALPHA_Z,

    /** Alpha key - X */
    ALPHA_X,

    /** Alpha key - C */
    ALPHA_C,

    /** Alpha key - V */
    ALPHA_V,

    /** Alpha key - B */
    ALPHA_B,
    
    /** Alpha key - N */
    ALPHA_N,

    /** Alpha key - M */
    ALPHA_M,

    /** Alpha key , (comma/dot) */
    ALPHA_COMMA,

    /** Alpha key - (minus) */
    ALPHA_MINUS,

    /** Alpha key - SPACE */
    ALPHA_SPACE,

    /** Alpha key - ALT (left/right) */
    ALPHA_ALT,
    
    /** Alpha key - change to ext kbd */
    ALPHA_EXTKBD,

    /** Alpha key - change to normal kbd */
    ALPHA_NORMALKBD,
    
            
            // Extended keyboard layer
            
    /** Alpha key - Backslash \ */
    ALPHA_BACKSLASH,
    
    /** Alpha key - : */
    ALPHA_COLON,
    
    /** Alpha key - ; */
    ALPHA_SEMICOLON,
    
    /** Alpha key - ( */
    ALPHA_PARENTH_OPEN,
    
    /** Alpha key - ) */
    ALPHA_PARENTH_CLOSE,
    
    /** Alpha key - " */
    ALPHA_APOSTROPHE,
    
    /** Alpha key - . (dot) */
    ALPHA_PERIOD,
    
    /** Alpha key - ? */
    ALPHA_QUESTION_MARK,
    
    /** Alpha key - ! */
    ALPHA_EXCLAMATION,
    
    /** Alpha key - @ */
    ALPHA_AT,
    
    /** Alpha key - # */
    ALPHA_HASH,
    
    
    /** Alpha key - $ */
    ALPHA_DOLLAR,
    
    /** Alpha key - % */
    ALPHA_PERCENT,
    
    /** Alpha key - & */
    ALPHA_AMPERSAND,
    
    /** Alpha key - * */
    ALPHA_ASTERISK,
    
    /** Alpha key - + */
    ALPHA_PLUS,
    
    /** Alpha key - _ (underscore) */
    ALPHA_UNDERSCORE,
    
    /** Alpha key - = */
    ALPHA_EQUALS,
                 
    /** Alpha key - ~ (tilde) */
    ALPHA_TILDE,
    
    /** Alpha key - [ */
    ALPHA_BRACKET1_OPEN,
            
    /** Alpha key - ] */
    ALPHA_BRACKET1_CLOSE,
    
    /** Alpha key - { */
    ALPHA_BRACKET2_OPEN,
    
    /** Alpha key - } */
    ALPHA_BRACKET2_CLOSE,
    
    /** Alpha key - < */
    ALPHA_BRACKET3_OPEN,
            
    /** Alpha key - > */
    ALPHA_BRACKET3_CLOSE,
    
    /** Alpha key - | (vertical bar) */
    ALPHA_VERTICAL_BAR,
        
    /** Alpha key - ` (single apostrophe  */
    ALPHA_SINGLE_APOSTROPHE,

    
}
