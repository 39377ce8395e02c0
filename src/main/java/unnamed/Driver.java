package unnamed;

/**
 * Payment method driver (Smoopay, SIX, SkiWin, Przelewy24). It is a card payment service under
 * the names its drivers use: the application registers it where it takes a CardReader2, so each
 * CardReader2 member answers through the driver's own one.
 */
public interface Driver extends CardReader2
{
	/**
	 * Opens the handler of one payment, reporting its progress to the given UI.
	 */
	public TransactionHandler2 createTransaction( PaymentUi request );

	/**
	 * True when the payment is settled later, outside the sale.
	 */
	public boolean isDeferred();

	public String getDisplayName();

	public String getCode();

	public boolean supportsCancel();

	public boolean isCashbackAllowed();

	@Override
	public default String getName()
	{
		return getCode();
	}

	@Override
	public default String getDescription()
	{
		return getDisplayName();
	}

	@Override
	public default TransactionHandler2 createHandler( PaymentUi paymentUi )
	{
		return createTransaction( paymentUi );
	}

	@Override
	public default boolean supportsVoid()
	{
		return supportsCancel();
	}

	@Override
	public default boolean supportsCashBack()
	{
		return isCashbackAllowed();
	}
}
