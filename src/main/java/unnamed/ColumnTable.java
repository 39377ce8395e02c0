/*
 * Copies the code, text, position and quantity of each TreeNode3 in a list into four parallel
 * arrays, which it serves as column keys, captions, minimum widths and widths.
 */
package unnamed;

import java.util.List;

public class ColumnTable implements TableSettings {

	String[] names = null;
	String[] captions = null;
	int[] codes = null;
	int[] sizes = null;
	List items = null;
	
	public ColumnTable( List items ) {
		this.items = items;
		reset();
	}
	
	/**
	 * Rebuilds all four arrays so that index i of each describes items.get(i). An element that is
	 * not a TreeNode3 throws ClassCastException.
	 */
	public void reset() {

		names = new String[items.size()];
		captions = new String[items.size()];
		codes = new int[items.size()];
		sizes = new int[items.size()];

		for( int i=0; i<items.size(); i++ ) {
			names[i] = ((TreeNode3) items.get(i)).getCode();
			captions[i] = ((TreeNode3) items.get(i)).getText();
			codes[i] = ((TreeNode3) items.get(i)).getPosition();
			sizes[i] = ((TreeNode3) items.get(i)).getQuantity();
		}
	}

	public String[] getColumnKeys() {
		return names;
	}

	public String[] getColumnNames() {
		return captions;
	}

	public int[] getMinWidths() {
		return codes;
	}

	public int[] getWidths() {
		return sizes;
	}

	/**
	 * Changes only the sizes array; a later reset() overwrites it with the items' quantities.
	 */
	public void setColumnWidth(int index, int width) {
		sizes[index] = width;
	}

}
