/*
 * Toolbar command that reads a weight from the scale device, checks it, and writes it as the
 * quantity of the table's selected line item before revalidating and repainting the table.
 */
package unnamed;

import pl.com.galnolix.pcpos7.application.main.MainApplication;
import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

/**
 * Pobieranie ilosci towaru z wagi
 */
class WeightAction implements CommandHandler{
		final PriceMarkdownTransferEditor owner;
		WeightAction( PriceMarkdownTransferEditor g ) {
			this.owner = g;
		}

		@Override
		public void execute(BaseMainAppFrame frame) throws DataException {
			try {
				
				INumber weight = MainApplication.getScaleDevice().readWeight();
				// The reading is recorded for monitoring before any check, so zero, negative and
				// oversized readings are recorded too.
				MonitoringFactory.builder.addSimpleRecord(ModuleRegistry.undefinedModule, ScaleOperationRegistry.weightOperation,weight.toStringFormatted("0.00"));
				// Range violations throw NumberFormatException, which neither catch below handles,
				// so it leaves execute; a reading equal to the configured maximum passes, e.g.
				// 1000 with a maximum of 1000.
				if ( weight.isZero() )
					throw new NumberFormatException( DeliveryMessages2.getInstance().getString( "ADeliveryVisualEditor.Ilosc_nie_moze_byc_zerowa" ) );

				if ( weight.isNegative() )
					throw new NumberFormatException( DeliveryMessages2.getInstance().getString( "ADeliveryVisualEditor.Ilosc_nie_moze_byc_ujemna" ) );

				if ( weight.compareTo( TNumbersFactory.createNumber( ApplicationContext.getSettings().getMaxQuantity() ) ) > 0 )
					throw new NumberFormatException( DeliveryMessages2.getInstance().getString( "ADeliveryVisualEditor.Zbyt_duza_ilosc_towaru" ) );

				final DocumentItem item = owner.getDocument().getLineItems().getItem( owner.tableView.getTable().getSelectedRow() );
				item.setQuantity( weight );
				item.setActive( true );

				owner.tableView.validate();
				owner.tableView.repaint();

			}
			catch ( ScaleException x ) {
				// Communication failures are shown as a plain message, other scale errors as an
				// error with the exception.
				if ( x.getCategory() == ScaleErrorType.COMMUNICATION_ERROR )
					owner.session.showMessage( "", x.getMessage() );
				else
					owner.session.showError( "", x.getMessage(), x );
			} catch ( DocumentException x ) {
				owner.session.showError( "", x.getMessage(), x );
				x.printStackTrace();
			}
		}
	}
