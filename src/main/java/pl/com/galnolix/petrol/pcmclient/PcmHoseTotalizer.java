/*
 * Reports a hose totalizer for the PCM client that carries only its hose code: both totalizer
 * kinds are flagged unavailable and their values are ZERO, so callers should test the is-flags
 * before reading values.
 */
package pl.com.galnolix.petrol.pcmclient;

import pl.com.galnolix.petrol.common.IDispenserTotalizer;
import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

/**
 * Dummy implementacja licznika węża dla drivera PCM
 */
@SuppressWarnings("WeakerAccess")
class PcmHoseTotalizer implements IDispenserTotalizer.IHoseTotalizer {

	final TPcmPetrolClient client;

	private final String hoseCode;

	PcmHoseTotalizer(final TPcmPetrolClient client, final String hoseCode) {
		this.client = client;
		this.hoseCode = hoseCode;
	}

	@Override
	public String getHoseCode() {
		return hoseCode;
	}

	/**
	 * Returning false here and in isSaleTotalizer tells callers that the ZERO values below are not
	 * real readings.
	 */
	@Override
	public boolean isQuantityTotalizer() {
		return false;
	}

	@Override
	public INumber getQuantityTotalizer() {
		return TNumbersFactory.ZERO;
	}

	@Override
	public boolean isSaleTotalizer() {
		return false;
	}

	@Override
	public INumber getSaleTotalizer() {
		return TNumbersFactory.ZERO;
	}

	@Override
	public boolean isClearRefused() {
		return false;
	}

}
