/*
 * Holds a numeric error code reported by the terminal and builds a Polish description from it on
 * every getMessage call, since no message is passed to the Exception constructor. Code 0 gets
 * plain success text, the listed codes get a fixed phrase and any other code gets a generic note;
 * every non-zero code is prefixed with its value in hex.
 */
package unnamed;

/*----------------------------------------------------------------------------
 * This class wraps the error codes returned from the terminal.
 *----------------------------------------------------------------------------
 */
/**
 * TerminalErrorException
 * <p>
 * Error from the terminal.
 *
 */
class TerminalErrorException extends Exception {
    /*=======================================================================*
     *                                 Fields
     *=======================================================================*/
    private final int errorCode;

    /*
	 * Constructor
	 */
    TerminalErrorException(int error) {
        errorCode = error;
    }

    public int getErrorCode() {
        return errorCode;
    }
    
    /**
     * Get error code description.
     * @return error description in Polish.
     */
    @Override
    public String getMessage() {
        String msg = "";
        // Codes 0x0C through 0x3F, anything above 0x40 and any negative code fall to the default
        // text.
        switch (errorCode) {
            case 0x00 : msg = "Operacja wykonana poprawnie"; break;
            case 0x01 : msg = formatMessage(errorCode, "błąd ogólny"); break;
            case 0x02 : msg = formatMessage(errorCode, "nieznany kod funkcji"); break;
            case 0x03 : msg = formatMessage(errorCode, "nieprawidłowe argumenty funkcji"); break;
            case 0x04 : msg = formatMessage(errorCode, "naruszenie bezpieczeństwa"); break;
            case 0x05 : msg = formatMessage(errorCode, "spróbuj ponownie..."); break;
            case 0x06 : msg = formatMessage(errorCode, "nieprawidłowy numer kasy"); break;
            case 0x07 : msg = formatMessage(errorCode, "nieprawidłowa kolejność wywołań funkcji, operacja niemożliwa w aktualnym stanie terminala"); break;
            case 0x08 : msg = formatMessage(errorCode, "dane, o które prosi kasa nie są dostępne"); break;
            case 0x09 : msg = formatMessage(errorCode, "brak pamięci na wykonanie tej operacji"); break;
            case 0x0A : msg = formatMessage(errorCode, "nie udało się wybór aplikacji terminala"); break;
            case 0x0B : msg = formatMessage(errorCode, "niski poziom baterii, transakcja odrzucona"); break;
            case 0x40 : msg = formatMessage(errorCode, "trwa inna transakcja, nieprawidłowa kolejność zleceń do terminala"); break;
            default : msg = formatMessage(errorCode, "taki kod błędu nie jest jeszcze znany programowi kasowemu, musiał się pojawić niedawno"); break;
        }
        return msg;
    }

    private String formatMessage(int code, String msg) {
        // %02x prints at least two lowercase hex digits: 0x0A appears as '0a' and 0x40 as '40',
        // while a negative code prints as eight hex digits of its two's complement.
        return String.format("Terminal przysłał błąd o kodzie %02x: \"%s\"", code, msg);
    }
}
