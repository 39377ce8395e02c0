/*
 * Login failure that carries an error code and a detail string. getMessage builds its text from
 * the code on every call, inserting the detail where that code's message uses one.
 */
package unnamed;

public class LoginException extends Exception
{
    /**
     * Ignored by SHIFT_ALREADY_CLOSED and by the two offline/online operator codes that take no
     * detail.
     */
    private String detail;
    private LoginErrorCode code;

    /**
     * No message reaches Exception here; the getMessage override supplies all text.
     */
    public LoginException(LoginErrorCode code, String detail)
    {
        this.code = code;
        this.detail = detail;
    }

    /**
     * Keeps the cause for getCause, but getMessage still returns the text chosen by the code.
     */
    public LoginException(LoginErrorCode code, String detail, Exception cause) {
        super(cause);
        this.code = code;
        this.detail = detail;
    }

    @Override
    public String getMessage()
    {
        // A null code makes this switch throw NullPointerException, as Java does for switch on a
        // null enum.
        switch (code)
        {
            case SHIFT_ALREADY_CLOSED:
                return "Kasjer ma już rozliczoną zmianę, nie można się zalogować.";
            case SHIFT_ALREADY_OPEN_IN_ANOTHER_LOCATION:
                return "Kasjer ma otwartą zmianę na stanowisku: " + detail;
            case OPERATOR_ALREADY_LOG_IN:
                return "Kasjer jest zalogowany na innym stanowisku: " + detail;
            case ANOTHER_OPERATOR_LOG_IN:
                return "Kasjer " + detail + " ma już otwartą zmianę na tym stanowisku.";
            case SHIFT_ALREADY_CLOSE_IN_ANOTHER_LOCATION:
                return "Kasjer ma zamkniętą zmianę na innym stanowisku: " + detail;
            case OFFLINE_OPERATOR_CANOT_LOGIN:
                return " Kasjer 'offline' nie moźe otworzyć zmiany gdy kasa nie pracuje w trybie 'offline'";
            case OFFLINE_OPERATOR_CANNOT_LOGIN_ON_THIS_STATION:
                return "Kasjer 'offline' może otworzyć zmianę na innym stanowisku: " + detail;
            case ONLINE_OPERATOR_CANOT_LOGIN:
                return "Tylko kasjer 'offline' może otworzyć zmianę gdy kasa pracuje w trybie 'offline'";
            case LOGIN_IMPOSSIBLE:
                return "Zalogowanie niemożliwe, powód: " + detail;
            case CASH_IN_ERROR:
                return "Niemożliwe jest wpłacenie gotówki, powód: " + detail;
            case OTHER_ERROR:
                return "Inny błąd: " + detail;
            case OPEN_TRANZACTION_ERROR:
                return "Błąd podczas obsługi tranzakcji bazodanwej" + detail;
            // Reached only for codes not listed above.
            default:
                return "Nieznany błąd";
        }
    }
}
