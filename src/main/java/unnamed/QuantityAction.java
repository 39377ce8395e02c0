/*
 * Reads a weight from the scale device and records it for monitoring. After checking that it is
 * positive and within the configured maximum quantity, it passes it to setPrice on the item of the
 * selected table row, marks that item active and redraws the table.
 */
package unnamed;

import pl.com.galnolix.pcpos7.application.main.MainApplication;
import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

class QuantityAction implements CommandHandler {

	final ExternalIssueEditor owner;

	QuantityAction( ExternalIssueEditor winner ) {
		this.owner = winner;
	}

	@Override
	public void execute(BaseMainAppFrame main) throws DataException {
		
		try {
			
			INumber weight = MainApplication.getScaleDevice().readWeight(); 

			//monitoring 
			MonitoringFactory.builder.addSimpleRecord(ModuleRegistry.undefinedModule, ScaleOperationRegistry.weightOperation, weight.toStringFormatted( "0.00" )); 

		 		
			// An out-of-range weight raises NumberFormatException with a localized message; it is
			// not caught here and leaves execute.
			if(weight.isZero()) 
				throw new NumberFormatException(Messages.getInstance().getString("ADeliveryVisualEditor.Ilosc_nie_moze_byc_zerowa"));
			else if( weight.isNegative() )
				throw new NumberFormatException(Messages.getInstance().getString("ADeliveryVisualEditor.Ilosc_nie_moze_byc_ujemna"));
			else if( weight.compareTo(TNumbersFactory.createNumber(ApplicationContext.getSettings().getMaxQuantity())) > 0 )
				throw new NumberFormatException(Messages.getInstance().getString("ADeliveryVisualEditor.Zbyt_duza_ilosc_towaru"));
			
			// The selected table row is used directly as the index into the document's line items.
			DocumentItem line = owner.getDocument().getLineItems().getItem(owner.tableView.getTable().getSelectedRow());	
			
			line.setPrice(weight);
			line.setActive(true);
		
			owner.tableView.validate();
			owner.tableView.repaint();

		} catch( ScaleException ex ) {
			// Scale communication errors are shown as info; other scale errors are shown as an
			// error with the exception.
			if( ex.getCategory() == ScaleErrorType.COMMUNICATION_ERROR )
				owner.session.showInfo("", ex.getMessage()); 				
			else
				owner.session.showError("", ex.getMessage(), ex);	
		} catch( DocumentException ex ) {
			owner.session.showError("", ex.getMessage(), ex);
			ex.printStackTrace();
		}

	}

}
