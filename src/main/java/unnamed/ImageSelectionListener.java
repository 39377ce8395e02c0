/*
 * Receives the button picked in the image chooser and hands the editor its icon, which setImage
 * stores as a new ImageIcon, and its name. It then redraws the preview so the picked image shows
 * at once.
 */
package unnamed;

import javax.swing.ImageIcon;
import javax.swing.JButton;

class ImageSelectionListener implements ButtonPicker {

   final ShortCutButtonEditor editor;

   ImageSelectionListener(ShortCutButtonEditor editor) {
      this.editor = editor;
   }

   @Override
   public void select(JButton button) {
      ImageIcon image = (ImageIcon) button.getIcon();
      editor.setImage(image);
      editor.imageName = button.getName();
      editor.refreshPreview();
   }

   @Override
   public boolean allowsImage() {
      return false;
   }
}
