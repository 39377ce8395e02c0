/*
 * Reloads the page on each action by sending the owner's browser back to its stored, already
 * substituted URL.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class BrowserRefreshListener implements ActionListener {

    final BrowserWindow owner;

    BrowserRefreshListener(BrowserWindow owner) {
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent ae) {
        owner.browser.navigate(owner.url);
    }
}
