/*
 * Builds a text input dialog from the data model's input field and the top and bottom on-screen
 * keyboard keys. It then shows the dialog through the screen's dialogs helper and copies the
 * dialog's resulting text back into that input field.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.text.BadLocationException;

import pl.com.galnolix.keyboard.Key2;
import pl.com.galnolix.pcpos7.application.main.PosKeyDefinitions;

class TextEntryActionListener implements ActionListener {
    final CardPanelsLoader owner;

    TextEntryActionListener(final CardPanelsLoader owner) {
        super();
        this.owner = owner;
    }

    @Override
    public void actionPerformed(final ActionEvent actionEvent) {

        final Key2 topKeyboard = PosKeyDefinitions.topKeyboard;
        final Key2 bottomKeyboard = PosKeyDefinitions.bottomKeyboard;
        final InputDialog inputDialog = new InputDialog(this.owner.tab.owner.dialogs, "Wprowad\u017a tekst", topKeyboard, bottomKeyboard, this.owner.tab.owner.dataModel.getInputField());
        this.owner.tab.owner.dialogs.showTabDialog(inputDialog, true);
        final String text = inputDialog.getText();
        this.owner.tab.owner.dataModel.getInputField().setText(text);
        // When the text is empty, an empty string is also inserted at offset 0, and any
        // BadLocationException from that insert is ignored.
        if (text.length() == 0) {
            try {
                this.owner.tab.owner.dataModel.getInputField().getDocument().insertString(0, "", null);
            }
            catch (BadLocationException ex) {}
        }
    }
}
