package unnamed;

/**
 * Editable copy of one operator; nothing reaches the store until save is called.
 */
public interface OperatorEditorApi {

	String getName();

	void setName(String name);

	void setDescription(String description) throws CodecException;

	String getDescription();

	void setCode(String code);

	String getShortName();

	void setNotes(String notes);

	String getTitle();

	void setShortName(String shortName);

	String getAddress();

	void setTitle(String title);

	int getNumberValue() throws OperatorException2;

	void setCashRegisterIndex(int index);

	String getTag();

	void setAddress(String address);

	IndexedSelector getOperatorChoice();

	void resetDirty();

	void save() throws OperatorEditingException;

	boolean isActive();

	String getNumber() throws OperatorException2;

	void setTag(String tag);

	String getIdCardCode();

	boolean isNew();

	void setPhone(String phone);

	Value2 getOperatorId();

	IndexedSelector getLanguageChoice();

	NamedToggle getCashRegisterBinding();

	boolean isCashRegisterBound();

	void setActive(boolean active);
}
