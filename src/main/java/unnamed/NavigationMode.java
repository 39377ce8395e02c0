package unnamed;

/**
 * Tryb nawigacji klawiszami kursora
 *
 */
public enum NavigationMode
{
    /** Cursor up and down moves to the next field, ignoring the two cursor left/right keys */
    UP_DOWN,
        
    /** Cursor left and right moves to the next field, ignoring the two cursor up/down keys */
    LEFT_RIGHT,
    
    /** All 4 cursor keys move the focus */
    ALL
}
