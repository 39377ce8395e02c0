/*
 * Maps each ReferenceKind to a constant example string and returns the same text on every call,
 * consulting no product or document data. The samples are Polish-language texts.
 */
package unnamed;

/**
 * Stateless: resolve reads no fields, so one instance can serve any number of callers.
 */
public class SampleValueProvider implements ReferenceResolver {
    @Override
    public String resolve(ReferenceKind refKind) {
        // Switching on a null refKind throws NullPointerException before any case is checked.
        switch (refKind) {
            case REF_NONE:
                // REF_NONE resolves to an empty string rather than to its name, so it yields no
                // text at all.
                return "";
            case REF_PRODUCT_NAME:
                return "Baklerek wytapiany w czerwonym opakowaniu";
            case REF_PRODUCT_NAME_SHORT:
                return "Bakl. wyt.";
            case REF_PRODUCT_BARCODE:
                return "5904567890126";
            // Price-style kinds share one sample that uses a comma as the decimal separator, while
            // the two promotion prices near the end use a dot.
            case REF_PRODUCT_PRICE_1:
                return "1234,56";
            case REF_PRODUCT_PRICE_2:
                return "1234,56";
            case REF_PRODUCT_PRICE_3:
                return "1234,56";
            case REF_PRODUCT_PRICE_4:
                return "1234,56";
            case REF_PRODUCT_PRICE_PURCHASE:
                return "1234,56";
            case REF_PRODUCT_DESCRIPTION_1:
                return "Opis towaru 1";
            case REF_PRODUCT_DESCRIPTION_2:
                return "Opis towaru 2";
            case REF_PRODUCT_SUPPLIER_NAME:
                return "Nazwa dostawcy";
            case REF_PRODUCT_SUPPLIER_CODE:
                return "1234";
            // Date kinds use a dotted year.month.day layout.
            case REF_DATE_CURRENT:
                return "2010.01.22";
            case REF_DOC_DATE:
                return "2010.01.22";
            case REF_PRODUCT_TIME_EXPIRY:
                return "2010.02.01";
            case REF_PRODUCT_UNIT_NAME:
                return "szt.";
            case REF_PRODUCT_PRICE_PER_UNIT:
                return "1234,56";
            case REF_PRODUCT_MANUFACTURER_NAME:
                return "Nazwa producenta";
            case REF_PRODUCT_MANUFACTURER_CODE:
                return "1234";
            case REF_PRODUCT_PKWIU:
                return "24.66.46-70.12";
            case REF_PRODUCT_INDEX:
                return "4011-21";
            case REF_PRODUCT_DESCRIPTION_3:
                return "Opis towaru 3";
            case REF_PRODUCT_DESCRIPTION_4:
                return "Opis towaru 4";
            case REF_PRODUCT_NOTES:
                return "Dodatkowe notatki";
            case REF_PRODUCT_PRICE_1_CURR:
                return "1234,56";
            case REF_CURR_RATE:
                return "1234,56";
            case REF_PRODUCT_PROPERTY_1:
                return "Cecha 1";
            case REF_PRODUCT_PROPERTY_2:
                return "Cecha 2";
            case REF_PRODUCT_DATE_EXPIRY:
                return "2010.01.22";
            case REF_DOC_NUMBER:
                return "FV/2010/1244";
            case REF_DOC_APPLIESTO:
                return "FV/2010/1244";
            case REF_PRODUCT_BATCH_QUANTITY:
                return "25";
            case REF_PRODUCT_PRICE_2_PER_UNIT:
                return "1234,56";
            case REF_PRODUCT_PRICE_3_PER_UNIT:
                return "1234,56";
            case REF_CENA_DET_W_WAL_BRUTTO:
                return "1234,56";
            case REF_CENA_HURT_W_WAL_BRUTTO:
                return "1234,56";
            case REF_CENA_NOC_W_WAL_BRUTTO:
                return "1234,56";
            case REF_PRODUCT_PRICE_OF_PACKAGE:
                return "1234,56";
            case REF_PRODUCT_PRICE_1_AND_PACKAGE:
                return "1234,56";
            case REF_PRODUCT_VAT_RATE:
                // The VAT rate sample includes the percent sign, so callers get a ready-to-print
                // string.
                return "22%";
            case REF_NAZWA_ASORTYMENTU:
                return "Art. przemysłowe";
            case REF_PROMOCJA_SPRZ_OD_CZAS_PROM:
                return "2010.01.22";
            case REF_PROMOCJA_SPRZ_DO_CZAS_PROM:
                return "2010.02.22";
            case REF_PRICE_PROMOTION_DURING:
                return "1200.99";
            case REF_PRICE_PROMOTION_BEFORE:
                return "1399.00";
            // Any ReferenceKind constant without its own case falls back to the constant's
            // toString text instead of an empty string.
            default:
                return refKind.toString();
        }
    }
}
