/*
 * Immutable view of one bill payment, exposed through ExtendedTransactionInfo and built either
 * from a PrepaidRecord with a DateRange2 or from a VoucherRecord. Both constructors copy record
 * fields, rebuild the four amounts through TNumbersFactory, and assemble the printed message from
 * the record's lines unless ignoreCUS is set. The getters map fields to interface names that
 * differ from their sources; for example, getTerminalId returns the card number or operator name.
 * getAction always reports ACCEPT_BILL and getErrorCode always reports 0.
 */
package unnamed;

import java.util.GregorianCalendar;

import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

class BillOperation implements ExtendedTransactionInfo {
	private final GregorianCalendar openedAt;
	private final GregorianCalendar closedAt;
	private final String code;
	private final String name;
	private final String title;
	private final String reference;
	private final String notice;
	private final int index;
	private final int count;
	private final INumber fullAmount;
	private final INumber amount;
	private final INumber commission;
	private final INumber feeAmount;
	private final String serviceName;
	private final int sequenceNo;

	private final Company shop;

	private final String noticeTemplate;
	private final boolean useDefaultNotice;

	private final String cashier;
	private final String agentInfo;

	BillOperation(DateRange2 dr, PrepaidRecord pr, int index, int count, String serviceName, int sequenceNo, String cashier, Company shop,
			String noticeTemplate_, boolean useDefaultNotice_, INumber amount,
			INumber feeAmount, INumber commission, INumber fullAmount_, boolean ignoreCUS) {

		// Clones the calendars so that later changes to the record's dates cannot alter this
		// operation.
		openedAt = (GregorianCalendar) pr.getDate().clone();
		closedAt = (GregorianCalendar) dr.getDate().clone();

		code = new String(pr.getCardNumber());
		name = new String(pr.getMerchantId());
		title = new String(pr.getOperatorName());
		reference = new String(pr.getReceiptNumber());

		// The dash-grouped value becomes agentInfo, which is returned by getSlipNumber.
		agentInfo = formatWithDashes(pr.getTerminalId());

		this.index = index;
		this.count = count;
		this.serviceName = new String(serviceName);
		this.sequenceNo = sequenceNo;
		this.shop = shop;

		noticeTemplate = noticeTemplate_;
		useDefaultNotice = useDefaultNotice_;

		this.cashier = new String(cashier);

		fullAmount = TNumbersFactory.createNumber(fullAmount_);
		this.amount = TNumbersFactory.createNumber(amount);
		this.commission = TNumbersFactory.createNumber(commission);
		this.feeAmount = TNumbersFactory.createNumber(feeAmount);

		// Joins the lines with a blank line after each, then trims the trailing newlines: lines
		// "A","B" give "A\n\nB\n\n" and then "A\n\nB". An empty line list leaves an empty notice.
		if (!ignoreCUS) {
			StringBuilder sb = new StringBuilder();

			for (String s : pr.getLines()) {
				sb.append(s);
				sb.append("\n\n");
			}

			while (sb.length() > 0 && sb.charAt(sb.length() - 1) == '\n')
				sb.deleteCharAt(sb.length() - 1);

			String billNotice = sb.toString();

			// wstawia znaki końca wiersza w miejsce znaczników $n
			billNotice = billNotice.replace("$n", "\n");

			notice = billNotice;
		} else {
			notice = "";
		}
	}

	BillOperation(VoucherRecord vr, String serviceName, int sequenceNo, String cashier, Company shop,
			String noticeTemplate_, boolean useDefaultNotice_, INumber amount,
			INumber feeAmount, INumber commission, INumber fullAmount_, boolean ignoreCUS) {

		// Expiry may be null; in that case getTimestamp returns null for this operation.
		openedAt = vr.getExpiry() == null ? null : (GregorianCalendar) vr.getExpiry().clone();
		closedAt = (GregorianCalendar) vr.getDate().clone();

		code = new String(vr.getOperatorName());
		name = new String(vr.getMerchantId());
		title = new String(vr.getReceiptPrefix());
		reference = new String(vr.getReceiptSuffix());

		agentInfo = formatWithDashes(vr.getCardNumber());

		// On this path, index and count come from the voucher's transaction id and transaction-set
		// id, and surface through getNumber and getItemCount.
		index = vr.getTransactionId();
		count = vr.getTransactionSetId();
		this.serviceName = new String(serviceName);
		this.sequenceNo = sequenceNo;
		this.shop = shop;

		noticeTemplate = noticeTemplate_;
		useDefaultNotice = useDefaultNotice_;

		this.cashier = new String(cashier);

		this.amount = TNumbersFactory.createNumber(amount);
		this.commission = TNumbersFactory.createNumber(commission);
		this.feeAmount = TNumbersFactory.createNumber(feeAmount);
		fullAmount = TNumbersFactory.createNumber(fullAmount_);

		if (!ignoreCUS) {
			StringBuilder sb = new StringBuilder();

			for (String s : vr.getLines()) {
				sb.append(s);
				sb.append("\n\n");
			}

			while (sb.length() > 0 && sb.charAt(sb.length() - 1) == '\n')
				sb.deleteCharAt(sb.length() - 1);

			String billNotice = sb.toString();

			// wstawia znaki końca wiersza w miejsce znaczników $n
			billNotice = billNotice.replace("$n", "\n");

			// Only the voucher path appends buildNotice, placed directly after the trimmed lines
			// with no separator.
			notice = billNotice + buildNotice(vr);
		} else
			notice = "";
	}

	/**
	 * With useDefaultNotice set, fills the configured template from shop, which needs
	 * noticeTemplate and shop to be non-null. Otherwise it joins and trims the voucher footer
	 * lines the same way as the main lines. Both results then have $n turned into newlines.
	 */
	private String buildNotice(VoucherRecord vr) {
		String notice = "";

		if (useDefaultNotice) {
			String s = noticeTemplate;

			// For example, "&$l$cText _shopName_" becomes "$l$cText " followed by the shop name;
			// other markers stay untouched.
			if (s.startsWith("&"))
				s = s.substring(1);

			s = s.replace("_shopName_", shop.getName());
			s = s.replace("_shopCity_", shop.getCity());

			notice = s;
		} else {
			StringBuilder sb = new StringBuilder();

			for (String s : vr.getFooter()) {
				sb.append(s);
				sb.append("\n\n");
			}

			while (sb.length() > 0 && sb.charAt(sb.length() - 1) == '\n')
				sb.deleteCharAt(sb.length() - 1);

			notice = sb.toString();
		}

		// wstawia znaki końca wiersza w miejsce znaczników $n
		notice = notice.replace("$n", "\n");

		return notice;
	}

	/**
	 * Puts a dash before every fourth character after the first: "123456789" becomes
	 * "1234-5678-9", and an empty string stays empty.
	 */
	private String formatWithDashes(String reference) {
		StringBuilder f = new StringBuilder();

		for (int i = 0; i < reference.length(); i++) {
			if (i != 0 && i % 4 == 0)
				f.append('-');
			f.append(reference.charAt(i));
		}

		return f.toString();
	}

	@Override
	public String getReceiptNumber() {
		return serviceName;
	}

	@Override
	public int getLineCount() {
		return sequenceNo;
	}

	@Override
	public GregorianCalendar getTimestamp() {
		return openedAt;
	}

	@Override
	public GregorianCalendar getDate() {
		return closedAt;
	}

	@Override
	public ErrorAction getAction() {
		return ErrorAction.ACCEPT_BILL;
	}

	@Override
	public String getDateText() {
		return "";
	}

	@Override
	public String getTerminalId() {
		return code;
	}

	@Override
	public String getOperator() {
		return name;
	}

	@Override
	public String getCashier() {
		return cashier;
	}

	@Override
	public int getNumber() {
		return index;
	}

	@Override
	public int getItemCount() {
		return count;
	}

	@Override
	public String getAuthCode() {
		return "";
	}

	@Override
	public INumber getTotal() {
		return fullAmount;
	}

	/**
	 * getFee returns the commission and getInterest returns the fee amount, not the other way
	 * round.
	 */
	@Override
	public INumber getFee() {
		return commission;
	}

	@Override
	public INumber getInterest() {
		return feeAmount;
	}

	@Override
	public INumber getAmount() {
		return amount;
	}

	@Override
	public String getSerial() {
		return reference;
	}

	@Override
	public String getMessage() {
		return notice;
	}

	@Override
	public String getSlipNumber() {
		return agentInfo;
	}

	@Override
	public String getCardType() {
		return title;
	}

	@Override
	public Company getCompany() {
		return shop;
	}

	@Override
	public int getErrorCode() {
		return 0;
	}
}
