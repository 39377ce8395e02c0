/*
 * Editable product line that holds a record reference, quantity, price, name, tax rate and
 * selection and flag states. getValue, recalculate, toData and copy all work from that state.
 * Selection and flag states use boxed Boolean, unlike the two primitive price checks at the end.
 */
package unnamed;

import pl.com.galnolix.utilities.numbers.INumber;

/**
 * Represents interface to get access to product editor.
 */
public interface ProductEditor {

	public void setRef(Value2 moduleRec);

	public Value2 getRef();

	public void setQuantity(INumber quantity);

	public INumber getQuantity();

	public void setPrice(INumber price);

	public INumber getValue();

	public void recalculate();

	public FieldAccessor toData();

	public ProductEditor copy();
	
	public void setName(String text);

	public String getName();

	public void setTaxRate(Integer id);

	public void setSelected(java.lang.Boolean select);

	public java.lang.Boolean isSelected();

	public java.lang.Boolean isFlagged();

	public void setFlagged(Boolean b);

	boolean isPriceFromProductFlag();

	public void setUseCardPrice(boolean visibility);

	boolean isPriceCalculated();
}
