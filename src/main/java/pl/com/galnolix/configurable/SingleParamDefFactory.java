package pl.com.galnolix.configurable;

/**
 * Creates definitions of device parameters.
 */
public final class SingleParamDefFactory {

	/** Values of a yes/no parameter; the stored index is 0 for no and 1 for yes. */
	private static final String[] YES_NO = { "Nie", "Tak" };

	private SingleParamDefFactory() {}

	/**
	 * Parameter with a text or number value; minValue and maxValue bound an integer value.
	 */
	public static ISingleParamDef createSingleParamDef(String shortName, ISingleParamDef.ParamValueType type,
			String description, String defaultValue, int minValue, int maxValue) {
		return new SingleParamDef(shortName, type, description, defaultValue, minValue, maxValue, null, null);
	}

	/**
	 * As above; editable false shows the parameter without letting the user change it.
	 */
	public static ISingleParamDef createSingleParamDef(String shortName, ISingleParamDef.ParamValueType type,
			String description, String defaultValue, int minValue, int maxValue, boolean editable) {
		return new SingleParamDef(shortName, type, description, defaultValue, minValue, maxValue, null, null, editable);
	}

	/**
	 * Parameter chosen from a list; the default is the item at defaultIndex.
	 */
	public static ISingleParamDef createSingleParamDef(String shortName, ISingleParamDef.ParamValueType type,
			String description, int defaultIndex, String[] values) {
		String def = defaultIndex >= 0 && defaultIndex < values.length ? values[defaultIndex] : "";
		return new SingleParamDef(shortName, type, description, def, 0, values.length - 1, values, null);
	}

	/**
	 * Parameter chosen from a list, with the default given as the item text.
	 */
	public static ISingleParamDef createSingleParamDef(String shortName, ISingleParamDef.ParamValueType type,
			String description, String defaultValue, String[] values) {
		return new SingleParamDef(shortName, type, description, defaultValue, 0, values.length - 1, values, null);
	}

	public static ISingleParamDef createSingleParamDefYesNo(String shortName, String description, boolean defaultValue) {
		return createSingleParamDef(shortName, ISingleParamDef.ParamValueType.vt_IndexedList, description,
				defaultValue ? 1 : 0, YES_NO);
	}

	/**
	 * Parameter with the path of a directory.
	 */
	public static ISingleParamDefFile createSingleParamDefForDirectory(String shortName, String description, String defaultValue) {
		return new SingleParamDefFile(shortName, description, defaultValue, false, "");
	}

	/**
	 * Parameter with the path of a file; fileName is the name of the file expected there.
	 */
	public static ISingleParamDefFile createSingleParamDefForFile(String shortName, String description, String defaultValue,
			String fileName) {
		return new SingleParamDefFile(shortName, description, defaultValue, true, fileName);
	}
}
