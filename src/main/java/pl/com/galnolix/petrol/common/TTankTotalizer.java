/*
 * Holds one tank gauge reading: fuel and water levels in millimetres, two fuel quantities, the
 * water quantity and the temperature, plus an error number and description. Each reading is paired
 * with a flag that tells whether it is present. setAlerts copies minimum and maximum level
 * thresholds from a TTank. The three alert methods compare the levels with those thresholds only
 * when alerts are accessible and the level flag is set. asUdr and the FieldAccessor constructor
 * use the same keys in both directions, but name and fuelName are not part of the record.
 */
package pl.com.galnolix.petrol.common;

import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

import unnamed.FieldStruct;
import unnamed.DataUtils;
import unnamed.FieldAccessor;
import unnamed.DataException;

public class TTankTotalizer implements ITankTotalizer {

	@Override
	public int getErrorNumber() {
		return errorNumber;
	}

	public void setErrorNumber(int errorNumber) {
		this.errorNumber = errorNumber;
	}

	@Override
	public String getErrorDescription() {
		return errorDescription;
	}

	public void setErrorDescription(String errorDescription) {
		this.errorDescription = errorDescription;
	}

	/**
	 * Value fields start at zero and their presence flags at false, so a new object reports no
	 * reading as present until both the value and its flag are set.
	 */
	private int tankNumber = 0;
	private String fuelBarcode = "";
	private int fuelLevelMm = 0;
	private int waterLevelMm = 0;
	private INumber fuelQuantity = TNumbersFactory.ZERO;
	private INumber fuelQuantity15 = TNumbersFactory.ZERO;
	private INumber waterQuantity = TNumbersFactory.ZERO;
	private INumber temperature = TNumbersFactory.ZERO;
	private boolean isFuelLevelMm = false;
	private boolean isWaterLevelMm = false;
	private boolean isFuelQuantity = false;
	private boolean isFuelQuantity15 = false;
	private boolean isWaterQuantity = false;
	private boolean isTemperature = false;
	private String name = "";
	private String fuelName = "";
	private int errorNumber = 0;
	private String errorDescription = "";
	/**
	 * Thresholds stay at zero and alertsAccessible stays false until setAlerts copies them from an
	 * alerting tank or the record constructor restores them.
	 */
	private int maxFuelMm = 0;
	private int maxWaterMm = 0;
	private int minFuelMm = 0;
	private boolean alertsAccessible = false;

	public TTankTotalizer() {
		super();
	}

	public TTankTotalizer(int tankNumber, String fuelBarcode, String name) {
		super();
		this.tankNumber = tankNumber;
		this.fuelBarcode = fuelBarcode;
		this.name = name;
	}

	/**
	 * Does nothing when the tank has alerts off, leaving alertsAccessible and the thresholds as
	 * they were. It has to run before the alert methods are queried, since they all return false
	 * while alertsAccessible is false.
	 */
	public void setAlerts(TTank tank) {
		if (!tank.isAlert())
			return;
		this.alertsAccessible = true;
		this.minFuelMm = tank.getMinFuelMm();
		this.maxFuelMm = tank.getMaxFuelMm();
		this.maxWaterMm = tank.getMaxWaterMm();
	}

	/**
	 * Rebuilds an object from a record in the layout asUdr writes. Reading fields come straight
	 * from the accessor under lower-camel-case keys, and alert fields come through DataUtils under
	 * capitalised keys. name and fuelName keep their empty defaults, and a DataException from any
	 * lookup propagates.
	 */
	public TTankTotalizer(FieldAccessor tankTotalizerUdr) throws DataException {
		tankNumber = tankTotalizerUdr.getInteger("tankNumber");
		fuelBarcode = tankTotalizerUdr.getString("fuelBarcode");
		errorDescription = tankTotalizerUdr.getString("errorDescription");
		errorNumber = tankTotalizerUdr.getInteger("errorNumber");
		fuelLevelMm = tankTotalizerUdr.getInteger("fuelLevelMm");
		waterLevelMm = tankTotalizerUdr.getInteger("waterLevelMm");
		// Each BigDecimal from the record is wrapped in a new INumber through TNumbersFactory.
		this.fuelQuantity = TNumbersFactory.createNumber(tankTotalizerUdr.getBigDecimal("fuelQuantity"));
		this.fuelQuantity15 = TNumbersFactory.createNumber(tankTotalizerUdr.getBigDecimal("fuelQuantity15"));
		this.waterQuantity = TNumbersFactory.createNumber(tankTotalizerUdr.getBigDecimal("waterQuantity"));
		this.temperature = TNumbersFactory.createNumber(tankTotalizerUdr.getBigDecimal("temperature"));
		isFuelLevelMm = tankTotalizerUdr.getBoolean("isFuelLevelMm");
		isWaterLevelMm = tankTotalizerUdr.getBoolean("isWaterLevelMm");
		isFuelQuantity = tankTotalizerUdr.getBoolean("isFuelQuantity");
		isFuelQuantity15 = tankTotalizerUdr.getBoolean("isFuelQuantity15");
		isWaterQuantity = tankTotalizerUdr.getBoolean("isWaterQuantity");
		isTemperature = tankTotalizerUdr.getBoolean("isTemperature");
		alertsAccessible = DataUtils.getBoolean(tankTotalizerUdr, "AlertsAccessible");
		minFuelMm = DataUtils.getInt(tankTotalizerUdr, "MinFuelMm");
		// The lookup key "MaxWaterMm" is the key asUdr writes.
		maxWaterMm = DataUtils.getInt(tankTotalizerUdr, "MaxWaterMm");
		maxFuelMm = DataUtils.getInt(tankTotalizerUdr, "MaxFuelMm");
	}

	/**
	 * Writes every field except name and fuelName into a new FieldStruct, under the same keys the
	 * record constructor reads, so that constructor can read them back.
	 */
	public FieldAccessor asUdr() {
		FieldStruct data = new FieldStruct();
		data.setString("fuelBarcode", fuelBarcode);
		data.setInteger("tankNumber", tankNumber);
		data.setString("errorDescription", errorDescription);
		data.setInteger("errorNumber", errorNumber);
		data.setInteger("fuelLevelMm", fuelLevelMm);
		data.setInteger("waterLevelMm", waterLevelMm);
		data.setBigDecimal("fuelQuantity", this.fuelQuantity.asBigDecimal());
		data.setBigDecimal("fuelQuantity15", this.fuelQuantity15.asBigDecimal());
		data.setBigDecimal("waterQuantity", this.waterQuantity.asBigDecimal());
		data.setBigDecimal("temperature", this.temperature.asBigDecimal());
		data.setBoolean("isFuelLevelMm", isFuelLevelMm);
		data.setBoolean("isWaterLevelMm", isWaterLevelMm);
		data.setBoolean("isFuelQuantity", isFuelQuantity);
		data.setBoolean("isFuelQuantity15", isFuelQuantity15);
		data.setBoolean("isWaterQuantity", isWaterQuantity);
		data.setBoolean("isTemperature", isTemperature);
		data.setInteger("MaxFuelMm", maxFuelMm);
		data.setInteger("MinFuelMm", minFuelMm);
		data.setInteger("MaxWaterMm", maxWaterMm);
		data.setBoolean("AlertsAccessible", alertsAccessible);
		return data;
	}

	@Override
	public String fuelBarcode() {
		return fuelBarcode;
	}

	@Override
	public int getFuelLevelMm() {
		return fuelLevelMm;
	}

	@Override
	public INumber getFuelQuantity() {
		return fuelQuantity;
	}

	@Override
	public INumber getFuelQuantity15() {
		return fuelQuantity15;
	}

	/**
	 * Pads one-digit tank numbers to two characters: tank 5 gives "05" and tank 15 gives "15".
	 */
	@Override
	public String getFuelTankCode() {
		return (tankNumber < 10 ? "0" : "") + String.valueOf(tankNumber);
	}

	public String getName() {
		return name;
	}

	public String getFuelName() {
		return fuelName;
	}

	@Override
	public int getTankNumber() {
		return tankNumber;
	}

	@Override
	public INumber getTemperatute() {
		return temperature;
	}

	@Override
	public int getWaterLevelMm() {
		return waterLevelMm;
	}

	@Override
	public INumber getWaterQuantity() {
		return waterQuantity;
	}

	@Override
	public boolean isFuelLevelMm() {
		return isFuelLevelMm;
	}

	@Override
	public boolean isFuelQuantity() {
		return isFuelQuantity;
	}

	@Override
	public boolean isFuelQuantity15() {
		return isFuelQuantity15;
	}

	@Override
	public boolean isTemperatute() {
		return isTemperature;
	}

	@Override
	public boolean isWaterLevelMm() {
		return isWaterLevelMm;
	}

	@Override
	public boolean isWaterQuantity() {
		return isWaterQuantity;
	}

	public void setFuelBarcode(String fuelBarcode) {
		this.fuelBarcode = fuelBarcode;
	}

	/**
	 * Each level, quantity and temperature has two setters. The boolean overload sets only the
	 * presence flag and the other overload sets only the value. A reading therefore needs both
	 * calls to become visible, for example setFuelLevelMm(1200) and setFuelLevelMm(true).
	 */
	public void setFuelLevelMm(boolean isFuelLevelMm) {
		this.isFuelLevelMm = isFuelLevelMm;
	}

	public void setFuelLevelMm(int fuelLevelMm) {
		this.fuelLevelMm = fuelLevelMm;
	}

	public void setFuelName(String fuelName) {
		this.fuelName = fuelName;
	}

	public void setFuelQuantity(boolean isFuelQuantity) {
		this.isFuelQuantity = isFuelQuantity;
	}

	public void setFuelQuantity(INumber fuelQuantity) {
		this.fuelQuantity = fuelQuantity;
	}

	public void setFuelQuantity15(boolean isFuelQuantity15) {
		this.isFuelQuantity15 = isFuelQuantity15;
	}

	public void setFuelQuantity15(INumber fuelQuantity15) {
		this.fuelQuantity15 = fuelQuantity15;
	}

	public void setTankNumber(int tankNumber) {
		this.tankNumber = tankNumber;
	}

	public void setTemperature(boolean isTemperature) {
		this.isTemperature = isTemperature;
	}

	public void setTemperature(INumber temperature) {
		this.temperature = temperature;
	}

	public void setWaterLevelMm(boolean isWaterLevelMm) {
		this.isWaterLevelMm = isWaterLevelMm;
	}

	public void setWaterLevelMm(int waterLevelMm) {
		this.waterLevelMm = waterLevelMm;
	}

	public void setWaterQuantity(boolean isWaterQuantity) {
		this.isWaterQuantity = isWaterQuantity;
	}

	public void setWaterQuantity(INumber waterQuantity) {
		this.waterQuantity = waterQuantity;
	}

	/**
	 * Any non-zero errorNumber, positive or negative, counts as an error.
	 */
	@Override
	public boolean isError() {
		return errorNumber != 0;
	}

	/**
	 * The && binds before ?:, so the comparison runs only when alerts are accessible and the fuel
	 * level is present. With minFuelMm 300, a level of 250 gives true, while a level of 300 gives
	 * false because the test is strict.
	 */
	@Override
	public boolean isMinFuelLevelAlert() {
		return isAlertsAccessible() && isFuelLevelMm() ? fuelLevelMm < minFuelMm : false;

	}

	/**
	 * Uses the same guard as the fuel checks, but on the water level flag: with maxWaterMm 50, a
	 * level of 51 raises the alert and a level of 50 does not.
	 */
	@Override
	public boolean isMaxWaterLevelAlert() {
		return isAlertsAccessible() && isWaterLevelMm() ? waterLevelMm > maxWaterMm : false;
	}

	/**
	 * Only a level strictly above maxFuelMm raises the alert: with maxFuelMm 2000, a level of 2001
	 * gives true and a level of 2000 gives false.
	 */
	@Override
	public boolean isMaxFuelLevelAlert() {
		return isAlertsAccessible() && isFuelLevelMm() ? fuelLevelMm > maxFuelMm : false;
	}

	@Override
	public boolean isAlertsAccessible() {
		return alertsAccessible;
	}

	@Override
	public int getMaxFuelMm() {
		return maxFuelMm;
	}

	@Override
	public int getMaxWaterMm() {
		return maxWaterMm;
	}

	@Override
	public int getMinFuelMm() {
		return minFuelMm;
	}
}
