/*
 * Toggles a node's checkbox when the mouse is pressed on its row in the owner's tree, then
 * repaints the changed nodes.
 */
package unnamed;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

class TreeMouseListener extends MouseAdapter {

	final ProductTreePanel owner;

	TreeMouseListener(ProductTreePanel owner) {
	    super();
	    this.owner = owner;
    }
	
	@Override
	public void mousePressed(MouseEvent e) {
		// if disabled do nothing
		if (owner.tree.isEnabled() == false) return;
		
		int x = e.getX ();
		int y = e.getY ();
		// Off any row this gives -1, for which getPathForRow returns null and the press is
		// ignored.
		int row = owner.tree.getRowForLocation (x, y);
		TreePath path = owner.tree.getPathForRow(row);
		if (path != null) {
			DepartmentTreeNode node = (DepartmentTreeNode) path.getLastPathComponent();
			// The toggle cascades to all descendants, so refreshNode reports each of them to the
			// model.
			node.setChecked(!node.isChecked(), true);
			refreshNode(node);
		}
	}
	
	private void refreshNode(DefaultMutableTreeNode node){
		((DefaultTreeModel) owner.tree.getModel()).nodeChanged(node);
		for (int i = 0; i < node.getChildCount(); i++)
			refreshNode((DefaultMutableTreeNode) node.getChildAt(i));
	}

}
