/*
 * Holds one side of a stock pair: ingredient id, order, outgoing and incoming quantities and
 * price, plus a checker value. The five-argument constructor leaves checker null, so lines built
 * that way, as ReceiptGroup does, report missing until checker is assigned.
 */
package pl.com.galnolix.pcpos7.application.dbcontrollers.pospremium;

import pl.com.galnolix.utilities.numbers.INumber;

import unnamed.Value2;

class StockLine
{

	Value2 checker = null;
	Integer id = null;
	private int order = -1;
	private INumber minusQuantity = null;
	INumber plusQuantity = null;
	INumber price = null;

	StockLine(Integer id, int order, INumber minusQuantity, INumber plusQuantity, INumber price)
	{
		this.id = id;
		this.order = order;
		this.minusQuantity = minusQuantity;
		this.plusQuantity = plusQuantity;
		this.price = price;
	}

	StockLine(Value2 checker)
	{
		super();
		this.checker = checker;
	}

	/**
	 * Czy brak towaru: checker nie zostal jeszcze ustawiony
	 */
	final boolean isMissing()
	{
		// A checker that exists but holds a null value also counts as missing.
		if (this.checker == null || this.checker.isNull()) {
			return true;
		}
		return false;
	}
}
