/*
 * Command that mimics a click on the issue date picker by calling each action listener of its
 * button directly with a null event, so those listeners must not read the event.
 */
package unnamed;

import java.awt.event.ActionListener;

class InvokeFirstButtonListenersAction implements CommandHandler {
    final ExternalDeliveryEditor2 owner;

    InvokeFirstButtonListenersAction(ExternalDeliveryEditor2 owner) {
        this.owner = owner;
    }

    @Override
    public void execute(BaseMainAppFrame context) {
        for (final ActionListener actionListener : owner.issueDatePicker.getPickerButton()
                .getActionListeners()) {
            actionListener.actionPerformed(null);
        }
    }
}
