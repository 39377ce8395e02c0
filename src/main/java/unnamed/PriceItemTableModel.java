/*
 * Row store for an order data model, built from three parallel lists filled by addRow: products
 * and two INumber lists. Row i reads index i of each list, and getMainId gives the row count. Most
 * other OrderDataModel queries answer fixed values: null, zero, false, 0 or a fresh identifier.
 * The setters and addItem do nothing, and every row reports itself modified.
 */
package unnamed;

import java.util.ArrayList;

import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

class PriceItemTableModel implements OrderDataModel {

	final ExternalDeliveryEditor3 owner;

	@Override
	public int getMainId() {
		// Returns the row count rather than an id; it is 0 with no rows.
		return products.size();
	}

	@Override
	public ItemInfo getItemInfo(int i) {
		return (ItemInfo) products.get(i);
	}

	/**
	 * Returns the second addRow argument for row i, cast to INumber.
	 */
	@Override
	public INumber getAverageOrders(int i) {
		return (INumber) netValues.get(i);
	}

	/**
	 * Returns the third addRow argument for row i, held in grossValues.
	 */
	@Override
	public INumber getPurchasePrice(int i) {
		return (INumber) grossValues.get(i);
	}

	@Override
	public INumber getPurchaseGrossPrice(int i) {
		return TNumbersFactory.ZERO;
	}

	/**
	 * Raw lists that must stay the same length; addRow keeps them aligned by appending to all
	 * three together.
	 */
	ArrayList products;
	ArrayList netValues;
	ArrayList grossValues;

	PriceItemTableModel(ExternalDeliveryEditor3 mainpanel) throws DataException2 {
		owner = mainpanel;
		products = new ArrayList();
		netValues = new ArrayList();
		grossValues = new ArrayList();
	}

	/**
	 * Rows are only ever appended, so the index of an existing row never changes.
	 */
	void addRow(ItemInfo iteminfo, INumber inumber, INumber inumber1) {
		products.add(iteminfo);
		netValues.add(inumber);
		grossValues.add(inumber1);
	}

	@Override
	public INumber getTargetOrderQuantity(int i) {
		return null;
	}

	@Override
	public INumber getReserved(int i) {
		return TNumbersFactory.ZERO;
	}

	@Override
	public int getContractorNumber(int i) {
		return 0;
	}

	@Override
	public Integer getProductIndex(int i) {
		return null;
	}

	@Override
	public Value2 getReferenceCode(int i) {
		// DataUtils.newIdentifier is called on every request rather than one identifier being
		// stored per row.
		return DataUtils.newIdentifier();
	}

	@Override
	public boolean isFixedPrice(int i) {
		return false;
	}

	@Override
	public INumber getOrderedQuantity(int i) {
		return null;
	}

	@Override
	public INumber getCorrection(int i) {
		return null;
	}

	@Override
	public INumber getDiscount(int i) {
		return null;
	}

	@Override
	public INumber getSalePrice(int i) {
		return null;
	}

	@Override
	public boolean isCorrection(int i) {
		return false;
	}

	@Override
	public INumber getStockQuantity(int i) {
		return null;
	}

	@Override
	public Value2[] getReferenceCodes(int i) {
		return null;
	}

	@Override
	public void setOrderQuantity(int i, INumber inumber) {
	}

	@Override
	public void setTargetOrderQuantity(int i, INumber inumber) {
	}

	@Override
	public void addItem(ReceiptItemAccessor receiptitemaccessor, int i,
			INumber inumber, Value2 avalue2[], boolean flag) {
	}

	@Override
	public boolean isModified(int i) {
		// Every row counts as modified, whatever its state.
		return true;
	}
}
