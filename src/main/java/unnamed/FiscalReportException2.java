package unnamed;

//=====================================================================================================================

public class FiscalReportException2 extends Exception
{

//---------------------------------------------------------------------------------------------------------------------

    // pole z wiadomoscia niestandardowa (jesli niepusta, ma pierwszenstwo przed wiadomoscia wynikajaca z kodu bledu)
    private String customMessage = "";

    // pole z wiadomoscia detaliczna
    private String detail = "";

    // pole z kodem bledu
    private FiscalReportErrorCode errorCode = FiscalReportErrorCode.NONE;

//---------------------------------------------------------------------------------------------------------------------

/**
 * konstruktor
 * @param errorCode1 - kod bledu
 * @param info - tekst szczegolowy
 */
    public FiscalReportException2(FiscalReportErrorCode errorCode1, String info) {
        // Both fields are set, but getMessage reads only errorCode. The detail text is available
        // only through getDetail.
        errorCode = errorCode1;
        // A null info throws a NullPointerException here, so callers must pass at least an empty
        // string.
        detail = new String(info);
    }

//---------------------------------------------------------------------------------------------------------------------

/**
 * konstruktor
 * @param errorCode - kod bledu
 * @param cause - obiekt wyjatku, ktory wywolal ten wyjatek
 */
    public FiscalReportException2(FiscalReportErrorCode errorCode, Throwable cause) {
        // The cause is kept by Exception for getCause and stack traces. The detail field stays an
        // empty string.
        super(cause);
        this.errorCode = errorCode;
    }

//---------------------------------------------------------------------------------------------------------------------

/**
 * getter wiadomosci o wyjatku
 * @return - zwraca wiadomosc o wyjatku
 */
    @Override
    public String getMessage() {
        // A non-empty customMessage overrides the code-based text. It starts empty, so by default
        // the code decides.
        if (customMessage.length() != 0) {
            return new String(customMessage);
        }

        // Codes without a case here, and a null errorCode, do not return normally: a null
        // errorCode makes the switch throw a NullPointerException.
        switch (errorCode) {
            case NONE:
                return "";
            case FISCAL_REPORT_PRINT_ERROR:
                return Messages.getBundle().getString("EPeriodReportException.Blad_podczas_zapisu_raportu_fiskalnego_do_bazy");
        }
        // Reached for any enum constant that has no case above, so a newly added code yields an
        // empty message until a case is written.
        return "";
    }

//---------------------------------------------------------------------------------------------------------------------
/**
 * getter pola detail
 * @return - kopia tekstu szczegolowego
 */
    public String getDetail() {
        // Returns a new String each call, so callers cannot share an identity with the stored
        // field.
        return new String(detail);
    }
}
