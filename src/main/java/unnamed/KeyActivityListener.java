/*
 * Calls the editor's updateImageForSelectedRow on every key press, key release and key-typed
 * event, so each keystroke triggers up to three refreshes of the selected row's image.
 */
package unnamed;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class KeyActivityListener extends KeyAdapter{
  final CategoryEditor3 editor;
  
  KeyActivityListener(CategoryEditor3 categoryeditor3)
  {
        super();
        editor = categoryeditor3;
    }

    @Override
    public void keyPressed(KeyEvent e)
    {
        editor.updateImageForSelectedRow();
    }

    @Override
    public void keyReleased(KeyEvent e)
    {
        editor.updateImageForSelectedRow();
    }

    @Override
    public void keyTyped(KeyEvent e)
    {
        editor.updateImageForSelectedRow();
    }

}
