/*
 * Pairs a spelled group's text with the form value that selects the following noun's ending.
 */
package pl.com.galnolix.utilities.numbers;

class PolishWordPart {
    
    String text;
    int form;
    
	public PolishWordPart (PolishNumberWords owner, String text, int form) {
		this.owner = owner;
	    this.text = text;
	    this.form = form;
    }
	
	final PolishNumberWords owner;
}
