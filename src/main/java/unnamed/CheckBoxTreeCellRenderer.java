/*
 * Draws each DepartmentTreeNode as its checkbox inside a transparent, left-aligned panel that is
 * built anew on every call. Values of any other type produce null.
 */
package unnamed;

import java.awt.Component;
import java.awt.FlowLayout;

import javax.swing.JPanel;
import javax.swing.JTree;
import javax.swing.tree.DefaultTreeCellRenderer;

/**
 * Klasa odpowiedialna za formatowanie wygladu drzewa i prezentacje jego wartosci z
 * użyciem CheckBox'ów.
 * 
 *
 */
class CheckBoxTreeCellRenderer extends DefaultTreeCellRenderer {

    final ProductTreePanel owner;

    CheckBoxTreeCellRenderer(ProductTreePanel owner) {
        super();
        this.owner = owner;
    }
    
	@Override
	public Component getTreeCellRendererComponent(
			JTree tree,
			Object value,
            boolean selected,
            boolean expanded,
            boolean leaf,
            int row,
            boolean hasFocus) {

		super.getTreeCellRendererComponent(tree, value, selected, expanded, leaf, row, hasFocus);
		// The default folder and leaf icons are removed so only the checkbox marks the row.
		setIcon(null);
		if (value instanceof DepartmentTreeNode) {
			DepartmentTreeNode node = (DepartmentTreeNode) value;
			// The shared checkbox is synced to the node's state and the tree's enabled flag on
			// every render.
			node.checkBox.setSelected(node.isChecked());
			node.checkBox.setEnabled(tree.isEnabled());
			FlowLayout layout = new FlowLayout(FlowLayout.LEFT);
			layout.setVgap(1);
			JPanel panel = new JPanel(layout);
			panel.add(node.checkBox);
			panel.setOpaque(false); //panel transparent
			// Leaves show their name as the checkbox text. Inner nodes keep the text set by the
			// superclass and add this renderer label after the checkbox.
			if (leaf)
				node.checkBox.setText(node.getName()); //put label next to checkBox to leaf nodes
			else
				panel.add(this);
			return panel;
		}
		return null;
	}
	
}
