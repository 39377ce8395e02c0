/*
 * Gives typed access to one sales row array: slot 0 is the cashier name, 1 the date, 2 the count,
 * 3 the total and 4 the cashier id. The setters write into the same array that was passed in.
 */
package unnamed;

import java.math.BigDecimal;
import java.util.Date;

public class SellerRow
{
	private Object rowValues[];
	final SalesByCashierReport report;

	public SellerRow(SalesByCashierReport report, Object rowValues[])
	{
		this.report = report;
		this.rowValues = null;
		this.rowValues = rowValues;
	}

	public Value2 getCashierId()
	{
		return (Value2)rowValues[4];
	}

	public String getCashierName()
	{
		return (String)rowValues[0];
	}

	public Date getDate()
	{
		return (Date)rowValues[1];
	}

	public BigDecimal getCount()
	{
		return (BigDecimal)rowValues[2];
	}

	public BigDecimal getTotal()
	{
		return (BigDecimal)rowValues[3];
	}

	public void setCount(BigDecimal count)
	{
		rowValues[2] = count;
	}

	public void setTotal(BigDecimal total)
	{
		rowValues[3] = total;
	}
}
