/*
 * Text field for decimal numbers. Each constructor swaps in a NumericDocument that filters typed
 * characters, and registers a focus handler that reformats the text on focus loss. getNumber
 * parses the text and setNumber writes it back formatted with the current pattern, which defaults
 * to "0.00".
 */
package unnamed;

import javax.swing.JTextField;

import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

/**
 * Pole do wprowadzania liczb zmiennoprzecinkowych.
 */
public class NumericField2 extends JTextField 
{
    private String pattern = "0.00";
    private NumericFieldFocusHandler focusHandler = null;
    
    NumericField2() 
    {
        super();
        // Replaces the default document, so all later text passes the digit filter; setMaxDecimals
        // depends on this type when it casts getDocument().
        setDocument(new NumericDocument(this));
        focusHandler = new NumericFieldFocusHandler(this, this);
        addFocusListener(focusHandler);
    }
    
    public NumericField2(int columns) 
    {
        super(columns);
        setDocument(new NumericDocument(this));
        focusHandler = new NumericFieldFocusHandler(this, this);
        addFocusListener(focusHandler);
    }
    
    public NumericField2(String pattern) 
    {
        super();
        setDocument(new NumericDocument(this));
        focusHandler = new NumericFieldFocusHandler(this, this);
        addFocusListener(focusHandler);
        this.pattern = pattern;
    }
    
    
    public INumber getNumber() 
    {
    	String text = super.getText().toString();
        // An empty field is read as zero.
        if (text.length() == 0)
            return TNumbersFactory.createNumber("0");
        return TNumbersFactory.createNumber(text); 
    }
    
    public void setNumber(INumber newNumber) 
    {
        super.setText(newNumber.toStringFormatted(pattern));
    }
    
    public void setPattern(String pattern) 
    {
        this.pattern = pattern;
    }
    
    public String getPattern() 
    {
        return pattern;
    }
    
    public void setMaxDecimals(int maxDecimals) 
    {
        ((NumericDocument) getDocument()).setMaxDecimals(maxDecimals);
    }
    
    public boolean isDefaultValue()
    {
    	// Compares the text with the pattern string itself, ignoring case. For example, a field
    	// showing "0.00" under pattern "0.00" counts as default.
    	if (getText().equalsIgnoreCase(pattern)) return true;
    	else return false;
    }
    
    public void disableFocusCommit()
    {
    	// Turns off reformatting on focus loss for good, since the handler never clears the flag.
    	if (focusHandler!=null) focusHandler.suppressCommit();
    }
}
