/*
 * Builds the typed getters and setters of ConfigStore5 on two string primitives, readRaw and
 * writeRaw, which subclasses supply. Every value is stored as text: booleans as Y/N, ints in
 * decimal, bytes as space-separated hex pairs, string arrays joined with commas, and colors as six
 * hex digits. Each ...Or getter turns a read or parse failure into a write of the default and then
 * returns that default, so a missing key is created on first use. Only getString2 and getStringOr
 * use the profile; the other typed getters read the plain key.
 */
package unnamed;

import java.awt.Color;

public abstract class AbstractConfig implements ConfigStore5 {
	/**
	 * Profile name used by getString2 and getStringOr; null or empty turns the profiled lookups
	 * off.
	 */
	private String profile = "";
	/**
	 * Subclasses read this through isAutoSave; FileConfig writes the file after each change while
	 * it is true.
	 */
	private boolean autoSave = true;
	private boolean saved = false;

	protected abstract String readRaw(String section, String param) throws ConfigException2;

	protected abstract void writeRaw(String section, String param, String value) throws ConfigException2;

	public void setProfile(String profile) {
		this.profile = profile;
	}

	/**
	 * Odczytuje parametr klucza o sugerowanej nazwie "param", z sekcji o
	 * sugerowanej nazwie "section" i podselekcji o sugerowanej nazwie "profile".
	 * <br>
	 * 
	 * Metoda obsługuje odczyt parametrów z profilami w postaci "Key{Profile}".
	 * 
	 * Algorytm poszukiwania: {@code} String section = zasugerowana nazwa sekcji;
	 * String param = zasugerowana nazwa parametru; String profile = zasugerowana
	 * nazwa podselekcji (profilu); if(profile.length() != 0) { try { return
	 * readRaw(section+"{"+profile+"}", param); } catch() { try { return
	 * readRaw(section, param+"{"+profile+"}"); } catch() { } }
	 * 
	 * return readRaw(section, param); {@code}
	 * 
	 * W ten sposób można umieścić parametr profilowy w osobnej sekcji:
	 * {@code}A{Yes} X=1 Y=2 Z=3
	 * 
	 * {@code}A AX=1{Yes} AY=1{No} {@code}
	 * 
	 * lub też bezpośrednio:
	 * {@code}Key{Yes}=X {@code}
	 */
	@Override
	public String getString2(String section, String param) throws ConfigException2 {
		// Worked case: profile "Yes", section "A", param "X" tries section "A{Yes}" key "X", then
		// section "A" key "X{Yes}", then plain "A"/"X". Failures of the two profiled reads are
		// swallowed, so only a failure of the plain read reaches the caller.
		if ((profile != null) && (profile.length() != 0)) {
			try {
				return readRaw(section + "{" + profile + "}", param);
			} catch (ConfigException2 ex1) {
				try {
					return readRaw(section, param + "{" + profile + "}");
				} catch (ConfigException2 ex2) {
				}
			}
		}

		return readRaw(section, param);
	}

	@Override
	public void setString(String section, String key, String value) throws ConfigException2 {
		writeRaw(section, key, value);
	}

	/**
	 * The match is case-insensitive and exact: "y", "Y" and "1" give true, while anything else,
	 * including "N", "true" or an empty value, gives false. Only a missing key throws.
	 */
	@Override
	public boolean getBoolean(String section, String param) throws ConfigException2 {
		String val = new String();
		val = readRaw(section, param);
		if ((val.compareToIgnoreCase("Y") == 0) || (val.compareToIgnoreCase("1") == 0)) {
			return true;
		} else {
			return false;
		}
	}

	@Override
	public void setBoolean(String section, String key, boolean value) throws ConfigException2 {
		String val = new String("");
		if (value) {
			val = "Y";
		} else {
			val = "N";
		}

		writeRaw(section, key, val);
	}

	@Override
	public int getInt(String section, String param) throws ConfigException2 {
		String val = new String();
		val = readRaw(section, param);
		try {
			// Decimal parse of the untrimmed text: " 5", "5.0" and "3000000000" (beyond int range)
			// all fail and are rethrown as ConfigException2 naming the section, key and value.
			return (new Integer(val)).intValue();
		} catch (NumberFormatException ex) {
			throw new ConfigException2(
					"Błąd konwersji wartości parametru " + section + " / " + param + " na int: " + val, ex);
		}
	}

	@Override
	public void setInt(String section, String key, int value) throws ConfigException2 {
		writeRaw(section, key, (new Integer(value)).toString());
	}

	private String[] splitValues(String s, String delimit) {
		// Splitting "" gives one empty element; it becomes an empty array here, so an empty value
		// reads as zero bytes.
		String[] array = s.split(delimit);
		if (array.length == 1) {
			if (array[0].length() == 0) {
				return new String[0];
			}
		}
		return array;
	}

	/**
	 * Reads hex pairs such as "0A FF 7F" as {10, -1, 127}: each token is parsed in base 16 and
	 * narrowed to a byte, so "FF" (255) becomes -1. A bad token, including the empty one that a
	 * doubled space produces, throws ConfigException2.
	 */
	public byte[] readBytes(String section, String sName) throws ConfigException2 {
		String val = readRaw(section, sName);
		String[] arr = splitValues(val, " ");
		byte[] tab = new byte[arr.length];

		for (int n = 0; n < arr.length; n++) {
			try {
				tab[n] = (byte) Integer.parseInt(arr[n].trim(), 16);
			} catch (NumberFormatException ex) {
				throw new ConfigException2("Błąd konwersji wartości parametru " + section + " / " + sName + " na byte: "
						+ arr[n], ex);
			}
		}

		return tab;
	}

	@Override
	public void setBytes(String section, String key, byte[] value) throws ConfigException2 {
		String val = "";
		for (int n = 0; n < value.length; n++) {
			// Negative bytes are moved into 0..255 so that %02X prints two digits: -1 becomes 255
			// and is written as "FF". The trailing space is trimmed before the value is written.
			int num = (new Byte(value[n])).intValue();
			if (num < 0) {
				num += 256;
			}
			val = val + String.format("%02X", num);
			val = val + " ";
		}
		writeRaw(section, key, val.trim());
	}

	/**
	 * Any read failure, a missing key included, stores the default and returns it, and a failed
	 * store is ignored. A value that is present but not recognised returns false, not the default,
	 * because getBoolean does not throw for it.
	 */
	@Override
	public boolean getBooleanOr(String section, String param, boolean default_value) {
		try {
			return getBoolean(section, param);
		} catch (ConfigException2 ex1) {
			try {
				setBoolean(section, param, default_value);
			} catch (ConfigException2 ex2) {
			}
			return default_value;
		}
	}

	@Override
	public byte[] getBytesOr(String section, String param, byte[] default_value) {
		try {
			return readBytes(section, param);
		} catch (ConfigException2 ex1) {
			try {
				setBytes(section, param, default_value);
			} catch (ConfigException2 ex2) {
			}
			return default_value;
		}
	}

	/**
	 * A non-numeric value is replaced in the store by the default before the default is returned.
	 */
	@Override
	public int getIntOr(String section, String param, int default_value) {
		try {
			return getInt(section, param);
		} catch (ConfigException2 ex1) {
			try {
				setInt(section, param, default_value);
			} catch (ConfigException2 ex2) {
			}
			return default_value;
		}
	}

	@Override
	public String getStringOr(String section, String param, String default_value) {
		try {
			// Repeats the three-step profile lookup of getString2 so that a final miss falls
			// through to the catch below.
			if ((profile == null) || (profile.length() == 0)) {
				return readRaw(section, param);
			} else {
				try {
					return readRaw(section + "{" + profile + "}", param);
				} catch (ConfigException2 ex1) {
					try {
						return readRaw(section, param + "{" + profile + "}");
					} catch (ConfigException2 ex2) {
					}
				}

				return readRaw(section, param);
			}
		} catch (ConfigException2 ex1) {
			try {
				// The default is stored under the plain key, not the profiled one.
				writeRaw(section, param, default_value);
			} catch (ConfigException2 ex2) {
			}
			return default_value;
		}
	}

	@Override
	public void setStringArray(String section, String key, String[] sParams) throws ConfigException2 {
		String str = new String("");

		// Example: {"x","y"} is written as "x,y"; an element that contains a comma reads back as
		// two elements.
		for (int n = 0; n < sParams.length; n++) {
			if (n > 0) {
				str += ",";
			}
			str += sParams[n];
		}
		writeRaw(section, key, str);
	}

	@Override
	public String[] getStringArray(String section, String sName) throws ConfigException2 {
		String[] sArr = new String[0];
		String s = readRaw(section, sName);
		// A blank value gives an empty array; otherwise each piece is trimmed, so "a, b" reads as
		// {"a","b"}.
		if (s.trim().length() != 0) {
			sArr = s.split(",");
			for (int n = 0; n < sArr.length; n++) {
				sArr[n] = sArr[n].trim();
			}
		}
		return sArr;
	}

	@Override
	public String[] getStringArrayOr(String section, String param, String[] default_value) {
		try {
			return getStringArray(section, param);
		} catch (ConfigException2 ex1) {
			try {
				setStringArray(section, param, default_value);
			} catch (ConfigException2 ex2) {
			}
			return default_value;
		}
	}

	/**
	 * Writes lower-case hex, e.g. pure red gives "ff0000"; hexToColor accepts either case.
	 */
	private String colorToHex(Color c) {
		return String.format("%02x%02x%02x", c.getRed(), c.getGreen(), c.getBlue());
	}

	/**
	 * Anything other than exactly six characters gives null. Six characters that are not hex throw
	 * an IllegalArgumentException, which getColorOr catches.
	 */
	private Color hexToColor(String s) {
		if (s.length() != 6) {
			return null;
		}

		int r = Integer.parseInt(s.substring(0, 2), 16);
		int g = Integer.parseInt(s.substring(2, 4), 16);
		int b = Integer.parseInt(s.substring(4, 6), 16);

		return new Color(r, g, b);
	}

	/**
	 * Funkcja getColorOr() pobiera kolor zdefiniowany w formacie szesnastkowym np.
	 * RRGGBB
	 * 
	 */
	@Override
	public Color getColorOr(String section, String sName, Color default_value) {
		try {
			Color c = hexToColor(readRaw(section, sName));
			// A wrong-length value is turned into an exception, so missing, short and non-hex
			// values all reach the same fallback.
			if (c == null) {
				throw new ConfigException2("");
			}
			return c;
		} catch (ConfigException2 | IllegalArgumentException ex1) {
			try {
				setColor(section, sName, default_value);
			} catch (ConfigException2 ex2) {
			}
			return default_value;
		}
	}

	@Override
	public void setColor(String section, String sName, Color c) throws ConfigException2 {
		writeRaw(section, sName, colorToHex(c));
	}

	@Override
	public void setAutoSave(boolean as) {
		autoSave = as;
	}

	@Override
	public void setSaved(boolean saved) {
		this.saved = saved;
	}

	protected boolean isAutoSave() {
		return autoSave;
	}

	@Override
	public void backup(String suffix) throws ConfigException2 {
		// Default for stores that have no backup; FileConfig overrides it.
		throw new ConfigException2("Backup parametrów nie jest obsługiwany");
	}
}
