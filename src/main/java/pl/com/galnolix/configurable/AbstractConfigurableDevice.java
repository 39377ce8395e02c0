/*
 * Holds a device's descriptive names and its parameter definitions in an insertion-ordered map
 * keyed by short name. Subclasses fill the map in setParams, and updateParam puts a definition
 * under its short name, replacing any earlier one.
 */
package pl.com.galnolix.configurable;

import java.util.LinkedHashMap;

public abstract class AbstractConfigurableDevice implements IConfigurableDevice{
	private String deviceDescription = null;
	private String deviceName = null;
	private String deviceUniqueName = null;
	private String cfgClass = null;
	

	/**
	 * Kontener parametrów urządzenia mapowany na podstawie shortname;
	 */
	protected  LinkedHashMap params = null;
	
	/**
	 * Konstruktor klasy
	 */
	public AbstractConfigurableDevice(String cfgClass, String deviceDescription,String deviceName, String deviceUniqueName){
		this.cfgClass = cfgClass;
		this.deviceDescription = deviceDescription;
		this.deviceName = deviceName;
		this.deviceUniqueName = deviceUniqueName;
		this.params = new LinkedHashMap();
	} 
	
	@Override
	public String getCfgDeviceDescription() {
		return this.deviceDescription;
	}

	@Override
	public String getCfgDeviceName() {
		return this.deviceName;
	}

	@Override
	public String getCfgDeviceUniqueName() {
		return this.deviceUniqueName;
	}

	@Override
	public ISingleParamDef[] getCfgParams() {
		return (ISingleParamDef[])params.values().toArray(new ISingleParamDef[params.values().size()]);
	}
	
	public abstract void setParams();

	public ISingleParamDef getParam(String shortName){
		// Returns null when no parameter has this short name.
		return  (ISingleParamDef)params.get(shortName);
	}
	
	@Override
	public String getCfgClassName(){
		return cfgClass;
	}

	@Override
	public void updateParam(ISingleParamDef param) {
		// Replacing an existing key keeps its original position in the LinkedHashMap, so the order
		// from getCfgParams is unchanged.
		params.put(param.getShortName(), param);
	}
}
