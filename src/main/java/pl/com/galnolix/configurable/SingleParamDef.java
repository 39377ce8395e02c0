package pl.com.galnolix.configurable;

/**
 * Definition and current value of one device parameter, made by SingleParamDefFactory. For an
 * indexed list the value is the text of the chosen item and the index is its position.
 */
class SingleParamDef implements ISingleParamDef {
	private final String shortName;
	private final ISingleParamDef.ParamValueType type;
	private final String description;
	private final String defaultValue;
	private final int minValue;
	private final int maxValue;
	private final String[] values;
	private final String[] valuesDesc;
	private String value;
	private boolean editable = true;

	SingleParamDef(String shortName, ISingleParamDef.ParamValueType type, String description, String defaultValue,
			int minValue, int maxValue, String[] values, String[] valuesDesc, boolean editable) {
		this(shortName, type, description, defaultValue, minValue, maxValue, values, valuesDesc);
		this.editable = editable;
	}

	SingleParamDef(String shortName, ISingleParamDef.ParamValueType type, String description, String defaultValue,
			int minValue, int maxValue, String[] values, String[] valuesDesc) {
		this.shortName = shortName;
		this.type = type;
		this.description = description;
		this.defaultValue = defaultValue == null ? "" : defaultValue;
		this.minValue = minValue;
		this.maxValue = maxValue;
		this.values = values == null ? new String[0] : values;
		this.valuesDesc = valuesDesc == null ? this.values : valuesDesc;
		this.value = this.defaultValue;
	}

	public String getShortName() {
		return shortName;
	}

	public String getDescription() {
		return description;
	}

	public String[] getValuesList() {
		return values;
	}

	public String[] getValuesDescList() {
		return valuesDesc;
	}

	public int getMinValue() {
		return minValue;
	}

	public int getMaxValue() {
		return maxValue;
	}

	public ISingleParamDef.ParamValueType getType() {
		return type;
	}

	public String getDefaultValue() {
		return defaultValue;
	}

	public void setValue(String value) {
		this.value = value == null ? "" : value;
	}

	public String getValue() {
		return value;
	}

	/**
	 * An index outside the list leaves the value unchanged.
	 */
	public void setValueIndex(int index) {
		if (index >= 0 && index < values.length)
			value = values[index];
	}

	/**
	 * @return position of the current value in the list, or -1 when it is not there
	 */
	public int getValueIndex() {
		for (int i = 0; i < values.length; i++) {
			if (values[i].equals(value))
				return i;
		}
		return -1;
	}

	public boolean isEditable() {
		return editable;
	}

	public ISingleParamDef duplicate() {
		SingleParamDef copy = new SingleParamDef(shortName, type, description, defaultValue, minValue, maxValue, values, valuesDesc, editable);
		copy.value = value;
		return copy;
	}
}
