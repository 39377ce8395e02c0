package pl.com.galnolix.tango.test;

/**
 * Blad operacji klienta FTP: odpowiedz serwera inna niz oczekiwana.
 */
public class FtpException extends Exception {

    private static final long serialVersionUID = 1L;

    /** kod odpowiedzi serwera (0 gdy brak odpowiedzi) */
    private final int replyCode;

    public FtpException(String message, int replyCode) {
        super(message);
        this.replyCode = replyCode;
    }

    public int getReplyCode() {
        return replyCode;
    }
}
