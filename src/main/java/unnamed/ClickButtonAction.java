/*
 * Imitates a press of the date chooser's picker button by calling each action listener registered
 * on it directly.
 */
package unnamed;

import java.awt.event.ActionListener;

class ClickButtonAction implements CommandHandler {
    final ExternalDeliveryEditor3 owner;

    ClickButtonAction(ExternalDeliveryEditor3 owner) {
        super();
        this.owner = owner;
    }

    /**
     * {@inheritDoc}
     */        
    @Override
    public void execute(BaseMainAppFrame frame) {
        ActionListener[] actionListeners = owner.dateChooser.getPickerButton().getActionListeners();

        for (ActionListener actionListener : actionListeners) {
            // Each listener gets a null event instead of a real ActionEvent.
            actionListener.actionPerformed(null);
        }
    }            
}
