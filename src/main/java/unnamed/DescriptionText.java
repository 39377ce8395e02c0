/*
 * Wraps one lot description string with its owning LotData; getLabel returns the string unchanged.
 */
package unnamed;

class DescriptionText implements Labeled3 {

	private String text = null;
	
	final LotData owner;
	
	public DescriptionText(LotData owner, String value) {
		this.owner = owner; 
		this.text = value;
	}

	@Override
	public String getLabel() {
		return text;
	}
}
