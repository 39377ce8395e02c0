/*
 * Pairs each document kind with a code and a group. Codes run 1 to 28 in declaration order with no
 * repeats, so a code identifies one constant; a group does not, since nine constants share 54.
 */
package unnamed;

public enum DocumentType8 {

	PayIn(1, 54), PayOut(2, 54), InvoiceForReceipt(3, 36), ReceiptRefund(4, 8), InternalDeliveryCorrection(5, 26), Domestic_Release(
			6, 10), Inventory(7, 16), Waste(8, 23), InternalDelivery(9, 3),
	ExternalDelivery(10, 2), InternalOrder(11, 49), ExternalOrder(12, 50), InternalIssue(13, 6), ExternalIssue(14, 5),
	GiveBackToProvider(15, 4), Complaint(16, 24),

	ProductToProductShiftDiscount(
			17, 78), SafeOpen(18, 54), SafeClose(19, 54), SafePayIn(20, 54), SafePayOut(21, 54), SafeRelease(22,
					54), SafeAcceptation(23, 54), SafeInventory(24, 54), ZamowienieKuchenne(25, 101), Formula(26, 25),

	FakturaVat(27, 33), Receipt(28, 21);

	/**
	 * Set only by the constructor; no setter exists.
	 */
	private int code;

	private int group;

	private DocumentType8(int cod, int grp) {
		this.code = cod;
		this.group = grp;
	}

	public int getCode() {
		return code;
	}

	public int getGroup() {
		return group;
	}

}
