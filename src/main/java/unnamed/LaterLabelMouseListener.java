package unnamed;

import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

/**
 * Lets a click on the "later than today" label switch its check box, as long as the option is
 * enabled for the chosen range.
 */
class LaterLabelMouseListener implements MouseListener {

    final DocumentSelectDatePanel owner;

    LaterLabelMouseListener(DocumentSelectDatePanel panel) {
        owner = panel;
    }

    public void mouseClicked(MouseEvent event) {
    }

    public void mousePressed(MouseEvent event) {
    }

    /**
     * Acts on release, like the range labels.
     */
    public void mouseReleased(MouseEvent event) {
        if (owner.includeLaterCheck.isEnabled()) {
            owner.includeLaterCheck.setSelected(!owner.includeLaterCheck.isSelected());
        }
    }

    public void mouseEntered(MouseEvent event) {
    }

    public void mouseExited(MouseEvent event) {
    }
}
