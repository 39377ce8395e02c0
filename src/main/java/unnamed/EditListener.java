package unnamed;

/**
 * Interface for listening on virtual cell edits
 * 
 */
public interface EditListener
{
    /** Event fired when the cell content is modified. */
    void cellEdited(KeyboardKey2 key, boolean isUpdated, boolean isOptional, String newText);
    
    
    /** Event fired when enter is pressed. */
    void accept();

    /** Event fired when escape or back is pressed. */
    void cancel();
    
    
    /** Event fired when focus moves up */
    void moveUp();
    
    /** Event fired when focus moves to the left */
    void moveLeft();
    
    /** Event fired when focus moves to the right */
    void moveRight();
    
    /** Event fired when focus moves down */
    void moveDown();
}
