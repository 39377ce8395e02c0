/*
 * Action listener that starts the stocktaking panel's currently selected device each time its
 * button fires.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class StocktakingButtonListener implements ActionListener {

    final StocktakingPanel panel;

    StocktakingButtonListener(StocktakingPanel panel) {
        this.panel = panel;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        panel.startSelectedDevice();
    }
}
