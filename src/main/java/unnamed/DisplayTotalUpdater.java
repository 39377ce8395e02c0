/*
 * Listener that updates the item panel when a sale's total changes. It writes the sale number and
 * the total (with two decimals) into the panel's labels, switches to the active icon, and asks the
 * panel to refresh.
 */
package unnamed;

import pl.com.galnolix.utilities.numbers.INumber;

class DisplayTotalUpdater implements QuantityListener {
    final ItemDisplayPanel panel;

    @Override
    public void onTotalChanged(int number, INumber total) {
        this.panel.countLabel.setText(Integer.toString(number));
        this.panel.totalLabel.setText(total.toStringFormatted("0.00"));
        this.panel.iconLabel.setIcon(this.panel.activeIcon.getIcon(100, false));
        this.panel.refresher.refresh();
    }

    DisplayTotalUpdater(ItemDisplayPanel panel) {
        this.panel = panel;
    }
}
