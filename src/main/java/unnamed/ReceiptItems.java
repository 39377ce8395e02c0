/*
 * Loads a receipt from a data record into one ReceiptTotalsLine, built from TowarPrzych, plus one
 * DocumentItem7 per pozycje row, and reads related and connected document references. Right after
 * loading, distributeRounding gives the totals line a negative per-unit payload, so its net
 * roughly cancels the items' value. Each sum getter adds the totals line's figure to the matching
 * figure of every item and rounds to two places once at the end. buildGroups folds all lines into
 * a VAT-rate table sorted by rate, and the getIncluded methods count only lines with positive
 * quantity.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;

import pl.com.galnolix.utilities.numbers.INumber;

import static pl.com.galnolix.utilities.numbers.TNumbersFactory.HUNDRED;
import static pl.com.galnolix.utilities.numbers.TNumbersFactory.ZERO;
import static pl.com.galnolix.utilities.numbers.TNumbersFactory.createNumber;

public class ReceiptItems
{	
	private ReceiptTotalsLine totals;
	private ArrayList relatedDocs;
	private NamedValue4 connectedDoc;
	private ArrayList items;
	private Integer groupId;
	private CalendarDate saleDate;
	private int connectedDocCount;
	private boolean useGrossPrices;
	private String formulaComment;
	

	public ReceiptItems(FieldAccessor data) throws DataException
	{
		relatedDocs = new ArrayList();
		connectedDoc = null;
		groupId = null;
		// The sale date defaults to the moment of construction until setSaleDate replaces it.
		saleDate = DateFactory.now();
		connectedDocCount = 0;
		
		totals = new ReceiptTotalsLine(this, data.getStruct("TowarPrzych"));
		String useGrossPricesInPageFieldName = "CenySpBrutto";
		// Any nonzero CenySpBrutto value turns on gross prices.
		useGrossPrices = data.getInteger(useGrossPricesInPageFieldName) != 0;
		items = new ArrayList();
		
		ValueList3 lines = data.getTable("pozycje");		
		for(int i = 0; i < lines.size(); i++)
			items.add(new DocumentItem7(this, (FieldAccessor)lines.getItem(i)));
		
		// distributeRounding needs both the totals line and every item, so it can only run after
		// the pozycje loop.
		distributeRounding();
		
		String formulaCommentFieldName = "MMFormulaComment";
		formulaComment = null;
		if(data.hasField(formulaCommentFieldName))
			formulaComment = data.getString(formulaCommentFieldName);
		
		String relatedDocsFieldName = "subingredientinfotable";
		// Every row becomes a NamedValue4 of external id, document number and type, kept in table
		// order; when the field is absent the list stays empty.
		if(data.hasField(relatedDocsFieldName)){

			ValueList3 vl3 = data.getTable(relatedDocsFieldName);
			
				for (int i = 0; i < vl3.size(); i++){

					FieldAccessor relDoc = (FieldAccessor)vl3.getItem(i);
					String DocumentExtId = relDoc.getString("releatedexternalid");
					int type = relDoc.getInteger("relatedtype");
					String docNumber = relDoc.getString("releateddocnumber");
					relatedDocs.add(new NamedValue4(DocumentExtId, docNumber, type));
				}
		} 
		String connDoc = "connecteddocument";
		if(data.hasField(connDoc)){
			
			ValueList3 relatedDocument = data.getTable(connDoc);

			int numberOfRelatedDocument = relatedDocument.size();
			
			// Only the first row is read, and it is kept only when its external id is non-empty;
			// otherwise connectedDoc stays null.
			if(numberOfRelatedDocument > 0){
				
				
				FieldAccessor relTable = (FieldAccessor) relatedDocument.getItem(0);
				
				
				String exrID = relTable.getString("releatedexternalid");
				int Rtype =relTable.getInteger("relatedtype");
				String relNumb = relTable.getString("releateddocnumber");
				
				if(!exrID.equalsIgnoreCase("")){
				
				connectedDoc = new NamedValue4(exrID, relNumb, Rtype);
				}
			}
		}
		String connDoc2 = "connecteddocument";
		if(data.hasField(connDoc2)){
			
			ValueList3 relatedDocument = data.getTable(connDoc2);

			// connectedDocCount becomes 1 whenever the table has any row, even when connectedDoc
			// stayed null above, and it never goes above 1.
			if(relatedDocument!=null){
				int numberOfRelatedDocument = relatedDocument.size();
				if(numberOfRelatedDocument>0){
					connectedDocCount = 1;
				}
			}
		}
	}
	
	/**
	 * Sets the totals payload to minus the items' total value per unit of totals quantity.
	 * Example: items 2 × 10.00 and 1 × 5.00 give 25.00; with a totals quantity of 5 this is 5.000,
	 * the payload becomes -5.000, and getNet on the totals line gives -25.00.
	 */
	private void distributeRounding()
	{
		INumber localTowTotalQty = totals.getQuantity();
		// With zero totals quantity the division cannot be done, so the payload keeps its ZERO
		// default and the totals line adds nothing to net or tax.
		if (localTowTotalQty.isZero())
			return;
		
		INumber updateValue = ZERO;
		for(int i = 0; i < items.size(); i++ )
			updateValue = updateValue.add(((DocumentItem7)items.get(i)).getUnitPrice().multiply(((DocumentItem7)items.get(i)).getQuantity()));
					
		updateValue = updateValue.divideStd(totals.getQuantity(), 3);
		
		updateValue.round(2);

		// the negated value per unit becomes the payload of the totals line
		updateValue = updateValue.negate();
		
		this.totals.setPayload(updateValue);
	}
	
	public int getSize()
	{
		return items.size();
	}
	
	public int getMaxItems() { return 6; };
	
	public DocumentItem7 getItem(int index)
	{
		return (DocumentItem7)items.get(index);
	}
	
	public ReceiptTotalsLine getTotals()
	{
		return totals;
	}
	
	/**
	 * The totals line adds CenaDet times its quantity, and each item adds getNetAmount.
	 */
	public INumber getNetDetailTotal() 
	{
		INumber Total_netDetail = ZERO;
		
		Total_netDetail = Total_netDetail.add(totals.getNetDetail());
		for (int i = 0; i < items.size(); i++)
			Total_netDetail = Total_netDetail.add(((DocumentItem7)items.get(i)).getNetAmount());
		
		return Total_netDetail.round(2);
	}
	
	/**
	 * Built like getNetDetailTotal, with tax taken on the totals line's CenaDet and on each item's
	 * getTaxAmount.
	 */
	public INumber getTaxDetailTotal() 
	{
		INumber Total_taxDetail = ZERO;
		
		Total_taxDetail = Total_taxDetail.add(totals.getTaxDetail());
		for (int i = 0; i < items.size(); i++)
			Total_taxDetail = Total_taxDetail.add(((DocumentItem7)items.get(i)).getTaxAmount());
		
		return Total_taxDetail.round(2);
	}
	
	/**
	 * Sums the totals line's cenamag value times quantity with each item's getMagAmount.
	 */
	public INumber getVatTotal() 
	{
		INumber Total_vat = ZERO;
		
		Total_vat = Total_vat.add(totals.getReferenceValue());
		for (int i = 0; i < items.size(); i++)
			Total_vat = Total_vat.add(((DocumentItem7)items.get(i)).getMagAmount());

		return Total_vat.round(2);
	}
	
	/**
	 * The totals line adds the VAT on its reference value, from getVatDifference, and each item
	 * adds getMagTaxDifference.
	 */
	public INumber getDiscountTotal() 
	{
		INumber Total_discount = ZERO;
		
		Total_discount = Total_discount.add(totals.getVatDifference());
		for (int i = 0; i < items.size(); i++)
			Total_discount = Total_discount.add(((DocumentItem7)items.get(i)).getMagTaxDifference());
		
		return Total_discount.round(2);
	}
	
	/**
	 * The totals line adds its payload times quantity, as set by distributeRounding, and each item
	 * adds getMagTotal.
	 */
	public INumber getNetTotal() 
	{
		INumber Total_Net = ZERO;
		
		Total_Net = Total_Net.add(totals.getNet());
		for (int i = 0 ; i < items.size(); i++)
			Total_Net = Total_Net.add(((DocumentItem7)items.get(i)).getMagTotal());
		
		return Total_Net.round(2);
	}
	
	public INumber getTaxTotal() 
	{
		INumber Total_tax = ZERO;
		
		Total_tax = Total_tax.add(totals.getTax());
		for (int i = 0; i < items.size(); i++)
			Total_tax = Total_tax.add(((DocumentItem7)items.get(i)).getMagTaxAmount());
		
		return Total_tax.round(2);
	}
	
	/**
	 * Groups the totals line and all items by integer VAT rate, summing net, tax and their detail
	 * forms for each rate. Example: a totals line at rate -100 and an item at rate -1 end up in
	 * one -1 group, whose tax is then zeroed.
	 */
	public StructValue buildGroups() throws DataException 
	{
		Integer towRate = totals.getVatRate().asInteger();
		HashMap groups = new HashMap();
		
		// rate -100 is grouped together with -1
		if( towRate.intValue() == -100 )
			towRate = new Integer(-1);
		
		// The totals line's group is created first, even when its amounts are zero, so its rate
		// always appears in the table.
		groups.put(towRate, new RateGroup(this, towRate, this.totals.getNet(), this.totals.getTax(), this.totals.getNetDetail(), this.totals.getTaxDetail()));
		
		for( int i = 0; i < items.size(); i++ )
		{
			Integer rate = ((DocumentItem7)items.get(i)).getTaxRate().asInteger();
			
			if( rate.intValue() == -100 )
				rate = new Integer(-1);
			
			INumber net = ((DocumentItem7)items.get(i)).getMagTotal();
			INumber tax = ((DocumentItem7)items.get(i)).getMagTaxAmount();
			INumber netDetail = ((DocumentItem7)items.get(i)).getNetAmount();
			INumber taxDetail = ((DocumentItem7)items.get(i)).getTaxAmount();
			
			if( groups.containsKey(rate) )
			{
				RateGroup rg = (RateGroup)groups.get(rate);
				
				rg.net = rg.net.add(net);
				rg.tax = rg.tax.add(tax);
				rg.netDetail = rg.netDetail.add(netDetail);
				rg.taxDetail = rg.taxDetail.add(taxDetail);
			}
			else 
				groups.put(rate, new RateGroup(this, rate, net, tax, netDetail, taxDetail));
		}
		
		ArrayList sortedList = new ArrayList();
		Iterator it = groups.values().iterator();
		
		while( it.hasNext() )
		{
			RateGroup rg = (RateGroup)it.next();
			
			// Rates 0 and -1 carry no tax. For any other rate the summed per-line tax is thrown
			// away and recomputed from the group's summed net, rounded to two places, so rounding
			// happens once per rate rather than once per line.
			if( rg.rate.intValue() == 0 || rg.rate.intValue() == -1 )
			{
				rg.tax = ZERO;
				rg.taxDetail = ZERO;
			}
			else
			{
				INumber net = rg.net;
				INumber netDetail = rg.netDetail;
				
				INumber tax = taxOf(createNumber(rg.rate.intValue()), net).round(2);
				INumber taxDetail = taxOf(createNumber(rg.rate.intValue()), netDetail).round(2);
				
				rg.tax = tax;
				rg.taxDetail = taxDetail;
			}
			
			sortedList.add(rg);
		}
		
		// Ascending rate puts the -1 group first, and each group becomes one record of the
		// returned table.
		Collections.sort(sortedList, new RateComparator(this));
		StructValue table = new StructValue(DataType4.STRUCT);
		Iterator srtIt = sortedList.iterator();
		
		while( srtIt.hasNext() )
			table.add(((RateGroup)srtIt.next()).toData());
		
		return table;
	}

	/**
	 * Only a totals line or item with positive quantity counts, so lines with zero or negative
	 * quantity are left out.
	 */
	public INumber getIncludedNet() 
	{
		INumber total = ZERO;
		
		if (totals.isQuantityPositive())
			total = total.add(totals.getNet());
		
		total.round(2);
		
		for (int i = 0; i < items.size(); i++)
		{
			if (((DocumentItem7)items.get(i)).isPositiveQuantity())
			{
				total = total.add(((DocumentItem7)items.get(i)).getMagTotal());
				total.round(2);
			}
		}
		
		return total.round(2);
	}

	public INumber getIncludedTax()
	{
		INumber total = ZERO;
		
		if (totals.isQuantityPositive())
			total = total.add(totals.getTax());
		
		for (int i = 0; i < items.size(); i++)
		{
			if (((DocumentItem7)items.get(i)).isPositiveQuantity())
				total = total.add(((DocumentItem7)items.get(i)).getMagTaxAmount());
		}
		
		return total.round(2);
	}
	
	/**
	 * The totals line adds its gross price, which comes from CalculatedNettoFromPos and is not
	 * multiplied by quantity; items add getTaxedNetAmount. The included detail tax, rounded on its
	 * own, is subtracted at the end.
	 */
	public INumber getIncludedPayable()
	{
		INumber total = ZERO;
		
		if (totals.isQuantityPositive())
			total = total.add(totals.getGrossPrice());
		
		for (int i = 0; i < items.size(); i++)
		{
			if (((DocumentItem7)items.get(i)).isPositiveQuantity())
				total = total.add(((DocumentItem7)items.get(i)).getTaxedNetAmount());
		}
		
		total = total.subtract(getIncludedTaxDetail());
		
		return total.round(2);
	}

	public INumber getIncludedTaxDetail()
	{
		INumber total = ZERO;
		
		if (totals.isQuantityPositive())
			total = total.add(totals.getTaxDetail());
		
		for (int i = 0; i < items.size(); i++)
		{
			if (((DocumentItem7)items.get(i)).isPositiveQuantity())
				total = total.add(((DocumentItem7)items.get(i)).getTaxAmount());
		}
		
		return total.round(2);
	}
	
	/**
	 * A zero or negative rate returns the value unchanged. A positive percentage is divided by 100
	 * (23 becomes 0.23) before VatRate5 converts it. An ArithmeticException or VatRateException
	 * prints its trace and yields ZERO rather than the input.
	 */
	static public INumber grossOf(INumber rate, INumber value)
	{
		if ((rate.isNegative()) || (rate.isZero()))
			return value;
		
		VatRate5 vrate = null;
		vrate = VatRateFactory.createRate();
		
		try {
			vrate.setRate(rate.divideStd(HUNDRED, 2));
			return vrate.toGross(value);
		} catch (ArithmeticException e) {
			e.printStackTrace();
			return ZERO;
		} catch (VatRateException e) {
			e.printStackTrace();
			return ZERO;
		}
	}
	/**
	 * Works like grossOf, except that a zero or negative rate means no tax, so ZERO is returned;
	 * conversion errors also yield ZERO.
	 */
	public static INumber taxOf(INumber rate, INumber value)
	{          
		if ((rate.isNegative()) || (rate.isZero()))
			return ZERO;

		VatRate5 vrate = VatRateFactory.createRate();

		try {
			vrate.setRate(rate.divideStd(HUNDRED, 2));
			return vrate.getTax(value);
		} catch (ArithmeticException e) {
			e.printStackTrace();
			return ZERO;
		} catch (VatRateException e) {
			e.printStackTrace();
			return ZERO;
		}
	}

	public Integer getGroupId(){
		return groupId;
	}

	public void setGroupId(Integer groupId){
		this.groupId = groupId;
	}
	
	public CalendarDate getSaleDate(){
		return saleDate;
	}

	public void setSaleDate(CalendarDate saleDate){
		this.saleDate = saleDate;
	}
	
	public Integer getConnectedDocCount() {
		return connectedDocCount;
	}
	
	public boolean usesGrossPrices(){
		return useGrossPrices;
	}
	
	public String getFormulaComment(){
		return formulaComment;
	}
	/** The record the lines come from carries no price level, so this stays 0. */
	public int getPriceLevel(){
		return 0;
	}
	/** The record the lines come from carries no Opcja1, so this stays null. */
	public String getOption1(){
		return null;
	}
	public ArrayList getRelatedDocs(){
		return relatedDocs;
	}
	public NamedValue4 getConnectedDoc(){
		return connectedDoc;
	}
	/**
	 * DokId of the connected document (its name), as ReceiptTemplateLoader links it; null when none.
	 */
	public Integer getLinkedDocId(){
		// A name that is not a decimal integer makes Integer.valueOf throw NumberFormatException.
		return connectedDoc == null ? null : Integer.valueOf(connectedDoc.getName());
	}
}
