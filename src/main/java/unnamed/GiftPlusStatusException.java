package unnamed;

/**
 * The GiftPlus server answered with a status other than "success": carries its error code and the
 * text that describes it.
 */
class GiftPlusStatusException extends Exception {

    private final int errorCode;

    GiftPlusStatusException(int errorCode, String message) {
        super(message);
        this.errorCode = errorCode;
    }

    int getErrorCode() {
        return errorCode;
    }
}
