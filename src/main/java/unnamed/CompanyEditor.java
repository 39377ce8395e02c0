/*
 * Editing interface over one company: field accessors, bank account list operations, save and
 * cancelEdit to commit or drop changes, and selectors for voivodeship and bank choices. In
 * CompanyEditorImpl every setter acts on a working copy, so the store sees nothing until save is
 * called.
 */
package unnamed;

public interface CompanyEditor {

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

	public abstract void setBankName(String value);
	public abstract String getBankName();

	public abstract void setBankAccount(String value);
	public abstract String getBankAccount();

	public abstract void setNip(String value);
	public abstract String getNip();

	public abstract void setPhoneNumber(String value);
	public abstract String getPhoneNumber();

	public abstract void cancelEdit();
	/**
	 * Writes the working copy through the store and makes it the baseline that a later cancelEdit
	 * returns to.
	 */
	public abstract void save() throws RecordException2;

	public abstract void setNumber(int number);
	public abstract int getNumber();

	public abstract String getPostOffice();
	public abstract void setPostOffice(String record);

	/**
	 * CompanyEditorImpl builds the selector on the first call and returns the same one afterwards.
	 */
	public abstract IndexedSelector getVoivodeshipChoices() throws RecordException2;
	public abstract String getCounty();
	public abstract void setCounty(String record);
	
	public abstract String getCommune();
	public abstract void setCommune(String record);

	public abstract String getBdo();
	
	public abstract int getBankAccountCount();
	public abstract BankAccount3 getBankAccountAt(int index);

	public abstract void removeBankAccount(int index);
	public abstract void replaceBankAccount(BankAccount3 newBankAccount, BankAccount3 oldAccount);
	public abstract void addBankAccount(BankAccount3 account);

	public abstract IndexedSelector getBankAccountChoices() throws RecordException2;
	
	public abstract void setShop(boolean isShop);

	
}
