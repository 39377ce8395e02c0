/*
 * Reads the server's behavior field into six named bits, and rethrows a parse failure as
 * DeviceException2 with the cause kept. Each getter's index is that flag's position in flagNames,
 * for example 5 for SHOW_ONLY.
 */
package unnamed;

import java.text.ParseException;

class BehaviorFlags
{
	private final String[] flagNames =
	{
		"ALLOW_EDIT",
		"VERIFY",
		"PROTECTED",
		"PASSWORD",
		"SHOW_AND_EDIT",
		"SHOW_ONLY"
	};

	private NamedBitSet flags = new NamedBitSet( flagNames, 0 );

	BehaviorFlags( String behaviorField )
	  throws DeviceException2
	{
		try
		{
			flags.setFromBinary( TextUtils2.getField(behaviorField,6) );
		}
		catch ( ParseException ex )
		{
			throw new DeviceException2("Błędny parametr BHV_TYPE przysłany przez serwer",ex);
		}
	}

	boolean isShowOnly()
	{
		return flags.get(5);
	}

	boolean isShowAndEdit()
	{
		return flags.get(4);
	}

	boolean isPassword()
	{
		return flags.get(3);
	}

	boolean isVerify()
	{
		return flags.get(1);
	}

	@Override
	public String toString()
	{
		return flags.toString();
	}
}
