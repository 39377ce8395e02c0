/*
 * Drives a card terminal through a native library. start launches a CardReaderTask thread that
 * opens a session, waits for a card and then runs the callback. pay reads the card's credit,
 * number and expiry, optionally rejects an expired card, checks the balance and debits the amount
 * in hundredths. stop halts the polling thread, waits up to one second for it and closes any
 * library object still held. pay uses the library object that openSession created on the worker
 * thread.
 */
package unnamed;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.logging.Level;

import pl.com.galnolix.cardpayment.vemat.TVeamtVpayNative;
import pl.com.galnolix.cardpayment.vemat.VpayException;
import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

public class VematCardReader {
	private TVeamtVpayNative vemat;
	final Logger2 log;
	
	private final String devicePath;
	private final boolean checkExpiry;
	private final int comPort;
	private final int baudRate;
	/**
	 * Parsed from VEMAT_CODE1 to VEMAT_CODE3 and passed to OpenReadUserCard.
	 */
	private int userCode1,userCode2,userCode3;
	/**
	 * Delay after a failed open or read, which paces the worker's retry loops.
	 */
	private int openRetryMs = 1000;
	private int readRetryMs = 1000;
	/**
	 * Run on the worker thread once a card is detected.
	 */
	Task callback;
	private CanteenDisplay progress;

	private Thread worker = null;

	private CardReaderTask pollTask = null;
	
	
	/**
	 * Constructor.
	 */
	VematCardReader(
			Task callback,
			CanteenDisplay progress,
			SectionParams params, Logger2 logger, String devicePath) {
		
		log = LoggerFactory.createChildLogger("VEM", logger);
		
		this.devicePath = devicePath;
		
		// Defaults are no expiry check and COM port 1; the baud rate is fixed.
		checkExpiry = params.getBooleanOr("VEMAT_CheckExpDate", false); 
		comPort = params.getIntOr("VEMAT_Port_COM", 1);
		baudRate = 115200;
		
		try {
			userCode1 = Integer.parseInt(params.getStringOr("VEMAT_CODE1", "0"));
			userCode2 = Integer.parseInt(params.getStringOr("VEMAT_CODE2", "0"));
			userCode3 = Integer.parseInt(params.getStringOr("VEMAT_CODE3", "0"));
		} catch (Exception ex) {
			// One bad value zeroes all three codes; for example, "12", "x", "3" gives 0, 0, 0.
			userCode1 = 0;
			userCode2 = 0;
			userCode3 = 0;
		}
		
		this.callback = callback;
		this.progress = progress;
	}
	
	public void start() {
		
		// Each call makes a fresh task and thread; stop reaches only the most recent ones.
		pollTask = new CardReaderTask(this);
		worker = new Thread(pollTask, "TVeamtTread");
		worker.start();
	}
	
	public void stop() {
		
		if (pollTask != null)
			pollTask.requestStop();
		
		// Waits at most 1000 ms; the session is closed afterwards whether or not the thread has
		// ended.
		try {
			if (worker != null)
				worker.join(1000);
		} catch (InterruptedException ex) {
		}
		
		// Clearing the reference afterwards means a second stop does not close again.
		if( vemat != null ) {
			closeSession();
            vemat = null;
		}
	}
	
	/*
	 * Open session with the terminal.
	 */
	final boolean openSession() {
		
		// Utworzenie obiektu biblioteki
		try {
			// A new library object is created on every attempt, replacing the previous reference.
			vemat = new TVeamtVpayNative(devicePath);

		} catch( VpayException ex ) {
			log.log(Level.SEVERE, String.format(
					"Błąd uruchomienia bibiloteki: " + ex.toString()));
			// A failure to create the object returns without sleeping, so the worker retries at
			// once.
			return false;
		}
		
		try {
			// Otwarcie sesji czytnika
			vemat.OpenSession(comPort,baudRate);
			return true;
		} catch (VpayException ex) {
			
			// Sleeping before returning false paces the worker's retry loop.
			StringUtils.sleep(openRetryMs);
			log.log(Level.WARNING, String.format(
					"    problem z połączeniem, ponowna próba"));
			return false;
		}

	}
	
	/*
	 * Szukanie karty
	 */
	final boolean readUserCard() {

		try {
			vemat.OpenReadUserCard(userCode1,userCode2,userCode3);
			return true;
		} catch( VpayException ex ) {
			
			// Same pacing as openSession, before the error check.
			StringUtils.sleep(readRetryMs);
			
			try {
				// If fetching the error code itself fails, nothing is logged.
				if( vemat.GetErrorCode() != 4 ) { // błąd o kodzie 4 nie jest logowany
					log.log(Level.WARNING, String.format(
							"Błąd podczas odczytu karty: " + ex.toString()));
				}
			} catch (VpayException ex2) {
			}

		}
		return false;
	}
	
	/**
	 * Metoda używana do zamknięcia połączenia ze sprzętem.
	 */
	private void closeSession() {

		try {
			log.log(Level.FINE, String.format("-> CloseSession"));
			vemat.CloseSession();
			log.log(Level.FINE, String.format("<- CloseSession"));
			
		} catch( VpayException ex ) {
			log.log(Level.SEVERE, String.format(
					"Błąd podczas zamykania połączenia."));
		}
	}
	
	/**
	 * Proces płatności kartą.
	 * @param payable docelowa kwota do zapłaty
	 * @throws VpayException błąd odczytu lub zapisu karty
	 */
	public void pay(INumber payable) throws VpayException {
		
		log.log(Level.FINE, String.format("-> ReadUserCardCredit"));
		// These three reads fill the library state that the Get calls below return.
		vemat.ReadUserCardCredit();
		log.log(Level.FINE, String.format("<- ReadUserCardCredit"));
		
		log.log(Level.FINE, String.format("-> ReadUserCard"));
		vemat.ReadUserCard();
		log.log(Level.FINE, String.format("<- ReadUserCard"));
		
		log.log(Level.FINE, String.format("-> ReadUserCardExpDate"));
		vemat.ReadUserCardExpDate();
		log.log(Level.FINE, String.format("<- ReadUserCardExpDate"));
		
		log.log(Level.FINEST, String.format(
				"    CardCredit: " + vemat.GetCardCredit()));
		log.log(Level.FINEST, String.format(
				"    CardNumber: " + vemat.GetCardNumber()));
		log.log(Level.FINEST, String.format(
				"    CardExpDate: " + vemat.GetCardExpDate()));

		if (checkExpiry) {
			
			// The parsed expiry is midnight at the start of that day, so any later moment on that
			// day already counts as expired.
			DateFormat df = new SimpleDateFormat("ddMMyyyy");
			try {
				Date expDate = df.parse(vemat.GetCardExpDate());
				
				Date actualDate = new Date();
				if( actualDate.compareTo(expDate) > 0 ) {
					
					log.log(Level.SEVERE, String.format(
							"Przekroczono ważność karty"));
					// Not caught by the ParseException handler, so it reaches the caller.
					throw new VpayException( "Przekroczono ważność karty");
				}
			} catch (ParseException ex) {
				
				log.log(Level.SEVERE, String.format(
						"Błąd podczas sprawdzania daty ważności karty"));
				throw new VpayException(
						"Błąd podczas sprawdzania daty ważności karty", ex);
			}
		}

		
		// Credit is compared in hundredths: a payable of 12.34 becomes 1234, so a card credit of
		// 1200 is rejected.
		if( vemat.GetCardCredit() < payable.multiply(TNumbersFactory.HUNDRED).asLong() ) {
			
			log.log(Level.SEVERE, String.format(
					"Brak wystarczających środków na karcie"));
			throw new VpayException("Brak wystarczających środków na karcie");
		}
		
		this.progress.showMessage("zmiana salda karty...", false);
		
		log.log(Level.FINE, String.format("-> UpdateCredit"));
		// The debit is sent as a negative int; for example, 12.34 becomes -1234.
		vemat.UpdateCredit( payable.multiply(TNumbersFactory.HUNDRED).negate().asInt() );
		log.log(Level.FINE, String.format("<- UpdateCredit"));

		// The re-read after the debit is only logged; a failure here neither undoes nor fails the
		// payment.
		try {
			log.log(Level.FINE, String.format("-> ReadUserCard"));
			vemat.ReadUserCard();
			log.log(Level.FINE, String.format("<- ReadUserCard"));
			log.log(Level.FINEST, String.format("    CardCredit: " + vemat.GetCardCredit()));
			log.log(Level.FINEST, String.format("    CardNumber: " + vemat.GetCardNumber()));
			log.log(Level.FINEST, String.format("    CardExpDate: " + vemat.GetCardExpDate()));
			
		} catch( VpayException ex ) {
			log.log(Level.SEVERE, String.format(
					"Błąd po ściągnięciu pieniędzy z karty (płatność zatwierdzona):" +
					ex.getMessage()));
		}
	
		this.progress.showMessage("płatność zakończona...", false);
		// Reached only when pay succeeds; an earlier exception leaves the session for stop to
		// close.
		closeSession();
		
	}
	
}
