package unnamed;

/**
 * A FiscalPrinter2 that can also hold back the card slips it is given and print them later with
 * finishDocument. The card-payment handlers hand it on wherever a FiscalPrinter2 is expected.
 */
public interface ExtendedFiscalPrinter extends FiscalPrinter2
{
	/**
	 * Prints the collected slips; returns the number printed. isCopy: each slip is archived
	 * right after it is printed (otherwise all of them once the whole batch is printed). The
	 * progress logger, when given, is ended before the call returns.
	 */
	public int finishDocument(boolean isCopy, ProgressLogger progressLogger) throws CardPrintException;
}
