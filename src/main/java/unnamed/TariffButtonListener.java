/*
 * Handles the tariff button: a TariffChoice lets the user pick from the selector's tariffs, and
 * then the chosen name and price show in the panel. If none was chosen, getModel throws and the
 * catch leaves the panel unchanged.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class TariffButtonListener implements ActionListener {

    final TariffPanel owner;

    TariffButtonListener(TariffPanel owner) {
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent ae) {
        try {
            ChoiceCallback listener = new TariffChoice(owner);

            owner.selector.setListener(listener);
            Tariff tariff = owner.selector.getModel();

            owner.valueLabel.setText(tariff.getName() + ", dopłata: " + tariff.getPrice().toStringFormatted("0.00"));
            owner.iconLabel.setIcon(owner.selectedIcon.getIcon(100, false));

            owner.callback.refresh();
        } catch (Exception ex) {
        }
    }
}
