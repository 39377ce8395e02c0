/*
 * Mutable record of one receipt line: name, price, quantity, a scaled amount, position, codes and
 * labels, plus state flags such as voided, refunded and discounted. populate fills the core values
 * in one call; the rest are set one at a time through setters. An item may point to a parent item.
 * Fields start as null or false, with type Product and count zero.
 */
package unnamed;

import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

public class SaleItem4
{

	String code = null;
	String name;
	/**
	 * Holds the amount passed to populate multiplied by one hundred, not the amount itself.
	 */
	INumber amountScaled;
	INumber price;
	String position;
	INumber quantity;
	String sku = null;
	String description;
	String group = null;

	String label = null;
	/**
	 * subLabel has a getter but no setter, so it stays null unless code in this package assigns it
	 * directly.
	 */
	String subLabel = null;

	/**
	 * Another item this one is linked to; null until setParent is called.
	 */
	SaleItem4 parent = null;

	/**
	 * Defaults to Product; setType changes it to Coupon or CustomerCard.
	 */
	ItemKind3 type = ItemKind3.Product;

	boolean printable = false;
	boolean reversed = false;
	boolean voided = false;
	boolean refunded = false;
	boolean discounted = false;
	boolean selected = false;
	boolean customizable = false;

	int count = 0;
	boolean quickPick = false;
	boolean note2 = false;
	String note = null;

	/**
	 * The position is stored as text, so 3 becomes "3". amount must not be null, because it is
	 * multiplied.
	 */
	public void populate(String name, INumber price, INumber quantity, INumber amount, int positon)
	{
		this.name = name;
		this.price = price;
		this.quantity = quantity;
		// Multiplying by TNumbersFactory.HUNDRED turns an amount of 12.34 into 1234.
		this.amountScaled = amount.multiply(TNumbersFactory.HUNDRED);
		this.position = Integer.toString(positon);
	}

	public String getLabel()
	{
		return label;
	}

	public void setLabel(String label)
	{
		this.label = label;
	}

	public String getCode()
	{
		return code;
	}

	public void setCode(String code)
	{
		this.code = code;
	}

	public SaleItem4 getParent()
	{
		return parent;
	}

	public void setParent(SaleItem4 parent)
	{
		this.parent = parent;
	}

	public String getDescription()
	{
		return description;
	}

	public void setDescription(String description)
	{
		this.description = description;
	}

	public String getSubLabel()
	{
		return subLabel;
	}

	public String getGroup()
	{
		return group;
	}

	public void setGroup(String group)
	{
		this.group = group;
	}

	public void setSelected(boolean selected)
	{
		this.selected = selected;
	}

	public boolean isSelected()
	{
		return selected;
	}

	public void setQuickPick(boolean quickPick)
	{
		this.quickPick = quickPick;
	}

	public boolean isQuickPick()
	{
		return quickPick;
	}

	public String getPosition()
	{
		return position;
	}

	public void setPosition(String position)
	{
		this.position = position;
	}

	public boolean isPrintable()
	{
		return printable;
	}

	public void setPrintable(boolean printable)
	{
		this.printable = printable;
	}

	public boolean isReversed()
	{
		return reversed;
	}

	public void setReversed(boolean reversed)
	{
		this.reversed = reversed;
	}

	public ItemKind3 getType()
	{
		return type;
	}

	public void setType(ItemKind3 type)
	{
		this.type = type;
	}

	public boolean isVoided()
	{
		return voided;
	}

	public void setVoided(boolean voided)
	{
		this.voided = voided;
	}

	public boolean isRefunded()
	{
		return refunded;
	}

	public void setRefunded(boolean refunded)
	{
		this.refunded = refunded;
	}

	public boolean isDiscounted()
	{
		return discounted;
	}

	public void setDiscounted(boolean discounted)
	{
		this.discounted = discounted;
	}

	public int getCount()
	{
		return count;
	}

	public void setCount(int count)
	{
		this.count = count;
	}

	public boolean isCustomizable()
	{
		return customizable;
	}

	public void setCustomizable(boolean customizable)
	{
		this.customizable = customizable;
	}

	public String getNote()
	{
		return note;
	}

	public void setNote(String note)
	{
		this.note = note;
	}
}
