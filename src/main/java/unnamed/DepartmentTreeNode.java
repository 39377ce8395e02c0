/*
 * Tree node holding a display name, a value and the checkbox that CheckBoxTreeCellRenderer draws
 * for it. The checkbox's selection is the node's checked state.
 */
package unnamed;

import com.alee.laf.WebLookAndFeel;
import com.alee.laf.checkbox.WebCheckBox;

import javax.swing.JCheckBox;
import javax.swing.tree.DefaultMutableTreeNode;

class DepartmentTreeNode extends DefaultMutableTreeNode {

	private final String name;
	private final Value2 value;
	JCheckBox checkBox = new JCheckBox(); // a checkBox that will be used with the cell renderer

	final ProductTreePanel owner;
	
	DepartmentTreeNode(ProductTreePanel owner, String name, Value2 value){
		super(name);
	    this.owner = owner;
	    this.name = name;
		this.value = value;
		checkBox.setOpaque(false);
		// When WebLaF is installed, the plain checkbox is swapped for a WebCheckBox with animation
		// turned off.
		if (WebLookAndFeel.isInstalled()){
			WebCheckBox wb=new WebCheckBox();
			wb.setAnimated(false);
			checkBox = wb;			
		}

	}

	DepartmentTreeNode findNode(String value4){
		// Depth-first, pre-order search that compares value.toString() with the given text. The
		// first match wins, and every child must be a DepartmentTreeNode for the cast to succeed.
		if (this.value.toString().equals(value4)){
			return this;			
		} else {
			for (int i = 0; i < getChildCount(); i++) {
				DepartmentTreeNode node=((DepartmentTreeNode) getChildAt(i)).findNode(value4);
				if (node!=null) return node;
			}
			return null;
		}
	}

	String getName() {
		return this.name;
	}

	public Value2 getValue(){
		return this.value;
	}

	boolean isChecked() {
		return checkBox.isSelected();
	}

	void setChecked(boolean checked, boolean modeChanged) {
		checkBox.setSelected(checked);

		// With modeChanged set, the same state is pushed to every descendant; otherwise only this
		// node changes.
		if (modeChanged) {
			for (int i = 0; i < getChildCount(); i++)
				((DepartmentTreeNode) getChildAt(i)).setChecked(checked, modeChanged);
		}
    }
}
