/*
 * A ConfigStore5 that keeps no values. Each read prints the operation, section and key to standard
 * output. Plain reads then throw ConfigException2 with an empty message, and the Or reads return
 * the caller's default. setString and both removals also print, while the other setters, save,
 * backup and the autosave and saved flags do nothing. Code that uses getXxxOr therefore always
 * sees its defaults, and every plain getter here takes its error path.
 */
package pl.com.galnolix.paramconfig;

import java.awt.Color;

import unnamed.ConfigException2;
import unnamed.ConfigStore5;

/**
 * Settings store that stores nothing and prints each read or removal to stdout; the setters do nothing
 * and print nothing.
 */
class LoggingParams implements ConfigStore5 {

	@Override
	public void setString(String section, String key, String paramValue) {

		// Prints the value that would be written but stores nothing, so a later read still throws
		// or returns the default.
		System.out.println(String.format("%s %s/%s=%s", "writeParamAsString", section, key, paramValue));
	}

	@Override
	public String getString2(String section, String key) throws ConfigException2 {

		System.out.println(String.format("%s %s/%s", "readParamAsString", section, key));
		// The empty-message exception sends callers down their missing-key path.
		throw new ConfigException2("");
	}

	@Override
	public String getStringOr(String section, String key, String defaultValue) {

		// Prints the default as well, unlike the other Or reads, which print only the section and
		// key.
		System.out.println(String.format("%s %s/%s %s", "readParamAsStringWithDefault", section, key, defaultValue));
		return defaultValue;
	}

	@Override
	public void setStringArray(String section, String key, String[] value) {

	}

	@Override
	public String[] getStringArray(String section, String key) throws ConfigException2 {

		System.out.println(String.format("%s %s/%s", "readParamAsStrings", section, key));
		throw new ConfigException2("");
	}

	@Override
	public String[] getStringArrayOr(String section, String key, String[] defValue) {

		System.out.println(String.format("%s %s/%s", "readParamAsStringsWithDefault", section, key));
		return defValue;
	}

	@Override
	public void setBoolean(String section, String key, boolean value) {

	}

	@Override
	public boolean getBoolean(String section, String key) throws ConfigException2 {

		System.out.println(String.format("%s %s/%s", "readParamAsBoolean", section, key));
		throw new ConfigException2("");
	}

	@Override
	public boolean getBooleanOr(String section, String key, boolean defValue) {

		System.out.println(String.format("%s %s/%s", "readParamAsBooleanWithDefault", section, key));
		// Returns defValue, like the string, array, bytes and color variants.
		return defValue;
	}

	@Override
	public void setInt(String section, String key, int value) {

	}

	@Override
	public int getInt(String section, String key) throws ConfigException2 {

		System.out.println(String.format("%s %s/%s", "readParamAsInt", section, key));
		throw new ConfigException2("");
	}

	@Override
	public int getIntOr(String section, String key, int defValue) {

		System.out.println(String.format("%s %s/%s", "readParamAsIntWithDefault", section, key));
		// Returns defValue.
		return defValue;
	}

	@Override
	public void setBytes(String section, String key, byte[] value) {

	}

	@Override
	public byte[] getBytesOr(String section, String key, byte[] defValue) {

		System.out.println(String.format("%s %s/%s", "readParamAsByteTabWithDefault", section, key));
		return defValue;
	}

	@Override
	public Color getColorOr(String section, String key, Color defValue) {

		System.out.println(String.format("%s %s/%s", "readParamAsColorWithDefault", section, key));
		return defValue;
	}

	@Override
	public void setColor(String section, String key, Color value) {

	}

	@Override
	public String getUserParam(String subkey, String valueDescr, String defaultValue) throws ConfigException2 {

		// The printed pair is valueDescr and defaultValue rather than a section and key; subkey is
		// not printed.
		System.out.println(String.format("%s %s/%s", "readUserParamAsString", valueDescr, defaultValue));
		throw new ConfigException2("");
	}

	@Override
	public void removeKey(String section, String subkey) {

		System.out.println(String.format("%s %s/%s", "removeParam", section, subkey));
	}

	@Override
	public void removeKeysWithPrefix(String section, String subkeyPrefix) {

		// Only prints; there are no keys to remove.
		System.out.println(String.format("%s %s/%s", "removeParamGroupByMask", section, subkeyPrefix));
	}

	@Override
	public void setAutoSave(boolean autoSave) {

	}

	@Override
	public void setSaved(boolean saved) {

	}

	/**
	 * With nothing held, save and backup return without doing anything.
	 */
	@Override
	public void save() {

	}

	@Override
	public void backup(String backupFileName) {
	}

}
