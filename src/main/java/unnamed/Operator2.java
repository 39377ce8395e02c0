package unnamed;

/**
 * Operator record with login, credentials, role and shift-related attributes.
 */
public interface Operator2 {

	public Value2 getLogin();

	public boolean isActive();

	public Operator2 setActive(boolean active);

	public FieldAccessor getRecord();

	/**
	 * Copy of this operator; with copyId the copy keeps this operator's id.
	 */
	public Operator2 copy(boolean copyId);

	public void setRecord(FieldAccessor record) throws DataException;

	public String getName();

	public void setName(String name);

	public String getSurname();

	public void setSurname(String surname);

	/**
	 * Callers read the name and surname under these names as well.
	 */
	default String getFirstName() {
		return getName();
	}

	default String getLastName() {
		return getSurname();
	}

	public String getCardCode();

	/**
	 * The card code; fails when it is blank.
	 */
	public String getIdCardCode() throws OperatorException2;

	public void setCardCode(String cardCode);

	/**
	 * Both password methods may throw CodecException, so password handling can fail and callers
	 * must handle it.
	 */
	public boolean checkPassword(String password) throws CodecException;

	public void setPassword(String password) throws CodecException;

	public String getPassword() throws OperatorException2;

	public String getPrepaidPassword();

	public void setPrepaidPassword(String prepaidPassword);

	public String getSelectorName();

	public void setSelectorName(String selectorName);

	public String getDescription();

	public void setDescription(String description);

	public Role2 getRole();

	public void setRole(Role2 role);

	/**
	 * The cashier number may throw OperatorException2 instead of returning a value.
	 */
	public int getCashierNumber() throws OperatorException2;

	public void setCashierNumber(int cashierNumber);

	public String getExternalId();

	public void setExternalId(String externalId);

	public boolean isDriver();

	public void setCarDriver(boolean carDriver);

	public Value2 getSecret();

	public void setSecret(Value2 secret);

	public String getNote();

	public void setNote(String note);

	public Value2 getPreferences();

	public void setProfile(ProfileRef profileRef);

	public Language3 getLanguage();

	public void setLanguage(Language3 language);

	public String getDisplayName();

	public boolean isLocked();

	public void setLocked(boolean locked);

	public Value2 getOperatorId();

	public String getIdentifier();

	public void setIdentifier(String code);

	public String getPrepaidUser();

	public void setPrepaidUser(String user);

	/**
	 * The cash register an offline cashier is bound to; a null value when none.
	 */
	public Value2 getPosId();

	public void setPosId(Value2 posId);

	public boolean isOffline();

	public Value2 getProfileId();

	/**
	 * Callers read the operator id, the identifier (operator code) and the privilege profile id
	 * under these names as well.
	 */
	default Value2 getId() {
		return getOperatorId();
	}

	default String getCode() {
		return getIdentifier();
	}

	default Value2 getProfileKey() {
		return getProfileId();
	}

}
