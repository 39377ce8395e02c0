/*
 * Represents one receipt extra field built from a numeric code and a text value. typeToCode and
 * codeToType convert between codes 0 to 7 and field types. The field is never visible, editable or
 * required, and getLabel returns a new String with the stored value.
 */
package unnamed;

class PaymentLine3 implements ReceiptExtra {

    private ReceiptFieldType type;
    private String value;

    /**
     * The initial TRANSACTION_NUMBER assignment is overwritten by the codeToType result. A null
     * value makes new String throw.
     */
    public PaymentLine3(int id, String value) {
        this.type = ReceiptFieldType.TRANSACTION_NUMBER;
        this.value = "";
        this.value = new String(value);
        type = codeToType(id);
    }

    @Override
    public String getLabel() {
        return new String(value);
    }

    @Override
    public ReceiptFieldType getFieldType() {
        return type;
    }

    @Override
    public boolean isVisible() {
        return false;
    }

    @Override
    public boolean isEditable() {
        return false;
    }

    @Override
    public boolean isRequired() {
        return false;
    }

    /**
     * Types outside the eight listed map to 0, the CUSTOMER_CARD code, so converting an unlisted
     * type back yields CUSTOMER_CARD.
     */
    static int typeToCode(ReceiptFieldType fieldType) {
        switch (fieldType) {
            case CUSTOMER_CARD:
                return 0;
            case LS_POINTS:
                return 1;
            case LS_POINTS_TOTAL:
                return 2;
            case TRANSACTION_NUMBER:
                return 3;
            case NIP_NUMBER:
                return 4;
            case CAR_LICENSE_PLATE:
                return 5;
            case CAR_DRIVER_NAME:
                return 6;
            case CAR_MILEAGE:
                return 7;
        }
        return 0;
    }

    /**
     * Unknown codes such as 9 or -1 fall back to TRANSACTION_NUMBER, which differs from the
     * fallback in typeToCode.
     */
    private ReceiptFieldType codeToType(int code) {
        switch (code) {
            case 0:
                return ReceiptFieldType.CUSTOMER_CARD;
            case 1:
                return ReceiptFieldType.LS_POINTS;
            case 2:
                return ReceiptFieldType.LS_POINTS_TOTAL;
            case 3:
                return ReceiptFieldType.TRANSACTION_NUMBER;
            case 4:
                return ReceiptFieldType.NIP_NUMBER;
            case 5:
                return ReceiptFieldType.CAR_LICENSE_PLATE;
            case 6:
                return ReceiptFieldType.CAR_DRIVER_NAME;
            case 7:
                return ReceiptFieldType.CAR_MILEAGE;
        }
        return ReceiptFieldType.TRANSACTION_NUMBER;
    }
}
