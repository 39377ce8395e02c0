/*
 * Adapts a PaymentDevice protocol object to DeviceService. The constructor picks the protocol from
 * the NATV_Protocol setting and starts a StatusPoller thread that receives this object; close
 * stops that thread and waits for it. Transaction, payout and status calls are synchronized on
 * this object and forwarded to the protocol, and handleError turns any exception into a
 * ClientException.
 */
package unnamed;

import java.util.ArrayList;

import pl.com.galnolix.utilities.numbers.INumber;

/**
 * Klasa będąca wrapperem na {@link PaymentDevice}.
 */
class NoaTechPaymentDevice implements DeviceService {

    final Logger2 logger;
    private final PaymentDevice protocol;
    /**
     * Raw list of DispenserListener objects, changed by addListener and setLabel under this
     * object's lock.
     */
    ArrayList listeners = new ArrayList();
    /**
     * Runs on thread from construction until close sets its stopped flag.
     */
    private final StatusPoller worker;
    private final Thread thread;

    NoaTechPaymentDevice(SectionParams conf,
            Logger2 logger,
            String uniqueName,
            String user,
            String pass)
            throws ClientException {

        try {
            this.logger = LoggerFactory.createChildLogger("VPM", logger);
            // Protocol 0 builds an NtcDispenser with the address, the fixed arguments shown and
            // the given user and pass. Protocol 1, the default, builds a TcpDispenserConnection.
            // Any other value throws ClientException before the poller starts.
            final int protocolType = conf.getIntOr("NATV_Protocol", 1);
            final String addr = conf.getStringOr("Host_Address", "192.168.0.12:3505");

            switch (protocolType) {
                case 0:
                    this.protocol = new NtcDispenser(addr, 5000, 2000, "0001", user, pass, this.logger);
                    break;
                case 1:
                    this.protocol = new TcpDispenserConnection(addr, this.logger);
                    break;
                default:
                    throw new ClientException("Nieprawidłowy typ urządzenia (protokół) ustawiony w konfiguracji");
            }

            // The poller starts only after protocol is set, because it is given this object.
            this.worker = new StatusPoller(this);
            this.thread = new Thread(worker, "TVPaymentDeviceNoaTech");
            this.thread.start();

        }
        catch (ProtocolException2 kk) {
            throw new ClientException("Błąd podcas inicjacji komunikacji z opłatomatem NoaTech", kk);
        }
    }

    @Override
    public String getName() {
        return "NATVPaymentDevice";
    }

    @Override
    public String getDescription() {
        return "NoaTech";
    }

    @Override
    public void close() {
        // Sets the stopped flag and then joins, so close normally blocks until the poller's run
        // returns.
        worker.stopped = true;
        try {
            // An interrupt while waiting is kept on the calling thread, so close() may return
            // before the poller thread has ended.
            this.thread.join();
        }
        catch (InterruptedException nothing) {
            Thread.currentThread().interrupt();
        }
    }

    @Override
    public synchronized void addListener(DispenserListener listener) {
        listeners.add(listener);
    }

    /**
     * Removes every listener whose describe() equals the label. Matches are collected first and
     * removed afterwards, since removing while iterating the list would break the loop.
     */
    @Override
    public synchronized void setLabel(String label) {
        ArrayList danglers = new ArrayList();
        for (Object l : listeners) {
            DispenserListener dl = (DispenserListener) l;
            if (dl.describe().equals(label)) {
                danglers.add(dl);
            }
        }
        for (Object dangler : danglers) {
            this.listeners.remove(dangler);
        }
    }

    /**
     * The mode is converted through its toString into a DepositMode, and the amount into a
     * BigDecimal, before the protocol starts the transaction.
     */
    @Override
    public synchronized void start6(OperationMode2 mode, INumber amount)
            throws ClientException {

        try {
            protocol.startTransaction(DepositMode.parse(mode.toString()), amount.asBigDecimal());
        }
        catch (Exception kk) {
            handleError(kk);
        }
    }

    @Override
    public synchronized NumberRange getRange()
            throws ClientException {

        try {
            return protocol.endTransaction();
        }
        catch (Exception kk) {
            handleError(kk);
            // This is never reached, because handleError always throws.
            return null;
        }
    }

    /**
     * Forwards a payout of the given amount to the protocol.
     */
    @Override
    public synchronized void setAmount(INumber amount)
            throws ClientException {

        try {
            protocol.disposeCash(amount.asBigDecimal());
        }
        catch (Exception kk) {
            handleError(kk);
        }
    }

    /**
     * Reads the status from the protocol's status provider on every call.
     */
    @Override
    public synchronized ValueRecord getStatus2()
            throws ClientException {

        try {
            return this.protocol.getStatusProvider().getStatus();
        }
        catch (Exception kk) {
            handleError(kk);
            return null;
        }
    }

    @Override
    public boolean isReady() {
        return false;
    }

    /**
     * Always throws. DeviceException3, CodedException (whose code and message go into the text),
     * ProtocolException2 and anything else each get their own message, keeping the original as
     * cause. The checks run in that order, so a subclass of an earlier type takes the earlier
     * branch.
     */
    private void handleError(Exception e)
            throws ClientException {

        if (e instanceof DeviceException3) {
            throw new ClientException("Opłatomat zgłosił poważny błąd: " +
                    e.getMessage(), e);
        }
        else if (e instanceof CodedException) {
            // szczegolny przypadek - kod bledu
            CodedException ce = (CodedException) e;
            throw new ClientException(
                    String.format("Opłatomat zgłosił błąd nr %d, o treści \"%s\"",
                    ce.getCode(), ce.getMessage()),
                    ce);
        }
        else if (e instanceof ProtocolException2) {
            // blad komunikacji
            throw new ClientException("Błąd komunikacji z opłatomatem", e);
        }
        else {
            // inne bledy, nietypowe
            throw new ClientException("Nietypowy błąd komunikacji z opłatomatem", e);
        }
    }

    @Override
    public void setCallback(Operator2 operator) {
       
    }
}
