/*
 * A plain string parameter that also records whether the path is a file and which file name it
 * expects; duplicate rebuilds the same kind of object.
 */
package pl.com.galnolix.configurable;

/**
 * Text parameter holding the path of a file or of a directory, made by SingleParamDefFactory.
 */
class SingleParamDefFile extends SingleParamDef implements ISingleParamDefFile {
	private final boolean file;
	private final String fileName;

	SingleParamDefFile(String shortName, String description, String defaultValue, boolean file, String fileName) {
		// No list and zero bounds: the value is free text.
		super(shortName, ISingleParamDef.ParamValueType.vt_String, description, defaultValue, 0, 0, null, null);
		this.file = file;
		this.fileName = fileName == null ? "" : fileName;
	}

	public boolean isFile() {
		return file;
	}

	public String getFileName() {
		return fileName;
	}

	@Override
	public ISingleParamDef duplicate() {
		// Overridden because the parent's duplicate builds a plain SingleParamDef and would drop
		// file and fileName.
		SingleParamDefFile copy = new SingleParamDefFile(getShortName(), getDescription(), getDefaultValue(), file, fileName);
		copy.setValue(getValue());
		return copy;
	}
}
