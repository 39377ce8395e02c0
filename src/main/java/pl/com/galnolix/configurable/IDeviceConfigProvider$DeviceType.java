package pl.com.galnolix.configurable;

/**
 * The symbol names the child event-journal logger for each device type.
 */
public enum IDeviceConfigProvider$DeviceType {
	LabelScale("SCL"), PriceChecker("PCR");
	
	private String dependentSymbol = null;
	IDeviceConfigProvider$DeviceType(final String symbol){
		this.dependentSymbol = symbol;
	}

	public String getTypeDependentEventJournalSymbol() {
		return this.dependentSymbol;
	}
}
