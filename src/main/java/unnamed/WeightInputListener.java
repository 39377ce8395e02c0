/*
 * Callback for the manual weight input. A zero weight is rejected with a warning; any other weight
 * is appended to the panel's model and the first table row is then selected.
 */
package unnamed;

import pl.com.galnolix.utilities.numbers.INumber;

class WeightInputListener implements NumberAcceptCallback {

    final WeightEntryPanel panel;

    WeightInputListener(WeightEntryPanel panel) {
        this.panel = panel;
    }

    @Override
    public void onNumberAccept(INumber n, String commandText) {
        if (n.isZero()) {
            panel.errors.showWarning("", "Waga nie moze być 0");
            return;
        }
        panel.scale.addRow(n);
        panel.table.revalidate();
        panel.table.repaint();
        if (panel.table.getRowCount() > 0) {
            panel.table.addRowSelectionInterval(0, 0);
        }
    }
}
