/*
 * Holds one VAT rate's net and tax, in both register and detail form, while
 * ReceiptItems.buildGroups merges lines into it, and turns them into a single output record.
 */
package unnamed;

import pl.com.galnolix.utilities.numbers.INumber;

import static pl.com.galnolix.utilities.numbers.TNumbersFactory.ZERO;

class RateGroup 
{
	Integer rate;
	INumber net;
	INumber tax;
	INumber netDetail;
	INumber taxDetail;
	final ReceiptItems owner;
	
	/**
	 * The ZERO defaults are overwritten by the arguments, so a null argument leaves its field
	 * null.
	 */
	public RateGroup(final ReceiptItems owner, final Integer rate, final INumber net, final INumber tax, final INumber netDetail, final INumber taxDetail) 
	{
		super();
		this.rate = null;
		this.net = ZERO;
		this.tax = ZERO;
		this.netDetail = ZERO;
		this.taxDetail = ZERO;
		this.owner = owner;
		this.rate = rate;
		this.net = net;
		this.tax = tax;
		this.netDetail = netDetail;
		this.taxDetail = taxDetail;
	}

	/**
	 * Each amount is written as a BigDecimal through asBigDecimal, giving one record per rate row
	 * of the table.
	 */
	FieldAccessor toData() 
	{
		FieldStruct record = new FieldStruct();
		
		record.setInteger("Stawka", this.rate);
		record.setBigDecimal("Netto", this.net.asBigDecimal());
		record.setBigDecimal("Podatek", this.tax.asBigDecimal());
		record.setBigDecimal("NettoDet", this.netDetail.asBigDecimal());
		record.setBigDecimal("PodatekDet", this.taxDetail.asBigDecimal());
		
		return record;
	}
}
