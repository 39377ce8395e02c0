/*
 * Builds a shortcut string from a shortcut dialog's modifier boxes and key list, then stores it as
 * the dialog's result. It then releases any waiting handler once and closes the dialog.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ShortcutUpdateListener implements ActionListener
{
    final ShortcutDialog owner;
    
    ShortcutUpdateListener( final ShortcutDialog owner )
    {
      this.owner = owner;
    }
    
    @Override
    public void actionPerformed( ActionEvent e )
    {
      int index = owner.keyList.getSelectedIndex();
      String text = "";

      // Each modifier is prepended, so the final order is Shift, Alt, Ctrl: with all three ticked
      // and key F5 selected, the text is "Shift+Alt+Ctrl+F5".
      if( owner.ctrlCheck.isSelected() )
        text = "Ctrl+" + text;
      
      if( owner.altCheck.isSelected() )
        text = "Alt+" + text;

      if( owner.shiftCheck.isSelected() )
        text = "Shift+" + text;

      // With no key selected only the modifiers remain, for example "Ctrl+", and with nothing
      // chosen at all the result is an empty string.
      if( index != -1 )
        text = text + owner.keys[ index ];

      owner.result = text;

      if( owner.pendingHandler != null )
        owner.pendingHandler.release();
      // Cleared after release, so a repeated action finds null and cannot release the same handler
      // a second time.
      owner.pendingHandler = null;
      owner.close();
    }
}
