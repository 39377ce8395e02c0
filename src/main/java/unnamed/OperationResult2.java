/*
 * Holds the status code and message from a response's result element. parse builds it from the
 * code and message attributes, and the response classes in this package check getStatus against
 * ErrorCode.OK before they read a body.
 */
package unnamed;

import java.lang.NoSuchFieldException;
import java.net.SocketTimeoutException;

public class OperationResult2
{

    // ROOT.result
    private final ErrorCode status;
    private final String message;

    public OperationResult2(ErrorCode status, String message)
    {
        this.status = status;
        this.message = message;
    }

    static OperationResult2 parse( XmlNode2 result ) throws NoSuchFieldException
    {
        // Any failure while reading the attributes or converting the code through ResultStatus2,
        // errors included, is caught and rethrown as a bare NoSuchFieldException without cause or
        // message.
        try
        {
            ResultStatus2 resultStatus = new ResultStatus2(result.getAttribute("code"));
            String message = result.getAttribute("message");
            return new OperationResult2(resultStatus.getCode(), message);
        }
        catch( Throwable e )
        {
            throw new NoSuchFieldException();
        }
    }

    public ErrorCode getStatus()
    {
        // Returns the same field as getCode.
        return status;
    }

    /**
     * The status under the name the loyalty service and the connection tests read it by.
     */
    public ErrorCode getCode()
    {
        return status;
    }

    public String getMessage() throws XmlException, NoSuchFieldException, SocketTimeoutException, StatusException
    {
        return message;
    }
}
