/*
 * Reads and writes the printer flag held by the store's data source, casting written values to
 * Boolean. setValue passes on any SettingsException from the data source.
 */
package unnamed;

import pl.com.galnolix.pcpos7.application.main.SettingsException;

class PrinterFlagBinding extends ButtonBindingBase {

	PrinterFlagBinding(PosSettingsPage context) {
		super(context);
		this.context = context;
	}

	final PosSettingsPage context;

	public Object getValue() {
		return context.context.getStore().getDataSource().getPrinterFlag();
	}

	public void setValue(Object anObject) throws SettingsException{
			context.context.getStore().getDataSource().setPrinterFlag((Boolean)anObject);
	}

}
