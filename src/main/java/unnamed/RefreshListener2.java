/*
 * Re-applies the owning event browser's filter whenever its action fires; it does nothing else.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class RefreshListener2 implements ActionListener {

    final MonitorEventBrowser owner;

    RefreshListener2(MonitorEventBrowser browser) {
        super();

        owner = browser;
    }

    @Override
    public void actionPerformed(ActionEvent ae) {
        owner.applyFilter();
    }

}
