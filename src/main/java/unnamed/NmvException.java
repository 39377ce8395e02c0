/*
 * Carries an NMV failure with its NmvErrorType, which NmvTransactionProcessor.send turns into an
 * export outcome; the server-error constructor also puts the server's error number and text into
 * the message.
 */
package unnamed;

class NmvException extends Exception {

    /**
     * Stays -1 unless a server error number is given.
     */
    private int errorNo = -1;

    private final NmvErrorType errorType;

    NmvException(NmvErrorType errorType, int errorNo, String errorMessage) {
        super(String.format("Błąd nr %d przysłany przez serwer NMV.\r\n\"%s\"", errorNo, errorMessage));
        this.errorNo = errorNo;
        this.errorType = errorType;
    }

    NmvException(NmvErrorType errorType, String message) {
        super(message);
        this.errorType = errorType;
    }


    NmvException(NmvErrorType errorType, String message, Throwable cause) {
        super(message, cause);
        this.errorType = errorType;
    }

    NmvErrorType getErrorType() {
        return errorType;
    }

}
