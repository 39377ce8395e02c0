/*
 * Presents a transaction request as a Company that carries no data. Each getter returns an empty
 * string, zero, null or an empty array, and each setter and bank-account mutator ignores its
 * arguments. Callers therefore see a company with no name, no address, no tax number and no bank
 * accounts, and no call can change that.
 */
package unnamed;

class RequestAdapter implements Company {
    final TransactionRequest request;

    RequestAdapter(TransactionRequest request) {
        this.request = request;
    }

    @Override
    public Company copy() {
        // No setter changes state, so this same instance serves as the copy, and changes to the
        // copy are ignored too.
        return this;
    }

    @Override
    public void setName(String aName) {
        // not accessible
    }

    @Override
    public String getName() {
        return "";
    }

    @Override
    public void setCity(String aCity) {
        // not accessible
    }

    @Override
    public String getCity() {
        return "";
    }

    @Override
    public void setZipCode(String aZipCode) {
        // not accessible
    }

    @Override
    public String getZipCode() {
        return "";
    }

    @Override
    public void setStreet(String aStreetName) {
        // not accessible
    }

    @Override
    public String getStreet() {
        return "";
    }

    @Override
    public void setHouse(String aHouseNo) {
        // not accessible
    }

    @Override
    public String getHouse() {
        return "";
    }

    @Override
    public void setApartment(String anApartmentNo) {
        // not accessible
    }

    @Override
    public String getApartment() {
        return "";
    }

    @Override
    public String getBankName() {
        return "";
    }

    @Override
    public void setBankName(String aBankName) {
        // not accessible
    }

    @Override
    public String getAddressLine() {
        // The address getters return empty strings, so the address line and city line are empty
        // too rather than built from fields.
        return "";
    }

    @Override
    public void setBankAccount(String aBankAccoutNo) {
        // not accessible
    }

    @Override
    public String getCityLine() {
        return "";
    }

    @Override
    public void setNip(String aNip) {
        // not accessible
    }

    @Override
    public String getBankAccount() {
        return "";
    }

    @Override
    public void setPhoneNumber(String aPhoneNumber) {
        // not accessible
    }

    @Override
    public String getNip() {
        return "";
    }

    @Override
    public void setPostOffice(String aPostOffice) {
        // not accessible
    }

    @Override
    public String getPhoneNumber() {
        return "";
    }

    @Override
    public void setVoivodeship(String aVoivodeshipName) {
        // not accessible
    }

    /**
     * The number and role are fixed at 0, whatever setNumber received.
     */
    @Override
    public int getNumber() {
        return 0;
    }

    @Override
    public void setCounty(String aCountyName) {
        // not accessible
    }

    @Override
    public int getRole() {
        return 0;
    }

    @Override
    public void setCommune(String aCommuneName) {
        // not accessible
    }

    @Override
    public FieldAccessor toDataMap() {
        // Returns null rather than an empty accessor, so a caller converting the company to a data
        // map gets no object.
        return null;
    }

    @Override
    public String getShortName() {
        return "";
    }

    @Override
    public String getPostOffice() {
        return "";
    }

    @Override
    public String getVoivodeship() {
        return "";
    }

    @Override
    public String getCounty() {
        return "";
    }

    @Override
    public String getCommune() {
        return "";
    }

    @Override
    public String getBdo() {
        return "";
    }

    @Override
    public BankAccount3[] getBankAccounts() {
        // Returns a new empty array on each call, consistent with getBankAccountCount returning 0.
        return new BankAccount3[0];
    }

    @Override
    public String getDefaultBankName() {
        return "";
    }

    @Override
    public String getDefaultBankAccount() {
        return "";
    }

    @Override
    public int getBankAccountCount() {
        return 0;
    }

    @Override
    public BankAccount3 getBankAccountAt(int anIndex) {
        // Returns null for every index without a range check, so any index, negative or not,
        // yields null rather than an exception.
        return null;
    }

    @Override
    public void removeBankAccount(int anIndex) {
        // not accessible
    }

    /**
     * Both accounts are ignored, so the list stays empty whatever is passed.
     */
    @Override
    public void replaceBankAccount(BankAccount3 anOldBankAccount, BankAccount3 aNewBankAccount) {
        // not accessible
    }

    @Override
    public void addBankAccount(BankAccount3 aNewBankAccount) {
        // not accessible
    }

    @Override
    public void setBankAccountFlag(int anIndex, int anIsDefaultFlag) {
        // not accessible
    }

    @Override
    public void setBankAccountBankName(int anIndex, String aBankName) {
        // not accessible
    }

    @Override
    public void setNumber(int aNumber) {
        // not accessible
    }

    @Override
    public void setShop(boolean aShopFlag) {
        // not accessible
    }
}
