/*
 * Asks for search text in an input dialog built with two key sets and the search field, shown as a
 * tab. Afterwards the dialog's text is written into the search field, replacing its content.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import pl.com.galnolix.keyboard.Key2;

/**
     * Otwiera okno wprowadzania tekstu i wpisuje wynik do pola wyszukiwania.
     */
    class SearchTextListener implements ActionListener {

        /**
         * keyboard becomes the dialog's first key set and altKeyboard its second.
         */
        final Key2 keyboard, altKeyboard;
        final GastroReceiptPanel window;
        final ProductItemsCategoryPanel panel;

        SearchTextListener(ProductItemsCategoryPanel panel, GastroReceiptPanel window, Key2 keyboard, Key2 altKeyboard) {
            super();
            this.panel = panel;
            this.window = window;
            this.keyboard = keyboard;
            this.altKeyboard = altKeyboard;
        }

        @Override
        public void actionPerformed(ActionEvent e) {
            // The window is reached through panel.window rather than this listener's own window
            // field.
            InputDialog d = new InputDialog(panel.window.dialogs, "Wprowadź tekst", keyboard, altKeyboard, panel.window.amountField.getSearchField());
            panel.window.dialogs.showTab(d, true);

            // Whatever d.getText() returns is set, with no separate check of how the dialog was
            // closed.
            panel.window.amountField.getSearchField().setText(d.getText());
        }
    }
