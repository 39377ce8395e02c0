/*
 * Wraps card-service failures and classifies them by the type of their cause. getErrorKind maps
 * SocketTimeoutException to Socket, XmlException to XMLComm and NoSuchFieldException to XML, and
 * getMessage prepends a matching text. A missing cause or any other cause, such as a
 * NumberFormatException from response parsing, stays Unknown.
 */
package unnamed;

import java.net.SocketTimeoutException;

class BonCardException extends Exception {

    public BonCardException(String message) {
        super(message);
    }

    public BonCardException(String message, Throwable cause) {
        super(message, cause);
    }

    public ErrorKind2 getErrorKind() {
        ErrorKind2 kind = ErrorKind2.Unknown;

        if (this.getCause() != null) {
            if (this.getCause() instanceof SocketTimeoutException) {
                kind = ErrorKind2.Socket;
            } else if (this.getCause() instanceof XmlException) {
                kind = ErrorKind2.XMLComm;
            } else if (this.getCause() instanceof NoSuchFieldException) {
                kind = ErrorKind2.XML;
            }
        }

        return kind;
    }

    @Override
    public String getMessage() {
        // Unknown has no case in the switch below, so its message is returned without a prefix.
        String prefix = "";

        switch (getErrorKind()) {
            case Socket:
                prefix = "Błąd komunikacji TCP/IP. ";
                break;
            case XMLComm:
                prefix = "Błąd podczas odbioru dokumentu XML. ";
                break;
            case XML:
                prefix = "Błąd w odebranym dokumencie XML z serwera. ";
                break;
        }

        return prefix + super.getMessage();
    }
}
