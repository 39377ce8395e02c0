/*
 * Immutable text block holding rows and three flags: isRequired reports the first constructor
 * flag, isExclusive the second and isActive the third.
 */
package unnamed;

/**
 - Podstawowa implementacja interfejsu 'CardRule'.
*/
public class MessageBlock implements CardRule
{
	public MessageBlock(boolean header, boolean footer, boolean topLeft, String... rows)
	{
		this.hasHeader=header;
		this.hasFooter=footer;
		this.centered=topLeft;
		// Stores the varargs array itself, so getCardCodes returns that same array.
		this.lines=rows;
    }

	public String[] getCardCodes()
	{
		return this.lines;
	}

	public boolean isRequired()
	{
		return this.hasHeader;
	}

	public boolean isExclusive()
	{
		return this.hasFooter;
	}

	public boolean isActive()
	{
		return this.centered;
	}

	private final boolean hasHeader;
	private final boolean hasFooter;
	private final boolean centered;
	private final String[] lines;

}
