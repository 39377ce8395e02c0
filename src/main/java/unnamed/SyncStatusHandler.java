/*
 * Shows the state of a background service on SyncControlPanel. Status text goes to the status
 * field, and is also written to the platform log when a level is given. Counts go to their own
 * fields. Problems become messages on the panel's indicator, keyed by ServiceStatus. Each method
 * that shows a problem first removes the OK message. The two methods that remove a connection
 * message set OK again only when no other message is left.
 */
package unnamed;

import java.util.logging.Level;

import pl.com.galnolix.mplatform.PlatformService;
import pl.com.galnolix.mplatform.ServiceHandler;
import pl.com.galnolix.mplatform.ServiceStatus;

class SyncStatusHandler implements ServiceHandler {
	final SyncControlPanel panel;

	SyncStatusHandler(SyncControlPanel panel) {
		this.panel = panel;
	}

	@Override
	public void setStatus(String status) {
		this.panel.statusField.setText(status);
	}

	@Override
	public void logStatus(String status, Level level) {
		this.panel.statusField.setText(status);
		PlatformService.getInstance().getLog().log(level, status);
	}

	@Override
	public void resetOkIndicator() {
		if (this.panel.indicator.hasMessage(ServiceStatus.OK)) {
			this.panel.indicator.removeMessage(ServiceStatus.OK);
		}
	}

	@Override
	public void onDatabaseDown() {
		this.panel.indicator.removeMessage(ServiceStatus.NO_CONNECTION_WITH_DATABASE);
		// The count is taken after the removal, so if for example the missing-RegulaKod message is
		// still shown, OK is not set again.
		if (this.panel.indicator.getMessageCount() == 0) {
			this.panel.indicator.setMessage(ServiceStatus.OK, "Ok");
		}
	}

	@Override
	public void onDatabaseConnectionLost() {
		this.panel.indicator.removeMessage(ServiceStatus.OK);
		this.panel.indicator.setMessage(ServiceStatus.NO_CONNECTION_WITH_DATABASE, "Brak połączenia z bazą PC-Market");
	}

	@Override
	public void onMissingRegulaTable() {
		this.panel.indicator.removeMessage(ServiceStatus.OK);
		this.panel.indicator.setMessage(ServiceStatus.NOT_EXIST_TABLE_REGULA_KOD, "Brak tabeli RegulaKod");
	}

	@Override
	public void onMissingSerialKey() {
		this.panel.indicator.removeMessage(ServiceStatus.OK);
		this.panel.indicator.setMessage(ServiceStatus.NOT_EXIST_SERIAL_MPLATFORM, "Brak w kluczu serializacji na M/platform");
	}

	@Override
	public void setReceiptAndInvoiceCounts(int receiptCount, int invoiceCount) {
		this.panel.receiptsField.setText(String.valueOf(receiptCount));
		this.panel.vatInvoicesField.setText(String.valueOf(invoiceCount));
	}

	@Override
	public void setPromoCount(int promoCount) {
		this.panel.promoUsageField.setText(String.valueOf(promoCount));
	}

	@Override
	public void setRuleCount(int count) {
		this.panel.rulesField.setText(String.valueOf(count));
	}

	@Override
	public void onServiceDown() {
		this.panel.indicator.removeMessage(ServiceStatus.NO_CONNECTION_WITH_MPL_SERVICE);
		if (this.panel.indicator.getMessageCount() == 0) {
			this.panel.indicator.setMessage(ServiceStatus.OK, "Ok");
		}
	}

	@Override
	public void onServiceConnectionLost() {
		this.panel.indicator.removeMessage(ServiceStatus.OK);
		this.panel.indicator.setMessage(ServiceStatus.NO_CONNECTION_WITH_MPL_SERVICE, "Brak połączenia z serwisem M/platform");
	}

	@Override
	public void setMcuIdProblem(String mcuIdProblem) {
		// An empty text clears the MCU id message. Unlike the other problem methods, setting this
		// message leaves any OK message in place.
		if (mcuIdProblem.length() == 0) {
			this.panel.indicator.removeMessage(ServiceStatus.MCUID_PROBLEM);
		} else {
			this.panel.indicator.setMessage(ServiceStatus.MCUID_PROBLEM, mcuIdProblem);
		}
	}
}
