/*
 * Runs one mPay phone payment on a new MpayConnection. The steps are a certificate check, NEW to
 * create a terminal (retried once after a DEL), polling until the customer's ACK, RLK to release
 * the amount, then DEL and success. terminalEnabled and transactionAccepted record progress, so a
 * ServiceException7 undoes only what was done: CNC after an ACK, and DEL once a terminal exists.
 * The transaction is then marked failed.
 */
package pl.com.galnolix.cardpayment.mpay;

import java.util.logging.Level;

import unnamed.PaymentUi;
import unnamed.ServiceException7;
import unnamed.TransactionData;
import unnamed.TransactionHandler2;

class MpayTransaction implements TransactionHandler2 {

	//---------------------------------------------------------------------
	// Fields
	//---------------------------------------------------------------------

	private final PaymentUi progress;

	private final MpayGateway gateway;

	//---------------------------------------------------------------------
	// Constructors & initialization
	//---------------------------------------------------------------------

	/**
	 *  Creates a new instance of MpayTransaction
	 */
	MpayTransaction(PaymentUi progress, MpayGateway engine) {
		this.progress=progress;
		this.gateway=engine;
	}

	//---------------------------------------------------------------------
	// Methods
	//---------------------------------------------------------------------

	@Override
	public void runTransaction(TransactionData transaction) {

		MpayResponse respHeader=null;
		String terminalId;
		String transactionId="";
		String transactionShortId;
		boolean terminalEnabled=false;
		boolean transactionAccepted=false;
		progress.beginOperation();
		// The client session id is fixed at "1" for every run.
		MpayConnection connection=new MpayConnection(gateway.config,gateway.logger,"1",gateway.keyStoreDir);

		try {
			// A missing or out-of-date certificate throws here, before any request. The catch
			// below then finds both flags false and only reports the failure.
			connection.checkCertificate();
			// Create a new MPAY session
			int attempts=0;
			// At most two NEW attempts are made. For example, NEW fails, DEL gives 1, NEW fails
			// again, DEL gives 0; attempts becomes 2 and the loop ends with terminalEnabled false.
			while (attempts<2) {
				progress.showMessage("Łączenie z mPay...");
				respHeader=
					connection.postNew
					( "0",
					  gateway.templateId,
					  transaction.getAmount(),
					  null,null,null,null,null,null );
				if (respHeader.errorNumber==0) {
					terminalEnabled=true;
					break;
				}
				// Remove the previous terminal and retry, unless that failed
				respHeader=connection.postDel(gateway.templateId,gateway.templateId);
				// DEL errno 0 or 1 allows another NEW; any other value stops retrying.
				if (respHeader.errorNumber!=0 && respHeader.errorNumber!=1){
					break;
				}
				attempts++;
			}
			// No NEW attempt succeeded, including a loop that ended after a failed DEL.
			if (!terminalEnabled) {
				throw new ServiceException7("Nie można utworzyć terminala mPay");
			}
			// Wait for user acknowledgement
			String alert=String.format("Proprość klienta, aby zadzwonił na numer:\n*145*%s#",
				respHeader.terminalId);
			// Any reply other than ACK leads straight into the next poll. Only a read timeout
			// stops to ask the operator, and a no answer aborts through the catch below.
			while (true) {
				progress.showMessage(alert);
				try {
					// Each poll replaces respHeader, so the next request and the timeout prompt
					// use the latest terminal id.
					respHeader=connection.pollTerminal(respHeader.terminalId);
					if (respHeader.merchantCommand.equals("ACK")) {
						terminalId=respHeader.terminalId;
						transactionShortId=respHeader.transactionShortId;
						transactionId=respHeader.transactionLongId;
						transactionAccepted=true;
						break;
					}
				}
				catch (MpayTimeoutException e) {
					String confirm=String.format("Ten klient wydaje się dość powolny...\n"+
						"Ma zadzwonić na nr: *145*%s#\n"+
						"Czy czekać dalej?",respHeader.terminalId);
					if (!progress.askContinue(confirm)) {
						throw new ServiceException7("Transakcja przerwana!");
					}
				}
			}
			// We need to suppress the card lock made during authorization
			progress.showMessage("Klient zaakceptował transakcję.\n"+
				"Trwa autoryzacja w mPay (zdjęcie blokady)...");
			pause(1500);
			respHeader=connection.postRelease
				( "0",
				  respHeader.transactionLongId,
				  transaction.getAmount(),
				  ""+"Paragon nr: "+transaction.getTransactionNumber() );
			// A release error comes after the ACK, so the catch sends both CNC and DEL.
			if (respHeader.errorNumber!=0) {
				throw new ServiceException7("Błąd nr " + respHeader.errorNumber + " podczas próby akceptacji.");
			}
			// We're done:
			try {
				// A failing DEL here is only logged; the already released payment is still
				// reported as successful.
				progress.showMessage("Wyłączanie terminala.\nCzekaj...");
				pause(500);
				connection.postDel(gateway.templateId,terminalId);
			}
			catch (ServiceException7 e) {
				gateway.logger.log(Level.SEVERE,e.getMessage());
			}
			transaction.setSuccess(true);
			transaction.setFinished(true);
			transaction.setErrorMessage("");
			transaction.setReceiptText(terminalId+transactionShortId);
			progress.showMessage("Transakcja zaakceptowana.");
			pause(1500);
			progress.showSuccess();
		}
		catch (ServiceException7 e) {
			gateway.logger.log(Level.SEVERE,e.getMessage());
			// Anulujemy transakcję, jeśli była zaakceptowana:
			if (transactionAccepted) {
				try {
					progress.showMessage("Trwa anulowanie transakcji.\nCzekaj...");
					pause(1000);
					connection.postCancel("0",transactionId,null);
				}
				catch (ServiceException7 e2) {
					gateway.logger.log(Level.SEVERE,e2.getMessage());
				}
			}
			// Wyłączamy terminal, jeśli był utworzony:
			if (terminalEnabled) {
				try {
					progress.showMessage("Trwa wyłączanie terminala.\nCzekaj...");
					pause(1000);
					connection.postDel(gateway.templateId,gateway.templateId);
				}
				catch (ServiceException7 e2) {
					gateway.logger.log(Level.SEVERE,e2.getMessage());
				}
			}
			transaction.setSuccess(false);
			transaction.setFinished(true);
			transaction.setErrorMessage(e.getMessage());
			transaction.setReceiptText("");
			progress.showMessage(e.getMessage());
			progress.showFailure();
		}
	}

	/**
	 * Zwraca false - ta brama nie obsługuje transakcji asynchronicznych
	 */
	@Override
	public boolean isAsynchronous() {
		return gateway.isAsynchronous();
	}

	/**
	 * An interrupt just cuts the sleep short and the flow continues.
	 */
	private void pause(int milliseconds)  {
		try {
			Thread.sleep(milliseconds);
		}
		catch (InterruptedException e) {
		}
	}

}
