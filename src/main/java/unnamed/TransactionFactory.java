/*
 * Static factory that passes its arguments unchanged to the PosNcrEngine constructor and returns
 * the new engine.
 */
package unnamed;

public final class TransactionFactory
{

	public static PosNcrEngine create(Logger2 log, PosService printdoc, String hostId, int port, String format, int currency, String encoding, boolean debitCard, boolean useToken)
	{
		return new PosNcrEngine(log, printdoc, hostId, port, format, currency, encoding, debitCard, useToken);
	}
}
