/*
 * Option text with a tri-state enabled flag; when constructed without one, isEnabled treats the
 * missing value as false.
 */
package unnamed;

public class OptionFlag {

	public OptionFlag(String text, boolean enabled)
	{
		this.text=text;
		this.enabled=enabled;
	}

	public OptionFlag(String text)
	{
		this.text=text;
	}

	public String getText()
	{
		return text;
	}

	public boolean isEnabled()
	{
		if(enabled!=null)
		{
			return enabled;
		}
		return false;
	}

  private Boolean enabled=null;
	private String text="";
}
