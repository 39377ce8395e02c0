/*
 * Opens a text-entry dialog for the product search field with the two given keyboards. After the
 * dialog's showTab call returns, the entered text is written back into that field.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import pl.com.galnolix.keyboard.Key2;

class TextInputListener implements ActionListener {

    final GastroReceiptPanel owner;
    final Key2 leftKeyboard;
    final Key2 rightKeyboard;
    final ProductItemsPanel tab;

    /**
     * The left keyboard is taken from the third argument and the right one from the fourth;
     * ProductItemsPanel passes textKeyboard first.
     */
    TextInputListener(ProductItemsPanel tab, GastroReceiptPanel owner, Key2 left, Key2 right) {
        this.tab = tab;
        this.owner = owner;
        this.leftKeyboard = left;
        this.rightKeyboard = right;
    }

    @Override
    public void actionPerformed(ActionEvent event) {
        InputDialog panel = new InputDialog(
                tab.owner.dialogs,
                 "Wprowadź tekst",
                leftKeyboard,
                rightKeyboard,
                tab.owner.amountField.getSearchField()
        );

        tab.owner.dialogs.showTab(panel, true);
        // The field is overwritten with whatever getText returns, replacing the previous search
        // text.
        tab.owner.amountField.getSearchField().setText(panel.getText());
    }
}
