/*
 * A checked exception that carries a FiscalErrorCode, an optional detail text and an optional
 * cause; the user message comes from the code through localized strings.
 */
package unnamed;

public class FiscalReportException extends Exception
{
    private String customMessage = "";

    private String detail = "";

    private FiscalErrorCode reason = FiscalErrorCode.NONE;

    public FiscalReportException( FiscalErrorCode rew )
    {
        super();
        reason = rew;
    }

    public FiscalReportException( FiscalErrorCode rew, String s )
    {
        super();
        reason = rew;
        detail = new String( s );
    }

    public FiscalReportException( FiscalErrorCode rew, Throwable ex, String s )
    {
        super( ex );
        reason = rew;
        detail = new String( s );
    }

    @Override
    public String getMessage()
    {
        // A non-empty custom message takes precedence over the text for the code.
        if ( customMessage.length() != 0 )
        {
            return new String( customMessage );    
        }
        
        switch ( reason )
        {
            case NONE:
            {
                // NONE and any code not listed below produce an empty message, and no message from
                // the superclass is used.
                return "";
            }
            case FISCAL_REPORT_SAVE_ERROR:
            {
                return Messages.getInstance().getString(
                    "EFiscalReportException.Blad_podczas_zapisu_raportu_fiskalnego_do_bazy" );
            }
            case FISCAL_DATA_COLLECTION_ERROR:
            {
                return Messages.getInstance().getString(
                    "EFiscalReportException.Blad_podczas_odczytu_danych_z_drukarki" );
            }
            case FISCAL_REPORT_VERIFY_ERROR:
            {
                return Messages.getInstance().getString(
                    "EFiscalReportException.Blad_weryfikacji_zerowania_totalizerow" );
            }
            default:
            {
                return "";
            }
        }
    }

    public String getDetail()
    {
        return new String( detail );
    }
    
    public FiscalErrorCode getReason() 
    {
        return reason;
        
    }

}
