package unnamed;

/**
 * Editable copy of one operator; nothing reaches the store until save is called.
 */
public interface OperatorEditorApi {

	String getFirstName();

	void setFirstName(String name);

	void setPassword(String password) throws CodecException;

	String getDescription();

	void setCardCode(String code);

	String getLogin();

	void setDescription(String description);

	String getLastName();

	void setLogin(String login);

	String getPrepaidLogin();

	void setLastName(String lastName);

	/**
	 * Cashier number; fails when none was set.
	 */
	int getNumber() throws OperatorException2;

	void setNumber(int number);

	String getPrepaidPassword();

	void setPrepaidLogin(String login);

	IndexedSelector getRole();

	void discardChanges();

	void save() throws OperatorEditingException;

	boolean isNew();

	String getCardCode() throws OperatorException2;

	void setPrepaidPassword(String password);

	String getExternalId();

	/**
	 * Whether the store keeps an external id, so the editor shows that field.
	 */
	boolean hasExternalId();

	void setExternalId(String externalId);

	Value2 getRecordId();

	IndexedSelector getLanguage();

	/**
	 * The operator's binding to one cash register (offline cashier).
	 */
	NamedToggle getOfflineAssignment();

	boolean isDriver();

	void setDriver(boolean driver);
}
