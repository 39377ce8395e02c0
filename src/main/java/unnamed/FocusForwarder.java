/*
 * Keeps the owning BankAccountEditor's form aware of the focused component: a gain passes the
 * event's component and a loss clears it to null.
 */
package unnamed;

import java.awt.Component;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

public class FocusForwarder implements FocusListener {

    final BankAccountEditor owner;


    protected FocusForwarder(BankAccountEditor owner) {
        this.owner = owner;
    }


    @Override
    public void focusGained(FocusEvent e) {
        this.owner.form.setComponent(e.getComponent());
    }

    @Override
    public void focusLost(FocusEvent e) {
        this.owner.form.setComponent((Component)null);
    }
}
