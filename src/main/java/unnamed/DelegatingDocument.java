package unnamed;

import java.util.ArrayList;
import java.util.List;

import pl.com.galnolix.utilities.numbers.INumber;

/**
 * Base for document wrappers. Every Receipt5 call is forwarded unchanged to the wrapped delegate;
 * subclasses override only the calls they need to change.
 */
abstract class DelegatingDocument implements Receipt5
{
    /**
     * Must be non-null before any method is called, because every call dereferences it.
     */
    protected Receipt5 delegate = null;

    DelegatingDocument( Receipt5 delegate )
    {
        this.delegate = delegate;
    }

    @Override
	public void mergeFrom( Receipt5 other, boolean takeItems )
    {
        delegate.mergeFrom( other, takeItems );
    }

    /**
     * Returns the delegate's copy, not a wrapped one, so the copy no longer goes through this
     * wrapper's overrides.
     */
    @Override
	public Receipt5 copy( boolean takeCode ) throws ReceiptException2
    {
        return delegate.copy( takeCode );
    }

    @Override
	public void setItems( ArrayList list )
    {
        delegate.setItems( list );
    }

    @Override
	public ReceiptTotals getSummary()
    {
        return delegate.getSummary();
    }

    @Override
	public ReceiptTotals getFooter()
    {
        return delegate.getFooter();
    }

    @Override
	public void setHeader( ReceiptTotals header )
    {
        delegate.setHeader( header );
    }

    @Override
	public void setFooter( ReceiptTotals footer )
    {
        delegate.setFooter( footer );
    }

    @Override
	public TreeNode2[] getSubKeys( TreeNode2 key2 )
    {
        return delegate.getSubKeys( key2 );
    }

    @Override
	public INumber getTotalNet()
    {
        return delegate.getTotalNet();
    }

    @Override
	public INumber getTotalGross()
    {
        return delegate.getTotalGross();
    }

    @Override
	public INumber getTotalTax()
    {
        return delegate.getTotalTax();
    }

    @Override
	public INumber getTotalDiscount()
    {
        return delegate.getTotalDiscount();
    }

    @Override
	public INumber getTotalPaid()
    {
        return delegate.getTotalPaid();
    }

    @Override
	public VatRateAmounts[] getPayments()
    {
        return delegate.getPayments();
    }

    @Override
	public INumber getTotal()
    {
        return delegate.getTotal();
    }

    @Override
	public ItemCatalog findItem( ReceiptRole role )
        throws ReceiptException2
    {
        return delegate.findItem( role );
    }

    @Override
	public void recalculate2()
    {
        delegate.recalculate2();
    }

    @Override
	public int getLineCount()
    {
        return delegate.getLineCount();
    }

    @Override
	public String getItemName( int index ) throws ReceiptException2
    {
        return delegate.getItemName( index );
    }

    @Override
	public INumber getItemPrice( int index )
        throws ReceiptException2
    {
        return delegate.getItemPrice( index );
    }

    @Override
	public INumber getItemQuantity( int index )
        throws ReceiptException2, SaleException
    {
        return delegate.getItemQuantity( index );
    }

    @Override
	public INumber getItemValue( int index )
        throws ReceiptException2
    {
        return delegate.getItemValue( index );
    }

    @Override
	public NumericRule getItemDetails( int index )
        throws ReceiptException2
    {
        return delegate.getItemDetails( index );
    }

    @Override
	public INumber getItemDiscount( int index )
        throws ReceiptException2
    {
        return delegate.getItemDiscount( index );
    }

    @Override
	public INumber getItemTax( int index )
        throws ReceiptException2
    {
        return delegate.getItemTax( index );
    }

    @Override
	public INumber getItemNet( int index )
        throws ReceiptException2
    {
        return delegate.getItemNet( index );
    }

    @Override
	public INumber getItemGross( int index )
        throws ReceiptException2
    {
        return delegate.getItemGross( index );
    }

    @Override
	public TreeNode2 getItemKey( int index )
        throws ReceiptException2
    {
        return delegate.getItemKey( index );
    }

    @Override
	public INumber getItemUnit( int index )
        throws ReceiptException2
    {
        return delegate.getItemUnit( index );
    }

    @Override
	public INumber getItemWeight( int index )
        throws ReceiptException2
    {
        return delegate.getItemWeight( index );
    }

    @Override
	public INumber getItemTotal( int index )
        throws ReceiptException2
    {
        return delegate.getItemTotal( index );
    }

    @Override
	public boolean isItemFlagged( int index )
        throws ReceiptException2
    {
        return delegate.isItemFlagged( index );
    }

    @Override
	public boolean isItemVoided( int index )
        throws ReceiptException2
    {
        return delegate.isItemVoided( index );
    }

    @Override
	public ReceiptRecord getItemOption( int index )
        throws ReceiptException2
    {
        return delegate.getItemOption( index );
    }

    @Override
	public ReceiptItem5 getItemEntry( int index )
        throws ReceiptException2
    {
        return delegate.getItemEntry( index );
    }

    @Override
	public ReceiptItem5 getEntryByKey( TreeNode2 key2 )
        throws ReceiptException2
    {
        return delegate.getEntryByKey( key2 );
    }

    @Override
	public int getEntryIndex( TreeNode2 key2 )
        throws ReceiptException2
    {
        return delegate.getEntryIndex( key2 );
    }

    @Override
	public void setEntry( int index, ReceiptItem5 item )
        throws ReceiptException2
    {
        delegate.setEntry( index, item );
    }

    @Override
	public void setItemFlag( int index, boolean flag )
    {
        delegate.setItemFlag( index, flag );
    }

    @Override
	public ReceiptItem5 getCurrentEntry()
    {
        return delegate.getCurrentEntry();
    }

    @Override
	public INumber getAmountDue()
    {
        return delegate.getAmountDue();
    }

    @Override
	public INumber getAmountReturned()
    {
        return delegate.getAmountReturned();
    }

    @Override
	public ReceiptAdjustment getStatus()
        throws ReceiptException2
    {
        return delegate.getStatus();
    }

    @Override
	public void reset()
    {
        delegate.reset();
    }

    @Override
	public void close()
    {
        delegate.close();
    }

    @Override
	public String getNumber()
        throws ReceiptException2
    {
        return delegate.getNumber();
    }

    @Override
	public CalendarDate getDate()
        throws ReceiptException2
    {
        return delegate.getDate();
    }

    @Override
	public String getTitle()
        throws ReceiptException2
    {
        return delegate.getTitle();
    }

    @Override
	public void setPromotion( ColumnInfo2 info )
    {
        delegate.setPromotion( info );
    }

    @Override
	public void setCustomer( Customer2 customer )
    {
        delegate.setCustomer( customer );
    }

    @Override
	public Customer2 getCustomer()
    {
        return delegate.getCustomer();
    }

    @Override
	public CustomerInfo2 getTerminal()
    {
        return delegate.getTerminal();
    }

    @Override
	public void setCustomerVerified( Customer2 customer2 )
    {
        delegate.setCustomerVerified( customer2 );
    }

    @Override
	public Customer2 getSelectedCustomer()
    {
        return delegate.getSelectedCustomer();
    }

    @Override
	public void setNote( String note )
    {
        delegate.setNote( note );
    }

    @Override
	public void setComment( String comment )
    {
        delegate.setComment( comment );
    }

    @Override
	public String getComment()
    {
        return delegate.getComment();
    }

    @Override
	public CouponSet getSeller()
    {
        return delegate.getSeller();
    }

    @Override
	public void setSeller( CouponSet agency )
        throws ReceiptException2
    {
        delegate.setSeller( agency );
    }

    @Override
	public void setCashier( String name )
        throws ReceiptException2
    {
        delegate.setCashier( name );
    }

    @Override
	public int getSalesPoint()
        throws ReceiptException2
    {
        return delegate.getSalesPoint();
    }

    @Override
	public void setPriority( int num )
    {
        delegate.setPriority( num );
    }

    @Override
	public Boolean getPrinted()
    {
        return delegate.getPrinted();
    }

    @Override
	public Value2 getCode()
    {
        return delegate.getCode();
    }

    @Override
	public boolean isOpen()
    {
        return delegate.isOpen();
    }

    @Override
	public CutType getCut()
    {
        return delegate.getCut();
    }

    @Override
	public CalendarDate getRate()
    {
        return delegate.getRate();
    }

    @Override
	public void setRate( CalendarDate rate )
    {
        delegate.setRate( rate );
    }

    @Override
	public int getIndex()
    {
        return delegate.getIndex();
    }

    @Override
	public void setIndex( int index )
    {
        delegate.setIndex( index );
    }

    @Override
	public String getName()
    {
        return delegate.getName();
    }

    @Override
	public void setName( String name ) throws DataException
    {
        delegate.setName( name );
    }

    @Override
	public Operator2 getOwner()
    {
        return delegate.getOwner();
    }

    @Override
	public void setOwner( Operator2 operator )
    {
        delegate.setOwner( operator );
    }

    @Override
	public void setPrimaryCode( Value2 primaryCode )
    {
        delegate.setPrimaryCode( primaryCode );
    }

    @Override
	public Operator2 loadOperator()
        throws ReceiptException2
    {
        return delegate.loadOperator();
    }

    @Override
	public void setOperatorModel( Operator2 user )
    {
        delegate.setOperatorModel( user );
    }

    /**
     * The delegate's finish runs, not any override in a subclass.
     */
    @Override
	public void finish() throws ReceiptException2
    {
        delegate.finish();
    }

    @Override
	public void recalculate()
    {
        delegate.recalculate();
    }

    @Override
	public SaleTotals[] getComponents() throws ReceiptEditingException
    {
        return delegate.getComponents();
    }

    @Override
	public void setComponents( SaleTotals[] components )
    {
        delegate.setComponents( components );
    }

    @Override
	public void addComponent( SaleTotals component )
    {
        delegate.addComponent( component );
    }

    @Override
	public FieldAccessor getRecord() throws DataException
    {
        return delegate.getRecord();
    }

    @Override
	public void setRecord( FieldAccessor target )
        throws DataException, ConfigException2, DataException2, RequestException
    {
        delegate.setRecord( target );
    }

    @Override
	public void setDiscounts( ReceiptLine3[] discounts )
    {
        delegate.setDiscounts( discounts );
    }

    @Override
	public ReceiptLine3 getDiscount( int index )
        throws ReceiptException2
    {
        return delegate.getDiscount( index );
    }

    @Override
	public int getEntryCount()
    {
        return delegate.getEntryCount();
    }

    @Override
	public void clearDiscounts()
    {
        delegate.clearDiscounts();
    }

    @Override
	public INumber getNetTotal()
    {
        return delegate.getNetTotal();
    }

    @Override
	public INumber getGrossTotal()
    {
        return delegate.getGrossTotal();
    }

    @Override
	public void removeItem( int index )
        throws ReceiptException2
    {
        delegate.removeItem( index );
    }

    @Override
	public PaymentInfo getPrimaryAux()
    {
        return delegate.getPrimaryAux();
    }

    @Override
	public PaymentInfo getSecondaryAux()
    {
        return delegate.getSecondaryAux();
    }

    @Override
	public PaymentInfo[] getAuxiliaries()
    {
        return delegate.getAuxiliaries();
    }

    @Override
	public INumber getBalance()
    {
        return delegate.getBalance();
    }

    @Override
	public void addPayment( INumber amount, DiscountMode discountMode )
    {
        delegate.addPayment( amount, discountMode );
    }

    @Override
	public void setLoyalty( VdprMode loyalty )
    {
        delegate.setLoyalty( loyalty );
    }

    @Override
	public VdprMode getLoyalty()
    {
        return delegate.getLoyalty();
    }

    @Override
	public void setVoucher( DiscountType3 voucher )
    {
        delegate.setVoucher( voucher );
    }

    @Override
	public DiscountType3 getVoucher()
    {
        return delegate.getVoucher();
    }

    @Override
	public String getLabel()
    {
        return delegate.getLabel();
    }

    @Override
	public void setLabel( String label )
    {
        delegate.setLabel( label );
    }

    @Override
	public String getReference()
    {
        return delegate.getReference();
    }

    @Override
	public void setReference( String reference )
    {
        delegate.setReference( reference );
    }

    @Override
	public String getCardNumber()
    {
        return delegate.getCardNumber();
    }

    @Override
	public void setCardNumber( String cardNumber )
    {
        delegate.setCardNumber( cardNumber );
    }

    @Override
	public String getPhone()
    {
        return delegate.getPhone();
    }

    @Override
	public void setPhone( String phone )
    {
        delegate.setPhone( phone );
    }

    @Override
	public String getEmail()
    {
        return delegate.getEmail();
    }

    @Override
	public void setEmail( String email )
    {
        delegate.setEmail( email );
    }

    @Override
	public String getAddress()
    {
        return delegate.getAddress();
    }

    @Override
	public void setAddress( String address )
    {
        delegate.setAddress( address );
    }

    @Override
	public String getPostCode()
    {
        return delegate.getPostCode();
    }

    @Override
	public void setPostCode( String postCode )
    {
        delegate.setPostCode( postCode );
    }

    @Override
	public int getVersion()
        throws ReceiptException2
    {
        return delegate.getVersion();
    }

    @Override
	public void setVersion( int version )
    {
        delegate.setVersion( version );
    }

    @Override
	public String getSignature()
        throws ReceiptException2
    {
        return delegate.getSignature();
    }

    @Override
	public void setSignature( String signature )
    {
        delegate.setSignature( signature );
    }

    @Override
	public String getHash()
    {
        return delegate.getHash();
    }

    @Override
	public String getSerial()
    {
        return delegate.getSerial();
    }

    @Override
	public void setSerial( String serial )
    {
        delegate.setSerial( serial );
    }

    @Override
	public SourceSystem getPaymentMethod()
    {
        return delegate.getPaymentMethod();
    }

    @Override
	public Value2 getWarehouseId()
    {
        return delegate.getWarehouseId();
    }

    @Override
	public void setWarehouseId( Value2 warehouseId )
    {
        delegate.setWarehouseId( warehouseId );
    }

    @Override
	public void addNamedAmount( String name, INumber amount )
    {
        delegate.addNamedAmount( name, amount );
    }

    @Override
	public boolean isTaxable()
    {
        return delegate.isTaxable();
    }

    @Override
	public String getLanguage()
    {
        return delegate.getLanguage();
    }

    @Override
	public boolean isReturn()
    {
        return delegate.isReturn();
    }

    @Override
	public String getCurrency()
    {
        return delegate.getCurrency();
    }

    @Override
	public Integer getPriceLevel()
    {
        return delegate.getPriceLevel();
    }

    @Override
	public Value2 getCashDeskId()
    {
        return delegate.getCashDeskId();
    }

    @Override
	public void setCashDeskId( Value2 cashDeskId )
    {
        delegate.setCashDeskId( cashDeskId );
    }

    @Override
	public ArrayList getSubItems( int index )
        throws ReceiptException2
    {
        return delegate.getSubItems( index );
    }

    @Override
	public void setTitle( String title )
    {
        delegate.setTitle( title );
    }

    @Override
	public String getItemComment( int index )
        throws ReceiptException2
    {
        return delegate.getItemComment( index );
    }

    @Override
	public void setFiscal( boolean fiscal )
    {
        delegate.setFiscal( fiscal );
    }

    @Override
	public String[] getTags()
    {
        return delegate.getTags();
    }

    @Override
	public void setTags( String[] tags )
    {
        delegate.setTags( tags );
    }

    @Override
	public boolean isReadOnly()
    {
        return delegate.isReadOnly();
    }

    @Override
	public void setReadOnly( boolean readonly )
    {
        delegate.setReadOnly( readonly );
    }

    @Override
	public void setSalesmanId( Value2 salesman )
    {
        delegate.setSalesmanId( salesman );
    }

    @Override
	public Value2 getSalesmanId()
    {
        return delegate.getSalesmanId();
    }

    @Override
	public void setLines( List lines )
    {
        delegate.setLines( lines );
    }

    @Override
	public INumber[] getAmounts()
    {
        return delegate.getAmounts();
    }

    @Override
	public String getRemarks()
    {
        return delegate.getRemarks();
    }

    @Override
	public void setRemarks( String remarks )
    {
        delegate.setRemarks( remarks );
    }

}
