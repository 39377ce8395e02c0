/*
 * Reply body of the payment service, filled by Gson through public fields matched by name. The
 * client sets httpCode after parsing, from the HTTP status.
 */
package unnamed;

public class SmoopayResponse
{

	public String paymentId;
	public String paymentUrl;
	public SmoopayStatus status;
	public String[] messages;
	public int httpCode;

	public int getHttpCode()
	{
		return httpCode;
	}
	
	public void setHttpCode( int httpCode )
	{
		this.httpCode = httpCode;
	}
			
	public String[] getMessages()
	{
		return messages;
	}
	
	public String getPaymentId()
	{
		return paymentId;
	}
	
	public String getPaymentUrl()
	{
		return paymentUrl;
	}

	public SmoopayStatus getStatus()
	{
		return status;
	}

}
