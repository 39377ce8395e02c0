package unnamed;

import java.util.ArrayList;

/**
 * Stan wymiany danych z programem Pcmplatform: ostatni komunikat błędu i jego czas. Wymiana
 * zgłasza błąd przez setError i powrót do pracy przez clearError; słuchacze (przyciski ekranu
 * sprzedaży) dostają setFlag(true), gdy wymiana działa, i setFlag(false), gdy stoi.
 */
public class DataExchangeStatus {

    private final MPlatformDataExchange dataExchange;
    private final ArrayList listeners = new ArrayList();
    private String errorMessage = "";
    private CalendarDate errorTime = null;

    public DataExchangeStatus(MPlatformDataExchange dataExchange) {
        this.dataExchange = dataExchange;
        dataExchange.setStatus(this);
    }

    /**
     * Komunikat ostatniego błędu wymiany; pusty, gdy wymiana działa.
     */
    public synchronized String getErrorMessage() {
        return errorMessage;
    }

    /**
     * Czas ostatniego błędu wymiany.
     */
    public synchronized CalendarDate getErrorTime() {
        return errorTime;
    }

    /**
     * Wymiana zatrzymana z błędem.
     */
    public void setError(String message) {
        synchronized (this) {
            errorMessage = message == null ? "" : message;
            errorTime = DateFactory.now();
        }
        notifyListeners(false);
    }

    /**
     * Wymiana znów działa.
     */
    public void clearError() {
        synchronized (this) {
            errorMessage = "";
        }
        notifyListeners(true);
    }

    /**
     * Uruchamia zatrzymaną wymianę ponownie; błąd jest kasowany, a nowy błąd zgłosi sama wymiana.
     */
    public void restart() {
        clearError();
        dataExchange.start(false);
    }

    public synchronized void addListener(Toggleable listener) {
        if (!listeners.contains(listener))
            listeners.add(listener);
    }

    public synchronized void removeListener(Toggleable listener) {
        listeners.remove(listener);
    }

    private void notifyListeners(boolean running) {
        Object[] copy;
        synchronized (this) {
            copy = listeners.toArray();
        }
        for (int i = 0; i < copy.length; i++)
            ((Toggleable)copy[i]).setFlag(running);
    }
}
