/*
 * Import service that hands out customer lookups. Every handler reads this service's client and
 * logger directly, so all lookups from one service share one client.
 */
package unnamed;

import pl.com.galnolix.businfo.CustomerLookup;
import pl.com.galnolix.businfo.ImportService;

public class KasPaymentService implements ImportService
{

	final WhiteListClient connection;
	final Logger2 logger;

	public KasPaymentService(Logger2 logger)
	{
		// Logs go to a child logger named KAS, which the client also receives.
		this.logger = LoggerFactory.createChildLogger("KAS", logger);
		this.connection = new WhiteListClient(5000, 15000, this.logger);

	}

	/**
	 * Nothing is released here; the client is left as is.
	 */
	@Override
	public void close()
	{
	}

	@Override
	public String getName()
	{
		return "TBIKasService";
	}

	@Override
	public CustomerLookup getLookup()
	{
		// Returns a new handler on each call; the handler holds only a reference to this service.
		return new KasPaymentHandler(this);
	}

	@Override
	public String getDescription()
	{
		return "KAS";
	}
}
