/*
 * Mutable text box that ButtonEditor2 uses to carry its optional second parameter through the
 * column editor.
 */
package unnamed;

class StringHolder implements TextHolder2 {
	private String value;
	final ButtonEditor2 owner;
	

	public StringHolder(ButtonEditor2 owner, String value) {
			
			this.owner = owner;
			this.value = value;
		}

	
	@Override
	public String getText(){
			return value;
		}
	
	@Override
	public void setText(String val)
	{
		value = val;
	}
	
	}
