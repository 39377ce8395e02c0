package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.tree.TreePath;

/**
 * Detaches the panel clicked in the tree from the panel above it (its parent node) through the
 * model's linkSubPanel. Nothing happens for a top-level node or a node that is not a panel.
 */
class DetachFromParentListener implements ActionListener {
    final TreePopupListener owner;

    DetachFromParentListener(TreePopupListener owner) {
        this.owner = owner;
    }

    public void actionPerformed(ActionEvent e) {
        TreePath path = owner.clickedPath;
        if (path == null || path.getParentPath() == null) {
            return;
        }
        CardPanel child = owner.findNode(path);
        CardPanel parent = owner.findNode(path.getParentPath());
        if (child != null && parent != null) {
            owner.owner.model.linkSubPanel(parent, child);
        }
    }
}
