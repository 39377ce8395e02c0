package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.HashMap;

import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

/**
 * Menu of operations as a tree. Each entry is an operation record "name|label|group": an entry
 * whose group names another entry hangs under it, the others stand at the top. Choosing a leaf
 * (double click or Enter) runs its operation through the command router.
 */
public class MenuTree extends JTree {

	private final CommandRouter router;

	/**
	 * One node of the tree: the operation name it runs and the label it shows.
	 */
	static class MenuEntry {
		final String name;
		final String label;

		MenuEntry(String name, String label) {
			this.name = name;
			this.label = label;
		}

		@Override
		public String toString() {
			return label;
		}
	}

	MenuTree(KeyBindingManager keys, CommandRouter router, String[] items, String firstLayer,
	    NameMatchContract contract) {
		super(new DefaultTreeModel(new DefaultMutableTreeNode(firstLayer)));
		this.router = router;

		DefaultMutableTreeNode root = (DefaultMutableTreeNode) getModel().getRoot();
		HashMap nodes = new HashMap();
		OperationRecord[] records = new OperationRecord[items.length];
		for (int i = 0; i < items.length; i++) {
			OperationRecord record = new OperationRecord(items[i]);
			if (record.name == null || record.code == null) {
				continue;
			}
			// Operations the operator may not use are left out.
			if (contract != null
			    && contract.checkAccess(new NamedKey(record.name)).compareTo(AvailabilityStatus.UNAAVAILABLEE) == 0) {
				continue;
			}
			String label = record.code;
			String keyText = keys == null ? "" : keys.getKeyText(record.name);
			if (keyText != null && keyText.length() > 0) {
				label = label + " [" + keyText + "]";
			}
			records[i] = record;
			if (!nodes.containsKey(record.name)) {
				nodes.put(record.name, new DefaultMutableTreeNode(new MenuEntry(record.name, label)));
			}
		}
		for (int i = 0; i < records.length; i++) {
			OperationRecord record = records[i];
			if (record == null) {
				continue;
			}
			DefaultMutableTreeNode node = (DefaultMutableTreeNode) nodes.get(record.name);
			if (node.getParent() != null) {
				continue;
			}
			DefaultMutableTreeNode parent = record.group == null ? null : (DefaultMutableTreeNode) nodes.get(record.group);
			if (parent == null || parent == node || node.isNodeDescendant(parent)) {
				parent = root;
			}
			parent.add(node);
		}
		((DefaultTreeModel) getModel()).reload();
		setRootVisible(false);
		setShowsRootHandles(true);

		addMouseListener(new MouseAdapter() {
			@Override
			public void mouseClicked(MouseEvent e) {
				if (e.getClickCount() == 2) {
					runSelected();
				}
			}
		});
		addKeyListener(new KeyAdapter() {
			@Override
			public void keyPressed(KeyEvent e) {
				if (e.getKeyCode() == KeyEvent.VK_ENTER) {
					runSelected();
				}
			}
		});
	}

	/**
	 * Opens every branch of the tree.
	 */
	public void expandAll() {
		for (int row = 0; row < getRowCount(); row++) {
			expandRow(row);
		}
	}

	/**
	 * Runs the operation of the selected leaf; a branch only opens or closes.
	 */
	void runSelected() {
		TreePath path = getSelectionPath();
		if (path == null) {
			return;
		}
		DefaultMutableTreeNode node = (DefaultMutableTreeNode) path.getLastPathComponent();
		if (!node.isLeaf() || !(node.getUserObject() instanceof MenuEntry)) {
			return;
		}
		String name = ((MenuEntry) node.getUserObject()).name;
		router.handle(name, new String[0], new ActionEvent(this, ActionEvent.ACTION_PERFORMED, name));
	}
}
