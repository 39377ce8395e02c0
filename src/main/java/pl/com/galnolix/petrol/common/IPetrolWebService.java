/*
 * Contract of a petrol station service. Fuels, tanks, dispensers and tank volume tables each have
 * list, write and remove-by-int-id operations. Further operations cover device type, configuration
 * and actions; searching dispensers; polling dispenser status and sales; operator login;
 * programming fuel prices; setting fuel destiny in a tank; reading tank states; and reading or
 * setting the dispenser work mode.
 */
package pl.com.galnolix.petrol.common;

import java.util.ArrayList;
import java.util.List;

import pl.com.galnolix.configurable.ISingleParamDef;
import pl.com.galnolix.petrol.client.IPetrolClientService.PetrolServerMode;
import pl.com.galnolix.utilities.numbers.INumber;

public interface IPetrolWebService {

	public String  getName();

	public List getFuelsList();

    public int writeFuel(final TFuel fuel);

    public void removeFuel(int id);

	public List getTanksList();

	public int writeTank(final TTank fuel);

	public void removeTank(int id);

	public List getDispensersList();

	public int writeDispenser(final TDispenser fuel);

	public void removeDispenser(int id);

	public ISingleParamDef[] getDeviceConfigurable();

	public ISingleParamDef getDeviceType(String deviceToConfig);

	public ISingleParamDef[] getDeviceConfig(String deviceToConfig);

	public void setDeviceType(String deviceToConfig, ISingleParamDef deviceType);

	public void setDeviceConfig(String deviceToConfig, ISingleParamDef[] deviceConfig);

	public TDispenser[] searchDispensers(String[] searchFor);

	public TDispenser searchOneDispenser(String searchFor, boolean searchTypeNumber);

	public TDispenserStatusAdapter[] refreshDispensersStatus();

	public IDispenserSalesQueue[] refreshDispensersAndSales();

	public int loginOperator(String username, String password);

	/**
	 * Prices can be programmed either by a position id or directly by dispenser and hose number in
	 * manualProgramFuelPrice.
	 */
	public void programFuelPrice(String posId, INumber fuelPrice);

	public void manualProgramFuelPrice(int dispenserNumber, int hoseNumber, INumber fuelPrice);
	
	public void setFuelDestinyInTank(int tankNumber, INumber fuelDestiny);

	public TTankTotalizerWeb[] tanksState();

	public PetrolServerMode refreshDispensersWorkMode();

	public void programDispensersWorkMode(PetrolServerMode workMode);

	public ArrayList getDeviceAction();
	public String doDeviceAction(String deviceName, String deviceAction);
	
	public void clearReservation(String posId);

    public List getTanksVolumeTablesList();

    public int writeTankVolTab(TTankVolTab tankVolTab);

    public void removeTankVolTab(int id);
}
