/*
 * Restricts a field's document to digits plus one decimal separator, '.' or ',', and can limit the
 * characters after it. insertString checks each inserted character, then builds the text as it
 * would look after the insertion and counts what follows the last separator. Any failed check
 * drops the whole insertion without notice. The separator check reads the owning field's text, so
 * each document is tied to one field.
 */
package unnamed;

import javax.swing.JTextField;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

class NumericDocument extends PlainDocument
{
    /**
     * -1 means no limit. Any other value is the most characters allowed after the separator.
     */
    private int maxDecimals = -1;
    private JTextField field;

    public NumericDocument(JTextField field) 
    {
        this.field = field;
    }

    public void setMaxDecimals(int maxDecimals) 
    {
        this.maxDecimals = maxDecimals;
    }

    public void insertString(int offset, String str, AttributeSet attrSet) 
    {
        if (str == null)
            return;
        
        int i;
        for (i = 0; i < str.length(); i++) 
        {
            // A separator is refused when the field's current text already holds '.' or ','. For
            // example, typing ',' into "12.5" is dropped.
            if (!Character.isDigit(str.charAt(i))) 
            	if ((str.charAt(i) == '.') | (str.charAt(i) == ',')) 
            	// Bez separatora dziesiêtnego wiêcej ni¿ raz.
            	if ((field.getText().contains(".")|field.getText().contains(",")))
                    return;
        	
            // Musi byæ zawsze cyfrowy.
            if (!Character.isDigit(str.charAt(i))) 
                if (str.charAt(i) != '.')
                	if (str.charAt(i) != ',')
                        return;
        }
        
        try 
        {
    		String oldText = getText(0, getLength());
		    // Splices the insertion in at offset. For example, "12.3" with "4" at offset 4 gives
		    // "12.34".
		    String newText = oldText.substring(0, offset) + str + oldText.substring(offset, oldText.length());
		    	
		    // Je¿eli okreœlono iloœæ cyfr po przecinku,
		    int decimalsPos = -1;
		    // With maxDecimals 2, inserting "5" at the end of "1.23" gives "1.235". That is
		    // 5-1-1=3 characters after the dot, so the insertion is refused.
		    if (maxDecimals != -1) 
		    {
		        // wyci¹gnij miejsce przedzielnika.
		        decimalsPos = newText.lastIndexOf('.');
		        if (decimalsPos == -1)
		            decimalsPos = newText.lastIndexOf(',');
		        
		        // jeœli istnieje,
		        if (decimalsPos != -1) 
		            // sprawdŸ liczbê cyfr po przecinku.
		            if (newText.length() - decimalsPos - 1 > maxDecimals)
		                return;
		    }
		} 
        
        catch (BadLocationException e) 
        {
		    e.printStackTrace();
		}
		
        try 
        {
            super.insertString(offset, str, attrSet);
        } 
        catch (BadLocationException e) 
        {
            e.printStackTrace();
        }
    }
}
