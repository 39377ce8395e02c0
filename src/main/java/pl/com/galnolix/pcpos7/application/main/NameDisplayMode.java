package pl.com.galnolix.pcpos7.application.main;

/**
 * Sposób wyświetlania nazw 
 */
public enum NameDisplayMode {
    
    /**
     * How names are shown. A stored ordinal or name depends on this order.
     */
    FULL_NAME,
    
    ABBREV_NAME
    
}
