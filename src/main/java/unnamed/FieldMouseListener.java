package unnamed;

import java.awt.Component;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * A click on one of the manual card payment fields makes it the keypad's target.
 */
class FieldMouseListener extends MouseAdapter {

    final CardPaymentManuallyPanel owner;

    FieldMouseListener(final CardPaymentManuallyPanel owner) {
        this.owner = owner;
    }

    @Override
    public void mouseClicked(final MouseEvent e) {
        this.owner.selectField((Component) e.getSource());
    }
}
