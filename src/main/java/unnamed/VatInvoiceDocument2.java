package unnamed;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

/**
 * Invoice print model. Items are split into product rows and package rows when the object is
 * built.
 */
public class VatInvoiceDocument2  implements InvoicePrintData {

	private DeliveryDocumentData invoice;
	private Company header;
	private String seriesName;
	private List items = new ArrayList();
	private List lineItems = new ArrayList();
	private List footerItems = new ArrayList();
	private INumber productTotal = TNumbersFactory.ZERO;
	private INumber vatTotal = TNumbersFactory.ZERO;
	private INumber packageTotal = TNumbersFactory.ZERO;
	private boolean splitPayment;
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
			try {
				LineItem2 lineItem = (LineItem2) lines.get(i);
				// On the first inactive line the whole constructor returns, so no later lines are
				// added and the description stays "".
				if (!lineItem.isActive()) {
					return;
				}
				if (lineItem.getProduct().getType() == ProductType.PACKAGE) {
					productTotal = productTotal.add(lineItem.getGrossValue());
					packageTotal = packageTotal.add(lineItem.getGrossValue());
					lineItems.add(new LotSummaryAdapter(this, lineItem));

				} else {
					items.add(new LotRowAdapter(this, lineItem));
				}
			} catch (Exception e) {
			}
		}
		
		// The price-list name is used as the description when it is non-empty. Otherwise distinct
		// non-blank category names are joined with commas, in HashSet iteration order.
		if ((invoice.getPriceListName() !=null) && (invoice.getPriceListName().length()>0)){
			description = invoice.getPriceListName();
		}
		else{
			HashSet names = new HashSet();
			for (int i=0; i<lines.size(); i++){
				if ((((LineItem2)lines.get(i)).getCategoryName() != null) && (!((LineItem2)lines.get(i)).getCategoryName().trim().equals(""))) {
					names.add(((LineItem2)lines.get(i)).getCategoryName());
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
	public String getSplitPaymentNote() {
		if (invoice.getStatus()==VatFlag.tdFakturaVatSplitPayment.getCode())
			return "Mechanizm podzielonej p\u0142atno\u015bci";
		else
			return "";
	}

	@Override
	public String getDocumentTitle() {
		return "FAKTURA VAT";
	}

	@Override
	public Value2 getSeller() {
		return invoice.getItemId();
	}

	@Override
	public String getNumber() {
		return invoice.getCaption();
	}

	@Override
	public CalendarDate getIssueDate() {
		return invoice.getSellerAddress();
	}

	@Override
	public CalendarDate getSaleDate() {
		return invoice.getSellerAddress();
	}

	@Override
	public String getEmpty() {
		return "";
	}

	@Override
	public boolean isSplitPayment() {
		return splitPayment;
	}

	@Override
	public String getSeriesName() {
		return seriesName;
	}

	@Override
	public String getPlaceOfIssue() {
		return invoice.getItemName();
	}

	@Override
	public INumber getBalance() {
		INumber topUp = TNumbersFactory.ZERO;
		// Change is subtracted once for each cash, card or credit entry. For example, with two
		// such entries paying 50 and 60 and change 10, the result is 90.
		for (int index = 0; index < invoice.getExtraInfo().getEntries().length; index++) {
			PaymentEntry entry = invoice.getExtraInfo().getEntries()[index];
			switch (entry.getMethod().getType()) {
			case CASH:
			case CARD:
			case CREDIT:
				topUp = (topUp.add(entry.getAmount())).subtract(invoice.getExtraInfo().getChange());
				break;
			default:
				break;
			}
		}
		return topUp;
	}

	@Override
	public INumber getTotalDue() {
		return invoice.getItemsNetTotal();
	}

	@Override
	public Operator[] getPaymentLines() {
		Operator[] result = new Operator[1];
		result[0] = invoice.getExtraInfo();
		return result;
	}

	@Override
	public PaymentTermType getPaymentTerm() {
		PaymentTermType result = PaymentTermType.DAY;
		if (invoice.getExtraInfo().getEntries().length>0){
			PaymentType paymentType = invoice.getExtraInfo().getEntries()[0].getMethod().getType();
			// Only the first payment entry decides the term: cash or card means DAY, anything else
			// means TERM. With no entries the result is DAY.
			return paymentType == PaymentType.CASH || paymentType == PaymentType.CARD ? PaymentTermType.DAY : PaymentTermType.TERM;
		}
		return result;
	}

	@Override
	public CalendarDate getPaymentDeadline() {
		// Returns null when there are no payment entries. Otherwise it returns a copy of the
		// seller-address date.
		CalendarDate result = null;
		if (invoice.getExtraInfo().getEntries().length>0){
			PaymentType paymentType = invoice.getExtraInfo().getEntries()[0].getMethod().getType();
			result = DateFactory.copyOf(invoice.getSellerAddress());
			if (paymentType== PaymentType.MONEY_TRANSFER){
				result.format2(invoice.getKindCode());
			}
		}
		return result;
	}

	@Override
	public String getPaymentDescription() {
		String result = "";
		for (int index=0;index<invoice.getExtraInfo().getEntries().length; index++){
			PaymentEntry payment = invoice.getExtraInfo().getEntries()[index];
			result += payment.getMethod().getName();
			result += " " + payment.getAmount().toStringFormatted("0.00");
			if (index != invoice.getExtraInfo().getEntries().length-1)
				result +="; ";
		}
		return result;
	}

	@Override
	public ProductDataView getHeaderBlock() {
		return new ProductDataAdapter(this, header);
	}

	@Override
	public ReceiptData6 getFooterBlock() {
		CarInfo vatInfo = invoice.getPriceListRef();
		return new DocumentItemView(this, paymentSummary, vatInfo);
	}

	@Override
	public ReceiptSnapshot getSummaryBlock() {
		try {
			// Returns null when the payment and customer accounts have equal ids, or when the
			// comparison throws.
			if (invoice.getPaymentAccount().getId().compareTo(invoice.getCustomerAccount().getId()) == 0)
				return null;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
		return new InvoiceSummaryAdapter(this, paymentInfo, invoice.getPriceListRef());
	}

	@Override
	public List getProductItems() {
		return items;
	}

	@Override
	public List getPackageItems() {
		return lineItems;
	}

	@Override
	public INumber getPackageTotal() {
		return productTotal;
	}

	@Override
	public List getExtraItems() {
		return footerItems;
	}

	@Override
	public INumber getExtraTotal() {
		return vatTotal;
	}

	@Override
	public VatSummary[] getTaxLines() {
		// A slot whose entry throws stays null in the returned array.
		VatSummary[] result = new VatSummary[invoice.getTotalsA().getCount()];
		for (int i=0;i<invoice.getTotalsA().getCount(); i++){
			try {
				result[i] = invoice.getTotalsA().getEntry(i);
			} catch (CalcException e) {
				e.printStackTrace();
			}	
		}
		return result;
	}

	@Override
	public INumber getNetSum() {
		// Sums the gross amount of each entry, while getGrossSum sums the net amount.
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
	public INumber getTaxSum() {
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
	public INumber getGrossSum() {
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
	public String getRemarks() {
		return invoice.getTitle();
	}

	@Override
	public INumber getAdvance() {
		return packageTotal;
	}

	@Override
	public INumber getZeroAmount() {
		return TNumbersFactory.ZERO;
	}

	@Override
	public INumber getTotal() {
		return invoice.getItemsNetTotal();
	}

	@Override
	public INumber getTotalWithAdvance() {
		return invoice.getItemsNetTotal().add(getAdvance());
	}

	@Override
	public INumber getPaidAmount() {
		return invoice.getSplitTotal();	
	}

	@Override
	public INumber getChangeAmount() {
		return invoice.getSplitPaid();
	}

	@Override
	public String getCustomerNote() {
		return "";
	}

	@Override
	public String getBankName() {
		return invoice.getPriceListRef().getCode();
	}

	@Override
	public String getBankAccount() {
		return invoice.getPriceListRef().getName();
	}

	@Override
	public String getBankSwift() {
		return invoice.getPriceListRef().getMeterInfo();
	}

	@Override
	public boolean isReverseCharge() {
		return invoice.isDiscountEnabled();
	}

	@Override
	public String getCategories() {
		return description;
	}

	@Override
	public String getFooterNote() {
		return "";
	}

}
