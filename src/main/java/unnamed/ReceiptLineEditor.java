package unnamed;

import java.util.UUID;

import pl.com.galnolix.utilities.numbers.INumber;

/**
 * Editor of one line of the receipt held by a ReceiptEditor2. The edits go to a copy of the
 * receipt item; commit writes the copy back to the receipt (a new line is added to it), rollback
 * drops the edits. A line made by newLine has index -1 until its first commit.
 */
class ReceiptLineEditor implements SaleLine {

	final ReceiptLineRepository lines;
	/** Index of the line in the receipt; -1 while the line is not yet on the receipt. */
	int index;
	private final boolean split;
	/** The edited copy of the receipt item. */
	ReceiptItem5 item;
	private boolean newLine;
	/** Busy flag, set and read by the holder of the line. */
	private boolean busy = false;

	ReceiptLineEditor(ReceiptLineRepository lines, int index, boolean split) {
		this.lines = lines;
		this.index = index;
		this.split = split;
		this.item = read();
	}

	Receipt5 receipt() {
		return this.lines.receipt();
	}

	/** A copy of the line's item, or a fresh item of the receipt for a line not yet on it. */
	private ReceiptItem5 read() {
		this.newLine = this.index < 0;
		if (this.newLine) {
			ReceiptItem5 fresh = receipt().getCurrentItem();
			fresh.setSplit(this.split);
			return fresh;
		}
		try {
			return receipt().getLineItem(this.index);
		} catch (ReceiptException2 ex) {
			throw new IllegalStateException(ex.getMessage(), ex);
		}
	}

	private Product2 product() {
		try {
			return this.item.getProduct();
		} catch (ReceiptException2 ex) {
			throw new IllegalStateException(ex.getMessage(), ex);
		}
	}

	@Override
	public ScanResultProvider getProvider() throws ReceiptEditingException {
		return new ReceiptLineScanner(this);
	}

	@Override
	public INumber getQuantity() {
		return this.item.getQuantity();
	}

	@Override
	public void setQuantity(INumber amount) {
		this.item.setQuantity(amount);
	}

	@Override
	public INumber getPrice() {
		return this.item.getPrice();
	}

	@Override
	public ReceiptRecord getRecord() {
		return this.item.getRecord();
	}

	@Override
	public void rollback() {
		this.item = read();
	}

	@Override
	public boolean isVoid() {
		return this.item.isVoid();
	}

	@Override
	public boolean isStorno() {
		return this.item.isDeleted();
	}

	@Override
	public INumber getNet() {
		return this.item.getNetAmount();
	}

	@Override
	public INumber getGross() {
		return this.item.getGrossAmount();
	}

	@Override
	public INumber getDiscount() {
		return this.item.getDiscountAmount();
	}

	@Override
	public String getName() throws ReceiptException2 {
		return this.item.getProduct().getName();
	}

	/** An amount discount of the line. */
	@Override
	public void setDiscount(INumber amount) throws ReceiptEditingException, ReceiptEditingWarning {
		try {
			this.item.setDiscount(DiscountMode.VALUE, amount);
		} catch (ReceiptException2 ex) {
			throw new ReceiptEditingException(ReceiptError.ITEM_SET_DISCOUNT_ERROR, ex, ex.getMessage());
		}
	}

	@Override
	public void setUnitPrice(INumber price) throws ReceiptEditingException {
		try {
			this.item.setPrice(price);
		} catch (ReceiptEditingWarning ex) {
			throw new ReceiptEditingException(ReceiptError.ITEM_SET_PRICE_ERROR, ex, ex.getMessage());
		}
	}

	@Override
	public UnitName getMeasureUnit() {
		Product2 product = product();
		return product == null ? null : product.getUnit();
	}

	@Override
	public Lot2[] getLots() {
		return this.item.getLots();
	}

	@Override
	public INumber getLotQuantity() {
		throw new UnsupportedOperationException("Receipt5 items hold no lot quantity apart from their lots");
	}

	@Override
	public void setLotQuantity(INumber amount) {
		throw new UnsupportedOperationException("Receipt5 items hold no lot quantity apart from their lots");
	}

	@Override
	public NumericRule getRule() {
		return this.item.getRule();
	}

	@Override
	public void applyDiscount(DiscountMode discountMode, INumber amount, boolean flag, DiscountKind discountKind) throws ReceiptEditingWarning {
		try {
			this.item.setDiscount(discountMode, amount);
		} catch (ReceiptException2 ex) {
			throw new IllegalStateException(ex.getMessage(), ex);
		}
	}

	@Override
	public INumber getDiscountAmount() {
		return this.item.getDiscountTotal();
	}

	@Override
	public INumber getTotal() {
		return this.item.getTotalValue();
	}

	/** The VAT rate of the line, in percent. */
	@Override
	public INumber getVat() {
		VatRate5 vat = this.item.getVat();
		return vat == null ? null : vat.getRate();
	}

	@Override
	public VatRate5 getSerial() {
		return this.item.getVat();
	}

	@Override
	public INumber getVatAmount() {
		return this.item.getTotalVat();
	}

	@Override
	public boolean isEditable() {
		return !this.item.isLocked();
	}

	@Override
	public boolean isDiscounted() {
		return this.item.isDiscounted();
	}

	@Override
	public void setEditable(boolean editable) {
		this.item.setLocked(!editable);
	}

	@Override
	public boolean isLocked() {
		return this.item.isLocked();
	}

	@Override
	public boolean isMarked() {
		return this.item.isMarked();
	}

	@Override
	public boolean isHidden() {
		return this.item.isDeleted() || product().isHidden();
	}

	@Override
	public void removeDiscount() {
		try {
			this.item.clearDiscount();
		} catch (ReceiptEditingWarning ex) {
			ex.printStackTrace();
		}
	}

	/** The nodes of the group (set) the line belongs to; the line alone when in none. */
	@Override
	public TreeNode2[] getNodes() {
		return receipt().getPath(this.item.getNode());
	}

	@Override
	public String getComment() {
		return this.item.getComment();
	}

	@Override
	public void setComment(String value) {
		this.item.setNote(value);
	}

	@Override
	public void setLinkedItemUuid(String link) {
		this.item.setLinkedItemUuid(link);
	}

	@Override
	public void setCode(String code) {
		this.item.setCodeText(code);
	}

	@Override
	public String getCode() {
		return this.item.getCode();
	}

	@Override
	public void setLabel(String label) {
		this.item.setLabel(label);
	}

	@Override
	public MissingStockReport getStockWarning() {
		throw new UnsupportedOperationException("Receipt5 items hold no stock check");
	}

	@Override
	public void setSelected(boolean value) {
		this.item.setMarked(value);
	}

	/** Marks the line as the sale's active (input) line: its item is highlighted. */
	@Override
	public void setActive(boolean active) {
		this.item.setHighlighted(active);
	}

	@Override
	public int getIndex() {
		return this.item.getIndex();
	}

	@Override
	public void setIndex(int value) {
		this.item.setIndex(value);
	}

	@Override
	public String[] getTags() {
		return this.item.getTexts();
	}

	@Override
	public void setTags(String[] tags) {
		this.item.setTexts(tags);
	}

	@Override
	public String getDisplay() {
		return this.item.getDisplayName();
	}

	@Override
	public void setDisplay(String value) {
		this.item.setDisplayName(value);
	}

	@Override
	public UUID getUuid() {
		return this.item.getUuid();
	}

	@Override
	public String getParentUuid() {
		return this.item.getParentUuid();
	}

	@Override
	public boolean isRecipeComponent() {
		return this.item.isNonStock();
	}

	@Override
	public void setMode(ReceiptMode mode) {
		this.item.setMode(mode);
	}

	@Override
	public ReceiptMode getMode() {
		return this.item.getMode2();
	}

	@Override
	public boolean isFiscal() {
		return this.item.isFiscal();
	}

	@Override
	public void setFiscal(boolean value) {
		this.item.setFiscal(value);
	}

	@Override
	public int getStatus() {
		return this.item.getStatus();
	}

	/** Whether the line is not yet on the receipt. */
	@Override
	public boolean isNew() {
		return this.newLine;
	}

	@Override
	public void setNew(boolean value) {
		throw new UnsupportedOperationException("a line is new until its commit adds it to the receipt");
	}

	@Override
	public void setStatus(int status) {
		throw new UnsupportedOperationException("Receipt5 items take no status");
	}

	@Override
	public int getCounter() {
		throw new UnsupportedOperationException("Receipt5 items hold no counter");
	}

	@Override
	public void setCountText(String value) {
		throw new UnsupportedOperationException("Receipt5 items hold no count text");
	}

	@Override
	public String getKey() {
		return this.item.getTag();
	}

	/** The items of the line: the items of its group (set), or the line's own item. */
	@Override
	public ReceiptItem5[] getItems() {
		if (this.newLine) {
			return new ReceiptItem5[] { this.item };
		}
		TreeNode2[] nodes = getNodes();
		ReceiptItem5[] items = new ReceiptItem5[nodes.length];
		try {
			for (int i = 0; i < nodes.length; i++) {
				items[i] = receipt().getItemFor(nodes[i]);
			}
		} catch (ReceiptException2 ex) {
			throw new IllegalStateException(ex.getMessage(), ex);
		}
		return items;
	}

	@Override
	public boolean isBusy() {
		return this.busy;
	}

	@Override
	public void setKey(String value) {
		this.item.setTag(value);
	}

	@Override
	public void setBusy(boolean value) {
		this.busy = value;
	}

	@Override
	public ReceiptItem5[] getAllItems() {
		throw new UnsupportedOperationException("no item list beyond getItems in Receipt5");
	}

	@Override
	public int getServings() {
		return this.item.getLevel();
	}

	@Override
	public void setServings(int servings) {
		this.item.setLevel(servings);
	}

	/**
	 * Writes the edited item to the receipt: a new line's item is added to it and the line starts
	 * over with a fresh item (the input line is reused for the next scan); an existing line is
	 * replaced by the edited copy.
	 */
	@Override
	public void commit() throws ReceiptEditingException {
		boolean added = this.newLine;
		try {
			if (this.newLine) {
				receipt().addItem(this.item, false);
			} else {
				receipt().setLineItem(this.index, this.item);
			}
		} catch (ReceiptException2 ex) {
			throw new ReceiptEditingException(ReceiptError.ITEM_SET_TO_RECEIPT_ERROR, ex, ex.getMessage());
		}
		this.lines.editor.setSaleDirty();
		this.item = read();
		// a new line takes the discounts of the sale's loyalty session (customer, card), as ReceiptItemEditor.accept gives them
		Transaction2 session = this.lines.editor.getTransaction();
		if (added && session != null && receipt().getExternalDiscount() == null) {
			try {
				session.applyDiscounts(new LoyaltyTransInfoAdapter(this.lines.editor), new int[] {receipt().getCount() - 1});
			} catch (RuleException2 | DataException ex) {
				throw new ReceiptEditingException(ReceiptError.LOYALTY_SET_DISCOUNT_ERROR, ex.getMessage());
			}
		}
	}

	@Override
	public int getLineId() {
		return this.item.getReceiptItemId();
	}

	@Override
	public INumber getBasePrice() {
		return this.item.getNetAmount();
	}

	@Override
	public boolean isReturn() {
		return this.item.isReturn();
	}

	/**
	 * Marks the line as returned packaging: the item's returnable flag (ReceiptItem6.setReturnable
	 * lets a tax-free packaging item follow it), saved as the line's IsReturn.
	 */
	public void setReturnPackaging(boolean value) {
		this.item.setReturnable(value);
	}

	/**
	 * The line's product number (PLU) as the self-service hosts send it back to be scanned: the
	 * number of the product's code; -1 when the code is not a number.
	 */
	@Override
	public int getProductNumber() {
		return StringUtils.toInt(product().getDefaultBarcode(), -1);
	}

	/**
	 * Whether the editor's printer takes the line's product and its VAT rate; a product that cannot
	 * be read counts as taken.
	 */
	@Override
	public boolean isVatRateValid() {
		try {
			Product2 product = this.item.getProduct();
			return this.lines.editor.printer.checkCard(product.getName(), product.getDefaultBarcode(), product.getVat());
		} catch (ReceiptException2 ex) {
			return true;
		}
	}
}
