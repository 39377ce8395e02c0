/*
 * Test button handler: calls the panel's testConnection, which checks the driver and then runs the
 * connection test on another thread.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class TestConnectionListener3 implements ActionListener {

    final DbEngineConfigPanel owner;

    TestConnectionListener3(DbEngineConfigPanel owner) {
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        owner.testConnection();
    }
}
