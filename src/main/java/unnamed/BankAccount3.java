/*
 * Read and write contract for one bank account entry: bank name, label, account number, an int
 * default flag, and numeric ids for the entry, its bank and its type.
 */
package unnamed;

public interface BankAccount3 {

	public abstract String getBankName();

	public abstract String getAccountLabel();

	public abstract String getAccountNumber();

	public abstract int isDefault();
	
	public void setId(int Id);

	public void setBankName(String name);

	public void setAccountLabel(String name);
	
	public void setAccountNumber(String number);
	
	public void setBankId(int bankId);

	public void setAccountType(int accType);

	public void setDefaultFlag(int isDefault);
	public int getId();
	
}
