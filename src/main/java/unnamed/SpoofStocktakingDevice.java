/*
 * Implements Device without any transfer. setStockData only empties the given data, connect
 * returns an empty StocktakingDocument, and isReady is false. configure edits duplicates of
 * paramDefs and replaces the list only when the editor returns true.
 */
package unnamed;

import java.util.ArrayList;

import pl.com.galnolix.configurable.IConfigEditor;
import pl.com.galnolix.configurable.ISingleParamDef;

/**
 * 
 * Inwentaryzator "pusty"
 * 
 */
class SpoofStocktakingDevice implements Device {
	
	// settings
	protected ArrayList paramDefs = new ArrayList();
	
	@Override
	public void setStockData(StockDataSource stockData) {
		// A null argument is accepted and ignored.
		if (stockData != null) {
			stockData.clear();
		}
	}
	
	@Override
	public boolean isReady() {
		return false;
	}
	
	@Override
	public ImportResult connect() {
		return new StocktakingDocument();
	}
	
	@Override
	public String getLabel() {
		return "Spoof";
	}

	@Override
	public DeviceType3 getType() {
		return DeviceType3.StocktakingDeviceSpoof;
	}

	
	@Override
	public boolean configure(IConfigEditor cfgEditor) {
		// skopiowac potrzebne parametry, jesli zato user anuluje ich nie modyfikuja		
		ISingleParamDef[] tmpParams = new ISingleParamDef[paramDefs.size()];
		for (int i = 0; i < paramDefs.size(); i++) {
			tmpParams[i] = ((ISingleParamDef) paramDefs.get(i)).duplicate();
		}
		boolean res = cfgEditor.editConfig(tmpParams);
		if (res) {
			paramDefs.clear();
			for (int i = 0; i < tmpParams.length; i++) {
				paramDefs.add(tmpParams[i]);
			}
		}
		return res;
	}

	@Override
	public String getName() {
		return DeviceType3.StocktakingDeviceSpoof.name();
	}

	
	protected SpoofStocktakingDevice() {
	}
	
}
