package unnamed;

/**
 * Kinds of records that can be exchanged.
 */
public enum SyncEntity {
    VAT_RATE,                       // Stawka VAT
    UNIT_NAME,                      // Jednostka miary
    PAYMENT_FORM,                   // Forma płatności
    PRODUCT_GROUP,                  // Grupa produktów
    OPERATOR,                       // Operator
    CUSTOMER,                       // Klient
    CURRENCY,                       // Waluta
    BARCODE_FORMAT,                 // Format kodu kreskowego
    CATEGORY,                       // Kategorie asortymentu
    PRODUCT,                        // Asortyment
    DOC_DESCRIPTION,                // Symbole drukowanych dokumentów
    CUSTOMER_FORMAT_CARD,           // Formaty kart komercyjnych
    SHOP_INFO,                      // Dane sklepu
    DOC_NUMBER_FORMAT,              // Ostatnie numery drukowanych dokumentów
    PRICEPLAN_PRODUCTS,             // Ceny sprzedaży
    INGREDIENT,                     // Składniki
    POS_PRINTER_INFO,               // Dane drukarki
    PROFILE,                        // Profile
    RULE_DISCOUNT_LOYALTY_SYSTEM,   // Regula kumulacji punktow
    INVENTORY,                      // Dokumenty magazynowe
    CONFIG_PARAM,                   // Parametr konfiguracji
    RULE_POINTS_LOYALTY_SYSTEM,     // Regula przydzielania punktow
    WASTE,                          // Likwidacja
    AIRPORT,                        // Kartoteka lotnisk
    AIRLINE,                        // Kartoteka linii lotniczych
    /**
     * No description is given for this constant.
     */
    RULE_WEB_DISCOUNT_LOYALTY_SYSTEM,
    CURRENCY_RATES,                 // Kursy walut
    PW,                             // Przyjecie zewnetrzne
    RW,                             // Rozchod zewnetrzny
    ZAMOWIENIE_WEWNETRZNE,          // Zamowienie wewnetrzne
    ZWROT_DO_DOSTAWY,               // Zwrot do dostawy
    IMAGES_PANELS,                  // Panele graficzne
    LOT_PROFILE,                    // Profile wlotow
    /**
     * This is the only constant not in upper case. Its name is exact as written, so code that uses
     * name() or valueOf() must use this spelling.
     */
    CustomerAccount,                // Saldo kartoteczne
    CONFIG,                         // Konfiguracja
    CONSENT_STATUS,                 // Status zgody
    KOMPLETY,                       // Definicje kompletow
    DEFINICJE_KODU,                 // Definicje kodu
    BANK                            // Banki
}
