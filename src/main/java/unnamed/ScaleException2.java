/*
 * Exception carrying a display message, an operation type, an item error source and a notified
 * flag, which default to Unknown, Unknown and false. toErrorInfo copies all four into an
 * ErrorMessage. The message is stored here and not passed to the superclass, so getMessage and
 * getLocalizedMessage are overridden to return it.
 */
package unnamed;

public class ScaleException2 extends Exception 
{
	private final String message;
	private OperationType2 errorType = OperationType2.Unknown;
	private ItemErrorType errorSource = ItemErrorType.Unknown;
	private boolean notified = false;
	public ScaleException2(String message)
	{
            this.message = message;
        }
        
	public ScaleException2(Exception e)
	{
            message = extractMessage(e);
        }
	
	public void setErrorType(OperationType2 errorType) 
	{
            this.errorType = errorType;
	}
	
	public void setErrorSource(ItemErrorType errorSource) 
	{
            this.errorSource = errorSource;
	}
	
	public void setNotified(boolean notificationStatus) 
	{
            this.notified = notificationStatus;
	}
	
	private String extractMessage(Exception e)
	{
            String result = e.getLocalizedMessage();
            if(result == null)
            {
				return "";
            }
            if(result.contains("Exception:"))
            {
				// Skips the 10 characters of Exception: plus one more, so java.io.IOException:
				// port busy gives port busy.
				result = result.substring(result
						.lastIndexOf("Exception:") + 11, 
						result.length());
            }
            // Any text still naming NullPointerException becomes empty.
            if(result.contains("NullPointerException"))
            {
				result = "";
            }
            return result;
	}
	
	public Packet2 toErrorInfo() 
	{
            ErrorMessage errorInfo = new ErrorMessage();
            errorInfo.setOperationType(errorType);
            errorInfo.setItemError(errorSource);
            errorInfo.setDisplay2(message);
            errorInfo.setForceSupervisor(notified);
            return errorInfo;
	}
        
	@Override
	public String getLocalizedMessage() 
	{
		return message;
	}
	
	@Override
	public String getMessage() 
	{
		return message;
	}

}
