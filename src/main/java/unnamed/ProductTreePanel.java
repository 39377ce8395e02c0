/*
 * Shows product groups from the database as a checkbox tree and reports which ones are checked.
 * The constructor builds the model recursively from the display items under a fixed root node,
 * checks the nodes whose values are in the given set, and installs CheckBoxTreeCellRenderer and
 * TreeMouseListener. It then lays the tree out in a scroll pane. getSelected walks the model again
 * and returns the values of the checked nodes.
 */
package unnamed;

import java.awt.BorderLayout;
import java.util.HashSet;
import java.util.List;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

import pl.com.galnolix.pcpos7.application.main.MainApplication;

class ProductTreePanel extends JPanel {
	
	JTree tree = new JTree();
	private DefaultTreeModel treeModel;
	private HashSet selected;

	public ProductTreePanel(HashSet selected) throws MessageException, ShiftException {
		super();
		
		// selected must be assigned before createTree, which iterates over it. Its elements must
		// be Value2 instances.
		this.selected=selected;
		
		this.tree=createTree();
		initLayout();
	}
	
	public void initLayout(){
		super.setLayout(new BorderLayout());
		super.add(new JLabel(""), BorderLayout.NORTH);
		super.add(new JScrollPane(this.tree), BorderLayout.CENTER);
	}
	
    private JTree createTree() throws MessageException, ShiftException {
    	treeModel = createTreeModel();
    	tree=new JTree();
    	tree.setModel(treeModel);
    	// A single click expands or collapses a branch.
    	tree.setToggleClickCount(1);
    	tree.setCellRenderer(new CheckBoxTreeCellRenderer(this));
    	tree.addMouseListener(new TreeMouseListener(this));
    	// A row height of 0 lets each row take the height of the panel the renderer returns.
    	tree.setRowHeight(0);

    	for (Value2 aSelected : (HashSet<Value2>) selected) {
    		// Nodes are matched by the value's toString(); a selected value with no matching node
    		// gives null here and is skipped.
    		DepartmentTreeNode node=((DepartmentTreeNode) treeModel.getRoot()).findNode(aSelected.toString());
    		if (node == null) continue;
    		node.setChecked(true, false);
    		// Selecting the path makes the JTree expand the node's ancestors so the checked node
    		// is visible. setSelectionPath(null) afterwards drops the selection but keeps the
    		// expansion.
    		tree.setSelectionPath(new TreePath(node.getPath()));
    	}
    	tree.setSelectionPath(null);

    	return tree;
    }

	private DefaultTreeModel createTreeModel() throws MessageException, ShiftException {
		DepartmentTreeNode root = new DepartmentTreeNode(this, "Asortymenty", UdrIdFactoryProvider.create().nullId());
		addDepartments(root, MainApplication.getDatabase().getDisplay().getAllItems());
		return new DefaultTreeModel(root);
	}
	
	private void addDepartments(DepartmentTreeNode node, List departments) {
		for (Object department1 : departments) {
			SaleLine5 department = (SaleLine5) department1;
			DepartmentTreeNode nd = new DepartmentTreeNode(this, department.getName(), department.getProductGroupId());
			// New nodes start unchecked, and without cascading only this node is touched.
			nd.setChecked(false, false);
			node.add(nd);
			addDepartments(nd, department.getChildren());
		}
	}

	public HashSet getSelected(){
		DepartmentTreeNode root=((DepartmentTreeNode) treeModel.getRoot());
		HashSet result= new HashSet();
		collectSelected(root, result);
		
		return result;
	}
	
	private void collectSelected(DepartmentTreeNode node, HashSet result){
		// The root itself is never added, because the walk starts at its children. Equal values
		// from several checked nodes appear once in the HashSet.
		for (int i = 0; i < node.getChildCount(); i++) {
			DepartmentTreeNode n=(DepartmentTreeNode) node.getChildAt(i);
			if (n.isChecked()) result.add(n.getValue());
			collectSelected(n, result);
		}
	}
	
}
