/*
 * Lets the operator edit the text of a given field in an on-screen text dialog opened from the
 * panel's POS window, starting from the field's current text.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JTextField;

import pl.com.galnolix.pcpos7.application.main.IconRegistry;
import pl.com.galnolix.pcpos7.application.main.PosKeyDefinitions;

class SearchOrderNumberAction implements ActionListener {
    
    final JTextField field;
    final OrderSearchPanel panel;

    SearchOrderNumberAction(OrderSearchPanel action, JTextField fieldArg) {
        panel = action;
        field = fieldArg;
    }

    @Override
    public void actionPerformed(ActionEvent event) {
        final TextFieldEdit dialog = new TextFieldEdit(panel.posWindow, PosKeyDefinitions.OK,
                IconRegistry.OK, PosKeyDefinitions.CANCEL, IconRegistry.CANCEL, ApplicationContext.getSettings().getDialogFont(), 
                "Podaj numer zamówienia", "", field.getText(), ApplicationContext.getSettings().getKeyboardType());
        panel.posWindow.showTabDialog(dialog,true);
        // The field is overwritten only on confirmation; cancelling keeps the earlier value,
        // including an empty one.
        if (dialog.isConfirmed()) {
            field.setText(dialog.getValue());
        }
    }
}
