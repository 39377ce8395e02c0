/*
 * Keeps a server group panel in step with its instance count spinner: on each change it compares
 * the spinner value with instancePanel.instanceCount. It then either creates the missing servers
 * in the shared serverConfig and adds them to the panel, or removes trailing instances and
 * rebuilds the entry panel from the entries list.
 */
package unnamed;

import java.awt.Component;
import java.util.Iterator;
import java.util.logging.Level;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

class InstanceCountListener implements ChangeListener {

    final KitchenServersEditor editor;
    final ServerInstancePanel instancePanel;

    InstanceCountListener(ServerInstancePanel instancePanel, KitchenServersEditor editor) {
        this.instancePanel = instancePanel;
        this.editor = editor;
    }

    @Override
    public void stateChanged(ChangeEvent e) {
        int value = (Integer) this.instancePanel.countSpinner.getValue();
        // Example: count 2 and spinner 5 ask addServers for 3 new numbers; equal values do
        // nothing.
        if (this.instancePanel.instanceCount < value) {
            int elementsToAdd = value - this.instancePanel.instanceCount;
            Iterator numbersIterator = this.instancePanel.editor.serverConfig.addServers(elementsToAdd);

            while (numbersIterator.hasNext()) {
                Integer number = (Integer) numbersIterator.next();
                try {
                    ServerParams currentParams = this.instancePanel.editor.serverConfig.getServer(number);
                    // Each new server takes the group field's current text and the panel's
                    // groupId, keeping its own port and timeout values; a server whose parameters
                    // fail to load is logged and skipped.
                    currentParams.configure(this.instancePanel.groupField.getText(), currentParams.getPort(), currentParams.getTimeout(), this.instancePanel.groupId);
                    this.instancePanel.addServer(currentParams, number);
                } catch (LoadException ex) {
                    this.instancePanel.editor.context.getLogger().log(Level.SEVERE, ex.getMessage(), ex);
                }
            }

        } else if (this.instancePanel.instanceCount > value) {

            // Relies on removeLastInstance lowering instanceCount; otherwise this loop would not
            // end.
            while (this.instancePanel.instanceCount > value) {
                this.instancePanel.removeLastInstance();
            }

            // Clearing and re-adding from entries makes the visible rows match the list after
            // removals.
            this.instancePanel.entryPanel.removeAll();

            for (int i = 0; i < this.instancePanel.entries.size(); ++i) {
                this.instancePanel.entryPanel.add((Component) this.instancePanel.entries.get(i));
            }

            this.instancePanel.entryPanel.repaint();
            this.instancePanel.entryPanel.revalidate();
        }
    }
}
