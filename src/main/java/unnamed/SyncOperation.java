package unnamed;

/**
 * The numbers in the comments match each constant's ordinal, so constants must not be reordered or
 * inserted in the middle while those codes are relied on.
 */
public enum SyncOperation {
    NONE,                           // 0   -   Nic
    UPDATE,                         // 1   -   Modyfikacja 1 rekordu
    DELETE_ONE_ITEM,                // 2   -   Delete 1 rekordu
    CUSTOMER_CARD_LOCK,             // 3   -   Blokada karty
    CUSTOMER_CARD_UNLOCK,           // 4   -   Odblokowanie karty
    CUSTOMER_CARD_DELETE,           // 5   -   Usunięcie karty
    CUSTOMER_CARD_ADD,              // 6   -   Dodanie nowej karty
    CUSTOMER_SYNCH,                 // 7   -   Aktualizacja statystyk + reset blokady karty
    CATEGORY_VALUE_ADD,             // 8   -   Dodanie nowej kategorii i jej wartosci
    CATEGORY_VALUE_DELETE,          // 9   -   Usuniecie wartosci kategorii
    PRODUCT_BARCODE_ADD,            // 10  -   Dodanie barkodu dla towaru
    PRODUCT_BARCODE_DELETE,         // 11  -   Usuniecie barkodu towaru
    PRODUCT_CATEGORY_ADD,           // 12  -   Podpiecie towaru do kategorii
    PRODUCT_CATEGORY_REMOVE,        // 13  -   Odpiecie towaru od kategorii
    PRODUCT_PRICE_UPDATE            // 14  -   Aktualizacja cen
}
