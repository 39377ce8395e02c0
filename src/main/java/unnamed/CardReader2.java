package unnamed;

/**
 * A card payment service (payment terminal) kept in the payment service registry: it is looked
 * up by its name, shows its description, opens a transaction handler for each payment and is
 * closed with the registry. Optional operations are not supported unless a service says so.
 */
public interface CardReader2
{
	/**
	 * Name under which the service is registered and looked up.
	 */
	public String getName();

	/**
	 * Description shown to the operator.
	 */
	public String getDescription();

	/**
	 * Opens the handler of one card transaction, reporting its progress to the given UI.
	 */
	public TransactionHandler2 createHandler(PaymentUi paymentUi);

	/**
	 * Releases the terminal's connection.
	 */
	public void close();

	/**
	 * Whether the terminal is reached over a serial port.
	 */
	public default boolean isSerial()
	{
		return false;
	}

	/**
	 * Whether the terminal is reached over the network.
	 */
	public default boolean isNetwork()
	{
		return false;
	}

	/**
	 * Whether the terminal reports a transaction's result later instead of within the call.
	 */
	public default boolean isAsynchronous()
	{
		return false;
	}

	public default boolean isAvailable()
	{
		return true;
	}

	public default boolean isEnabled()
	{
		return true;
	}

	public default boolean supportsRefund()
	{
		return false;
	}

	public default boolean supportsVoid()
	{
		return false;
	}

	public default boolean supportsCashBack()
	{
		return false;
	}

	public default boolean supportsPairing()
	{
		return false;
	}

	public default boolean supportsLastTransaction()
	{
		return false;
	}

	public default boolean supportsDayReport()
	{
		return false;
	}

	public default boolean needsPin()
	{
		return false;
	}

	public default boolean requiresLogin()
	{
		return false;
	}

	public default boolean supportsReceipts()
	{
		return false;
	}

	public default boolean isOffline()
	{
		return false;
	}
	// Terminal drivers override these three (authorisation online, PIN entry, cashless tender).
	public default boolean isOnline()
	{
		return false;
	}
	public default boolean requiresPin()
	{
		return false;
	}
	public default boolean isCashless()
	{
		return false;
	}
	// Whether the POS reads the card for the service; when false the card is not read and a zero card number is used.
	public default boolean requiresCardData()
	{
		return false;
	}
	// Overridden by the eService2 and Elavon2 terminals.
	public default boolean isSupported()
	{
		return false;
	}
	public default boolean isTestMode()
	{
		return false;
	}
	public default boolean isDefault()
	{
		return false;
	}
	public default boolean isSecure()
	{
		return false;
	}
	public default boolean isLegacy()
	{
		return false;
	}
}
