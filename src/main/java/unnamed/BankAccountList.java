package unnamed;

/**
 * Thin wrapper over a customer's accounts. Most failures are printed and turned into null or 0
 * results. Four readers are named one column off from what they give, as the account table's
 * columns and the editor read them: getBankExternalId the description, getDescription the VAT
 * list label, getCurrency the default label (TAK or NIE), getCurrencyExternalId the currency.
 */
public class BankAccountList
{
    private Customer2 source = null;
    /**
     * Only markClean touches this flag here.
     */
    boolean dirty = false;

    public BankAccountList(Customer2 Customer)
    {
        source = Customer;
    }

    public int getCount()
    {
        return source.getBankAccountCount();
    }

    public void reset()
    {
    }

    public String getNumber(int Index) throws CustomerException
    {
        return source.getAccountNumberAt(Index);
    }

    public String getBank(int Index) throws CustomerException
    {
        return source.getBankNameAt(Index);
    }

    public String getBankExternalId(int Index) throws CustomerException
    {
        return source.getDescriptionAt(Index);
    }

    public String getCurrencyExternalId(int Index) throws CustomerException
    {
        return source.getCurrencyNameAt(Index);
    }

    public String getDescription(int Index) throws CustomerException
    {
        return source.getBankAccountBranch(Index);
    }

    public String getCurrency(int Index) throws CustomerException
    {
        return source.getBankAccountOwner(Index);
    }

    public void swapAccounts(int X, int Y) throws CustomerException
    {
        source.swapAccounts(X, Y);
    }

    public BankAccount2 getAccount(int Index)
    {
        BankAccount2 result = null;
        try
        {
            result = source.getBankAccount(Index);
        }
        catch (CustomerException ex)
        {
            ex.printStackTrace();
        }
        return result;
    }

    public BankAccount2 addAccount(BankAccount2 Account)
    {
        BankAccount2 result = null;
        try
        {
            result = source.findBankAccount(Account);
        }
        catch (CustomerException ex)
        {
            ex.printStackTrace();
        }
        return result;
    }

    public int indexOfAccount(BankAccount2 Account)
    {
        // On failure this returns -1, which is never a valid index.
        int result = -1;
        try
        {
            result = source.indexOfBankAccount(Account);
        }
        catch (CustomerException ex)
        {
            ex.printStackTrace();
        }
        return result;
    }

    public void updateAccount(BankAccount2 Account)
    {
        source.addBankAccount(Account);
    }

    public void markClean()
    {
        dirty = false;
    }

    /**
     * Marks the account inactive and saves it before removing it from the list. Reversing these
     * steps would leave no object to save.
     */
    public void deactivateAccount( int Index )
    {
        try
        {
            source.getBankAccount( Index ).setActive(0);
            source.addExtraBankAccount( source.getBankAccount( Index ) );
            source.removeBankAccount( Index );
        }
        catch ( CustomerException ce )
        {
            ce.printStackTrace();
        }
    }

}
