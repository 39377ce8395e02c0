/*
 * Focus listener on the editor's text fields that tells the panel's focusTarget which field has
 * focus and sets it to null when focus leaves; focusTarget must already exist.
 */
package unnamed;

import java.awt.Component;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

class FocusHandler2 implements FocusListener {

    final CustomerEditorPanel CustomerEditorPanel_this;

    FocusHandler2(CustomerEditorPanel aThis) {
        CustomerEditorPanel_this = aThis;
    }

    public void focusGained(final FocusEvent e) {
        CustomerEditorPanel_this.focusTarget
                .setComponent(e.getComponent());
    }

    public void focusLost(final FocusEvent e) {
        CustomerEditorPanel_this.focusTarget.setComponent((Component) null);
    }
}
