/*
 * Splits a total discount over successive batches of units. Each batch is charged unitsCount times
 * unitPrice, except a batch whose size equals what remains, which takes whatever of totalDiscount
 * is still unallocated.
 */
package unnamed;

import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

class PriceAllocator
{
	INumber unitPrice = TNumbersFactory.ZERO;
	INumber totalValue = TNumbersFactory.ZERO;
	INumber totalDiscount = TNumbersFactory.ZERO;
	
	INumber allocatedQuantity = TNumbersFactory.ZERO;
	INumber allocatedDiscount = TNumbersFactory.ZERO;

	public PriceAllocator(INumber unitPrice, INumber value, INumber discount)
	{
		this.unitPrice = unitPrice;
		this.totalValue = value;
		this.totalDiscount = discount;
	}
	
	public INumber allocate(INumber unitsCount) 
	{
		INumber discount = null;
		// Remaining is totalValue minus the units handed out so far. Example: unitPrice 0.33,
		// totalValue 3, totalDiscount 1.00. allocate(1) gives 0.33 twice; on the third call
		// remaining is 1, so it gives 1.00 - 0.66 = 0.34 and the leftover lands on the last batch.
		if (remaining().compareTo(unitsCount) == 0) 
			//jak dla ostatniego miernika dzielas (czyli nadzmiar idzie tu)
		{
			discount = totalDiscount.subtract(allocatedDiscount);
		}
		else
		{
			discount = unitsCount.multiply(unitPrice);
		}

		// Both running totals must advance on every call, or remaining() and the final remainder
		// would be wrong.
		allocatedDiscount = allocatedDiscount.add(discount);
		allocatedQuantity = allocatedQuantity.add(unitsCount);
		return discount;
	}
	
	private INumber remaining()
	{
		return totalValue.subtract(allocatedQuantity);
	}
}
