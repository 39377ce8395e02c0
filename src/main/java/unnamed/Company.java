/*
 * Contract for a company's details: address parts, tax and contact fields, one single bank name
 * and account, and a list of bank accounts edited by index or by identity. copy gives the editor a
 * separate snapshot, so it can keep an original and a working copy. toDataMap turns the record
 * into a field map for storage. getAddressLine and getCityLine build display text from the address
 * fields.
 */
package unnamed;

public interface Company {	
	
	public abstract Company copy() throws DataException;

	public abstract void setName(String value);

	public abstract String getName();

	public abstract void setCity(String value);

	public abstract String getCity();

	public abstract void setZipCode(String value);

	public abstract String getZipCode();

	public abstract void setStreet(String value);

	public abstract String getStreet();

	public abstract void setHouse(String value);

	public abstract String getHouse();

	public abstract void setApartment(String value);

	public abstract String getApartment();

	public abstract String getAddressLine();

	public abstract String getCityLine();

	public abstract void setBankName(String value);

	public abstract String getBankName();

	public abstract void setBankAccount(String value);

	public abstract String getBankAccount();

	public abstract void setNip(String value);

	public abstract String getNip();

	public abstract void setPhoneNumber(String value);

	public abstract String getPhoneNumber();

	public abstract int getNumber();

	public abstract void setNumber(int value);
	
	public int getRole();

	public FieldAccessor toDataMap() throws DataException;

	public abstract String getShortName();
	
	public abstract String getPostOffice();
	public abstract void setPostOffice(String record);

	public abstract String getVoivodeship();
	public abstract void setVoivodeship(String record);

	public abstract String getCounty();
	public abstract void setCounty(String record);

	public abstract String getCommune();
	public abstract void setCommune(String record);

	public abstract String getBdo();
	public abstract BankAccount3[] getBankAccounts();
	/**
	 * In CompanyRecord these fall back to the single bank fields when no account has a nonzero
	 * default flag.
	 */
	public abstract String getDefaultBankName();

	public abstract String getDefaultBankAccount();

	public abstract int getBankAccountCount();

	public abstract BankAccount3 getBankAccountAt(int index);

	public abstract void removeBankAccount(int index);

	/**
	 * CompanyRecord matches the old account by reference, so pass the object obtained from this
	 * company.
	 */
	public abstract void replaceBankAccount(BankAccount3 newBankAccount, BankAccount3 oldAccount);

	public abstract void addBankAccount(BankAccount3 account);
	
	/**
	 * In CompanyRecord the int goes to the account's bank id, and an index outside the array is
	 * ignored.
	 */
	void setBankAccountFlag(int index, int isDefault);

	void setBankAccountBankName(int index, String name);

	public void setShop(boolean isShop);

}
