/*
 * Key scope that hides the group editor's panel when a key is released and returns true for every
 * key event, presses included.
 */
package unnamed;

import java.awt.Component;
import java.awt.event.KeyEvent;

class GroupEditorKeyListener implements pl.com.galnolix.keyboard.KeyScope
{
   final GroupEditor editor;
   
   GroupEditorKeyListener( GroupEditor editor ) 
   {
      this.editor = editor;
   }
   
   @Override
   public boolean onKey( Component component, int id, KeyEvent event )
   {
      if ( id == KeyEvent.KEY_RELEASED )
         editor.hidePanel();
      return true;
   }
}
