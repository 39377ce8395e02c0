package unnamed;

/**
 * Font of a label element as read from its record: name, weight, size, line height and the
 * italic/underline/strikethrough flags. The record's raw style number is kept beside them.
 */
class ContentImpl implements FontStyle
{
	private final String fontName;
	private final FontWeight weight;
	private final int size;
	private final int lineHeight;
	private final int styleCode;
	private final boolean italic;
	private final boolean underline;
	private final boolean strikethrough;

	ContentImpl(String fontName, FontWeight weight, int size, int lineHeight, int styleCode,
			boolean italic, boolean underline, boolean strikethrough)
	{
		this.fontName = fontName;
		this.weight = weight;
		this.size = size;
		this.lineHeight = lineHeight;
		this.styleCode = styleCode;
		this.italic = italic;
		this.underline = underline;
		this.strikethrough = strikethrough;
	}

	@Override
	public String getFontName()
	{
		return fontName;
	}

	@Override
	public FontWeight getStyle()
	{
		return weight;
	}

	@Override
	public int getSize()
	{
		return size;
	}

	@Override
	public int getLineHeight()
	{
		return lineHeight;
	}

	@Override
	public boolean isItalic()
	{
		return italic;
	}

	@Override
	public boolean isUnderline()
	{
		return underline;
	}

	@Override
	public boolean isStrikethrough()
	{
		return strikethrough;
	}

	@Override
	public String toString()
	{
		return fontName + " " + weight + " " + size + "/" + lineHeight + " (" + styleCode + ")";
	}
}
