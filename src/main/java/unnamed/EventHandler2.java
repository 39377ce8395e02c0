package unnamed;

/**
 * Callback run for a window event.
 */
public interface EventHandler2 {

    /**
     * Metoda powinna wykonywać zdarzenie.
     *
     * @param w Obiekt okna.
     * @param value Obiekt wartości.
     */
    public void handleEvent(PosWindow w, Value2 value);
}
