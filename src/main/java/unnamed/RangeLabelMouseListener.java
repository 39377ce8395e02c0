/*
 * Makes a range option's label clickable: releasing the mouse over it selects the period number it
 * was built with and pushes the matching radio.
 */
package unnamed;

import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

class RangeLabelMouseListener implements MouseListener {

    private int period;
    final DocumentSelectDatePanel owner;

    RangeLabelMouseListener(DocumentSelectDatePanel panel, int period) {
        owner = panel;
        this.period = 0;

        this.period = period;
    }

    public void mouseClicked(MouseEvent event) {
    }

    public void mousePressed(MouseEvent event) {
    }

    /**
     * Only the release acts; the other mouse callbacks are empty.
     */
    public void mouseReleased(MouseEvent event) {
        owner.selectPeriod(period, true);
    }

    public void mouseEntered(MouseEvent event) {
    }

    public void mouseExited(MouseEvent event) {
    }
}
