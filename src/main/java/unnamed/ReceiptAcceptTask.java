/*
 * Listens to the stages of accepting a receipt or other sale document, showing each stage as the
 * description on one progress panel and recording the errors the stages report. execute blocks
 * until close clears the running flag. It then rethrows a recorded error, checking them in a fixed
 * order: accept, save or print error first, then prepaid error, then extra-print error. Yes/no
 * questions and confirmations are sent to the owning window.
 */
package unnamed;

import pl.com.galnolix.utilities.numbers.INumber;

class ReceiptAcceptTask implements SaleScreen {
	/**
	 * Starts true, and only close sets it false. ReceiptAcceptRunner polls it through isRunning.
	 */
	private boolean running = true;
	/**
	 * Activation, save and print errors share this slot, so a later report replaces an earlier
	 * one.
	 */
	private Exception error = null;
	/**
	 * Both prepaid callbacks write here, and the later report wins.
	 */
	private DeviceException2 cancelError = null;
	/**
	 * Only the extra-print callback sets this, and execute checks it last.
	 */
	private Exception finalError = null;
	private final PosWindow owner;
	private final boolean waitForClose;
	private DocumentType6 receiptType;
	private AwaitableProgress progressDialog = null;

	/**
	 * Chooses the panel title from the document type, and for receipts also from the promotion
	 * mode; other types ignore the promotion mode. Any type not listed falls back to the plain
	 * receipt title, and every branch creates the panel with the same flags.
	 */
	ReceiptAcceptTask(PosWindow owner, boolean waitForClose, DocumentType6 receiptType, DocumentType promotionMode) {
		this.owner = owner;
		this.waitForClose = waitForClose;
		this.receiptType = receiptType;
		switch (this.receiptType) {
		case RECEIPT:
		case RECEIPT_GASTRO:
			String s = "";
			if (promotionMode == DocumentType.WydaniePrezentuFiskalnego) {
				s = NonFoodMessages.getInstance().getString("TReceiptAcceptListener.Zapis_prezentu_fiskalnego");
			} else if (promotionMode == DocumentType.WydaniePrezentu) {
				s = NonFoodMessages.getInstance().getString("TReceiptAcceptListener.Zapis_prezentu");
			} else if (promotionMode == DocumentType.PrzyjecieOpakowan) {
				s = NonFoodMessages.getInstance().getString("TReceiptAcceptListener.Zapis_przyjecia_opakowan");
			} else {
				s = NonFoodMessages.getInstance().getString("TReceiptAcceptListener.Zapis_paragonu");
			}
			progressDialog = ApplicationContext.getMainWindow().createPanel(s, 0, true, false, true, true);
			break;
		case RW:
			progressDialog = ApplicationContext.getMainWindow()
					.createPanel(NonFoodMessages.getInstance().getString("TReceiptAcceptListener.Zapis_RW"), 0, true, false, true,
							true);
			break;
		case WZ_PARAGONOWA:
		case WZ_PETROL:
		case WZ_STANDARD:
			progressDialog = ApplicationContext.getMainWindow()
					.createPanel(NonFoodMessages.getInstance().getString("TReceiptAcceptListener.Zapis_WZ"), 0, true, false, true,
							true);
			break;
		default:
			progressDialog = ApplicationContext.getMainWindow().createPanel(
					NonFoodMessages.getInstance().getString("TReceiptAcceptListener.Zapis_paragonu"), 0, true, false,
					true, true);
			break;
		}

	}

	@Override
	public void close() {
		progressDialog.setDescription(NonFoodMessages.getInstance().getString("TReceiptAcceptListener.Zakonczono"));
		setRunning(false);
	}

	@Override
	public void onActivated() {
		progressDialog.setDescription(NonFoodMessages.getInstance().getString("TReceiptAcceptListener.Akceptacja_paragonu"));
	}

	@Override
	public void showActivateError(Exception f) {
		error = f;
	}

	@Override
	public void onStarted() {
	}

	@Override
	public void showSaveError(Exception f) {
		error = f;

	}

	@Override
	public void onSaved() {
		progressDialog.setDescription(NonFoodMessages.getInstance().getString("TReceiptAcceptListener.Zakonczono_zapis_do_bazy"));
	}

	@Override
	public void onSaving() {
		progressDialog.setDescription(NonFoodMessages.getInstance().getString("TReceiptAcceptListener.Zapis_do_bazy"));
	}

	@Override
	public void showPrintError(Exception f) {
		error = f;
	}

	@Override
	public void onPrinted() {
		// Types outside the listed cases leave the description unchanged, unlike the constructor,
		// which has a default title.
		switch (receiptType) {
		case RECEIPT:
		case RECEIPT_GASTRO:
			progressDialog.setDescription(NonFoodMessages.getInstance()
					.getString("TReceiptAcceptListener.Zakonczono_wydruk_na_drukarce_fiskalnej"));
			break;
		case RW:
		case WZ_PARAGONOWA:
		case WZ_PETROL:
		case WZ_STANDARD:
			progressDialog
					.setDescription(NonFoodMessages.getInstance().getString("TReceiptAcceptListener.Zakonczono_wydruk_dokumentu"));
		}
	}

	@Override
	public void onSaveFinished() {
		// As in onPrinted, types that aren't listed keep their previous description.
		switch (receiptType) {
		case RECEIPT:
		case RECEIPT_GASTRO:
			progressDialog.setDescription(
					NonFoodMessages.getInstance().getString("TReceiptAcceptListener.Trwa_wydruk_na_drukarce_fiskalnej"));
			break;
		case RW:
		case WZ_PARAGONOWA:
		case WZ_PETROL:
		case WZ_STANDARD:
			progressDialog.setDescription(NonFoodMessages.getInstance().getString("TReceiptAcceptListener.Trwa_wydruk_dokumentu"));
		}
	}

	@Override
	public void showLines(String[] r) {

	}

	@Override
	public void showCustomerMessages(String[] r) {

	}

	@Override
	public void showAmounts(INumber accepted, INumber paid) {
	}

	@Override
	public void showPrepaidError(DeviceException2 f) {
		cancelError = f;
	}

	@Override
	public void stopWaiting() {
		progressDialog.setDescription(NonFoodMessages.getInstance()
				.getString("TReceiptAcceptListener.Zakonczono_akceptacje_doladowan_rachunkow"));
	}

	@Override
	public void startWaiting() {
		progressDialog
				.setDescription(NonFoodMessages.getInstance().getString("TReceiptAcceptListener.Akceptacja_doladowan_rachunkow"));
	}

	@Override
	public void showPrepaidPrintError(DeviceException2 f) {
		cancelError = f;
	}

	@Override
	public void onPrepaidPrintFinished() {
		progressDialog
				.setDescription(NonFoodMessages.getInstance().getString("TReceiptAcceptListener.Zakonczono_wydruk_doladowan_rachunkow"));
	}

	@Override
	public void onPrepaidPrintStarted() {
		progressDialog.setDescription(NonFoodMessages.getInstance().getString("TReceiptAcceptListener.Wydruk_doladowan_rachunkow"));
	}

	@Override
	public void showExtraPrintError(Exception f) {
		finalError = f;
	}

	@Override
	public void onExtraPrintFinished() {
		progressDialog.setDescription("Zakończono wydruk dodatkowych dokumentów");
	}

	@Override
	public void onExtraPrintStarted() {
		progressDialog.setDescription("Wydruk dodatkowych dokumentów");
	}

	@Override
	public boolean getYesNo(String msg) {
		// Only an explicit YES counts as yes; the question is asked with an empty title.
		return owner.askQuestion("", msg) == YesNoOption.YES;
	}

	@Override
	public void showMessage(String msg) {
	}

	@Override
	public void waitForOk(String msg) {
		// The message is shown in the owner window with an empty title.
		owner.showMessage("", msg);
	}

	/**
	 * Synchronized so that the polling thread reads the latest value written by close.
	 */
	final synchronized boolean isRunning() {
		return running;
	}

	private synchronized void setRunning(boolean running) {
		this.running = running;
	}

	/**
	 * With waitForClose the runner polls on a new thread while await blocks here; otherwise
	 * the runner polls on this thread, so close must come from another thread or this never
	 * returns.
	 */
	void execute() {
		try {
			// The task passes itself both as the runner's owner and as the task to poll.
			Runnable h = new ReceiptAcceptRunner(this, this, progressDialog);
			if (waitForClose) {
				new Thread(h).start();
				progressDialog.await();
			} else {
				h.run();
			}
			// Once the wait ends, the error fields are checked in this order, so when several were
			// recorded only the first one is thrown.
			if (error != null)
				throw error;
			if (cancelError != null)
				throw cancelError;
			if (finalError != null)
				throw finalError;
		} catch (Throwable f) {
			// The original throwable is rethrown unchanged, whether checked or not; the
			// RuntimeException return type only lets the call follow throw.
			throw sneakyThrow(f);
		}
	}

	// rzuca dowolny wyjątek bez deklarowania go w sygnaturze
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		// The cast to T is erased at runtime, so it never fails, and at the call site T is
		// inferred as RuntimeException.
		throw (T) thrown;
	}
}
