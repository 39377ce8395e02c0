package unnamed;

/**
 * Status odpowiedzi serwera skierowanej do klienta, określony kodem błędu.
 * Kod błędu 0 jest zarezerwowany na status poprawny.
 */
public class ResultStatus2 
{
    /**
     * Stays null when the text matches no known code.
     */
    private ErrorCode  code = null;
    /**
     * Matches the decimal text of each code exactly, e.g. "-2" gives BLADPAKIETU_KODBLEDU; " 2" or
     * "02" match nothing.
     */
    public ResultStatus2( String strcode) 
    {
        for ( ErrorCode ec : ErrorCode.values())
            if ( String.valueOf( ec.getCode()).equals( strcode))
            {
                code = ec;
                break;
            }
   }
    public ResultStatus2( ErrorCode code) {
        this.code = code;
    }
    public ErrorCode getCode() {
        return code;
    }
    }
