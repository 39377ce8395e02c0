/*
 * Lists the symbologies that BarcodeFactory.createBarcode passes on to BarcodeEncoder with the
 * text to encode.
 */
package unnamed;

/**
 * Symbologia kodu kreskowego obsługiwana przez BarcodeEncoder.
 */
public enum BarcodeType3 {
    /**
     * The EAN and UPC groups each come as one plain constant and two suffixed ones.
     */
    ID_EAN_13, ID_EAN_13A2, ID_EAN_13A5,
    ID_EAN_8, ID_EAN_8A2, ID_EAN_8A5,
    ID_UPC_A, ID_UPC_A2, ID_UPC_A5,
    ID_UPC_E, ID_UPC_E2, ID_UPC_E5,
    ID_CODE_128, ID_CODE_39, ID_CODE_39FA, ID_CODE_32, ID_CODE_93, ID_CODE11,
    ID_CODE_D14, ID_CODE_D16,
    ID_ITF, ID_INDUST, ID_DATLOG, ID_INVERT, ID_COMP, ID_BCD, ID_3BARS, ID_5BARS,
    ID_MSI, ID_PLESSEY, ID_CIP, ID_CODOBAR, ID_DELDIST;
}
