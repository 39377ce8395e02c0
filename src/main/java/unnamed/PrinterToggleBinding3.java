/*
 * Reads and writes the third printer toggle held by the store's data source, casting written
 * values to Boolean. setValue passes on any SettingsException from the data source.
 */
package unnamed;

import pl.com.galnolix.pcpos7.application.main.SettingsException;

class PrinterToggleBinding3 extends ButtonBindingBase {

	PrinterToggleBinding3(PosSettingsPage context) {
		super(context);
		this.context = context;
	}

	final PosSettingsPage context;

	public Object getValue() {
		return context.context.getStore().getDataSource().getThirdPrinterToggle();
	}

	public void setValue(Object anObject) throws SettingsException{
			context.context.getStore().getDataSource().setThirdPrinterToggle((Boolean)anObject);
	}

}
