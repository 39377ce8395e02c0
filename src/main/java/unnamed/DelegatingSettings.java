/*
 * Company-settings editor that loads the stored company once, edits a copy of it, and writes that
 * copy back to the store on save. Every getter and setter forwards to the copy in settings, so
 * baseSettings stays as first loaded. save passes the copy to saveCompany and marks the edit
 * committed, while cancelEdit only clears that flag. The bank-account and voivodeship selectors
 * are built on first request and then reused; they read their choice lists from source and read
 * and write the same copy through settings.
 */
package unnamed;

class DelegatingSettings implements CompanyEditor {

	private ProductListSelection selection = null;
	private Company baseSettings = null;
	/**
	 * Working copy; package-visible because both selector classes read and write it directly.
	 */
	Company settings = null;
	/**
	 * Store the company was loaded from; the selectors also take their choice lists from it.
	 */
	CompanyStore source = null;
	private boolean committed = false;
	private StringListSelection stringSelection = null;


	public void save() throws RecordException2 {
		// If saveCompany throws, committed keeps its previous value.
		source.saveCompany(settings);
		committed = true;
	}
	public void cancelEdit() {
		committed = false;
	}

	public String getBankAccount() { return settings.getBankAccount(); }
	public String getBankName() { return settings.getBankName(); }
	public String getCity() { return settings.getCity(); }
	public String getName() { return settings.getName(); }
	public String getNip() { return settings.getNip(); }
	public String getPhoneNumber() { return settings.getPhoneNumber(); }
	public String getStreet() { return settings.getStreet(); }
	public String getZipCode() { return settings.getZipCode(); }
	public void setBankAccount(String bankAccount) { settings.setBankAccount(bankAccount); }
	public void setBankName(String bankName) { settings.setBankName(bankName); }
	public void setCity(String city) { settings.setCity(city); }
	public void setName(String name) { settings.setName(name); }
	public void setNip(String nip) { settings.setNip(nip); }
	public void setPhoneNumber(String phoneNumber) { settings.setPhoneNumber(phoneNumber); }
	public void setStreet(String street) { settings.setStreet(street); }
	public void setZipCode(String zipCode) { settings.setZipCode(zipCode); }
	/**
	 * Failures from loadCompany propagate out of the constructor, so no editor is built.
	 */
	DelegatingSettings(CompanyStore data) throws RecordException2, DataException {
		source = data;
		baseSettings = data.loadCompany();
		// Edits go to this copy, leaving baseSettings as it was loaded.
		settings = baseSettings.copy();
	}
	public int getNumber() { return settings.getNumber(); }
	public void setNumber(int number) { settings.setNumber(number); }
	public void setCommune(String commune) { settings.setCommune(commune); }
	public String getHouse() { return settings.getHouse(); }
	public void setHouse(String house) { settings.setHouse(house); }
	public String getApartment() { return settings.getApartment(); }
	public void setApartment(String apartment) { settings.setApartment(apartment); }
	public IndexedSelector getVoivodeshipChoices() throws RecordException2 {
		// Built once and then reused; if its constructor throws RecordException2, the field stays
		// null and the next call tries again.
		if (stringSelection == null) {
			stringSelection = new StringListSelection(this);
		}
		return stringSelection;
	}
	public String getCounty() { return settings.getCounty(); }
	public void setCounty(String county) { settings.setCounty(county); }
	public String getCommune() { return settings.getCommune(); }
	public String getBdo() { return settings.getBdo(); }
	public String getPostOffice() { return settings.getPostOffice(); }
	public void setPostOffice(String postOffice) { settings.setPostOffice(postOffice); }
	public int getBankAccountCount() { return settings.getBankAccountCount(); }
	public BankAccount3 getBankAccountAt(int index) { return settings.getBankAccountAt(index); }
	public void removeBankAccount(int pos) { settings.removeBankAccount(pos); }
	public void replaceBankAccount(BankAccount3 oldAccount, BankAccount3 newAccount) { settings.replaceBankAccount(oldAccount, newAccount); }
	public void addBankAccount(BankAccount3 ba) { settings.addBankAccount(ba); }
	public void setShop(boolean shop) { settings.setShop(shop); }
	public IndexedSelector getBankAccountChoices() throws RecordException2 {
		// Same lazy build as the voivodeship choices: created on first call, rebuilt only if an
		// earlier attempt threw.
		if (selection == null) selection = new ProductListSelection(this);
		return selection;
	}
}
