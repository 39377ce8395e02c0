package unnamed;

/**
 * Kinds of product file exchange.
 */
public enum ListUpdateType {
    PRODUCT_LIST_EXCHANGE,      // Wymiana pliku towarów
    PRODUCT_LIST_UPDATE,        // Aktualizacja pliku towarów
    PRICE_UPDATE                // Uaktualnienie cen
}
