/*
 * Lets card panels in the left panel's tree be dragged onto other card panels, where the dragged
 * panel is added as a sub-panel button. The dragged node's CardPanel supplies the transferable,
 * and DropData resolves source and target on every drag check and again on the drop. A completed
 * drop refreshes the tree and the view and reselects the drop target.
 */
package unnamed;

import java.awt.datatransfer.Transferable;

import javax.swing.JComponent;
import javax.swing.JTree;
import javax.swing.TransferHandler;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

class TreeTransferHandler extends TransferHandler {
    final ConfigLeftPanel owner;

    TreeTransferHandler(ConfigLeftPanel main) {
        owner = main;
    }

    @Override
    public boolean canImport(TransferHandler.TransferSupport transferSupport) {
        DropData cl = new DropData(owner, transferSupport);
        if (cl.isComplete()) {
            if (owner.model.getCurrentPanel() != cl.getTarget())
                owner.model.setCurrentPanel(cl.getTarget());
            return (cl.getSource() != cl.getTarget());
        } else return false;
    }

    @Override
    public boolean importData(TransferHandler.TransferSupport transferSupport) {
        DropData cl = new DropData(owner, transferSupport);
        if (cl.isComplete()) {
            cl.getTarget().addSubPanelButton(cl.getSource());
            owner.model.refreshTree();
            owner.model.refreshView();
            // Reselects the drop target's path after the tree has been refreshed.
            owner.getPanelTree().setSelectionPath(((JTree.DropLocation) transferSupport.getDropLocation()).getPath());
            return true;
        } else return false;
    }

    @Override
    public int getSourceActions(JComponent component) {
        return TransferHandler.MOVE;
    }

    /**
     * Returns null, so no drag starts, when the selected node does not hold a CardPanel.
     */
    @Override
    public Transferable createTransferable(JComponent component) {
        TreePath treePath = ((JTree) component).getSelectionPath();
        if (treePath.getLastPathComponent() instanceof DefaultMutableTreeNode) {
            DefaultMutableTreeNode node = (DefaultMutableTreeNode) treePath.getLastPathComponent();
            if (node.getUserObject() instanceof CardPanel) {
                return ((CardPanel) node.getUserObject()).getTransferable();
            } else return null;
        } else return null;
    }
}
