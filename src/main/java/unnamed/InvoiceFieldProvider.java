/*
 * Fills a bill-payment confirmation template from one extended transaction. The constructor turns
 * the transaction message into fixed 32-column marketing rows. getValue then maps scalar keys to
 * labels picked by the transaction's action, to amounts formatted with the currency suffix, and to
 * shop and terminal details. getRowCount hides amount sections whose value is zero. Unknown keys
 * return "@key" or "$key".
 */
package unnamed;

import java.awt.Image;

final class InvoiceFieldProvider implements DataSource6 {
	private final ExtendedTransactionInfo source;
	private final boolean copy;
	private String[] marketingNotices;

	InvoiceFieldProvider(ExtendedTransactionInfo source, boolean copy) throws PrintException {
		this.source = source;
		this.copy = copy;

		// The marker "$n" becomes a line break and "$l" is moved onto its own line, so "A$lB"
		// becomes "A\n$l\nB" before splitting.
		String notices = source.getMessage();
		notices = notices.replace("$n", "\n");
		notices = notices.replace("$l", "\n$l\n");

		// Splitting and per-line formatting both use 32 columns, and marketingNotices gets exactly
		// one entry per split line.
		String[] lines = StringUtils.splitLines(notices, 32);
		marketingNotices = new String[lines.length];

		for (int i = 0; i < lines.length; ++i)
			marketingNotices[i] = TextWrapper.formatLine(lines[i], 32);
	}

	@Override
	public String getValue(String section, String key) {
		String value = "@" + key;

		if (key.equals("uf_OrygCopy")) {
			value = copy ? "KOPIA" : "ORYGINAŁ";
		} else if (key.equals("uf_HeaderName")) {
			// Payment and cancellation actions, including their error variants, each get their own
			// header; any other action leaves the header empty.
			switch (source.getAction()) {
			case ACCEPT_BILL:
				value = "POTWIERDZENIA ZAPŁATY nr:";
				break;
			case CANCEL_BILL:
				value = "POTWIERDZENIA ANULOWANIA nr:";
				break;
			case ACCEPT_ERROR:
				value = "BŁĘDU ZAPŁATY nr.";
				break;
			case CANCEL_ERROR:
				value = "BŁĘDU ANULOWANIA ZAPŁATY nr.";
				break;
			default:
				value = "";
				break;
			}
		} else if (key.equals("uf_PaymentHeaderName")) {
			// Only the two bill actions get a payment-place label; error actions print an empty
			// string here.
			switch (source.getAction()) {
			case ACCEPT_BILL:
				value = "PŁATNOŚCI DOKONANO W: ";
				break;
			case CANCEL_BILL:
				value = "PŁATNOŚCI USUNIĘTO W: ";
				break;
			default:
				value = "";
				break;
			}
		} else if (key.equals("uf_DateTimeCurrent")) {
			value = String.format("%1$tY-%1$tm-%1$td %1$tH:%1$tM:%1$tS", source.getDate());
		} else if (key.equals("uf_Tid")) {
			value = source.getTerminalId();
		} else if (key.equals("uf_Cashier")) {
			value = source.getCashier();
		} else if (key.equals("uf_HashCode")) {
			value = source.getAuthCode();
		} else if (key.equals("uf_ProductName")) {
			value = source.getCardType();
		} else if (key.equals("uf_BillerName")) {
			value = source.getOperator();
		} else if (key.equals("uf_ProductBarcode")) {
			value = source.getSlipNumber();
		} else if (key.equals("uf_ValOriginalAmount")) {
			value = source.getAmount().toStringFormatted("0.00 zł");
		} else if (key.equals("uf_ValInterest")) {
			value = source.getInterest().toStringFormatted("0.00 zł");
		} else if (key.equals("uf_ValCommission")) {
			value = source.getFee().toStringFormatted("0.00 zł");
		} else if (key.equals("uf_ValTotal")) {
			value = source.getTotal().toStringFormatted("0.00 zł");
		} else if (key.equals("uf_InvoiceNo")) {
			value = String.valueOf(source.getNumber());
		} else if (key.equals("uf_ShopName")) {
			// Line breaks in the company name are replaced with spaces to keep it on one line.
			value = source.getCompany().getName().replace('\n', ' ');
		} else if (key.equals("uf_ShopAddress1")) {
			value = source.getCompany().getAddressLine();
		} else if (key.equals("uf_ShopAddress2")) {
			value = source.getCompany().getCityLine();
		} else if (key.equals("uf_PosNo")) {
			// uf_PosNo is filled from the transaction's line count.
			value = String.valueOf(source.getLineCount());
		}

		return value;
	}

	public Image loadImage(String section, String key) {
		return null;
	}

	@Override
	public String getValue(String section, int id, int len, String key) {
		if (key.equals("uf_MarketingNotices") && id < marketingNotices.length) {
			return marketingNotices[id];
		}
		return "$" + key;
	}

	@Override
	public int getRowCount(String key) {
		// Each amount section prints only when its value is non-zero, so a zero fee hides the
		// commission row.
		if (key.equals("ds_ValOriginalAmount")) {
			return source.getAmount().isZero() ? 0 : 1;
		} else if (key.equals("ds_ValInterest")) {
			return source.getInterest().isZero() ? 0 : 1;
		} else if (key.equals("ds_ValCommission")) {
			return source.getFee().isZero() ? 0 : 1;
		} else if (key.equals("ds_ValTotal")) {
			return source.getTotal().isZero() ? 0 : 1;
		} else if (key.equals("ds_MarketingNotices")) {
			return marketingNotices.length;
		}
		return 1;
	}

	@Override
	public int getColumnCount(String section) {
		return 1;
	}

	@Override
	public boolean hasData(String section) {
		return true;
	}

	@Override
	public Object getObject(String section, String key) {
		return loadImage(section, key);
	}
}
