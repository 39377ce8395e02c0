/*
 * Maps payment form kinds to numeric codes 0 to 4, with UNKNOWN as -1.
 */
package unnamed;

public enum PaymentFormCode {
    CASH(0), MONEY_TRANSFER(1), CHECK(2), CARD(3), OTHER(4), UNKNOWN(-1);

    private int code;

    PaymentFormCode(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
