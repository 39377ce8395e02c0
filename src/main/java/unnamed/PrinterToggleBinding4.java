/*
 * Reads and writes the fourth printer toggle held by the store's data source, casting written
 * values to Boolean. setValue passes on any SettingsException from the data source.
 */
package unnamed;

import pl.com.galnolix.pcpos7.application.main.SettingsException;

class PrinterToggleBinding4 extends ButtonBindingBase {

	PrinterToggleBinding4(PosSettingsPage context) {
		super(context);
		this.context = context;
	}

	final PosSettingsPage context;

	public Object getValue() {
		return context.context.getStore().getDataSource().getFourthPrinterToggle();
	}

	public void setValue(Object anObject) throws SettingsException{
			context.context.getStore().getDataSource().setFourthPrinterToggle((Boolean)anObject);
	}

}
