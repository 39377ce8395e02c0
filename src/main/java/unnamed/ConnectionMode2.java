package unnamed;

/**
 * Sposób utrzymywania połączenia z terminalem.
 */
public enum ConnectionMode2 {
    /**
     * Połączenie nie jest uruchamiane przy tworzeniu.
     */
    SEPARATE,
    /**
     * Połączenie uruchamiane przy tworzeniu i nie zatrzymywane warunkowo.
     */
    CONTINOUS,
 }
