package unnamed;

import java.util.ArrayList;
import java.util.UUID;

import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

/**
 * Adapter that exposes a receipt-refund editor as a SaleDocument; index-based item getters read
 * the editor's item list live on each call, and members with no backing data return fixed defaults
 * (null, "", zero, false or an empty list).
 */
class LoyaltyTransInfoAdapter2 implements SaleDocument {

	protected ReceiptRefundEditor receipt = null;
	private String title = "";
	private Integer sequenceNumber = null;
	private AmountTotals2 listener = null;

	LoyaltyTransInfoAdapter2( ReceiptRefundEditor receipt ) throws ShiftException {
		this.receipt = receipt;
	}

	@Override
	public boolean isEnabled() {
		return true;
	}

	@Override
	public String getClerkName() {
		return receipt.getSession().getCashier().getName();
	}

	@Override
	public String getCashierNumber() throws RuleException2 {
		// Any failure while reaching the cashier's number, including a null session or cashier, is
		// rethrown as a RuleException2 so callers see one checked exception type.
		try {
			return Integer.toString( receipt.getSession().getCashier().getNumber() );
		} catch( Throwable ex ) {
			throw new RuleException2( "Brak numeru kasjera" , ex );
		}
	}

	@Override
	public String getReceiptNumber() {
		return Integer.toString( receipt.getReceiptNumber() );
	}

	@Override
	public INumber getLineAmount( int index ) throws RuleException2 {
		try {
			ItemList2 items = receipt.getItemList();
			// Only the upper bound is checked here; a negative index is passed on to the item list
			// unchanged. The message is built from two bundle strings with the index between them.
			if( index >= items.getCount() ) throw new RuleException2( Messages.getBundle().getString( "TLoyaltyTransInfoAdapter.Pozycja_transakcji_lojalnosciowej" ) + index + Messages.getBundle().getString( "TLoyaltyTransInfoAdapter.nie_zostala_znaleziona" ) );
			return items.getAmount( index );
		} catch( EReceiptOperationException ex ) {
			throw new RuleException2( ex.getMessage(), ex );
		}
	}

	@Override
	public INumber getLineValue( int index ) throws RuleException2 {
		try {
			ItemList2 items = receipt.getItemList();
			if( index >= items.getCount() ) throw new RuleException2( Messages.getBundle().getString( "TLoyaltyTransInfoAdapter.Pozycja_transakcji_lojalnosciowej" ) + index + Messages.getBundle().getString( "TLoyaltyTransInfoAdapter.nie_zostala_znaleziona" ) );
			return items.getValue( index );
		} catch( EReceiptOperationException ex ) {
			throw new RuleException2( ex.getMessage(), ex );
		}
	}

	@Override
	public INumber getLineDiscountAmount( int index ) {
		// Always null; callers must handle a missing discount rather than expect zero.
		return null;
	}

	@Override
	public NumericRule getLineDiscount( int index ) throws RuleException2 {
		try {
			ItemList2 items = receipt.getItemList();
			if( index >= items.getCount() ) throw new RuleException2( Messages.getBundle().getString( "TLoyaltyTransInfoAdapter.Pozycja_transakcji_lojalnosciowej" ) + index + Messages.getBundle().getString( "TLoyaltyTransInfoAdapter.nie_zostala_znaleziona" ) );
			return items.getRule( index );
		} catch( EReceiptOperationException ex ) {
			throw new RuleException2( ex.getMessage(), ex );
		}
	}

	@Override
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
			return items.getSaleLine( index );
		} catch( EReceiptOperationException ex ) {
			throw new RuleException2( ex.getMessage(), ex );
		}
	}

	@Override
	public Value2 getItemProductRef( int index ) throws RuleException2 {
		try {
			ItemList2 items = receipt.getItemList();
			if( index >= items.getCount() ) throw new RuleException2( Messages.getBundle().getString( "TLoyaltyTransInfoAdapter.Pozycja_transakcji_lojalnosciowej" ) + index + Messages.getBundle().getString( "TLoyaltyTransInfoAdapter.nie_zostala_znaleziona" ) );
			// Goes through the sale line's own product id, whereas getPrimaryValue asks the item
			// list directly; the two may differ.
			return items.getSaleLine( index ).getProductId();
		} catch( EReceiptOperationException ex ) {
			throw new RuleException2( ex.getMessage(), ex );
		}
	}

	@Override
	public INumber getLineQuantity( int index ) throws RuleException2 {
		try {
			ItemList2 items = receipt.getItemList();
			if( index >= items.getCount() ) throw new RuleException2( Messages.getBundle().getString( "TLoyaltyTransInfoAdapter.Pozycja_transakcji_lojalnosciowej" ) + index + Messages.getBundle().getString( "TLoyaltyTransInfoAdapter.nie_zostala_znaleziona" ) );
			return items.getQuantity( index );
		} catch( EReceiptOperationException ex ) {
			throw new RuleException2( ex.getMessage(), ex );
		}
	}

	@Override
	public String getLineUnitName( int index ) {
		return null;
	}

	@Override
	public INumber getLineNet( int index ) throws RuleException2 {
		try {
			ItemList2 items = receipt.getItemList();
			if( index >= items.getCount() ) throw new RuleException2( Messages.getBundle().getString( "TLoyaltyTransInfoAdapter.Pozycja_transakcji_lojalnosciowej" ) + index + Messages.getBundle().getString( "TLoyaltyTransInfoAdapter.nie_zostala_znaleziona" ) );
			return items.getValue( index );
		} catch( EReceiptOperationException ex ) {
			throw new RuleException2( ex.getMessage(), ex );
		}
	}

	@Override
	public int getLineCount() {
		// Unlike the indexed getters, this has no try block, so the count is read without
		// rewrapping errors.
		return receipt.getItemList().getCount();
	}

	@Override
	public int getDiscountCount() {
		return 0;
	}

	@Override
	public INumber getTotal() {
		// Always zero; the receipt's real amount is exposed through getTotalBeforeDiscount and getTotalValue
		// instead.
		return TNumbersFactory.ZERO;
	}

	@Override
	public INumber getChange() {
		return null;
	}

	@Override
	public String getOwnerName() {
		return receipt.getShop().getName();
	}

	@Override
	public String getCurrency() {
		return "";
	}

	@Override
	public INumber getTotalBeforeDiscount() {
		return receipt.getAmount();
	}

	@Override
	public INumber getPaidValue() {
		return receipt.getPaidAmount();
	}

	@Override
	public CalendarDate getDate() {
		return receipt.getDate();
	}

	@Override
	public INumber getTotalValue() {
		return receipt.getAmount();
	}

	@Override
	public boolean isLineVoided( int index ) {
		return false;
	}

	@Override
	public Value2 getItemParent( int index ) {
		return null;
	}

	@Override
	public boolean isLineReturn( int index ) {
		return false;
	}

	@Override
	public String getItemDescription( int index ) {
		return "";
	}

	@Override
	public UUID getLineUuid( int index ) throws RuleException2 {
		try {
			ItemList2 items = receipt.getItemList();
			if( index >= items.getCount() ) throw new RuleException2( Messages.getBundle().getString( "TLoyaltyTransInfoAdapter.Pozycja_transakcji_lojalnosciowej" ) + index + Messages.getBundle().getString( "TLoyaltyTransInfoAdapter.nie_zostala_znaleziona" ) );
			// The item id is the UUID of the underlying receipt position at this index.
			return items.getPosition( index ).getUuid();
		} catch( EReceiptOperationException ex ) {
			throw new RuleException2( ex.getMessage(), ex );
		}
	}

	@Override
	public boolean isItemSold( int index ) throws RuleException2 {
		try {
			ItemList2 items = receipt.getItemList();
			if( index >= items.getCount() ) throw new RuleException2( Messages.getBundle().getString( "TLoyaltyTransInfoAdapter.Pozycja_transakcji_lojalnosciowej" ) + index + Messages.getBundle().getString( "TLoyaltyTransInfoAdapter.nie_zostala_znaleziona" ) );
			return items.getEntry( index ).isSold();
		} catch( EReceiptOperationException ex ) {
			throw new RuleException2( ex.getMessage(), ex );
		}
	}

	@Override
	public String getReceiptTitle() {
		return "";
	}

	@Override
	public String getFooter() {
		return "";
	}

	@Override
	public String getHeader() {
		return "";
	}

	@Override
	public String getLineCode( int index ) throws RuleException2 {
		try {
			ItemList2 items = receipt.getItemList();
			if( index >= items.getCount() ) throw new RuleException2( Messages.getBundle().getString( "TLoyaltyTransInfoAdapter.Pozycja_transakcji_lojalnosciowej" ) + index + Messages.getBundle().getString( "TLoyaltyTransInfoAdapter.nie_zostala_znaleziona" ) );
			return items.getCode( index );
		} catch( EReceiptOperationException ex ) {
			throw new RuleException2( ex.getMessage(), ex );
		}
	}

	@Override
	public String getLineBarcode( int index ) throws RuleException2 {
		try {
			ItemList2 items = receipt.getItemList();
			if( index >= items.getCount() ) throw new RuleException2( Messages.getBundle().getString( "TLoyaltyTransInfoAdapter.Pozycja_transakcji_lojalnosciowej" ) + index + Messages.getBundle().getString( "TLoyaltyTransInfoAdapter.nie_zostala_znaleziona" ) );
			return items.getBarcode( index );
		} catch( EReceiptOperationException ex ) {
			throw new RuleException2( ex.getMessage(), ex );
		}
	}

	@Override
	public String getItemNote( int index ) {
		return "";
	}

	@Override
	public int getItemIndex( int index ) {
		// Always 0 regardless of the index asked for.
		return 0;
	}

	@Override
	public ItemType getLineItemType( int index ) {
		return null;
	}

	@Override
	public UnitName getLineUnit( int index ) throws RuleException2 {
		try {
			ItemList2 items = receipt.getItemList();
			if( index >= items.getCount() ) throw new RuleException2( Messages.getBundle().getString( "TLoyaltyTransInfoAdapter.Pozycja_transakcji_lojalnosciowej" ) + index + Messages.getBundle().getString( "TLoyaltyTransInfoAdapter.nie_zostala_znaleziona" ) );
			// This getter returns the item's unit name, despite its name.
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
			// This getter returns the item's VAT rate, despite its name.
			return items.getVatRate( index );
		} catch( EReceiptOperationException ex ) {
			throw new RuleException2( ex.getMessage(), ex );
		}
	}

	@Override
	public INumber getItemPoints( int index ) throws RuleException2 {
		try {
			ItemList2 items = receipt.getItemList();
			if( index >= items.getCount() ) throw new RuleException2( Messages.getBundle().getString( "TLoyaltyTransInfoAdapter.Pozycja_transakcji_lojalnosciowej" ) + index + Messages.getBundle().getString( "TLoyaltyTransInfoAdapter.nie_zostala_znaleziona" ) );
			return items.getPoints( index );
		} catch( EReceiptOperationException ex ) {
			throw new RuleException2( ex.getMessage(), ex );
		}
	}

	@Override
	public INumber getItemBonus( int index ) throws RuleException2 {
		try {
			ItemList2 items = receipt.getItemList();
			if( index >= items.getCount() ) throw new RuleException2( Messages.getBundle().getString( "TLoyaltyTransInfoAdapter.Pozycja_transakcji_lojalnosciowej" ) + index + Messages.getBundle().getString( "TLoyaltyTransInfoAdapter.nie_zostala_znaleziona" ) );
			// Returns the item list's bonus value for the index.
			return items.getBonus( index );
		} catch( EReceiptOperationException ex ) {
			throw new RuleException2( ex.getMessage(), ex );
		}
	}

	@Override
	public String getLineName( int index ) throws RuleException2 {
		try {
			ItemList2 items = receipt.getItemList();
			if( index >= items.getCount() ) throw new RuleException2( Messages.getBundle().getString( "TLoyaltyTransInfoAdapter.Pozycja_transakcji_lojalnosciowej" ) + index + Messages.getBundle().getString( "TLoyaltyTransInfoAdapter.nie_zostala_znaleziona" ) );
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
			return items.getEntry( index ).getTags();
		} catch( EReceiptOperationException ex ) {
			throw new RuleException2( ex.getMessage(), ex );
		}
	}

	@Override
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

	@Override
	public boolean isItemMarked( int index ) {
		return false;
	}

	@Override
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

	@Override
	public boolean isOnline() {
		return false;
	}

	@Override
	public boolean isItemRefunded( int index ) {
		return false;
	}

	@Override
	public boolean isItemGifted( int index ) {
		return false;
	}

	@Override
	public boolean isItemPrinted( int index ) {
		return false;
	}

	@Override
	public UUID getTransUuid() {
		return null;
	}

	@Override
	public int getCount() {
		return 0;
	}

	@Override
	public void setTitle( String title ) {

	}

	@Override
	public ArrayList getItemHistory( int index ) {
		// A new empty list on each call, so changes made by callers are not kept.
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
		return receipt.getCustomerId();
	}

	@Override
	public Value2 getSeller() {
		return receipt.getSellerId();
	}

	@Override
	public ArrayList getItemModifiers( int index ) {
		return new ArrayList();
	}

	@Override
	public INumber getItemRefundAmount( int index ) {
		return TNumbersFactory.ZERO;
	}

	@Override
	public ArrayList getLines() {
		return new ArrayList();
	}

	@Override
	public void setCashier( String cashier ) {

	}

	@Override
	public String getReceiptDescription() {
		return receipt.getDescription();
	}

	@Override
	public boolean isRefundAllowed() {
		return false;
	}

	@Override
	public boolean isPaid() {
		return false;
	}

	@Override
	public ArrayList getPayments() {
		return new ArrayList();
	}

	@Override
	public void setActive( boolean active ) {

	}

	@Override
	public void setPaymentHandler( PointsSplit handler ) {

	}

	@Override
	public PointsSplit createPayment( ArrayList items , INumber tip , INumber roundOff ) {
		return null;
	}

	@Override
	public PointsSplit addPayment( ReceiptPosition2 position , INumber amount ) {
		return null;
	}

	@Override
	public void setNote( String note ) {

	}

	@Override
	public void clearPayments() {

	}

	@Override
	public void setTags( String[] tags ) {

	}

	@Override
	public void reset() {

	}

	@Override
	public String getReference() {
		return null;
	}

	@Override
	public INumber getTip() {
		return null;
	}

	@Override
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

	@Override
	public INumber getItemRoundOff( int index ) {
		return null;
	}

	@Override
	public String getCode() {
		return null;
	}

	@Override
	public Integer getSeqNo() {
		return null;
	}

	@Override
	public Integer getSeqCount() {
		// Returns 0, not null, unlike getSeqNo.
		return 0;
	}

	@Override
	public int getSeqIndex() {
		return 0;
	}

	@Override
	public Value2 getPrimary() {
		return null;
	}

	@Override
	public String getTitle() {
		return title;
	}

	@Override
	public Integer getNumber() {
		// Null unless set elsewhere; no method in this class assigns sequenceNumber.
		return sequenceNumber;
	}

	@Override
	public void setPointsSummary( AmountTotals2 listener ) {
		// Only stored; no method in this class calls the listener.
		this.listener = listener;
	}
}
