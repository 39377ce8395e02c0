/*
 * Pairs a NumericRule with the items it covers, plus an optional label or a precomputed total of
 * those items. The discount amount starts at zero and is filled in later through setAmount.
 */
package unnamed;

import java.util.ArrayList;

import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

public class DiscountAllocation
{
	private INumber amount = TNumbersFactory.ZERO;	//rabat
	private NumericRule source = null; 	//zródło rabatu
	private String label = "";
	/**
	 * The constructors and setItems store the caller's list reference itself, so changes the
	 * caller makes to that list show up here.
	 */
	private ArrayList items = new ArrayList();		//pozycje objęte regułą
	/**
	 * Only the constructor that takes a total replaces this zero; the other two constructors leave
	 * it at zero.
	 */
	private INumber total = TNumbersFactory.createNumber(0);	//suma pozycji objętych regułą
	
	public DiscountAllocation(NumericRule source, ArrayList subset)
	{
		this.source = source;
		this.items = subset;
	}
	
	public DiscountAllocation(NumericRule source, ArrayList subset, String label)
	{
		this.source = source;
		this.items = subset;
		this.label = label;
	}
	
	public DiscountAllocation(NumericRule source, ArrayList subset, INumber total)
	{
		this.source = source;
		this.items = subset;
		this.total = total;
	}

	public INumber getTotal()
	{
		return total;
	}

	public NumericRule getSource()
	{
		return source;
	}
	public ArrayList getItems()
	{
		return items;
	}
	public void setItems(ArrayList items)
	{
		this.items = items;
	}
	public INumber getAmount()
	{
		return amount;
	}
	public void setAmount(INumber amount)
	{
		this.amount = amount;
	}
	public String getLabel()
	{
		return label;
	}
}
