/*
 * An action that keeps a reference to its picker panel but does nothing when performed.
 */
package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class NoOpAction5 extends AbstractAction
{
	final PrinterPickerPanel owner;
	
	NoOpAction5(PrinterPickerPanel a)
	{
		owner = a;
	}
	
	@Override
	public void actionPerformed(ActionEvent e) 
	{
		
	}
    };
