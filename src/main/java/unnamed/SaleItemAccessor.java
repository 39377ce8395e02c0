package unnamed;

import pl.com.galnolix.pcpos7.application.main.MainApplication;
import pl.com.galnolix.pos72db.QuantityPolicy;
import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

/**
 * Gives access to the items of the document edited by the editor.
 */
class SaleItemAccessor implements ReceiptItemAccessor {
	final DeliveryDocumentEditor editor;


	/**
	 * Constructs an accessor for the specified editor.
	 */
	SaleItemAccessor(DeliveryDocumentEditor editor) {
		this.editor = editor;
	}


	/**
	 * Creates a document item for the line at the specified index.
	 * 
	 * @return newly created line interface
	 */
	@Override
	public DocumentItem getItem(int index) throws DataException {

		try {
			// All lines share the editor's pricing, lot and mode settings; any failure becomes a
			// DataException.
			return new DocumentItemEditor(editor, editor.document, index, editor.autoPricing, editor.withLots, editor.pricingMode);

		} catch (Exception ex) {
			throw new DataException(ex.getMessage(), ex);
		}
	}


	/**
	 * Creates empty line for the document and returns it as a DocumentItem.
	 * 
	 * @return newly created line interface
	 */
	@Override
	public DocumentItem getCurrentItem() {
		LineItem2 li = editor.document.newItem();
		return new DocumentItemEditor(editor, editor.document,
				li, editor.autoPricing,
				editor.withLots,
				editor.pricingMode, editor.getReceiptMode());
	}


	/**
	 * Creates empty line with the specified level set and returns it as a
	 * DocumentItem.
	 * 
	 * @return newly created line interface
	 */
	@Override
	public DocumentItem getItemAt(int parentItem) {
		LineItem2 li = editor.document.newItem();

		try {
			// A level that cannot be set is only printed; the line is still returned without it.
			li.setDocType(parentItem);
		} catch (Exception ex) {
			ex.printStackTrace();
		}

		return new DocumentItemEditor(editor, editor.document,
				li, editor.autoPricing,
				editor.withLots,
				editor.pricingMode, editor.getReceiptMode());
	}


	/**
	 * Builds the result line for the item at the specified index. Depending on
	 * the quantity policy, the amount is reduced to the available quantity or
	 * to zero.
	 * 
	 * @param index
	 *            index of LineItem
	 */
	@Override
	public DocumentData getDocumentData(int index, QuantityPolicy quantityPolicy)
			throws DataException {

		DocumentItem docItem = getItem(index);
		// The line's quantity serves as the requested amount that the quantity policy caps.
		INumber amount = getQuantity(index);

		try {

			if (quantityPolicy == QuantityPolicy.decreaseQuantityItem
					|| quantityPolicy == QuantityPolicy.onlyAvailableItems) {
				INumber availableAmount = MainApplication.getDatabase().getDevice()
						.getAmount(docItem.getItemInfo().getProductId());
				// The amount is reduced only when it exceeds what is available.
				// decreaseQuantityItem lowers it to the available quantity, or to zero if nothing
				// is available. onlyAvailableItems drops the line to zero outright.
				if (availableAmount.compareTo(amount) < 0) {
					if (quantityPolicy == QuantityPolicy.decreaseQuantityItem) {
						if (availableAmount.isPositive()) {
							amount = availableAmount;
						} else {
							amount = TNumbersFactory.ZERO;
						}
					} else if (quantityPolicy == QuantityPolicy.onlyAvailableItems) {
						amount = TNumbersFactory.ZERO;
					}
				}
			}

			return new ProductLine(docItem.getDescription(), amount, docItem.getTotal(), docItem.getStockLocation());

		} catch (Exception ex) {
			// The cause is discarded here, unlike the other methods of this class.
			throw new DataException();
		}
	}


	/**
	 * Adjusts last stock to match value of specified line and applies the line.
	 * 
	 * @param index
	 *            index of LineItem
	 */
	@Override
	public void setLocked(int index, boolean link) throws DataException {
		try {
			INumber value = TNumbersFactory.ZERO;

			LineItem2 li = editor.document.getItem(index);

			// A line with no earlier copy in the summary counts in full. Otherwise only the change
			// since that copy counts, e.g. an old value of 3 and a new value of 5 adjust by 2.
			LineItem2 oldLi = editor.summary.findItemById(li.getItemId());

			if (oldLi == null) {

				if (li.isActive()) {
					value = li.getQuantity();
				}
			} else {
				// If either copy is not active, no difference can be taken: the full
				// current value applies when the new line is active, and zero otherwise.
				if (!li.isActive() || !oldLi.isActive()) {
					if (li.isActive()) {
						value = li.getQuantity();
					}
				} else {
					value = li.getQuantity().subtract(oldLi.getQuantity());
				}
			}
			// Stock is adjusted before the document applies the line, so updateFormulaReservation still
			// sees the values before the apply.
			editor.updateFormulaReservation(li, value, null);

			if (shouldTrackStock(li)) {
				Lot2[] lots = li.getLotAllocations();
				if (lots != null) {
					for(int i=0 ; i<lots.length ; ++i) {
						editor.stockManager.addStock(lots[i].getLotId(), lots[i].getQuantity().subtract(lots[i].getCost()));
					}
				}
			}

			// A linked line is handled after this line is applied. Its full stock value is
			// reversed, since no earlier copy of it is consulted.
			editor.document.setItemSelected(index, link);

			if (li != null && li.getCoupledItemId() != null) {
				INumber value2 = TNumbersFactory.ZERO;

				LineItem2 linkedLineItem = editor.document.findItemById(li.getCoupledItemId());

				if (linkedLineItem != null) {

					int linkedIndex = editor.document
							.findItemIndexById(li
									.getCoupledItemId());

					if (linkedLineItem.isActive()) {
						value2 = linkedLineItem.getQuantity();
					}

					editor.documentDao.setQuantity(linkedLineItem.getProduct().getProductId(),
							value2.negate());

					if (shouldTrackStock(linkedLineItem)) {
						Lot2[] lots = linkedLineItem.getLotAllocations();
						if (lots != null) {
							for(int i=0 ; i<lots.length ; ++i) {
								editor.stockManager.addStock(lots[i].getLotId(), lots[i].getQuantity().subtract(lots[i].getCost()));
							}
						}
					}

					editor.document.setItemSelected(linkedIndex, link);
				}
			}
		} catch (Exception ex) {
			throw new DataException(ex.getMessage(), ex);
		}
	}

	@Override
	public void removeItem(int index, boolean isLive) throws DocumentException {
		try {
			editor.document.removeItem(index, isLive);
		} catch (Exception ex) {
			throw new DocumentException(ex.getMessage(), ex);
		}
	}


	@Override
	public void applyItemChange(int index, boolean link)
			throws DataException {

		try {
			for (int i = 0; i < editor.document.getItemCount(); ++i) {
				// The argument is matched against line ids, not positions, so every line with that
				// id is applied.
				if (editor.document.getItem(i).getItemId() == index) {
					editor.document.setItemSelected(i, link);
				}
			}
		} catch (Exception ex) {
			throw new DataException(ex.getMessage(), ex);
		}
	}


	private boolean shouldTrackStock(LineItem2 li) {
		// lines of this kind keep no lot stock changes in documents of type 1013
		if (editor.docType == 1013
				&& li.getSortOrder() == PriceMarkdownTransferEditor.KIND_INCOMING) {
			return false;
		}
		return true;
	}


	/**
	 * Retrieves a product representing the document status item at the
	 * specified index.
	 * 
	 * @param index
	 *            position of requested item
	 * @return status of the line
	 */
	@Override
	public ItemInfo getProduct(int index) throws DataException {

		try {
			return editor.document.getItemProduct(index);
		} catch (Exception ex) {
			throw new DataException(ex.getMessage(), ex);
		}
	}


	/**
	 * Retrieves a price representing a price allocated to item at the specified
	 * index.
	 * 
	 * @param index
	 *            position of requested item
	 * @return price of the line
	 */
	@Override
	public INumber getPrice(int index) throws DataException {

		try {
			return editor.document.getItemPrice(index);
		} catch (Exception ex) {
			throw new DataException(ex.getMessage(), ex);
		}
	}


	/**
	 * Retrieves a product discount representing a discount allocated to item at
	 * the specified index.
	 * 
	 * @param index
	 *            position of requested item
	 * @return discount of the line
	 */
	@Override
	public INumber getDiscount(int index) throws DataException {

		try {
			return editor.document.getItemDiscount(index);
		} catch (Exception ex) {
			throw new DataException(ex.getMessage(), ex);
		}
	}


	/**
	 * Retrieves the unit id of the item at the specified index (the value DocumentItem.setUnitId
	 * stores).
	 * 
	 * @param index
	 *            position of requested item
	 * @return unit id of the line
	 */
	@Override
	public Integer getUnitId(int index) throws DataException {

		try {
			return editor.document.getItem(index).getCalcType();
		} catch (Exception ex) {
			throw new DataException(ex.getMessage(), ex);
		}
	}


	/**
	 * Retrieves a product amount representing a total allocated to item at the
	 * specified index.
	 * 
	 * @param index
	 *            position of requested item
	 * @return total of the line
	 */
	@Override
	public INumber getTotal(int index) throws DataException {

		try {
			return editor.document.getItemTotal(index);
		} catch (Exception ex) {
			throw new DataException(ex.getMessage(), ex);
		}
	}


	/**
	 * Retrieves product amount representing net total allocated to item at the
	 * specified index.
	 * 
	 * @param index
	 *            position of requested item
	 * @return net total of the line
	 */
	@Override
	public INumber getTotalNet(int index) throws DataException {

		try {
			return editor.document.getItemLineNet(index);
		} catch (Exception ex) {
			throw new DataException(ex.getMessage(), ex);
		}
	}


	/**
	 * Checks the item at the specified index against the automatic pricing.
	 * Without automatic pricing the item is accepted. For a discounted product
	 * the item stock must reach the minimum stock reduced by the percent
	 * discount; otherwise the automatic price must not be below the item stock.
	 * Negative discounts or prices accept the item.
	 * 
	 * @param index
	 *            position of requested item
	 * @return true if the item matches the requirements
	 */
	@Override
	public boolean isItemValid(int index) throws DataException {

		try {
			INumber minStock;
			INumber stock;

			if (editor.autoPricing == null) {
				return true;
			} else if (editor.autoPricing.isDiscounted(editor.document.getItemProduct(index).getProductId())) {
				if (editor.autoPricing.getPercentDiscount(editor.document
						.getItemProduct(index).getProductId()).isNegative()) {
					return true;
				}

				minStock = editor
						.getLineItems()
						.getProduct(index)
						.getMinStock()
						.multiply(
								TNumbersFactory.ONE.add(editor.autoPricing
										.getPercentDiscount(editor.document
												.getItemProduct(index)
												.getProductId()).negate()))
						.round(2);

				// Both sides are rounded to 2 places, so sub-cent differences do not cause a
				// rejection.
				stock = editor
						.getLineItems()
						.getStock(index).round(2);
				if (stock.compareTo(minStock) < 0) {
					return false;
				} else {
					return true;
				}
			} else {
				if (editor.autoPricing.getPrice(
						editor.document.getItemProduct(index).getProductId())
						.isNegative()) {
					return true;
				} else if (editor.autoPricing.getPrice(editor.document
						.getItemProduct(index).getProductId()).compareTo(
						editor.document.getItemPaid(index)) >= 0) {
					return true;
				} else {
					return false;
				}

			}

		} catch (Exception ex) {
			throw new DataException(ex.getMessage(), ex);
		}
	}


	public INumber getItemUnitPrice(int index) throws DataException {

		try {
			return editor.document.getItemUnitPrice(index);
		} catch (Exception ex) {
			throw new DataException(ex.getMessage(), ex);
		}
	}


	@Override
	public INumber getQuantity(int index) throws DataException {

		try {
			return editor.document.getItemQuantity(index);
		} catch (Exception ex) {
			throw new DataException(ex.getMessage(), ex);
		}
	}


	/**
	 * Purchase net price of the line, the value checked against the contract in isItemValid.
	 */
	@Override
	public INumber getStock(int index) throws DataException {
		return getPurchasePriceNetto(index);
	}


	@Override
	public int getCount() {

		return editor.document.getItemCount();
	}


	/**
	 * Returns number of marked items in the document
	 */
	@Override
	public int getActiveItemCount() {
		int counter = 0;

		// A line whose mark cannot be read is only printed and left out of the count.
		for (int i = 0; i < editor.document.getItemCount(); ++i) {
			try {
				if (editor.document.isItemSelected(i)) {
					++counter;
				}

			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}

		return counter;
	}


	@Override
	public int getLineNumber(int index) throws DataException {

		try {
			// The level getItemAt stores through setDocType.
			return editor.document.getItem(index).getDocType();
		} catch (Exception ex) {
			throw new DataException(ex.getMessage(), ex);
		}
	}


	@Override
	public INumber getBase(int index) throws DataException {

		try {
			return editor.document.getItemBase(index);
		} catch (Exception ex) {
			throw new DataException(ex.getMessage(), ex);
		}
	}


	public INumber getItemRounding(int index) throws DataException {

		try {
			return editor.document.getItemRounding(index);
		} catch (Exception ex) {
			throw new DataException(ex.getMessage(), ex);
		}
	}


	public INumber getItemAdjustment(int index) throws DataException {

		try {
			return editor.document.getItem(index).getAdjustment();
		} catch (Exception ex) {
			throw new DataException(ex.getMessage(), ex);
		}
	}


	@Override
	public INumber getCost(int index) throws DataException {

		try {
			return editor.document.getItemCost(index);
		} catch (Exception ex) {
			throw new DataException(ex.getMessage(), ex);
		}
	}


	@Override
	public INumber getMargin(int index) throws DataException {

		try {
			return editor.document.getItemMargin(index);
		} catch (Exception ex) {
			throw new DataException(ex.getMessage(), ex);
		}
	}


	public INumber getItemDiscountAmount(int index) throws DataException {

		try {
			return editor.document.getItem(index).getDiscountAmount();
		} catch (Exception ex) {
			throw new DataException(ex.getMessage(), ex);
		}
	}


	public INumber getItemUnitPriceAlt(int index) throws DataException {

		try {
			return editor.document.getItemUnitPriceAlt(index);
		} catch (Exception ex) {
			throw new DataException(ex.getMessage(), ex);
		}
	}


	public INumber getItemFee(int index) throws DataException {

		try {
			return editor.document.getItemFee(index);
		} catch (Exception ex) {
			throw new DataException(ex.getMessage(), ex);
		}
	}


	public INumber getItemSurcharge(int index) throws DataException {

		try {
			return editor.document.getItemSurcharge(index);
		} catch (Exception ex) {
			throw new DataException(ex.getMessage(), ex);
		}
	}


	public INumber getItemRebate(int index) throws DataException {

		try {
			return editor.document.getItemRebate(index);
		} catch (Exception ex) {
			throw new DataException(ex.getMessage(), ex);
		}
	}


	public INumber getItemBonus(int index) throws DataException {

		try {
			return editor.document.getItemBonus(index);
		} catch (Exception ex) {
			throw new DataException(ex.getMessage(), ex);
		}
	}


	/**
	 * Purchase net price of the line, the value DocumentItem.setWeight stores.
	 */
	@Override
	public INumber getWeight(int index) throws DataException {
		return getPurchasePriceNetto(index);
	}


	/**
	 * Purchase gross price of the line, the value DocumentItem.setVolume stores.
	 */
	@Override
	public INumber getVolume(int index) throws DataException {
		return getPurchasePriceBrutto(index);
	}


	@Override
	public boolean isLocked(int index) throws DataException {

		try {
			return editor.document.isItemSelected(index);
		} catch (Exception ex) {
			throw new DataException(ex.getMessage(), ex);
		}
	}


	@Override
	public int getSortOrder(int index) throws DataException {

		try {
			return editor.document.getItemFieldE(index);
		} catch (Exception ex) {
			throw new DataException(ex.getMessage(), ex);
		}
	}


	@Override
	public int getBatchId(int index) throws DataException {

		try {
			return editor.document.getItemFieldF(index);
		} catch (Exception ex) {
			throw new DataException(ex.getMessage(), ex);
		}
	}


	@Override
	public boolean isActive(int index) throws DataException {

		try {
			return editor.document.isItemLocked(index);
		} catch (Exception ex) {
			throw new DataException(ex.getMessage(), ex);
		}
	}


	@Override
	public boolean isReturned(int index) throws DataException {

		try {
			return editor.document.isItemReturned(index);
		} catch (Exception ex) {
			throw new DataException(ex.getMessage(), ex);
		}
	}


	@Override
	public String getName(int index) throws DataException {

		try {
			return editor.document.getItemName(index);
		} catch (Exception ex) {
			throw new DataException(ex.getMessage(), ex);
		}
	}


	@Override
	public INumber getDepositValue(int index) throws DataException {

		try {
			return editor.document.getItemSerial(index);
		} catch (Exception ex) {
			throw new DataException(ex.getMessage(), ex);
		}
	}


	@Override
	public INumber getUnitQuantity(int index) throws DataException {

		try {
			return editor.document.getItemBatch(index);
		} catch (Exception ex) {
			throw new DataException(ex.getMessage(), ex);
		}
	}


	@Override
	public int getPriceListCode(int index) throws DataException {

		try {
			// Returns the item category; forwards to the same call as getBatchId.
			return editor.document.getItemFieldF(index);
		} catch (Exception ex) {
			throw new DataException(ex.getMessage(), ex);
		}
	}


	/**
	 * The line's original retail gross value (the corrected one is getAvailable), as the markdown
	 * transfer's totals take them.
	 */
	@Override
	public INumber getPackSize(int index) throws DataException {

		try {
			return editor.document.getItem(index).getOriginalTotalRetailBrutto();
		} catch (Exception ex) {
			throw new DataException(ex.getMessage(), ex);
		}
	}


	@Override
	public INumber getFactor(int index) throws DataException {

		try {
			return editor.document.getItem(index).getQuantityFactor();
		} catch (Exception ex) {
			throw new DataException(ex.getMessage(), ex);
		}
	}


	@Override
	public String getUnit(int index) throws DataException {

		try {
			return editor.document.getItemCode(index);
		} catch (Exception ex) {
			throw new DataException(ex.getMessage(), ex);
		}
	}


	@Override
	public CalendarDate getExpireDate(int index) throws DataException {

		try {
			return editor.document.getItemPeriod(index);
		} catch (Exception ex) {
			throw new DataException(ex.getMessage(), ex);
		}
	}


	@Override
	public ItemChangeState getItemState(int index) throws DataException {

		try {
			return editor.document.getItem(index).getItemState();
		} catch (Exception ex) {
			throw new DataException(ex.getMessage(), ex);
		}
	}


	public INumber getItemLimit(int index) throws DataException {

		try {
			return editor.document.getItemLimit(index);
		} catch (Exception ex) {
			throw new DataException(ex.getMessage(), ex);
		}
	}


	@Override
	public VatRate5 getVatRate(int index) throws DataException {

		try {
			return editor.document.getItemVatRate(index);
		} catch (Exception ex) {
			throw new DataException(ex.getMessage(), ex);
		}
	}


	public String getItemLabel(int index) throws DataException {

		try {
			return editor.document.getItemLabel(index);
		} catch (Exception ex) {
			throw new DataException(ex.getMessage(), ex);
		}
	}


	@Override
	public String getDescription(int index) throws DataException {

		try {
			return editor.document.getItem(index).getDescription();
		} catch (Exception ex) {
			throw new DataException(ex.getMessage(), ex);
		}
	}


	public String getItemNote(int index) throws DataException {

		try {
			return editor.document.getItem(index).getComment1();
		} catch (Exception ex) {
			throw new DataException(ex.getMessage(), ex);
		}
	}


	@Override
	public Value2 getProductId(int index) throws DataException {

		try {
			return editor.document.getItem(index).getItemDbId();
		} catch (Exception ex) {
			throw new DataException(ex.getMessage(), ex);
		}
	}


	@Override
	public Value2 getLotRef(int index) throws DataException {

		try {
			return editor.document.getItem(index).getOriginLotId();
		} catch (Exception ex) {
			throw new DataException(ex.getMessage(), ex);
		}
	}


	@Override
	public Integer getVatRateId(int index) throws DataException {

		try {
			return editor.document.getItemVatRateId(index);
		} catch (Exception ex) {
			throw new DataException(ex.getMessage(), ex);
		}
	}


	@Override
	public INumber getAmount(int index) throws DataException {

		try {
			return editor.document.getItem(index).getAmount();
		} catch (Exception ex) {
			throw new DataException(ex.getMessage(), ex);
		}
	}


	@Override
	public INumber getMinimum(int index) throws DataException {

		try {
			return editor.document.getItemIndexA(index);
		} catch (Exception ex) {
			throw new DataException(ex.getMessage(), ex);
		}
	}


	@Override
	public INumber getMaximum(int index) throws DataException {

		try {
			return editor.document.getItemIndexB(index);
		} catch (Exception ex) {
			throw new DataException(ex.getMessage(), ex);
		}
	}


	@Override
	public INumber getReserved(int index) throws DataException {

		try {
			return editor.document.getItemIndexC(index);
		} catch (Exception ex) {
			throw new DataException(ex.getMessage(), ex);
		}
	}


	@Override
	public INumber getAvailable(int index) throws DataException {

		try {
			return editor.document.getItemIndexD(index);
		} catch (Exception ex) {
			throw new DataException(ex.getMessage(), ex);
		}
	}


	@Override
	public INumber getOrdered(int index) throws DataException {

		try {
			return editor.document.getItemIndexE(index);
		} catch (Exception ex) {
			throw new DataException(ex.getMessage(), ex);
		}
	}


	public INumber getItemTaxA(int index) throws DataException {

		try {
			return editor.document.getItem(index).getTaxA();
		} catch (Exception ex) {
			throw new DataException(ex.getMessage(), ex);
		}
	}


	public INumber getItemTaxB(int index) throws DataException {

		try {
			return editor.document.getItem(index).getTaxB();
		} catch (Exception ex) {
			throw new DataException(ex.getMessage(), ex);
		}
	}


	public INumber getItemTotalA(int index) throws DataException {

		try {
			return editor.document.getItemTotalA(index);
		} catch (Exception ex) {
			throw new DataException(ex.getMessage(), ex);
		}
	}


	public INumber getItemTotalB(int index) throws DataException {

		try {
			return editor.document.getItemTotalB(index);
		} catch (Exception ex) {
			throw new DataException(ex.getMessage(), ex);
		}
	}


	public INumber getItemSummary(int index) throws DataException {
		try {
			return editor.document.getItemSummary(index);
		} catch (Exception ex) {
			throw new DataException(ex.getMessage(), ex);
		}
	}


	public INumber getItemSummaryB(int index) throws DataException {
		try {
			return editor.document.getItemSummaryB(index);
		} catch (Exception ex) {
			throw new DataException(ex.getMessage(), ex);
		}
	}


	@Override
	public boolean isFixed(int index) {
		// The index is ignored; the answer covers the whole document.
		return editor.document.hasSplitPaymentItems();
	}


	@Override
	public Value2[] getLots(int index) throws DataException {
		try {
			return editor.document.getItemKeys(index);
		} catch (Exception ex) {
			throw new DataException(ex.getMessage(), ex);
		}
	}


	public String getItemTextA(int index) throws DataException {
		try {
			return editor.document.getItemTextA(index);
		} catch (Exception ex) {
			throw new DataException(ex.getMessage(), ex);
		}
	}


	@Override
	public String getNote(int index) throws DataException {
		try {
			return editor.document.getItemTextB(index);
		} catch (Exception ex) {
			throw new DataException(ex.getMessage(), ex);
		}
	}


	@Override
	public String getComment(int index) throws DataException {
		try {
			return editor.document.getItemTextC(index);
		} catch (Exception ex) {
			throw new DataException(ex.getMessage(), ex);
		}
	}


	@Override
	public int getRowIndex(int index) {
		return editor.document.getSortedIndex(index);
	}


	@Override
	public DiscountMode getDiscountType(int index) throws DataException {
		try {
			return editor.document.getItemDiscountMode(index);
		} catch (Exception ex) {
			throw new DataException(ex.getMessage(), ex);
		}
	}


	@Override
	public INumber getDiscountRate(int index) throws DataException {
		try {
			return editor.document.getItem(index).getDiscountAmount();
		} catch (Exception ex) {
			throw new DataException(ex.getMessage(), ex);
		}
	}


	public String getItemTextD(int index) throws DataException {
		try {
			return editor.document.getItemTextD(index);
		} catch (Exception ex) {
			throw new DataException(ex.getMessage(), ex);
		}
	}


	@Override
	public String getSerial(int index) throws DataException {
		try {
			return editor.document.getItemTextE(index);
		} catch (Exception ex) {
			throw new DataException(ex.getMessage(), ex);
		}
	}


	@Override
	public INumber getPurchasePriceNetto(int index) throws DataException {
		try {
			return editor.document.getItemPaid(index);
		} catch (Exception ex) {
			throw new DataException(ex.getMessage(), ex);
		}
	}


	@Override
	public INumber getPurchasePriceBrutto(int index) throws DataException {
		try {
			return editor.document.getItemPayable(index);
		} catch (Exception ex) {
			throw new DataException(ex.getMessage(), ex);
		}
	}


	/**
	 * Retail gross unit price of the line (the value LineItem2.setRetailPriceBrutto stores).
	 */
	@Override
	public INumber getRetailPriceBrutto(int index) throws DataException {
		try {
			return editor.document.getItem(index).getNetUnitPrice();
		} catch (Exception ex) {
			throw new DataException(ex.getMessage(), ex);
		}
	}


	/**
	 * Retail net unit price of the line (the value LineItem2.setRetailPriceNetto stores).
	 */
	@Override
	public INumber getRetailPriceNetto(int index) throws DataException {
		try {
			return editor.document.getItem(index).getGrossUnitPrice();
		} catch (Exception ex) {
			throw new DataException(ex.getMessage(), ex);
		}
	}


	/**
	 * First comment of the line.
	 */
	@Override
	public String getComment1(int index) throws DataException {
		try {
			return editor.document.getItem(index).getComment1();
		} catch (Exception ex) {
			throw new DataException(ex.getMessage(), ex);
		}
	}


	/**
	 * Second comment of the line.
	 */
	@Override
	public String getComment2(int index) throws DataException {
		try {
			return editor.document.getItem(index).getComment2();
		} catch (Exception ex) {
			throw new DataException(ex.getMessage(), ex);
		}
	}


	/**
	 * The price type of the line: the one the document's saved flags store (the price the
	 * document was issued in); retail when the flags store none.
	 */
	@Override
	public int getItemType(int index) {
		ReceiptFlags flags = editor.getFlags();
		if (flags == null || !flags.isSaved() || flags.getPriceType() == null) {
			return pl.com.galnolix.pos72db.PriceType.RetailPrice.ordinal();
		}
		return flags.getPriceType().ordinal();
	}

	/**
	 * Pricing mode of the line, the value LineItem2.recalculate switches on.
	 */
	@Override
	public int getSourcePriceValueQuantity(int index) throws DataException {
		try {
			return editor.document.getItem(index).getCalcType();
		} catch (Exception ex) {
			throw new DataException(ex.getMessage(), ex);
		}
	}


	/**
	 * Whether the line computes VAT once on the rounded line value.
	 */
	@Override
	public boolean isSourceRetailVatFromValue(int index) throws DataException {
		try {
			return editor.document.getItem(index).isVatFromValue();
		} catch (Exception ex) {
			throw new DataException(ex.getMessage(), ex);
		}
	}


	/**
	 * Whether the line's prices include VAT (the flag DocumentItem.setTaxIncluded sets).
	 */
	@Override
	public boolean isTaxIncluded(int index) throws DocumentException {
		try {
			return editor.document.getItem(index).isPurchaseBrutto();
		} catch (Exception ex) {
			throw new DocumentException(ex.getMessage(), ex);
		}
	}


	/**
	 * Retail net unit price before the change (the value LineItem2.setOldRetailPriceNetto stores).
	 */
	@Override
	public INumber getOriginalNetPrice(int index) throws DataException {
		try {
			return editor.document.getItem(index).getOldRetailPriceNetto();
		} catch (Exception ex) {
			throw new DataException(ex.getMessage(), ex);
		}
	}


	/**
	 * Order reference of the line (the value LineItem2.setSourceReference stores).
	 */
	@Override
	public String getOrderLink(int index) throws DataException {
		try {
			return editor.document.getItem(index).getSourceReference();
		} catch (Exception ex) {
			throw new DataException(ex.getMessage(), ex);
		}
	}


	/**
	 * Code of the line's product, read as DocumentItemsAdapter.getCode reads it.
	 */
	@Override
	public String getCode(int index) throws DataException {

		try {
			return editor.document.getItemProduct(index).getCode();
		} catch (Exception ex) {
			throw new DataException(ex.getMessage(), ex);
		}
	}


	/**
	 * Read from the same document data as DocumentItemsAdapter.getGross.
	 */
	@Override
	public INumber getGross(int index) throws DataException {

		try {
			return editor.document.getItemGross(index);
		} catch (Exception ex) {
			throw new DataException(ex.getMessage(), ex);
		}
	}


	/**
	 * Read from the same document data as DocumentItemsAdapter.getNetValue.
	 */
	@Override
	public INumber getNetValue(int index) throws DataException {

		try {
			return editor.document.getItemNet(index);
		} catch (Exception ex) {
			throw new DataException(ex.getMessage(), ex);
		}
	}


	/**
	 * Read from the same document data as DocumentItemsAdapter.getTaxValue.
	 */
	@Override
	public INumber getTaxValue(int index) throws DataException {

		try {
			return editor.document.getItemTax(index);
		} catch (Exception ex) {
			throw new DataException(ex.getMessage(), ex);
		}
	}


	/**
	 * VAT amount of the line.
	 */
	@Override
	public INumber getVatAmount(int index) throws DataException {

		try {
			return editor.document.getItemVatAmount(index);
		} catch (Exception ex) {
			throw new DataException(ex.getMessage(), ex);
		}
	}


	/**
	 * Gross total of the line; the counterpart of getTotalNet.
	 */
	@Override
	public INumber getTotalGross(int index) throws DataException {

		try {
			return editor.document.getItemLineGross(index);
		} catch (Exception ex) {
			throw new DataException(ex.getMessage(), ex);
		}
	}


	/**
	 * Read from the same document data as DocumentItemsAdapter.getValue.
	 */
	@Override
	public INumber getValue(int index) throws DataException {

		try {
			return editor.document.getValue(index);
		} catch (Exception ex) {
			throw new DataException(ex.getMessage(), ex);
		}
	}


	/**
	 * Read from the same document data as DocumentItemsAdapter.getVatBase.
	 */
	@Override
	public INumber getVatBase(int index) throws DataException {

		try {
			return editor.document.getVatBase(index);
		} catch (Exception ex) {
			throw new DataException(ex.getMessage(), ex);
		}
	}


	/**
	 * Purchase net price of the line; ReceiptDocumentBuilder copies it back with setPurchasePriceNetto.
	 */
	@Override
	public INumber getPaidAmount(int index) throws DataException {
		return getPurchasePriceNetto(index);
	}


	/**
	 * Tax of the line's total: its gross total less its net total.
	 */
	@Override
	public INumber getTotalTax(int index) throws DataException {
		return getTotalGross(index).subtract(getTotalNet(index));
	}


	/**
	 * Cost price of the line: its purchase net price, read as getCost reads it.
	 */
	@Override
	public INumber getCostPrice(int index) throws DataException {
		return getCost(index);
	}


	/**
	 * Number of the document the line belongs to (its caption, printed after "nr" by
	 * RemanentEditor); the index is ignored.
	 */
	@Override
	public String getDocumentNumber(int index) throws DataException {

		try {
			return editor.document.getCaption();
		} catch (Exception ex) {
			throw new DataException(ex.getMessage(), ex);
		}
	}


	/**
	 * Label of the line (the value DocumentItemEditor.setLabel stores).
	 */
	@Override
	public String getLabel(int index) throws DataException {

		try {
			return editor.document.getItem(index).getLabel();
		} catch (Exception ex) {
			throw new DataException(ex.getMessage(), ex);
		}
	}


	/**
	 * The values below have no source in the editor's document and return null.
	 */
	@Override
	public String getNameText(int index) {
		return null;
	}


	@Override
	public INumber getNet(int index) {
		return null;
	}


	@Override
	public INumber getNetSum(int index) {
		return null;
	}


	@Override
	public INumber getGrossSum(int index) {
		return null;
	}


	@Override
	public INumber getTaxSum(int index) {
		return null;
	}


	@Override
	public INumber getDiscountNet(int index) {
		return null;
	}


	@Override
	public INumber getDiscountGross(int index) {
		return null;
	}


	@Override
	public INumber getMarginPercent(int index) {
		return null;
	}


	@Override
	public INumber getSurchargeNet(int index) {
		return null;
	}


	@Override
	public INumber getSurchargeGross(int index) {
		return null;
	}


	@Override
	public INumber getSurchargeTax(int index) {
		return null;
	}
}
