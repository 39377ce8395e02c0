/*
 * Mutable state of one session: totals, a sequence number, open, closed and printed flags, a token
 * and an ASCII copy of a value. All fields are package-visible and start as null, zero or false.
 */
package unnamed;

public class PosSession
{
	AmountTotals totals = null;

	int sequence = 0;

	boolean isOpen = false;
	boolean isClosed = false;

	String token = null;
	String asciiValue = null;
	boolean isPrinted = false;
	
	
	public AmountTotals getTotals()
	{
		return totals;
	}
	
	public void setTotals(AmountTotals totals)
	{
		this.totals = totals;
	}
	
	public int getSequence()
	{
		return sequence;
	}
	
	public void setSequence(int sequence)
	{
		this.sequence = sequence;
	}
	
	public String getToken()
	{
		return token;
	}
	
	public void setToken(String token)
	{
		this.token = token;
	}
	
	public String getAsciiValue()
	{
		return asciiValue;
	}
	
	public void setAsciiValue(String value)
	{
		// The value is converted from UTF-8 to ASCII before it is stored, so getAsciiValue returns
		// the converted text, not the original.
		this.asciiValue = StringUtils.convert(value, Encoding.UTF8, Encoding.ASCII);		
	}

	public boolean isPrintedFlag()
	{
		return isPrinted;
	}
	
	public void setPrinted(boolean isPrinted)
	{
		this.isPrinted = isPrinted;
	}
	
	public boolean isClosedFlag()
	{
		return isClosed;
	}
	
	public void setClosed(boolean isClosed)
	{
		this.isClosed = isClosed;
	}
	
	public boolean isOpenFlag()
	{
		return isOpen;
	}
	
	public void setOpen(boolean isOpen)
	{
		this.isOpen = isOpen;
	}
}
