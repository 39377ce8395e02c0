/*
 * Runs a card sale or refund on an external terminal and records the outcome in the given
 * TransactionData. runTransaction drives the cashier UI, calls performTransaction, and turns a
 * normal return into success and a ServiceException7 into failure. performTransaction opens a
 * TerminalConnection5, may ask the cashier for a cashback amount, sends one 0x9000 command built
 * from TLV items, then reads responses in a loop until a verdict, a cashier decision after a
 * timeout, or an exception. The connection is closed in a finally block on every path.
 * cashbackAmount is instance state written by the dialog and read back by runTransaction; the
 * shown code never clears it, so it carries over to later calls on the same instance.
 */
package unnamed;

import java.util.concurrent.TimeoutException;
import java.util.logging.Level;

import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

/**
 * Obsługa transakcji płatniczej na zewnętrznym terminalu kart.
 *
 */
class CardPaymentTransaction2 implements TransactionHandler2 {

	private final PaymentUi terminal;
	private final SerialTerminalConnection2 config;

	/**
	 * Stays null unless the cashier confirms the cashback dialog with Ok or Yes; when set, it is
	 * added to the total sent to the terminal and copied into the data on success.
	 */
	private INumber cashbackAmount = null;

	CardPaymentTransaction2(PaymentUi terminal, SerialTerminalConnection2 config) {
		this.terminal = terminal;
		this.config = config;
	}

	@Override
	public void runTransaction(TransactionData data) {

		terminal.beginOperation();
		terminal.showMessage("Komunikacja z terminalem...");
		try {
			config.listener.log(Level.FINE,
				String.format("-> Rozpoczęcie transakcji na kwotę %szł", data.getAmount().toStringFormatted("0.00")));
			terminal.readInput("");
			// Returns normally only when the terminal reports verdict 0 or the cashier confirms
			// success after a timeout; every other outcome leaves by an exception.
			performTransaction(data.getAmount(), data.getTransactionNumber(), data.getOperation(), data);
			config.listener.log(Level.FINE,
				String.format("<- Rozpoczęcie transakcji na kwotę %szł", data.getAmount().toStringFormatted("0.00")));
			data.setSuccess(true);
			data.setFinished(true);
			data.setErrorMessage("");
			data.setReceiptText("");
			if (cashbackAmount != null)
				data.setCashBackAmount(cashbackAmount);
			terminal.showMessage("Transakcja zaakceptowana.");
			// The 1.5 s pause keeps the acceptance message on screen before showSuccess replaces
			// it.
			StringUtils.sleep(1500);
			terminal.showSuccess();
		} catch (ServiceException7 ex) {
			config.listener.log(Level.WARNING, "<- " + ex.getMessage());
			data.setSuccess(false);
			data.setFinished(true);
			data.setErrorMessage(ex.getMessage());
			data.setReceiptText("");
			terminal.showMessage(ex.getMessage());
			terminal.showFailure();
		}
	}
	
	private void performTransaction(INumber amount, int registerNumber, CpdOperation operation, TransactionData data) 
			throws ServiceException7 {

		TerminalConnection5 connection = new TerminalConnection5(config.port, config.listener,
				config.connectionType, config.rs232ConnectString,
				config.timeoutMillis, config.hostIp, config.hostPort);

		String prompt = "";
		try {
			connection.open();

			// Cashback is offered only when keepOpen is set, the operation is not a refund and the
			// data does not disable it.
			if (config.keepOpen && operation != CpdOperation.CPD_Refund && !data.isCashbackDisabled()) {
				//Kasjer zgodził się na wręczenie CashBack'u?
					if (terminal.askContinue("Czy zapłata z wypłatą gotówki (CashBack)?")) {
						//Dialog z pytaniem o wartość wypłaty.
						DialogResponse dialogResponse = null;
						// The dialog is shown again while its result is anything other than Ok,
						// Cancel or Yes; a null response ends the loop and leaves no cashback.
						do {
							dialogResponse = terminal.showDialog(
								ButtonSet2.OkCancel,
								"Płatność kartą", 
								"Podaj kwotę wypłaty CashBack",
								InputType.Amount, 
								7, 
								30, 
								UserRole.CUSTOMER, 
								null);
						} while (dialogResponse != null && dialogResponse.getResult() != DialogResult6.Ok
								&& dialogResponse.getResult() != DialogResult6.Cancel && dialogResponse.getResult() != DialogResult6.Yes);
						if (dialogResponse != null && (dialogResponse.getResult() == DialogResult6.Ok || dialogResponse.getResult() == DialogResult6.Yes)) {
							cashbackAmount = TNumbersFactory.createNumber(dialogResponse.getText());
					}
				}
			} 

			// statusOnly stays true until the first response arrives, so a timeout before any
			// reply aborts at once without asking the cashier. extendedTimeout records that the
			// cashier chose to keep waiting, so later responses do not shorten the timeout again.
			boolean statusOnly = true;
			boolean extendedTimeout = false;
			// The first reply must come within 5 s; after any reply the timeout becomes
			// config.timeoutMillis.
			connection.setTimeout(5000);
			if (operation == CpdOperation.CPD_Sale) {
				if (cashbackAmount != null) {
					TlvItem idKasy = TlvItem.cashRegisterId(String.valueOf(registerNumber));
					TlvItem transType = TlvItem.transactionType((byte) 0, (byte) 2);
					// The total sent includes the cashback, e.g. a 50.00 purchase with 20.00
					// cashback sends 70.00 under tag 9F02 and 20.00 under tag 9F03, each as a
					// 6-byte BCD amount.
					TlvItem totalAmount = TlvItem.bcdAmount((byte) 0x9F,(byte) 2, amount.add(cashbackAmount), 6);
					TlvItem cashback = TlvItem.bcdAmount((byte) 0x9F,(byte) 3, cashbackAmount, 6);
					TlvItem end = TlvItem.emptyTag((byte) 0xE3);
					connection.sendCommand(0x9000, idKasy, transType, totalAmount, cashback, end);
				} else {
					TlvItem idKasy = TlvItem.cashRegisterId(String.valueOf(registerNumber));
					TlvItem transType = TlvItem.transactionType((byte) 1, (byte) 0);
					TlvItem amountTag = TlvItem.bcdAmount((byte) 0x9F,(byte) 2, amount, 6);				
					TlvItem end = TlvItem.emptyTag((byte) 0xE3);
					connection.sendCommand(0x9000, idKasy, transType, amountTag, end);
				}
			} else if (operation == CpdOperation.CPD_Refund) {
				TlvItem idKasy = TlvItem.cashRegisterId(String.valueOf(registerNumber));
				TlvItem transType = TlvItem.transactionType((byte) 0, (byte) 1);
				TlvItem amountTag = TlvItem.bcdAmount((byte) 0x9F,(byte) 2, amount, 6);
				TlvItem end = TlvItem.emptyTag((byte) 0xE3);
				connection.sendCommand(0x9000, idKasy, transType, amountTag, end);
			} else {
				// Operations other than sale and refund are not supported and end the transaction as failed.
				throw new TerminalException("Nieobsługiwana operacja.");
			}
			
			prompt = "Postępuj zgodnie z instrukcjami na terminalu...";
			// The prompt is kept so it can be shown again after the cashier answers a timeout
			// question.
			terminal.showMessage(prompt);
			do {
				try {
					TerminalResponse4 response = new TerminalResponse4(connection.receive());
					if (! extendedTimeout)
						connection.setTimeout(config.timeoutMillis);
					statusOnly = false;
					switch (response.responseCode) {
					// Status packets only update the prompt from tag 0xDF02; the loop keeps
					// waiting for the verdict.
					case 0x9006:
						prompt = TerminalResponse4.describeStatus(response.findTag(0xDF02).getIntValue());
						terminal.showMessage(prompt);
						break;
					case 0x9990:
						TlvItem verdict = response.findTag(0xDE);
						// Verdict tag 0xDE equal to 0 is the only response that ends the loop as
						// approved.
						if (verdict.getIntValue() == 0) {
							return;
						}
						String reason =  TerminalResponse4.describeError(verdict.getIntValue());
						String authReference = "";
						// Tag 0x8A is optional; when it cannot be found the message simply lacks
						// the authorisation line.
						try {
							final TlvItem result = response.findTag(0x8A);
							authReference = String.format("\nBłąd autoryzacji nr %s.", result.getString());
						} catch (ServiceException7 ex) { }
						String message = String.format("Transakcja nieudana!\n%s%s", reason, authReference);
						throw new TerminalException(message);
					// Unknown packet codes are logged and skipped, and the loop reads the next
					// packet.
					default:
						config.listener.log(Level.WARNING, "Nieznany pakiet: " + response.responseCode);
						System.out.println("Nieznany pakiet: " + response.responseCode);
					}
				} catch (TimeoutException tex) {
					if (statusOnly)
						throw new TerminalException(tex.getMessage());
					config.listener.log(Level.WARNING, "Timeout oczekiwania na terminal");
					// Answering yes keeps waiting with a fixed 20 s timeout; answering no leaves
					// the outcome to the cashier's second answer.
					if (terminal.askContinue("Terminal dość długo nie odpowiada...\n\nCzy transakcja na terminalu jeszcze trwa?"))
					{
						terminal.showMessage(prompt);
						extendedTimeout = true;
						connection.setTimeout(20_000);
						continue;
					} else {
						if (terminal.askContinue("Czy transakcja kartą udała się?\nTAK - paragon zostanie zakończony\nNIE - odrzucenie transakcji")) {
							config.listener.log(Level.WARNING, "Kasjer ręcznie potwierdził, że transakcja się udała");
							return;
						} else {
							config.listener.log(Level.WARNING, "Kasjer ręcznie stwierdził, że transakcja nie powiodła się");
							throw new TerminalException("Transakcja nie powiodła się.");
						}
					}
				} catch (TerminalException ex) {
					throw ex;
				}
			} while (true);
		} finally {
			connection.close();
		}
	}

	@Override
	public boolean isAsynchronous() {
		return config.isAsynchronous();
	}
}
