package unnamed;

/**
 * The coupon server answered with an error: its error message (the error number is not kept).
 */
class CouponServerException extends Exception {

    private static final long serialVersionUID = 1L;

    CouponServerException(int errorCode, String message) {
        super(message);
    }
}
