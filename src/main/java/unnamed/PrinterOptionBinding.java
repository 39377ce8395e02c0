/*
 * Reads and writes the printer option held by the store's data source, casting written values to
 * Boolean. setValue passes on any SettingsException the data source throws.
 */
package unnamed;

import pl.com.galnolix.pcpos7.application.main.SettingsException;

class PrinterOptionBinding extends ButtonBindingBase {

	PrinterOptionBinding(PosSettingsPage context) {
		super(context);
		this.context = context;
	}

	final PosSettingsPage context;

	public Object getValue() {
		return context.context.getStore().getDataSource().getPrinterOption();
	}

	public void setValue(Object anObject) throws SettingsException{
			context.context.getStore().getDataSource().setPrinterOption((Boolean)anObject);
	}
}
