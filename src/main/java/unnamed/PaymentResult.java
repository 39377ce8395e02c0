/*
 * Collects the outcome of one terminal operation: a success flag, a message built from error and
 * result codes, the merchant and cardholder receipt texts, and an amount. Callers fill it from
 * terminal data and then read the receipt lines or call throwIfFailed. throwIfFailed turns a
 * failed result into a TerminalException that carries the built message.
 */
package unnamed;

import com.six.timapi.NativeError;
import com.six.timapi.PrintData;
import com.six.timapi.Receipt;
import com.six.timapi.constants.Recipient;
import com.six.timapi.constants.ResultCode;

import pl.com.galnolix.utilities.numbers.INumber;

class PaymentResult
{
	final SixTerminal client;

	boolean success;
	String message;
	String merchantReceipt;
	String cardholderReceipt;
	INumber amount;

	PaymentResult( SixTerminal client )
	{
		this.client = client;
		
		success = false;
		// The strings start empty so the append methods and the receipt splitting below never work
		// on null.
		message = new String();
		merchantReceipt = new String();
		cardholderReceipt = new String();
		amount = null;
	}
	
	public boolean isSuccess()
	{
		return success;
	}
	
	public void setSuccess( boolean success )
	{
		this.success = success;
	}
	
	public void setMessage( String message )
	{
		if( message != null )
			this.message = message;
	}

	/**
	 * Appends " - text [code]". For example, message "Declined" with error code 5 and text
	 * "Timeout" becomes "Declined - Timeout [5]".
	 */
	public void appendError( NativeError code )
	{
		if( code != null )
			this.message += " - " + code.getMessage() + " [" + code.getErrorCode() + "]";
	}

	public void appendResultCode( ResultCode code )
	{
		if( code != null )
			this.message += " " + code.toString();
	}

	public INumber getAmount()
	{
		return this.amount;
	}

	public void setAmount( INumber amount )
	{
		this.amount = amount;
	}

	/**
	 * When several receipts target the same party, the last one in the list overwrites the earlier
	 * ones.
	 */
	public void readReceipts( PrintData data )
	{
		if( data == null )
			return;		
		for( Receipt receipt : data.getReceipts() )
		{
			// a receipt addressed to both parties is taken as both the cardholder and merchant copy
			if( receipt.getRecipient().equals( Recipient.CARDHOLDER )
					|| receipt.getRecipient().equals( Recipient.BOTH ) )
				this.cardholderReceipt = receipt.getValue();
			if( receipt.getRecipient().equals( Recipient.MERCHANT )
					|| receipt.getRecipient().equals( Recipient.BOTH ) )
				this.merchantReceipt = receipt.getValue();
		}
	}
	
	public String[] getMerchantReceiptLines()
	{
		return TextUtils2.split( this.merchantReceipt, "\n" );
	}
	
	public String[] getCardholderReceiptLines()
	{
		return TextUtils2.split( this.cardholderReceipt, "\n" );
	}
	
	public void throwIfFailed() throws TerminalException
	{
		if( !success )
			throw new TerminalException( this.message );
	}
	
}
