package unnamed;

import java.awt.AWTEvent;
import java.awt.Toolkit;
import java.awt.event.AWTEventListener;

/**
 * Watches AWT input and a background thread; after timeout ms with no mouse or key event it calls
 * the listener once, then restarts the idle period.
 */
class AutoLogoutMonitor implements AWTEventListener {

    Logger2 logger = null;

    private long lastActivity; // timestamp: dla kiedy uzytkownik wykazal aktywnosc
    /**
     * Read by the monitoring thread without synchronization, so set it before start.
     */
    long timeout = 0L; // timeout w ms. gdy jest rowny lub mniejszy od zera, to uznajemy ze przekroczenia nie ma
    TimeoutListener listener = null; // obiekt ktery ma zostac poinformowany o przekroczeniu czasu
    private AutoLogoutTask task = null; // zadanie dla watku
    private Thread thread = null; // watek monitorujacy aktywnosc klienta
    /**
     * Nothing shown sets this to true, so once started the monitoring thread runs until the JVM
     * exits.
     */
    private boolean stopped = false; // potrzebny do zatrzymania watku

    public AutoLogoutMonitor(Logger2 logger, long timeout) {
        this.logger = logger;
        this.timeout = timeout;
        // Starts the idle period at construction, so the first timeout counts from here, not from
        // start().
        touch();
    }

    /**
     * Wolane kiedy uzytkownik wykaze aktywnosc. Ustawia lastActivity na obecny
     * czas.
     *
     */
    synchronized void touch() {
        lastActivity = System.currentTimeMillis();
    }

    /**
     * metoda synchronized w celu zapobiezenia problemow podczas wielowatkowego
     * dostepu, zapobiega sytuacji w ktorej watek A wstawia wartosc, watek B
     * natychmiast czyta a watek A nie zdazyl jeszcze dokonczyc metody zapisu.
     *
     * @return czas ostatniej aktywnosci uzytkownika
     */
    final synchronized long getLastActivity() {
        return lastActivity;
    }

    final synchronized boolean isStopped() {
        return stopped;
    }

    /**
     * Second and later calls do nothing, so the listener given first stays in use.
     */
    void start(TimeoutListener timeoutListener) {
        if (task != null) {
            return;
        }
        this.listener = timeoutListener;
        task = new AutoLogoutTask(this);
        thread = new Thread(task);
        thread.setDaemon(true); // thread jako daemon - bedzie zatrzymany gdy zakonczy sie java.
        thread.setName("AutoLogout");
        thread.start();
        // The masks are distinct bits, so adding them equals OR-ing them. This listener fires for
        // every mouse, motion and key event in the application, so it must stay cheap.
        Toolkit.getDefaultToolkit().addAWTEventListener(this, AWTEvent.MOUSE_EVENT_MASK + AWTEvent.MOUSE_MOTION_EVENT_MASK + AWTEvent.KEY_EVENT_MASK);
    }

    @Override
    public void eventDispatched(AWTEvent event) {
        touch();
    }

}
