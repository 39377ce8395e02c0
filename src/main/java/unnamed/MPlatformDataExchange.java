package unnamed;

/**
 * Nadzór nad wymianą danych, którą prowadzi program Pcmplatform: komunikat ostatniego błędu
 * wymiany zapisany przez ten program w bazie stanowiska (źródło LabelledDate) jest czytany przy
 * starcie i potem co minutę, a jego zmiana zgłaszana w DataExchangeStatus (setError/clearError).
 */
public class MPlatformDataExchange {

	private static final long CHECK_INTERVAL_MS = 60 * 1000L;

	private final LabelledDate source;
	private DataExchangeStatus status = null;
	private Thread worker = null;
	private String lastMessage = null;

	public MPlatformDataExchange(LabelledDate source) {
		this.source = source;
	}

	public synchronized void setStatus(DataExchangeStatus status) {
		this.status = status;
		lastMessage = null;
	}

	/**
	 * Sprawdza stan wymiany od razu; bez once dalsze sprawdzanie co minutę prowadzi wątek tła
	 * (uruchamiany raz).
	 */
	public synchronized void start(boolean once) {
		lastMessage = null;
		check();
		if (once || worker != null) {
			return;
		}
		worker = new Thread(new Runnable() {
			@Override
			public void run() {
				while (true) {
					try {
						Thread.sleep(CHECK_INTERVAL_MS);
					} catch (InterruptedException ex) {
						return;
					}
					check();
				}
			}
		}, "MPlatformDataExchange");
		worker.setDaemon(true);
		worker.start();
	}

	/** Nieodczytany komunikat (null) nie zmienia stanu; pusty oznacza działającą wymianę. */
	synchronized void check() {
		String message = source.getLabel();
		if (message == null || status == null || message.equals(lastMessage)) {
			return;
		}
		lastMessage = message;
		if (message.trim().length() > 0) {
			status.setError(message);
		} else {
			status.clearError();
		}
	}
}
