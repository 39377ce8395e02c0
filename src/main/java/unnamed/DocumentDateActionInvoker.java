/*
 * Opens the date picker as if its button were clicked, by calling every action listener registered
 * on the picker button, in array order.
 */
package unnamed;

import java.awt.event.ActionListener;

class DocumentDateActionInvoker implements CommandHandler {
    final DocumentDateFieldElement element;

    DocumentDateActionInvoker(DocumentDateFieldElement element) {
        this.element = element;
    }

    @Override
    public void execute(BaseMainAppFrame wnd) {
        ActionListener[] listeners = element.dateField.getPickerButton().getActionListeners();
        for (ActionListener l : listeners) {
            // The listeners get null in place of an ActionEvent.
            l.actionPerformed(null);
        }
    }
}
