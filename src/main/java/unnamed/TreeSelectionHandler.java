/*
 * Makes the CardPanel of a newly selected tree node the model's current panel. If the selected
 * node holds anything else, the previous selection is restored through the event queue, so the
 * selection only changes after this notification has finished.
 */
package unnamed;

import java.awt.EventQueue;

import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;

class TreeSelectionHandler implements TreeSelectionListener {
    final ConfigLeftPanel owner;

    TreeSelectionHandler(ConfigLeftPanel main) {
        owner = main;
    }

    @Override
    public void valueChanged(TreeSelectionEvent event) {
        boolean handled = false;
        if (event.getPath().getLastPathComponent() instanceof DefaultMutableTreeNode) {
            DefaultMutableTreeNode node = (DefaultMutableTreeNode) event.getPath().getLastPathComponent();
            if (node.getUserObject() instanceof CardPanel) {
                CardPanel panel = (CardPanel) node.getUserObject();
                owner.model.setCurrentPanel(panel);
                handled = true;
            }
        }
        if (!handled) {
            EventQueue.invokeLater(new SelectionRestorer(this, event));
        }
    }
}
