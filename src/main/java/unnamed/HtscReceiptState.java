/*
 * Five receipt states, OPEN to COMPLETED, each storing an integer code 0 to 4.
 */
package unnamed;

public enum HtscReceiptState {
    OPEN(0),
    IDLE(1),
    ERROR(2),
    PAYMENT(3),
    COMPLETED(4);
    
    private final int code;
    
    private HtscReceiptState(int code) {
        this.code = code;
    }
}
