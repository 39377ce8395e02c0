/*
 * A text document that caps its total length at maxLength and upper-cases inserted text when
 * upperCase is set.
 */
package unnamed;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

class UpperCaseLimitedDocument extends PlainDocument {

    final PaymentFormEditor2 owner; 
	private int maxLength;
	private boolean upperCase = false;
	

	UpperCaseLimitedDocument(PaymentFormEditor2 owner, int maxLength)
	{
        this.owner = owner;
        this.maxLength = maxLength;
	}
	
	
	@Override
	public void insertString( int offset, String string, AttributeSet attributes)
	    throws BadLocationException
	{
	  if(string==null)
	    return;
	  else if((getLength() + string.length()) <= maxLength)
	  {
	  	if ( upperCase )
	  		string = string.toUpperCase();
	  	super.insertString( offset, string, attributes);
	  }
	}
	

}
