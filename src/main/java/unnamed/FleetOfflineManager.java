package unnamed;

import java.util.Iterator;
import java.util.Random;
import java.util.logging.Level;

/**
 * Wątek obsługi trybu offline systemu flotowego. Wysyła do serwera floty transakcje i anulacje
 * odłożone w repozytorium offline, a co OfflineRestrictionsGetHr godzin pobiera z serwera
 * restrykcje, ceny SPOT, formaty kart i listę kart zablokowanych. Dopóki trwa transakcja flotowa
 * (setBusy(true)), wątek nie łączy się z serwerem.
 */
class FleetOfflineManager implements Runnable {

	final FleetService service;

	private final int delaySec;
	private final int onStartDelaySec;
	private final int onIOErrorDelaySec;
	private final int restrictionsGetHr;
	private final boolean randomTimeouts;
	private final Random random = new Random();

	private volatile boolean busy = false;
	private long lastRefreshMs = 0;
	private Thread thread = null;

	FleetOfflineManager(FleetService service, SectionParams settings) {
		this.service = service;
		this.delaySec = settings.getIntOr("OfflineDelaySec", 10);
		this.onStartDelaySec = settings.getIntOr("OfflineOnStartRandomDelaySec", 10);
		this.onIOErrorDelaySec = settings.getIntOr("OfflineOnIOErrorRandomDelaySec", 10);
		this.restrictionsGetHr = settings.getIntOr("OfflineRestrictionsGetHr", 24);
		this.randomTimeouts = settings.getBooleanOr("OfflineUseRandomTimeouts", false);
	}

	void start() {
		if (thread == null || !thread.isAlive()) {
			thread = new Thread(this, "TFleetOfflineThread");
			thread.setDaemon(true);
			thread.start();
		}
	}

	/**
	 * Ustawiany na czas transakcji flotowej, od rejestracji karty do zakończenia paragonu.
	 */
	void setBusy(boolean busy) {
		this.busy = busy;
	}

	@Override
	public void run() {
		service.logger.log(Level.FINE, "Start wątku offline systemu flotowego");
		sleepSec(onStartDelaySec);
		while (!Thread.currentThread().isInterrupted()) {
			int waitSec = delaySec;
			if (!busy) {
				try {
					sendQueued();
					// The offline databases are refreshed on the first pass and then every
					// restrictionsGetHr hours.
					long now = System.currentTimeMillis();
					if (lastRefreshMs == 0 || now - lastRefreshMs >= restrictionsGetHr * 3600000L) {
						refreshDatabases();
						lastRefreshMs = now;
					}
				} catch (FiscaltrustException ex) {
					service.logger.log(Level.WARNING, "Błąd komunikacji z serwerem floty: " + ex.getMessage(), ex);
					waitSec = onIOErrorDelaySec;
				} catch (Throwable ex) {
					service.logger.log(Level.SEVERE, "Błąd w wątku transmisji pakietów offline systemu flotowego.", ex);
				}
			}
			sleepSec(waitSec);
		}
	}

	/**
	 * A queued entry leaves the queue (its file is moved to the sent directory) once the server
	 * has answered it. A communication error stops the pass and leaves the rest queued.
	 */
	private void sendQueued() throws FiscaltrustException, DiscountException3 {
		Iterator it = service.offlineStore.iterateTransactions();
		while (it.hasNext() && !busy) {
			CardData entry = (CardData) it.next();
			OperationResult result;
			if (entry.isValid()) {
				service.logger.log(Level.FINE, "[off-line] Wysyłanie anulowania transakcji " + entry.getHolder());
				result = service.client.cancelOrder(service.petrolStationCode, service.terminalId, entry.getHolder()).getResult();
			} else {
				service.logger.log(Level.FINE, "[off-line] Wysyłanie transakcji " + entry.getType().getReceiptNo());
				result = service.client.payBill(service.petrolStationCode, service.terminalId, false, entry.getType()).getResult();
			}
			if (result.getCode() != ResultCode2.Ok) {
				service.logger.log(Level.SEVERE, "[off-line] Serwer floty odrzucił pakiet " + entry.getNumber() + ": " + result.getMessage());
			}
			it.remove();
		}
	}

	private void refreshDatabases() throws FiscaltrustException, RuleException2 {
		service.logger.log(Level.FINE, "[off-line] Pobieranie restrykcji, cen SPOT i formatów kart");
		MenuResponse menu = service.client.getMenu(service.petrolStationCode, service.terminalId);
		service.offlineStore.saveRestrictions(menu.getGroups());
		service.offlineStore.saveSpotPrices(menu.getModifiers());
		service.offlineStore.saveCardFormats(menu.getNames());

		service.logger.log(Level.FINE, "[off-line] Pobieranie listy kart zablokowanych");
		StringListResponse stopList = service.client.getCommentList(service.petrolStationCode, service.terminalId);
		service.offlineStore.saveStopList(stopList.getValues());
	}

	/**
	 * With OfflineUseRandomTimeouts the wait is a random time between 0 and the given seconds.
	 */
	private void sleepSec(int sec) {
		int waitSec = (randomTimeouts && sec > 0) ? random.nextInt(sec + 1) : sec;
		try {
			Thread.sleep(waitSec * 1000L);
		} catch (InterruptedException ex) {
			Thread.currentThread().interrupt();
		}
	}
}
