/*
 * Toggles the checkbox node under a mouse press in the configuration tree, then tells the tree
 * model that the node and its whole subtree changed, so every affected row repaints.
 */
package unnamed;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

class ConfigTreeMouseAdapter extends MouseAdapter {

    final MonitorConfigPanel owner;

    ConfigTreeMouseAdapter(MonitorConfigPanel wminconfigpanel) {
        super();

        owner = wminconfigpanel;
    }

    @Override
    public void mousePressed(MouseEvent mouseevent) {
        // Presses are ignored while the tree is disabled, as it is while the monitor-all box is
        // ticked.
        if (owner.tree.isEnabled() == false) {
            return;
        }
        int i = mouseevent.getX();
        int j = mouseevent.getY();
        int k = owner.tree.getRowForLocation(i, j);
        // A press below the last row gives row -1, for which getPathForRow returns null, so
        // nothing is toggled.
        TreePath treepath = owner.tree.getPathForRow(k);
        if (treepath != null) {
            CheckTreeNode chktreenode = (CheckTreeNode) treepath.getLastPathComponent();
            chktreenode.setSelected(!chktreenode.isSelected(), true);
            refreshNodes(chktreenode);
        }
    }

    /**
     * Recurses depth first: a node with n descendants produces n+1 nodeChanged calls.
     */
    private void refreshNodes(DefaultMutableTreeNode defaultmutabletreenode) {
        ((DefaultTreeModel) owner.tree.getModel()).nodeChanged(defaultmutabletreenode);

        for (int i = 0; i < defaultmutabletreenode.getChildCount(); i++) {
            refreshNodes((DefaultMutableTreeNode) defaultmutabletreenode.getChildAt(i));

        }

    }
}
