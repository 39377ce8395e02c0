/*
 * Sends stored offline transactions to the loyalty service, either once or in a loop spaced by the
 * controller's retry interval. Each round lists pending transactions from storage. For
 * full-offline ones it first re-reads the card to validate it and recompute points. It then sends
 * each transaction with positive points, saves it back, and reports per-transaction errors to
 * storage. Pausing is cooperative: the worker checks the flag before each round, before each
 * transaction and while sleeping, and setPaused(true) blocks until the worker acknowledges. The
 * stopped flag ends the loop at the same points.
 */
package unnamed;

import java.util.List;
import java.util.logging.Level;

import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.NumberRoundingMode;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

class PimOfflineWorker implements Runnable {

    /**
     * These flags are shared between threads; the ones changed after construction are volatile.
     */
    private boolean singleRun;
    private volatile boolean paused;
    private volatile boolean pauseAcknowledged;
    private volatile boolean stopped;

    final PimOfflineThread controller;

    PimOfflineWorker(PimOfflineThread pimOfflineThread, boolean singleRun) {
        this.controller = pimOfflineThread;
        this.singleRun = singleRun;
    }

    @Override
    public void run() {
        controller.system.logger.log(Level.FINE, "Start wątku offline w trybie singleRun = " + singleRun);
        // An error in one round is logged and does not end the loop. In single-run mode at most
        // one round is attempted.
        while (!stopped) {
            waitIfPaused();
            if (stopped) {
                break;
            }
            try {
                sendPendingTransactions();
            } catch (Throwable t) {
                controller.system.logger.log(Level.SEVERE, "Błąd w wątku transmisji pakietów offline PIM.", t);
            }
            if (singleRun) {
                //Jestesmy w jednym zadaniu, wiec nie powtarzamy go wiecej
                break;
            }
            if (stopped) {
                break;
            }
            sleepFor(controller.retryIntervalMs);
        }
        controller.system.logger.log(Level.FINE, "Koniec pracy wątku offline w trybie " + singleRun);
    }

    private void sendPendingTransactions() throws RuleException2, DataException {
        try {
            // Each element is cast to OfflineTransaction, so storage must return only that type.
            List offlinePimTransactionsList = controller.system.storage.listCards();
            for (int i = 0; i < offlinePimTransactionsList.size(); i++) {
                waitIfPaused();
                if (stopped) {
                    break;
                }
                OfflineTransaction offlineTransaction = (OfflineTransaction) offlinePimTransactionsList.get(i);
                try {
                    if (offlineTransaction.isFullOffline()) {
                        controller.system.logger.log(Level.FINE, "[off-line] Próba pobrania danych konta dla karty: " + offlineTransaction.getCardCode() + " transakcji: " + offlineTransaction.getReceiptSysNum());
                        CardInfo2 loyaltyCardInfo = controller.system.client.readCard(offlineTransaction.getCardCode());
                        // A read-only card is skipped; no error is reported and nothing is sent
                        // for it.
                        if (loyaltyCardInfo.readOnly) {
                            continue;
                        }
                        final CalendarDate transactionDate;
                        try {
                            // A receipt date not in yyyyMMdd form raises DateException, which is
                            // reported as ArchivedTransactionError.
                            transactionDate = DateFactory.parseWithPattern("yyyyMMdd", offlineTransaction.getReceiptDate());
                            // An inactive card, or one whose date compares below zero against the
                            // receipt date, gets CardInactive reported instead of points.
                            if ((!loyaltyCardInfo.active) || (loyaltyCardInfo.date.compareDates(transactionDate) < 0)) {
                                //Nie nabijamy punktow na nie aktywna karte
                                controller.system.storage.reportError(offlineTransaction, LoyaltyCardError.CardInactive);
                                continue;
                            }
                            // maxAmount is the divisor in recalculatePoints, so zero or negative
                            // values are reported as IncorrectMinAmount before any division
                            // happens.
                            if (loyaltyCardInfo.maxAmount <= 0) {
                                controller.system.storage.reportError(offlineTransaction, LoyaltyCardError.IncorrectMinAmount);
                                continue;
                            }
                            // From here on, the rest of the loop and the save use the recalculated
                            // copy.
                            offlineTransaction = recalculatePoints(offlineTransaction, loyaltyCardInfo);
                        } catch (DateException de) {
                            controller.system.storage.reportError(offlineTransaction, LoyaltyCardError.ArchivedTransactionError);
                            continue;
                        }
                    }
                    controller.system.logger.log(Level.FINE, "[off-line] Próba wysłania zarchiwizowanej transakcji: " + offlineTransaction.getReceiptSysNum());
                    //Nie wysyłamy transakcji, która nie ma punktów.
                    if (offlineTransaction.getPoints() <= 0) {
                        // Nothing is sent or saved for a transaction with zero or negative points.
                        controller.system.logger.log(Level.FINER,
                                String.format("Brak punktów do wysłania (%d pkt.). Transakcja nie zostanie wysłana.", offlineTransaction.getPoints()));
                    } else {
                        // The save runs only after a successful send; if writeRecord throws,
                        // saveRecord is skipped.
                        controller.system.client.writeRecord(offlineTransaction);
                        controller.system.storage.saveRecord(offlineTransaction);
                        controller.system.logger.log(Level.FINE, "[off-line] Wysłano zarchiwizowaną transakcję o numerze: " + offlineTransaction.getReceiptSysNum());
                    }
                } catch (LoyaltyDeviceException e) {
                    String message = "";
                    final int errorCode = -3;
                    // Service code -3 means no card has that code, and InvalidCardCode is reported
                    // to storage. Other codes are only logged, naming the receipt taken from the
                    // list entry, because the local variable may already hold the recalculated
                    // copy.
                    if (e.getCode() != null && e.getCode() == errorCode) {
                        message = "Brak karty o podanym kodzie";
                        //Kasuj transakcje dla niepoprawnej karty
                        if (offlineTransaction != null) {
                            controller.system.storage.reportError(offlineTransaction, LoyaltyCardError.InvalidCardCode);
                        }
                    } else {
                        message = String.format("Niepowodzenie podczas wysyłania transakcji dla rachunku o numerze: %s", ((OfflineTransaction) offlinePimTransactionsList.get(i)).getReceiptSysNum());
                    }
                    controller.system.logger.log(Level.WARNING, message, e);
                }
            }
        } catch (RuleException2 e) {
            // Any RuleException2 from listing or reporting is logged and rethrown. run catches it,
            // logs it again and carries on with the next round.
            controller.system.logger.log(Level.SEVERE, "Nie można odczytać listy niewysłanych transakcji");
            throw e;
        }
    }

    /**
     * Przelicza punkty
     * @param offlineTransaction - transakcja bez podzielonych punktów
     * @param loyaltyCard - karta
     * @return - zmieniona transakcja
     */
    private OfflineTransaction recalculatePoints(OfflineTransaction offlineTransaction, CardInfo2 loyaltyCard) {
        INumber ammount = TNumbersFactory.createNumber(loyaltyCard.maxAmount);
        // Points are divided by maxAmount and rounded down. For example, 250 points with maxAmount
        // 100 gives 2, and 99 gives 0, which the caller then skips as having nothing to send.
        INumber points = TNumbersFactory.createNumber(offlineTransaction.getPoints()).divide(ammount, 0, NumberRoundingMode.DOWN);
        // The copy has fullOffline false and paddedNumber null. Card code, receipt, POS, value and
        // first-send time carry over.
        offlineTransaction = new OfflineTransaction(offlineTransaction.getCardCode(), offlineTransaction.getReceiptSysNum(),
                offlineTransaction.getReceiptDate(), offlineTransaction.getPosNumber(),
                offlineTransaction.getBruttoValue(), points.asInt(), offlineTransaction.getFirstSendTime(),
                false, null);
        return offlineTransaction;
    }

    private void waitIfPaused() {
        // While paused, sets the acknowledgement that setPaused waits for and polls every 100 ms.
        // Leaving the wait clears the acknowledgement, and a stop breaks out even while paused.
        while (paused) {
            pauseAcknowledged = true;
            if (stopped) {
                break;
            }
            StringUtils.sleep(100);
        }
        pauseAcknowledged = false;
    }

    /**
     * Czeka podany czas w milisekundach
     */
    private void sleepFor(int retryInterval) {
        //czekaj przed ponowna wysylka
        final long startTime = System.currentTimeMillis();
        // Polls every 100 ms, so a stop is noticed within about that time. The deadline is fixed
        // from the start, so time spent paused inside the wait counts toward it.
        while (System.currentTimeMillis() < startTime + retryInterval) {
            if (stopped) {
                return;
            }
            StringUtils.sleep(100);
            waitIfPaused();
        }
    }

    void setPaused(boolean paused) {
        // Pausing blocks the caller, polling every 100 ms, until the worker has seen the flag and
        // set pauseAcknowledged. Unpausing returns at once.
        this.paused = paused;
        if (paused)
            while (pauseAcknowledged != this.paused)
                StringUtils.sleep(100);
    }

}
