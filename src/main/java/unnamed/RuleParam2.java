package unnamed;

import pl.com.galnolix.utilities.numbers.INumber;

/**
 * One parameter of a points rule, as the ReceiptPointsParam table stores it: its type and the
 * three values, a whole number, an amount and a text.
 */
public class RuleParam2
{
	private final int paramType;
	private final int param1;
	private final INumber param2;
	private final String param3;

	public RuleParam2(int paramType, int param1, INumber param2, String param3)
	{
		this.paramType = paramType;
		this.param1 = param1;
		this.param2 = param2;
		this.param3 = param3;
	}

	public int getParamType()
	{
		return paramType;
	}

	public int getParam1()
	{
		return param1;
	}

	public INumber getParam2()
	{
		return param2;
	}

	public String getParam3()
	{
		return param3;
	}
}
