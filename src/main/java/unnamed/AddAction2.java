/*
 * Button listener that hands each action event to addEntry of the payment form list editor it was
 * built with; the event is not read.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class AddAction2
        implements ActionListener {
    final PaymentFormListEditor editor;

    AddAction2(PaymentFormListEditor editor) {
        this.editor = editor;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        editor.addEntry();
    }
}
