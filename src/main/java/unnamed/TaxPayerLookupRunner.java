/*
 * Looks up the VAT registration of the dialog's taxpayer, or of its bare VAT number when no
 * taxpayer is set. It writes progress, the bank accounts, the status and the result back to the
 * dialog. Any failure becomes a CustomerInfoException that is reported the same way, and the
 * status then reads as not checked.
 */
package unnamed;

import java.util.List;

import pl.com.galnolix.businfo.CustomerInfoException;
import pl.com.galnolix.businfo.InfoResult;

/**
 * Runs the VAT payer lookup of a CheckTaxPayerDialog off the event thread. The status is shown
 * last, because with autoClose it closes the dialog.
 */
class TaxPayerLookupRunner implements Runnable {
	final CheckTaxPayerDialog dialog;

	TaxPayerLookupRunner(CheckTaxPayerDialog dialog) {
		this.dialog = dialog;
	}

	public void run() {
		// taxPayer takes precedence, and vatNumber is used only when taxPayer is null.
		String nip = (dialog.taxPayer != null) ? dialog.taxPayer.getNip() : dialog.vatNumber;
		try {
			dialog.showProgress("Sprawdzanie statusu podatnika VAT...", 0);
			InfoResult result = dialog.taxPayerService.findResult(nip, null);
			if (result == null)
				throw new CustomerInfoException("Brak usługi sprawdzania statusu podatnika VAT");
			dialog.taxStatus = result.getStatus();
			dialog.showProgress(result.getSourceName(), 100);
			if (dialog.taxPayer != null)
				dialog.showBankAccount(accountsText(result.getErrors()));
			dialog.finished = true;
			dialog.reportResult(result);
			dialog.showStatus(statusText(dialog.taxStatus));
		} catch (Exception e) {
			// A CustomerInfoException, including the missing-service case above, keeps its own
			// message, and any other exception is wrapped with its message.
			CustomerInfoException error = (e instanceof CustomerInfoException) ? (CustomerInfoException) e
					: new CustomerInfoException(e.getMessage(), e);
			dialog.showProgress(error.getMessage(), 100);
			dialog.reportResult(error);
			dialog.showStatus("Nie sprawdzono");
		}
	}

	// InfoResult.getErrors holds the account numbers assigned to the NIP.
	private static String accountsText(List accounts) {
		if (accounts == null || accounts.isEmpty())
			return "Brak";
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < accounts.size(); i++) {
			// Accounts are joined with <br>, so two accounts A and B give "A<br>B".
			if (i > 0)
				sb.append("<br>");
			sb.append(accounts.get(i));
		}
		return sb.toString();
	}

	private static String statusText(RegistrationStatus status) {
		// A null status throws NullPointerException here, and the catch in run reports it as a
		// failure.
		switch (status) {
		case ZarejestrowanyJakoCzynny:
			return "Czynny";
		case ZarejestrowanyJakoZwolniony:
			return "Zwolniony";
		default:
			return "Niezarejestrowany";
		}
	}
}
