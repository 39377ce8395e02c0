package unnamed;

import java.util.List;

import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

/**
 * One ePay voucher of a session: the reply to its sale and, after the session is accepted, the
 * reply to its activation, with the receipt lines the service sent for printing.
 */
public class ReceiptSet implements PaymentDetail, PrepaidDetail {
	
	//============================================
	
	private final ServicePaymentType type;
	private final String deviceName;
	private String title = "";
	private String barCode = "";
	private TEPayResponse sale;
	private TEPayResponse activation;
	
	//============================================
	
	ReceiptSet(ServicePaymentType type, String deviceName) {
		this.type = type;
		this.deviceName = deviceName;
	}

	//============================================
	
	void setTitle(String title) {
		this.title = title;
	}

	void setBarCode(String barCode) {
		this.barCode = barCode;
	}

	/**
	 * The first reply is the sale's; the one set after it is the activation's.
	 */
	void setResponse(TEPayResponse response) {
		if (sale == null)
			sale = response;
		else
			activation = response;
	}

	boolean isActivated() {
		return activation != null;
	}

	int getTransactionId() {
		return sale.getTxId();
	}

	//============================================
	
	/**
	 * The receipt comes with the latest reply; a set without receipt lines is not printed.
	 */
	boolean isPrintable() {
		TEPayResponse last = lastResponse();
		return last != null && (!last.getCustomerReceiptLines().isEmpty() || !last.getMerchantReceiptLines().isEmpty());
	}

	/**
	 * The original is the customer's copy, torn off first.
	 */
	String[] getOriginalLines() {
		return toLines(lastResponse().getCustomerReceiptLines());
	}

	String getOriginalFooter() {
		return lastResponse().getCustomerLine();
	}

	String[] getCopyLines() {
		return toLines(lastResponse().getMerchantReceiptLines());
	}

	String getCopyFooter() {
		return lastResponse().getMerchantLine();
	}

	private TEPayResponse lastResponse() {
		return (activation != null) ? activation : sale;
	}

	private static String[] toLines(List lines) {
		return (String[]) lines.toArray(new String[lines.size()]);
	}

	//============================================
	
	/**
	 * The voucher is found by its sale's transaction id.
	 */
	@Override
	public String getId() {
		return String.valueOf(sale.getTxId());
	}

	@Override
	public INumber getAmount() {
		return sale.getAmount();
	}

	@Override
	public String getTerminalId() {
		return deviceName;
	}

	@Override
	public String getDescription() {
		return title;
	}

	@Override
	public String getTitle() {
		return title;
	}

	@Override
	public String getPayee() {
		return barCode;
	}

	/**
	 * ePay adds no fee, so the total is the voucher amount.
	 */
	@Override
	public INumber getFee() {
		return TNumbersFactory.ZERO;
	}

	@Override
	public INumber getTotal() {
		return getAmount();
	}

	@Override
	public BillType getBillType() {
		return (type == ServicePaymentType.sp_Bill) ? BillType.BILL : BillType.UNKNOW;
	}
}
