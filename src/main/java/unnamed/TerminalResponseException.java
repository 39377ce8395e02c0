package unnamed;

/**
 * Exception carrying the transaction end response reported by the UTA terminal.
 * Its message is the description of the response's result code.
 */
class TerminalResponseException extends Exception {
    private final TrEndResponse response;

    TerminalResponseException(TrEndResponse response) {
        // The message is fixed from the response's processing type when the exception is created.
        super(response.processingType.getDescription());
        this.response = response;
    }

    TrEndResponse getResponse() throws CardPrintException {
        return response;
    }

}
