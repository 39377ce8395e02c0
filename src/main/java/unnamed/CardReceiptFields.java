/*
 * Fills a card receipt template from one transaction. The payment type picks the header text and,
 * in getRowCount, which optional sections print. The copy flag picks the original or copy label.
 * Every field is a single scalar looked up by key in getValue, with labels and amounts formatted
 * here; row lookups and images carry no data. Unknown scalar keys return "@key".
 */
package unnamed;

import java.awt.Image;
import java.util.Calendar;

import pl.com.galnolix.utilities.numbers.TNumbersFactory;

final class CardReceiptFields implements DataSource6 {
	private final TransactionRecord3 transaction;
	private final PaymentTransactionType type;
	private final boolean copy;

	CardReceiptFields(TransactionRecord3 transaction, PaymentTransactionType type, boolean copy) {
		this.transaction = transaction;
		this.type = type;
		this.copy = copy;
	}

	@Override
	public String getValue(String section, String key) {
		String value = "@" + key;

		// RTAS, RTAP and RTAN share the transaction-confirmation header and RTC, RTD and RTE share
		// the cancellation one; default covers any other value.
		if (key.equals("uf_Header")) {
			switch (type) {
			case pt_RTAS:
			case pt_RTAP:
			case pt_RTAN:
				value = "POTWIERDZENIE TRANSAKCJI";
				break;
			case pt_RTC:
			case pt_RTD:
			case pt_RTE:
				value = "POTWIERDZENIE UNIEWAŻNIENIA";
				break;
			default:
				value = "POKWITOWANIE";
				break;
			}
		} else if (key.equals("uf_Copy")) {
			if (copy)
				value = "KOPIA";
			else
				value = "ORYGINAŁ";
		} else if (key.equals("uf_ShopName")) {
			value = transaction.getShopInfo().getName();
		} else if (key.equals("uf_ShopAddress1")) {
			value = transaction.getShopInfo().getAddressLine();
		} else if (key.equals("uf_ShopAddress2")) {
			value = transaction.getShopInfo().getCityLine();
		} else if (key.equals("uf_DateTimeTransaction")) {
			// "%1$tF %1$tR" reuses the one argument for an ISO date and 24-hour hours:minutes,
			// without seconds.
			value = String.format("%1$tF %1$tR", transaction.getTransactionDate());
		} else if (key.equals("uf_Tid")) {
			value = transaction.getTerminalId();
		} else if (key.equals("uf_Mid")) {
			value = transaction.getMerchantId();
		} else if (key.equals("uf_POSCashierName")) {
			value = transaction.getCashierName();
		} else if (key.equals("uf_POSNumber")) {
			value = String.valueOf(transaction.getPosId());
		} else if (key.equals("uf_POSTransactionNumber")) {
			value = String.valueOf(transaction.getPosTransactionNumber());
		} else if (key.equals("uf_TransactionNumber")) {
			value = String.valueOf(transaction.getTransactionNumber());
		} else if (key.equals("uf_BatchNumber")) {
			value = String.valueOf(transaction.getBatchNumber());
		} else if (key.equals("uf_CardName")) {
			value = transaction.getCardName();
		} else if (key.equals("uf_CardDataInputModeIndicator")) {
			// The raw code is printed in parentheses; the authorization source and cardholder
			// verification fields follow the same pattern.
			value = "(" + transaction.getCardDataInputMode() + ")";
		} else if (key.equals("uf_PrimaryAccountNumber")) {
			value = transaction.getCardNumber();
		} else if (key.equals("uf_DateExpiration")) {
			// a year ending in 00 means the expiry date is hidden
			if (String.format("%02d", transaction.getExpiryDate().get(Calendar.YEAR) % 100).equals("00"))
				value = "**/**";
			else
				value = String.format("%1$tm/%1$ty", transaction.getExpiryDate());
		} else if (key.equals("uf_SaleRefund")) {
			// Only the exact code "R" prints the refund label; every other code, including
			// lowercase "r", prints the sale label.
			if (transaction.getTransactionType().equals("R"))
				value = "ZWROT:";
			else
				value = "SPRZEDAŻ:";
		} else if (key.equals("uf_AmountTransaction")) {
			// Cents are divided by 100 at two decimals, so 12345 becomes "123.45", and the
			// currency suffix is added after formatting.
			value = TNumbersFactory.createNumber(transaction.getAmountInCents())
					.divideStd(TNumbersFactory.createNumber(100), 2)
					.toStringFormatted("0.00");
			value += " zł";
		} else if (key.equals("uf_ApprovalCode")) {
			value = transaction.getAuthCode();
		} else if (key.equals("uf_AuthorizationSourceCode")) {
			value = "(" + transaction.getAuthorizationSourceCode() + ")";
		} else if (key.equals("uf_CardHolderVerificationIndicator")) {
			value = "(" + transaction.getCardHolderVerificationIndicator() + ")";
		} else if (key.equals("uf_STAN")) {
			// A STAN of -1 prints as an empty field instead of "-1".
			if (transaction.getStan() == -1)
				value = "";
			else
				value = String.valueOf(transaction.getStan());
		} else if (key.equals("uf_MessageReceipt")) {
			value = transaction.getMessageReceipt();
		} else if (key.equals("uf_ResponseCode")) {
			value = transaction.getResponseCode();
		} else if (key.equals("uf_EMV_AID")) {
			value = transaction.getAid();
		} else if (key.equals("uf_EMV_TC")) {
			value = transaction.getEmvTc();
		} else if (key.equals("uf_EMV_AAC")) {
			value = transaction.getEmvAac();
		} else if (key.equals("uf_EMV_ARQC")) {
			value = transaction.getEmvArqc();
		} else if (key.equals("uf_AuthorizationText")) {
			// A null or empty authorization text falls back to the fixed no-signature-required
			// label.
			if (transaction.getAuthorizationText() != null && transaction.getAuthorizationText().length() > 0)
				value = transaction.getAuthorizationText();
			else
				value = "PODPIS NIEWYMAGANY";
		}

		return value;
	}

	public Image loadImage(String section, String key) {
		return null;
	}

	/**
	 * This source holds no per-row data, so every row lookup returns the "$key" placeholder.
	 */
	@Override
	public String getValue(String section, int row, int column, String key) {
		return "$" + key;
	}

	@Override
	public int getRowCount(String key) {
		// Bitmaps and header always get one row, whatever the type.
		if (key.equals("ds_Bitmaps"))
			return 1;
		if (key.equals("ds_Header"))
			return 1;
		// Each type turns on its own fixed set of one-row sections. RTAP, RTAS and RTAN differ
		// only in the approval section (PIN, signature, none), and RTD and RTE turn on just their
		// own section. A key not matched here breaks out and is tried against the checks below.
		switch (type) {
			case pt_RTAP:
				if (key.equals("ds_CardInfo"))
					return 1;
				if (key.equals("ds_SaleRefund"))
					return 1;
				if (key.equals("ds_PinApproval"))
					return 1;
				if (key.equals("ds_Authoriz"))
					return 1;
				break;
			case pt_RTAS:
				if (key.equals("ds_CardInfo"))
					return 1;
				if (key.equals("ds_SaleRefund"))
					return 1;
				if (key.equals("ds_SignatureApproval"))
					return 1;
				if (key.equals("ds_Authoriz"))
					return 1;
				break;
			case pt_RTAN:
				if (key.equals("ds_CardInfo"))
					return 1;
				if (key.equals("ds_SaleRefund"))
					return 1;
				if (key.equals("ds_NoApproval"))
					return 1;
				if (key.equals("ds_Authoriz"))
					return 1;
				break;
			case pt_RTC:
				if (key.equals("ds_CardInfo"))
					return 1;
				if (key.equals("ds_SaleRefund"))
					return 1;
				if (key.equals("ds_RTC"))
					return 1;
				break;
			case pt_RTD:
				if (key.equals("ds_RTD"))
					return 1;
				break;
			case pt_RTE:
				if (key.equals("ds_RTE"))
					return 1;
				break;
		}
		// EMV sections appear for any type, but only when the matching value is non-empty; an
		// empty AAC, for example, gives ds_EMV_AAC zero rows.
		if (key.equals("ds_EMV_AID") && transaction.getAid().length() != 0)
			return 1;
		if (key.equals("ds_EMV_TC") && transaction.getEmvTc().length() != 0)
			return 1;
		if (key.equals("ds_EMV_AAC") && transaction.getEmvAac().length() != 0)
			return 1;
		if (key.equals("ds_EMV_ARQC") && transaction.getEmvArqc().length() != 0)
			return 1;
		if (key.equals("ds_Thanks"))
			return 1;

		// Any other section, including one tied to a different type, gets zero rows and is
		// skipped.
		return 0;
	}

	@Override
	public int getColumnCount(String key) {
		return 1;
	}

	@Override
	public boolean hasData(String key) {
		return true;
	}

	/**
	 * loadImage always returns null, so no images are supplied.
	 */
	@Override
	public Object getObject(String section, String key) {
		return loadImage(section, key);
	}
}
