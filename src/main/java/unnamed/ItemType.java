package unnamed;

/**
 * Typ elementu
 */
public enum ItemType {
    /**
     * Artykuł
     */
    ARTICLE,
    /**
     * Pakiet
     */
    PACKAGE,
    /**
     * Usługa
     */
    SERVICE,
    /**
     * Karta przedpłacona (kwota do doładowania)
     */
    PREPAID,
    /**
     * Paliwo
     */
    FUEL,
    /**
     * Winieta
     */
    VIGNETTE,
    /**
     * Przybór GASTRO
     */
    GASTROSET
}
