package unnamed;

//--------------------------------------------------------------------------------------------

/**
 * Wirtualny widok formatu karty.
 */
class CardFormatView2 implements CardFormatView {
    // zmienne systemowe:
    final CustomerCardFormatEditor editor;
    //--------------------------------------------------------------------------------------------

    /**
     * Tworzy widok formatu karty.
     *
     * @param editor obiekt edytopa
     */
    CardFormatView2(CustomerCardFormatEditor editor) {
        this.editor = editor;
    } // CardFormatView2

    //--------------------------------------------------------------------------------------------

    /**
     * Pobiera maskę definiującą format.
     */
    @Override
    public String getMask() {
        return new String(editor.mask);
    } //getMask

    /**
     * Pobiera prefiks.
     */
    @Override
    public String getPrefix() {
        return new String(editor.prefixField.getText());
    } //getPrefix

    /**
     * Pobiera wyrażenie kodu klienta.
     */
    @Override
    public String getCustomerCode() {
        // A part that is not placed in any position is reported as empty, even if its field still
        // contains text.
        return editor.hasCustomerCode ? new String(editor.customerCodeField.getText()) : "";
    } //getCustomerCode

    /**
     * Pobiera wyrażenie daty ważności.
     */
    @Override
    public String getExpiry() {
        return editor.hasExpiryField ? new String(editor.expiryField.getText()) : "";
    } //getExpiry

    /**
     * Pobiera wyrażenie rabatu.
     */
    @Override
    public String getDiscount() {
        return editor.hasDiscount ? new String(editor.discountField.getText()) : "";
    } //getDiscount

    /**
     * Pobiera cyfry kontrolne dla wybranego formatu.
     */
    @Override
    public String getCheckDigits() {
        return new String(editor.checkDigits);
    } //getCheckDigits
} //CardFormatView2
