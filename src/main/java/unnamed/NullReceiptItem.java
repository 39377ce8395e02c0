/*
 * Acts as a VAT rate on a receipt whose tax computations all yield zero: toGross, toNet,
 * getTaxPart and getTax return the zero amount whatever they are given. The constructor picks text
 * and rate from the exempt flag, and setText, setName, setRate and update do nothing; only
 * setTaxFree changes state.
 */
package unnamed;

import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

class NullReceiptItem implements VatRate5 {

	INumber amount;

	String text;

	INumber value;

	boolean exempt;

	final DocumentReceiptPanel parent;

	NullReceiptItem( final DocumentReceiptPanel parent, INumber rate, boolean exempt ) throws DetailedException {
		this.parent = parent;
		this.amount = TNumbersFactory.ZERO;
		if( !exempt ) {
			// A non-exempt rate is divided by HUNDRED for both text and rate, e.g. 2300 gives a
			// rate of 23.
			this.text = rate.divideStd( TNumbersFactory.HUNDRED, 0 ).toStringFormatted( "0" );
			this.value = rate.divideStd( TNumbersFactory.HUNDRED, 0 );
		}
		else {
			// An exempt rate keeps the given rate unchanged and shows the localized exempt label
			// instead of a number.
			this.text = Messages2.getInstance().getString( "TVEDocumentReceipt.zw");
			this.value = rate;
		}
		this.exempt = exempt;
	}

	/**
	 * Copies every field, so the copy shares the same parent and INumber objects.
	 */
	private NullReceiptItem( final NullReceiptItem other ) {
		this.parent = other.parent;
		this.amount = other.amount;
		this.text = other.text;
		this.value = other.value;
		this.exempt = other.exempt;
	}

	@Override
	public FieldAccessor toData() {
		return new FieldStruct();
	}

	@Override
	public int compareTo( VatRate5 storeVat ) {
		return 0;
	}

	@Override
	public INumber toGross( INumber value ) {
		return this.amount;
	}

	@Override
	public INumber toNet( INumber value ) {
		return this.amount;
	}

	@Override
	public INumber getTaxPart( INumber value ) {
		return this.amount;
	}

	@Override
	public INumber getTax( INumber value ) {
		return this.amount;
	}

	/**
	 * The unique flag is ignored; every call builds a new copy through the private constructor.
	 */
	@Override
	public VatRate5 copy( boolean unique ) {
		// Returns a separate instance so that changes to the copy do not affect this one.
		return new NullReceiptItem( this );
	}

	@Override
	public void setText( String text ) {

	}

	@Override
	public String getName() {
		return "";
	}

	@Override
	public Value2 getId() {
		return UdrIdFactoryProvider.create().nullId();
	}

	@Override
	public String getText() {
		return this.text;
	}

	@Override
	public INumber getRate() {
		return this.value;
	}

	@Override
	public INumber getFraction() {
		// The rate divided by HUNDRED, e.g. 23 gives 0.23.
		return this.value.divideStd( TNumbersFactory.HUNDRED, 2 );
	}

	@Override
	public boolean isDeleted() {
		return false;
	}

	@Override
	public boolean isExempt() {
		// Constant false; the exempt flag set at construction or by setTaxFree is reported only by
		// isTaxFree.
		return false;
	}

	@Override
	public boolean isReadOnly() {
		return false;
	}

	@Override
	public boolean isTaxFree() {
		return exempt;
	}

	@Override
	public void setName( String vatName ) {

	}

	@Override
	public void setRate( INumber vatRate ) {

	}

	@Override
	public void setTaxFree( boolean taxFree ) {
		this.exempt = taxFree;
	}

	@Override
	public void update( FieldAccessor data ) {

	}

}
