/*
 * Runs card sales, refunds, last-transaction requests and day-end settlements against a payment
 * terminal over an ElavonTerminalConnection, and writes the outcome back into the TransactionData
 * it was given. runTransaction starts the flow. runTerminalTransaction connects, sends the request
 * and loops reading final responses from PORT_5188, while handleTerminalMessages answers messages
 * the terminal itself sends on PORT_5190. handleAuthorization checks and prints the result,
 * runSettlementExchange and logSettlementReport drive and record settlements on PORT_5191, and
 * pollTerminalStatus and waitForTerminal cover the gaps when no reply comes. The methods share
 * mutable instance fields: the connection, the nonce, the receipt session, the cashback amount and
 * the signature and connection-lost flags.
 */
package unnamed;

import java.io.IOException;
import java.util.List;
import java.util.Random;
import java.util.logging.Level;

import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

/**
 * The private methods pass state through instance fields rather than parameters, so calls made on
 * one instance are not independent of each other.
 */
class CardTerminalHandler implements TransactionHandler2 {

	private final PaymentUi ui;
	private final Elavon2Terminal context;
	/**
	 * Invoice number sent with the current request, drawn from 0 to 98 by Random.nextInt(99).
	 * handleAuthorization and runSettlementExchange compare the terminal's tag 0x20000 against it,
	 * and the value -1 turns that check off for CPD_LastTransaction.
	 */
	private int nonce;
	/**
	 * Created anew by each runTerminalTransaction call and disconnected in its finally block; the
	 * other private methods reach the connection through this field.
	 */
	private ElavonTerminalConnection terminal = null;
	/**
	 * Loop flag of the response loop in runTerminalTransaction. It is cleared by the final
	 * statuses 0x0201 and 0x0501, and also just before the throw for an unexpected status.
	 */
	private boolean keepPolling = true;
	/**
	 * Set only by pollTerminalStatus, after two failed status reads; both read loops turn it into
	 * a ServiceException7.
	 */
	private boolean connectionLost = false;
	/**
	 * Compared with lastStatusTime, so a failed read that comes less than 5000 ms after the
	 * previous query sends no new query.
	 */
	final int statusIntervalMillis = 5000; // odstep miedzy zapytaniami o status
	/**
	 * Starts at construction time, so no status query is made during the handler's first 5000 ms.
	 * It is updated before each regular query is attempted, whether that query succeeds or not.
	 */
	long lastStatusTime = System.currentTimeMillis(); // Czas poslania ostatniego statusu
	/**
	 * Receipt data mapper built from the request in runTransaction. handleAuthorization and the
	 * 0x0E00 handler feed it terminal tags, and printing reads it through session.getData().
	 */
	private ReceiptMapper2 session = null;
	/**
	 * Set when the 0x0300 inbound message arrives. In handleAuthorization it decides whether the
	 * final confirmation is printed as a signature slip instead of by print mode.
	 */
	private boolean signatureRequired = false;
	/**
	 * Set only when the customer asked for cashback, the card supports it and the amount dialog
	 * ended with Ok or Yes. It is then sent with the sale, used as the session amount when
	 * printing and copied to the request.
	 */
	private INumber cashBackAmount = null;

	CardTerminalHandler(PaymentUi ui, Elavon2Terminal context) {
		this.ui = ui;
		this.context = context;
	}

	/**
	 * On a normal return, fills the request with success, finished, reset error and receipt texts,
	 * and any cashback amount. On a ServiceException7 it records failure with the exception
	 * message as the error. Other exception types are not caught here.
	 */
	@Override
	public void runTransaction(final TransactionData request) {
		ui.beginOperation();
		ui.showMessage("");

		try {
			if (request.getOperation() == CpdOperation.CPD_DayReport) {
				context.el2Config.log(Level.FINE, "");
			} else if (request.getOperation() == CpdOperation.CPD_LastTransaction) {
				context.el2Config.log(Level.FINE, "");
			} else {
				context.el2Config.log(Level.FINE, String.format("", request.getAmount().toStringFormatted("0.00")));
			}
			ui.readInput("");

			// The session must exist before runTerminalTransaction starts, because
			// handleAuthorization and the 0x0E00 handler call session.applyTags while the exchange
			// runs.
			session = new ReceiptMapper2(request);

			// Any failure inside, such as a lost connection, a declined card or an invalid packet,
			// arrives here as a ServiceException7 and skips the success block below.
			runTerminalTransaction(request.getAmount(), request.getTransactionNumber(),
					request.getOperation(), request.getBatchNumber(), request.getReferenceNumber(),request.isCashbackDisabled());

			if (request.getOperation() == CpdOperation.CPD_DayReport
					|| request.getOperation() == CpdOperation.CPD_LastTransaction) {
				context.el2Config.log(Level.FINE, String.format(""));
			} else {
				context.el2Config.log(Level.FINE, String.format(""));
			}
			// Przekazanie wyniku
			request.setSuccess(true);
			request.setFinished(true);
			request.setErrorMessage("");
			request.setReceiptText("");

			// Copied only when a cashback amount was entered; otherwise the request's cashback
			// value is left untouched.
			if (cashBackAmount != null) {
				request.setCashBackAmount(cashBackAmount);
			}

			if (request.getOperation() == CpdOperation.CPD_DayReport
					|| request.getOperation() == CpdOperation.CPD_LastTransaction) {
				if (request.getOperation() == CpdOperation.CPD_DayReport) {
					ui.showMessage("");
				}
				ui.showFailure();
			} else {
				// Sales and refunds keep the acceptance message on screen for 1.5 s before
				// ui.showSuccess.
				ui.showMessage("Transakcja zaakceptowana.");
				StringUtils.sleep(1500);
				ui.showSuccess();
			}

		} catch (ServiceException7 ex) {
			// The error text is logged, returned in the request and shown to the user before
			// ui.showFailure.
			context.el2Config.log(Level.WARNING, "<- " + ex.getMessage());

			request.setSuccess(false);
			request.setFinished(true);
			request.setErrorMessage(ex.getMessage());
			request.setReceiptText("");

			ui.showMessage(ex.getMessage());
			ui.showFailure();
		}
	}

	/**
	 * Opens a fresh connection and checks readiness. It then either runs a day-end settlement, or
	 * sends a sale, refund or end-of-day request and loops until a final response arrives. Every
	 * exception leaving the try block is rethrown as a ServiceException7 that carries only the
	 * original message, and the connection is disconnected on every path.
	 */
	private void runTerminalTransaction(INumber amount,
			int transactionNumber, final CpdOperation op, final int copies, int flags, boolean cashBackSkipped)
			throws ServiceException7 {
		// Create connection:
		terminal =
				new ElavonTerminalConnection(context.el2Config, context.address, context.ip, context.timeoutMillis,
						context.serverSocket, context.sslConnection);

		try {
			ui.showMessage("Inicjalizacja połączenia...");
			terminal.connect(PortId.PORT_ALL);

			ui.showMessage("Sprawdzanie możliowści wykonania płatności...");
			terminal.checkReady(false);
			
			if(op == CpdOperation.CPD_DayReport) {
				// A settlement runs its own exchange on PORT_5191. The return still passes through
				// the finally block, which disconnects.
				runSettlementExchange(terminal, SettlementType.DO_SETTLEMENT );
				return;
			} else if (op == CpdOperation.CPD_Sale || op == CpdOperation.CPD_Refund
					|| op == CpdOperation.CPD_LastTransaction) {
				// A new invoice number, 0 to 98, is drawn for each sale, refund or
				// last-transaction request. It is needed by sendCancel in the cashback branch even
				// before the sale is sent.
				nonce = new Random().nextInt(99);

				ui.showMessage("");
				StringUtils.sleep(500);

				try {
					// set extended timeout for this port
					terminal.setTimeout(PortId.PORT_5188, 5000);

					// When this application prints receipts, pinpad mode is switched off; with
					// ReceiptCopyMode.NONE it is switched on. A failure of either setting, or of
					// the timeout above, is only logged and the transaction goes on.
					if (context.printMode != ReceiptCopyMode.NONE) {
						terminal.setPinpadMode(false);
					} else {
						terminal.setPinpadMode(true);
					}

				} catch (Exception ex) {
					context.el2Config.log(Level.WARNING, "\tBłąd podczas ustawiania wydruku: " + ex.getLocalizedMessage());
				}

				ui.showMessage("Przetwarzanie...");

				// Cashback is offered only for a sale when context.secure is set and the request
				// does not disable cashback. The 60 s timeout on all ports is in force while the
				// customer answers and inserts the card; it is lowered to 1 s once the request is
				// sent.
				if (context.secure && op == CpdOperation.CPD_Sale && !cashBackSkipped){
					terminal.setTimeout(PortId.PORT_ALL, 60000);
					boolean cashBackYes = ui.askContinue("Czy zapłata z wypłatą gotówki (CashBack)?");
					ui.showMessage("Wprowadź kartę...");
					if(cashBackYes){
						// The boolean returned by authorizeCard is treated as whether the inserted
						// card supports cashback.
						boolean cashBackSupported = terminal.authorizeCard();
						if (cashBackSupported){
							DialogResponse response = null;

							// The amount dialog repeats until it returns null, Ok, Cancel or Yes;
							// any other result opens it again.
							while (true) {
								response = ui.showDialog(ButtonSet2.OkCancel, "",
										"Podaj kwotę wypłaty CashBack", InputType.Amount,
										7, 30,
										UserRole.CUSTOMER, null);

								if (response == null || response.getResult() == DialogResult6.Ok || response.getResult() == DialogResult6.Cancel || response.getResult() == DialogResult6.Yes) {
									break;
								}
							}
							// Only Ok or Yes keeps the entered text, which is parsed into
							// cashBackAmount. A null response or Cancel leaves cashBackAmount
							// unchanged, and the sale continues.
							if (response != null && (response.getResult() == DialogResult6.Ok || response.getResult() == DialogResult6.Yes)) {
								cashBackAmount = TNumbersFactory.createNumber(response.getText());
							}
						} else {
							// If the card lacks cashback and the user refuses a plain sale, the
							// terminal is told to cancel the pending invoice number before the
							// exception ends the transaction.
							if (!ui.askContinue("Karta bez obsługi wypłaty gotówki (CashBack)\nCzy kontynuować samą sprzedaż?")){
								terminal.sendCancel(nonce);
								throw new ServiceException7("Operacja anulowana z powodu braku obsługi CashBack przez kartę.");
							}

						}
					}
				}
				
				// The cashback amount travels with the sale and is null when none was entered. For
				// CPD_LastTransaction the nonce becomes -1, because sendEndOfDay takes no invoice
				// number; this makes handleAuthorization skip its invoice check.
				if (op == CpdOperation.CPD_Sale) {
					terminal.sendSale(amount, nonce, cashBackAmount);
				} else if (op == CpdOperation.CPD_Refund) {
					terminal.sendPreauth(amount, nonce);
				} else if (op == CpdOperation.CPD_LastTransaction) {
					nonce = -1;
					terminal.sendEndOfDay();
				} else {
					return;
				}
				// Timeout for reading message and for closing server connection:
				terminal.setTimeout(PortId.PORT_ALL, 1000);

				// For a sale or refund, the code waits up to about 10 s for the terminal to be
				// ready before reading. CPD_LastTransaction skips this and calls waitForTerminal
				// only after a failed read.
				if (op != CpdOperation.CPD_LastTransaction) {
					waitForTerminal();
				}

				// Each pass first serves at most one terminal-initiated message on PORT_5190, then
				// tries to read one response on PORT_5188.
				keepPolling = true;
				do {
					// Handle inbound messages:
					handleTerminalMessages(terminal);
					final TerminalResponse2 resp;
					try {
						// Any exception from this read, such as one raised when the 1 s limit
						// passes, counts as no answer yet. The terminal is checked and the loop
						// repeats, because continue in a do-while re-tests keepPolling, which is
						// still true.
						resp = terminal.readResponse(PortId.PORT_5188);
					} catch (Exception ex) {
						// Brak odpowiedzi - sprawdzenie stanu terminala
						if (op == CpdOperation.CPD_LastTransaction) {
							waitForTerminal();
						} else {
							pollTerminalStatus();
						}
						// connectionLost comes from pollTerminalStatus. For CPD_LastTransaction, a
						// failing waitForTerminal throws instead and ends the loop through the
						// outer catch.
						if (connectionLost) {
							throw new ServiceException7("Nastąpiło zerwanie połączenia z terminalem.");
						}
						continue;
					}
					// 0x0201 and 0x0501 are final and go through handleAuthorization with
					// printAuthorize true. 0x1C01 is only logged and polling goes on. Any other
					// status aborts the transaction.
					switch (resp.getStatus()) {
					case 0x0201:
						keepPolling = false;

						handleAuthorization(resp, true);
						break;
					case 0x0501:
						keepPolling = false;

						handleAuthorization(resp, true);
						ui.showMessage("Transakcja zaakceptowana");
						break;
					case 0x1C01:
						context.el2Config.log(Level.WARNING, "<- Błąd odczytu statusu: Zły port");
						break;
					default:
						keepPolling = false;
						throw new ServiceException7("Niepoprawny pakiet: " + resp.getStatus());
					}
				} while (keepPolling);
			}

		} catch (Exception ex) {
			// A ServiceException7 thrown above is wrapped again with only its message, so
			// runTransaction still sees the same text.
			throw new ServiceException7(ex.getMessage());

		} finally {
			// Runs on success, on the settlement return and on every exception, so each call
			// releases the connection it opened.
			terminal.disconnect(PortId.PORT_ALL);
		}
	}

	/** Aplikacja przetwarza komunikaty przychodzace od terminala. */
	private void handleTerminalMessages(final ElavonTerminalConnection terminal) throws IOException, ServiceException7 {
		// Serves at most one inbound message per call from PORT_5190; a null read returns at once.
		// Each recognised status gets a reply on PORT_5190 and then closeServer(SERVER_5190),
		// mostly with the inbound code ending in 1, e.g. 0x2000 is answered with 2001. An
		// exception from this read is caught neither here nor at either call site, so it ends the
		// exchange.
		final TerminalResponse2 inbMsg;

		inbMsg = terminal.readResponse(PortId.PORT_5190);

		if (inbMsg != null) {
			switch (inbMsg.getStatus()) {
			case 0x0200: {
				final TlvElement p = new TlvElement();
				// 0x0200 is acknowledged with 0201 carrying the value 1.
				p.setIntValue(new byte[]{}, 1, 1);
				terminal.sendMessage(PortId.PORT_5190,
					TerminalResponse2.buildPacket("0201", p));
				terminal.closeServer(ServerId.SERVER_5190);
				break;
			}
			case 0x0300: {
				// signatureRequired must be set before handleAuthorization, so that the final
				// print later chooses the signature slip. handleAuthorization with false prints
				// the slip to be signed. If that print fails, it sends its own 0301 with 0 and
				// throws, so the reply below is skipped.
				signatureRequired = true;
				handleAuthorization(inbMsg, false);

				boolean userConfirmed = ui.askContinue("Czy zgadza się podpis, płeć właściciela i numer karty?");
				
                final TlvElement p = new TlvElement();
                // The 0301 reply carries 1 when the operator accepts the signature and card
                // details, and 0 otherwise.
                if (!userConfirmed){
                	p.setIntValue(new byte[]{}, 1, 0); 				// Przekazanie do terminala informacji, że operacja została anulowana
                }else{
                	p.setIntValue(new byte[]{}, 1, 1);
                }
                terminal.sendMessage(PortId.PORT_5190,
                    TerminalResponse2.buildPacket("0301", p));	// Reply
				terminal.closeServer(ServerId.SERVER_5190);
				break;
			}
			case 0x0700:
				terminal.sendMessage(PortId.PORT_5190,
                    TerminalResponse2.buildPacket("0701", new TlvElement[0]));
				terminal.closeServer(ServerId.SERVER_5190);
	            // After acknowledging 0x0700, the transaction is aborted with a message saying the
	            // terminal report must be fetched before paying.
	            throw new ServiceException7("Należy wykonać pobranie raportu z terminala przed wykonaniem płatności");
			case 0x0A00: { // Partial Approval Exchange
				final TlvElement p = new TlvElement();
				// The answer carries 0 and the event is only logged; the payment loop continues.
				p.setIntValue(new byte[]{}, 1, 0);
				terminal.sendMessage(PortId.PORT_5190,
					TerminalResponse2.buildPacket("", p));
				
				terminal.closeServer(ServerId.SERVER_5190);
				context.el2Config.log(Level.FINE, String.format("Transakcja z częściową autoryzacją kwoty płatności"));							// Log the info about the transfer
				break;
			}
			case 0x0D00:
				// After a 3 s notice and an acknowledgement, a GET_SETTLEMENT exchange runs nested
				// inside this call. It draws its own invoice number into the shared nonce field
				// and may itself call back into this method.
				ui.showMessage("Brak raportu za poprzedni dzień. Raport zostanie pobrany teraz.");
				StringUtils.sleep(3000);
				terminal.sendMessage(PortId.PORT_5190,
                        TerminalResponse2.buildPacket("", new TlvElement[0]));
				terminal.closeServer(ServerId.SERVER_5190);

                runSettlementExchange(terminal, SettlementType.GET_SETTLEMENT);
				break;
			case 0x0E00:
				// The tags are merged into the session receipt data before the message is
				// acknowledged.
				session.applyTags(inbMsg);
				// Confirm inbound:
				terminal.sendMessage(PortId.PORT_5190,
                    TerminalResponse2.buildPacket("", new TlvElement[0]));
				terminal.closeServer(ServerId.SERVER_5190);
				break;
			case 0x2000: {
				// Operator password dialog. Ok or Yes sends 2001 with the password element first
				// and the value 1 second. Any other result, including a null response, sends only
				// the value 0.
				final DialogResponse user_response = ui.showDialog(ButtonSet2.OkCancel, "Podaj hasło", 
								"Podaj hasło", InputType.Password, 8,
								60, UserRole.OPERATOR,
								null);
				TlvElement argument = null;
				TlvElement argument2 = new TlvElement();
				if(user_response != null && (user_response.getResult() == DialogResult6.Ok || user_response.getResult() == DialogResult6.Yes)) {
					argument2.setIntValue(new byte[]{}, 1, 1); 							// Haslo podane
				}else {
					argument2.setIntValue(new byte[]{}, 1, 0); 							// Operacja anulowana
				}
				if(user_response != null && (user_response.getResult() == DialogResult6.Ok || user_response.getResult() == DialogResult6.Yes)) {
					argument = new TlvElement();
					argument.setStringValue(new byte[]{}, 8, user_response.getText());	// Pass the password to the terminal
				}
				if (argument != null){
					terminal.sendMessage(PortId.PORT_5190,
							TerminalResponse2.buildPacket("2001", argument, argument2));
				}
				else{
					terminal.sendMessage(PortId.PORT_5190,
							TerminalResponse2.buildPacket("2001", argument2));
				}
				terminal.closeServer(ServerId.SERVER_5190);
				break;
			}
			case 0x2200: {
				// The text of tag 0x20034 is shown for 3 s, then acknowledged with 2201.
				String message_to_user = inbMsg.findTag(0x20034).getWindowsText();          // Show the condition of exchange to the user
				ui.showMessage(message_to_user); StringUtils.sleep(3000);
				terminal.sendMessage(PortId.PORT_5190,
					TerminalResponse2.buildPacket("2201", new TlvElement[0]));
				terminal.closeServer(ServerId.SERVER_5190);
				break;
			}
			case 0x2300: {
				// Here a confirmed answer is sent as 0 and a refusal as 1, the reverse of the
				// 0x0300 reply.
				boolean userConfirm = ui.askContinue("");  										// Ask user about the confirmation
				TlvElement argument_final = new TlvElement();
				if(userConfirm == true) {
					argument_final.setIntValue(new byte[]{}, 1, 0);
				}else {
					argument_final.setIntValue(new byte[]{}, 1, 1);
				}
				terminal.sendMessage(PortId.PORT_5190,
												TerminalResponse2.buildPacket("2301", argument_final)); 								// Message exchange reply
				terminal.closeServer(ServerId.SERVER_5190);
				break;
			}
			case 0x2700:
				// Shown for 3 s, then acknowledged with 2701 without any data.
				ui.showMessage(""); StringUtils.sleep(3000);
				terminal.sendMessage(PortId.PORT_5190,
					TerminalResponse2.buildPacket("2701", new TlvElement[0]));
				terminal.closeServer(ServerId.SERVER_5190);
				break;
			case 0x2800: {
				String printing_confirmation_text = "Wydruk prawidłowy?";					// Confirmation option
				boolean confirm = true;
				
				// With receipt printing enabled, the print is taken as correct without asking; the
				// user is asked only under ReceiptCopyMode.NONE. Both elements of 2801 carry 0 for
				// a confirmed print and 1 otherwise.
				if(context.printMode != ReceiptCopyMode.NONE) {
					confirm = true;
				}else {
					confirm = ui.askContinue(printing_confirmation_text); 					// Ask user about the confirmation
				}
				TlvElement argument_final_2 = new TlvElement();
				TlvElement argument_final_3 = new TlvElement();
				if(confirm == true) {
					argument_final_2.setIntValue(new byte[]{}, 1, 0);
					argument_final_3.setIntValue(new byte[]{}, 1, 0);
				}else {
					argument_final_2.setIntValue(new byte[]{}, 1, 1);
					argument_final_3.setIntValue(new byte[]{}, 1, 1);
				}
				terminal.sendMessage(PortId.PORT_5190,
													TerminalResponse2.buildPacket("2801", argument_final_2, argument_final_3));
				terminal.closeServer(ServerId.SERVER_5190);
				break;
			}
			default:
				// Unrecognised statuses are only logged and get no reply.
				context.el2Config.log(Level.WARNING, "" + inbMsg.getStatus());
				break;
			}
			// Reached after each handled message that did not throw, so the display goes back to
			// the processing text.
			ui.showMessage("Przetwarzanie...");
		}
	}

	/**
	 * Runs a settlement on PORT_5191. DO_SETTLEMENT calls sendInvoice; the other type calls
	 * sendInvoiceStatus with second argument 0. It then loops until status 0x0801 or 0x0901, which
	 * records and prints the report.
	 */
	private void runSettlementExchange(final ElavonTerminalConnection terminal,
			final SettlementType settlementType) throws IOException, ServiceException7 {

			// Connect
			this.terminal.connect(PortId.PORT_5191);

			// prepare nonce to send
			final int new_nonce = new Random().nextInt(99);
			// Stored in the shared nonce field and also kept locally for the tag 0x20000 check
			// below.
			nonce = new_nonce;

			if (settlementType == SettlementType.DO_SETTLEMENT) {
				this.terminal.sendInvoice(new_nonce);
			} else {

				this.terminal.sendInvoiceStatus(new_nonce, 0);
			}
			
			ui.showMessage("przetwarzanie...");

			// Create report object
			final DailyReport4 report =new DailyReport4(context.context);

			// Exchange to continue
			boolean keepExchanging = true;

			// Each pass serves one inbound message and then reads PORT_5191 with a 10 s limit. A
			// failed read polls the status, at most once every 5 s, and repeats; only
			// connectionLost ends the loop that way. Any status other than 0x0801 or 0x0901
			// throws.
			do {
				// Wait for another message
				this.terminal.setTimeout(PortId.PORT_5191, 10000);

				// Handle inbound messages:
				handleTerminalMessages(this.terminal);

				// Get message
				TerminalResponse2 resp;
				try{
					resp = this.terminal.readResponse(PortId.PORT_5191);
				} catch (Exception ex){
					pollTerminalStatus();
					if (connectionLost) {
						throw new ServiceException7("Nastąpiło zerwanie połączenia z terminalem.");
					}
					continue;
				}

				// analyse responses
				switch (resp.getStatus()) {
					case 0x0801:
					case 0x0901:
						keepExchanging = false;

						// The answer must carry the invoice number sent above, and a mismatch
						// throws before anything is recorded. For example, sending 42 and getting
						// 17 back rejects the report.
						int transaction_invoice_number = resp.findTag(0x20000).getAsciiInt();

						if (transaction_invoice_number != new_nonce) {
							throw new ServiceException7("Terminal przysłał potwierdzenie złej operacji");
						}

						// Report fields are filled from the tags, stamped with the current time
						// and written. A write failure is only logged, and storeTransaction still
						// prints the report.
						logSettlementReport(resp, settlementType, report);
						report.setTime(DateFactory.now());

						try {
							report.writeReport(context.protocolVersion);
						} catch (Exception e) {
							context.el2Config.log(Level.SEVERE, "Wystapił błąd podczas zapisu raportu zakmnięcia dnia: " + e.toString());
						}

						storeTransaction(report.getView());

						break;
					default:
						throw new ServiceException7("Niepoprawny pakiet: " + resp.getStatus());
					}
				} while (keepExchanging);

	}

	/**
	 * Handles a terminal authorization message. With printAuthorize false it is the signature step
	 * from 0x0300: the tags are applied and, when printing is on, a signature slip is printed; a
	 * print failure sends 0301 with 0 and aborts. With printAuthorize true it is the final result:
	 * it checks the invoice number, checks the error code and then prints the confirmation.
	 */
	private void handleAuthorization(final TerminalResponse2 inbMsg, boolean printAuthorize) throws ServiceException7 {
		// Authorization - first step
		try {
			// printText is called here only in the signature step with printing on. A
			// FiscalException3 from it is ignored.
			if (context.printMode != ReceiptCopyMode.NONE && !printAuthorize){
				context.settings.printText(false, false, "");
			}
		} catch (FiscalException3 e) {
			// ignored
		}
		ui.showMessage("");
		
		// Tags are applied in both steps, so the session.getData() used for printing reflects this
		// message.
		session.applyTags(inbMsg);
		
		if (!printAuthorize){
			try{
				if(context.printMode != ReceiptCopyMode.NONE) {
					CardPaymentTools.printSlipByType(TransactionResult.SIGNATURE, context.settings, session.getData(), false);
			}
			} catch (FiscalException3 ex) {
				// cancel payment, usunac nierozliczona operacje
				final TlvElement p = new TlvElement();
				// This cancel reply is sent without closeServer, unlike the replies in
				// handleTerminalMessages.
				p.setIntValue(new byte[]{}, 1, 0);
				terminal.sendMessage(PortId.PORT_5190,
				TerminalResponse2.buildPacket("0301", p));
				throw new ServiceException7("Błąd wydruku potwierdzenia do podpisu - płatność anulowana");
			}
		} else {
			// second step authorization
			if (nonce != -1) {
				// This check is skipped for CPD_LastTransaction, where nonce is -1. A mismatching
				// invoice number prints a decline, ignoring printer errors, and aborts the
				// payment.
				final int transaction_invoice_number = inbMsg.findTag(0x20000).getAsciiInt();
				if (transaction_invoice_number != nonce) {
					try {
						context.settings.printText(false, false, "");
						CardPaymentTools.printByPrintMode(context.printMode, TransactionResult.DECLINE, context.settings, context.protocol, session.getData(), ui);
					} catch (FiscalException3 e) {
						// ignored
					}
					throw new ServiceException7("Terminal przysłał potwierdzenie złej płatności");
				}
			}

			// Błąd komunikacji z systemem autoryzacji karty
			final TlvElement p1 = inbMsg.findTag(0x2000E);
			// A non-null text from terminal.errorMessage for the code in tag 0x2000E is treated as
			// a refusal: a decline is printed and the text becomes the exception message.
			final String errorMessage = terminal.errorMessage(p1.getAsciiInt());

			if (errorMessage != null) {
				try {
					context.settings.printText(false, false, "");
					CardPaymentTools.printByPrintMode(context.printMode, TransactionResult.DECLINE, context.settings, context.protocol, session.getData(), ui);
				} catch (FiscalException3 e) {
					// ignored
				}
				throw new ServiceException7("" + errorMessage);
			}


			// Drukowanie potwierdzeń
			if(context.printMode != ReceiptCopyMode.NONE) {
				try {
					// For a cashback sale, the session amount is replaced by the cashback amount
					// before printing.
					if (cashBackAmount != null){
						session.setAmount(cashBackAmount);
					}
					context.settings.printText(false,true,"");
					// Tag 0x2000F with value 4 prints a non-approval. Otherwise, or when the tag
					// is missing, the slip is a signature slip if 0x0300 was seen and a PIN
					// confirmation by print mode if not.
					TlvElement p = inbMsg.findTag(0x2000F);
					if (p != null) {
						if (p.getAsciiInt() == 4) {
							CardPaymentTools.printByPrintMode(context.printMode, TransactionResult.NON_APPROVAL, context.settings, context.protocol, session.getData(), ui);
						}else{
							if (signatureRequired){
								CardPaymentTools.printSlipByType(TransactionResult.SIGNATURE, context.settings, session.getData(),true);
							}else{
								CardPaymentTools.printByPrintMode(context.printMode, TransactionResult.PIN, context.settings, context.protocol, session.getData(), ui);
							}
						}
					} else {
						if (signatureRequired){
							CardPaymentTools.printSlipByType(TransactionResult.SIGNATURE, context.settings, session.getData(),true);
						}else{
							CardPaymentTools.printByPrintMode(context.printMode, TransactionResult.PIN, context.settings, context.protocol, session.getData(), ui);
						}
					}
				} catch (FiscalException3 ex) {
					// A printer failure here does not fail the payment. It is reported through
					// ui.logError, and runTransaction still sets success.
					ui.logError(
							"Transakcja zakończona pomyślnie! Nie udał się tylko wydruk potwierdzenia z powodu problemu z drukarką.",
							ex);
				}
			}
		}
	}

	/**
	 * Logs each known tag of a settlement response to context.fallbackConfig and copies store,
	 * terminal and per-transaction data into the report. Each tag is handled in its own try block,
	 * so a tag that cannot be decoded is skipped and the others are still processed. Unknown
	 * top-level tags are ignored.
	 */
	private void logSettlementReport(final TerminalResponse2 resp, final SettlementType settlementType, final DailyReport4 report) {
		new ReportTransactionEntry();

		context.fallbackConfig.log(Level.INFO, "---------------------------------------------------");
		if (settlementType == SettlementType.DO_SETTLEMENT) {
			context.fallbackConfig.log(Level.INFO, String.format("REPORT DO SETTLEMENT: %s", DateFactory.now().format("dd.MM.yyyy HH:mm:ss")));
		} else {
			context.fallbackConfig.log(Level.INFO, String.format("REPORT GET SETTLEMENT: %s", DateFactory.now().format("dd.MM.yyyy HH:mm:ss")));
		}
		context.fallbackConfig.log(Level.INFO, "---------------------------------------------------");
		for (final TlvElement response : resp.getTags()) {
			switch (response.getTagValue()) {
			case 0x10002:
				try {
					context.fallbackConfig.log(Level.INFO, "Identifier of acquirer merchant: " + response.getAsciiInt());
					// Store and terminal IDs are stored as decimal strings of the ASCII-decoded
					// value.
					report.setStoreID(Integer.toString(response.getAsciiInt()));
				}
				catch (final Exception ex) {
				}
				break;
			case 0x10003:
				try {
					context.fallbackConfig.log(Level.INFO, "Merchant Name: " + response.getWindowsText());
				}
				catch (final Exception ex) {
				}
				break;
			case 0x10005:
				try {
					context.fallbackConfig.log(Level.INFO, "Address 2 of merchant.: " + response.getWindowsText());
				}
				catch (final Exception ex) {
				}
				break;
			case 0x10006:
				try {
					context.fallbackConfig.log(Level.INFO, "Address 3 of merchant.: " + response.getWindowsText());
				}
				catch (final Exception ex) {
				}
				break;
			case 0x10007:
				try {
					context.fallbackConfig.log(Level.INFO, "Address 4 of merchant.: " + response.getWindowsText());
				}
				catch (final Exception ex) {
				}
				break;
			case 0x10008:
				try {
					context.fallbackConfig.log(Level.INFO, "Terminal identifier (TID): " + response.getAsciiInt());
					report.setTerminalID(Integer.toString(response.getAsciiInt()));
				}
				catch (final Exception ex) {
				}
				break;
			case 0x10009:
				try {
					context.fallbackConfig.log(Level.INFO, "Acquirer Name: " + response.getLatin2Text());
				}
				catch (final Exception ex) {
				}
				break;
			case 0x1000B:
				try {
					context.fallbackConfig.log(Level.INFO, "Terminal country code: " + response.getAsciiInt());
				}
				catch (final Exception ex) {
				}
				break;
			case 0x1000C:
				try {
					context.fallbackConfig.log(Level.INFO, "Terminal currency code: " + response.getAsciiInt());
				}
				catch (final Exception ex) {
				}
				break;
			case 0x1000D:
				try {
					context.fallbackConfig.log(Level.INFO, "Terminal currency exponent: " + response.getIntValue());
				}
				catch (final Exception ex) {
				}
				break;
			case 0x10037:
				try {
					context.fallbackConfig.log(Level.INFO, "Help Desk Phone Number: " + response.getAsciiInt());
				}
				catch (final Exception ex) {
				}
				break;
			case 0x10038:
				try {
					context.fallbackConfig.log(Level.INFO, "Is Gratuity Enabled: " + response.getIntValue());
				}
				catch (final Exception ex) {
				}
				break;
			case 0x10039:
				try {
					context.fallbackConfig.log(Level.INFO, "Is Shift processing Enabled: " + response.getIntValue());
				}
				catch (final Exception ex) {
				}
				break;
			case 0x20025:
				try {
					context.fallbackConfig.log(Level.INFO, "Batch Number: " + response.getAsciiInt());
				}
				catch (final Exception ex) {
				}
				break;
			case 0x2003B:
				try {
					context.fallbackConfig.log(Level.INFO, "Settlement Status: " + response.getAsciiInt());
				}
				catch (final Exception ex) {
				}
				break;
			case 0x2003C:
				try {
					context.fallbackConfig.log(Level.INFO, "Settlement date & time: " + response.getAsciiInt());
				}
				catch (final Exception ex) {
				}
				break;
			case 0x2003D:
				try {
					context.fallbackConfig.log(Level.INFO, "Contains the Host Settle Response: " + response.getWindowsText());
				}
				catch (final Exception ex) {
				}
				break;
			case 0x2003E:
				try {
					context.fallbackConfig.log(Level.INFO, "Cash-backs total count: " + response.getAsciiInt());
				}
				catch (final Exception ex) {
				}
				break;
			case 0x2003F:
				try {
					context.fallbackConfig.log(Level.INFO, "Cash-backs total amount: " + response.getAsciiInt());
				}
				catch (final Exception ex) {
				}
				break;
			case 0x20040:
				try {
					context.fallbackConfig.log(Level.INFO, "Debit transactions total count: " + response.getAsciiInt());
				}
				catch (final Exception ex) {
				}
				break;
			case 0x20041:
				try {
					context.fallbackConfig.log(Level.INFO, "Debit transactions total amount: " + response.getAsciiInt());
				}
				catch (final Exception ex) {
				}
				break;
			case 0x20042:
				try {
					context.fallbackConfig.log(Level.INFO, "Credit transactions total count: " + response.getAsciiInt());
				}
				catch (final Exception ex) {
				}
				break;
			case 0x20043:
				try {
					context.fallbackConfig.log(Level.INFO, "Credit transactions total amount: " + response.getAsciiInt());
				}
				catch (final Exception ex) {
				}
				break;
			case 0x20044:
				try {
					context.fallbackConfig.log(Level.INFO, "Sales Void transactions total count: " + response.getAsciiInt());
				}
				catch (final Exception ex) {
				}
				break;
			case 0x20045:
				try {
					context.fallbackConfig.log(Level.INFO, "Sales Void transactions total amount: " + response.getAsciiInt());
				}
				catch (final Exception ex) {
				}
				break;
			case 0x20046:
				try {
					context.fallbackConfig.log(Level.INFO, "Refunds Void transactions total count: " + response.getAsciiInt());
				}
				catch (final Exception ex) {
				}
				break;
			case 0x20047:
				try {
					context.fallbackConfig.log(Level.INFO, "Refunds Void transactions total amount: " + response.getAsciiInt());
				}
				catch (final Exception ex) {
				}
				break;
			case 0x20048:
				try {
					context.fallbackConfig.log(Level.INFO, "Gratuity total amount: " + response.getAsciiInt());
				}
				catch (final Exception ex) {
				}
				break;
			case 0x20050:
				try {
					// Only a constructed 0x20050 element holds transactions; each child is one
					// transaction's tag list and becomes one ReportTransactionEntry. An exception
					// outside the inner tag handlers drops this entry and every later entry of the
					// block.
					if (response.isConstructed()) {
						for (int i = 0; i < response.getChildCount(); i++) {
							final ReportTransactionEntry t = new ReportTransactionEntry();
							INumber amount = TNumbersFactory.ZERO;
							INumber dcc_amount = TNumbersFactory.ZERO;

							// These defaults remain when the matching tags are missing: a masked
							// card number and the current time.
							t.setCardNumber("****************");
							t.setDate(DateFactory.now());

							context.fallbackConfig.log(Level.INFO, "----------------------------");
							context.fallbackConfig.log(Level.INFO, "    Transaction: " + (i + 1));
							context.fallbackConfig.log(Level.INFO, "----------------------------");
							final List<TlvElement> transactionArray = (List<TlvElement>) response.getChildren(i);
							for (final TlvElement p : transactionArray) {
								switch (p.getTagValue()) {
								case 0x20009:
									try {
										context.fallbackConfig.log(Level.INFO, "Transaction Type: " + p.getAsciiInt());
										// Type codes map as 0 to sale, 1 to refund and 2 to sale
										// cancel; any other value becomes unknown.
										if(p.getAsciiInt() == 0) {
											t.setType(TransactionType2.SALE);
										}else if(p.getAsciiInt() == 2) {
											t.setType(TransactionType2.SALE_CANCEL);
										}else if (p.getAsciiInt() == 1){
											t.setType(TransactionType2.REFUND);
										}else{
											t.setType(TransactionType2.UNKNOWN);
										}

									}
									catch (final Exception ex) {
									}
									break;
								case 0x2000A:
									try {
										context.fallbackConfig.log(Level.INFO, "Invoice number allocated by terminal application and printed on receipt: " + p.getAsciiInt());
										t.setTransactionNumber(Integer.toString(p.getAsciiInt()));
										// Begin and end are both overwritten by each entry, so
										// after the loop both hold the invoice number of the last
										// entry that had tag 0x2000A.
										report.setReceiptNumberBegin(Integer.toString(p.getAsciiInt()));
										report.setReceiptNumberEnd(Integer.toString(p.getAsciiInt()));
									}
									catch (final Exception ex) {
									}
									break;
								case 0x2000F:
									try {
										context.fallbackConfig.log(Level.INFO, "POS Entry Mode: " + p.getAsciiInt());

									}
									catch (final Exception ex) {
									}
									break;
								case 0x20010:
									try {
										context.fallbackConfig.log(Level.INFO, "Transaction date & Transaction time: Date & time of the transaction: " + p.getAsciiInt());
										try {
											// An unparsable date is logged, and the entry keeps
											// the current time set above.
											t.setDate(DateFactory.parseWithPattern("", Integer.toString(p.getAsciiInt())));
										}
										catch (final Exception e) {
											context.fallbackConfig.log(Level.SEVERE, "" + Integer.toString(p.getAsciiInt()));
										}
									}
									catch (final Exception ex) {
									}
									break;
								case 0x20011:
									try {
										context.fallbackConfig.log(Level.INFO, "Name of card scheme: " + p.getWindowsText());
										t.setCardName(p.getWindowsText());
									}
									catch (final Exception ex) {
									}
									break;
								case 0x20012:
									try {
										context.fallbackConfig.log(Level.INFO, "Application/Card PAN: " + p.getAsciiInt());
										t.setCardNumber(Integer.toString(p.getAsciiInt()));
									}
									catch (final Exception ex) {
									}
									break;
								case 0x20015:
									try {
										context.fallbackConfig.log(Level.INFO, "Transaction approval code as returned by Elavon in the response message: " + p.getWindowsText());
										t.setAuthorizationCode(p.getWindowsText());
									}
									catch (final Exception ex) {
									}
									break;
								case 0x20017:
									try {
										context.fallbackConfig.log(Level.INFO, "Transaction currency code.: " + p.getAsciiInt());
										t.setCurrencyName(StringUtils.currencyCodeToName(p.getAsciiInt()));
									}
									catch (final Exception ex) {
									}
									break;
								case 0x2001B:
									try {
										context.fallbackConfig.log(Level.INFO, "Total Amount: " + p.getAsciiInt());
										// Amounts arrive in minor units and are divided by 100 to
										// two decimals, e.g. 12345 becomes 123.45.
										amount = TNumbersFactory.createNumber(p.getAsciiInt()).divideStd(
												TNumbersFactory.HUNDRED, 2);

									}
									catch (final Exception ex) {
									}
									break;
								case 0x2001C:
									try {
										context.fallbackConfig.log(Level.INFO, "Additional Amount: same as request: " + p.getAsciiInt());
										dcc_amount = TNumbersFactory.createNumber(p.getAsciiInt()).divideStd(
												TNumbersFactory.HUNDRED, 2);
									}
									catch (final Exception ex) {
									}
									break;
								case 0x2002A:
									try {
										context.fallbackConfig.log(Level.INFO, "Is a DCC transaction?: " + p.getIntValue());
									}
									catch (final Exception ex) {
									}
									break;
								case 0x2002B:
									try {
										context.fallbackConfig.log(Level.INFO, "Cardholder currency amount: " + p.getAsciiInt());
									}
									catch (final Exception ex) {
									}
									break;
								case 0x2002C:
									try {
										context.fallbackConfig.log(Level.INFO, "Conversion rate: " + p.getAsciiInt());
									}
									catch (final Exception ex) {
									}
									break;
								case 0x2002D:
									try {
										context.fallbackConfig.log(Level.INFO, "Exponent of applied rate: " + p.getIntValue());
									}
									catch (final Exception ex) {
									}
									break;
								case 0x2004D:
									try {
										context.fallbackConfig.log(Level.INFO, "Card type: " + p.getLatin2Text());
									}
									catch (final Exception ex) {
									}
									break;
								case 0x20051:
									try {
										context.fallbackConfig.log(Level.INFO, "Voided Transaction Type: " + p.getAsciiInt());
									}
									catch (final Exception ex) {
									}
									break;
								case 0x20052:
									try {
										context.fallbackConfig.log(Level.INFO, "Host AVS response as a result of an AVS request: " + p.getWindowsText());
									}
									catch (final Exception ex) {
									}
									break;
								case 0x20053:
									try {
										context.fallbackConfig.log(Level.INFO, "Transaction Shift Number: " + p.getAsciiInt());
									}
									catch (final Exception ex) {
									}
									break;
								case 0x20054:
									try {
										context.fallbackConfig.log(Level.INFO, "Bank type: " + p.getIntValue());
									}
									catch (final Exception ex) {
									}
									break;
								case 0x20055:
									try {
										context.fallbackConfig.log(Level.INFO, "DCC transaction accepted?: " + p.getIntValue());
									}
									catch (final Exception ex) {
									}
									break;
								case 0x20056:
									try {
										context.fallbackConfig.log(Level.INFO, "" + p.getAsciiInt());
									}
									catch (final Exception ex) {
									}
									break;
								case 0x20057:
									try {
										context.fallbackConfig.log(Level.INFO, "Is a DCC eligible transaction?: " + p.getIntValue());
									}
									catch (final Exception ex) {
									}
									break;
								case 0x20062:
									try {
										context.fallbackConfig.log(Level.INFO, "Card name: " + p.getWindowsText());
										t.setCardName(p.getWindowsText());
									}
									catch (final Exception ex) {
									}
									break;
								case 0x30005:
									try {
										context.fallbackConfig.log(Level.INFO, "DCC Transaction currency code: " + p.getAsciiInt());

									}
									catch (final Exception ex) {
									}
									break;
								default:
									try {
										context.fallbackConfig.log(Level.INFO, "Unknown(" + p.getTagValue() + "): " + p.getWindowsText());
									}
									catch (final Exception ex) {
									}
									break;
								}
							}
							context.fallbackConfig.log(Level.INFO, "----------------------------");
							// The entry amount is the total minus the additional amount, and the
							// additional amount is stored as cashback. For example, a total of
							// 15000 and an additional 5000 give amount 100.00 and cashback 50.00.
							// A missing tag counts as zero.
							t.setAmount(amount.subtract(dcc_amount));
							t.setCashBack(dcc_amount);
							report.addTransaction(t);
						}
					}
				}
				catch (final Exception ex) {
				}
				break;
			case 0x20058:
				try {
					context.fallbackConfig.log(Level.INFO, "Summary or Detailed settlement report: " + response.getIntValue());
				}
				catch (final Exception ex) {
				}
				break;
			default:
				break;
			}
		}
	}

	/**
	 * Calls checkReady(true) until it succeeds, sleeping 1 s after each failure. Once 10 s have
	 * passed since the first attempt, the last exception is rethrown, so a quickly failing check
	 * gets about ten attempts.
	 */
	private void waitForTerminal() throws IOException, ServiceException7 {
		final long TIMEOUT = 10000L;
		final long START = System.currentTimeMillis();
		while (true) {
			try {
				terminal.checkReady(true);			// try again
				return;														// done
			} catch (final Exception ex) {
				context.el2Config.log(Level.WARNING, "" + ex.getMessage());
				StringUtils.sleep(1000);										// terminal not ready, wait
				if (System.currentTimeMillis() - START >= TIMEOUT) {
					throw ex;
				}
			}
		}
	}

	/**
	 * Queries the terminal status at most once per statusIntervalMillis. With the 1 s read limit
	 * in the response loop, roughly every fifth failed read triggers a query. A failed query waits
	 * 5 s and retries once, ignoring the interval, and a second failure sets connectionLost. A
	 * status that is read is shown with a Polish label, and unlisted codes fall back to the
	 * processing text.
	 */
	private void pollTerminalStatus() {
		TlvElement status  = null;
		try {
			if ((System.currentTimeMillis() - lastStatusTime) >= statusIntervalMillis) {
				lastStatusTime = System.currentTimeMillis();
				status = terminal.readStatus();
			}
		} catch (Exception ex) {
			context.el2Config.log(Level.WARNING, "<- Błąd odczytu statusu:" + ex.getMessage());

			StringUtils.sleep(5000);

			try {
				status = terminal.readStatus();
			} catch (Exception ex2) {
				context.el2Config.log(Level.WARNING, "<- Błąd ponownego odczytu statusu:" + ex2.getMessage());

				// connectionLost is not cleared here, and the callers throw as soon as they see
				// it.
				connectionLost = true;
			}
		}
		
		if (status != null) {
			String statusName = "";
			switch (status.getIntValue()) {
			case 0: statusName = ""; break;
			case 1: statusName = ""; break;
			case 2: statusName = "zajęty"; break;
			case 3: statusName = ""; break;
			case 4: statusName = "wprowadzanie pinu..."; break;
			case 5: statusName = "wprowadzanie pinu 2 próba..."; break;
			case 6: statusName = "wprowadzanie pinu 3 próba..."; break;
			case 7: statusName = "wprowadzanie pinu zakończone niepowodzeniem"; break;
			case 8: statusName = "wprowadzanie napiwku..."; break;
			case 9: statusName = "autoryzacja..."; break;
			case 10: statusName = ""; break;
			case 11: statusName = "anulowano"; break;
			case 12: statusName = "potwierdzanie kwoty..."; break;
			case 13: statusName = "wysyłanie..."; break;
			case 14: statusName = "odbieranie..."; break;
			case 15: statusName = "nieokreślone dane..."; break;
			case 16: statusName = "przetwarzanie..."; break;
			case 17: statusName = "usuwanie karty..."; break;
			case 18: statusName = "drukowanie kopi..."; break;
			case 19: statusName = ""; break;
			case 20: statusName = "brak papieru..."; break;
			case 21: statusName = ""; break;
			case 22: statusName = "podawanie numeru telefonu..."; break;
			case 23: statusName = "podawanie kodu promocyjnego..."; break;
			case 24: statusName = ""; break;
			case 25: statusName = "nagroda"; break;
			case 26: statusName = "istniejące konto"; break;
			case 27: statusName = "niepoprawne konto"; break;
			case 28: statusName = ""; break;
			case 29: statusName = "dodawanie płatności kartą"; break;
			case 30: statusName = "podawanie kwoty cashback..."; break;
			case 31: statusName = "podawanie kodu..."; break;
			case 32: statusName = ""; break;
			case 33: statusName = ""; break;
			default: statusName = "przetwarzanie..."; break;
			}
			ui.showMessage("Status: " + statusName);
		}
	}

	/**
	 * Prints the settlement report through the fiscal settings. Printer errors are logged and do
	 * not fail the settlement.
	 */
	private void storeTransaction(final DailyReportView transaction) {
		try {
			context.settings.printText(false, false, "");
			context.settings.printOrder(transaction, ReceiptType2.UNKNOWN);
		} catch (FiscalException3 ex) {
			context.el2Config.log(Level.SEVERE, "" + ex.toString());
		}
	}

	/**
	 * Asynchronous exactly when the context reports itself as secure.
	 */
	@Override
	public boolean isAsynchronous() {
		return context.isSecure();
	}
}
