/*
 * Turns identifiers into typed strings and back, and creates them from ints, int arrays, strings
 * or a random UUID. toTypedString writes a class-name tag, a "|" and the value, and parseId reads
 * the same form by matching the tag case-insensitively against the four name fields below. So a
 * value written by one can be rebuilt by the other. For example, an int array {3, 7} becomes
 * "<intArrayIdClassName>|3:7:", and parseId gives {3, 7} back.
 */
package unnamed;

import java.util.Iterator;
import java.util.List;

class UdrIdFactoryImpl implements UdrIdFactory
{
	/**
	 * These four tags are the only class names parseId accepts and the only ones toTypedString
	 * writes, so changing one breaks reading of strings already stored.
	 */
	private String stringIdClassName = "pl.com.galnolix.udridfactory.TUdrIdForString";
	private String intIdClassName = "pl.com.galnolix.udridfactory.TUdrIdForInt";
	private String intArrayIdClassName = "pl.com.galnolix.udridfactory.TUdrIdForIntTab";
	private String nullIdClassName = "pl.com.galnolix.udr.TNullIdentifier";

	/**
	 * Instantiates a new udr id factory impl.
	 */
	UdrIdFactoryImpl()
	{}

	@Override
	public Value2 intId(int i)
	{
		return new IntIdentifier(i);
	}

	@Override
	public Value2 arrayId(int[] values)
	{
		return new IntArrayIdentifier(values);
	}

	@Override
	public Value2 pairId(int i1, int i2)
	{
		// Builds a two-element array identifier, so getIntArray later returns {i1, i2}.
		final int[] values = new int[2];
		values[0] = i1;
		values[1] = i2;
		return new IntArrayIdentifier(values);
	}

	@Override
	public Value2 stringId(String s)
	{
		return new StringIdentifier(s);
	}

	@Override
	public int getIntValue(Value2 identifier)
	{
		try
		{
			if (identifier instanceof IntIdentifier) return ((IntIdentifier) identifier).getValue();

			throw new DataException("Nieprawid\u0142owa klasa identyfikatora: " + identifier.getClass() + ", oczekiwana: " + this.getClass());
		}
		catch (Throwable _e)
		{
			// The thrown object, including the DataException above, leaves unchanged even though
			// this method declares no checked exception.
			throw rethrow(_e);
		}
	}

	@Override
	public int[] getIntArray(Value2 identifier) throws DataException
	{
		if (identifier instanceof IntArrayIdentifier) return ((IntArrayIdentifier) identifier).getValues();

		throw new DataException("Nieprawid\u0142owa klasa identyfikatora: " + (identifier == null ? null : identifier.getClass()) + ", oczekiwana: " + this.getClass());
	}

	public String getStringIdValue(Value2 identifier) throws DataException
	{
		if (identifier instanceof StringIdentifier) return ((StringIdentifier) identifier).getValue();

		throw new DataException("Nieprawid\u0142owa klasa identyfikatora: " + identifier.getClass() + ", oczekiwana: " + this.getClass());
	}

	@Override
	public Value2 nullId()
	{
		return DataUtils.newIdentifier();
	}

	@Override
	public Value2 nextId()
	{
		// Ids come from a random UUID, so they round-trip through toTypedString and parseId as
		// string identifiers.
		return new StringIdentifier(java.util.UUID.randomUUID().toString());
	}

	@Override
	public Value2 parseId(String idstr) throws DataException
	{
		String[] toks = idstr.split("\\|", 2);

		// split z limitem 2 zachowuje pustą wartość oraz separatory w wartości,
		// jeden token oznacza brak separatora

		if (toks.length != 2) throw new DataException("Nieprawid\u0142owy format identyfikatora: " + idstr);

		String className = toks[0];
		String idVal = toks[1];

		// A value that is not a decimal int makes the Integer constructor throw
		// NumberFormatException, not DataException.
		if (className.compareToIgnoreCase(intIdClassName) == 0) return this.intId((new Integer(idVal)).intValue());

		if (className.compareToIgnoreCase(intArrayIdClassName) == 0)
		{
			// The trailing ":" written by toTypedString gives a final empty token, which split
			// drops, so "3:7:" yields {3, 7}.
			String[] vals = idVal.split(":");

			int[] intvals = new int[vals.length];

			for (int i = 0; i < vals.length; i++)
				intvals[i] = (new Integer(vals[i])).intValue();

			return this.arrayId(intvals);
		}

		if (className.compareToIgnoreCase(stringIdClassName) == 0) return this.stringId(idVal);

		if (className.compareToIgnoreCase(nullIdClassName) == 0) return nullId();

		throw new DataException("Nieprawid\u0142owa nazwa klasy: " + className);
	}

	/**
	 * @param identifier
	 * @return string with type technical name and value
	 * @throws DataException
	 */
	@Override
	public String toTypedString(Value2 identifier) throws DataException
	{
		String className = "";
		String valStr = "";

		if (identifier instanceof StringIdentifier)
		{
			className = stringIdClassName;
			valStr = this.getStringIdValue(identifier);
		}
		else if (identifier instanceof IntIdentifier)
		{
			className = intIdClassName;
			valStr = (new Integer(this.getIntValue(identifier))).toString();
		}
		else if (identifier instanceof IntArrayIdentifier)
		{
			className = intArrayIdClassName;
			int[] values = this.getIntArray(identifier);

			for (int i = 0; i < values.length; i++)
				valStr = valStr + values[i] + ":";
		}
		else if (identifier == null || identifier.isNull())
		{
			className = nullIdClassName;
			valStr = "<null>";
		}
		else
			throw new DataException("Nieprawid\u0142owa klasa identyfikatora: " + identifier.getClass());

		return new String(className + "|" + valStr);
	}

	/**
	 * @param wrappedList
	 * @return converted joined identifier list
	 */
	@Override
	public String joinIds(List wrappedList)
	{
		String retListStr = "";

		Iterator<Value2> it = wrappedList.iterator();

		while (it.hasNext())
		{
			Value2 val = it.next();

			// The comma goes only between items, so a list of one gives no separator and an empty
			// list gives "".
			if (retListStr != "") retListStr += ",";
			retListStr += val.toString();
		}

		return retListStr;
	}

	// rzuca wyjątek sprawdzany bez deklarowania go w sygnaturze
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException rethrow(final Throwable thrown) throws T
	{
		// At the `throw rethrow(...)` call site, T is inferred as RuntimeException, and the cast
		// is unchecked, so the compiler accepts rethrowing any Throwable.
		throw (T) thrown;
	}
}
