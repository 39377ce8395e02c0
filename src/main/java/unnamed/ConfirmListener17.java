/*
 * Accepts the auto-print dialog by marking printSelected and then closing, so the caller sees a
 * confirmation.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

			class ConfirmListener17 implements ActionListener {
		        
		            final AutoPrintConfigurator owner;
		            
		            ConfirmListener17( final AutoPrintConfigurator owner )
		                {
		                	this.owner = owner;
		                }
		            
		            @Override
		            public void actionPerformed(ActionEvent e) 
		                {
		                	try
		                	{
		               			// Set before setModal so the flag is already true even if closing
		               			// throws, because the exception is swallowed.
		               			owner.printSelected = true;
		                		owner.setModal(true);
		                	}
		                	catch( ProcessingException ex )
		                	{
		                	}
		                }
		        }
