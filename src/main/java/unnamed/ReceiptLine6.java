package unnamed;

import java.util.UUID;

import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

/**
 * Line of a refund receipt. A lineIndex of -1 means the line is not yet bound to a receipt item,
 * so every method that reaches into the receipt checks for lineIndex >= 0 first.
 */
class ReceiptLine6 implements IndexedItem {

	int lineIndex;
	private boolean loaded;
	private int quantity;
	private INumber price;
	final ReceiptRefundEditor context;

	/**
	 * Builds a line for an existing receipt item. It is marked loaded, so getProvider returns a
	 * ProductLineEditor and rollback does nothing.
	 */
	ReceiptLine6(ReceiptRefundEditor context, int lineIndex) {
		this.context = context;
		this.loaded = false;
		this.lineIndex = -1;
		this.quantity = -1;
		try {
			// The result is discarded and a failure is only printed, so construction carries on
			// either way.
			context.sessionHolder.getSession().getEditor(false);
		} catch (ReceiptEditingException e) {
			e.printStackTrace();
		}
		// The index is assigned only after the session call, so reload sees the real index and
		// reads the quantity.
		this.lineIndex = lineIndex;
		this.loaded = true;
		this.reload();
	}

	/**
	 * Builds a new, unbound line. Since lineIndex stays -1, reload leaves quantity at -1 and price
	 * at zero until setReceiptPosition binds it.
	 */
	ReceiptLine6(ReceiptRefundEditor context) {
		this.context = context;
		this.loaded = false;
		this.lineIndex = -1;
		this.quantity = -1;
		this.loaded = false;
		this.reload();
	}

	/**
	 * Price always goes back to zero. Quantity is read from the item's getBaseItemIndex only when the
	 * line is bound; if that lookup fails, the previous quantity stays.
	 */
	private void reload() {
		this.price = TNumbersFactory.ZERO;
		if (this.lineIndex >= 0) {
			try {
				this.quantity = this.context.receipt.getLine(this.lineIndex).getBaseItemIndex();
			} catch (EReceiptDataException e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void removeDiscount() {
	}

	@Override
	public boolean isNew() {
		return false;
	}

	@Override
	public void setSelected(boolean value) {
	}

	public boolean isLoaded() {
		return false;
	}

	@Override
	public String getTags()[] {
		return null;
	}

	@Override
	public void setTags(String s[]) {
	}

	public int getType() {
		return 0;
	}

	public int getSourceIndex() {
		return this.quantity;
	}

	@Override
	public INumber getNet() {
		return null;
	}

	@Override
	public INumber getGross() {
		return null;
	}

	@Override
	public boolean isEditable() {
		return true;
	}

	public boolean isRemovable() {
		return true;
	}

	@Override
	public TreeNode2 getNodes()[] {
		return new TreeNode2[0];
	}

	/**
	 * Loaded lines get their own ProductLineEditor; other lines get the session's editor. Checked
	 * exceptions from either path pass through unchanged by way of sneakyThrow.
	 */
	@Override
	public ScanResultProvider getProvider() {
		try {
			if (this.loaded) {
				try {
					return new ProductLineEditor(this);
				} catch (ProductSaveException e) {
					// A product that cannot be saved for the editor is reported as
					// ITEM_PRODUCT_NOT_FOUND.
					throw new ReceiptEditingException(ReceiptError.ITEM_PRODUCT_NOT_FOUND, e);
				}
			}
			return this.context.sessionHolder.getSession().getEditor(true).getEditor();
		} catch (Throwable e) {
			throw sneakyThrow(e);
		}
	}

	@Override
	public String getCode() {
		return null;
	}

	@Override
	public INumber getQuantity() {
		return this.price;
	}

	@Override
	public INumber getDiscount() {
		return null;
	}

	public INumber getSurcharge() {
		return null;
	}

	/**
	 * Only the first call on an unbound line adds a receipt item. Later calls just store the
	 * value. The argument is the position of the source receipt item and is also passed to getItemAt.
	 */
	@Override
	public void setReceiptPosition(int quantity) {
		this.quantity = quantity;
		if (this.lineIndex < 0) {
			try {
				this.context.receipt.addItem(this.quantity, this.context.receipt.getItemAt(quantity).getCode());
				// Assumes addItem appends, so the new item is the last one. With 3 items before
				// the add, lineIndex becomes 3.
				this.lineIndex = this.context.receipt.getLineCount() - 1;
			} catch (EReceiptDataException e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void setUnitPrice(INumber price) {
	}

	@Override
	public void setDiscount(INumber amount) {
	}

	/**
	 * The quantity is always kept locally (in price) and reaches the refund line only when the line
	 * is bound (the refund's totals are then recomputed). The receipt is refreshed in both cases.
	 */
	@Override
	public void setQuantity(INumber price) {
		this.price = price;
		if (this.lineIndex >= 0) {
			this.context.receipt.getLine(this.lineIndex).setQuantity(price);
			this.context.receipt.finish();
		}
		this.context.refreshReceipt();
	}

	@Override
	public INumber getPrice() {
		return null;
	}

	public boolean isPrinted() {
		return false;
	}

	public void setPrinted(boolean value) {
	}

	@Override
	public INumber getTotal() {
		return null;
	}

	@Override
	public INumber getDiscountAmount() {
		return null;
	}

	@Override
	public void setCode(String code) {
	}

	@Override
	public String getName() {
		return null;
	}

	public void setName(String name) {
	}

	public INumber getWeight() {
		return null;
	}

	/**
	 * Read from the bound line's product, as ReceiptSession2 reads a product's discountable flag;
	 * an unbound line or an unreadable product answers false.
	 */
	@Override
	public boolean isDiscountable() {
		if (this.lineIndex >= 0) {
			try {
				return this.context.receipt.getLine(this.lineIndex).getProduct().isDiscountForCardAllowed();
			} catch (ReceiptException2 e) {
				e.printStackTrace();
			}
		}
		return false;
	}

	@Override
	public boolean isReturn() {
		return false;
	}

	@Override
	public void setReturn(boolean value) {
	}

	/** A refund line keeps no return flag (isReturn is always false), as setReturn. */
	public void setReturnPackaging(boolean value) {
	}

	@Override
	public NumericRule getRule() {
		return null;
	}

	public int getPrecision() {
		return 0;
	}

	@Override
	public MissingStockReport getStockWarning() {
		return null;
	}

	public void setTitle(String title) {
	}

	@Override
	public void applyDiscount(DiscountMode mode, INumber percentage, boolean forward, DiscountKind promotionCode) {
	}

	public INumber getBalance() {
		return TNumbersFactory.ZERO;
	}

	public void setPaidAmount(INumber amount) {
	}

	@Override
	public boolean isStorno() {
		return false;
	}

	/**
	 * Returns -1 for an unbound line, otherwise the bound item's own index.
	 */
	@Override
	public int getIndex() {
		int x = -1;
		if (this.lineIndex >= 0) {
			x = this.context.receipt.getLine(this.lineIndex).getIndex();
		}
		return x;
	}

	@Override
	public void setIndex(int index) {
		if (this.lineIndex >= 0) {
			this.context.receipt.getLine(this.lineIndex).setIndex(index);
		}
	}

	@Override
	public String getComment() {

		return "";
	}

	@Override
	public void setComment(String note) {
	}

	/** A refund line realizes no order line: as its comment, nothing is kept. */
	@Override
	public void setLinkedItemUuid(String link) {
	}

	@Override
	public ReceiptItem5[] getItems() {
		return null;
	}

	@Override
	public ReceiptItem5[] getAllItems() {
		return null;
	}

	@Override
	public UUID getUuid() {
		return null;
	}

	@Override
	public String getParentUuid() {
		return null;
	}

	@Override
	public boolean isRecipeComponent() {
		return false;
	}

	@Override
	public void setMode(ReceiptMode state) {
	}

	@Override
	public ReceiptMode getMode() {
		return null;
	}

	public boolean isGiftCard() {
		return false;
	}

	public boolean isEnabled() {
		return true;
	}

	public void setDeleted(boolean value) {
	}

	public void setRounded(boolean value) {
	}

	public void setEnabled(boolean value) {
	}

	public void setLineNumber(int index) {
	}

	/**
	 * Removes the receipt item only for lines that are not loaded. A data failure surfaces as
	 * ITEM_NOT_FOUND.
	 */
	@Override
	public void rollback() throws ReceiptEditingException {
		if (!this.loaded && this.lineIndex >= 0) {
			try {
				this.context.receipt.removeItem(this.lineIndex);
			} catch (EReceiptDataException e) {
				throw new ReceiptEditingException(ReceiptError.ITEM_NOT_FOUND, e);
			}
		}
	}

	@Override
	public ReceiptRecord getRecord() { return null; }

	public void setReference(String value) {	}

	public String getDescription() {
		return null;
	}

	public Lot2[] getLots() {
		return null;
	}

	public void setUnit(String unit) {

	}

	/**
	 * Whether the refund editor's printer takes the line's product and its VAT rate; an unbound line
	 * or a product that cannot be read counts as taken.
	 */
	@Override
	public boolean isVatRateValid() {
		if (this.lineIndex < 0) {
			return true;
		}
		try {
			Product2 product = this.context.receipt.getLine(this.lineIndex).getProduct();
			return this.context.controller.checkCard(product.getName(), product.getDefaultBarcode(), product.getVat());
		} catch (ReceiptException2 ex) {
			return true;
		}
	}

	@Override
	public UnitName getMeasureUnit() {
		return null;
	}

	@Override
	public INumber getLotQuantity() {
		return null;
	}

	@Override
	public void setLotQuantity(INumber amount) {
	}

	@Override
	public INumber getVat() {
		return null;
	}

	@Override
	public INumber getVatAmount() {
		return null;
	}

	@Override
	public boolean isDiscounted() {
		return false;
	}

	@Override
	public void setEditable(boolean editable) {
	}

	@Override
	public boolean isLocked() {
		return false;
	}

	@Override
	public boolean isMarked() {
		return false;
	}

	@Override
	public boolean isVoid() {
		return false;
	}

	/**
	 * Read from the bound line's product, as ReceiptLineEditor.isHidden reads it; an unbound line
	 * or an unreadable product answers false.
	 */
	@Override
	public boolean isHidden() {
		if (this.lineIndex >= 0) {
			try {
				return this.context.receipt.getLine(this.lineIndex).getProduct().isHidden();
			} catch (ReceiptException2 e) {
				e.printStackTrace();
			}
		}
		return false;
	}

	@Override
	public void setLabel(String label) {
	}

	@Override
	public void setActive(boolean active) {
	}

	@Override
	public String getDisplay() {
		return null;
	}

	@Override
	public void setDisplay(String value) {
	}

	@Override
	public boolean isFiscal() {
		return false;
	}

	@Override
	public void setFiscal(boolean value) {
	}

	@Override
	public int getStatus() {
		return 0;
	}

	@Override
	public void setStatus(int status) {
	}

	@Override
	public void setNew(boolean value) {
	}

	@Override
	public int getCounter() {
		return 0;
	}

	@Override
	public void setCountText(String value) {
	}

	@Override
	public String getKey() {
		return null;
	}

	@Override
	public void setKey(String value) {
	}

	@Override
	public boolean isBusy() {
		return false;
	}

	@Override
	public void setBusy(boolean value) {
	}

	@Override
	public int getServings() {
		return 0;
	}

	@Override
	public void setServings(int servings) {
	}

	/**
	 * Quantity changes reach the receipt item as they are made, so there is nothing left to write.
	 */
	@Override
	public void commit() {
	}

	/**
	 * The line is identified by its position among the refund's lines; -1 while unbound.
	 */
	@Override
	public int getLineId() {
		return this.lineIndex;
	}

	@Override
	public INumber getBasePrice() {
		return null;
	}

	@Override
	public int getProductNumber() {
		throw new UnsupportedOperationException("Product2 holds no product number (PLU)");
	}

	// Rethrows a checked exception without declaring it.
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		throw (T) thrown;
	}

}
