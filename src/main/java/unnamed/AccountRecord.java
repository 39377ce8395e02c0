/*
 * Holds one account read from a FieldAccessor: its id, name and type, served through
 * IdentifiedItem so that getId gives the id, getText the name and getNumber the type. The public
 * constructor reads the three fields in that order. copy builds a second record through the
 * private no-argument constructor, calling copy on the id and building a new String for the name.
 */
package unnamed;

class AccountRecord implements IdentifiedItem {
    private Value2 accountId = null;
    private int        accountType = 0;
    private String     accountName = "";

    public AccountRecord( FieldAccessor  ccsCurrency ) throws DataException
    {
		try {

			// A DataException prints a trace and is passed on to the caller, so no
			// partly read record is returned.
			this.accountId = ccsCurrency.getValue( "AccountId" );
		    this.accountName = ccsCurrency.getString( "AccountName" );
		    this.accountType = ccsCurrency.getInteger( "AccountType" );

		} catch (DataException e) {
		   e.printStackTrace();
		   throw e;
		}
    }

    private AccountRecord()
    {
    }


    @Override
	public Value2 getId() {
		return (accountId);
    }

    public IdentifiedItem copy() {

		AccountRecord value = new AccountRecord();

		value.accountId = accountId.copy();
		value.accountName = new String( accountName );
		value.accountType = accountType;

		return ( value );

    }

    @Override
	public Integer getNumber() {
		return accountType;
    }

    @Override
	public String getText() {
		return(accountName);
    }

}
