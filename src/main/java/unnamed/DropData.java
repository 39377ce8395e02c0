/*
 * Extracts the dragged CardPanel and the CardPanel held by the tree node under the drop location
 * from a Swing transfer, for the tree's transfer handler.
 */
package unnamed;

import javax.swing.JTree;
import javax.swing.TransferHandler;
import javax.swing.tree.DefaultMutableTreeNode;

class DropData {
    private CardPanel source;
    private CardPanel target;
    final ConfigLeftPanel owner;


    /**
     * Any exception while reading the transfer leaves source, target or both null, which
     * isComplete then reports as incomplete; the transfer data is fetched twice, once to test its
     * type and once to cast it.
     */
    DropData(ConfigLeftPanel main, TransferHandler.TransferSupport transferSupport) {
        owner = main;
        source = target = null;
        try {
            if (transferSupport.getTransferable().getTransferData(CardPanel.cardPanelFlavor) instanceof CardPanel) {
                source = (CardPanel) transferSupport.getTransferable().getTransferData(CardPanel.cardPanelFlavor);
                if (transferSupport.getDropLocation() instanceof JTree.DropLocation) {
                    Object targetObj = ((JTree.DropLocation) transferSupport.getDropLocation()).getPath().getLastPathComponent();
                    if (targetObj instanceof DefaultMutableTreeNode) {
                        Object userObject = ((DefaultMutableTreeNode) targetObj).getUserObject();
                        if (userObject instanceof CardPanel) {
                            target = (CardPanel) userObject;
                        }
                    }
                }
            }
        } catch (Exception exception) {
        }
    }

    /**
     * True only when both a dragged panel and a drop-point tree node holding a CardPanel were
     * found.
     */
    final boolean isComplete() {
        return (null != source) && (null != target);
    }

    final CardPanel getSource() {
        return source;
    }

    final CardPanel getTarget() {
        return target;
    }
}
