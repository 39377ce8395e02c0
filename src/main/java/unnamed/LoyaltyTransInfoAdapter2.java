/*
 * Exposes a refund receipt editor as a SaleDocument, reading the editor on every call instead of
 * holding copies of its data. Line accessors fetch the editor's item list each time, reject an
 * index at or above its count with a RuleException2 whose message puts the index between two
 * bundle strings, and rewrap item-list exceptions as RuleException2 with the cause kept.
 * Document-level values come straight from the editor, isRefund reports true, and most other
 * members return fixed answers such as false, null, zero or a new empty list. After construction
 * only setUtn and setPointsSummary change state, and the transaction id stays null until setUtn is
 * called.
 */
package unnamed;

import java.util.ArrayList;
import java.util.UUID;

import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

class LoyaltyTransInfoAdapter2 implements SaleDocument {

	/**
	 * Set once by the constructor and shared with the subclass, which reads the editor's currency
	 * and source items through it.
	 */
	protected ReceiptRefundEditor receipt = null;
	/**
	 * Starts empty and is returned by getTitle; no method in this class assigns it.
	 */
	private String title = "";
	/**
	 * Starts null and no method here assigns it, so getSequenceNumber returns null.
	 */
	private Integer sequenceNumber = null;
	/**
	 * Holds the last value passed to setPointsSummary.
	 */
	private AmountTotals2 listener = null;
	/**
	 * Written by setUtn and returned by getTransactionId.
	 */
	private String transactionId = null;

	/**
	 * Only stores the editor; every getter reads it at call time, so results follow later edits to
	 * the receipt.
	 */
	LoyaltyTransInfoAdapter2( ReceiptRefundEditor receipt ) throws ShiftException {
		this.receipt = receipt;
	}

	public boolean isEnabled() {
		return true;
	}

	@Override
	public String getClerkName() {
		try {
			return receipt.getCustomerSource().getOperator().getName();
		} catch( ReceiptException2 ex ) {
			// A failure to read the operator gives null, whereas getCashierNumber turns any
			// failure into RuleException2.
			return null;
		}
	}

	@Override
	public String getCashierNumber() throws RuleException2 {
		try {
			// The cashier number is rendered as decimal text, so 7 becomes "7".
			return Integer.toString( receipt.getCustomerSource().getOperator().getCashierNumber() );
		} catch( Throwable ex ) {
			// Catches every Throwable, unchecked ones included, and keeps it as the cause.
			throw new RuleException2( "Brak numeru kasjera" , ex );
		}
	}

	@Override
	public String getReceiptNumber() {
		// Same value as getDocumentNumber.
		return receipt.getNumber();
	}

	@Override
	public INumber getLineAmount( int index ) throws RuleException2 {
		try {
			ItemList2 items = receipt.getItemList();
			// Only an index at or above the count is rejected here: with a count of 3, index 3
			// fails and index 2 reaches getQuantity. The same check opens each line accessor below
			// that reads the item list.
			if( index >= items.getCount() ) throw new RuleException2( Messages.getBundle().getString( "TLoyaltyTransInfoAdapter.Pozycja_transakcji_lojalnosciowej" ) + index + Messages.getBundle().getString( "TLoyaltyTransInfoAdapter.nie_zostala_znaleziona" ) );
			// Same item-list quantity that getLineQuantity returns.
			return items.getQuantity( index );
		} catch( EReceiptOperationException ex ) {
			// The receipt error's message and cause are carried over unchanged.
			throw new RuleException2( ex.getMessage(), ex );
		}
	}

	@Override
	public INumber getLineValue( int index ) throws RuleException2 {
		// Same bound check as getLineAmount, but with no catch around the item-list calls.
		ItemList2 items = receipt.getItemList();
		if( index >= items.getCount() ) throw new RuleException2( Messages.getBundle().getString( "TLoyaltyTransInfoAdapter.Pozycja_transakcji_lojalnosciowej" ) + index + Messages.getBundle().getString( "TLoyaltyTransInfoAdapter.nie_zostala_znaleziona" ) );
		// Gross value of the line, the same number getLineNet returns.
		return items.getGrossValue( index );
	}

	@Override
	public INumber getLineDiscountAmount( int index ) {
		// No per-line discount amount is given; getLineDiscount returns the item list's rule
		// object instead.
		return null;
	}

	@Override
	public NumericRule getLineDiscount( int index ) throws RuleException2 {
		ItemList2 items = receipt.getItemList();
		if( index >= items.getCount() ) throw new RuleException2( Messages.getBundle().getString( "TLoyaltyTransInfoAdapter.Pozycja_transakcji_lojalnosciowej" ) + index + Messages.getBundle().getString( "TLoyaltyTransInfoAdapter.nie_zostala_znaleziona" ) );
		// Returns the rule object attached to the line rather than an amount.
		return items.getRule( index );
	}

	public INumber getItemTax( int index ) {
		// Tax is always reported as zero for every item, unlike getLineDiscountAmount, which returns
		// null.
		return TNumbersFactory.ZERO;
	}

	@Override
	public Value2 getPrimaryValue( int index ) throws RuleException2 {
		try {
			ItemList2 items = receipt.getItemList();
			if( index >= items.getCount() ) throw new RuleException2( Messages.getBundle().getString( "TLoyaltyTransInfoAdapter.Pozycja_transakcji_lojalnosciowej" ) + index + Messages.getBundle().getString( "TLoyaltyTransInfoAdapter.nie_zostala_znaleziona" ) );
			// The product's own id from the item list; getItemProductRef returns the group id from
			// the sale line instead.
			return items.getProductId( index );
		} catch( EReceiptOperationException ex ) {
			throw new RuleException2( ex.getMessage(), ex );
		}
	}

	@Override
	public SaleLine5 getLineVat( int index ) throws RuleException2 {
		try {
			ItemList2 items = receipt.getItemList();
			if( index >= items.getCount() ) throw new RuleException2( Messages.getBundle().getString( "TLoyaltyTransInfoAdapter.Pozycja_transakcji_lojalnosciowej" ) + index + Messages.getBundle().getString( "TLoyaltyTransInfoAdapter.nie_zostala_znaleziona" ) );
			// The whole sale line object, the same one getItemProductRef reads the group id from.
			return items.getSaleLine( index );
		} catch( EReceiptOperationException ex ) {
			throw new RuleException2( ex.getMessage(), ex );
		}
	}

	public Value2 getItemProductRef( int index ) throws RuleException2 {
		try {
			ItemList2 items = receipt.getItemList();
			if( index >= items.getCount() ) throw new RuleException2( Messages.getBundle().getString( "TLoyaltyTransInfoAdapter.Pozycja_transakcji_lojalnosciowej" ) + index + Messages.getBundle().getString( "TLoyaltyTransInfoAdapter.nie_zostala_znaleziona" ) );
			// Goes through the sale line (the product's group) and returns its id, whereas
			// getPrimaryValue asks the item list for the product's own id; the two differ.
			return items.getSaleLine( index ).getProductGroupId();
		} catch( EReceiptOperationException ex ) {
			throw new RuleException2( ex.getMessage(), ex );
		}
	}

	@Override
	public INumber getLineQuantity( int index ) throws RuleException2 {
		try {
			ItemList2 items = receipt.getItemList();
			if( index >= items.getCount() ) throw new RuleException2( Messages.getBundle().getString( "TLoyaltyTransInfoAdapter.Pozycja_transakcji_lojalnosciowej" ) + index + Messages.getBundle().getString( "TLoyaltyTransInfoAdapter.nie_zostala_znaleziona" ) );
			// Same value as getLineAmount.
			return items.getQuantity( index );
		} catch( EReceiptOperationException ex ) {
			throw new RuleException2( ex.getMessage(), ex );
		}
	}

	@Override
	public String getLineUnitName( int index ) {
		// Returns null; the unit itself is available from getLineUnit.
		return null;
	}

	@Override
	public INumber getLineNet( int index ) throws RuleException2 {
		ItemList2 items = receipt.getItemList();
		if( index >= items.getCount() ) throw new RuleException2( Messages.getBundle().getString( "TLoyaltyTransInfoAdapter.Pozycja_transakcji_lojalnosciowej" ) + index + Messages.getBundle().getString( "TLoyaltyTransInfoAdapter.nie_zostala_znaleziona" ) );
		// Returns the item list's gross value, the same number as getLineValue.
		return items.getGrossValue( index );
	}

	@Override
	public int getLineCount() {
		// Live count of the editor's item list and the bound that the line accessors check; the
		// subclass replaces it with the size of its snapshot.
		return receipt.getItemList().getCount();
	}

	public int getDiscountCount() {
		// Fixed at zero whatever lines the receipt has.
		return 0;
	}

	public INumber getTotal() {
		// Always zero; the receipt's real amount is exposed through getTotalBeforeDiscount and getTotalValue
		// instead.
		return TNumbersFactory.ZERO;
	}

	public INumber getChange() {
		return null;
	}

	@Override
	public String getOwnerName() {
		// Name of the editor's shop.
		return receipt.getShop().getName();
	}

	public String getCurrency() {
		// Empty here; the itemized subclass returns the editor's currency instead.
		return "";
	}

	@Override
	public INumber getTotalBeforeDiscount() {
		// Receipt total, the same value as getTotalValue; with getDiscountTotal fixed at zero, the
		// totals before and after discount agree.
		return receipt.getReceiptTotal();
	}

	@Override
	public INumber getPaidValue() {
		// Amount already paid, read from the editor.
		return receipt.getPaidAmount();
	}

	@Override
	public CalendarDate getDate() {
		return receipt.getDate();
	}

	@Override
	public INumber getTotalValue() {
		return receipt.getReceiptTotal();
	}

	/**
	 * Voided, return, excluded, discounted and cancelled flags are reported false for every index,
	 * with no bound check.
	 */
	@Override
	public boolean isLineVoided( int index ) {
		return false;
	}

	public Value2 getItemParent( int index ) {
		return null;
	}

	@Override
	public boolean isLineReturn( int index ) {
		return false;
	}

	public String getItemDescription( int index ) {
		return "";
	}

	@Override
	public UUID getLineUuid( int index ) throws RuleException2 {
		try {
			ItemList2 items = receipt.getItemList();
			if( index >= items.getCount() ) throw new RuleException2( Messages.getBundle().getString( "TLoyaltyTransInfoAdapter.Pozycja_transakcji_lojalnosciowej" ) + index + Messages.getBundle().getString( "TLoyaltyTransInfoAdapter.nie_zostala_znaleziona" ) );
			// getItem can also throw ReceiptEditingException, so both exception types are caught
			// and rewrapped together.
			return items.getItem( index ).getUuid();
		} catch( EReceiptOperationException | ReceiptEditingException ex ) {
			throw new RuleException2( ex.getMessage(), ex );
		}
	}

	public boolean isItemSold( int index ) throws RuleException2 {
		try {
			ItemList2 items = receipt.getItemList();
			if( index >= items.getCount() ) throw new RuleException2( Messages.getBundle().getString( "TLoyaltyTransInfoAdapter.Pozycja_transakcji_lojalnosciowej" ) + index + Messages.getBundle().getString( "TLoyaltyTransInfoAdapter.nie_zostala_znaleziona" ) );
			// Sold flag of the line's product, the same source the subclass uses for its entries.
			return items.getProduct( index ).isSold();
		} catch( EReceiptOperationException ex ) {
			throw new RuleException2( ex.getMessage(), ex );
		}
	}

	public String getReceiptTitle() {
		return "";
	}

	public String getFooter() {
		return "";
	}

	public String getHeader() {
		return "";
	}

	@Override
	public String getLineCode( int index ) throws RuleException2 {
		try {
			ItemList2 items = receipt.getItemList();
			if( index >= items.getCount() ) throw new RuleException2( Messages.getBundle().getString( "TLoyaltyTransInfoAdapter.Pozycja_transakcji_lojalnosciowej" ) + index + Messages.getBundle().getString( "TLoyaltyTransInfoAdapter.nie_zostala_znaleziona" ) );
			// The code is read from the item object, not from the item list by index as most other
			// accessors do.
			return items.getItem( index ).getCode();
		} catch( EReceiptOperationException | ReceiptEditingException ex ) {
			throw new RuleException2( ex.getMessage(), ex );
		}
	}

	@Override
	public String getLineBarcode( int index ) throws RuleException2 {
		try {
			ItemList2 items = receipt.getItemList();
			if( index >= items.getCount() ) throw new RuleException2( Messages.getBundle().getString( "TLoyaltyTransInfoAdapter.Pozycja_transakcji_lojalnosciowej" ) + index + Messages.getBundle().getString( "TLoyaltyTransInfoAdapter.nie_zostala_znaleziona" ) );
			// Barcode read from the item list by index.
			return items.getBarcode( index );
		} catch( EReceiptOperationException ex ) {
			throw new RuleException2( ex.getMessage(), ex );
		}
	}

	public String getItemNote( int index ) {
		return "";
	}

	public int getItemIndex( int index ) {
		// Fixed zero for every index.
		return 0;
	}

	@Override
	public ItemType getLineItemType( int index ) {
		// Null here; the subclass returns the type stored in its snapshot.
		return null;
	}

	@Override
	public UnitName getLineUnit( int index ) throws RuleException2 {
		try {
			ItemList2 items = receipt.getItemList();
			if( index >= items.getCount() ) throw new RuleException2( Messages.getBundle().getString( "TLoyaltyTransInfoAdapter.Pozycja_transakcji_lojalnosciowej" ) + index + Messages.getBundle().getString( "TLoyaltyTransInfoAdapter.nie_zostala_znaleziona" ) );
			// Unit object from the item list; getLineUnitName returns null instead.
			return items.getUnit( index );
		} catch( EReceiptOperationException ex ) {
			throw new RuleException2( ex.getMessage(), ex );
		}
	}

	@Override
	public VatRate5 getLineVatRate( int index ) throws RuleException2 {
		try {
			ItemList2 items = receipt.getItemList();
			if( index >= items.getCount() ) throw new RuleException2( Messages.getBundle().getString( "TLoyaltyTransInfoAdapter.Pozycja_transakcji_lojalnosciowej" ) + index + Messages.getBundle().getString( "TLoyaltyTransInfoAdapter.nie_zostala_znaleziona" ) );
			// VAT rate from the item list; the subclass returns the rate held by the product
			// instead.
			return items.getVatRate( index );
		} catch( EReceiptOperationException ex ) {
			throw new RuleException2( ex.getMessage(), ex );
		}
	}

	public INumber getItemPoints( int index ) throws RuleException2 {
		try {
			ItemList2 items = receipt.getItemList();
			if( index >= items.getCount() ) throw new RuleException2( Messages.getBundle().getString( "TLoyaltyTransInfoAdapter.Pozycja_transakcji_lojalnosciowej" ) + index + Messages.getBundle().getString( "TLoyaltyTransInfoAdapter.nie_zostala_znaleziona" ) );
			// Points value the item list holds for the line.
			return items.getPoints( index );
		} catch( EReceiptOperationException ex ) {
			throw new RuleException2( ex.getMessage(), ex );
		}
	}

	public INumber getItemBonus( int index ) throws RuleException2 {
		ItemList2 items = receipt.getItemList();
		// Same bound check with no catch, as in getLineValue.
		if( index >= items.getCount() ) throw new RuleException2( Messages.getBundle().getString( "TLoyaltyTransInfoAdapter.Pozycja_transakcji_lojalnosciowej" ) + index + Messages.getBundle().getString( "TLoyaltyTransInfoAdapter.nie_zostala_znaleziona" ) );
		// The bonus is the item list's tax value for the index.
		return items.getTax( index );
	}

	@Override
	public String getLineName( int index ) throws RuleException2 {
		try {
			ItemList2 items = receipt.getItemList();
			if( index >= items.getCount() ) throw new RuleException2( Messages.getBundle().getString( "TLoyaltyTransInfoAdapter.Pozycja_transakcji_lojalnosciowej" ) + index + Messages.getBundle().getString( "TLoyaltyTransInfoAdapter.nie_zostala_znaleziona" ) );
			// The line name is the item list's label.
			return items.getLabel( index );
		} catch( EReceiptOperationException ex ) {
			throw new RuleException2( ex.getMessage(), ex );
		}
	}

	@Override
	public String[] getLineDescriptions( int index ) throws RuleException2 {
		try {
			ItemList2 items = receipt.getItemList();
			if( index >= items.getCount() ) throw new RuleException2( Messages.getBundle().getString( "TLoyaltyTransInfoAdapter.Pozycja_transakcji_lojalnosciowej" ) + index + Messages.getBundle().getString( "TLoyaltyTransInfoAdapter.nie_zostala_znaleziona" ) );
			// Descriptions are the item's tags array.
			return items.getItem( index ).getTags();
		} catch( EReceiptOperationException | ReceiptEditingException ex ) {
			throw new RuleException2( ex.getMessage(), ex );
		}
	}

	public INumber getBalance() {
		return null;
	}

	@Override
	public boolean isExcluded( int index ) {
		return false;
	}

	@Override
	public boolean isLineDiscounted( int index ) {
		return false;
	}

	public boolean isItemMarked( int index ) {
		return false;
	}

	public INumber getRemainder() {
		return null;
	}

	@Override
	public boolean isLineCancelled( int index ) {
		return false;
	}

	@Override
	public Customer2 getCustomer() {
		return null;
	}

	@Override
	public String getCardNumber() {
		return null;
	}

	public boolean isOnline() {
		return false;
	}

	public boolean isItemRefunded( int index ) {
		return false;
	}

	public boolean isItemGifted( int index ) {
		return false;
	}

	public boolean isItemPrinted( int index ) {
		return false;
	}

	@Override
	public UUID getTransUuid() {
		return null;
	}

	/**
	 * Fixed zero, independent of getLineCount.
	 */
	public int getCount() {
		return 0;
	}

	@Override
	public void setOfflineRequestNumber( String title ) {

	}

	/**
	 * A new empty list on each call, so a caller can modify it without affecting other callers;
	 * the other list getters here behave the same way.
	 */
	public ArrayList getItemHistory( int index ) {
		return new ArrayList();
	}

	@Override
	public boolean isFinished() {
		return false;
	}

	@Override
	public INumber getDiscountTotal() {
		return TNumbersFactory.ZERO;
	}

	@Override
	public Value2 getPrimaryCustomer() {
		// Customer id taken from the editor.
		return receipt.getCustomerId();
	}

	public Value2 getSeller() {
		// Seller id taken from the editor.
		return receipt.getSellerId();
	}

	public ArrayList getItemModifiers( int index ) {
		return new ArrayList();
	}

	public INumber getItemRefundAmount( int index ) {
		return TNumbersFactory.ZERO;
	}

	public ArrayList getLines() {
		return new ArrayList();
	}

	public void setCashier( String cashier ) {

	}

	public String getReceiptDescription() {
		// The editor's comment serves as the receipt description.
		return receipt.getComment();
	}

	public boolean isRefundAllowed() {
		return false;
	}

	public boolean isPaid() {
		return false;
	}

	public ArrayList getPayments() {
		return new ArrayList();
	}

	public void setActive( boolean active ) {

	}

	public void setPaymentHandler( PointsSplit handler ) {

	}

	public PointsSplit createPayment( ArrayList items , INumber tip , INumber roundOff ) {
		// No payment object is created; callers get null.
		return null;
	}

	public PointsSplit addPayment( ReceiptPosition2 position , INumber amount ) {
		// Returns null without recording the position or the amount.
		return null;
	}

	public void setNote( String note ) {

	}

	public void clearPayments() {

	}

	public void setTags( String[] tags ) {

	}

	public void reset() {

	}

	public String getReference() {
		return null;
	}

	public INumber getTip() {
		return null;
	}

	public INumber getItemTip( int index ) {
		return null;
	}

	@Override
	public SaleSession getPaymentData() {
		return null;
	}

	@Override
	public VatRateAmounts[] getVatRates() {
		return null;
	}

	@Override
	public String getNotes() {
		return null;
	}

	public INumber getItemRoundOff( int index ) {
		return null;
	}

	public String getCode() {
		return null;
	}

	public Integer getSeqNo() {
		return null;
	}

	public Integer getSeqCount() {
		// Boxed zero, unlike getSeqNo, which returns null.
		return 0;
	}

	public int getSeqIndex() {
		return 0;
	}

	public Value2 getPrimary() {
		return null;
	}

	public String getTitle() {
		return title;
	}

	@Override
	public String getSequenceNumber() {
		// Null stays null; otherwise the boxed number becomes its decimal text, so 12 becomes
		// "12".
		return sequenceNumber == null ? null : sequenceNumber.toString();
	}

	@Override
	public void setPointsSummary( AmountTotals2 listener ) {
		// Replaces any earlier listener; null is stored as given.
		this.listener = listener;
	}

	@Override
	public Value2 getNumber() {
		return null;
	}

	@Override
	public INumber getLinePrice( int index ) throws RuleException2 {
		ItemList2 items = receipt.getItemList();
		if( index >= items.getCount() ) throw new RuleException2( Messages.getBundle().getString( "TLoyaltyTransInfoAdapter.Pozycja_transakcji_lojalnosciowej" ) + index + Messages.getBundle().getString( "TLoyaltyTransInfoAdapter.nie_zostala_znaleziona" ) );
		// Unit price from the item list, with the bound check but no catch.
		return items.getPrice( index );
	}

	@Override
	public Product2 getProduct( int index ) throws RuleException2 {
		try {
			ItemList2 items = receipt.getItemList();
			if( index >= items.getCount() ) throw new RuleException2( Messages.getBundle().getString( "TLoyaltyTransInfoAdapter.Pozycja_transakcji_lojalnosciowej" ) + index + Messages.getBundle().getString( "TLoyaltyTransInfoAdapter.nie_zostala_znaleziona" ) );
			// Product from the item list; the subclass's constructor reads products from its
			// source items instead.
			return items.getProduct( index );
		} catch( EReceiptOperationException ex ) {
			throw new RuleException2( ex.getMessage(), ex );
		}
	}

	@Override
	public String getLineId( int index ) {
		return null;
	}

	@Override
	public INumber getLineValueBeforeDiscount( int index ) {
		return null;
	}

	@Override
	public INumber getLineUnitNet( int index ) {
		return null;
	}

	@Override
	public INumber getItemRate( int index ) {
		return null;
	}

	@Override
	public INumber getItemChange( int index ) {
		return null;
	}

	@Override
	public boolean isLineDiscountable( int index ) {
		return false;
	}

	@Override
	public boolean isLineLocked( int index ) {
		return false;
	}

	@Override
	public boolean isLinePrepaid( int index ) {
		return false;
	}

	@Override
	public boolean isLineOpen( int index ) {
		return false;
	}

	@Override
	public boolean isLineTandem( int index ) {
		return false;
	}

	@Override
	public boolean isLineSet( int index ) {
		return false;
	}

	@Override
	public boolean isLinePackaging( int index ) {
		return false;
	}

	@Override
	public Integer getGroup( int index ) {
		return null;
	}

	@Override
	public boolean isLinked( int index ) {
		return false;
	}

	@Override
	public int getLinkedId( int index ) {
		return 0;
	}

	@Override
	public INumber getBasePrice( int index ) {
		return null;
	}

	@Override
	public String getLineMultiPackQuantity( int index ) {
		return null;
	}

	@Override
	public ProductInfo6 getLineItem( int index ) {
		return null;
	}

	@Override
	public ArrayList getDiscounts( int index ) {
		return new ArrayList();
	}

	@Override
	public ArrayList getCouponItems( int index ) {
		return new ArrayList();
	}

	@Override
	public ArrayList getAppliedRules( int index ) {
		return new ArrayList();
	}

	@Override
	public INumber getVoucherValue( int index ) {
		return TNumbersFactory.ZERO;
	}

	@Override
	public String getPosId() {
		return null;
	}

	@Override
	public boolean hasDocumentNumber() {
		// True whenever the editor's number is non-null; an empty string still counts.
		return getDocumentNumber() != null;
	}

	@Override
	public String getDocumentNumber() {
		// Same value as getReceiptNumber.
		return receipt.getNumber();
	}

	@Override
	public String getShopNumber() {
		return null;
	}

	@Override
	public String getCustomerCode() {
		return null;
	}

	@Override
	public String getCustomerNip() {
		return null;
	}

	@Override
	public String getFiscalUniqueNo() {
		return null;
	}

	@Override
	public String getReceiptSysNo() {
		return null;
	}

	@Override
	public Integer getPrinterNumber() {
		return null;
	}

	@Override
	public boolean isFiscal() {
		return false;
	}

	@Override
	public Integer getFiscalSysNumber() {
		return null;
	}

	@Override
	public Integer getFiscalReceiptNo() {
		return null;
	}

	@Override
	public Integer getDailyReportNumber() {
		return null;
	}

	@Override
	public String getDocNo() {
		return null;
	}

	@Override
	public String getAuthCode() {
		return null;
	}

	@Override
	public void setUtn( String transactionId ) {
		// Overwrites any earlier id; passing null clears it.
		this.transactionId = transactionId;
	}

	@Override
	public String getTransactionId() {
		// Null until setUtn has been called.
		return transactionId;
	}

	@Override
	public String getCarRegNo() {
		return null;
	}

	@Override
	public String getCarDriverName() {
		return null;
	}

	@Override
	public String getCarCounterValue() {
		return null;
	}

	@Override
	public INumber getAdditionalValue() {
		// Zero rather than null, unlike getTotalNetto.
		return TNumbersFactory.ZERO;
	}

	@Override
	public INumber getTotalNetto() {
		return null;
	}

	@Override
	public boolean isCancelled() {
		return false;
	}

	@Override
	public boolean isRefund() {
		// The adapted document is a refund receipt.
		return true;
	}

	@Override
	public boolean isLoyaltyOnly() {
		return false;
	}

	@Override
	public ReceiptWithOnlineId getReceiptData() {
		return null;
	}

	@Override
	public int getOnlineRequestId() {
		return 0;
	}

	@Override
	public boolean isExcluded() {
		return false;
	}

	@Override
	public INumber getPoints() {
		// Null at document level, while getItemPoints reads per-line points from the item list.
		return null;
	}

	@Override
	public ArrayList getPointsDocuments() {
		return new ArrayList();
	}

	@Override
	public boolean isGift() {
		return false;
	}

	@Override
	public Value2 getSecondaryCustomer() {
		return null;
	}

	@Override
	public boolean isSubtotal() {
		return false;
	}

	@Override
	public ArrayList getPointsPayments() {
		return new ArrayList();
	}

	@Override
	public ArrayList getSummaryLines() {
		return new ArrayList();
	}
}
