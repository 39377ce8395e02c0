/*
 * Static factories that turn server reply structs into the client's result objects.
 */
package unnamed;

public class ResponseFactory {

	/**
	 * Construction errors surface as ClpsRemoteException from the AccountBalanceImpl constructor.
	 */
	public static AccountBalance createAccountBalance(FieldAccessor fa) throws ClpsRemoteException {
		return new AccountBalanceImpl(fa);
	}
	
	public static ValueConverter createConverter(final UdrIdFactory idFactory) {
		return UdrXmlConverter.createConverter();
	}

	public static DiscountRuleSet createDiscountRules(FieldAccessor fa) throws DataException {
		return new DiscountRuleSetImpl(fa);
	}
}
