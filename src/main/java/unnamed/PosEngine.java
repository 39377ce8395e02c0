/*
 * Runs one POS connection. start launches a connect runnable on its own thread; stop tears down
 * that runnable, the receive handler and the server connection; restart calls stop and then start.
 * Outgoing messages go through a synchronized send that restarts the engine when a write fails.
 * User prompts are delegated to a ProtocolHandler that the constructor builds with this engine.
 * waitForData enforces a response timeout measured from the last markActivity call.
 */
package unnamed;

public class PosEngine {
    final int responseTimeout = 10000; //ms
    final Logger2 logger; 
    final ProtocolHandler interaction;
    /**
     * Null until assigned; send silently drops messages while it is null, and stop clears it.
     */
    ServerConnection serverConnection;
    private ScoConnectRunnable connectionRunnable = null;
    ScoReceiveRunnable serviceHandler = null;
    private Language language = Language.POLISH;
    private Language secondaryLanguage = Language.POLISH;
    final int port;
    final boolean verbose;
    
    private long lastActivityMillis;
    
    PosEngine(Logger2 logger, SscoService service, int port, boolean verbose) {
        this.logger = logger;
        interaction = new ProtocolHandler(this.logger, service, this);
        this.port = port;
        this.verbose = verbose;
    }
    
    public void start() {
        connectionRunnable = new ScoConnectRunnable(this);
        new Thread(connectionRunnable, "TPosHTSCEngine - ConnectionRunnable").start();
    }

    public void stop() {
        if (connectionRunnable != null) {
            connectionRunnable.stop();
        }
        if (serviceHandler != null) {
            serviceHandler.stop();
        }
        if (serverConnection != null) {
            serverConnection.close();
        }
        // Nulling the references lets a second stop skip them, and a following start does not
        // touch the old objects.
        serviceHandler = null;
        connectionRunnable = null;
        serverConnection = null;
    }

    public Language getLanguage() {
        return language;
    }

    public void setLanguage(Language language) {
        this.language = language;
    }
    
    public Language getSecondaryLanguage() {
        return secondaryLanguage;
    }

    public void setSecondaryLanguage(Language secondaryLanguage) {
        this.secondaryLanguage = secondaryLanguage;
    }
    
    /**
     * Synchronized so concurrent senders cannot interleave the length and body writes of two
     * frames; when a write fails, the engine restarts before the stack trace is printed.
     */
    public synchronized void send(ProtocolMessage message) {
        if (serverConnection != null) {
            try {
                serverConnection.send(message);
            } catch (Exception e) {
                restart();
                e.printStackTrace();
            }
        }
    }
    
    /**
     * Every overload forwards to askUser, passing null for the secondary message and the cancel
     * checker when they are omitted.
     */
    public Object request(MessageLevel messageLevel, DataType dataType, DisplayTarget displayTarget, String message, boolean cancelable, CancelChecker cancelChecker) {
        return this.interaction.askUser(messageLevel, dataType, displayTarget, message, null, cancelable, cancelChecker);
    }
    
    public Object request(MessageLevel messageLevel, DataType dataType, DisplayTarget displayTarget, String message, boolean cancelable) {
        return this.interaction.askUser(messageLevel, dataType, displayTarget, message, null, cancelable, null);
    }
    
    public Object request(MessageLevel messageLevel, DataType dataType, DisplayTarget displayTarget, String primaryMessage, String secondaryMessage, boolean cancelable) {
        return this.interaction.askUser(messageLevel, dataType, displayTarget, primaryMessage, secondaryMessage, cancelable, null);
    }
    
    final void restart() {
        this.stop();
        this.start();
    }
    
    protected void markActivity() {
        this.lastActivityMillis = System.currentTimeMillis();
    }
    
    /**
     * Each call sleeps 50 ms and throws once 10000 ms have passed since markActivity. For example,
     * with activity at 0 ms, a call at 9,950 ms passes and a call at 10,000 ms fails. If
     * markActivity was never called, the stored time is 0, so the first call throws.
     */
    final void waitForData() {
        try {
            if (System.currentTimeMillis() - lastActivityMillis >= this.responseTimeout) {
                throw new Exception("Timeout oczekiwania na dane.");
            }
            StringUtils.sleep(50);
        } catch (Throwable th) {
            throw sneakyThrow(th);
        }
    }

    // rethrows a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
