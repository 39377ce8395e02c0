/*
 * Checked exception with a ValidityReason, a detail string and a message; getMessage returns the
 * stored message and getDetail the detail.
 */
package unnamed;

public class ValidityException extends Exception
{

    private ValidityReason reason = null;
    private String detail = "";
    private String message = "";

    public ValidityException(ValidityReason Reason,
                             String Detail,
                             String Message)
    {
        super(Message);
        reason = Reason;
        detail = Detail;
        message = Message;
    }

    public String getDetail()
    {
        return detail;
    }

    @Override
    public String getMessage()
    {
        return message;
    }





}
