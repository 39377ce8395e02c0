/*
 * Adapts the editor's current receipt to ReceiptRepository, with lines addressed by zero-based
 * index. Most accessors first run checkIndex against the live count. They then read either through
 * the Receipt5 line methods or through the ReceiptItem5 at that index, and turn ReceiptException2
 * into ReceiptEditingException, mostly with ITEM_NOT_FOUND. Key lookups compare the key with each
 * item's tag. Editing goes through ReceiptLineEditor objects made by newLine and getSaleLineAt2.
 * removeLine flags a line and then marks the editor's sale dirty.
 */
package unnamed;

import java.util.ArrayList;
import java.util.UUID;

import pl.com.galnolix.utilities.numbers.INumber;

/**
 * The lines of the receipt edited by a ReceiptEditor2, read by index. Every call reads the
 * editor's current receipt, so a receipt reloaded into the editor is seen at once.
 */
class ReceiptLineRepository implements ReceiptRepository {

	/**
	 * The editor owns the receipt, and this class keeps no receipt reference of its own.
	 */
	final ReceiptEditor2 editor;

	ReceiptLineRepository(ReceiptEditor2 editor) {
		this.editor = editor;
	}

	/**
	 * Reads the editor's field on each call instead of caching the receipt.
	 */
	Receipt5 receipt() {
		return this.editor.receipt;
	}

	/**
	 * The index check runs first, so an index outside the range reports ITEM_NUMER_OUT_OF_RANGE,
	 * and only a failure of getItemAt itself reports ITEM_NOT_FOUND.
	 */
	private ReceiptItem5 item(int index) throws ReceiptEditingException {
		checkIndex(index);
		try {
			return receipt().getItemAt(index);
		} catch (ReceiptException2 ex) {
			throw new ReceiptEditingException(ReceiptError.ITEM_NOT_FOUND, ex, ex.getMessage());
		}
	}

	private void checkIndex(int index) throws ReceiptEditingException {
		// Valid indexes run from 0 to count - 1; with three lines, index 3 or -1 throws, and the
		// exception carries the index as text, for example "3".
		if (index < 0 || index >= receipt().getCount()) {
			// as the line editor of a position (ReceiptItemEditor.createWithOptions): the index, then the receipt's own refusal
			throw new ReceiptEditingException(ReceiptError.ITEM_NUMER_OUT_OF_RANGE, new ReceiptException2(SaleErrorCode.ITEM_NUMBER_OUT_OF_RANGE), Integer.toString(index));
		}
	}

	/**
	 * Shared wrapper for read failures: error ITEM_NOT_FOUND, the original exception as cause and
	 * its message.
	 */
	private static ReceiptEditingException readError(Exception ex) {
		return new ReceiptEditingException(ReceiptError.ITEM_NOT_FOUND, ex, ex.getMessage());
	}

	@Override
	public int count() {
		return receipt().getCount();
	}

	@Override
	public void clear() {
		receipt().clearItems();
	}

	@Override
	public TreeNode2[] getLines(int index, boolean total) throws ReceiptEditingException {
		// This form throws on every call, whatever the arguments; line groups are read through
		// getLines(int) instead.
		throw new UnsupportedOperationException("Receipt5 holds no totals per line group");
	}

	/** The nodes of the group (set) the line at index belongs to; the line alone when in none. */
	@Override
	public TreeNode2[] getLines(int index) throws ReceiptEditingException {
		checkIndex(index);
		try {
			return receipt().getPath(receipt().getLineNode(index));
		} catch (ReceiptException2 ex) {
			throw readError(ex);
		}
	}

	@Override
	public TreeNode2[] getAllLines() throws ReceiptEditingException {
		Receipt5 r = receipt();
		// The array is sized from one reading of the count and holds one node per line in index
		// order; an empty receipt gives an empty array.
		TreeNode2[] nodes = new TreeNode2[r.getCount()];
		try {
			for (int i = 0; i < nodes.length; i++) {
				nodes[i] = r.getLineNode(i);
			}
		} catch (ReceiptException2 ex) {
			throw readError(ex);
		}
		return nodes;
	}

	/** The nodes of the lines whose key (SaleLine.getKey) is key. */
	@Override
	public TreeNode2[] getLines(String key) throws ReceiptEditingException {
		Receipt5 r = receipt();
		ArrayList nodes = new ArrayList();
		try {
			for (int i = 0; i < r.getCount(); i++) {
				// The key is matched against the item tag; a null key matches nothing, so the
				// result is an empty array rather than an exception.
				if (key != null && key.equals(r.getItemAt(i).getTag())) {
					nodes.add(r.getLineNode(i));
				}
			}
		} catch (ReceiptException2 ex) {
			throw readError(ex);
		}
		// The raw list needs the cast; matches keep their receipt order.
		return (TreeNode2[]) nodes.toArray(new TreeNode2[nodes.size()]);
	}

	@Override
	public SaleLine getSaleLine(int index) throws ReceiptEditingException {
		// Same as getSaleLineAt2 with split false.
		return getSaleLineAt2(index, false);
	}

	@Override
	public Product2 getProductAt(int index) throws ReceiptEditingException {
		try {
			// Index and lookup errors come from item() as they are; only a failure of getProduct
			// maps to ITEM_PRODUCT_NOT_FOUND.
			return item(index).getProduct();
		} catch (ReceiptException2 ex) {
			throw new ReceiptEditingException(ReceiptError.ITEM_PRODUCT_NOT_FOUND, ex, ex.getMessage());
		}
	}

	@Override
	public String getBarcodeAt(int index) throws ReceiptEditingException {
		try {
			// The barcode is the item's name, read as ReceiptLineScanner.getBarcode reads it.
			return item(index).getName();
		} catch (ReceiptException2 ex) {
			throw readError(ex);
		}
	}

	@Override
	public String getNameAt(int index) throws ReceiptEditingException {
		checkIndex(index);
		try {
			return receipt().getLineName(index);
		} catch (ReceiptException2 ex) {
			throw readError(ex);
		}
	}

	@Override
	public INumber getQuantityAt(int index) throws ReceiptEditingException {
		checkIndex(index);
		try {
			return receipt().getLineQuantity(index);
		} catch (ReceiptException2 ex) {
			throw readError(ex);
		}
	}

	@Override
	public INumber getPriceAt(int index) throws ReceiptEditingException {
		checkIndex(index);
		try {
			return receipt().getLineUnitPrice(index);
		} catch (ReceiptException2 ex) {
			throw readError(ex);
		}
	}

	@Override
	public INumber getDiscountAt(int index) throws ReceiptEditingException {
		// Accessors built on item() carry its range check and error mapping, so they need no try
		// block of their own.
		return item(index).getDiscountAmount();
	}

	@Override
	public boolean isVoidAt(int index) throws ReceiptEditingException {
		checkIndex(index);
		try {
			return receipt().isLineVoid(index);
		} catch (ReceiptException2 ex) {
			throw readError(ex);
		}
	}

	@Override
	public INumber getTotalAt(int index) throws ReceiptEditingException {
		checkIndex(index);
		try {
			return receipt().getLineAmount(index);
		} catch (ReceiptException2 | VatRateException ex) {
			throw readError(ex);
		}
	}

	@Override
	public NumericRule getRuleAt(int index) throws ReceiptEditingException {
		checkIndex(index);
		try {
			return receipt().getLineDiscount(index);
		} catch (ReceiptException2 ex) {
			throw readError(ex);
		}
	}

	@Override
	public INumber getNetAt(int index) throws ReceiptEditingException {
		checkIndex(index);
		try {
			return receipt().getLineTotalNet(index);
		} catch (ReceiptException2 ex) {
			throw readError(ex);
		}
	}

	@Override
	public INumber getGrossAt(int index) throws ReceiptEditingException {
		checkIndex(index);
		try {
			return receipt().getLineTotalGross(index);
		} catch (ReceiptException2 ex) {
			throw readError(ex);
		}
	}

	@Override
	public INumber getVatAt(int index) throws ReceiptEditingException {
		checkIndex(index);
		try {
			return receipt().getLineTax(index);
		} catch (ReceiptException2 ex) {
			throw readError(ex);
		}
	}

	@Override
	public INumber getVatAmountAt(int index) throws ReceiptEditingException {
		checkIndex(index);
		try {
			return receipt().getLineVatAmount(index);
		} catch (ReceiptException2 ex) {
			throw readError(ex);
		}
	}

	@Override
	public INumber getTaxAt(int index) throws ReceiptEditingException {
		return item(index).getTaxValue();
	}

	@Override
	public boolean isLockedAt(int index) throws ReceiptEditingException {
		return item(index).isLocked();
	}

	@Override
	public int getStatusAt(int index) throws ReceiptEditingException {
		return item(index).getStatus();
	}

	@Override
	public boolean isFiscalAt(int index) throws ReceiptEditingException {
		return item(index).isFiscal();
	}

	@Override
	public INumber getCountAt(int index) throws ReceiptEditingException {
		return item(index).getAmount();
	}

	@Override
	public INumber getRefundAt(int index) throws ReceiptEditingException {
		return item(index).getRefundAmount();
	}

	@Override
	public INumber getSumAt(int index) throws ReceiptEditingException {
		return item(index).getTotalSum();
	}

	@Override
	public INumber getBasePriceBrutto(int index) throws ReceiptEditingException {
		return item(index).getNetAmount();
	}

	@Override
	public boolean isReturnLine(int index) throws ReceiptEditingException {
		return item(index).isReturn();
	}

	@Override
	public INumber getLoyaltyPointsPrice(int index) throws ReceiptEditingException {
		return item(index).getLoyaltyPointsPrice();
	}

	@Override
	public INumber getLoyaltyPointsValue(int index) throws ReceiptEditingException {
		return item(index).getLoyaltyPointsValue();
	}

	/** The serial number the item editor stores in the item's tag (ReceiptItemEditor.setSerialNumber). */
	@Override
	public String getProductionSerialNumber(int index) throws ReceiptEditingException {
		return item(index).getTag();
	}

	@Override
	public ArrayList getPaymentsAt(int index) throws ReceiptEditingException {
		return item(index).getDiscountItems();
	}

	@Override
	public INumber getPackageCount(int index) throws ReceiptEditingException {
		return item(index).getBulkPackQuantity();
	}

	/** A new line over a fresh item of the receipt; its commit adds the item to the receipt. */
	@Override
	public SaleLine newLine(boolean split) {
		// Index -1 marks a line with no item on the receipt yet, so no range check applies.
		return new ReceiptLineEditor(this, -1, split);
	}

	@Override
	public boolean isEmpty() {
		return receipt().getCount() == 0;
	}

	/** Whether the editor's receipt is open for the sale. */
	@Override
	public boolean hasSale() {
		return this.editor.isSaleOpen();
	}

	@Override
	public SaleLine getSaleLineAt2(int index, boolean split) throws ReceiptEditingException {
		// Checked before the editor is built, so an out-of-range index never reaches a
		// ReceiptLineEditor.
		checkIndex(index);
		return new ReceiptLineEditor(this, index, split);
	}

	@Override
	public UUID getUuidAt(int index) throws ReceiptEditingException {
		return item(index).getUuid();
	}

	@Override
	public boolean isStornoAt(int index) throws ReceiptEditingException {
		checkIndex(index);
		try {
			return receipt().isLineStorno(index);
		} catch (ReceiptException2 ex) {
			throw readError(ex);
		}
	}

	@Override
	public boolean contains(String key) {
		// Passes on the IllegalStateException from getIndexOf when an item cannot be read.
		return getIndexOf(key) >= 0;
	}

	@Override
	public INumber getTotalAt2(int index) throws ReceiptEditingException {
		checkIndex(index);
		try {
			return receipt().getLineAmountAt(index);
		} catch (ReceiptException2 ex) {
			throw readError(ex);
		}
	}

	@Override
	public ArrayList getListAt(int index) throws ReceiptEditingException {
		checkIndex(index);
		try {
			return receipt().getNodes(index);
		} catch (ReceiptException2 ex) {
			throw readError(ex);
		}
	}

	@Override
	public ReceiptRecord getRecordAt(int index) throws ReceiptEditingException {
		checkIndex(index);
		try {
			return receipt().getLineRecord(index);
		} catch (ReceiptException2 ex) {
			throw readError(ex);
		}
	}

	@Override
	public String getLabelAt(int index) throws ReceiptEditingException {
		checkIndex(index);
		try {
			return receipt().getLineLabel(index);
		} catch (ReceiptException2 ex) {
			throw readError(ex);
		}
	}

	@Override
	public boolean isSplitAt(int index) throws ReceiptEditingException {
		checkIndex(index);
		// isLineSplit declares no ReceiptException2, so only the index check can throw here.
		return receipt().isLineSplit(index);
	}

	/** Index of the first line whose key (SaleLine.getKey) is key; -1 when there is none. */
	@Override
	public int getIndexOf(String key) {
		if (key == null) {
			return -1;
		}
		Receipt5 r = receipt();
		for (int i = 0; i < r.getCount(); i++) {
			try {
				// The scan stops at the first match: for tags A, B, A and key A the result is 0.
				if (key.equals(r.getItemAt(i).getTag())) {
					return i;
				}
			} catch (ReceiptException2 ex) {
				// This method declares no checked exception, so a read failure is rethrown
				// unchecked, with the original exception as cause.
				throw new IllegalStateException(ex.getMessage(), ex);
			}
		}
		return -1;
	}

	/** A line counts as served once it was printed (sent to the kitchen). */
	@Override
	public boolean isServed(int index) throws ReceiptEditingException {
		return item(index).isPrinted();
	}

	@Override
	public boolean isSetComponent(int index) throws ReceiptEditingException {
		checkIndex(index);
		try {
			return receipt().isPartOfSet(receipt().getLineNode(index));
		} catch (ReceiptException2 ex) {
			throw readError(ex);
		}
	}

	/**
	 * Cancels the line (Receipt5 keeps cancelled items, flagged storno); storno is the flag the
	 * receipt keeps with the cancellation.
	 */
	@Override
	public void removeLine(int index, boolean storno) throws ReceiptEditingException {
		checkIndex(index);
		try {
			// A failure maps to STORNO_ITEM_ERROR and leaves the method before the sale is marked
			// dirty.
			receipt().setLineFlag(index, storno);
		} catch (ReceiptException2 ex) {
			throw new ReceiptEditingException(ReceiptError.STORNO_ITEM_ERROR, ex, ex.getMessage());
		}
		// The sale is marked dirty only after the flag was set.
		this.editor.setSaleDirty();
	}
}
