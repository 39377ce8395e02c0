/*
 * Action listener that calls onOption on the MessageBoxDialog given at construction each time it
 * fires.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class RefreshListener12 implements ActionListener {
    final MessageBoxDialog owner;

    RefreshListener12(MessageBoxDialog owner) {
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent evt) {
        owner.onOption();
    }
}
