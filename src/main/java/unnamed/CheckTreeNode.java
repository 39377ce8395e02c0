/*
 * Tree node carrying a checkbox, a display name and a NodeType. Operation nodes wrap a
 * MonitoringObject whose id keys the controller's selectionMap. Selecting a node updates its
 * checkbox and, for operation nodes, that map. It can also push the same state down through the
 * whole subtree.
 */
package unnamed;

import com.alee.laf.WebLookAndFeel;
import com.alee.laf.checkbox.WebCheckBox;

import javax.swing.JCheckBox;
import javax.swing.tree.DefaultMutableTreeNode;

class CheckTreeNode extends DefaultMutableTreeNode {

    private final NodeType type;
    private boolean selected = false;
    private final String name;
    JCheckBox checkBox = new JCheckBox();
    final MonitorConfigPanel controller;

    CheckTreeNode(MonitorConfigPanel controller, String name, NodeType type) {
        super(name);
        this.controller = controller;
        this.name = name;
        this.type = type;

        checkBox.setOpaque(false);
        
        // With the WebLaF look and feel installed, the plain checkbox is replaced by a WebCheckBox
        // with animation turned off.
        if ( WebLookAndFeel.isInstalled() ) {
            final WebCheckBox webCheckBox = new WebCheckBox();
            webCheckBox.setAnimated( false );
            checkBox = webCheckBox;
        }
    }

    CheckTreeNode(MonitorConfigPanel controller, MonitoringObject operation, NodeType type) {
        super(operation);
        this.controller = controller;
        // The display name comes from the shared resolver's operation name, not from the user
        // object's toString.
        this.name = MonitoringFactory.resolver.resolveName(operation, NameScope.OPERATION_NAME);
        this.type = type;

        checkBox.setOpaque(false);

        if ( WebLookAndFeel.isInstalled() ) {
            final WebCheckBox webCheckBox = new WebCheckBox();
            webCheckBox.setAnimated( false );
            checkBox = webCheckBox;
        }
    }

    NodeType getType() {
        return type;
    }

    /**
     * Scans direct children only, and both type and name must match. Returns null when no child
     * matches. Every child is cast, so each must be a CheckTreeNode.
     */
    CheckTreeNode findChild(String name,
            NodeType type) {
        for (int i = 0; i < getChildCount(); ++i) {
            CheckTreeNode node = (CheckTreeNode) getChildAt(i);
            if (node.getType() == type && node.getName().equals(name)) {
                return node;
            }
        }
        return null;
    }

    String getName() {
        return name;
    }

    boolean isSelected() {
        return this.selected;
    }
    
    /**
     * Null for every type except Operation, since only operation nodes hold a MonitoringObject as
     * their user object.
     */
    MonitoringObject getOperation() {
        if ( type == NodeType.Operation ) {
            return (MonitoringObject) super.getUserObject();
        }
        return null;
    }

    /**
     * With propagate true the call recurses, so every descendant, not just direct children, takes
     * the same state. Each operation node on the way writes its id and the state into
     * selectionMap.
     */
    void setSelected(boolean status,
            boolean propagate) {
        selected = status;
        checkBox.setSelected(selected);
        
        if ( getType() == NodeType.Operation ) {
            controller.selectionMap.put(getOperation().getId(), status);
        }

        if (propagate) {
            for (int i = 0; i < getChildCount(); ++i) {
                CheckTreeNode node = (CheckTreeNode) getChildAt(i);
                node.setSelected(status, propagate);
                
                if ( node.getType() == NodeType.Operation ) {
                    controller.selectionMap.put(node.getOperation().getId(), status);
                }                
            }

        }

    }

}
