/*
 * Getter and setter pairs over one operator's editable fields, with two IndexedSelector values, an
 * extra Value2 and an active toggle. save may fail with OperatorEditingException, and the card
 * code and cashier number reads may fail with OperatorException2.
 */
package unnamed;

/**
 * Editable form model of a single operator.
 */
public interface OperatorForm {

	public String getLogin();
	
	public void setLogin(String modeSource);
	
	/**
	 * May throw CodecException.
	 */
	public void setPassword(String mode) throws CodecException;
	
	/**
	 * Paired with setPassword, which may fail with CodecException, while this getter declares no
	 * exception.
	 */
	public String getPassword();
	
	public String getName();

	public void setName(String modeSource);
	
	public String getSurname();

	public void setSurname(String modeSource);
	
	public String getPrepaidLogin();
	
	public void setPrepaidLogin(String modeSource);

	public String getPrepaidPassword();
	
	public void setPrepaidPassword(String modeSource);

	public void setSelectorText(String text);

	public IndexedSelector getSelector();

	public void clearFields();

	/**
	 * Fails with OperatorEditingException.
	 */
	public void save() throws OperatorEditingException;

	public boolean isReadOnly();

	/**
	 * May throw OperatorException2.
	 */
	public String getCardCode() throws OperatorException2;

	public void setCardCode(String modeSource);
		
	/**
	 * Declares OperatorException2 like getCardCode, while setCashierNumber declares none.
	 */
	public int getCashierNumber() throws OperatorException2;
	
	public void setCashierNumber(int modeSource);
	
	public boolean isNew();
	
	public String getDisplayName();
	
	public void setDisplayName(String modeSource);

	public Value2 getExtra();
	
	public IndexedSelector getProfileSelector();
	
	public NamedToggle getActiveToggle();	
	
	public boolean isActive();
	
	public void setActive(boolean active);

}
