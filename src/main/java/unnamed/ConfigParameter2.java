/*
 * Holds one line of a configuration file in one of three forms: a comment kept verbatim, a key and
 * value pair, or a raw byte block. parseLine fills the fields from text. toLine and toBytes turn
 * them back into output, so a parsed line can be written out again in the same form.
 */
package unnamed;

/**
 * Wewnetrzna klasa przechowujaca pojedynczy parametr (lub komentarz)
 */
class ConfigParameter2
{
	public boolean comment;
	public boolean encrypted;
	public String key;
	public String value;
	public byte[] raw;
	final FileConfig owner;

	public ConfigParameter2(FileConfig __owner)
	{
		owner = __owner;
		comment = false;
		encrypted = false;
		key = "";
		value = "";
		raw = null;
		key = "";
		value = "";
		comment = false;
	}

	public ConfigParameter2(FileConfig __owner, String name, String value)
	{
		this.owner = __owner;
		comment = false;
		encrypted = false;
		key = "";
		this.value = "";
		raw = null;
		comment = false;
		key = new String(name);
		this.value = new String(value);
	}

	/**
	 * Makes a raw comment entry by copying the first size bytes of data. data must hold at least
	 * size bytes.
	 */
	public ConfigParameter2(FileConfig __owner, byte[] data, int size)
	{
		this.owner = __owner;
		comment = false;
		encrypted = false;
		key = "";
		value = "";
		raw = null;
		comment = true;
		raw = new byte[size];
		for(int i = 0; i < size; i++)
		{
			this.raw[i] = data[i];
		}

	}

	/**
	 * A line whose trimmed text starts with "#" is kept whole as a comment. Any other line is
	 * split on ":": the first part is the key and the remaining parts are trimmed and joined again
	 * with ":". For example, "a: b : c" gives key "a" and value "b:c". An empty line gives an
	 * empty key. A line made only of colons splits into no parts and is rejected.
	 */
	public void parseLine(String s)
	{
		String parts[] = null;
		if(s.trim().startsWith("#"))
		{
			comment = true;
			value = s;
			return;
		}
		parts = s.split(":");
		if(parts.length == 1)
		{
			key = parts[0].trim();
			value = "";
		} else
		if(parts.length == 2)
		{
			key = parts[0].trim();
			value = parts[1].trim();
		} else
		if(parts.length > 2)
		{
			key = parts[0].trim();
			value = "";
			for(int i = 1; i < parts.length; i++)
			{
				if(i > 1)
					value += ":";
				value += parts[i].trim();
			}

		} else
		{
			throw new IllegalArgumentException("Nieprawid\u0142owa linia parametru: " + s);
		}
		// A value starting with "$" counts as encrypted. The "$" is dropped here and added back by
		// toLine, and the value skips unescaping.
		if(value.startsWith("$"))
		{
			encrypted = true;
			try
			{
				value = value.substring(1);
			}
			catch(RuntimeException e)
			{
				value = "";
			}
		}
		if(!encrypted)
			value = PolishEscape.unescape(value);
	}

	public String toLine()
	{
		if(comment)
			return new String(value);
		if(encrypted)
			return new String(key + ": $" + value);
		else
			return new String(key + ": " + PolishEscape.escape(value));
	}

	/**
	 * Raw bytes, when present, are returned as they are. Otherwise the text from toLine is encoded
	 * with the platform default charset.
	 */
	public byte[] toBytes()
	{
		if(raw != null)
			return raw;
		return toLine().getBytes();
	}
}
