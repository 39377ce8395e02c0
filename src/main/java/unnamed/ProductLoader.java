package unnamed;

/**
 * Owner of the product loading helpers (entries, comparators): gives them the logger they write
 * to and the prefix that marks their log lines.
 */
class ProductLoader {

	final Logger2 logger;

	private final String prefix;

	ProductLoader( Logger2 logger, String prefix )
	{
		this.logger = logger;
		this.prefix = prefix;
	}

	String logPrefix()
	{
		return prefix == null ? "" : "[" + prefix + "] ";
	}
}
