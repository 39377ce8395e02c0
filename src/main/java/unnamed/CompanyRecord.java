/*
 * Holds a company's fields as plain values. Every string starts empty, and bank accounts sit in an
 * array that add and remove replace rather than resize. The FieldAccessor constructor and
 * toDataMap use the same keys, and copy chains them: it writes the record to a map and reads that
 * map back. Optional keys missing from a map leave their defaults. Email and fax are carried
 * through storage but have no accessors.
 */
package unnamed;

class CompanyRecord implements Company {

	private String name = "";
	private String shortName = "";
	private String city = "";
	private String zipCode = "";
	private String street = "";
	private String house = "";
	private String apartment = "";
	private String postOffice = "";
	private String voivodeship = "";
	private String county = "";
	private String commune = "";
	private String bdo = "";
	private String bankName = "";
	private String bankAccount = "";
	private String nip = "";
	private String phoneNumber = "";
	private String email = "";
	private String fax = "";
	private int number = 0;
	private int role = 0;
	private boolean shop = false;

	/**
	 * Starts empty; each add or remove swaps in a new array.
	 */
	private BankAccount3[] bankAccounts = new BankAccount3[0];

	CompanyRecord() {
	}

	/**
	 * Required keys are read without checks; a DataException stops reading at that point and is
	 * only printed, so the record keeps the fields set before it and defaults for the rest.
	 */
	CompanyRecord(FieldAccessor record) {

		try {
			name = new String(record.getString("Name"));
			city = new String(record.getString("City"));
			zipCode = new String(record.getString("ZIPCode"));
			street = new String(record.getString("Street"));
			apartment = new String(record.getString("Apartment"));
			postOffice = new String(record.getString("Poczta"));
			voivodeship = new String(record.getString("Wojewodztwo"));
			county = new String(record.getString("Powiat"));
			commune = new String(record.getString("Gmina"));
			house = new String(record.getString("House"));
			bankName = new String(record.getString("BankName"));
			bankAccount = new String(record.getString("BankAccount"));
			nip = new String(record.getString("NIP"));
			phoneNumber = new String(record.getString("PhoneNumber"));
			// The branch reads the value only when hasField reports true, so these optional fields
			// depend on that inverted test.
			if (record.hasField("Number")) {
				number = record.getInteger("Number");
			}
			
			if (record.hasField("Rola")) {
				role = record.getInteger("Rola");
			}
			if (record.hasField("Email")) {
				email = record.getString("Email");
			}
			if (record.hasField("Fax")) {
				fax = record.getString("Fax");
			}
			if (record.hasField("ShortName")) {
				shortName = record.getString("ShortName");
			}
			if (record.hasField("bdo")) {
				bdo = record.getString("bdo");
			}
			// Unlike the other optional keys, isShop is checked with hasValue before it is read.
			if (record.hasValue("isShop")) {
				shop = record.getBoolean("isShop");
			}
			// Each table item is passed to BankAccount4 as a FieldAccessor; without this key the
			// account array stays empty.
			if (record.hasField("KontoBankowe")) {
				ValueList3 table = record.getTable("KontoBankowe");
				bankAccounts = new BankAccount3[table.size()];
				for (int index = 0; index < table.size(); index++) {
					bankAccounts[index] = new BankAccount4(
							(FieldAccessor)table.getItem(index));
				}
			}

		} catch (DataException e) {
			e.printStackTrace();
		}
	}

	@Override
	public FieldAccessor toDataMap() throws DataException {

		FieldStruct data = new FieldStruct();
		data.setString("Name", new String(name));
		data.setString("City", new String(city));
		data.setString("ZIPCode", new String(zipCode));
		data.setString("Street", new String(street));
		data.setString("House", new String(house));
		data.setString("Apartment", new String(apartment));
		data.setString("Poczta", new String(postOffice));
		data.setString("Wojewodztwo", new String(voivodeship));
		data.setString("Powiat", new String(county));
		data.setString("Gmina", new String(commune));
		data.setString("BankName", new String(bankName));
		data.setString("BankAccount", new String(bankAccount));
		data.setString("NIP", new String(nip));
		data.setString("PhoneNumber", new String(phoneNumber));
		data.setInteger("Number", number);
		data.setInteger("Rola", role);
		data.setString("Email", email);
		data.setString("Fax", fax);
		data.setString("ShortName", shortName);
		data.setString("bdo", bdo);
		StructValue tValue = new StructValue(DataType4.STRUCT);
		for (int index = 0; index < bankAccounts.length; index++) {
			// Each account is cast to BankAccount4, so an account added through addBankAccount
			// must be a BankAccount4, or this throws ClassCastException.
			tValue.add(((BankAccount4) bankAccounts[index])
					.toRecord());
		}
		data.setTable("KontoBankowe", tValue);
		// isShop is written here and read back by the constructor.
		data.setBoolean("isShop", Boolean.valueOf(shop));

		return data;
	}

	public Company copy() throws DataException {

		// The copy's account objects are new BankAccount4 instances built from records, not shared
		// with this record.
		return new CompanyRecord(this.toDataMap());
	}

	public String getBankAccount() {

		return bankAccount;
	}

	public String getBankName() {

		return bankName;
	}

	public String getCity() {

		return city;
	}

	public String getName() {

		return name;
	}

	public String getNip() {

		return nip;
	}

	public String getPhoneNumber() {

		return phoneNumber;
	}

	public String getStreet() {

		return street;
	}

	public void setHouse(String value) {

		house = value;
	}

	public String getHouse() {

		return house;
	}

	public void setApartment(String value) {

		apartment = value;
	}

	public String getApartment() {

		return apartment;
	}

	public String getAddressLine() {

		String line = "";

		// Street falls back to city when empty, then house follows a space and apartment a slash:
		// street Main, house 5, apartment 12 gives Main 5/12; with no street, city Elm and house 3
		// give Elm 3.
		if (street.length() > 0)
			line = line + street;
		else
			line = line + city;
		if (house.length() > 0)
			line = line + " " + house;
		if (apartment.length() > 0)
			line = line + "/" + apartment;
		return line;
	}

	public String getCityLine() {

		String line = "";

		// The city is shown only when it differs from the post office
		if (street.length() > 0) {
			if (postOffice.length() > 0)
				if (!city.equalsIgnoreCase(postOffice))
					line = line + city;
		}
		if (zipCode.length() > 0) {
			if (line.length() > 0)
				line = line + ", ";
			line = line + zipCode;
		}
		if (postOffice.length() > 0)
			line = line + " " + postOffice;
		else
			line = line + " " + city;
		return line;
	}

	public String getZipCode() {

		return zipCode;
	}

	public void setBankAccount(String value) {

		// These setters copy the string, so a null value throws NullPointerException; setHouse,
		// setApartment and the region setters store the reference as given.
		bankAccount = new String(value);
	}

	public void setBankName(String value) {

		bankName = new String(value);
	}

	public void setCity(String value) {

		city = new String(value);
	}

	public void setName(String value) {

		name = new String(value);
	}

	public void setNip(String value) {

		nip = new String(value);
	}

	public void setPhoneNumber(String value) {

		phoneNumber = new String(value);
	}

	public void setStreet(String value) {

		street = new String(value);
	}

	public void setZipCode(String value) {

		zipCode = new String(value);
	}

	public void setShop(boolean isShop) {
		this.shop = isShop;
	}
	
	public int getNumber() {

		return number;
	}

	public String getShortName() {

		return shortName;
	}
	
	public int getRole() {
	
		return role;
	}

	public String getPostOffice() {
		
		return postOffice;
	}

	public void setPostOffice(String record) {
		
		postOffice = record;
	}

	public String getVoivodeship() {
		
		return voivodeship;
	}

	public void setVoivodeship(String record) {
		
		voivodeship = record;
	}

	public String getCounty() {
		
		return county;
	}

	public void setCounty(String record) {
		
		county = record;
	}

	public String getCommune() {
		
		return commune;
	}

	public void setCommune(String record) {
		
		commune = record;
	}
	
	public String getBdo() {
		
		return bdo;
	}
	
	public BankAccount3[] getBankAccounts() {
		
		return bankAccounts;
	}
	
	public String getDefaultBankName() {
		
		String bankName = getBankName();
		// The last account with a nonzero default flag wins; with none, the single bankName field
		// is returned.
		for(int index = 0; index < bankAccounts.length; index++) {
			if (bankAccounts[index].isDefault() != 0) {
				bankName = bankAccounts[index].getBankName(); 
			}
		}
		return bankName;
	}

	public String getDefaultBankAccount() {
		
		String bankAccount = getBankAccount();
		// Same rule as getDefaultBankName, returning the account number or the single bankAccount
		// field.
		for(int index = 0; index < bankAccounts.length; index++) {
			if (bankAccounts[index].isDefault() != 0) {
				bankAccount = bankAccounts[index].getAccountNumber(); 
			}
		}
		return bankAccount;
	}

	public int getBankAccountCount() {
		
		return bankAccounts.length;
	}

	public BankAccount3 getBankAccountAt(int index) {
		
		// Returns null for an index outside the array instead of throwing.
		if (index < 0 || index >= bankAccounts.length) {
			return null;
		}
		return bankAccounts[index];
	}

	public void setBankAccountFlag(int index, int flag) {
		if (index >= 0 && index < bankAccounts.length) {
			// The value is stored through setBankId; the account's default flag is left alone.
			bankAccounts[index].setBankId(flag);
		}
	}
	public void setBankAccountBankName(int index, String name) {
		if (index >= 0 && index < bankAccounts.length) {
			bankAccounts[index].setBankName(name);
		}
	}
	
	public void removeBankAccount(int index) {
		if (index >= 0 && index < bankAccounts.length) {
			// Entries before index keep their slot and later ones move down one: for length 3 and
			// index 1, entries 0 and 2 become 0 and 1. An out-of-range index leaves the array as
			// it is.
			BankAccount3[] copy = new BankAccount3[bankAccounts.length - 1];
			if (bankAccounts.length > 1) {
				for(int i = 0; i < bankAccounts.length; i++) {
					if (index > i) {
						copy[i] = bankAccounts[i];
					} else {
						if (index != i) {
							copy[i - 1] = bankAccounts[i];
						}
					}
				}
				bankAccounts = copy;
			} else {
				bankAccounts = new BankAccount3[0];
			}
		}
		// Without any account the legacy bank fields are cleared
		if (bankAccounts.length == 0) {
			bankAccount = "";
			bankName = "";
		}
	}
	
	public void replaceBankAccount(BankAccount3 newBankAccount, BankAccount3 oldAccount) {
	
		for(int index = 0; index < bankAccounts.length; index++) {
			// Matches by ==, so every slot holding that exact object is replaced; no match leaves
			// the array unchanged.
			if (bankAccounts[index] == oldAccount) {
				bankAccounts[index] = newBankAccount;
			}
		}
	}

	public void addBankAccount(BankAccount3 account) {
		
		BankAccount3[] copy = null;
		if (bankAccounts == null) {
			copy = new BankAccount3[1];
			copy[0] = account;
		} else {
			// Appends at the end by copying into an array one longer than before.
			copy = new BankAccount3[bankAccounts.length + 1];
			for (int index = 0; index < bankAccounts.length; index++) {
				copy[index] = bankAccounts[index];
			}
			copy[bankAccounts.length] = account;
		}
		bankAccounts = copy;
	}
	public void setNumber(int value) {
	
		this.number = value;
	}
	
	
	
}
