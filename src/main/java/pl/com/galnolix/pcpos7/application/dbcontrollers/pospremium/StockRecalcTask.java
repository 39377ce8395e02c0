/*
 * Retryable task that writes one product document through ProductDbLib.writeProduct, using the
 * owner controller's connection, maps and notifier together with the three reference values given
 * at construction. attempt is the RetryingOperation hook and only delegates to execute.
 */
package pl.com.galnolix.pcpos7.application.dbcontrollers.pospremium;

import unnamed.DataExchangeException;
import unnamed.FieldAccessor;
import unnamed.ReceiptFlags3;
import unnamed.Value2;

class StockRecalcTask extends RetryingOperation {

	FieldAccessor	document;
	private Value2	primaryRefs		= null;
	private Value2	secondaryRefs	= null;
	private Value2	tertiaryRefs	= null;
	boolean	forceRefresh	= false;
	final PremiumDataExchangeCtrl	outer;

	StockRecalcTask(PremiumDataExchangeCtrl owner, FieldAccessor doc, Value2 idnames,
			Value2 vatmap, Value2 payments, boolean forceCorrectionsRefresh) {
		super();
		outer		= owner;
		document	    = doc;
		primaryRefs = idnames;
		secondaryRefs	= vatmap;
		tertiaryRefs			= payments;
		forceRefresh	= forceCorrectionsRefresh;
	}

	@Override
	public Object attempt() throws DataExchangeException {
		return execute();
	}

	/**
	 * Only a successful product write starts a StockUpdateTask, built with 3 and 50 as its maxc
	 * and tout. Its result is discarded, and the writeProduct result is returned either way.
	 */
	public ReceiptFlags3 execute() throws DataExchangeException {
		ReceiptFlags3 result = ProductDbLib.writeProduct(	
									document, outer.getDbResource(),
									outer.getLastIdQuery(),
									outer.productIds,
									primaryRefs,
									secondaryRefs,
									tertiaryRefs,
									PosPremiumDb.getSessionProvider(),
									true,
									outer.getNotifier(),
									outer.productCategoryLinks
								);
		if(result.isSuccess()){
            RetryingOperation write = new StockUpdateTask(this,3,50);
            write.runWithRetries();
        }
        return result;
    }

	
}
