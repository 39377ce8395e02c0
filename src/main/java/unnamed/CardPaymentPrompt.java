/*
 * Adapts payment-terminal UI callbacks to the PosEngine. Messages, prompts and dialogs become
 * engine.request calls aimed at the client or assistant display, and yes/no or typed answers are
 * cast back from the returned value. readInput supplies card data: it returns fixed placeholder
 * data when the reader is disabled or simulated mode is on. Otherwise it registers itself as a
 * track-data listener and polls cardData until onTrackData fills it. showDialog stores the cancel
 * checker that this polling loop consults, and showMessage drops a repeat of the same text within
 * a timeout window.
 */
package unnamed;

import pl.com.galnolix.pcpos7.application.main.MainApplication;

/**
 * Klasa reprezentująca operację płatności kartą.
 */
public class CardPaymentPrompt implements TrackDataListener, PaymentUi {
	
	/**
	 * Window in which showMessage drops a repeat of the last message: 15000 ms, i.e. 15 s.
	 */
	final int timeoutMillis = 15000;
	
	private PosEngine engine;
	private boolean cardReaderEnabled;
	/**
	 * Written by onTrackData; readInput's hardware loop keeps waiting while this is empty.
	 */
	private String cardData = ""; 
	private String lastMessage = "";
	private long lastMessageTime;
	private boolean cancelled = false;
	/**
	 * Set by showDialog; while it is null, readInput's wait loop has no cancel check.
	 */
	private CancelChecker interruptCheck = null;
	private boolean simulated = true;
	
	/**
	 * Konstruktor klasy CardPaymentPrompt.
	 *
	 * @param engine silnik obsługi komunikatów
	 * @param cardReaderEnabled the card reader enabled
	 */
	public CardPaymentPrompt(PosEngine engine, boolean cardReaderEnabled) {
		this.engine = engine;
		this.cardReaderEnabled = cardReaderEnabled;
		
		// While this is true, readInput returns simulated track data before it registers any
		// hardware listener.
		this.simulated = true;
	}

	/**
	 * Metoda odpowiadająca za odczyt danych z karty.
	 *
	 * @param identifier the identifier
	 * @param code the code
	 * @param type the type
	 * @param rawData the raw data
	 */
	@Override
	public void onTrackData(String identifier, String code,
			String type, String rawData) {
		
		// Only the code is kept; the identifier, type and raw data are ignored. Setting it ends
		// readInput's wait loop on its next pass.
		cardData = code;
	}

	@Override
	public void beginOperation() {
	}

	@Override
	public void showFailure() {
		// Re-sends whatever showMessage last displayed rather than a separate failure text.
		engine.request(MessageLevel.Info, DataType.None, DisplayTarget.Client, lastMessage, false);
	}

	/**
	 * Metoda używana do wyświetlania wiadomości.
	 *
	 * @param message <code>String</code> the message
	 */
	@Override
	public void showMessage(String message) {
		// Ten sam komunikat nie jest powtarzany przed upływem timeoutMillis.
		if (lastMessage.equals(message) && System.currentTimeMillis() - lastMessageTime <= this.timeoutMillis) return;
		
		// Only a message that is actually shown resets the timer. For example, "A" at 0 ms is
		// shown, a repeat at 10000 ms is dropped, and a repeat at 16000 ms is shown and moves the
		// timestamp to 16000.
		lastMessage = message;
		lastMessageTime = System.currentTimeMillis();
		engine.request(MessageLevel.Info, DataType.None, DisplayTarget.Client, lastMessage, false);
	}

	@Override
	public void showSuccess() {
	}

	@Override
	public boolean askContinue(String promptMessage) {
		// The unboxing cast expects a Boolean from a DataType.Bool request; a null result would
		// throw NullPointerException.
		return (boolean)engine.request(MessageLevel.Info, DataType.Bool, DisplayTarget.Client, promptMessage, false); 
	}

	@Override
	public boolean confirmAction(String message, CancelChecker userCancelChecker, PartyRole roleId) {
		// Prompts for the customer go to the client display; every other role goes to the
		// assistant display.
		DisplayTarget target = (roleId == PartyRole.CUSTOMER) ? DisplayTarget.Client : DisplayTarget.Assistant;
		return (boolean)engine.request(MessageLevel.Info, DataType.Bool, target, message, false, userCancelChecker); 
	}

	@Override
	public void showStatus(String statusMessage) {
		// Status text is sent at Error level, the same as logError.
		engine.request(MessageLevel.Error, DataType.None, DisplayTarget.Client, statusMessage, false);
	}

	@Override
	public void logError(String errorMessage, Exception e) {
		// The exception itself is not passed on; only the text reaches the display.
		engine.request(MessageLevel.Error, DataType.None, DisplayTarget.Client, errorMessage, false);
	}

	@Override
	public String readInput(String statusMessage) throws ServiceException7 {
		// Clears the flag that isCancelled3 reports.
		cancelled = false;
		
		showMessage(MessageBundle4.forLocale(engine.getLanguage()).getMessage("TPosHTSCCardPaymentVisualEditor.Odczytaj_karte_magnetyczna"));
		
		if (!cardReaderEnabled) {
			showMessage(MessageBundle4.forLocale(engine.getLanguage()).getMessage("TPosHTSCCardPaymentVisualEditor.Czekaj_na_autoryzacje"));
			// With the reader disabled, a placeholder is returned at once and no listener is
			// registered.
			cardData = "0000000000000000"; // Wstaw "fałszywe dane" z karty
			return( cardData );
		}
		

		
		

		if (simulated) {
			
			showMessage(MessageBundle4.forLocale(engine.getLanguage()).getMessage("TPosHTSCCardPaymentVisualEditor.Czekaj_na_autoryzacje"));
			// Simulated mode returns a fixed track-style string without touching the hardware.
			cardData = "4000000000000002=06111260000000600000"; // Wstaw "fałszywe dane" z karty
			return( cardData );
			
		}
		
		
			
		// Wchodzę do pętli
		try {
			
			// Registration lets onTrackData fill cardData; the finally block removes the listener
			// on every exit path.
			MainApplication.getHardwareRegistry().addListener(this);
			
			try {
				// Polls every 200 ms. Without a cancel checker, only a thread interrupt ends the
				// wait before data arrives.
				while (cardData.length() == 0) {
					if (interruptCheck != null) {
						if (interruptCheck.isCancelled()) {
							showMessage(MessageBundle4.forLocale(engine.getLanguage()).getMessage("TPosHTSCCardPaymentVisualEditor.Czekaj..."));
							// A cancel shows a wait message first and then surfaces as
							// ServiceException7.
							throw new ServiceException7(MessageBundle4.forLocale(engine.getLanguage()).getMessage("TPosHTSCCardPaymentVisualEditor.Odczyt_karty_przerwany_przez_serwer"));
						} 
					}
					Thread.sleep(100 + 100);
				}
				
				showMessage(MessageBundle4.forLocale(engine.getLanguage()).getMessage("TPosHTSCCardPaymentVisualEditor.Czekaj_na_autoryzacje"));
				
			} catch (InterruptedException e) {
				// A thread interrupt during the sleep is reported to the caller as
				// ServiceException7.
				throw new ServiceException7(MessageBundle4.forLocale(engine.getLanguage()).getMessage("TPosHTSCCardPaymentVisualEditor.Petla_odczytu_karty_przerwana_przez_program"));
			}
		
		} finally {
			
			// Runs on success, cancellation and interruption alike.
			MainApplication.getHardwareRegistry().removeTrackDataListener();
		}
		
		return cardData;
		
	}

	@Override
	public TextInput createInputField(String prompt) {
		// No input field is provided; callers get null.
		return null;
	}
	
	@Override
	public DialogResponse showDialog(
			ButtonSet2 buttons, String title, String message, InputType inputType, int userId, int flags, UserRole roleId, CancelChecker userCancelChecker) {

		// Stored here so that later readInput loops honour the same cancel checker.
		this.interruptCheck = userCancelChecker;

		// The default answer is Cancel, returned whenever no data type applies.
		DialogResponse result = new CashierMenuItem(this, DialogResult6.Cancel, "");
		DisplayTarget target = (roleId == UserRole.CUSTOMER) ? DisplayTarget.Client : DisplayTarget.Assistant;
		DataType dataType = null;
		
		// Typ danych zależny od rodzaju pola
		switch (inputType) {
		case Password:
		case Alpha:
		case Capital:
		case AlphaNum:
		case All:
			// All text-like input types are requested as strings.
			dataType = DataType.String;
			break;
		case Num:
			dataType = DataType.Int;
			break;
		case Amount:
			// Amount requests DataType.Double, but its answer goes through the String branch below
			// and is cast to String.
			dataType = DataType.Double;
			break;
		default:
			dataType = null;
		}
		
		// Nadpisz, jeśli indykowany jest zestaw przycisków Tak-Nie
		switch (buttons) {
		case YesNo:
		case NoYes:
		case YesNoCancel:
			// Yes/no button sets override the input type, so a Num field shown with YesNo buttons
			// becomes a Bool question.
			dataType = DataType.Bool;
			break;
		default:
		}
				
		// Any other input type, combined with non-yes/no buttons, returns Cancel without asking.
		if (dataType == null) return result;

		String inputResult;
		int counterResult;

		try {
			
			switch (dataType) {
				case None:
					break;
				case Int:
					// The integer answer is put into the response text; for example, 42 becomes
					// "42".
					counterResult = (int)engine.request(MessageLevel.Info, dataType, target, message, false, this.interruptCheck);
					result = new CashierMenuItem(this, DialogResult6.Ok, Integer.toString(counterResult));
					break;
				case Double:
				case String:
					inputResult = (String)engine.request(MessageLevel.Info, dataType, target, message, false, this.interruptCheck);
					result = new CashierMenuItem(this, DialogResult6.Ok, inputResult);
					break;
				case Bool:
					// true maps to Yes and false to No, both with empty text.
					if ((boolean)engine.request(MessageLevel.Info, dataType, target, message, false, this.interruptCheck)) {
						result = new CashierMenuItem(this, DialogResult6.Yes, "");
					} else {
						result = new CashierMenuItem(this, DialogResult6.No, "");
					}
					break;
			}
		} catch (Exception e) {
			// Any exception from a request or a cast turns into Cancel with the text "Error".
			result = new CashierMenuItem(this, DialogResult6.Cancel, "Error");
		}
		
		return result;
	}

	/**
	 * Checks if is cancelled.
	 *
	 * @return true, if is cancelled
	 */
	public boolean isCancelled3() {
		// Only readInput writes this flag here, and only to clear it.
		return cancelled;
	}

	@Override
	public void clearMessage() {

	}

	@Override
	public boolean isCancelled() {
		// Always returns false, independent of the cancelled field.
		return false;
	}

	@Override
	public void hideProgress() {
	}
	
}
