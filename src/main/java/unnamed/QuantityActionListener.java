/*
 * Toggles the set configurator's quantity. When a quantity is set, a press clears it and blanks
 * the button text. Otherwise the press opens a number input that starts at one and hands its
 * result to a QuantityInputCallback built on this listener.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

class QuantityActionListener implements ActionListener {
    final SetConfiguratorPanel owner;

    QuantityActionListener(SetConfiguratorPanel owner) {
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        if (owner.quantity != null) {
            owner.quantity = null;
            owner.quantityButton.setText("");
        } else {
            INumber oldValue = TNumbersFactory.ONE;
            QuantityInputCallback callback = new QuantityInputCallback(this);
            ApplicationContext.getInstance().getNumberInput(owner.panelFactory, "Wprowadź ilość", "Ilość:", oldValue, callback, 3, 6, false, false, false, true, true);
        }
    }
}
