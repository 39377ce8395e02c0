/*
 * Holds one bill payment for receipts and transaction info, with its amounts, texts, date and
 * status taken from the outgoing request or from the service's response. Built from a request, it
 * starts unsynced with no status, and load then copies the response and sets ACCEPT_BILL. Built
 * from a response, it is synced at once. The mark methods, the full-receipt switches and
 * setPaymentMethods decide what getMessage assembles. An attached PrepaidPayment receives the same
 * tender list and is refreshed through updatePrepaid.
 */
package unnamed;

import java.util.GregorianCalendar;
import java.util.List;

import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

class BillPayment implements ExtendedTransactionInfo, PaymentDetail {

	private final Company device;
	private final int slot;
	/**
	 * Stays 0 until setSequence is called, and getNumber reports it.
	 */
	private int sequence = 0;
	private final String terminalId;
	private final String shopCode;
	/**
	 * False for request-built payments until load copies a response, true from the response
	 * constructor on.
	 */
	private boolean synced = false;
	/**
	 * Chooses between the two layouts in getMessage; the default is the full layout.
	 */
	private boolean fullReceipt = true;
	private String label;
	/**
	 * Null for request-built payments until load or a mark method sets it, so getMessage then
	 * prints only the customer line.
	 */
	private ErrorAction status;
	private String customer = null;
	private String reference = null;
	private INumber amount;
	private INumber totalAmount;
	private INumber change;
	private GregorianCalendar date;
	private String description = "";
	private String shortDescription = "";
	private String printText = "";
	private String details = "";
	private String headerNote = "";
	private String issuer = "";
	private int vatRate;

	private String ticketContent = "";
	/**
	 * Set only by the request constructor; the response constructor leaves it null.
	 */
	List items;
	/**
	 * Raw type code that getBillType and getCardType map; load does not overwrite it.
	 */
	int billType;

	TenderType2[] paymentMethods;

	/**
	 * Null until setPrepaidPayment is called; setPaymentMethods and updatePrepaid act on it.
	 */
	PrepaidPayment prepaidPayment = null;

	/**
	 * Takes the terminal values and the peripheral name from the peripheral, and the customer only
	 * when a request is pending there. The date is set to now, and status, print text, issuer and
	 * header note stay unset until load runs.
	 */
	BillPayment(BillBird2Device peripheral, PaymentRequest request, List items, String description) {
		this.device = peripheral.peripheral;
		this.slot = peripheral.amount;
		this.terminalId = peripheral.posNumber;
		this.shopCode = peripheral.posTid;
		this.reference = peripheral.getName();
		if (peripheral.pendingRequest != null) {
			this.customer = peripheral.pendingRequest.getCustomerName();
		}
		this.label = description;
		// Each amount is divided by a hundred to two decimals, so an incoming 1250 becomes 12.50.
		this.amount = TNumbersFactory.createNumber(request.getAmount()).divideStd(TNumbersFactory.HUNDRED, 2);
		this.totalAmount = TNumbersFactory.createNumber(request.getTotalAmount()).divideStd(TNumbersFactory.HUNDRED, 2);
		this.change = TNumbersFactory.createNumber(request.getChange()).divideStd(TNumbersFactory.HUNDRED, 2);
		this.description = request.getDescription();
		this.shortDescription = request.getShortDescription();
		this.vatRate = request.getVatRate();
		this.details = request.getDetails();
		this.date = DateFactory.now().toCalendar();
		this.items = items;
		// The type code comes from the request's status field.
		this.billType = request.getStatus();
	}

	/**
	 * Fills everything load fills and also the type code, so the payment is synced and accepted
	 * without a separate load call.
	 */
	BillPayment(BillBird2Device peripheral, BillResponse response, String description) {
		this.device = peripheral.peripheral;
		this.slot = peripheral.amount;
		this.terminalId = peripheral.posNumber;
		this.shopCode = peripheral.posTid;
		this.reference = peripheral.getName();
		if (peripheral.pendingRequest != null) {
			this.customer = peripheral.pendingRequest.getCustomerName();
		}
		this.label = description;
		this.amount = TNumbersFactory.createNumber(response.getAmount()).divideStd(TNumbersFactory.HUNDRED, 2);
		this.totalAmount = TNumbersFactory.createNumber(response.getTotalAmount()).divideStd(TNumbersFactory.HUNDRED, 2);
		this.change = TNumbersFactory.createNumber(response.getChange()).divideStd(TNumbersFactory.HUNDRED, 2);
		this.description = response.getDescription();
		this.shortDescription = response.getShortDescription();
		this.printText = response.getPrintText();
		this.issuer = response.getIssuer();
		this.vatRate = response.getVatRate();
		this.details = response.getDetails();
		this.headerNote = response.getHeaderNote();
		try {
			// A missing date, or one not in this pattern, falls back to the current time instead
			// of failing the constructor.
			this.date = DateFactory.parseWithPattern("yyyy-MM-dd HH:mm:ss", response.getDate()).toCalendar();
		} catch (Exception ex) {
			this.date = DateFactory.now().toCalendar();
		}
		if (response.getParams() != null) {
			// Only the parameter named ticketContent is kept, and the last one wins if the name
			// repeats; the encoded carriage-return entity becomes a line break for printing.
			for (ParamValue2 val : (List<ParamValue2>) response.getParams()) {
				if (val.getName().equals("ticketContent")) {
					this.ticketContent = val.getValue().replaceAll("&#xd;", "\n");
				}
			}
		}
		this.status = ErrorAction.ACCEPT_BILL;
		this.synced = true;
		this.billType = response.getBillType();
	}

	/**
	 * Refreshes a request-built payment from the response by overwriting amounts, texts and date.
	 * Items, customer and type code stay as they were, and the status becomes ACCEPT_BILL even
	 * after a mark method.
	 */
	public void load(BillResponse response) {
		this.amount = TNumbersFactory.createNumber(response.getAmount()).divideStd(TNumbersFactory.HUNDRED, 2);
		this.totalAmount = TNumbersFactory.createNumber(response.getTotalAmount()).divideStd(TNumbersFactory.HUNDRED, 2);
		this.change = TNumbersFactory.createNumber(response.getChange()).divideStd(TNumbersFactory.HUNDRED, 2);
		this.description = response.getDescription();
		this.shortDescription = response.getShortDescription();
		this.printText = response.getPrintText();
		this.issuer = response.getIssuer();
		this.vatRate = response.getVatRate();
		this.details = response.getDetails();
		this.headerNote = response.getHeaderNote();
		try {
			this.date = DateFactory.parseWithPattern("yyyy-MM-dd HH:mm:ss", response.getDate()).toCalendar();
		} catch (Exception ex) {
			this.date = DateFactory.now().toCalendar();
		}
		if (response.getParams() != null) {
			for (ParamValue2 val : (List<ParamValue2>) response.getParams()) {
				if (val.getName().equals("ticketContent")) {
					this.ticketContent = val.getValue().replaceAll("&#xd;", "\n");
				}
			}
		}
		this.status = ErrorAction.ACCEPT_BILL;
		this.synced = true;
	}

	/**
	 * The list is forwarded to an already attached prepaid payment; one attached later does not
	 * receive it.
	 */
	public void setPaymentMethods(TenderType2[] tps) {
		this.paymentMethods = tps;
		if (this.prepaidPayment != null) {
			this.prepaidPayment.setPaymentMethods(tps);
		}
	}

	public void setPrepaidPayment(PrepaidPayment pp) {
		this.prepaidPayment = pp;
	}

	/**
	 * Needs setPrepaidPayment first, because with no prepaid payment attached this call throws a
	 * NullPointerException.
	 */
	public void updatePrepaid(BillResponse response) {
		this.prepaidPayment.load(response);
	}

	public PrepaidPayment getPrepaidPayment() {
		return prepaidPayment;
	}

	public List getItems() {
		return items;
	}

	public boolean isSynced() {
		return synced;
	}

	/**
	 * Returns this so that the switch can be chained with other calls.
	 */
	public BillPayment enableFullReceipt() {
		this.fullReceipt = true;
		return this;
	}

	public BillPayment disableFullReceipt() {
		this.fullReceipt = false;
		return this;
	}

	/**
	 * After this, getMessage prints only the customer line and no tender list.
	 */
	public BillPayment markCancelBill() {
		this.status = ErrorAction.CANCEL_BILL;
		return this;
	}

	/**
	 * After this, getMessage prints a fixed notice followed by the customer line.
	 */
	public BillPayment markCancelError() {
		this.status = ErrorAction.CANCEL_ERROR;
		return this;
	}

	@Override
	public String getId() {
		return this.label;
	}

	@Override
	public String getTitle() {
		return this.description;
	}

	@Override
	public INumber getTotal() {
		return this.totalAmount;
	}

	@Override
	public String getPayee() {
		return this.issuer;
	}

	public INumber getDiscount() {
		return TNumbersFactory.ZERO;
	}

	@Override
	public INumber getInterest() {
		// Reports the change amount through this method.
		return this.change;
	}

	public String getProductName() {
		return this.description;
	}

	@Override
	public String getCardType() {
		// PaySafeCard bills (3201) use the full description
		if (this.billType == 3201) {
			return this.description;
		}
		return this.shortDescription;
	}

	@Override
	public ErrorAction getAction() {
		return this.status;
	}

	@Override
	public String getSerial() {
		return this.shopCode;
	}

	@Override
	public String getDateText() {
		return "";
	}

	@Override
	public String getCashier() {
		return "";
	}

	@Override
	public String getTerminalId() {
		return this.terminalId;
	}

	@Override
	public int getLineCount() {
		// Reports the value copied from the peripheral's amount field.
		return this.slot;
	}

	@Override
	public int getNumber() {
		return this.sequence;
	}

	public void setSequence(int seq) {
		this.sequence = seq;
	}

	@Override
	public GregorianCalendar getDate() {
		return this.date;
	}

	@Override
	public int getErrorCode() {
		// Reports the VAT rate through this method.
		return this.vatRate;
	}

	@Override
	public String getAuthCode() {
		// Reports the print text that load or the response constructor copied; it is null before
		// that.
		return this.printText;
	}

	@Override
	public Company getCompany() {
		return this.device;
	}

	@Override
	public GregorianCalendar getTimestamp() {
		return null;
	}

	@Override
	public String getOperator() {
		return "";
	}

	@Override
	public String getSlipNumber() {
		return this.label;
	}

	public String getShortDescriptionText() {
		return this.shortDescription;
	}

	/**
	 * The text depends on status. Cancel error gives the notice plus the customer, and any other
	 * status that is not ACCEPT_BILL, including null, gives the customer line alone. When
	 * accepted, the full layout prints the customer and ticket content. The short layout adds the
	 * header note before them, a blank line after them and the details at the end. The tender line
	 * is added only for accepted payments.
	 */
	@Override
	public String getMessage() {
		if (this.status == ErrorAction.CANCEL_ERROR) {
			return "Anulacja nie przebieg\u0142a prawid\u0142owo, skontaktuj si\u0119 z Billbird pod nr telefonu 12 293 34 00\n\n" + "NA: " + this.customer;
		}
		if (this.status != ErrorAction.ACCEPT_BILL) {
			return "NA: " + this.customer;
		}
		String text = "";
		if (this.fullReceipt) {
			if (this.customer != null && this.customer.length() > 0) {
				text += "NA: " + this.customer + "\n";
			}
			if (this.ticketContent.length() > 0) {
				text += this.ticketContent;
			}
		} else {
			if (this.headerNote != null && this.headerNote.length() > 0) {
				text += "\n" + this.headerNote + "\n";
			}
			if (this.customer != null && this.customer.length() > 0) {
				text += "NA: " + this.customer + "\n";
			}
			if (this.ticketContent.length() > 0) {
				text += this.ticketContent;
			}
			// The blank separator is added only when something was printed above it, so an empty
			// text does not start with a newline.
			if (text.length() > 0) {
				text += "\n";
			}
			if (this.details != null && this.details.length() > 0) {
				text += this.details + "\n";
			}
		}
		if (this.paymentMethods != null && this.paymentMethods.length > 0) {
			text += "\nForma płatności: ";
			// For example, cash and then card give the tenders in that order, each followed by a
			// comma and a space.
			for (TenderType2 tpt : this.paymentMethods) {
				switch (tpt) {
					case sp_Card:
						text += "Karta płatnicza, ";
						break;
					case sp_Cash:
						text += "Gotówka, ";
						break;
					case sp_Check:
						text += "Czek, ";
						break;
					case sp_Coupon:
						text += "Bon, ";
						break;
					case sp_Credit:
						text += "Karta kredytowa, ";
						break;
					case sp_MoneyTransfer:
						text += "Przelew, ";
						break;
					case sp_Other:
						text += "Inna, ";
						break;
				}
			}
			// Removes the comma and space after the last tender.
			text = text.substring(0, text.length() - 2);
		}
		return text;
	}

	@Override
	public INumber getAmount() {
		return this.amount;
	}

	public INumber getTotalAmountValue() {
		return this.totalAmount;
	}

	@Override
	public INumber getFee() {
		return TNumbersFactory.ZERO;
	}

	public INumber getChangeValue() {
		return this.change;
	}

	@Override
	public int getItemCount() {
		return 0;
	}

	@Override
	public BillType getBillType() {
		// Any code not listed below returns UNKNOW. Codes 3102 and 0x0014 (20) both map to BILL.
		BillType bt = BillType.UNKNOW;
		switch (this.billType) {
			case 3102:
			case 0x0014:
				bt = BillType.BILL;
				break;
			case 1583:
				bt = BillType.BANK_ACCOUNT_NUMBER;
				break;
			case 680:
				bt = BillType.ENERGY;
				break;
			case 3201:
				bt = BillType.PAYSAFECARD;
				break;
		}
		return bt;
	}

	/**
	 * Returns the peripheral name captured at construction.
	 */
	@Override
	public String getReceiptNumber() {
		return this.reference;
	}
}
