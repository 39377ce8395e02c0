/*
 * Switches the panel's bottom area back to the scanner. It hides the close and print label
 * buttons, removes the button panel when one exists, puts the scanner's component in the center
 * and schedules a refresh.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ShowMainPanelListener implements ActionListener {

    final PriceCheckPanel owner;

    ShowMainPanelListener(PriceCheckPanel aThis) {
        this.owner = aThis;
    }

    @Override
    public void actionPerformed(ActionEvent e){
        owner.closeButton.setVisible(false);
        owner.printLabelsButton.setVisible(false);
        if (owner.buttonPanel != null) {
            owner.bottomPanel.remove(owner.buttonPanel);
        }
        owner.bottomPanel.add(owner.scanner.getComponent(), BorderLayout.CENTER);
        owner.scheduleRefresh();
    }

}
