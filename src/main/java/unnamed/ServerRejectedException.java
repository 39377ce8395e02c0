package unnamed;

/**
 * The PeP server answered with an error status; carries the server's error code (-1 when it was
 * not a number) and its message.
 */
@SuppressWarnings("serial")
class ServerRejectedException extends Exception {

    private final int errorCode;

    ServerRejectedException(int errorCode, String errorMessage) {
        super(errorMessage);
        this.errorCode = errorCode;
    }

    @Override
    public String getMessage() {
        return "[" + errorCode + "] " + super.getMessage();
    }
}
