/*
 * Lets the user pick a new font for a FontButtonEditor. When the button sits in a Dialog or Frame,
 * FontChooserDialog2.showDialog is used, and a null result keeps the old font. With no parent
 * window, a factory-made FontChooserDialog is shown as a tab dialog and its selected font is taken
 * once showTabDialog returns.
 */
package unnamed;

import java.awt.Dialog;
import java.awt.Font;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class FontChooserListener implements ActionListener {

    final FontButtonEditor editor;

    FontChooserListener(FontButtonEditor editor) {
        this.editor = editor;
    }

    @Override
    public void actionPerformed(final ActionEvent event) {
        Object obj = StringUtils.findParentWindow(event.getSource());
        if (obj != null) {
            Font newFont = null;
            // A parent window that is neither a Dialog nor a Frame leaves newFont null, so the
            // font stays unchanged.
            if (obj instanceof Dialog)
                newFont = FontChooserDialog2.showDialog(
                        (Dialog) obj, editor.name, editor.font);
            else if (obj instanceof Frame)
                newFont = FontChooserDialog2.showDialog(
                        (Frame) obj, editor.name, editor.font);
            if (newFont != null)
                editor.font = newFont;
        } else {
            FontChooserDialog fontDialog = new ComponentFactory2()
                    .newFontLabel(editor.owner, editor.font, editor.name);

            editor.owner.showTabDialog(fontDialog, true);

            editor.font = fontDialog.getSelectedFont();
        }
    }
}
