/*
 * Redraws the preview on every key event in the name field; the keyReleased refresh is the one
 * sure to see the new text, since listeners run before the field inserts a typed character.
 */
package unnamed;

import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

class PreviewKeyListener implements KeyListener {

   final ShortCutButtonEditor editor;

   PreviewKeyListener(ShortCutButtonEditor editor) {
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
