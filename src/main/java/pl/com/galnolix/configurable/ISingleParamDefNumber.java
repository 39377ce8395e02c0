package pl.com.galnolix.configurable;

/**
 * Integer parameter that is shown as a decimal number: the stored value is unscaled and the
 * editor moves its decimal point by getDecimalPoint places.
 */
public interface ISingleParamDefNumber extends ISingleParamDef {

	/**
	 * Number of places the decimal point of the stored value is moved for display.
	 * 
	 * @return Number of decimal places.
	 */
	public int getDecimalPoint();

}
