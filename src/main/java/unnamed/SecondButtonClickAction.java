/*
 * The same as the delivery-date command, but for the issue date field: it calls every action
 * listener of issueDateField's picker button with a null event, as a click would trigger them.
 */
package unnamed;

import java.awt.event.ActionListener;

class SecondButtonClickAction implements CommandHandler {

    final ExternalDeliveryEditor owner;

    SecondButtonClickAction(ExternalDeliveryEditor owner) {
        this.owner = owner;
    }

    @Override
    public void execute(BaseMainAppFrame context) {
        ActionListener[] listeners = this.owner.issueDateField.getPickerButton().getActionListeners();
        int count = listeners.length;

        for(int index = 0; index < count; ++index) {
            ActionListener listener = listeners[index];
            listener.actionPerformed(null);
        }

    }
}
