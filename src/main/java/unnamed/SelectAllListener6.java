/*
 * Enables the configuration tree only while the monitor-all box is unticked.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SelectAllListener6 implements ActionListener {

    final MonitorConfigPanel owner;

    SelectAllListener6(MonitorConfigPanel wminconfigpanel) {
        super();

        owner = wminconfigpanel;
    }

    @Override
    public void actionPerformed(ActionEvent actionevent) {
        // When the action fires the box already shows its new state, so the tree follows the
        // current tick.
        boolean flag = !owner.monitorAllBox.isSelected();
        owner.setTreeEnabled(flag);
    }
}
