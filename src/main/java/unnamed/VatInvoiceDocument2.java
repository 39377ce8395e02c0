/*
 * Adapts a delivery document and its lines to InvoicePrintData for printing a VAT invoice. The
 * constructor sorts the active lines into ordinary rows and package rows, sums the package gross
 * values and builds a group description; the getters then read totals, dates, payments and parties
 * from the document or from these lists. Seller, buyer and recipient are built as new adapter
 * objects on each call, each given this object as owner, and the recipient may be null.
 */
package unnamed;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

public class VatInvoiceDocument2  implements InvoicePrintData {

	private DeliveryDocumentData invoice;
	private Company header;
	private String seriesName;
	/**
	 * Ordinary invoice rows as LotRowAdapter objects; getRows returns this list and getDiscount
	 * sums over it.
	 */
	private List items = new ArrayList();
	/**
	 * Package rows as LotSummaryAdapter objects, returned by getIssuedContainers.
	 */
	private List lineItems = new ArrayList();
	private List footerItems = new ArrayList();
	/**
	 * productTotal and packageTotal both accumulate the gross value of package lines only.
	 */
	private INumber productTotal = TNumbersFactory.ZERO;
	private INumber vatTotal = TNumbersFactory.ZERO;
	private INumber packageTotal = TNumbersFactory.ZERO;
	private boolean splitPayment;
	/**
	 * Either the price list name or the joined group names, returned by getGtuGroups.
	 */
	private String description = "";
	private CustomerInfo2 paymentInfo = null;
	private CustomerInfo2 paymentSummary = null;

	
	public VatInvoiceDocument2(DeliveryDocumentData invoice, ArrayList lines, CustomerInfo2 paymentSummary, CustomerInfo2 paymentInfo,
			Company header, String seriesName, boolean splitPayment) {
		this.paymentSummary = paymentSummary;
		this.paymentInfo = paymentInfo;
		this.invoice = invoice;
		this.header = header;
		this.seriesName = seriesName;
		this.splitPayment = splitPayment;
		for (int i = 0; i < lines.size(); i++) {
			// Any exception while handling a line is swallowed, so that line is left out of both
			// lists and both totals.
			try {
				LineItem2 lineItem = (LineItem2) lines.get(i);
				// Inactive lines are skipped; the remaining lines are still added.
				if (!lineItem.isActive()) {
					continue;
				}
				// Lines whose product tax info is PACKAGE go to the package list and add their
				// gross value to both totals; every other active line becomes an ordinary row.
				if (lineItem.getProduct().getTaxInfo() == ItemType.PACKAGE) {
					productTotal = productTotal.add(lineItem.getGrossValue());
					packageTotal = packageTotal.add(lineItem.getGrossValue());
					lineItems.add(new LotSummaryAdapter(this, lineItem));

				} else {
					items.add(new LotRowAdapter(this, lineItem));
				}
			} catch (Exception e) {
			}
		}
		
		// A non-empty price list name wins. Otherwise the distinct non-blank group names of all
		// given lines, inactive ones included, are joined with commas; two lines in group A and
		// one in B give A,B or B,A, as HashSet order is not fixed.
		if ((invoice.getPriceListName() !=null) && (invoice.getPriceListName().length()>0)){
			description = invoice.getPriceListName();
		}
		else{
			HashSet names = new HashSet();
			for (int i=0; i<lines.size(); i++){
				if ((((LineItem2)lines.get(i)).getProduct().getGroupName() != null) && (!((LineItem2)lines.get(i)).getProduct().getGroupName().trim().equals(""))) {
					names.add(((LineItem2)lines.get(i)).getProduct().getGroupName());
				}
			}
			Iterator it = names.iterator();
			while (it.hasNext()) {
				if (description.length() > 0)
					description+=",";
				description += (String) it.next();
			}
		}
	}
	
	@Override
	public String getSubtitle() {
		// The caption is returned only when the document status equals the code of the
		// split-payment invoice type.
		if (invoice.getStatus()==InvoiceType.tdFakturaVatSplitPayment.getCode())
			return "Mechanizm podzielonej p\u0142atno\u015bci";
		else
			return "";
	}

	@Override
	public String getTitle() {
		return "FAKTURA VAT";
	}

	@Override
	public Value2 getIdentifier() {
		return invoice.getItemId();
	}

	@Override
	public String getNumber() {
		return invoice.getCaption();
	}

	@Override
	public CalendarDate getIssueDate() {
		// Issue date and sale date are the same value read from the document.
		return invoice.getSellerAddress();
	}

	@Override
	public CalendarDate getSaleDate() {
		return invoice.getSellerAddress();
	}

	@Override
	public String getReceiptNumbers() {
		return "";
	}

	@Override
	public boolean isDuplicate() {
		return splitPayment;
	}

	@Override
	public String getIssuePlace() {
		return seriesName;
	}

	@Override
	public String getIssuerName() {
		return invoice.getItemName();
	}

	@Override
	public INumber getPaidAmount() {
		INumber topUp = TNumbersFactory.ZERO;
		boolean counted = false;
		// Change is subtracted once when there is at least one cash, card or credit entry. For
		// example, with two such entries paying 50 and 60 and change 10, the result is 100.
		for (int index = 0; index < invoice.getExtraInfo().getPayments().length; index++) {
			SaleItemGroup entry = invoice.getExtraInfo().getPayments()[index];
			switch (entry.getPaymentType().getMethod()) {
			case CASH:
			case CARD:
			case CREDIT:
				topUp = topUp.add(entry.getAmount());
				counted = true;
				break;
			default:
				break;
			}
		}
		// With no cash, card or credit entry the result stays zero and the change is not taken
		// off.
		if (counted)
			topUp = topUp.subtract(invoice.getExtraInfo().getChange());
		return topUp;
	}

	@Override
	public INumber getAmountToPay() {
		return invoice.getItemsNetTotal();
	}

	@Override
	public SaleTotals[] getDocumentReferences() {
		SaleTotals[] result = new SaleTotals[1];
		result[0] = invoice.getExtraInfo();
		return result;
	}

	@Override
	public PaymentTermType getPaymentTerm() {
		// Only the first payment decides: cash or card gives DAY, any other method gives TERM, and
		// no payments gives DAY.
		PaymentTermType result = PaymentTermType.DAY;
		if (invoice.getExtraInfo().getPayments().length>0){
			PaymentFormType paymentType = invoice.getExtraInfo().getPayments()[0].getPaymentType().getMethod();
			return paymentType == PaymentFormType.CASH || paymentType == PaymentFormType.CARD ? PaymentTermType.DAY : PaymentTermType.TERM;
		}
		return result;
	}

	@Override
	public CalendarDate getPaymentDate() {
		CalendarDate result = null;
		if (invoice.getExtraInfo().getPayments().length>0){
			PaymentFormType paymentType = invoice.getExtraInfo().getPayments()[0].getPaymentType().getMethod();
			// The date is copied, so addDays leaves the document's own date unchanged. Only a
			// money-transfer first payment moves it forward by getKindCode days, for example 14
			// days after that date; no payments gives null.
			result = DateFactory.copyOf(invoice.getSellerAddress());
			if (paymentType== PaymentFormType.MONEY_TRANSFER){
				result.addDays(invoice.getKindCode());
			}
		}
		return result;
	}

	@Override
	public String getPaymentsDescription() {
		String result = "";
		// Each payment is written as name, a space and a two-decimal amount, joined by "; " with
		// none after the last, for example A 50.00; B 60.00.
		for (int index=0;index<invoice.getExtraInfo().getPayments().length; index++){
			SaleItemGroup payment = invoice.getExtraInfo().getPayments()[index];
			result += payment.getPaymentType().getName();
			result += " " + payment.getAmount().toStringFormatted("0.00");
			if (index != invoice.getExtraInfo().getPayments().length-1)
				result +="; ";
		}
		return result;
	}

	@Override
	public ProductDataView getSeller() {
		return new ProductDataAdapter(this, header);
	}

	@Override
	public ReceiptData6 getBuyer() {
		// The buyer view pairs the payment summary with the document's price list reference, the
		// same CarInfo that the recipient gets.
		CarInfo vatInfo = invoice.getPriceListRef();
		return new DocumentItemView(this, paymentSummary, vatInfo);
	}

	@Override
	public ReceiptSnapshot getRecipient() {
		// There is no recipient when the payment and customer account ids compare equal, or when
		// reading or comparing them throws, for example because an account is null.
		try {
			if (invoice.getPaymentAccount().getId().compareTo(invoice.getCustomerAccount().getId()) == 0)
				return null;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
		return new InvoiceSummaryAdapter(this, paymentInfo, invoice.getPriceListRef());
	}

	@Override
	public List getRows() {
		return items;
	}

	@Override
	public List getIssuedContainers() {
		return lineItems;
	}

	@Override
	public INumber getIssuedContainersValue() {
		return productTotal;
	}

	@Override
	public List getReturnedContainers() {
		return footerItems;
	}

	@Override
	public INumber getReturnedContainersValue() {
		return vatTotal;
	}

	@Override
	public VatRateAmounts[] getVatRates() {
		// One slot per A totals entry; an entry that throws VatRateException leaves its slot null.
		VatRateAmounts[] result = new VatRateAmounts[invoice.getTotalsA().getCount()];
		for (int i=0;i<invoice.getTotalsA().getCount(); i++){
			try {
				result[i] = invoice.getTotalsA().getEntry(i);
			} catch (VatRateException e) {
				e.printStackTrace();
			}	
		}
		return result;
	}

	@Override
	public INumber getGrossTotal() {
		// getGrossTotal, getVatTotal and getNetTotal each sum one amount over the A totals; an
		// exception stops the loop and the sum reached so far is returned.
		INumber result = TNumbersFactory.ZERO;
		try{
			for(int i=0; i<invoice.getTotalsA().getCount(); i++){
				result = result.add(invoice.getTotalsA().getEntry(i).getGrossAmount());
			}
		}
		catch (Exception e){
			e.printStackTrace();
		}		
		return result;
	}

	@Override
	public INumber getVatTotal() {
		INumber result = TNumbersFactory.ZERO;
		try{
			for(int i=0; i<invoice.getTotalsA().getCount(); i++){
				result = result.add(invoice.getTotalsA().getEntry(i).getTaxAmount());
			}
		}
		catch (Exception e){
			e.printStackTrace();
		}
		return result;
	}

	@Override
	public INumber getNetTotal() {
		INumber result = TNumbersFactory.ZERO;
		try{
			for(int i=0; i<invoice.getTotalsA().getCount(); i++){
				result = result.add(invoice.getTotalsA().getEntry(i).getNetAmount());
			}
		}
		catch (Exception e){
			e.printStackTrace();
		}
		return result;
	}

	@Override
	public String getComment() {
		return invoice.getTitle();
	}

	@Override
	public INumber getContainersBalance() {
		return packageTotal;
	}

	@Override
	public INumber getPaid() {
		return TNumbersFactory.ZERO;
	}

	@Override
	public INumber getAmountDue() {
		return invoice.getItemsNetTotal();
	}

	@Override
	public INumber getAmountDueWithContainers() {
		// Net total of the items plus the package gross total held in packageTotal.
		return invoice.getItemsNetTotal().add(getContainersBalance());
	}

	@Override
	public INumber getAdvancePayment() {
		return invoice.getSplitTotal();	
	}

	@Override
	public INumber getRounding() {
		return invoice.getSplitPaid();
	}

	@Override
	public String getAdditionalText() {
		return "";
	}

	@Override
	public String getBuyerStreet() {
		// These three buyer fields read the code, name and meter info of the document's price list
		// reference.
		return invoice.getPriceListRef().getCode();
	}

	@Override
	public String getBuyerHouseNumber() {
		return invoice.getPriceListRef().getName();
	}

	@Override
	public String getBuyerPostCode() {
		return invoice.getPriceListRef().getMeterInfo();
	}

	@Override
	public boolean isGrossPrices() {
		return invoice.isDiscountEnabled();
	}

	@Override
	public String getReceiptReferences() {
		return "";
	}

	@Override
	public String getGtuGroups() {
		return description;
	}

	@Override
	public INumber getDiscount() {
		INumber result = TNumbersFactory.ZERO;
		// Sums the discount of the ordinary rows only, casting each to InvoiceLine; package rows
		// are not included.
		for (int i = 0; i < items.size(); i++) {
			result = result.add(((InvoiceLine) items.get(i)).getDiscount());
		}
		return result;
	}

	@Override
	public String getFooterText() {
		return "";
	}

}
