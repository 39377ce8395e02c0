/*
 * Storage side used by AbstractDeviceController. getDevices lists the id and class name of each
 * device of a type, and readParams fills definitions. insertParams saves a new set and returns its
 * id, while updateParams and deleteParams change a stored set.
 */
package pl.com.galnolix.configurable;

public interface IDeviceConfigProvider {
	public IDeviceDescription[] getDevices(DeviceType theType);
 	public void readParams(int id, String nameOfDevice, ISingleParamDef[] paramArray);
	public void updateParams(int id, String nameOfDevice, ISingleParamDef[] paramArray) throws IConfigurableDeviceBase.EDeviceBase;
	public int insertParams(String className, String nameOfDevice, ISingleParamDef[] paramArray) throws IConfigurableDeviceBase.EDeviceBase;
	public void deleteParams(int id, String nameOfDevice, ISingleParamDef[] paramArray) throws IConfigurableDeviceBase.EDeviceBase;

	public enum DeviceType {
		/**
		 * The symbol names the child event-journal logger the controller creates.
		 */
		LabelScale("SCL"), PriceChecker("PCR");
		
		private String dependentSymbol = null;
		DeviceType(final String symbol){
			this.dependentSymbol = symbol;
		}

		public String getTypeDependentEventJournalSymbol() {
			return this.dependentSymbol;
		}
	}

	public interface IDeviceDescription {
		public int getId();
		public String getClassName();
	}
}
