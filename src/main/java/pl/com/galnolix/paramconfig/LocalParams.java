/*
 * Application resources backed by a file configuration store created once from the given path,
 * with a readOnly flag that suppresses writes. Typed getters parse string values: booleans as Y or
 * 1, ints as decimal, bytes as space-separated hex, colors as six hex digits and arrays as comma
 * lists. Each getXxxOr method returns its default when the read or parse fails and, when writable,
 * stores that default back so the key exists next time. Setters, removals, setAutoSave and save do
 * nothing on a read-only instance, and write failures in the fallback paths are silently dropped.
 */
package pl.com.galnolix.paramconfig;

import java.awt.Color;

import pl.com.galnolix.pcpos7.application.main.AppResources;

import unnamed.ConfigException2;
import unnamed.ConfigFactory;
import unnamed.ConfigStore5;

public class LocalParams implements AppResources {
	
	private final ConfigStore5 params;
	/**
	 * The inverse of the constructor's readOnly. It is checked before setters, removals,
	 * setAutoSave and save reach the store.
	 */
	private boolean writable;

	public LocalParams(String configPath, boolean readOnly) {
		
		this.writable = !readOnly; 
		this.params = ConfigFactory.createFileConfig(configPath, "LocalResources", "UserConfigPath");
	}
	
	@Override
	public String getWorkingDir() {
		// Falls back to the JVM's user.dir when the key is missing. This uses the store's own
		// getStringOr, not this class's, so the writable check does not apply here.
		String workingDir = params.getStringOr("LocalResources", "WorkingDir", System.getProperty("user.dir"));
		String slash = System.getProperty("file.separator") ;
		// Ensures exactly one trailing separator: "/opt/pos" becomes "/opt/pos/", and "/opt/pos/"
		// is returned unchanged.
		return workingDir.endsWith(slash) ? workingDir : workingDir + slash;
	}

	@Override
	public String getEventLogFile() throws ConfigException2 {
		try {
			return params.getString("LocalResources", "EventLogFile");
		}
		catch (ConfigException2 e) {
			// When LocalResources has no EventLogFile, falls back to the Application section and
			// copies the found value into LocalResources, so later reads succeed on the first
			// lookup.
			try {
				String value = params.getString("Application", "EventLogFile");
				// The copy is written only when writable; a read-only instance only returns it.
				if(writable) {
					params.setString("LocalResources", "EventLogFile", value);
				}
				return value;
			}
			catch (ConfigException2 e1) {
				// If both sections lack the key, the message comes from the resource bundle and
				// the cause is the first failure, e, not e1.
				throw new ConfigException2(DocumentSelection.getBundle().getString("TApplication.Blad_odczytu_parametru_LocalResources_EventLogFile"), e);
			}
		}
	}
	
	@Override
	public String getString2(final String section, final String key) throws ConfigException2 {

		try {
			return params.getString(section, key);
		}
		catch (ConfigException2 e) {
			// Rewraps the store's exception with the same message and keeps it as the cause.
			throw new ConfigException2(e.getMessage(), e);
		}
	}
	
	@Override
	public void setString(final String section, final String key, String value) throws ConfigException2 {

		if(writable) {
			params.setString(section, key, value);
		}
	}

	@Override
	public String getUserParam(final String subkey, final String valueDescr, final String defaultValue) throws ConfigException2 {

		try {
			// Looks up with the literal first argument "user" and passes valueDescr and
			// defaultValue through.
			return params.getUserParam("user", valueDescr, defaultValue);
		}
		catch (ConfigException2 e) {
			throw new ConfigException2(e.getMessage(), e);
		}
	}
	
	@Override
	public void removeKey(String section, String subkey) throws ConfigException2 {

		try {
			if(writable) {
				params.removeKey(section, subkey);
			}
		}
		catch (ConfigException2 e)  {
			throw new ConfigException2(e.getMessage(), e);
		}
	}
	
	@Override
	public void removeKeysWithPrefix(String section, String subkeyPrefix) throws ConfigException2{

		try {
			if(writable) {
				params.removeKeysWithPrefix(section, subkeyPrefix);
			}
		}
		catch (ConfigException2 e) {
			throw new ConfigException2(e.getMessage(), e);
		}
	}
	
	@Override
	public boolean getBoolean(String section, String subkey) throws ConfigException2
	{
		boolean value = false;
		
		String val = this.getString(section, subkey);
		// Only Y or 1 in either case give true. Any other value, such as "N", "yes" or "", gives
		// false, and a missing key throws.
		if((val.compareToIgnoreCase("Y") == 0) || (val.compareToIgnoreCase("1") == 0))
			value = true;
		else
			value = false;
		
		return value;
	}
	
	@Override
	public void setBoolean(String section, String subkey, boolean value) throws ConfigException2
	{
		if(writable) {
			// Stored as Y or N, which getBoolean reads back as true and false.
			String val2write = "";
			if(value == true)
				val2write = "Y";
			else
				val2write = "N";
			
			this.setString(section, subkey, val2write);
		}
	}
	
	@Override
	public int getInt(String section, String subkey) throws ConfigException2
	{
		String bidon = getString(section, subkey);
		try {
			// Decimal parse: "42" gives 42, while "0x2A" or " 42" fails and is rewrapped as
			// ConfigException2 with the raw value in the message.
			return (new Integer(bidon)).intValue();
		} catch(NumberFormatException e) {
			throw new ConfigException2("Błąd konwersji wartości parametru "+section+" / "+subkey+" na int: "+bidon, e);
		}
	}
	
	@Override
	public void setInt(String section, String subkey, int value) throws ConfigException2
	{
		if(writable) {
			setString(section, subkey, new Integer(value).toString());
		}
	}
	
	public byte[] getBytes(String section, String subkey) throws ConfigException2 {

		String[] aux;
		// The value is split on single spaces, so "0A FF 10" gives the bytes 10, -1, 16. An empty
		// value gives an empty array, while a doubled space leaves an empty token that fails
		// parsing.
		aux = splitValues(getString(section, subkey), " ");
		byte[] bytes = new byte[aux.length];
		
		for (int i = 0; i < aux.length; i++) {
			try {
				// Jednocześnie zostaje usunięta ewentualna spacja na początku lub na końcu
				// wartości
				bytes[i] = (byte) Integer.parseInt(aux[i].trim(), 16);
			}
			catch (NumberFormatException e) {
				throw new ConfigException2("Błąd konwersji wartości parametru " + section + " / " + subkey + " na byte: " + aux[i], e);
			}
		}
		return bytes;
	}
	
	@Override
	public void setBytes(String section, String subkey, byte[] values) throws ConfigException2
	{
		if(writable) {
			String s = "";
			
			for(int i = 0; i < values.length; i++)
			{
				// Bytes are sign-extended, so adding 256 maps -1 back to 255, printed as FF. After
				// the final trim, {10, -1} becomes "0A FF".
				int v = (new Byte(values[i])).intValue();
				if(v < 0)
					v = v + 256;
				
				s = s + String.format("%02X",v) + " ";
			}
			this.setString(section, subkey, s.trim());
		}
	}
	
	@Override
	public boolean getBooleanOr(String section, String subkey, boolean defValue)
	{
		boolean result;
		
		try
		{
			// A missing key falls back to defValue and, if writable, writes it. A present but
			// unrecognised value is not an error here; it reads as false.
			result = this.getBoolean(section, subkey);
		}
		catch(final ConfigException2 e)
		{
			result = defValue;
			try
			{
				if(writable) {
					this.setBoolean(section, subkey, defValue);
				}
			}
			catch(final ConfigException2 ee)
			{
			}
		}
		return result;
	}

	@Override
	public byte[] getBytesOr(String section, String subkey, byte[] defValue) {

		byte[] value;
		try
		{
			value = this.getBytes(section, subkey);
		}
		catch(final ConfigException2 e)
		{
			value = defValue;
			try
			{
				if(writable) {
					// When writable, defValue must be non-null, because setBytes iterates over it.
					this.setBytes(section, subkey, defValue);
				}
			}
			catch(final ConfigException2 ee)
			{
			}
		}
		return value;
	}

	@Override
	public int getIntOr(String section, String subkey, int defValue)
	{
		int result;
		try
		{
			// A missing key and a non-numeric value both end here, because getInt rewraps
			// NumberFormatException as ConfigException2. In either case defValue is returned and,
			// if writable, written back.
			result = this.getInt(section, subkey);
		}
		catch(final ConfigException2 e)
		{
			result = defValue;
			try
			{
				if(writable) {
					this.setInt(section, subkey, defValue);
				}
			}
			catch(final ConfigException2 ee)
			{
			}
		}
		return result;
	}
	
	@Override
	public String getStringOr(String section, String subkey, String defValue) {

		String value;
		try
		{
			value = this.getString(section, subkey);
		}
		catch(final ConfigException2 e)
		{
			// Only a failed read falls back; an empty stored string is returned as it is.
			value = defValue;
			try
			{
				if(writable) {
					this.setString(section, subkey, defValue);
				}
			}
			catch(final ConfigException2 ee)
			{
			}
		}
		return value;
	}
	
	@Override
	public void setStringArray(String section, String subkey, String[] value) throws ConfigException2
	{
		if(writable) {

			// Joins with commas and no spaces, so {"a","b"} is stored as "a,b" and an empty array
			// stores "". Elements that contain commas split apart on read.
			String array = "";
			
			for(int i = 0; i < value.length; i++)
			{
				if(i > 0) array += ",";
				array += value[i];
			}
			this.setString(section, subkey, array);
		}
	}
	
	@Override
	public String[] getStringArray(String section, String subkey) throws ConfigException2
	{
		String[] strings = new String[0];
		
		String v = getString(section, subkey);
		// A blank value gives an empty array; otherwise "a, b ,c" splits on commas and each part
		// is trimmed, giving {"a","b","c"}.
		if(v.trim().length() != 0)
		{
			strings = v.split(",");
			for(int i = 0; i < strings.length; i++)
				strings[i] = strings[i].trim();
		}
		return strings;
	}
	
	@Override
	public String[] getStringArrayOr(String section, String subkey, String[] defValue)
	{
		String[] result;
		try
		{
			result = this.getStringArray(section, subkey);
		}
		catch(final ConfigException2 e)
		{
			result = defValue;
			try
			{
				if(writable) {
					this.setStringArray(section, subkey, defValue);
				}
			}
			catch(final ConfigException2 ee)
			{
			}
		}
		return result;
	}

	@Override
	public Color getColorOr(String section, String subkey, Color defValue)
	{
		Color result;
		
		try
		{
			// A six-character value with non-hex digits throws NumberFormatException, which is
			// handled like a missing key.
			result = parseColor(getString(section, subkey));
			// A value of any length other than six, such as "fff" or "#ffffff", parses to null.
			// Throwing here sends it down the same default path as a missing key.
			if(result == null) throw new ConfigException2("");
		}
		catch(final ConfigException2 | NumberFormatException e)
		{
			result = defValue;
			try
			{
				if(writable) {
					this.setColor(section, subkey, defValue);
				}
			}
			catch(final ConfigException2 ee)
			{
			}
		}
		return result;
	}

	@Override
	public void setColor(String section, String subkey, Color value) throws ConfigException2
	{
		if(writable) {
			// Written as six lowercase hex digits without a prefix, the form parseColor reads
			// back.
			String val2write = formatColor(value);
			this.setString(section, subkey, val2write);
		}
	}
	
	@Override
	public void setAutoSave(boolean autoSave) {
		if(writable) {
			params.setAutoSave(autoSave);
		}
	}
	
	@Override
	public void setSaved(boolean saved) {
		// Unlike setAutoSave, this reaches the store even on a read-only instance.
		params.setSaved(saved);
	}
	
	@Override
	public void backup(String backupFileName) throws ConfigException2 {
		// Always throws; backups are not supported for these parameters.
		throw new ConfigException2("Backup parametrów nie jest obsługiwany");
	}
	
	@Override
	public void save() throws ConfigException2 {
		if(writable) {
			params.save();
		}
	}
	
	private Color parseColor(final String strValue) {
		
		final Color result;

		if (strValue.length() == 6)
		{
			// Each pair of characters is one channel, so "ff8000" gives red 255, green 128, blue
			// 0.
			final int r_int = Integer.parseInt(strValue.substring(0, 2), 16);
			final int g_int = Integer.parseInt(strValue.substring(2, 4), 16);
			final int b_int = Integer.parseInt(strValue.substring(4, 6), 16);
			result = new Color(r_int, g_int, b_int);
		}
		else
			result = null;

		return result;
	}
	
	private String formatColor(final Color color) {

		// Lowercase and zero-padded, so red 10, green 0, blue 255 becomes "0a00ff".
		return String.format("%1$02x%2$02x%3$02x", color.getRed(), color.getGreen(), color.getBlue());
	}

	private String[] splitValues(final String commalist, String delim) {

		final String[] result = commalist.split(delim);
		// String.split on "" returns one empty element, so that case is mapped to no elements.
		if (result.length == 1 && result[0].length() == 0)
			return new String[0];
		else
			return result;
	}

}
