/*
 * Runs the background cycle that keeps the offline store of a loyalty service in step with the
 * server. Each pass checks connectivity, then, depending on the service's autoSend and printOnly
 * flags, imports discount rules changed since the stored sync date and uploads queued offline
 * receipts. run drives the loop, syncOnline decides what happens in one pass, and the import and
 * send methods read and write service.offlineStore. Other threads steer the worker through
 * setPaused and stop, which share the volatile paused, idle and stopped flags with it. An
 * XmlException from a sync step counts as a lost connection and clears service.connected, so the
 * next pass pings the server again.
 */
package unnamed;

import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.logging.Level;

import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

class OfflineSyncWorker implements Runnable {

  /**
   * These flags are written by controlling threads and read by the worker, so volatile makes each
   * change visible on the worker's next check without locking; idle is the worker's
   * acknowledgement that it has parked because of paused.
   */
  private volatile boolean paused;
  private volatile boolean idle;
  private volatile boolean stopped;
  private final boolean singleRun;

  final PcLoyaltyOffline service;

  OfflineSyncWorker(PcLoyaltyOffline owner, boolean singleRun) {
    service = owner;
    paused = false;
    idle = false;
    stopped = false;
    this.singleRun = singleRun;
  }

  /**
   * Pausing blocks the caller, polling every 100 ms, until the worker sets idle inside
   * waitWhilePaused, so on return the worker is parked between records or between passes.
   * Unpausing returns at once.
   */
  void setPaused(boolean paused) {
    this.paused = paused;
    if (paused) {
      while (idle != this.paused) {
        StringUtils.sleep(100);
      }
    }
  }

  void stop() {
    this.stopped = true;
  }

  @Override
  public void run() {
    service.log.log(Level.FINE, "Start wątku offline w trybie singleRun = " + singleRun);
    // initialize runs once per thread; a failed store refresh is only logged and the loop still
    // starts.
    initialize();
    while (true) {
      if (stopped) {
        break;
      }
      // stopped is tested again after the pause because stop may arrive while the worker is
      // parked.
      waitWhilePaused();
      if (stopped) {
        break;
      }
      // Catching Throwable keeps a single failed pass from ending the thread; the error is logged
      // and the next pass runs after the interval.
      try {
        syncOnline();
      } catch (Throwable ex) {
        service.log.log(Level.SEVERE, "Błąd w wątku transmisji pakietów offline PC LOYALTY.", ex);
      }
      // In single-run mode the thread does exactly one sync pass and then ends.
      if ((singleRun) || stopped) {
        break;
      }
      waitFor(service.offlineIntervalMs);
    }
    service.log.log(Level.FINE, "Koniec pracy wątku offline w trybie " + singleRun);
  }

  /**
   * Sets idle on every poll while paused, which is what setPaused waits for, and clears it on exit
   * so a later pause request waits for a fresh acknowledgement. A stop request ends the wait even
   * while paused.
   */
  private void waitWhilePaused() {
    while (true) {
      if (!paused) {
        break;
      }
      idle = true;
      if (stopped) {
        break;
      }
      StringUtils.sleep(100);
    }
    idle = false;
  }

  /**
   * Waits in 100 ms steps and checks stopped after each one, so stop takes effect within about 100
   * ms instead of after the whole interval. Time spent parked in waitWhilePaused counts toward the
   * interval because the check uses the wall clock; for example, with a 60000 ms interval and a 90
   * s pause, no extra wait follows the resume.
   */
  private void waitFor(int millis) {
    long startTime = System.currentTimeMillis();
    while ((System.currentTimeMillis() < startTime + millis) && !stopped) {
      StringUtils.sleep(100);
      waitWhilePaused();
    }
  }

  private void syncOnline() {
    // A zero retries value disables the pass entirely and keeps the service marked offline.
    if (service.retries == 0) {
      service.setConnected(false);
      service.log.log(Level.FINER, "Brak przypisanego numeru sklepu do stanowiska. Komunikacja z serwisem PC-Loyalty wymaga przypisania numeru sklepu do stanowiska.");
      return;
    }
    // A failed ping is ignored here; connected stays false, so the else branch below keeps the
    // service offline and the next pass tries again.
    if (!service.connected) {
      try {
        service.log.log(Level.FINER, "Próba ustanowenia komunikacji [ONLINE] z serwisem PC-Loyalty ");
        service.owner.pingDefault();
        service.setConnected(true);
        service.log.log(Level.FINER, "Ustanowiono komunikację [ONLINE] z serwisem PC-Loyalty ");
      } catch (Exception ex) {
      }
    }
    // Rule import and resource sync run before the receipt upload, so the store has current rules
    // when receipts are rebuilt from it.
    if (service.connected) {
      try {
        if (service.autoSend) {
          importDiscountRules();
          syncResources();
        }
        if (service.printOnly) {
          sendOfflineTransactions();
        }
      } catch (XmlException ex) {
        service.log.log(Level.FINER, "Utrata połączenia z serwisem PC-LOYALTY");
        if (ex.getMessage() != null) {
          service.log.log(Level.FINER, ex.getMessage());
        }
        service.setConnected(false);
        ex.printStackTrace();
      }
    } else {
      service.setConnected(false);
    }
  }

  private void initialize() {
    try {
      service.offlineStore.refresh();
    } catch (Exception ex) {
      service.log.log(Level.WARNING, "Bład przy pierwszej wykonywanej akcji wątku.", ex);
    }
  }

  /**
   * Uploads each pending offline receipt and records the points the server credited for it. Data,
   * timeout, missing-field and status errors end the batch with a warning and leave the rest for
   * the next pass, while an XmlException is rethrown so syncOnline marks the connection lost.
   */
  private void sendOfflineTransactions() throws XmlException {
    RefreshableView view = service.offlineStore.getSettings();
    boolean firstIn = true;
    try {
      // Loops while the view has a current record; the view is expected to drop a record once
      // applyAmounts marks it sent, otherwise the same receipt is resent.
      while (view.next() && !stopped) {
        waitWhilePaused();
        if (firstIn) {
          firstIn = false;
          service.log.log(Level.FINER, "-> Rozpoczęcie przesyłania transakcji [OFFLINE] do serwisu PC-Loyalty ");
        }
        FieldAccessor record = view.getModel();
        Receipt9 receipt = service.buildReceipt(record, service.settings);
        // The stored request id is sent with the receipt and stored again with the result, linking
        // the local record to the server's document.
        INumber docId = TNumbersFactory.createNumber(record.getString("receiptservicerequestid"));
        CalendarDate syncDate = DateFactory.now();
        RuleApplyResponse response = service.owner.getTransInfo(receipt, docId, false);
        // The credited points are the difference the server reports, for example 120 before and
        // 135 after gives 15. With no points record the delta stays zero, and the receipt is still
        // marked sent.
        INumber pointDelta = TNumbersFactory.ZERO;
        PointsRecord pointsRecord = response.getRuleAppl();
        if (pointsRecord != null) {
          pointDelta = pointsRecord.getPointsAfter().subtract(pointsRecord.getPointsBefore());
        }
        int receiptId = FieldGetter.getInt(record, "receiptid");
        int posId = FieldGetter.getInt(record, "posId");
        // A failure while storing the result is only printed, so the loop goes on to the next
        // record.
        try {
          service.offlineStore.applyAmounts(receiptId, posId, pointDelta, syncDate, docId);
          service.log.log(Level.FINER, "Przesłanie transakcji [OFFLINE] [" + posId + ":" + receiptId + "] do serwisu PC-Loyalty. Punktów naliczonych [" + pointDelta.toStringFormatted("0.000") + "]");
        } catch (Exception ex) {
          ex.printStackTrace();
        }
      }
    } catch (DataException ex) {
      service.log.log(Level.WARNING, "Blad przy odczycie pol transakcji [OFFLINE]", ex);
    } catch (SocketTimeoutException ex) {
      service.log.log(Level.WARNING, "Upłynął limit czasu odpowiedzi serwera");
    } catch (NoSuchFieldException ex) {
      service.log.log(Level.WARNING, "Błąd NoSuchFieldException przy przesyłaniu transakcji offline [OFFLINE]", ex);
    } catch (StatusException ex) {
      service.log.log(Level.WARNING, "Błąd EPCLoyaltyInterfaceException przy przesyłaniu transakcji offline [OFFLINE]", ex);
    } catch (XmlException ex) {
      throw ex;
    } finally {
      if (view != null) {
        view.close();
      }
      // The closing log line appears only when at least one record was processed, matching the
      // opening line logged for the first record.
      if (!firstIn) {
        service.log.log(Level.FINER, "<- Zakończenie przesyłania transakcji [OFFLINE] do serwisu PC-Loyalty ");
      }
    }
  }

  /**
   * Downloads rules changed since the last stored sync date and imports each into the offline
   * store. It then retries rules left incomplete on earlier passes, saves the ids still
   * incomplete, updates the stored list of active rule ids and hands this pass's incomplete
   * imports to the listeners. Errors while importing a single rule are only printed; an
   * XmlException is rethrown.
   */
  private void importDiscountRules() throws XmlException {
    int ruleCount = 0;
    ArrayList completed = new ArrayList();
    ArrayList incomplete = new ArrayList();
    LinkedHashSet activeIds = new LinkedHashSet();
    LinkedHashSet inactiveIds = new LinkedHashSet();
    try {
      // The stored sync date bounds the download, and it is only advanced after a pass that
      // returned rules.
      CalendarDate lastSyncDate = service.offlineStore.getTransaction();
      RuleList ruleList = service.owner.getDownloadRules(lastSyncDate, service.withProducts, true, service.offlineStore.getTotal());
      ruleCount = ruleList.getRuleCount();
      if (ruleCount > 0) {
        logInfo("-> Rozpoczęcie importu [" + ruleCount + "]  reguł rabatowych z serwisu PC-Loyalty " );
        CalendarDate latestUpdate = null;
        for (int i = 0; i < ruleCount; ++i) {
          RuleDefinition ruleDefinition = ruleList.getRule(i);
          try {
            ProductImport result = service.offlineStore.process(ruleDefinition, service.handler);
            if (result != null) {
              if (result.getStatus() == ImportStatus.Completed) {
                completed.add(result);
              } else if (result.getStatus() == ImportStatus.InCompleted_WriteExternalId) {
                incomplete.add(result);
              }
              if (result.isActive()) {
                // Active and inactive rules are keyed by getQuantity, while completed and
                // incomplete imports are keyed by getIndex further down.
                activeIds.add(result.getQuantity());
              } else {
                inactiveIds.add(result.getQuantity());
              }
            }
            // The kept date is replaced whenever compareDates returns zero or less, so with
            // compareTo-style ordering the newest last-update date wins. A rule whose process call
            // throws never reaches this check and does not move the date.
            if ((latestUpdate == null) || (latestUpdate.compareDates(ruleDefinition.getLastUpdate()) <= 0)) {
              latestUpdate = ruleDefinition.getLastUpdate();
            }
          } catch (Exception ex) {
            ex.printStackTrace();
          }
        }
        // Storing the newest date means the next download asks only for rules changed after it.
        service.offlineStore.setTransaction(latestUpdate);
      }
    } catch (SocketTimeoutException ex) {
      logInfo("Upłynął limit czasu odpowiedzi serwera");
      ex.printStackTrace();
    } catch (XmlException ex) {
      throw ex;
    } catch (Exception ex) {
      service.log.log(Level.WARNING, "Inny błąd przy imporcie reguł rabatowych z serwisu PC-Loyalty ", ex);
    } finally {
      if (ruleCount > 0) {
        logInfo("-> Zakończenie importu reguł rabatowych z serwisu PC-Loyalty ");
      }
    }
    // Ids saved as incomplete on earlier passes are fetched one by one unless this pass's bulk
    // download already imported them. A fetch that does not return exactly one rule is skipped.
    ArrayList storedIncompleteIds = service.offlineStore.getLines();
    try {
      HashSet importedIds = new HashSet();
      Iterator it = completed.iterator();
      ProductImport imported;
      Integer externalId;
      while (it.hasNext()) {
        imported = (ProductImport) it.next();
        importedIds.add(imported.getIndex());
      }
      it = incomplete.iterator();
      while (it.hasNext()) {
        imported = (ProductImport) it.next();
        importedIds.add(imported.getIndex());
      }
      it = storedIncompleteIds.iterator();
      while (it.hasNext()) {
        externalId = (Integer) it.next();
        if (!importedIds.contains(externalId)) {
          logInfo("Próba zaimportowania reguły zapisanej jako nie pełna na stanowisku kasowym. Identyfikator zewnętrzny reguły z serwisu PC-Loyalty [" + externalId + "]");
          RuleList singleRule = service.owner.getDownloadRuleById(externalId, service.offlineStore.getTotal());
          if (singleRule.getRuleCount() == 1) {
            try {
              ProductImport result = service.offlineStore.process(singleRule.getRule(0), service.handler);
              if (result.getStatus() == ImportStatus.Completed) {
                completed.add(result);
              } else if (result.getStatus() == ImportStatus.InCompleted_WriteExternalId) {
                incomplete.add(result);
              }
              if (result.isActive()) {
                activeIds.add(result.getQuantity());
              } else {
                inactiveIds.add(result.getQuantity());
              }
            } catch (Exception ex) {
              ex.printStackTrace();
            }
          }
        }
      }
    } catch (SocketTimeoutException ex) {
      logInfo("Upłynął limit czasu odpowiedzi serwera");
      ex.printStackTrace();
    } catch (XmlException ex) {
      throw ex;
    } catch (Exception ex) {
      ex.printStackTrace();
    }
    HashSet completedIds = new HashSet();
    Iterator completedIt = completed.iterator();
    ProductImport item;
    while (completedIt.hasNext()) {
      item = (ProductImport) completedIt.next();
      completedIds.add(item.getIndex());
    }
    // The new incomplete list is the stored ids that did not complete now plus this pass's
    // incomplete imports, without duplicates; for example, stored [5, 7] with 5 completed and 9
    // incomplete gives [7, 9].
    LinkedHashSet pendingIds = new LinkedHashSet();
    Integer id;
    Iterator pendingIt = storedIncompleteIds.iterator();
    while (pendingIt.hasNext()) {
      id = (Integer) pendingIt.next();
      if (!completedIds.contains(id)) {
        if (!pendingIds.contains(id)) {
          pendingIds.add(id);
        }
      }
    }
    pendingIt = incomplete.iterator();
    while (pendingIt.hasNext()) {
      item = (ProductImport) pendingIt.next();
      id = item.getIndex();
      if (!pendingIds.contains(id)) {
        pendingIds.add(id);
      }
    }
    Integer[] pendingArray = (Integer[]) pendingIds.toArray(new Integer[pendingIds.size()]);
    // The list is written even when it ends up empty as long as something was stored before, which
    // clears ids that have since completed.
    if ((pendingArray.length > 0) || (storedIncompleteIds.size() > 0)) {
      logInfo("[PC-Loyalty] Rozpoczęcie zapisu informacji o zaimportowanych niepełnych regułach serwisu PC-L." + Arrays.toString(pendingArray));
      service.offlineStore.selectItems(pendingArray);
      logInfo("[PC-Loyalty] Zakończenie zapisu informacji o zaimportowanych niepełnych regułach serwisu PC-L.");
    }
    // The stored id list loses every inactive rule and gains each active rule not yet in it; for
    // example, [1, 2] with 2 inactive and 3 active becomes [1, 3].
    if ((inactiveIds.size() > 0) || (activeIds.size() > 0)) {
      ArrayList ruleIds = service.offlineStore.getPositions();
      Iterator idIt = inactiveIds.iterator();
      Integer ruleId;
      while (idIt.hasNext()) {
        ruleId = (Integer) idIt.next();
        ruleIds.remove(ruleId);
      }
      idIt = activeIds.iterator();
      while (idIt.hasNext()) {
        ruleId = (Integer) idIt.next();
        if (!ruleIds.contains(ruleId)) {
          ruleIds.add(ruleId);
        }
      }
      Integer[] ruleIdArray = (Integer[]) ruleIds.toArray(new Integer[ruleIds.size()]);
      logInfo("[PC-Loyalty] Rozpoczęcie zapisu informacji o regułach w których nie zaimportowano wszystkich obrazków. Wartośc parametru = [" + Arrays.toString(ruleIdArray) + "].");
      service.offlineStore.deselectItems(ruleIdArray);
      logInfo("[PC-Loyalty] Zakończenie zapisu informacji o regułach w których nie zaimportowano wszystkich obrazków.");
    }
    // Listeners receive only this pass's incomplete imports, including any produced by the retries
    // above.
    Iterator listenerIt = service.listeners.iterator();
    while (listenerIt.hasNext()) {
      ConnectionListener listener = (ConnectionListener) listenerIt.next();
      listener.setEntries(incomplete);
    }
  }

  /**
   * Only when product data is enabled and the store holds at least one rule id is the resource
   * address, the service URL plus "resource/", written to the store.
   */
  private void syncResources() {
    if (service.withProducts) {
      if (service.offlineStore.getPositions().size() != 0) {
        String resourceUrl = service.owner.getServiceUrl() + "resource/";
        service.offlineStore.setStatusText(resourceUrl);
      }
    }
  }

  private void logInfo(String log) {
    service.log.log(Level.FINER, log);
  }
}
