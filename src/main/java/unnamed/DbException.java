package unnamed;

/**
 * Klasa opakowująca wyjątki związane z bazą danych
 */
public class DbException extends Exception {
    /**
     * Tworzy nowy obiekt wyjątku
     */
    public DbException() {
    }
    
    /**
     * Tworzy nowy obiekt wyjątku z komunikatem
     * 
     * @param message komunikat
     */
    public DbException(String message) {
        // A checked wrapper, so callers must catch or declare it.
        super(message);
    }
    
    /**
     * Tworzy nowy obiekt wyjątku z wyjątkiem nadrzędnym
     * 
     * @param ex wyjątek nadrzędny
     */
    public DbException(Throwable ex) {
        // Keeps the original cause so its stack trace is preserved.
        super(ex);
    }
    
    /**
     * Tworzy nowy obiekt wyjątku z komunikatem i wyjątkiem nadrzędnym
     * 
     * @param s komunikat
     * @param ex wyjątek nadrzędny
     */
    public DbException(String s, Throwable ex) {
        super(s, ex);
    }

}
