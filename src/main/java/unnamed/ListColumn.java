/*
 * Implements TreeNode3 as a mutable column entry with a code, a display text, a position, a
 * quantity and a selection flag.
 */
package unnamed;

public class ListColumn implements TreeNode3 {

	private String code;
	private String text;
	
	private int position;
	private int quantity;
	
	private boolean selected = false;
	
	/**
	 * New columns start unselected; only copy() goes through the private constructor, so that the
	 * selection flag is carried over.
	 */
	ListColumn( String code, String text, int position, int quantity ) {
		this.code = code;
		this.text = text;
		this.position = position;
		this.quantity = quantity;
	}

	private ListColumn( String code, String text, int position, int quantity, boolean selected ) {
		this( code, text, position, quantity );
		this.selected = selected;
	}
	
	@Override
	public int getPosition() {
		return position;
	}

	@Override
	public String getText() {
		return text;
	}

	@Override
	public String getCode() {
		return code;
	}

	@Override
	public int getQuantity() {
		return quantity;
	}

	@Override
	public void setQuantity(int quantity) {
		this.quantity = quantity;
	}

	@Override
	public void setPosition(int position) {
		if( position != this.position )
			this.position = position;
	}

	@Override
	public void setText(String text) {
		this.text = text;
	}

	@Override
	public TreeNode3 copy() {
		return new ListColumn( code, text, position, quantity, selected );
	}

	@Override
	public boolean isSelected() {
		return selected;
	}

	@Override
	public void setSelected(boolean selected) {
		this.selected = selected;
	}

}
