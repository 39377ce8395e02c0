/*
 * Drives a cash deposit machine through an HTTP JSON client as a DeviceService. start6 sends a
 * start request, stores the returned operation id in the config section, acknowledges it, marks
 * the status ACTIVE and schedules a StatusPollTask every second. Each poll calls getStatus2, which
 * reads the stored id, asks the machine for totals and state, maps that state onto the shared
 * status field and adds alerts. getRange stops polling, builds the deposit and change result, then
 * imports or cancels the operation. At construction a ClearPendingTask thread cancels any
 * executing operation and imports pending ones; until it sets ready, getStatus2 reports an error
 * and start6 refuses.
 */
package unnamed;

import java.io.IOException;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Timer;
import java.util.logging.Level;

import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

class CashDroPaymentDevice implements DeviceService {
	
	Logger2 logger;
	private CashdroClient client;
	private Operator2 session;
	/**
	 * Raw list of DispenserListener objects; StatusPollTask reads it directly, while addListener
	 * and setLabel change it under this object's lock.
	 */
	ArrayList listeners = new ArrayList();
	/**
	 * Process state reported by getStatus2, changed through setStatus by start, cancel, import and
	 * by the polled operation state.
	 */
	private ProcessState status = ProcessState.IDLE;
	/**
	 * Reported by getErrorMessage only while status is ERROR; setStatus with any other state
	 * resets the code to -1 and the message to empty.
	 */
	private int errorCode;
	private String errorMessage;
	/**
	 * Created by sendDeposit and run by pollTimer once a second; pollTimer is null whenever no
	 * polling is scheduled.
	 */
	StatusPollTask pollTask;
	Timer pollTimer;
        private SectionParams config;
        /**
         * Becomes true once pending operations have been cleared; getStatus2 and start6 check it
         * before talking to the machine.
         */
        boolean ready = false;
	
	CashDroPaymentDevice(
                SectionParams config,
                Logger2 parentLogger,
                String name,
                String user,
                String pass,
                String host) {
		this.logger = LoggerFactory.createChildLogger("VPM", parentLogger);
                this.config = config;
                // Address, API user and key come from the config section with these defaults; host
                // is handed to the client as given.
                String ip = config.getStringOr("Host_Address", "https://127.0.0.1:443");
                String api_name = config.getStringOr("User", "");
                String api_key = config.getStringOr("Password", "");
		this.client = new CashdroHttpClient(this, ip, api_name, api_key, host);
                // Passing true runs the cleanup on a background thread so the constructor returns
                // at once, with ready still false.
                initialize(true);
	}
	
        /**
         * Cancels the operation the machine reports as executing, then imports each listed pending
         * operation with a positive id. Any failure is logged, skips the remaining steps and does
         * not leave the method.
         */
        final void clearPendingOperations2() {
		logger.log(Level.FINE, "-> clearPendingOperations()");
		try {
			int operationExecuted = getOperationExecuting2();
			// getOperationExecuting2 gives -1 when there is no data or no usable id, so only a
			// positive id is cancelled.
			if (operationExecuted > 0) {
				this.cancelTransaction2(operationExecuted);
			}
			
			int[] list = getPendingOperations2();
			for (int i = 0; i < list.length; i++) {
				if (list[i] > 0) {
					importTransaction2(Integer.toString(list[i]));
				}
			}
		}
		catch (Exception ex) {
			logger.log(Level.SEVERE, ex.getMessage(), ex);
		}
		
		logger.log(Level.FINE, "<- clearPendingOperations()");
	}

        /**
         * With false the cleanup runs on the calling thread and ready is set afterwards; with true
         * ClearPendingTask does the same two steps.
         */
        private void initialize(boolean afterProcessShutdown) {
            if (afterProcessShutdown)
                new Thread(new ClearPendingTask(this)).start();
            else {
                clearPendingOperations2();
                ready = true;
            }
        }
        
	/**
	 * Sends a finish request with the current session id, which is empty when no operator is set.
	 * A negative code throws through throwDepositError with a zero amount, code 1 returns the
	 * status to IDLE, and any other code leaves it unchanged.
	 */
	private void cancelTransaction2(int operationID) 
			throws IOException, KeyManagementException, NoSuchAlgorithmException,
				ClientException {
		
		logger.log(Level.FINE, "-> cancelTransaction()");

                FinishOperationRequest request = new FinishOperationRequest(this.client, getSessionId(), Integer.toString(operationID),
                                FinishOperationRequest.maxAttempts);
		JsonObject response = client.runOperation(request);
		
		int code = response.getInt("code");
		// Kod ujemny to błąd, 1 - pomyślnie anulowano transakcję
		if (code < 0) {
			throwDepositError(code, TNumbersFactory.ZERO);
		} 
		else if (code == 1) {
			setStatus(ProcessState.IDLE);
		}
		
		logger.log(Level.FINE, "<- cancelTransaction()");
	}

	@Override
	public String getName() {
		// "Unique name"
                return "CSDVPaymentDevice";
	}

	@Override
	public String getDescription() {
                return "CashDro";
	}

	/**
	 * When not ready, it waits about five seconds in 10 ms sleeps and then returns an ERROR record
	 * with a zero amount and no alerts, without checking ready again. Otherwise it combines the
	 * totals, error text and alerts into a DepositStatus; any failure is wrapped in
	 * ClientException.
	 */
	@Override
	public ValueRecord getStatus2() throws ClientException {
                try {
                    logger.log(Level.FINE, "-> getStatus()");
                        if (!ready) {
                            long timeoutStart = System.currentTimeMillis();
                            while (System.currentTimeMillis() - timeoutStart < 5000)
                                StringUtils.sleep(10);
                            return new ValueRecord(ProcessState.ERROR, TNumbersFactory.ZERO, "Brak połączenia z wpłatomatem lub urządzenie nie odpowiada.", new String[0]);
                        }
                    INumber[] deposit = getDepositValue2();
                    String errormsg = getErrorMessage();
                    String[] alerts = this.getAlerts2();

                    // deposit[0] is the amount put in and deposit[1] the absolute amount paid out,
                    // both already scaled by getDepositValue2.
                    ValueRecord status = new DepositStatus(this.status, deposit[0], errormsg, alerts, deposit[1]);

                    logger.log(Level.FINE, status.toString());
                    logger.log(Level.FINE, "<- getStatus()");
                    return status;
                }
                catch(Exception ex) {
                    throw new ClientException(ex.getMessage(), ex);
                }
	}
        
	/**
	 * The data field may arrive either as a JSON string or as an object, so a string is parsed
	 * first; a missing or non-numeric OperationId gives -1.
	 */
	private int getOperationExecuting2() 
			throws IOException, KeyManagementException, NoSuchAlgorithmException {
		logger.log(Level.FINE, "-> getOperationExecuting()");
		
		JsonObject response = client.runOperation(new AskOperationExecutingRequest(this.client, ""));
		
		JsonObject jdata = null;
		
		Object data = response.get("data");
		if (data != null) {
			if (data instanceof String) {
				jdata = new JsonObject((String)data);
			}
			else {
				jdata = (JsonObject)data;
			}
			
			String operationID  = jdata.getString("OperationId", "-1");
			logger.log(Level.FINE, "<- getOperationExecuting()");
			return StringUtils.toInt(operationID, -1);
		}
		
		logger.log(Level.FINE, "<- getOperationExecuting(): -1");
		return -1;
	}

	/**
	 * Returns one entry per element of the data array, with -1 where OperationId is not a number;
	 * without a data array it returns an empty array.
	 */
	private int[] getPendingOperations2() 
			throws IOException, KeyManagementException, NoSuchAlgorithmException, ServiceException {
		logger.log(Level.FINE, "-> getPendingOperations()");
		
		JsonObject response = client.runOperation(new AskPendingOperationsRequest(this.client, ""));
		
		JsonArray jdata = response.getArray("data");
		if (jdata == null) {
			logger.log(Level.FINE, "<- getPendingOperations(): int[0]");
			return new int[0];
		}
		
		int[] list = new int[jdata.size()];
		
		if (jdata != null) {
			for (int i = 0; i < jdata.size(); i++) {
				JsonObject joperation = (JsonObject) jdata.get(i);
				list[i] = StringUtils.toInt(joperation.getString("OperationId"), -1);
			}
		}
		
		logger.log(Level.FINE, "<- getPendingOperations()");
		return list;
	}

	/**
	 * Outside ERROR the text is empty. In ERROR with no message, error code 5 would give the
	 * fallback text ending in "Kod błędu: 5".
	 */
	private String getErrorMessage() {
		
		if (status == ProcessState.ERROR) {
			if (errorMessage == null || errorMessage.isEmpty()) {
				return String.format(
				"Brak komunikatu błędu. Kod błędu: %d", errorCode);
			}
			return errorMessage;
		}
		
		return ""; // Brak błędów
	}

	/**
	 * Turns each alert object into a message. Types 0 to 3 get a fixed text with Value formatted
	 * by formatAmount; any other type, including a missing one read as -1, gets a generic text
	 * with the raw type and value. A null response or a missing data array gives an empty array.
	 */
	private String[] getAlerts2() throws IOException, KeyManagementException, NoSuchAlgorithmException, HttpException, ServiceException {
		logger.log(Level.FINE, "-> getAlerts()");
		JsonObject response = client.runOperation(new GetAlertsRequest(this.client, session.getIdentifier()));
		
		ArrayList messages = new ArrayList();
		
		if (response != null) {
			JsonArray alerts = response.getArray("data");
			if (alerts != null) {
				for (int i = 0; i < alerts.size(); i++) {
					JsonObject alert = alerts.getObject(i);
					if (alert != null) {
						String value = alert.getString("Value");
						int type     = StringUtils.toInt(alert.getString("Type", "-1"), -1);
						switch (type) {
							case 0: messages.add(String.format("Krytyczny poziom nominału %s!", formatAmount(value)));
								break;
							case 1: messages.add(String.format("Poziom zahamowania nominału %s.", formatAmount(value)));
								break;
							case 2: messages.add(String.format("Poziom nominału %s poniżej minimum.", formatAmount(value)));
								break;
							case 3: messages.add(String.format("Poziom nominału %s powyżej maksimum!", formatAmount(value)));
								break;
							default: messages.add(String.format("Nierozpoznany typ ostrzeżenia: typ=%d, value=%s", type, value));
								break;
						}
					}
				}
			}
		}
		
		logger.log(Level.FINE, "<- getAlerts()");
		return (String[])messages.toArray(new String[messages.size()]);
	}

	/**
	 * Moves the decimal point two places left and formats with the pattern 0.00, so "1250" becomes
	 * 12.50; an empty value gives "NaN".
	 */
	private String formatAmount(String value) {
		if (!value.isEmpty()) {
			INumber v = TNumbersFactory.createNumber(value);
			v = v.moveDecimalPoint(-2);
			return v.toStringFormatted("0.00");
		}
		return "NaN";
	}

	private INumber[] getDepositValue2() 
			throws IOException, KeyManagementException, NoSuchAlgorithmException {
		logger.log(Level.FINE, "-> getDepositValue()");
		
		INumber[] values = new INumber[2];

		String oid = loadOperationId();
		
		if (oid != null && !oid.isEmpty()) {
			JsonObject response = client.runOperation(new AskOperationRequest(client, session.getIdentifier(), oid));
			JsonObject joperation = null;
			Object data = response.get("data");
			if (data != null) {
				if (data instanceof String) {
					joperation = new JsonObject((String)data);
				}
				else {
					joperation = (JsonObject)data;
				}
				
				joperation = joperation.getObject("operation");

				if (joperation != null) {
					String value  = joperation.getString("totalin", "0");
					String value2 = joperation.getString("totalout", "0");

					// Suma wrzuconych wartosci
					values[0] = TNumbersFactory.createNumber(value).moveDecimalPoint(-2);
					
					// totalout may arrive negative, so its absolute value is taken before scaling;
					// "-500" becomes 5.00.
					values[1] = TNumbersFactory.createNumber(value2);
					if (values[1].isNegative()) {
						values[1] = values[1].multiply(TNumbersFactory.createNumber(-1));
					}
					values[1] = values[1].moveDecimalPoint(-2);

					String sstatus = joperation.getString("state");
					// While status is IDLE the polled state is ignored, so polling alone cannot
					// move it out of IDLE.
					if (status != ProcessState.IDLE) {
						if ("F".equals(sstatus)) {
							setStatus(ProcessState.FINISHED);
						}
						else if ("I".equals(sstatus)) {
							setStatus(ProcessState.IDLE);
						}
						else if ("Q".equals(sstatus) || "E".equals(sstatus)) {
							setStatus(ProcessState.ACTIVE);
						}
					}

					logger.log(Level.FINE, "<- getDepositValue()");
					return values;
				}
			}
		}
		
		logger.log(Level.FINE, "<- getDepositValue(): ZERO");
		return new INumber[] { TNumbersFactory.ZERO, TNumbersFactory.ZERO };
	}
	
	@Override
	public synchronized void addListener(DispenserListener listener) {
		listeners.add(listener);
	}

	/**
	 * Removes every listener whose describe() equals the label. Matches are collected first
	 * because removing from the list while iterating it would break the iterator.
	 */
	@Override
	public synchronized void setLabel(String label) {
		ArrayList remove = new ArrayList();
		Iterator i = listeners.iterator();
		while (i.hasNext()) {
			DispenserListener l = (DispenserListener)i.next();
			if (l.describe().equals(label)) {
				remove.add(l);
			}
		}
		
		i = remove.iterator();
		while (i.hasNext()) {
			listeners.remove(i.next());
		}
	}

	/**
	 * Only MODE2 starts a deposit. MODE1, any other mode, and a call made before ready is set all
	 * throw ClientException.
	 */
	@Override
	public void start6(OperationMode2 m, INumber v) throws ClientException {
		logger.log(Level.FINE, "-> startDeposit()");
                if (!ready) {
                    throw new ClientException("Brak połączenia z wpłatomatem lub urządzenie nie odpowiada.");
                }
		switch (m) {
			case MODE1: throw new ClientException(String.format("Nieobsługiwany tryb pracy wpłatomatu: %s", m.toString()));
			case MODE2: sendDeposit(v);
				logger.log(Level.FINE, "<- startDeposit()");
				return;
			default: throw new ClientException(String.format("Nierozpoznany tryb pracy wpłatomatu: %s", m.toString()));
		}
	}
	
	/**
	 * The steps run in a fixed order. First a start request, whose code must be 1, which must
	 * return a non-empty operation id. That id is saved in config so polling and import can find
	 * it. Then an acknowledge request, whose code must also be 1. Last come status ACTIVE and a
	 * new poll timer. Any failure, including the ClientExceptions thrown here, is rewrapped in a
	 * new ClientException.
	 */
	private void sendDeposit(INumber amount) throws ClientException {
		try {
			StartOperationRequest request = new StartOperationRequest(client, this.session.getIdentifier(), amount);
			// Wysylamy zadanie i sprawdzamy czy zostalo przyjete
			JsonObject response = client.runOperation(request);

			int code = response.getInt("code");
			if (code != 1) {
				throwDepositError(code, amount);
			}
		
			String operationID = response.getString("data");
			if (operationID.isEmpty()) {
				throw new ClientException("Błąd wpłatomatu. Urządzenie nie zwróciło identyfikatora transakcji.");
			}
			
			saveOperationId(operationID);
			
			AcknowledgeOperationRequest acknowledgeRequest = new AcknowledgeOperationRequest(client, this.session.getIdentifier(), operationID);
			response = client.runOperation(acknowledgeRequest);
			
			code = response.getInt("code");
			if (code != 1) {
				throwOperationError(code);
			}
			
			setStatus(ProcessState.ACTIVE);

			// The old timer is cancelled before the new one is created, so polling never doubles
			// up; the new task fires at once and then every 1000 ms.
			pollTask = new StatusPollTask(this);
			stopPolling();
			pollTimer = new Timer();
			pollTimer.scheduleAtFixedRate(pollTask, 0, 1_000);
		} 
		catch (Exception e) {
			throw new ClientException(e.getMessage(), e);
		} 
	}

	/**
	 * A failed config write is only logged, and the deposit goes on.
	 */
	private void saveOperationId(String operationID) {
		try {
			this.config.setString("OperationId", operationID);
		} catch (ConfigException2 ex) {
			logger.log(Level.SEVERE, ex.getMessage(), ex);
		}                                 
	}

	/**
	 * Returns null when the config cannot supply the key; callers treat null and empty alike as no
	 * operation.
	 */
	private String loadOperationId() {
		try {
			return this.config.getString("OperationId");
		} catch (ConfigException2 ex) {
			return null;
		}                                 
	}

	/**
	 * Always throws. It maps codes from acknowledge and import requests to messages, and for -2 it
	 * names the stored operation id.
	 */
	private void throwOperationError(int code) throws ClientException {
		switch (code) {
			case -1: throw new ClientException("Niepoprawna nazwa użytkownika lub hasło.");
			case -2: throw new ClientException("Nie znaloziono operacji o ID: " + loadOperationId());
			case -3: throw new ClientException("Niepoprawne parametry żądania.");
			default: throw new ClientException("Wpłatomat zgłosił nieznany kod błędu: " + code);
		}
	}
	
	/**
	 * Always throws, mapping start and cancel codes to messages; amount is used only in the -3
	 * message.
	 */
	private void throwDepositError(int code, INumber amount) throws ClientException {
		switch (code) {
			case -1:   throw new ClientException("Niepoprawna nazwa użytkownika lub hasło.");
			case -2:   throw new ClientException("Wpłatomat jest w tej chwili zajęty inną operacją.");
			case -3:   throw new ClientException("Niepoprawna wartość transakcji: " + amount.toStringFormatted("0.00"));
			case -4:   throw new ClientException("Użytkownik nie ma uprawnienia do wykonania transakcji.");
			case -99:  throw new ClientException("Niepoprawne parametry żądania.");
			case -998: throw new ClientException("Nie można uruchomić operacji. Sprawdź status urządzenia na ekranie diagnostycznym.");
			case -999: throw new ClientException("Usługa we wpłatomacie jest wyłączona");
			case -1900: throw new ClientException("Wpłatomat jest zajęty. Trwa aktualizacja lub uruchamianie.");
			default:   throw new ClientException("Wpłatomat zgłosił nieznany kod błędu: " + code);
		}
	}
	
	/**
	 * Polling is stopped first, so the timer schedules no more polls while the final totals are
	 * read and the operation is imported. The result holds the deposited amount as min and the
	 * paid-out amount as max.
	 */
	@Override
	public NumberRange getRange() throws ClientException {
		logger.log(Level.FINE, "-> endDeposit()");
		
		stopPolling();
		NumberRange deposit = buildDepositResult();
		finishDeposit();
		
		logger.log(Level.FINE, "<- endDeposit()");
		return deposit;
	}

	/**
	 * Casts the getStatus2 result to DepositStatus and takes its amount and maximum as the
	 * result's min and max.
	 */
	private NumberRange buildDepositResult() throws ClientException {
		DepositStatus status = (DepositStatus)getStatus2();
		INumber min = status.getAmount();
		INumber max = status.maximum;
		return new DepositResult2(min, max);
	}

	private void finishDeposit() throws ClientException {
		importTransaction2(loadOperationId());
	}
	
	/**
	 * Does nothing for a null or empty id. While status is ACTIVE it cancels the operation instead
	 * of importing it. Otherwise it marks the operation imported: a negative code throws, and code
	 * 1 sets IDLE. ClientExceptions pass through unchanged, and other exceptions are wrapped.
	 */
	private void importTransaction2(String operationID) throws ClientException {
		logger.log(Level.FINE, "-> importTransaction()");
		
		try {
			String oID = operationID;

			if (oID == null || oID.isEmpty()) {
				logger.log(Level.FINE, "<- importTransaction(): null");
				return;
			}

			if (status == ProcessState.ACTIVE) {
				// Anulujemy tylko jeśli nie jest w stanie końcowym
				cancelTransaction2(StringUtils.toInt(oID, -1));
				logger.log(Level.FINE, "<- importTransaction(): cancel");
				return;
			}

			SetOperationImportedRequest request = new SetOperationImportedRequest(this.client, getSessionId(), oID);
			JsonObject response = client.runOperation(request);
			
			int code = response.getInt("code");

			if (code < 0) {
				throwOperationError(code);
			}
			else if (code == 1) {
				setStatus(ProcessState.IDLE);
			}
		}
		catch (ClientException ex) {
			throw ex;
		}
                catch(Exception e) {
			throw new ClientException(e.getMessage(), e);
                }
		
		logger.log(Level.FINE, "<- importTransaction()");
	}

	/**
	 * Empty string until setCallback supplies an operator.
	 */
	private String getSessionId() {
		return session == null ? "" : session.getIdentifier();
	}
	
	@Override
	public void setAmount(INumber amount) {
		logger.log(Level.WARNING, "Funkcja wymuszenia wypłaty disposeCash() nie jest obsługiwana przez CashDro");
	}

        @Override
        public boolean isReady() {
            return false;
        }

	@Override
	public void close() {
		stopPolling();
	}

	@Override
	public void setCallback(Operator2 operator) {
		this.session = operator;
	}
	
	/**
	 * For ERROR only the error code and message are reset, to -1 and empty, and the status field
	 * keeps its value. Every other state is stored and clears the error fields.
	 */
	void setStatus(ProcessState status) {
		if (status == ProcessState.ERROR) {
			setError(-1, "");
		}
		else {
			this.status = status;
			this.errorCode    = -1;
			this.errorMessage = "";
		}
	}
	
	void setError(int code, String message) {
		this.errorCode = code;
		this.errorMessage = message;
	}
	
	/**
	 * With no timer it does nothing, so getRange, close and sendDeposit can call it in any order.
	 */
	final void stopPolling() {
		if (pollTimer != null) {
			pollTimer.cancel();
			pollTimer.purge();
			pollTimer = null;
		}
	}
}
