package unnamed;

import java.awt.Component;
import java.awt.event.KeyEvent;

/**
 * Specifies an component that can respond to key events. 
 *
 */
public interface KeyNavigable
{
    /** Gets the visual representation of the component */
    Component getComponent();
    
    /** Gets the cells of the component */
    KeyboardKey2[] getCells();
    
    
    /** Handles a key event for the given cell */
    boolean handleKeyOn(KeyboardKey2 cell, KeyEvent event);
    
    /** Handles a key event */
    boolean handleKey(KeyEvent event);
    
    
    /** Sets the related component */
    void setComponent(Component component);
    
    /** Sets whether the component is active */
    void setActive(boolean active);
}
