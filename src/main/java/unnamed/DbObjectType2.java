package unnamed;

/**
 * Kind of database object; NOT_A_DB_OBJECT marks values that are not stored objects.
 */
public enum DbObjectType2 {
    /**
     * Used for anything that is not a database object.
     */
    NOT_A_DB_OBJECT,
    PRODUCT_GROUP, //Obiekt reprezentuje grupę towarów.
    VAT_RATE, //Obiekt reprezentuje stawkę VAT.
    UNIT_NAME, //Obiekt reprezentuje jednostkę.
    PRODUCT, //Obiekt reprezentuje towar.
    BARCODE_FORMAT, //Obiekt reprezentuje format kodu kreskowego.
    BARCODE, //Obiekt reprezentuje definicję kodu kreskowdego.
    CUSTOMER_CARD, //Obiekt reprezentuje kartę klienta.
    CUSTOMER_CARD_FORMAT, //Obiekt reprezentuje format karty klienta.
    CUSTOMER, //Obiekt reprezentuje klienta
    PRODUCT_STOCK, //Obiekt reprezentuje stan towaru w magazynie.
    OPERATOR, //Obiekt reprezentuje operatora.
    DOCUMENT, //Obiekt reprezentuje dokument.
    PAYMENT_FORM, //Obiekt reprezentuej formę płatności.
    CURRENCY, //Obiekt reprezentuje walutę.
    DOCUMENT_PRODUCT_ITEM,//Obiekt reprezentuje pozycję dokumentu zawierającego opis towaru.
    CATEGORY,//Obiekt reprezentuje kategorię.
    CATEGORY_VALUE,//Obiekt reprezentuje wartość kategorii.
    DISCOUNT_LEVEL,//Obiekt reprezentuje poziom rabatowy.
    PRICE_PLAN,//Obiekt reprezentuje plan cenowy.
    INGREDIENT,//Obiekt reprezentuje indrediencję towaru gastronomicznego.
    OPERATOR_PROFILE,//Obiekr reprezentuje profil operatorów
    STOCK,//Obiekt reprezentuje magazyn.
    POINTS_RULE,//Obiekt reprezentuje regułę naliczania punktów.
    /**
     * Web rule object.
     */
    WEB_RULE,
    FROZEN_RECEIPT,//Obiekt reprezentuje mrożony paragon.
    /**
     * Gastronomy elements object.
     */
    GASTRO_ELEMENTS,
    COUNTRY,//Obiekt reprezentuje definicję kraju.
    CATEGORY_GROUP,//Obiekt reprezentuej definicję grupy grupująca kategorie.
    /**
     * Person type object.
     */
    PERSON_TYPE,
    /**
     * Consent objects; CONSENT_TEXT holds the text of a consent.
     */
    CONSENT,
    CONSENT_TEXT,
    /**
     * Rule object.
     */
    RULE,
    ARTICLE,
    CODE_DEFINITION,
}
