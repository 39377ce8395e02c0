package eu.galnolix.verupdate.launcher;

import java.lang.reflect.Array;

/**
 * Argument zadania launchera: klasa z konfiguracji i wartość zapisana tekstem (jedna wartość albo
 * lista). Wartość jest zamieniana na obiekt tej klasy konstruktorem z jednym parametrem String;
 * lista daje tablicę tej klasy.
 */
class TaskArgument
{
	private final Class type;
	private final Object value;

	/**
	 * @param owner launcher, który czyta konfigurację
	 * @param argClass klasa argumentu
	 * @param rawValue String albo String[]
	 * @throws IllegalArgumentException gdy wartości nie da się zamienić na obiekt klasy argumentu
	 */
	TaskArgument( JLauncher owner, Class argClass, Object rawValue )
	{
		if (rawValue instanceof String[])
		{
			String[] values = (String[]) rawValue;
			Object array = Array.newInstance( argClass, values.length );
			for (int i = 0; i < values.length; i++)
				Array.set( array, i, convert( argClass, values[i] ) );
			this.type  = array.getClass();
			this.value = array;
		}
		else
		{
			this.type  = argClass;
			this.value = convert( argClass, (String) rawValue );
		}
	}

	private static Object convert( Class argClass, String text )
	{
		if (argClass == String.class || argClass == Object.class)
			return text;
		try
		{
			return argClass.getConstructor( String.class ).newInstance( text );
		}
		catch (Exception e)
		{
			throw new IllegalArgumentException( "Nie można utworzyć " + argClass.getName() + " z wartości: " + text, e );
		}
	}

	public Class getType()
	{
		return type;
	}

	public Object getValue()
	{
		return value;
	}
}
