package pl.com.galnolix.configurable;

/**
 * This interface define device parameter.
 */
public interface ISingleParamDef {
	/**
	 * Get short name of the parameter.
	 * 
	 * @return Short name of the parameter.
	 */
	public String getShortName();

	/**
	 * Get full description of the parameter.
	 * 
	 * @return Full description of the parameter.
	 */
	public String getDescription();

	/**
	 * List of values for the parameter.
	 * 
	 * @return List of values for the parameter.
	 */
	public String[] getValuesList();
	
	/**
	 * List of description for the parameter values.
	 */
	public String[] getValuesDescList();

	/**
	 * Minimum integer value of param.
	 * 
	 * @return Minimum integer value of param.
	 */
	public int getMinValue();

	/**
	 * Maximum integer value of param.
	 * 
	 * @return Maximum integer value of param.
	 */
	public int getMaxValue();

	/**
	 * Get type of the parameter.
	 * 
	 * @return Type of the parameter.
	 */
	public ISingleParamDef.ParamValueType getType();

	/**
	 * Get default value of the parameter.
	 * 
	 * @return Default value of the parameter.
	 */
	public String getDefaultValue();

	/**
	 * Set value for the parameter.
	 * 
	 * @param value
	 *            Value of the parameter.
	 */
	public void setValue(String value);

	/**
	 * Get value of the parameter.
	 * 
	 * @return Value of the parameter.
	 */
	public String getValue();

	/**
	 * Set index of the parameter value.
	 * 
	 * @param index
	 *            Index of the parameter value.
	 */
	public void setValueIndex(int index);

	/**
	 * Get index of the parameter value.
	 * 
	 * @return Index of the parameter value.
	 */
	public int getValueIndex();

	/**
	 * Is this parameter editable.
	 * 
	 * @return True if parameter is editable and False otherwise.
	 */
	public boolean isEditable();

	/**
	 * Make a clone of the param.
	 * 
	 * @return Clone of the param.
	 */
	public ISingleParamDef duplicate();

	/**
	 * vt_StringPort is read by AConfigurableDevice but cannot be written by it.
	 */
	public enum ParamValueType {
		vt_String, vt_Integer, vt_IndexedList, vt_StringList, vt_StringValuesList, vt_StringPassword, vt_StringPort
	}
}
