/*
 * Keeps two Company snapshots taken from the store: an original, and a working copy that every
 * getter and setter forwards to. save hands the working copy to the store and then copies it as
 * the new original. cancelEdit replaces the working copy with a copy of the original. The bank and
 * voivodeship selectors are created lazily and hold this editor, so they read working through it
 * on every call.
 */
package unnamed;

class CompanyEditorImpl implements CompanyEditor {
	
	/**
	 * Package-visible so the selectors can read and change the company being edited; they reach it
	 * through the editor each time, so they follow the new object that cancelEdit puts here.
	 */
	Company working = null;
	/**
	 * Also package-visible; the selectors load their lists from it.
	 */
	CompanyStore store = null;
	private BankAccountChoices bankAccountChoices = null;
	/**
	 * Baseline for cancelEdit; it is private and never returned, so edits to working cannot reach
	 * it.
	 */
	private Company original = null;
	private boolean editing = false;
	private VoivodeshipChoices voivodeshipChoices = null;
	
	/**
	 * store.getCompany must return a company, since working is taken as a copy of it; the two
	 * start equal but are separate objects.
	 */
	CompanyEditorImpl(CompanyStore store) throws RecordException2, DataException {
		
			this.store = store;
			original = store.getCompany();
			working = original.copy();
	}

	@Override
	public void save() throws RecordException2 {
	
		// The store is written first, so if it throws, original keeps the last saved state and a
		// later cancelEdit still returns to it.
		store.saveCompany(working);
		// A copy rather than working itself, so edits made after save do not change the baseline.
		original = copyOf(working);
		editing = true;
	}

	@Override
	public void cancelEdit() {

		// The working copy is reset from the stored company, so earlier edits are dropped.
		working = copyOf(original);
		editing = false;
	}

	/**
	 * Wraps any failure from copy in an unchecked IllegalStateException, so save and cancelEdit
	 * need not declare DataException.
	 */
	private Company copyOf(Company company) {

		try {
			return company.copy();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	@Override
	public String getBankAccount() {

		return working.getBankAccount();
	}

	@Override
	public String getBankName() {

		return working.getBankName();
	}

	@Override
	public String getCity() {

		return working.getCity();
	}

	@Override
	public String getName() {

		return working.getName();
	}

	@Override
	public String getNip() {

		return working.getNip();
	}

	@Override
	public String getPhoneNumber() {

		return working.getPhoneNumber();
	}

	@Override
	public String getStreet() {

		return working.getStreet();
	}

	@Override
	public String getZipCode() {

		return working.getZipCode();
	}

	@Override
	public void setBankAccount(String value) {

		working.setBankAccount(value);
	}

	@Override
	public void setBankName(String value) {

		working.setBankName(value);
	}

	@Override
	public void setCity(String value) {

		working.setCity(value);
	}

	@Override
	public void setName(String value) {

		working.setName(value);
	}

	@Override
	public void setNip(String value) {

		working.setNip(value);
	}

	@Override
	public void setPhoneNumber(String value) {

		working.setPhoneNumber(value);
	}

	@Override
	public void setStreet(String value) {

		working.setStreet(value);
	}

	@Override
	public void setZipCode(String value) {

		working.setZipCode(value);
	}

	@Override
	public int getNumber() {

		return working.getNumber();
	}

	@Override
	public void setNumber(int value) {

		working.setNumber(value);
	}

	@Override
	public void setHouse(String value) {

		working.setHouse(value);
	}

	@Override
	public String getHouse() {

		return working.getHouse();
	}

	@Override
	public void setApartment(String value) {

		working.setApartment(value);
	}

	@Override
	public String getApartment() {

		return working.getApartment();
	}

	@Override
	public String getPostOffice() {
		
		return working.getPostOffice();
	}

	@Override
	public void setPostOffice(String record) {
		
		working.setPostOffice(record);
	}

	@Override
	public IndexedSelector getVoivodeshipChoices() throws RecordException2 {
		// Cached after the first call, so the voivodeship names are read from the store only once
		// for each editor.
		if (voivodeshipChoices == null) {
			voivodeshipChoices = new VoivodeshipChoices(this);
		}
		return voivodeshipChoices;
	}

	@Override
	public String getCounty() {
		
		return working.getCounty();
	}

	@Override
	public void setCounty(String record) {
		
		working.setCounty(record);
	}

	@Override
	public String getCommune() {
		
		return working.getCommune();
	}

	@Override
	public void setCommune(String record) {
		
		working.setCommune(record);
	}

	@Override
	public String getBdo() {

		return working.getBdo();
	}

	@Override
	public int getBankAccountCount() {
		
		return working.getBankAccountCount();
	}

	@Override
	public BankAccount3 getBankAccountAt(int index) {
		
		return working.getBankAccountAt(index);
	}

	@Override
	public void removeBankAccount(int index) {
		
		working.removeBankAccount(index);
	}

	@Override
	public void replaceBankAccount(BankAccount3 newAccount, BankAccount3 oldAccount) {
		
		working.replaceBankAccount(newAccount, oldAccount);
	}

	@Override
	public void addBankAccount(BankAccount3 account) {
		
		working.addBankAccount(account);
	}

	@Override
	public IndexedSelector getBankAccountChoices() throws RecordException2 {

		// Cached like the voivodeship selector, so changes made later to the store's bank list are
		// not picked up.
		if (bankAccountChoices == null) {
			bankAccountChoices = new BankAccountChoices(this);
		}
		return bankAccountChoices;
	}

	@Override
	public void setShop(boolean isShop) {

		working.setShop(isShop);
	}

}
