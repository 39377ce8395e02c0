/*
 * Redraws the editor's preview on every key event in the description field, so the preview
 * button's tooltip follows the description as it is typed.
 */
package unnamed;

import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

class DescriptionKeyListener implements KeyListener {

   final ShortCutButtonEditor editor;

   DescriptionKeyListener(ShortCutButtonEditor editor) {
      this.editor = editor;
   }

   @Override
   public void keyPressed(KeyEvent ke) {
      editor.refreshPreview();
   }

   @Override
   public void keyReleased(KeyEvent ke) {
      editor.refreshPreview();
   }

   @Override
   public void keyTyped(KeyEvent ke) {
      editor.refreshPreview();
   }
}
