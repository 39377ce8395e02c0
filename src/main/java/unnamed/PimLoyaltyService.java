/*
 * Talks to the loyalty server through the csl_funkcje library and acts as the RecordReader behind
 * card reads and point writes. connect and disconnect open and close a library session per request
 * id, keeping its handle in the shared connections map. readCard hands a CardReadTask2 to a
 * separate thread and polls it, falling back to the record from fallbackCardDetails on failure or
 * timeout. writeRecord joins a transaction's fields into one record, sends it unless the
 * transaction is fully offline, and remembers sent receipt numbers so that repeats are skipped.
 */
package unnamed;

import com.asysteml.csl_funkcje;
import com.asysteml.csl_pomoc;

import java.util.ArrayList;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;
import java.util.logging.Level;

import lombok.SneakyThrows;

class PimLoyaltyService implements RecordReader {

    /** Separates the fields of a card record, as CardInfo2 reads them. */
    static final String SEPARATOR = ";";

    private final String host;
    private final String port;
    private final String shopId;
    private final csl_pomoc helper = new csl_pomoc();

    final Logger2 logger;
    /**
     * Maps a request UUID to its Long session handle; readCard's polling loop reads it while
     * worker threads write it.
     */
    ConcurrentHashMap connections = new ConcurrentHashMap();
    private final LoyaltyService3 offlineRepository;
    /**
     * Receipt numbers already sent by writeRecord; only touched inside that synchronized method.
     */
    private ArrayList sentReceipts = new ArrayList();
    private final int timeoutSeconds;

    PimLoyaltyService(final LoyaltyService3 offlineRepository, final Logger2 logger, final String host, final String port, final String shopId, final int timeoutSeconds) {

        this.offlineRepository = offlineRepository;
        this.host = host;
        this.port = port;
        this.shopId = shopId;
        this.logger = logger;
        this.timeoutSeconds = timeoutSeconds;
        {
            // Logs a string from the helper plus the Java vendor and version and the OS name and
            // architecture, once per service instance.
            logger.log(Level.INFO, helper.podaj_nr_wersji_testowej());
            logger.log(Level.INFO, "Java: " + System.getProperty("java.vendor") + " " + System.getProperty("java.version"));
            logger.log(Level.INFO, "System: " + System.getProperty("os.name") + " " + System.getProperty("os.arch"));
        }
    }

    @SneakyThrows
    final boolean connect(final csl_funkcje library, final UUID requestId) {

        logger.log(Level.FINER, String.format("-> funConnect(%s)", requestId.toString()));
        boolean offline = false;
        // A missing entry reads as -1; a positive stored handle means this request id is already
        // connected, and connect refuses to open another.
        long handle = (connections.get(requestId) == null) ? -1 : ((Long) connections.get(requestId));
        if (handle > 0) {
            throw new LoyaltyDeviceException("Połączenie jest już aktywne");
        }
        logger.log(Level.FINEST, String.format("PIM connect: Host: %s, Port: %s, ShopId: %s", host, port, shopId));
        logger.log(Level.FINEST, "asysteml_otwarcie() start");
        // A non-numeric port makes Integer.valueOf throw before anything is stored.
        handle = library.asysteml_otwarcie(host, Integer.valueOf(port), shopId, 0L);
        logger.log(Level.FINEST, String.format("asysteml_otwarcie() return: %d", handle));
        // A handle of zero or below means the open failed; the exception is built only to log its
        // details, and the call returns offline true instead of throwing.
        if (handle <= 0) {
            offline = true;
            final LoyaltyDeviceException failure = new LoyaltyDeviceException(handle, PimOperation.Otwarcie, String.format("Host: %s, Port: %s, ShopId: %s", host, port, shopId));
            logger.log(Level.INFO, "Nie udało się połączyć z serwisem lojalnościowym PIM. Transakcja off-line", failure);
        } else if (handle > 0) {
            final String message = String.format("Połączono! (connectionHandle: %d)", handle);
            logger.log(Level.INFO, message);
        }
        // Stored even when the open failed, so disconnect and writeRecord find the non-positive
        // handle under this id.
        connections.put(requestId, handle);
        logger.log(Level.FINER, String.format("<- funConnect(%s)", requestId.toString()));
        return offline;
    }

    @SneakyThrows
    final void disconnect(final csl_funkcje library, final UUID requestId) {

        logger.log(Level.FINER, String.format("-> funDisconnect(%s)", requestId.toString()));
        final long handle = (connections.get(requestId) == null) ? -1 : ((Long) connections.get(requestId));
        try {
            // Only a missing entry skips the library call; a non-positive handle stored after a
            // failed open is still passed to asysteml_zamkniecie.
            if (handle != -1L) {
                logger.log(Level.INFO, String.format("asysteml_zamkniecie(%d)", handle));
                library.asysteml_zamkniecie(handle);
            } else {
                logger.log(Level.SEVERE, "Próba wywołania asysteml_zamkniecie() z uchwytem logowania: " + handle);
                logger.log(Level.FINER, "<- funDisconnect()");
                return;
            }
        } catch (Exception ex) {
            // The entry is removed only after a successful close, so after a library exception it
            // stays in the map.
            throw new LoyaltyDeviceException("Błąd w bibliotece komunikacyjnej", ex);
        }
        final String message = String.format("Rozłączono! (connectionHandle: %d)", handle);
        logger.log(Level.INFO, message);
        connections.remove(requestId);
        logger.log(Level.FINER, String.format("<- funDisconnect(%s)", requestId.toString()));
    }

    // Record used when the server cannot be reached: the card number without its first three
    // characters and leading zeros, January 1st two years ahead and fixed default flags.
    final String fallbackCardDetails(final String cardCode) {

        // For card code ABC0004567 the number part is 4567, and the lookahead keeps one zero for
        // ABC0000000, giving 0. cardCode needs at least three characters. The date field is the
        // current year plus two, followed by 0101.
        final int base = DateFactory.now().getYear();
        return cardCode.substring(3).replaceFirst("^0+(?!$)", "") + SEPARATOR
                + String.format("%d0101", base + 2) + SEPARATOR
                + "0" + SEPARATOR
                + "0" + SEPARATOR
                + "0" + SEPARATOR
                + "0" + SEPARATOR
                + "0" + SEPARATOR
                + "1" + SEPARATOR
                + "1";
    }

    @Override
    public CardInfo2 readCard(final String cardCode) throws LoyaltyDeviceException, DataException {

        logger.log(Level.FINER, "-> funGetCardDetails()");
        logger.log(Level.FINER, "Thread Count: " + threadCount);
        // Each call runs its own job on a new thread, and this thread polls it every 50 ms. A
        // failed job or a timeout returns the fallback record marked offline. A finished job
        // returns its record unless the code is negative or the record is empty.
        final CardReadJob job = new CardReadTask2(this, cardCode);
        final long start = System.nanoTime();
        new Thread(new CardReadWorker(this, job)).start();
        boolean error = true;
        long returnCode = -1L;
        String result = null;
        boolean offline = false;
        // The timeout only applies while no connection has been opened for the job.
        while (true) {
            if (job.isFinished()) {
                if (job.isFailed()) {
                    logger.log(Level.SEVERE, "Błąd podczas komunikacji z serwerem lojalnościowym", job.getError());
                    offline = true;
                    result = fallbackCardDetails(cardCode);
                    final CardInfo2 card = new CardInfo2(result.toString(), offline);
                    logger.log(Level.FINER, "<- funGetCardDetails()");
                    return card;
                } else {
                    try {
                        returnCode = job.getResponse().getBigDecimal("Response").longValue();
                        result = job.getResponse().getString("Result");
                        offline = job.getResponse().getBoolean("IsCardOffline");
                        error = false;
                    } catch (DataException2 ex) {
                        throw new LoyaltyDeviceException("Błąd podczas pobierania kodu odpowiedzi serwera", ex);
                    }
                    break;
                }
            } else {
                final long handle = (connections.get(job.getRequestId()) == null) ? -1 : ((Long) connections.get(job.getRequestId()));
                // The timeout counts only while the job has no positive handle; once connected,
                // the loop waits for the job however long it takes. Elapsed time is truncated to
                // whole seconds, so with timeoutSeconds 5 the break comes after at least 6
                // seconds. The worker thread is left running.
                if (handle <= 0 && TimeUnit.SECONDS.convert(System.nanoTime() - start, TimeUnit.NANOSECONDS) > timeoutSeconds) {
                    logger.log(Level.WARNING, String.format("TIMEOUT! (funGetCardDetails(), connectionHandle: %d)", handle));
                    break;
                } else {
                    TextUtils2.sleep(50);
                }
            }
        }
        // error stays true only when the loop broke on timeout.
        if (!error) {
            // A negative library code becomes a LoyaltyDeviceException carrying that code; the
            // offline code 1 passes.
            if (returnCode < 0) {
                throw new LoyaltyDeviceException(returnCode, PimOperation.OdczytajKarte);
            } else if (result.length() == 0) {
                throw new LoyaltyDeviceException("Serwer nie zwrócił informacji o karcie klienta");
            }
        } else {
            logger.log(Level.INFO, "Upłynął limit czasu żądania");
            offline = true;
            result = fallbackCardDetails(cardCode);
        }
        final CardInfo2 card = new CardInfo2(result.toString(), offline);
        logger.log(Level.FINER, "<- funGetCardDetails()");
        return card;
    }

    @Override
    @SneakyThrows
    public synchronized void writeRecord(final OfflineTransaction transaction) {

        logger.log(Level.FINER, "-> funAwardPoints()");
        // A receipt number that was already sent is skipped, so the same award or redemption is
        // not written twice while it is remembered.
        if (sentReceipts.contains(transaction.getReceiptSysNum())) {
            logger.log(Level.WARNING, String.format("Transakcja %s została już wcześniej wysłana! Pomijam ponowne wysyłanie...", transaction.getReceiptSysNum()));
            return;
        }

        // Field order: card code, receipt number, date, POS number, gross value, points, and the
        // padded number only when present, all joined with SEPARATOR.
        final StringBuilder builder = new StringBuilder(transaction.getCardCode());
        builder.append(SEPARATOR);
        builder.append(transaction.getReceiptSysNum());
        builder.append(SEPARATOR);
        builder.append(transaction.getReceiptDate());
        builder.append(SEPARATOR);
        builder.append(transaction.getPosNumber());
        builder.append(SEPARATOR);
        builder.append(transaction.getBruttoValue());
        builder.append(SEPARATOR);
        builder.append(transaction.getPoints());
      
        if (transaction.getPaddedNumber() != null)
        {
            builder.append(SEPARATOR);
            builder.append(transaction.getPaddedNumber());
        }
        logger.log(Level.FINEST, "points record: " + builder.toString());
        // Fully offline transactions are neither sent nor added to sentReceipts.
        if (!transaction.isFullOffline()) {
            final UUID requestId = UUID.randomUUID();
            final csl_funkcje library = new csl_funkcje();
            // connect's return value is not used; after a failed open the stored non-positive
            // handle still goes to asysteml_zapisz_rekord.
            connect(library, requestId);
            long handle = (connections.get(requestId) == null) ? -1L : ((Long) connections.get(requestId));
            logger.log(Level.FINEST, String.format("asysteml_zapisz_rekord(%d, %s)", handle, builder.toString()));
            if (handle == -1L) {
                logger.log(Level.SEVERE, "Próba wywołania asysteml_zapisz_rekord() z uchwytem logowania: " + handle);
            }
            final long result;
            try {
                result = library.asysteml_zapisz_rekord(handle, builder.toString());
            } catch (Exception ex) {
                // Closes the session before rethrowing so that a library failure leaves no open
                // handle.
                disconnect(library, requestId);
                throw ex;
            }
            // A result of 0 also saves the transaction in the offline repository, and the receipt
            // still counts as sent.
            if (result == 0) {
                offlineRepository.saveRecord(transaction);
            }
            disconnect(library, requestId);
            // Checked after disconnect, so the session is closed before a negative result is
            // reported.
            if (result < 0) {
                throw new LoyaltyDeviceException(result, PimOperation.ZapiszRekord);
            }
            logger.log(Level.INFO, String.format("Pomyślnie przyznano lub odjęto klientowi punkty: points: %d, receipt: %s, receiptValue: %d, receiptDate: %s",
                    transaction.getPoints(), transaction.getReceiptSysNum(), transaction.getBruttoValue(), transaction.getReceiptDate()));
          
            // The list is emptied once it exceeds 1000 entries, after which earlier receipts are
            // no longer recognized as sent.
            if (sentReceipts.size() > 1000) {
                sentReceipts.clear();
            }
            sentReceipts.add(transaction.getReceiptSysNum());
        }
        logger.log(Level.FINER, "<- funAwardPoints()");
    }

    /**
     * Adjusts the count that readCard logs; synchronized so concurrent changes are not lost.
     */
    synchronized void changeThreadCount(final boolean increase) {

        threadCount += (increase) ? 1 : -1;
    }

    private int threadCount = 0;
}
