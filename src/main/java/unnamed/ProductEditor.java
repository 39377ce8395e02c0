package unnamed;

import pl.com.galnolix.utilities.numbers.INumber;

/**
 * Represents interface to get access to product editor.
 */
public interface ProductEditor {

	public void setRecord(Value2 moduleRec);

	public Value2 getRecord();

	public void setQuantity(INumber quantity);

	public INumber getQuantity();

	public void setPrice(INumber price);

	public INumber getPrice();

	public void clear();

	public FieldAccessor getFields();

	/**
	 * Returns an editor built from this one.
	 */
	public ProductEditor copy();
	
	public void setCode(String text);

	public String getCode();

	public void setCategory(Integer id);

	public void setSelected(java.lang.Boolean select);

	public java.lang.Boolean getSelected();

	public java.lang.Boolean getLocked();

	public void setLocked(Boolean b);

	boolean isValid();

	public void setVisible(boolean visibility);

	boolean isComplete();
}
