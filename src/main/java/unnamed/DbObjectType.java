package unnamed;

/**
 * Values here only name record kinds. NOT_A_DB_OBJECT marks a record with no known kind. Code that
 * switches on these constants must handle each one. Adding one changes the ordinal of every
 * constant after it.
 */
public enum DbObjectType{
    /**
     * Nieokreślony typ rekordu 
     */
    NOT_A_DB_OBJECT,

    /**
     * Grupa towarowa
     */
    PRODUCT_GROUP,
    
    /**
     * Stawka VAT
     */
    VAT_RATE,
    
    /**
     * Jednostka
     */
    UNIT_NAME,
    
    /**
     * Towar
     */
    PRODUCT,
    
    /**
     * Format kodu kreskowego
     */
    BARCODE_FORMAT,
    
    /**
     * Kod kreskowy
     */
    BARCODE,
    
    /**
     * Typ karty lojalnosciowej
     */
    CUSTOMER_CARD,
    
    /**
     * Format numeru karty lojalnosciowej
     */
    CUSTOMER_CARD_FORMAT,
    
    /**
     * Kontrahent
     */
    CUSTOMER,
    
    /**
     * Stan magazynu
     */
    PRODUCT_STOCK,
    
    /**
     * Operator
     */
    OPERATOR,
    
    /**
     * Dokument
     */
    DOCUMENT,
    
    /**
     * Forma płatności
     */
    PAYMENT_FORM,
    
    /**
     * Waluta
     */
    CURRENCY,
    
    /**
     * Pozycja produktowa
     */
    DOCUMENT_PRODUCT_ITEM,
    
    /**
     * Kategoria
     */
    CATEGORY,
    
    /**
     * Wartosc kategorii
     */
    CATEGORY_VALUE,
    
    /**
     * Poziom rabatu
     */
    DISCOUNT_LEVEL,
    
    /**
     * Plan cenowy produktu
     */
    PRICE_PLAN,
    
    /**
     * Grupa kategorii
     */
    CATEGORY_GROUP
}
