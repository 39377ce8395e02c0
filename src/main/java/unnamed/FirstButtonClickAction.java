/*
 * Command that simulates a click on the delivery date field's picker button by calling each of
 * that button's action listeners in the order they were added.
 */
package unnamed;

import java.awt.event.ActionListener;

class FirstButtonClickAction implements CommandHandler {

    final ExternalDeliveryEditor owner;

    FirstButtonClickAction(ExternalDeliveryEditor owner) {
        this.owner = owner;
    }

    @Override
    public void execute(BaseMainAppFrame context) {
        ActionListener[] listeners = this.owner.deliveryDateField.getPickerButton().getActionListeners();
        int count = listeners.length;

        for(int index = 0; index < count; ++index) {
            ActionListener listener = listeners[index];
            // Listeners receive a null event, so they must not rely on the event argument.
            listener.actionPerformed(null);
        }

    }
}
