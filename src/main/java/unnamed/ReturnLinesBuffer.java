/*
 * Column-wise buffer of return lines. Each addItem call appends one value to every list, so index
 * i in all lists describes the same line. The OrderDataModel getters read those lists by index.
 * After a line is added, only remainingList changes, through setOrderQuantity and
 * setTargetOrderQuantity.
 */
package unnamed;

import java.util.ArrayList;

import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

class ReturnLinesBuffer implements OrderDataModel {

	/**
	 * These parallel lists are kept in step by addItem. Getter names do not match list names:
	 * getCorrection reads vatList, getSalePrice reads grossList, getOrderedQuantity reads netList
	 * and getStockQuantity reads amountList.
	 */
	ArrayList productList;
	ArrayList numberList;
	ArrayList quantityList;
	ArrayList priceList;
	ArrayList valueList;
	ArrayList remainingList;
	ArrayList amountList;
	ArrayList vatList;
	ArrayList indexList;
	ArrayList unitList;
	ArrayList flagList;
	ArrayList flagList2;
	ArrayList selectedList;
	ArrayList netList;
	ArrayList grossList;
	ArrayList discountList;
	ArrayList linesArrayList;
	final ReturnToSupplierEditor owner;

	ReturnLinesBuffer(final ReturnToSupplierEditor owner) {
		this.owner = owner;
		productList = new ArrayList();
		numberList = new ArrayList();
		quantityList = new ArrayList();
		priceList = new ArrayList();
		valueList = new ArrayList();
		remainingList = new ArrayList();
		amountList = new ArrayList();
		vatList = new ArrayList();
		indexList = new ArrayList();
		unitList = new ArrayList();
		flagList = new ArrayList();
		flagList2 = new ArrayList();
		selectedList = new ArrayList();
		netList = new ArrayList();
		grossList = new ArrayList();
		discountList = new ArrayList();
		linesArrayList = new ArrayList();
	}

	@Override
	public INumber getReserved(final int index) {
		return (INumber) numberList.get(index);
	}

	@Override
	public int getMainId() {
		// The row count is productList's size, which equals every other list's size because
		// addItem appends to all of them.
		return productList.size();
	}

	@Override
	public INumber getAverageOrders(final int index) {
		return (INumber) quantityList.get(index);
	}

	@Override
	public ItemInfo getItemInfo(final int index) {
		return (ItemInfo) productList.get(index);
	}

	@Override
	public INumber getPurchasePrice(final int index) {
		return (INumber) priceList.get(index);
	}

	@Override
	public INumber getPurchaseGrossPrice(final int index) {
		return (INumber) valueList.get(index);
	}

	@Override
	public INumber getTargetOrderQuantity(final int index) {
		return (INumber) remainingList.get(index);
	}

	@Override
	public Value2 getReferenceCode(final int index) {
		// No code is stored per line; every call returns DataUtils.newIdentifier() whatever the
		// index.
		return DataUtils.newIdentifier();
	}

	@Override
	public int getContractorNumber(final int index) {
		// Reads unitList, which holds the document line number from addItem.
		return ((Integer) unitList.get(index)).intValue();
	}

	@Override
	public Integer getProductIndex(final int index) {
		// Reads indexList, which holds the VAT rate id, not a product index.
		return (Integer) indexList.get(index);
	}

	@Override
	public INumber getOrderedQuantity(final int index) {
		return (INumber) netList.get(index);
	}

	@Override
	public INumber getCorrection(final int index) {
		return (INumber) vatList.get(index);
	}

	@Override
	public INumber getSalePrice(final int index) {
		return (INumber) grossList.get(index);
	}

	@Override
	public INumber getStockQuantity(final int index) {
		return (INumber) amountList.get(index);
	}

	@Override
	public boolean isFixedPrice(final int index) {
		return ((Boolean) flagList.get(index)).booleanValue();
	}

	@Override
	public boolean isCorrection(final int index) {
		return ((Boolean) flagList2.get(index)).booleanValue();
	}

	@Override
	public INumber getDiscount(final int index) {
		return (INumber) discountList.get(index);
	}

	@Override
	public Value2[] getReferenceCodes(final int index) {
		return (Value2[]) linesArrayList.get(index);
	}

	@Override
	public void setOrderQuantity(final int index, final INumber quantity) {
		// Subtracts the quantity from the remaining amount and clamps at zero. Remaining 5 with
		// quantity 3 leaves 2, while quantity 7 gives -2, which is stored as ZERO.
		remainingList.set(index,
				((INumber) remainingList.get(index)).subtract(quantity));
		if (((INumber) remainingList.get(index)).isNegative()) {
			remainingList.set(index, TNumbersFactory.ZERO);
		}
	}

	@Override
	public void setTargetOrderQuantity(final int index, final INumber value) {
		// Replaces the remaining amount outright, with no clamping.
		remainingList.set(index, value);

	}

	@Override
	public void addItem(final ReceiptItemAccessor doc, final int line, final INumber amount,
			final Value2[] lines, final boolean selected)
			throws DocumentException, DataException {
		// Every list must grow by exactly one here. If a document getter throws partway, the lists
		// filled before it keep the extra entry.
		productList.add(doc.getProduct(line));
		numberList.add(doc.getReserved(line));
		quantityList.add(doc.getQuantity(line));
		priceList.add(doc.getPurchasePriceNetto(line));
		valueList.add(doc.getPurchasePriceBrutto(line));
		netList.add(doc.getRetailPriceNetto(line));
		grossList.add(doc.getRetailPriceBrutto(line));
		discountList.add(doc.getDiscount(line));
		// remainingList starts at the line total.
		remainingList.add(doc.getTotal(line));
		// vatList gets the same total only when the line is selected; otherwise it gets ZERO, so
		// an unselected line of total 4 stores 4 and 0.
		vatList.add(selected ? doc.getTotal(line) : TNumbersFactory.ZERO);
		amountList.add(amount);
		linesArrayList.add(lines);
		indexList.add(Integer.valueOf(doc.getVatRateId(line)));
		unitList.add(Integer.valueOf(doc.getLineNumber(line)));
		flagList.add(Boolean.valueOf(doc.isLocked(line)));
		flagList2.add(Boolean.valueOf(doc.isReturned(line)));
		selectedList.add(Boolean.valueOf(selected));
	}

	@Override
	public boolean isModified(final int line) {
		// Reports the selected flag passed to addItem; nothing in this class changes it later.
		return ((Boolean) selectedList.get(line)).booleanValue();
	}
}
