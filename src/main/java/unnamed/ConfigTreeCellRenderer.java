/*
 * Renders each configuration tree node as a transparent panel holding the node's own checkbox,
 * kept in step with the node's selection and with whether the tree is enabled.
 */
package unnamed;

import java.awt.Component;
import java.awt.FlowLayout;

import javax.swing.JPanel;
import javax.swing.JTree;
import javax.swing.tree.DefaultTreeCellRenderer;

class ConfigTreeCellRenderer extends DefaultTreeCellRenderer {

    final MonitorConfigPanel owner;

    ConfigTreeCellRenderer(MonitorConfigPanel wminconfigpanel) {
        super();

        owner = wminconfigpanel;
    }

    @Override
    public Component getTreeCellRendererComponent(JTree jtree, Object obj, boolean flag, boolean flag1, boolean flag2, int get, boolean flag3) {
        // Called first so that this label carries the default text and icon when it is added
        // beside the checkbox for branch rows.
        super.getTreeCellRendererComponent(jtree, obj, flag, flag1, flag2, get, flag3);
        if (obj instanceof CheckTreeNode) {
            CheckTreeNode chktreenode = (CheckTreeNode) obj;
            chktreenode.checkBox.setSelected(chktreenode.isSelected());
            chktreenode.checkBox.setEnabled(jtree.isEnabled());
            FlowLayout flowlayout = new FlowLayout(FlowLayout.LEFT);
            flowlayout.setVgap(1);
            JPanel jpanel = new JPanel(flowlayout);
            jpanel.add(chktreenode.checkBox);
            jpanel.setOpaque(false);
            // flag2 is the leaf flag: leaves show their name as the checkbox text, while branches
            // show the checkbox followed by this renderer's label.
            if (flag2) {
                chktreenode.checkBox.setText(chktreenode.getName());
            } else {
                jpanel.add(this);
            }
            return jpanel;
        } else {
            // Values that are not CheckTreeNode get no component at all.
            return null;
        }
    }
}
