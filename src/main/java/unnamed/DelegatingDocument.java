/*
 * Wraps another Receipt5 and forwards every interface method to it with the arguments unchanged,
 * returning its result or letting its exception pass through. The class adds no state or logic of
 * its own. Subclasses extend it and override only the methods whose behavior they change, while
 * everything else stays with the wrapped document. Any state such as totals, lines, payments,
 * customer and texts lives in the delegate.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

import pl.com.galnolix.utilities.numbers.INumber;

abstract class DelegatingDocument implements Receipt5
{
    /**
     * Every forwarded call goes through this field. A subclass that reassigns it sends all later
     * calls to the new document, and while it is null each call throws NullPointerException.
     */
    protected Receipt5 delegate = null;

    /**
     * The constructor is package-private and does not check its argument.
     */
    DelegatingDocument( Receipt5 delegate )
    {
        this.delegate = delegate;
    }

    @Override
	public void mergeFrom( Receipt5 other, boolean takeItems )
    {
        // other is passed as given, so if it is itself a wrapper, the delegate receives the
        // wrapper rather than its inner document.
        delegate.mergeFrom( other, takeItems );
    }

    @Override
	public Receipt5 copy( boolean takeCode )
    {
        // Returns the delegate's own copy without wrapping it, so overrides in a subclass do not
        // apply to the returned document.
        return delegate.copy( takeCode );
    }

    @Override
	public void setDiscounts( ArrayList list )
    {
        delegate.setDiscounts( list );
    }

    @Override
	public ReceiptTotals getTotals()
    {
        // The plain and the copy variants of the totals are separate calls; whether either one
        // returns a copy is decided by the delegate.
        return delegate.getTotals();
    }

    @Override
	public ReceiptTotals getTotalsCopy()
    {
        return delegate.getTotalsCopy();
    }

    @Override
	public void setTotals( ReceiptTotals header )
    {
        delegate.setTotals( header );
    }

    @Override
	public void setTotalsCopy( ReceiptTotals footer )
    {
        delegate.setTotalsCopy( footer );
    }

    @Override
	public TreeNode2[] getPath( TreeNode2 key2 )
    {
        // The key is passed through unchanged, and the path comes from the delegate's own item
        // tree.
        return delegate.getPath( key2 );
    }

    @Override
	public INumber getNetAmount()
    {
        return delegate.getNetAmount();
    }

    @Override
	public INumber getGrossAmount()
    {
        return delegate.getGrossAmount();
    }

    @Override
	public INumber getTax()
    {
        return delegate.getTax();
    }

    @Override
	public INumber getDiscountTotal()
    {
        return delegate.getDiscountTotal();
    }

    @Override
	public INumber getSubtotal()
    {
        return delegate.getSubtotal();
    }

    @Override
	public VatRateAmounts[] getVatSummaries()
    {
        return delegate.getVatSummaries();
    }

    @Override
	public INumber getTotal()
    {
        return delegate.getTotal();
    }

    @Override
	public ItemCatalog getCatalog( ReceiptRole role )
        throws ReceiptException2, DataException, VatRateException
    {
        // The declared exceptions match the delegate's, so ReceiptException2, DataException and
        // VatRateException reach the caller unchanged.
        return delegate.getCatalog( role );
    }

    @Override
	public void recount()
    {
        // Recounting works on the delegate's state alone; nothing from this wrapper is passed
        // along.
        delegate.recount();
    }

    @Override
	public int getCount()
    {
        return delegate.getCount();
    }

    @Override
	public String getLineLabel( int index ) throws ReceiptException2
    {
        // The per-line accessors from here onward pass the index unchanged, so range checks and
        // any ReceiptException2 come from the delegate.
        return delegate.getLineLabel( index );
    }

    @Override
	public INumber getLineNet( int index )
        throws ReceiptException2
    {
        return delegate.getLineNet( index );
    }

    @Override
	public INumber getLineGross( int index )
        throws ReceiptException2
    {
        return delegate.getLineGross( index );
    }

    @Override
	public INumber getLineTax( int index )
        throws ReceiptException2
    {
        return delegate.getLineTax( index );
    }

    @Override
	public NumericRule getLineDiscount( int index )
        throws ReceiptException2
    {
        return delegate.getLineDiscount( index );
    }

    @Override
	public INumber getLinePriceNet( int index )
        throws ReceiptException2
    {
        return delegate.getLinePriceNet( index );
    }

    @Override
	public INumber getLineQuantity( int index )
        throws ReceiptException2
    {
        return delegate.getLineQuantity( index );
    }

    @Override
	public INumber getLineUnitPrice( int index )
        throws ReceiptException2
    {
        return delegate.getLineUnitPrice( index );
    }

    @Override
	public INumber getLineAmount( int index )
        throws ReceiptException2, VatRateException
    {
        // Besides a bad index, this line accessor can also fail with VatRateException from the
        // delegate.
        return delegate.getLineAmount( index );
    }

    @Override
	public TreeNode2 getLineNode( int index )
        throws ReceiptException2
    {
        return delegate.getLineNode( index );
    }

    @Override
	public INumber getLineTotalNet( int index )
        throws ReceiptException2
    {
        return delegate.getLineTotalNet( index );
    }

    @Override
	public INumber getLineTotalGross( int index )
        throws ReceiptException2
    {
        return delegate.getLineTotalGross( index );
    }

    @Override
	public INumber getLineVatAmount( int index )
        throws ReceiptException2
    {
        return delegate.getLineVatAmount( index );
    }

    @Override
	public boolean isLineVoid( int index )
        throws ReceiptException2
    {
        return delegate.isLineVoid( index );
    }

    @Override
	public boolean isLineStorno( int index )
        throws ReceiptException2
    {
        return delegate.isLineStorno( index );
    }

    @Override
	public ReceiptRecord getLineRecord( int index )
        throws ReceiptException2
    {
        return delegate.getLineRecord( index );
    }

    @Override
	public ReceiptItem5 getItemAt( int index )
        throws ReceiptException2
    {
        return delegate.getItemAt( index );
    }

    @Override
	public ReceiptItem5 getLineItem( int index )
        throws ReceiptException2
    {
        return delegate.getLineItem( index );
    }

    @Override
	public ReceiptItem5 getItemFor( TreeNode2 key2 )
        throws ReceiptException2
    {
        // Lookups by key use the delegate's own item index, so a key is found only if the delegate
        // holds that item.
        return delegate.getItemFor( key2 );
    }

    @Override
	public int indexOf( TreeNode2 key2 )
        throws ReceiptException2
    {
        return delegate.indexOf( key2 );
    }

    @Override
	public void setLineItem( int index, ReceiptItem5 item )
        throws ReceiptException2
    {
        // Replacing or flagging a line changes the delegate's list directly.
        delegate.setLineItem( index, item );
    }

    @Override
	public void setLineFlag( int index, boolean flag )
        throws ReceiptException2
    {
        delegate.setLineFlag( index, flag );
    }

    @Override
	public ReceiptItem5 getCurrentItem()
    {
        return delegate.getCurrentItem();
    }

    @Override
	public INumber getTotalAmount()
    {
        return delegate.getTotalAmount();
    }

    @Override
	public INumber getTotalDiscount()
    {
        return delegate.getTotalDiscount();
    }

    @Override
	public ReceiptAdjustment getAdjustment()
        throws ReceiptException2
    {
        return delegate.getAdjustment();
    }

    @Override
	public void clearItems()
    {
        // Clearing items and clearing payments are separate calls, and each one empties only its
        // part of the delegate.
        delegate.clearItems();
    }

    @Override
	public void clearPayments()
    {
        delegate.clearPayments();
    }

    @Override
	public String getNoteText()
        throws ReceiptException2
    {
        return delegate.getNoteText();
    }

    @Override
	public CalendarDate getDateValue()
        throws ReceiptException2
    {
        return delegate.getDateValue();
    }

    @Override
	public String getTitle()
        throws ReceiptException2
    {
        return delegate.getTitle();
    }

    @Override
	public void setLoyalty( ColumnInfo2 info )
    {
        delegate.setLoyalty( info );
    }

    @Override
	public void setCustomer( Customer2 customer )
    {
        // Customer and buyer are forwarded to separate delegate methods, so setting one does not
        // set the other here.
        delegate.setCustomer( customer );
    }

    @Override
	public Customer2 getCustomer()
    {
        return delegate.getCustomer();
    }

    @Override
	public CustomerInfo2 getCustomerSnapshot()
    {
        return delegate.getCustomerSnapshot();
    }

    @Override
	public void setBuyer( Customer2 customer2 )
    {
        delegate.setBuyer( customer2 );
    }

    @Override
	public Customer2 getBuyer()
    {
        return delegate.getBuyer();
    }

    @Override
	public void setFlagText( String note )
    {
        delegate.setFlagText( note );
    }

    @Override
	public void setBuyerNote( String comment )
    {
        delegate.setBuyerNote( comment );
    }

    @Override
	public String getBuyerNote()
    {
        return delegate.getBuyerNote();
    }

    @Override
	public CouponSet getCoupons()
    {
        return delegate.getCoupons();
    }

    @Override
	public void setCoupons( CouponSet agency )
        throws ReceiptException2
    {
        // The coupon and voucher setters can fail with ReceiptException2 raised by the delegate.
        delegate.setCoupons( agency );
    }

    @Override
	public void setVoucher( String name )
        throws ReceiptException2
    {
        delegate.setVoucher( name );
    }

    @Override
	public int getPaymentCount()
    {
        return delegate.getPaymentCount();
    }

    @Override
	public void setStatus( int num )
    {
        delegate.setStatus( num );
    }

    @Override
	public Boolean getFlag()
    {
        return delegate.getFlag();
    }

    @Override
	public Value2 getCode()
    {
        // Identity values such as code, index and name come straight from the delegate.
        return delegate.getCode();
    }

    @Override
	public boolean isOpen()
    {
        return delegate.isOpen();
    }

    @Override
	public DocumentType7 getCut()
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
        // Whatever set-once rule the delegate applies to the index and the name also holds when
        // the call comes through this wrapper.
        delegate.setIndex( index );
    }

    @Override
	public String getName()
    {
        return delegate.getName();
    }

    @Override
	public void setName( String name )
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
	public Operator2 getOperator()
        throws ReceiptException2
    {
        return delegate.getOperator();
    }

    @Override
	public void setOperator( Operator2 user )
    {
        delegate.setOperator( user );
    }

    @Override
	public void finish()
    {
        // finish, recalculate and normalize act on the delegate's state.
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
	public FieldAccessor getRecord()
    {
        return delegate.getRecord();
    }

    @Override
	public void setRecord( FieldAccessor target )
        throws DataException, ConfigException2, DataException2, RequestException
    {
        // All four checked exceptions from the delegate's record loading pass through to the
        // caller.
        delegate.setRecord( target );
    }

    @Override
	public void setLines( ReceiptLine3[] discounts )
    {
        // The array is handed over as given; the parameter name does not affect what the delegate
        // does with it.
        delegate.setLines( discounts );
    }

    @Override
	public ReceiptLine3 getLine( int index )
        throws ReceiptException2
    {
        return delegate.getLine( index );
    }

    @Override
	public int getSequence()
        throws ReceiptException2
    {
        return delegate.getSequence();
    }

    @Override
	public void normalize()
    {
        delegate.normalize();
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
	public void removeLine( int index )
        throws ReceiptException2
    {
        // Removing a line changes the delegate's list, so later line indexes read through this
        // wrapper shift with it.
        delegate.removeLine( index );
    }

    @Override
	public PaymentInfo getPaymentInfo()
    {
        // The payment-info getters return whatever references the delegate holds.
        return delegate.getPaymentInfo();
    }

    @Override
	public PaymentInfo getPaymentInfoCopy()
    {
        return delegate.getPaymentInfoCopy();
    }

    @Override
	public PaymentInfo[] getPaymentInfos()
    {
        return delegate.getPaymentInfos();
    }

    @Override
	public void setInvoice( PaymentInfo invoice )
    {
        delegate.setInvoice( invoice );
    }

    @Override
	public INumber getPaidTotal()
    {
        return delegate.getPaidTotal();
    }

    @Override
	public boolean hasDiscount()
    {
        return delegate.hasDiscount();
    }

    @Override
	public INumber getBaseAmount()
    {
        return delegate.getBaseAmount();
    }

    @Override
	public void addDiscount( INumber amount, DiscountMode discountMode )
    {
        // The amount and the mode are forwarded together in one call.
        delegate.addDiscount( amount, discountMode );
    }

    @Override
	public void setPriceLevel( VdprMode loyalty )
    {
        delegate.setPriceLevel( loyalty );
    }

    @Override
	public VdprMode getVdpr()
    {
        return delegate.getVdpr();
    }

    @Override
	public void setMode( DiscountType3 voucher )
    {
        delegate.setMode( voucher );
    }

    @Override
	public DiscountType3 getDiscountType()
    {
        return delegate.getDiscountType();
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
	public String getFooterText()
    {
        return delegate.getFooterText();
    }

    @Override
	public void setFooterText( String reference )
    {
        delegate.setFooterText( reference );
    }

    @Override
	public String getHeaderText()
    {
        return delegate.getHeaderText();
    }

    @Override
	public void setHeaderText( String cardNumber )
    {
        // The header, footer, trailer and note setters forward their text unchanged, whatever the
        // parameter names.
        delegate.setHeaderText( cardNumber );
    }

    @Override
	public String getTrailer()
    {
        return delegate.getTrailer();
    }

    @Override
	public void setTrailer( String phone )
    {
        delegate.setTrailer( phone );
    }

    @Override
	public String getNoteA()
    {
        return delegate.getNoteA();
    }

    @Override
	public void setNoteA( String email )
    {
        delegate.setNoteA( email );
    }

    @Override
	public String getNoteB()
    {
        return delegate.getNoteB();
    }

    @Override
	public void setNoteB( String address )
    {
        delegate.setNoteB( address );
    }

    @Override
	public String getNoteC()
    {
        return delegate.getNoteC();
    }

    @Override
	public void setNoteC( String postCode )
    {
        delegate.setNoteC( postCode );
    }

    @Override
	public int getLineCountValue()
        throws ReceiptException2
    {
        return delegate.getLineCountValue();
    }

    @Override
	public void setCount( int version )
    {
        delegate.setCount( version );
    }

    @Override
	public String getCashierName()
        throws ReceiptException2
    {
        return delegate.getCashierName();
    }

    @Override
	public void setCashierName( String signature )
    {
        delegate.setCashierName( signature );
    }

    @Override
	public String getCashierCode()
    {
        return delegate.getCashierCode();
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
	public SourceSystem getSource()
    {
        return delegate.getSource();
    }

    @Override
	public Value2 getCurrencyCode()
    {
        return delegate.getCurrencyCode();
    }

    @Override
	public void setCurrencyCode( Value2 warehouseId )
    {
        // The value is forwarded as given to the delegate's currency code setter.
        delegate.setCurrencyCode( warehouseId );
    }

    @Override
	public void addPayment( String name, INumber amount )
    {
        // Each call adds one payment entry with the given name and amount to the delegate.
        delegate.addPayment( name, amount );
    }

    @Override
	public boolean isTaxable()
    {
        return delegate.isTaxable();
    }

    @Override
	public String getPaymentTitle()
    {
        return delegate.getPaymentTitle();
    }

    @Override
	public boolean isPrintable()
    {
        return delegate.isPrintable();
    }

    @Override
	public String getPrintText()
    {
        return delegate.getPrintText();
    }

    @Override
	public Integer getPrintCount()
    {
        return delegate.getPrintCount();
    }

    @Override
	public Value2 getCodeValue2()
    {
        return delegate.getCodeValue2();
    }

    @Override
	public void setCodeValue( Value2 cashDeskId )
    {
        delegate.setCodeValue( cashDeskId );
    }

    @Override
	public ArrayList getNodes( int index )
        throws ReceiptException2
    {
        // Returns the list the delegate supplies for that line.
        return delegate.getNodes( index );
    }

    @Override
	public void setNumber( String title )
    {
        delegate.setNumber( title );
    }

    @Override
	public String getLineName( int index )
        throws ReceiptException2
    {
        return delegate.getLineName( index );
    }

    @Override
	public void setSplit( boolean fiscal )
    {
        delegate.setSplit( fiscal );
    }

    @Override
	public String[] getTexts()
    {
        return delegate.getTexts();
    }

    @Override
	public void setTexts( String[] tags )
    {
        delegate.setTexts( tags );
    }

    @Override
	public boolean isFinal()
    {
        return delegate.isFinal();
    }

    @Override
	public void setFinal( boolean readonly )
    {
        delegate.setFinal( readonly );
    }

    @Override
	public void setRefCode( Value2 salesman )
    {
        delegate.setRefCode( salesman );
    }

    @Override
	public Value2 getRefCode()
    {
        return delegate.getRefCode();
    }

    @Override
	public void setAmounts( List lines )
    {
        // The raw list is passed on unchanged.
        delegate.setAmounts( lines );
    }

    @Override
	public INumber[] getAmountArray()
    {
        return delegate.getAmountArray();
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

    @Override
	public String getPrintName()
    {
        return delegate.getPrintName();
    }

    @Override
	public boolean isCorrection()
    {
        return delegate.isCorrection();
    }

    @Override
	public String getOriginalCode()
    {
        return delegate.getOriginalCode();
    }

    @Override
	public Value2 getOriginalDocId()
    {
        return delegate.getOriginalDocId();
    }

    @Override
	public Value2 getSourceRuleId()
    {
        return delegate.getSourceRuleId();
    }

    @Override
    public Integer getFiscalNumber()
    {
        // The fiscal number and header come from the delegate; nothing is cached here.
        return delegate.getFiscalNumber();
    }

    @Override
    public FiscalHeader getFiscalHeader()
    {
        return delegate.getFiscalHeader();
    }

}
