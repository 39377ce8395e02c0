package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JComboBox;

//--------------------------------------------------------------------------------------------

/*
 * Obsługa zdarzenia zmiany wyboru formatu daty
 */
class ExpiryFormatComboListener implements ActionListener {
    // zmienne systemowe:
    final CustomerCardFormatEditor editor;

    // Konstruktor:
    ExpiryFormatComboListener(CustomerCardFormatEditor editor) {
        this.editor = editor;
    } // ExpiryFormatComboListener

    // Obsługa:
    public void actionPerformed(ActionEvent e) {
        // Pobieramy wybrany format:
        String expiryFormat = (String) ((JComboBox) e.getSource()).getSelectedItem();
        // Jeśli nie wybrano formatu predefiniowanego
        if (expiryFormat.compareToIgnoreCase(
                MessageBundle6.getInstance().getString("TVECustomerCardFormat.wlasna")) == 0) {
            editor.expiryField.setEditable(true);
            editor.expiryField.setFocusable(true);
            editor.expiryField.setText("");
        } else {
            // wstawiamy wystandardyzowany format:
            editor.expiryField.setText(new String(expiryFormat));
            // ustawiamy zawartość pola edycji jako nieedytowalną:
            editor.expiryField.setEditable(false);
            editor.expiryField.setFocusable(false);
        } //else
    } //actionPerformed
} //ExpiryFormatComboListener
