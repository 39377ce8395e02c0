/*
 * Focus listener that tells the dialog's content which component has focus: the gaining component
 * on focus gain, null on loss. Both steps are skipped while content is null.
 */
package unnamed;

import java.awt.Component;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

public class FocusHandler implements FocusListener {
    final VEBarcodeDialog owner;

    protected FocusHandler(VEBarcodeDialog dialog) {
        owner = dialog;
    }

    @Override
    public void focusGained(FocusEvent e) {
        if (owner.content != null) {
            owner.content.setComponent(e.getComponent());
        }
    }

    @Override
    public void focusLost(FocusEvent e) {
        if (owner.content != null) {
            owner.content.setComponent((Component) null);
        }
    }
}
