/*
 * Drives a SIX payment terminal through the TIM API. The constructor configures and creates one
 * Terminal, and each operation (purchase, refund, reprint, balance) runs synchronously against it.
 * Purchase and refund commit explicitly because auto commit is off. Every operation returns a
 * PaymentResult instead of throwing: a TIM exception becomes a failure carrying its receipts,
 * message, native error and result code, and an unknown currency code becomes a localized failure
 * message.
 */
package unnamed;

import com.six.timapi.Amount;
import com.six.timapi.BalanceResponse;
import com.six.timapi.PrintData;
import com.six.timapi.Terminal;
import com.six.timapi.TerminalSettings;
import com.six.timapi.TimException;
import com.six.timapi.TransactionResponse;
import com.six.timapi.constants.ConnectionMode;
import com.six.timapi.constants.Currency;
import com.six.timapi.constants.Guides;
import com.six.timapi.constants.ReceiptRequestType;
import com.six.timapi.constants.TransactionType;

import java.util.EnumSet;
import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.Logger;

import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

class SixTerminal {

	private final Logger2 logger;

	private TerminalSettings settings;
	private Terminal terminal;

	/**
	 * Uruchamia interfejs komunikacji z terminalem płatniczym Six Payment.
	 * 
	 * @param logger
	 * @param logDir
	 * @param connectionType
	 * @param terminalIpString
	 * @param terminalId
	 * 
	 */
	SixTerminal(Logger2 logger, String logDir, ConnectionType2 connectionType, String terminalIpString,
			String terminalId) {

		this.logger = logger;

		settings = new TerminalSettings();
		settings.setIntegratorId("YOUR-INTEGRATOR-ID");
		settings.setLogDir(logDir);
		// With auto commit off, purchase and refund must call commit themselves after each
		// transaction.
		settings.setAutoCommit(false);
		settings.setAutoShiftManagement(false);

		// IP uses the fixed address; any other type (TID) connects by broadcast using the terminal
		// ID.
		if (connectionType.equals(ConnectionType2.IP)) {
			settings.setConnectionMode(ConnectionMode.ON_FIX_IP);
			settings.setConnectionIPString(terminalIpString);
		} else {
			settings.setConnectionMode(ConnectionMode.BROADCAST);
			settings.setTerminalId(terminalId);
		}

		EnumSet<Guides> guides = EnumSet.of(Guides.RETAIL, Guides.ADVANCED_RETAIL);
		settings.setGuides(guides);

		terminal = new Terminal(settings);

		// Raises the TIM API's own logger to ALL and its existing handlers to FINEST, so the full
		// driver trace is recorded.
		Logger.getLogger(terminal.getLoggerName()).setLevel(Level.ALL);
		Handler[] hs = Logger.getLogger(terminal.getLoggerName()).getHandlers();

		for (Handler h : hs) {
			h.setLevel(Level.FINEST);
		}
	}

	/**
	 * Errors while disconnecting are only logged.
	 */
	public void disconnect() {
		try {
			terminal.disconnect();
		} catch (TimException e) {
			logger.log(Level.WARNING, "Błąd podczas rozłączania", e);
		}
	}

	/**
	 * Uruchamia operacje zakupu.
	 * 
	 * @param amount    kwota do obciążenia
	 * @param cashback  kwota cashbacku, może być null
	 * @param currency  Kod waluty płatności (PLN/EUR)
	 */
	public PaymentResult purchase(INumber amount, INumber cashback, String currency) {

		TransactionResponse tr;

		PaymentResult result = new PaymentResult(this);

		try {
			
			// Null or zero cashback takes the plain purchase path. Otherwise the terminal receives
			// the total: for example, an amount of 100.00 with cashback of 20.00 sends 120.00 plus
			// the 20.00 cashback part.
			if(cashback == null || cashback.isZero()) {
				// Currency.valueOf throws IllegalArgumentException for a code that is not in the
				// enum; the catch below reports it as a configuration error.
				final Amount amountObj = new Amount(amount.asDouble(), Currency.valueOf(currency));
				tr = terminal.transaction(TransactionType.PURCHASE, amountObj);				
			} else {
				final Amount amountObj = new Amount(amount.add(cashback).asDouble(), Currency.valueOf(currency));
				final Amount cashbackAmountObj = new Amount(cashback.asDouble(), Currency.valueOf(currency));								
				tr = terminal.transactionCashback(TransactionType.PURCHASE_WITH_CASHBACK, amountObj, cashbackAmountObj);
			}
			
			terminal.commit();
			// getAmountOther becomes the result amount when the terminal returns one.
			result = buildSuccessWithAmount(tr.getPrintData(), tr.getAmountOther());

		} catch (IllegalArgumentException e) {
			// Any IllegalArgumentException in the try, not only one from Currency.valueOf, is
			// reported as a wrong currency code.
			result = buildFailure(SixPaymentMessages.getInstance()
					.getString("TSIXPaymentEngine.Zly_kod_waluty_platnosci_Sprawdz_konfiguracje_serwisu"));

		} catch (TimException e) {
			logger.log(Level.SEVERE, "Operacja odrzucona przez sterownik", e);
			result = buildFailureFromException(e);

		}

		return result;
	}

	/**
	 * Uruchamia operacje zwrotu.
	 * 
	 * @param amount   kwota
	 * @param currency Kod waluty płatności (PLN/EUR)
	 */
	public PaymentResult refund(INumber amount, String currency) {

		TransactionResponse tr;

		PaymentResult result = new PaymentResult(this);

		try {

			final Amount amountObj = new Amount(amount.asDouble(), Currency.valueOf(currency));
			// Refund runs as a CREDIT transaction and is committed the same way as a purchase.
			tr = terminal.transaction(TransactionType.CREDIT, amountObj);
			terminal.commit();
			result = buildSuccess(tr.getPrintData());

		} catch (IllegalArgumentException e) {
			result = buildFailure(SixPaymentMessages.getInstance()
					.getString("TSIXPaymentEngine.Zly_kod_waluty_platnosci_Sprawdz_konfiguracje_serwisu"));

		} catch (TimException e) {
			logger.log(Level.SEVERE, "Operacja odrzucona przez sterownik", e);
			result = buildFailureFromException(e);

		}

		return result;
	}

	/**
	 * Uruchamia operację ponownego wydruku potwierdzenia ostatniej transakcji.
	 */
	public PaymentResult reprint() {

		PaymentResult result = new PaymentResult(this);
		try {
			// Asks the terminal to reprint its receipts; no commit is involved.
			result = buildSuccess(terminal.receiptRequest(ReceiptRequestType.REPRINT).getPrintData());

		} catch (TimException e) {
			logger.log(Level.SEVERE, "Operacja odrzucona przez sterownik", e);
			result = buildFailureFromException(e);
		}
		return result;
	}

	/**
	 * Uruchamia operację odczytu stanu transakcji (balance).
	 */
	public PaymentResult getBalance() {

		BalanceResponse tr;

		PaymentResult result = new PaymentResult(this);

		try {
			
			// send deactivation command
			try {
				// A failed deactivation is only logged, so the balance is still attempted.
				terminal.deactivate();
			} catch (Exception e) {
				logger.log(Level.WARNING, "Błąd podczas wykonywania dezaktywacji sesji", e);
			}			
			
			// get balance
			try {
				// If balance throws, the finally block still reactivates the terminal before the
				// TimException reaches the outer catch.
				tr = terminal.balance();
			} finally {
				// send activation command
				try {
					terminal.activate();
				} catch (Exception e) {
					logger.log(Level.WARNING, "Błąd podczas wykonywania aktywacji sesji", e);
				}
			}
			
			// tr is assigned only when balance returned, so this line runs only after success.
			result = buildSuccess(tr.getPrintData());

		} catch (TimException e) {
			logger.log(Level.SEVERE, "Operacja odrzucona przez sterownik", e);
			result = buildFailureFromException(e);
		}

		return result;
	}

	// Metoda pobiera dane o wydrukach z PrintData i
	// zapisuje w PaymentResult i ustawia flagę powodzenia
	private PaymentResult buildSuccess(PrintData pd) {
		PaymentResult result = new PaymentResult(this);
		result.setSuccess(true);
		result.readReceipts(pd);
		return result;
	}

	/**
	 * Works like buildSuccess but also copies the terminal's decimal amount when one is present.
	 */
	private PaymentResult buildSuccessWithAmount(PrintData pd, Amount a) {
		PaymentResult result = new PaymentResult(this);
		result.setSuccess(true);
		result.readReceipts(pd);
		if (a != null)
			result.setAmount(TNumbersFactory.createNumber(a.getDecimalValue()));
		return result;
	}

	// Metoda ustawia flagę powodzenia = false, ustawia komunikat błędu
	private PaymentResult buildFailure(String errorMessage) {
		PaymentResult result = new PaymentResult(this);
		result.setSuccess(false);
		result.setMessage(errorMessage);
		return result;
	}

	/**
	 * Keeps the receipts the terminal printed even on failure, plus the message, native error and
	 * result code for display.
	 */
	private PaymentResult buildFailureFromException(TimException e) {
		PaymentResult result = new PaymentResult(this);
		result.setSuccess(false);
		result.readReceipts(e.getPrintData());
		result.setMessage(e.getErrorMessage());
		result.appendError(e.getNativeError());
		result.appendResultCode(e.getResultCode());
		return result;
	}

}
