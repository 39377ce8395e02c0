package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Foreground colour swatch of the shortcut button editor: opens the colour dialog on the swatch, keeps
 * the chosen colour as the editor's foreground colour and refreshes the preview.
 */
class ForegroundColorAction implements ActionListener {

   final ShortCutButtonEditor editor;

   ForegroundColorAction(ShortCutButtonEditor editor) {
      this.editor = editor;
   }

   @Override
   public void actionPerformed(ActionEvent e) {
      // The dialog is modal; on OK the swatch takes the chosen colour, on cancel it keeps its own.
      editor.chooseColor(editor.foregroundColorButton);
      editor.foregroundColor = editor.foregroundColorButton.getBackground();
      editor.refreshPreview();
   }
}
