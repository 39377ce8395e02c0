package unnamed;

/**
 * Tworzy źródło pasków kodu kreskowego dla podanej symbologii i danych.
 */
final class BarcodeFactory {

    private BarcodeFactory() {}

    static BarcodeSource createBarcode(final BarcodeType3 type, final String text) throws Exception {
        return new BarcodeEncoder(type, text);
    }
}
