package unnamed;

/**
 * Grupowanie danych raportu: brak grupowania, według kasjerów albo według grup stanowisk.
 */
public enum GroupType {
    DUMMY,
    CASHIER,
    POS_GROUP
}
