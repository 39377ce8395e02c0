/*
 * Holds one counted line: its position number, quantity, discount and total as INumber values,
 * plus a UUID. The three-argument constructor leaves discount and total at zero. The five-argument
 * one delegates to it and then sets both. Only position, quantity and discount have setters, so
 * uuid and total cannot change after construction.
 */
package unnamed;

import java.util.UUID;

import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

public class CounterItem
{
	private int position = 0;
	private INumber quantity = TNumbersFactory.ZERO;
	private INumber discount = TNumbersFactory.ZERO;	//rabat
	private INumber total = TNumbersFactory.ZERO;
	private UUID uuid;
	
	public CounterItem(int position, INumber quantity, UUID uuid, INumber discount, INumber total)
	{
		this(position, quantity, uuid);
		this.discount = discount;
		this.total = total;
	}
	public CounterItem(int position, INumber quantity, UUID uuid)
	{
		this.position = position;
		this.quantity = quantity;
		this.uuid = uuid;
	}
	public int getPosition()
	{
		return position;
	}
	public void setPosition(int position)
	{
		this.position = position;
	}
	public INumber getQuantity()
	{
		return quantity;
	}
	public void setQuantity(INumber quantity)
	{
		this.quantity = quantity;
	}
	public void setDiscount(INumber pcent)
	{
		this.discount = pcent;
	}
	public UUID getUuid()
	{
		return uuid;
	}
	public INumber getDiscount()
	{
		return discount;
	}
	public INumber getTotal()
	{
		return total;
	}
}
