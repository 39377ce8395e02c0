/*
 * Adapts a ValueStore to the AppResources settings interface, addressing each value by section and
 * subkey under one config id. Typed values are stored as strings in the same forms LocalParams
 * uses: Y/N booleans, decimal ints, space-separated hex bytes, six-digit lowercase hex colors and
 * comma lists. The getXxxOr methods return the default when a read fails and always try to write
 * it back, since there is no read-only mode; failures of that write are dropped, or printed for
 * strings. Saving, backup and autosave do nothing. The working directory is null, and the event
 * log and user params throw.
 */
package pl.com.galnolix.paramconfig;

import java.awt.Color;

import pl.com.galnolix.pcpos7.application.main.AppResources;

import unnamed.ConfigException2;
import unnamed.Value2;
import unnamed.MessageException;
import unnamed.ShiftException;
import unnamed.ValueStore;

/**
 * Parameters read from and written to a ValueStore, all under the single config id given at
 * construction; store exceptions are rethrown as ConfigException2.
 */
public class ServerParams implements AppResources {

	private final ValueStore store;
	private final String configId;

	public ServerParams(ValueStore store, Value2 configId) {
		this.store = store;
		// The id is converted once with toString, so later changes to the Value2 do not change
		// which entries are addressed.
		this.configId = configId.toString();
	}
	
	@Override
	public void setString(String section, String subkey, String aValue) throws ConfigException2
	{
		try {
			// Write failures arrive as ShiftException and are rewrapped with the same message.
			store.writeValue(configId, section, subkey, aValue);
		}
		catch (ShiftException e) {
			throw new ConfigException2(e.getMessage(), e);
		}
	}

	@Override
	public String getString2(String section, String subkey) throws ConfigException2 {

		try {
			// Read failures arrive as MessageException, the same type getStringOr treats as a
			// missing value.
			return store.readValue(configId, section, subkey);
		}
		catch (MessageException e) {
			throw new ConfigException2(e.getMessage(), e);
		}
	}

	@Override
	public String getStringOr(String section, String subkey, String defaultValue) {

		String value;
		try {
			// Reads the store directly rather than through getString, so only MessageException
			// triggers the fallback.
			value = store.readValue(configId, section, subkey);
		}
		catch (MessageException e) {
			value = defaultValue;
			try {
				// Writes the default back so the key exists. If that write fails, the stack trace
				// is printed and the default is still returned.
				store.writeValue(configId, section, subkey, value);
			}
			catch (ShiftException e1) {
				e1.printStackTrace();
			}
		}
		return value;
	}
	
	@Override
	public void setStringArray(String section, String subkey, String[] value) throws ConfigException2
	{
		// {"x","y"} is stored as "x,y". An empty array stores an empty string, which
		// getStringArray reads back as no elements.
		String array = "";
		
		for(int i = 0; i < value.length; i++)
		{
			if(i > 0) array += ",";
			array += value[i];
		}
		this.setString(section, subkey, array);
	}
	
	@Override
	public String[] getStringArray(String section, String subkey) throws ConfigException2
	{
		String[] strings = new String[0];
		
		String v = getString(section, subkey);
		// Blank or whitespace-only values give an empty array; otherwise each comma-separated part
		// is trimmed.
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
				this.setStringArray(section, subkey, defValue);
			}
			catch(final ConfigException2 ee)
			{
			}
		}
		return result;
	}
	
	@Override
	public void setBoolean(String section, String subkey, boolean value) throws ConfigException2
	{
		// Stored as Y or N. getBoolean accepts Y or 1 in either case as true.
		String val2write = "";
		if(value == true)
			val2write = "Y";
		else
			val2write = "N";
		
		this.setString(section, subkey, val2write);
	}
	
	@Override
	public boolean getBoolean(String section, String subkey) throws ConfigException2
	{
		boolean value = false;
		
		String val = this.getString(section, subkey);
		// Any other stored value, such as "yes" or "true", reads as false rather than failing.
		if((val.compareToIgnoreCase("Y") == 0) || (val.compareToIgnoreCase("1") == 0))
			value = true;
		else
			value = false;
		
		return value;
	}

	@Override
	public boolean getBooleanOr(String section, String subkey, boolean defValue)
	{
		boolean result;
		
		try
		{
			result = this.getBoolean(section, subkey);
		}
		catch(final ConfigException2 e)
		{
			result = defValue;
			try
			{
				// Only a missing or unreadable key reaches here. A stored value other than Y or 1
				// is returned as false and is not overwritten.
				this.setBoolean(section, subkey, defValue);
			}
			catch(final ConfigException2 ee)
			{
			}
		}
		return result;
	}
	
	@Override
	public void setInt(String section, String subkey, int value) throws ConfigException2
	{
		setString(section, subkey, new Integer(value).toString());
	}
	
	@Override
	public int getInt(String section, String subkey) throws ConfigException2
	{
		String bidon = getString(section, subkey);
		try {
			// A value that is not a decimal int, such as "12a" or a blank, becomes a
			// ConfigException2, so getIntOr then falls back to its default.
			return (new Integer(bidon)).intValue();
		} catch(NumberFormatException e) {
			throw new ConfigException2("Błąd konwersji wartości parametru "+section+" / "+subkey+" na int: "+bidon, e);
		}
	}
	
	@Override
	public int getIntOr(String section, String subkey, int defValue)
	{
		int result;
		try
		{
			result = this.getInt(section, subkey);
		}
		catch(final ConfigException2 e)
		{
			result = defValue;
			try
			{
				// The default is written back unconditionally, replacing an unparsable stored
				// value such as "abc".
				this.setInt(section, subkey, defValue);
			}
			catch(final ConfigException2 ee)
			{
			}
		}
		return result;
	}
	
	@Override
	public void setBytes(String section, String subkey, byte[] values) throws ConfigException2
	{
		String s = "";
		
		for(int i = 0; i < values.length; i++)
		{
			// Negative bytes are shifted into 0..255 before formatting, so {1, -128} becomes "01
			// 80".
			int v = (new Byte(values[i])).intValue();
			if(v < 0)
				v = v + 256;
			
			s = s + String.format("%02X",v) + " ";
		}
		this.setString(section, subkey, s.trim());
	}
	
	public byte[] getBytes(String section, String subkey) throws ConfigException2 {

		String[] aux;
		// Splits on one space: "01 80" gives {1, -128}, and an empty string gives no bytes. A
		// double space yields an empty token that fails parsing.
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
				this.setBytes(section, subkey, defValue);
			}
			catch(final ConfigException2 ee)
			{
			}
		}
		return value;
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
			// Lengths other than six, such as "#00ff00", give null and are treated like a missing
			// key.
			if(result == null) throw new ConfigException2("");
		}
		catch(final ConfigException2 | NumberFormatException e)
		{
			result = defValue;
			try
			{
				// Stores defValue in six-digit lowercase form. It must be non-null, because
				// formatColor reads its channels.
				this.setColor(section, subkey, defValue);
			}
			catch(final ConfigException2 ee)
			{
			}
		}
		return result;
	}
	
	@Override
	public void setColor(String section, String subkey, Color color) throws ConfigException2 {

		setString(section, subkey, formatColor(color));
	}

	@Override
	public String getUserParam(String subkey, String valueDescr, String defaultValue) throws ConfigException2 {
		// Always throws, whatever the arguments.
		throw new ConfigException2("Metoda readUserParamAsString() nie jest zaimplementowana");
	}
	
	@Override
	public void removeKey(String section, String subkey) throws ConfigException2 {

		try
		{
			// Delete failures come back as ShiftException and are rewrapped with the same message.
			store.deleteValue(configId, section, subkey);
		}
		catch (ShiftException e)
		{
			throw new ConfigException2(e.getMessage(), e);
		}
	}

	@Override
	public void removeKeysWithPrefix(String section, String subkeyPrefix) throws ConfigException2 {

		try
		{
			// Delegates to the store's renameValue with the prefix as the third argument and
			// rewraps any ShiftException.
			store.renameValue(configId, section, subkeyPrefix);
		}
		catch (ShiftException e)
		{
			throw new ConfigException2(e.getMessage(), e);
		}
	}
	
    /**
     * Each setter already calls writeValue directly, so this and the next three methods have
     * nothing to flush and do nothing.
     */
    @Override
    public void setAutoSave(boolean autoSave)
    {
    }

    @Override
    public void setSaved(boolean saved)
    {
    }

    @Override
    public void save()
    {
    }

    @Override
    public void backup(String backupFileName)
    {
    }

	@Override
	public String getEventLogFile() throws ConfigException2 {
		throw new ConfigException2("Metoda getEventLogFileName() jest niezaimplementowana");
	}
	
	@Override
	public String getWorkingDir() {
		// No working directory is held here; callers receive null.
		return null;
	}
	
	private Color parseColor(String strHex)
	{
		Color result;

		if (strHex.length() == 6)
		{
			// Two hex digits per channel, so "00ff7f" gives 0, 255, 127. A non-hex pair throws
			// NumberFormatException, which getColorOr catches.
			int r_int = Integer.parseInt(strHex.substring(0, 2), 16);
			int g_int = Integer.parseInt(strHex.substring(2, 4), 16);
			int b_int = Integer.parseInt(strHex.substring(4, 6), 16);
			result = new Color(r_int, g_int, b_int);
		}
		else
			result = null;

		return result;
	}
	
	private String formatColor(Color color) {

		// Lowercase and zero-padded to two digits, so red 5 becomes "05".
		return String.format("%1$02x%2$02x%3$02x", color.getRed(), color.getGreen(), color.getBlue());
	}
	
	private String[] splitValues(String commalist, String delim) {

		String[] result = commalist.split(delim);
		// String.split returns one empty element for an empty input, so that case is mapped to an
		// empty array.
		if (result.length == 1 && result[0].length() == 0)
			return new String[0];
		else
			return result;
	}

}
