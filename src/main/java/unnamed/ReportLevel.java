package unnamed;

/**
 * Szczegółowość raportu dobowego płatności kartami: uproszczony bez listy transakcji, zwykły z
 * jedną linią na transakcję, rozszerzony z pełnymi danymi; nieznany zostawia wybór ustawieniu
 * drukarki.
 */
public enum ReportLevel {
    UNKNOWN,
    SIMPLIFIED,
    NORMAL,
    EXTENDED
}
