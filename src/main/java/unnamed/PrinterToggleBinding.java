/*
 * Reads and writes the printer toggle held by the store's data source, casting written values to
 * Boolean. setValue passes on any SettingsException the data source throws.
 */
package unnamed;

import pl.com.galnolix.pcpos7.application.main.SettingsException;

class PrinterToggleBinding extends ButtonBindingBase {

	PrinterToggleBinding(PosSettingsPage context) {
		super(context);
		this.context = context;
	}

	final PosSettingsPage context;

	public Object getValue() {
		return context.context.getStore().getDataSource().getPrinterToggle();
	}

	public void setValue(Object anObject) throws SettingsException{
			context.context.getStore().getDataSource().setPrinterToggle((Boolean)anObject);
	}
}
