/*
 * Reads and writes the fifth printer toggle held by the store's data source, casting written
 * values to Boolean. setValue passes on any SettingsException from the data source.
 */
package unnamed;

import pl.com.galnolix.pcpos7.application.main.SettingsException;

class PrinterToggleBinding5 extends ButtonBindingBase {

	PrinterToggleBinding5(PosSettingsPage context) {
		super(context);
		this.context = context;
	}

	final PosSettingsPage context;

	public void setValue(Object anObject) throws SettingsException{
			context.context.getStore().getDataSource().setFifthPrinterToggle((Boolean)anObject);
	}

	public Object getValue() {
		return context.context.getStore().getDataSource().getFifthPrinterToggle();
	}
}
