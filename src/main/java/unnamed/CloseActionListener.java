package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CloseActionListener implements ActionListener {

	final QuickMarkdownTransferPanel owner;
	
	CloseActionListener( QuickMarkdownTransferPanel owner ) {
		this.owner = owner;
	}

	@Override
	public void actionPerformed( ActionEvent e ) {
    	// The dead throw only lets the compiler accept catching the checked ProcessingException
    	// around close.
    	try {
    		// never taken; keeps the catch clause valid for the checked exception
    		if( false ) {
    			throw (ProcessingException) null;
    		}
    		owner.close( false );
		} catch( ProcessingException e1 ) {
			e1.printStackTrace();
		}		
	}
}
