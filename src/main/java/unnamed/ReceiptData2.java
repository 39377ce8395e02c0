package unnamed;

import pl.com.galnolix.utilities.numbers.INumber;

/**
 * Holds one receipt line's values in plain mutable fields behind the ReceiptLine2 interface, with
 * no checks or conversions. In the first group of accessors each setter feeds the getter of the
 * same name. From base onward a value set by one setter is read back through a differently named
 * getter, as the comments below show for each. INumber fields never set read as null.
 */
class ReceiptData2 implements ReceiptLine2 {

	private String name;
	private int kind;
	/**
	 * The VAT rate is stored as a CalendarDate, the type setVatRate takes.
	 */
	private CalendarDate type;
	private INumber netPrice;
	private INumber grossPrice;
	private INumber quantity;
	private INumber value;
	private INumber discountValue;
	private INumber discountPercent;
	private INumber unitPrice;
	private int status;
	private INumber cost;
	private int typeCode;
	private INumber total;
	private int count;
	private INumber amount;
	private INumber sum;
	private INumber tax;
	private INumber base;
	private INumber finalAmount;
	private INumber rounding;
	private INumber paid;
	private int sign;
	private INumber change;
	private int level;
	private int order;
	private int subtotal;
	private INumber extra;
	private INumber bonus;
	private INumber reserve;
	private INumber points;
	private INumber limit;
	private INumber margin;
	
	@Override
	public String getDescription() {
		return name;
	}

	@Override
	public int getVatRateIndex() {
		return kind;
	}

	@Override
	public CalendarDate getVatRate() {
		return type;
	}

	@Override
	public INumber getNetPrice() {
		return netPrice;
	}

	@Override
	public INumber getGrossPrice() {
		return grossPrice;
	}

	@Override
	public INumber getQuantity() {
		return quantity;
	}

	@Override
	public INumber getValue() {
		return value;
	}

	@Override
	public INumber getDiscountValue() {
		return discountValue;
	}

	@Override
	public INumber getDiscountPercent() {
		return discountPercent;
	}

	@Override
	public INumber getUnitPrice() {
		return unitPrice;
	}

	@Override
	public int getStatus() {
		return status;
	}

	@Override
	public INumber getCost() {
		return cost;
	}

	@Override
	public int getType() {
		return typeCode;
	}

	@Override
	public INumber getTotal() {
		return total;
	}

	@Override
	public int getCount() {
		return count;
	}

	@Override
	public INumber getAmount() {
		return amount;
	}

	@Override
	public INumber getSum() {
		return sum;
	}

	@Override
	public INumber getTax() {
		return tax;
	}

	/**
	 * Returns the sum of the values given to setFinal and setBase, and throws NullPointerException
	 * if setFinal was never called. Example: setFinal(2.00) and setBase(10.00) give 12.00 here
	 * while getFinal gives 10.00.
	 */
	@Override
	public INumber getBase() {
		return finalAmount.add( base );
	}

	/**
	 * Returns the value given to setBase.
	 */
	@Override
	public INumber getFinal() {
		return base;
	}

	/**
	 * Returns the value given to setFinal.
	 */
	@Override
	public INumber getRounding() {
		return finalAmount;
	}

	/**
	 * Returns the value given to setRounding.
	 */
	@Override
	public INumber getPaid() {
		return rounding;
	}

	/**
	 * Returns the value given to setPaid.
	 */
	@Override
	public INumber getChange() {
		return paid;
	}

	@Override
	public int getSign() {
		return sign;
	}

	/**
	 * Returns the value given to setChange.
	 */
	@Override
	public INumber getNet() {
		return change;
	}

	@Override
	public int getLevel() {
		return level;
	}

	@Override
	public void setNetPrice( INumber aNetPrice ) {
		netPrice = aNetPrice;
	}

	@Override
	public void setGrossPrice( INumber aGrossPrice ) {
		grossPrice = aGrossPrice;
	}

	@Override
	public void setQuantity( INumber aQuantity ) {
		quantity = aQuantity;
	}

	@Override
	public void setValue( INumber aValue ) {
		value = aValue;
	}

	@Override
	public void setDiscountValue( INumber aDiscountValue ) {
		discountValue = aDiscountValue;
	}

	@Override
	public void setDiscountPercent( INumber aDiscountPercent ) {
		discountPercent = aDiscountPercent;
	}

	@Override
	public void setUnitPrice( INumber aUnitPrice ) {
		unitPrice = aUnitPrice;
	}

	@Override
	public void setStatus( int aStatus ) {
		status = aStatus;
	}

	@Override
	public void setCost( INumber aCost ) {
		cost = aCost;
	}

	@Override
	public void setType( int aType ) {
		typeCode = aType;
	}

	@Override
	public void setTotal( INumber aTotal ) {
		total = aTotal;
	}

	@Override
	public void setCount( int aCount ) {
		count = aCount;
	}

	@Override
	public void setAmount( INumber anAmount ) {
		amount = anAmount;
	}

	@Override
	public void setSum( INumber aSum ) {
		sum = aSum;
	}

	@Override
	public void setTax( INumber aTax ) {
		tax = aTax;
	}

	@Override
	public void setBase( INumber aBase ) {
		base = aBase;
	}

	@Override
	public void setFinal( INumber aFinal ) {
		finalAmount = aFinal;
	}

	@Override
	public void setRounding( INumber aRounding ) {
		rounding = aRounding;
	}

	@Override
	public void setPaid( INumber aPaid ) {
		paid = aPaid;
	}

	@Override
	public void setSign( int aSign ) {
		sign = aSign;
	}

	@Override
	public void setChange( INumber aChange ) {
		change = aChange;
	}

	@Override
	public void setLevel( int aLevel ) {
		level = aLevel;
	}

	@Override
	public void setOrder( int anOrder ) {
		order = anOrder;
	}

	@Override
	public void setDescription( String aName ) {
		name = aName;
	}

	@Override
	public void setVatRateIndex( int anIndex ) {
		kind = anIndex;
	}

	@Override
	public void setVatRate( CalendarDate anId ) {
		type = anId;
	}

	/**
	 * Returns the value given to setSubtotal, not the one given to setOrder.
	 */
	@Override
	public int getOrder() {
		return subtotal;
	}

	@Override
	public void setSubtotal( int aSubtotal ) {
		subtotal = aSubtotal;
	}

	/**
	 * Returns the value given to setExtra.
	 */
	@Override
	public INumber getSubtotal() {
		return extra;
	}

	@Override
	public void setExtra( INumber anExtra ) {
		extra = anExtra;
	}

	/**
	 * Returns the value given to setBonus.
	 */
	@Override
	public INumber getExtra() {
		return bonus;
	}

	@Override
	public void setBonus( INumber aBonus ) {
		bonus = aBonus;
	}

	/**
	 * Returns the value given to setReserve.
	 */
	@Override
	public INumber getBonus() {
		return reserve;
	}

	@Override
	public void setReserve( INumber aReserve ) {
		reserve = aReserve;
	}

	/**
	 * Returns the value given to setPoints.
	 */
	@Override
	public INumber getReserve() {
		return points;
	}

	@Override
	public void setPoints( INumber aPoints ) {
		points = aPoints;
	}

	/**
	 * Returns the value given to setLimit.
	 */
	@Override
	public INumber getPoints() {
		return limit;
	}

	@Override
	public void setLimit( INumber anObject ) {
		limit = anObject;
	}

	/**
	 * Returns the value given to setMargin.
	 */
	@Override
	public INumber getLimit() {
		return margin;
	}

	@Override
	public void setMargin( INumber aMargin ) {
		margin = aMargin;
	}

}
