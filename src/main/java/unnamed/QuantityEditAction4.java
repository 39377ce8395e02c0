/*
 * Reads the current weight from the scale, records it as a monitoring entry and rejects zero,
 * negative or too large readings. It stores an accepted reading with setPrice on the document line
 * of the table's selected row, then redraws the table.
 */
package unnamed;

import pl.com.galnolix.pcpos7.application.main.MainApplication;
import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

class QuantityEditAction4 implements CommandHandler {
	final DeliveryVisualEditor owner;

	QuantityEditAction4(DeliveryVisualEditor owner) {
		this.owner = owner;
	}

	@Override
	public void execute(BaseMainAppFrame context) {
		try {
			INumber quantity = MainApplication.getScaleService().readWeight();
			// The reading is logged with two decimals before any check, so rejected readings are
			// recorded too.
			MonitoringFactory.builder.addSimpleRecord(ModuleRegistry.undefinedModule, ScaleOperationRegistry.weightOperation,
					quantity.toStringFormatted("0.00"));
			if (quantity.isZero()) {
				throw new NumberFormatException(Messages2.getInstance()
						.getString("ADeliveryVisualEditor.Ilosc_nie_moze_byc_zerowa"));
			} else if (quantity.isNegative()) {
				throw new NumberFormatException(Messages2.getInstance()
						.getString("ADeliveryVisualEditor.Ilosc_nie_moze_byc_ujemna"));
			} else if (quantity.compareTo(TNumbersFactory.createNumber(ApplicationContext.getSettings().getMaxQuantity())) > 0) {
				throw new NumberFormatException(Messages2.getInstance()
						.getString("ADeliveryVisualEditor.Zbyt_duza_ilosc_towaru"));
			} else {
				DocumentItem item = this.owner.getDocument().getLineItems()
						.getItem(this.owner.tableView.getTable().getSelectedRow());
				item.setPrice(quantity);
				item.setActive(true);
				this.owner.tableView.validate();
				this.owner.tableView.repaint();
			}
		} catch (ScaleException e) {
			// Communication failures are shown as information, while other scale errors are shown
			// as errors with the exception.
			if (e.getCategory() == ScaleErrorType.COMMUNICATION_ERROR) {
				this.owner.session.showInfo("", e.getMessage());
			} else {
				this.owner.session.showError("", e.getMessage(), e);
			}
		} catch (DataException e) {
			this.owner.session.showError("", e.getMessage(), e);
			e.printStackTrace();
		}

	}
}
