/*
 * Collects the stock records of one document, identified by wzId, into PairedLine objects. Each
 * record with a non-zero outgoing quantity starts a new pair as its sellOut; any other record
 * becomes the sellIn of the most recent pair, replacing an earlier one.
 */
package pl.com.galnolix.pcpos7.application.dbcontrollers.pospremium;

import java.util.ArrayList;

import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

import unnamed.FieldAccessor;
import unnamed.DataException;

class ReceiptGroup
{

	String name = "";
	int wzId = -1;
	ArrayList lines = new ArrayList();

	// zapamietujemy wszystkie powiazane, tylko dla jednego dokumentu
	ReceiptGroup(int wzId, String name)
	{
		this.wzId = wzId;
		this.name = name;
	}

	/**
	 * Records must come in order with an outgoing one first; an incoming record while lines is
	 * empty makes lines.get(-1) throw IndexOutOfBoundsException.
	 */
	final void addRecord(FieldAccessor q) throws DataException
	{
		INumber quantityPlus = TNumbersFactory.createNumber(q.getBigDecimal("iloscplus"));
		INumber quantityMinus = TNumbersFactory.createNumber(q.getBigDecimal("iloscMinus"));
		int order = q.getInteger("Kolejnosc");
		int ingredientId = q.getInteger("towid");
		// Price is rounded with round(2) before it is stored on either side of a pair.
		INumber price = TNumbersFactory.createNumber(q.getBigDecimal("CenaDet")).round(2);

		// rozchod otwiera nowa pare, pozostale rekordy uzupelniaja ostatnia
		if (!quantityMinus.isZero()) {
			PairedLine line = new PairedLine();

			line.sellOut = new StockLine(ingredientId, order, quantityMinus, quantityPlus, price);
			line.name = new String(name);

			lines.add(line);
		} else {
			((PairedLine) lines.get(lines.size() - 1)).sellIn = new StockLine(ingredientId, order, quantityMinus, quantityPlus, price);
		}
	}
}
