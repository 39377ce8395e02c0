/*
 * Exposes a tank as a tank totalizer for the PCM client. Tank number, fuel barcode and fuel tank
 * code are read from the wrapped ITank on each call. Every measurement, error and alert is
 * reported absent: each is-flag returns false, and each paired value getter returns zero, ZERO or
 * an empty string, so a caller that honours the flags never uses those values.
 */
package pl.com.galnolix.petrol.pcmclient;

import pl.com.galnolix.petrol.common.ITank;
import pl.com.galnolix.petrol.common.ITankTotalizer;
import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

/**
 * Dummy implementacja licznika zbiornika dla drivera PCM
 */
@SuppressWarnings({"WeakerAccess", "FieldCanBeLocal"})
class PcmTankTotalizer implements ITankTotalizer {

	final TPcmPetrolClient client;

	// Source of the three identity values; it must be non-null because those getters dereference
	// it without a check.
	private final ITank tank;

	PcmTankTotalizer(final TPcmPetrolClient client, final ITank tank) {
		this.client = client;
		this.tank = tank;
	}

	@Override
	public int getTankNumber() {
		return tank.getNumber();
	}

	@Override
	public String fuelBarcode() {
		return tank.getFuelBarcode();
	}

	@Override
	public String getFuelTankCode() {
		return tank.getFuelTankCode();
	}

	// The false flag marks getTemperatute's ZERO as no reading, and the same pairing of flag and
	// value holds for the getters below.
	@Override
	public boolean isTemperatute() {
		return false;
	}

	@Override
	public INumber getTemperatute() {
		return TNumbersFactory.ZERO;
	}

	@Override
	public boolean isFuelLevelMm() {
		return false;
	}

	@Override
	public int getFuelLevelMm() {
		return 0;
	}

	@Override
	public boolean isWaterLevelMm() {
		return false;
	}

	@Override
	public int getWaterLevelMm() {
		return 0;
	}

	@Override
	public boolean isFuelQuantity15() {
		return false;
	}

	@Override
	public INumber getFuelQuantity15() {
		return TNumbersFactory.ZERO;
	}

	@Override
	public boolean isFuelQuantity() {
		return false;
	}

	@Override
	public INumber getFuelQuantity() {
		return TNumbersFactory.ZERO;
	}

	@Override
	public boolean isWaterQuantity() {
		return false;
	}

	@Override
	public INumber getWaterQuantity() {
		return TNumbersFactory.ZERO;
	}

	// No error is reported, so the 0 from getErrorNumber and the empty description carry no
	// meaning.
	@Override
	public boolean isError() {
		return false;
	}

	@Override
	public int getErrorNumber() {
		return 0;
	}

	@Override
	public String getErrorDescription() {
		return "";
	}

	@Override
	public boolean isAlertsAccessible() {
		return false;
	}

	@Override
	public int getMaxFuelMm() {
		return 0;
	}

	@Override
	public int getMaxWaterMm() {
		return 0;
	}

	@Override
	public int getMinFuelMm() {
		return 0;
	}

	@Override
	public boolean isMaxFuelLevelAlert() {
		return false;
	}

	@Override
	public boolean isMaxWaterLevelAlert() {
		return false;
	}

	@Override
	public boolean isMinFuelLevelAlert() {
		return false;
	}

}
