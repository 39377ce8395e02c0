/*
 * Holds one prepaid or voucher sale for printing. The constructor builds it from the request with
 * ACCEPT_PREPAID status, and load then copies the response and reads its named parameters into
 * serial, code, expiry, result codes, transaction status and id. A non-empty voucher code switches
 * the status to ACCEPT_TELEKOD. The fullReceipt flag decides whether getTelecode masks the code
 * and how much getNote prints. BillPayment forwards its tender list here, so both notes list the
 * same payment methods.
 */
package unnamed;

import java.awt.Image;
import java.util.GregorianCalendar;
import java.util.List;

import javax.swing.ImageIcon;

import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

class PrepaidPayment implements TelekodPrintout, PrepaidDetail {

	private final Company device;
	private final int slot;
	private final String terminalId;
	private final String shopCode;
	private boolean synced = false;
	private boolean fullReceipt = true;
	/**
	 * The product code given to the constructor; getId and getPositionName both return it.
	 */
	private String reference = "";
	private TelekodPaymentAction status;
	private String customer = null;
	private String receiptRef = null;
	private INumber amount;
	private GregorianCalendar date;
	/**
	 * Null until load finds a readable VED parameter.
	 */
	private GregorianCalendar expiry;
	private String serialNumber = "";
	private String voucherCode = "";
	private String description = "";
	private String fiscalCode = "";
	private String extraText = "";
	private String printText = "";
	private String bankName = "";
	/**
	 * These result fields stay empty unless load finds their parameters, and getNote skips the
	 * empty ones.
	 */
	private String response1 = "";
	private String response2 = "";
	private String transactionStatus = "";
	private String voucherId = "";
	private int vat;

	List items;
	TenderType2[] paymentMethods;

	/**
	 * Unlike BillPayment, the customer and reference are passed in directly rather than read from
	 * the peripheral. The payment starts unsynced with ACCEPT_PREPAID.
	 */
	PrepaidPayment(BillBird2Device peripheral, PaymentRequest request, List items, String reference, String customer) {
		this.device = peripheral.peripheral;
		this.slot = peripheral.amount;
		this.terminalId = peripheral.posNumber;
		this.shopCode = peripheral.posTid;
		this.receiptRef = peripheral.getName();
		this.customer = customer;
		this.reference = reference;
		// The amount is divided by a hundred to two decimals, so 500 becomes 5.00.
		this.amount = TNumbersFactory.createNumber(request.getAmount()).divideStd(TNumbersFactory.HUNDRED, 2);
		this.description = request.getDescription();
		this.vat = request.getVatRate();
		this.extraText = request.getDetails();
		this.date = DateFactory.now().toCalendar();
		this.status = TelekodPaymentAction.ACCEPT_PREPAID;
		this.items = items;
	}

	/**
	 * Response fields are stored under different names. Print text goes to fiscalCode, issuer to
	 * bankName and header note to printText. The date falls back to now when it cannot be parsed.
	 */
	public void load(BillResponse response) {
		this.amount = TNumbersFactory.createNumber(response.getAmount()).divideStd(TNumbersFactory.HUNDRED, 2);
		this.description = response.getDescription();
		this.fiscalCode = response.getPrintText();
		this.bankName = response.getIssuer();
		this.vat = response.getVatRate();
		this.extraText = response.getDetails();
		this.printText = response.getHeaderNote();
		try {
			this.date = DateFactory.parseWithPattern("yyyy-MM-dd HH:mm:ss", response.getDate()).toCalendar();
		} catch (Exception ex) {
			this.date = DateFactory.now().toCalendar();
		}
		if (response.getParams() != null) {
			// Each known parameter name fills its field and unknown names are ignored. If a name
			// repeats, the last value wins.
			for (ParamValue2 val : (List<ParamValue2>) response.getParams()) {
				if (val.getName().equals("VSN")) {
					this.serialNumber = val.getValue();
				} else if (val.getName().equals("VDCODE")) {
					this.voucherCode = val.getValue();
				} else if (val.getName().equals("VED")) {
					try {
						// The expiry uses a compact year-month-day form, and a bad value leaves
						// expiry null instead of aborting load.
						this.expiry = DateFactory.parseWithPattern("yyyyMMdd", val.getValue()).toCalendar();
					} catch (Exception ex) {
						this.expiry = null;
					}
				} else if (val.getName().equals("S1RC")) {
					this.response1 = val.getValue();
				} else if (val.getName().equals("S2RC")) {
					this.response2 = val.getValue();
				} else if (val.getName().equals("TRST")) {
					this.transactionStatus = val.getValue();
				} else if (val.getName().equals("ID")) {
					this.voucherId = val.getValue();
				}
			}
		}
		// The status is decided again on each load, so a response without a voucher code returns
		// it to ACCEPT_PREPAID.
		if (this.voucherCode != null && this.voucherCode.length() > 0) {
			this.status = TelekodPaymentAction.ACCEPT_TELEKOD;
		} else {
			this.status = TelekodPaymentAction.ACCEPT_PREPAID;
		}
		this.synced = true;
	}

	/**
	 * Only stores the list; BillPayment.setPaymentMethods calls this to keep both notes the same.
	 */
	public void setPaymentMethods(TenderType2[] tps) {
		this.paymentMethods = tps;
	}

	public List getItems() {
		return items;
	}

	public boolean isSynced() {
		return synced;
	}

	/**
	 * Declares ProcessException although the body throws nothing, so callers still have to handle
	 * it.
	 */
	public PrepaidPayment enableFullReceipt() throws ProcessException {
		this.fullReceipt = true;
		return this;
	}

	public PrepaidPayment disableFullReceipt() throws ProcessException {
		this.fullReceipt = false;
		return this;
	}

	@Override
	public String getId() {
		return this.reference;
	}

	@Override
	public String getDescription() {
		return this.description;
	}

	/**
	 * The product is named by its description; activation errors quote it.
	 */
	@Override
	public String getProductName() {
		return this.description;
	}

	/**
	 * The position is the product code the prepaid was requested for.
	 */
	@Override
	public String getPositionName() {
		return this.reference;
	}

	@Override
	public INumber getAmount() {
		return this.amount;
	}

	@Override
	public TelekodPaymentAction getAcceptMode() {
		return this.status;
	}

	@Override
	public String getStatusText() {
		// Reports the shop code from the peripheral through this method.
		return this.shopCode;
	}

	@Override
	public String getTitle() {
		return "";
	}

	@Override
	public String getSubtitle() {
		return "";
	}

	@Override
	public String getFooter() {
		return "";
	}

	@Override
	public String getTerminalId() {
		return this.terminalId;
	}

	@Override
	public int getResultCode() {
		// Reports the value copied from the peripheral's amount field.
		return this.slot;
	}

	@Override
	public GregorianCalendar getIssueDate() {
		return this.date;
	}

	@Override
	public GregorianCalendar getPaymentDate() {
		// Returns the expiry parsed from the VED parameter, or null when it was absent or
		// unreadable.
		return this.expiry;
	}

	@Override
	public String getTelecode() {
		// the code is masked on the full receipt, the copy kept at the till
		if (this.fullReceipt) {
			return StringUtils.mask("", this.voucherCode.length(), this.voucherCode.length(), '?');
		}
		return this.voucherCode;
	}

	@Override
	public String getHeading() {
		return "";
	}

	public String getVat() {
		// The VAT rate as a decimal string, for example 23 becomes "23".
		return Integer.toString(this.vat);
	}

	@Override
	public String getMaskedCode() {
		// Returns the serial number from the VSN parameter.
		return this.serialNumber;
	}

	@Override
	public String getSessionCode() {
		return "";
	}

	/**
	 * The full layout prints only the customer line. The short layout adds the header note, with
	 * no newline appended, then one labelled line for each non-empty result code, transaction
	 * status and id, then the details. Both layouts end with the tender list.
	 */
	@Override
	public String getNote() {
		String text = "";
		if (this.fullReceipt) {
			if (this.customer != null && this.customer.length() > 0) {
				text += "NA: " + this.customer + "\n";
			}
		} else {
			if (this.customer != null && this.customer.length() > 0) {
				text += "NA: " + this.customer + "\n";
			}
			if (this.printText != null && this.printText.length() > 0) {
				text += this.printText;
			}
			if (this.response1.length() > 0) {
				text += "S1RC: " + this.response1 + "\n";
			}
			if (this.response2.length() > 0) {
				text += "S2RC: " + this.response2 + "\n";
			}
			if (this.transactionStatus.length() > 0) {
				text += "TRST: " + this.transactionStatus + "\n";
			}
			if (this.voucherId.length() > 0) {
				text += "ID: " + this.voucherId + "\n";
			}
			if (this.extraText != null && this.extraText.length() > 0) {
				text += this.extraText + "\n";
			}
		}
		if (this.paymentMethods != null && this.paymentMethods.length > 0) {
			text += "\nForma płatności: ";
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
	public String getDeviceId() {
		// Returns the print text that load copied from the response.
		return this.fiscalCode;
	}

	@Override
	public Company getProductType() {
		return this.device;
	}

	@Override
	public Image getLogo() {
		try {
			// The bundled image is loaded from the classpath, and any failure, such as a missing
			// resource, gives null instead of an exception.
			return new ImageIcon(BillBird2Device.class.getResource("/pl/com/galnolix/prepaid/devices/billbird2/billbird.png")).getImage();
		} catch (Throwable t) {
			return null;
		}
	}

	@Override
	public String getRequestId() {
		return this.receiptRef;
	}

}
