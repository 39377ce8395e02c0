/*
 * Holds one operator account: identity and name fields, an encoded password, a role, a cashier
 * number, an id card code, a POS id, prepaid credentials, a language, a profile id and flags. It
 * is built either fresh, with a new operator id, or from a FieldAccessor record, and it is written
 * back by toFieldAccessor. The interface aliases route to these same fields. Password encoding and
 * checking go through OperatorFactory's handler, keyed by the operator id and identifier. Prepaid
 * passwords are encrypted through ConnectionFactory when written and decrypted when read. Most
 * string getters return a new String rather than the field itself.
 */
package unnamed;

class Operator implements Operator2 {

    /**
     * Stays empty unless a record has a Guid field; toFieldAccessor always writes it.
     */
    private String guid = "";

    private String idCardCode = "";

    /**
     * Separates "no cashier number" from a number of 0. While this is false, getCashierNumber
     * throws and toFieldAccessor leaves CashierNumber out.
     */
    private boolean cashierNumberSet = false;

    private int cashierNumber = 0;

    private Value2 operatorId = null;

    /**
     * Starts as a fresh DataUtils identifier; toFieldAccessor writes ProfileId only when its
     * isNull is false.
     */
    private Value2 profileId = DataUtils.newIdentifier();

    private String identifier = "";

    private String encodedPassword = "";

    private String name = "";

    private String familyName = "";

    private String prepaidUser = "";

    private String prepaidPassword = "";

    private String description = "";

    /**
     * Null means there is no external id; toFieldAccessor then omits ExternalId, and copy leaves
     * the copy's value null.
     */
    private String externalId = null;

    /**
     * A placeholder role with an empty key and name, used until a record or setRole supplies one.
     */
    private Role2 role = new RoleImpl("","");

    private boolean deleted = false;

    /**
     * Defaults to PL. The record constructor sets EN only for an OperatorLanguage equal to "EN" in
     * any case, and PL for any other value.
     */
    private Language3 language = Language3.PL;

    /**
     * A posId whose isNull is false makes isOffline true, which toFieldAccessor writes as
     * IsOffline.
     */
    private Value2 posId = DataUtils.newIdentifier();

    private boolean carDriver = false;

    private String selectorName = "";

    /**
     * Null until setSecret is called; copy duplicates it only when it is non-null.
     */
    private Value2 secret = null;

    private boolean locked = false;

    /**
     * A new operator gets a fresh operator id and is active (not deleted); every other field keeps
     * its declared default.
     */
    Operator() {
        operatorId = DataUtils.newIdentifier();
        deleted = false;
    }

    public boolean isCarDriver() {
        return carDriver;
    }

    public void setCarDriver(boolean carDriver) {
        this.carDriver = carDriver;
    }

    /**
     * Reads the required fields first. Any Throwable, for example from a missing required field,
     * is printed and swallowed, so the object comes back with the fields read before the failure
     * and defaults after it. If the very first read fails, operatorId stays null.
     */
    Operator(FieldAccessor accessor) {
        try {

            this.operatorId = accessor.getValue("OperatorId").copy();
            name = new String(accessor.getString("Name"));
            familyName = new String(accessor.getString("FamilyName"));
            identifier = new String(accessor
                    .getString("Identifier"));
            description = new String(accessor.getString("Description"));
            encodedPassword = "";
            // EncodedPassword is read only when the column holds an object, so a null column
            // leaves the password empty instead of failing.
            if (accessor.getObject("EncodedPassword") != null) {
                encodedPassword = new String(accessor
                        .getString("EncodedPassword"));
            }
            deleted = accessor.getBoolean("IsDeleted");
            String kkey = accessor.getString("RoleKey");
            String kname = accessor.getString("RoleName");
            role = new RoleImpl(kkey, kname);
            // The optional fields below are read only when hasField returns true for them, and are
            // skipped otherwise.
            if (accessor.hasField("CashierNumber")) {
                // A CashierNumber that is present but null leaves the number undefined rather than
                // 0, so getCashierNumber still throws.
                if (accessor.getInteger("CashierNumber") == null) {
                    cashierNumberSet = false;
                } else {
                    cashierNumber = accessor.getInteger("CashierNumber")
                            .intValue();
                    cashierNumberSet = true;
                }
            }
            if (accessor.hasField("IdCardCode")) {
                idCardCode = accessor.getString("IdCardCode");
            }
            if (accessor.hasField("PosId")) {
                posId = accessor.getValue("PosId");
            }
            if (accessor.hasField("PrepaidUser")) {
                prepaidUser = accessor.getString("PrepaidUser");
            }
            if (accessor.hasField("PrepaidPassword")) {
                prepaidPassword = accessor.getString("PrepaidPassword");
            }
            if (accessor.hasField("ExternalId")) {
                externalId = accessor.getString("ExternalId");
            }
            // Without a ProfileId field the profile id is replaced by yet another fresh
            // identifier.
            if (accessor.hasField("ProfileId")) {
                profileId = accessor.getValue("ProfileId");
            } else profileId = DataUtils.newIdentifier();

            if (accessor.hasField("OperatorLanguage")) {
                if(accessor.getString("OperatorLanguage").equalsIgnoreCase("EN")){
                    language = Language3.EN;
                }else
                    language = Language3.PL;
            }

            if (accessor.hasField("Guid")) {
                guid = accessor.getString("Guid");
            }

            // The "New" prepaid fields override the plain PrepaidUser and PrepaidPassword read
            // above, but only when both are present and non-empty. The stored password is
            // decrypted with the user name passed alongside it, matching the encryption in
            // toFieldAccessor.
            if (accessor.hasField("PrepaidUserNew") && accessor.hasField("PrepaidPasswordNew")) {
                if (accessor.getString("PrepaidPasswordNew").length() > 0 && accessor.getString("PrepaidUserNew").length() > 0) {
                    String prepaidUserNew = accessor.getString("PrepaidUserNew");
                    String prepaidPasswordNewDecryp = ConnectionFactory.decryptPassword(prepaidUserNew, accessor.getString("PrepaidPasswordNew"));
                    prepaidUser = prepaidUserNew;
                    prepaidPassword =prepaidPasswordNewDecryp;
                }
            }

            if(accessor.hasField("IsCarDriver")){
                // A null IsCarDriver leaves carDriver unchanged, which here means false.
                if(accessor.getObject("IsCarDriver")!=null){
                    carDriver = accessor.getBoolean("IsCarDriver");
                }
            }


        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds a FieldStruct using the same field names the record constructor reads, so a record
     * written here can be read back. IsReadOnly is always false, and IsOffline is derived from
     * posId. CashierNumber, IdCardCode, ProfileId and ExternalId are written only when set.
     * selectorName, secret and locked are not part of the record.
     */
    public FieldAccessor toFieldAccessor() {
        FieldStruct u = new FieldStruct();
        u.setIdentifier("OperatorId", operatorId.copy());
        u.setString("Identifier", new String(identifier));
        u.setString("Name", new String(name));
        u.setString("FamilyName", new String(familyName));
        u.setString("Description", new String(description));
        u.setString("EncodedPassword", new String(encodedPassword));
        u.setBoolean("IsReadOnly", new Boolean(false));
        u.setBoolean("IsDeleted", new Boolean(deleted));
        u.setString("RoleKey", role.getKey());
        u.setString("RoleName", role.getName());
        if (cashierNumberSet) {
            u.setInteger("CashierNumber", new Integer(cashierNumber));
        }
        // A blank, whitespace-only card code counts as absent, the same rule getIdCardCode
        // applies.
        if (idCardCode.trim().length() > 0) {
            u.setString("IdCardCode", new String(idCardCode));
        }
        u.setBoolean("IsOffline", new Boolean(isOffline()));
        u.setIdentifier("PosId", posId.copy());

        // Prepaid credentials go out only under the "New" names, with the password encrypted
        // together with the user. If encryption throws, the error is printed and
        // PrepaidPasswordNew is left out.
        u.setString("PrepaidUserNew", new String(prepaidUser));
        try {
            u.setString("PrepaidPasswordNew", ConnectionFactory.encryptPassword(prepaidUser, prepaidPassword));
        } catch (Throwable e) {
            e.printStackTrace();
        }

        // A language other than PL or EN writes no OperatorLanguage field.
        switch (language) {
            case PL: {
                u.setString("OperatorLanguage", "PL");
                break;
            }
            case EN: {
                u.setString("OperatorLanguage", "EN");
                break;
            }
        }

        if (!profileId.isNull()) {
            u.setIdentifier("ProfileId", profileId);
        }

        if (externalId != null) {
            u.setString("ExternalId", new String(externalId));
        }
        u.setString("Guid", new String(guid));

        u.setBoolean("IsCarDriver", carDriver);
        return u;
    }

    /**
     * The new Operator already has its own fresh operator id. With copyId false that fresh id is
     * kept, so the copy is a distinct operator; with copyId true the original id is copied over
     * it.
     */
    public Operator2 copy(boolean copyId) {
        Operator copy = new Operator();

        copy.deleted = deleted;
        copy.role = new RoleImpl(role.getKey(), role.getName());
        copy.identifier = new String(identifier);
        copy.encodedPassword = new String(encodedPassword);
        copy.familyName = new String(familyName);
        copy.name = new String(name);
        copy.description = new String(description);
        copy.cashierNumber = cashierNumber;
        copy.cashierNumberSet = cashierNumberSet;
        copy.idCardCode = new String(idCardCode);
        copy.posId = posId.copy();
        copy.prepaidUser = new String(prepaidUser);
        copy.prepaidPassword = new String(prepaidPassword);
        copy.language = language;
        copy.guid = new String(guid);
        if (externalId != null) {
            copy.externalId = new String(externalId);
        }
        if (copyId) {
            copy.operatorId = operatorId.copy();
        }
        // profileId is assigned by reference, unlike posId and secret, which are copied.
        copy.profileId = profileId;

        copy.carDriver = carDriver;
        copy.selectorName = selectorName;
        copy.secret = secret == null ? null : secret.copy();
        copy.locked = locked;
        return copy;
    }

    @Override
    public Value2 getOperatorId() {
        return operatorId.copy();
    }

    public boolean isDeleted() {
        return deleted;
    }

    @Override
    public String getIdentifier() {
        return new String(identifier);
    }

    public void setIdentifier(String code) {
        identifier = code;
    }

    /**
     * The stored (encoded) password; empty when none was set.
     */
    public String getPassword() throws OperatorException2 {
        return new String(encodedPassword);
    }

    @Override
    public void setPassword(String password) throws CryptoException, CodecException {
        // The operator id and identifier are passed to resolve here and again to validate in
        // checkPassword, so set both before calling this.
        encodedPassword = OperatorFactory.getHandler().resolve(operatorId,
                identifier, password);
    }

    public String getPrepaidUser() {
        return new String(prepaidUser);
    }

    public void setPrepaidUser(String user) {
        prepaidUser = new String(user);
    }

    @Override
    public String getPrepaidPassword() {
        return new String(prepaidPassword);
    }

    @Override
    public void setPrepaidPassword(String password) {
        prepaidPassword = new String(password);
    }

    @Override
    public String getName() {
        return new String(name);
    }

    @Override
    public void setName(String name) {
        this.name = name;
    }

    public String getFamilyName() {
        return new String(familyName);
    }

    public void setFamilyName(String familyName) {
        this.familyName = familyName;
    }

    @Override
    public String getDescription() {
        return new String(description);
    }

    @Override
    public void setDescription(String description) {
        this.description = description;
    }

    @Override
    public Role2 getRole() {
        return role;
    }

    @Override
    public void setRole(Role2 role) {
        this.role = role;
    }

    @Override
    public boolean checkPassword(String password) throws CryptoException, CodecException {
        return OperatorFactory.getHandler().validate(operatorId, identifier,
                encodedPassword, password);

    }

    /**
     * Takes OperatorId from the record only while this operator's id is null-valued, then always
     * refreshes IsDeleted. No other field is read, and this is all that setRecord does.
     */
    public void update(FieldAccessor accessor) throws DataException {
        if (operatorId.isNull()) {
            operatorId = accessor.getValue("OperatorId").copy();
        }
        deleted = accessor.getBoolean("IsDeleted");
    }

    @Override
    public int getCashierNumber() throws OperatorException2 {
        if (!cashierNumberSet) {
            throw new OperatorException2(
                    OperatorExceptionType.NUMBER_NOT_DEFINED);
        }
        return cashierNumber;
    }

    @Override
    public void setCashierNumber(int cashierNumber) {
        this.cashierNumber = cashierNumber;
        cashierNumberSet = true;
    }

    public String getIdCardCode() throws OperatorException2 {
        // A whitespace-only code also throws.
        if (idCardCode.trim().length() == 0) {
            throw new OperatorException2(
                    OperatorExceptionType.IDCARDCODE_NOT_DEFINED);
        }
        return new String(idCardCode);
    }

    public void setIdCardCode(String code) {
        idCardCode = new String(code);
    }

    public Value2 getPosId() {
        return posId.copy();
    }

    public boolean isOffline() {
        // An operator counts as offline exactly when it has a posId whose isNull is false.
        if (posId != null && !posId.isNull()) {
            return true;
        }
        return false;
    }

    public void setPosId(Value2 posId) {
        // Stores a copy of the argument, as getPosId also returns a copy.
        this.posId = posId.copy();
    }

    @Override
    public String getExternalId() {
        return externalId;
    }

    @Override
    public void setExternalId(String externalId) {
        // A null argument throws NullPointerException from the String constructor.
        this.externalId = new String(externalId);
    }

    @Override
    public Value2 getProfileId() {
        return profileId.copy();
    }

    @Override
    public void setProfile(ProfileRef profile) {
        // Stores what profile.getValue returns without calling copy on it.
        profileId = profile.getValue();
    }

    @Override
    public Language3 getLanguage() {
        return language;
    }

    @Override
    public void setLanguage(Language3 language) {
        this.language = language;
    }

    public String getGuid() {
        return guid;
    }

    /**
     * The login is the operator's identifier, the code typed at login; an operator counts as
     * active while it is not deleted.
     */
    @Override
    public Value2 getLogin() {
        return new StringIdentifier(identifier);
    }

    @Override
    public boolean isActive() {
        return !deleted;
    }

    @Override
    public Operator2 setActive(boolean active) {
        // Deactivating marks the operator deleted, which toFieldAccessor writes as IsDeleted.
        // Returning this allows calls to be chained.
        deleted = !active;
        return this;
    }

    @Override
    public FieldAccessor getRecord() {
        // Builds a new record from the current fields on each call.
        return toFieldAccessor();
    }

    @Override
    public void setRecord(FieldAccessor record) throws DataException {
        // Applies only the id and the deleted flag, not the full field set that the record
        // constructor reads.
        update(record);
    }

    @Override
    public String getSurname() {
        return getFamilyName();
    }

    @Override
    public void setSurname(String surname) {
        setFamilyName(surname);
    }

    /**
     * Unlike getIdCardCode, a missing card code reads as an empty string.
     */
    @Override
    public String getCardCode() {
        return new String(idCardCode);
    }

    @Override
    public void setCardCode(String cardCode) {
        setIdCardCode(cardCode);
    }

    @Override
    public String getSelectorName() {
        return selectorName;
    }

    @Override
    public void setSelectorName(String selectorName) {
        this.selectorName = selectorName;
    }

    @Override
    public boolean isDriver() {
        return isCarDriver();
    }

    @Override
    public Value2 getSecret() {
        // Returned without a copy, although copy() does duplicate it.
        return secret;
    }

    @Override
    public void setSecret(Value2 secret) {
        this.secret = secret;
    }

    @Override
    public String getNote() {
        return getDescription();
    }

    @Override
    public void setNote(String note) {
        setDescription(note);
    }

    @Override
    public Value2 getPreferences() {
        return getProfileId();
    }

    /**
     * Name and family name joined by a space, without the space when one of them is empty.
     */
    @Override
    public String getDisplayName() {
        return (name + " " + familyName).trim();
    }

    @Override
    public boolean isLocked() {
        // Kept only in memory: copy carries it over, but toFieldAccessor does not write it.
        return locked;
    }

    @Override
    public void setLocked(boolean locked) {
        this.locked = locked;
    }
}
