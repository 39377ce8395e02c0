package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Background colour swatch of the shortcut button editor: opens the colour dialog on the swatch, keeps
 * the chosen colour as the editor's background colour and refreshes the preview.
 */
class BackgroundColorAction implements ActionListener {

   final ShortCutButtonEditor editor;

   BackgroundColorAction(ShortCutButtonEditor editor) {
      this.editor = editor;
   }

   @Override
   public void actionPerformed(ActionEvent e) {
      // The dialog is modal; on OK the swatch takes the chosen colour, on cancel it keeps its own.
      editor.chooseColor(editor.backgroundColorButton);
      editor.backgroundColor = editor.backgroundColorButton.getBackground();
      editor.refreshPreview();
   }
}
