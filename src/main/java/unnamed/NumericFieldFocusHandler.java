/*
 * Selects all text when its field gains focus. Unless suppressCommit was called, it rewrites the
 * text on focus loss by parsing it with getNumber and formatting it back with setNumber.
 */
package unnamed;

import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

class NumericFieldFocusHandler implements FocusListener 
{
	final NumericField2 owner;
    
    private NumericField2 field = null;
    private boolean suppressed;
    
    NumericFieldFocusHandler(NumericField2 owner, NumericField2 field) 
    {
    	this.owner=owner;
        suppressed=false;
        this.field = field;
    } 
    
    public void focusGained(FocusEvent e) 
    {
        if (field == e.getSource())
        	field.selectAll();
    }
    
    public void focusLost(FocusEvent e) 
    {
    	// Once set, this flag stays set; nothing here resets it.
    	if (suppressed) return;
        if (field == e.getSource()) 
        	field.setNumber(field.getNumber());
    }
    
    public void suppressCommit()
    {
    	suppressed=true;
    }
}
