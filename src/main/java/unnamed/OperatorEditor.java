/*
 * Holds a working copy of one operator and applies every edit to it; the stored record changes
 * only through save, which hands that copy to the profile source. Role, language and offline cash
 * register choices are exposed as selector objects created lazily and cached. Each selector keeps
 * a reference back to this editor and reads or writes its package-visible fields directly, so the
 * copy, the role arrays and the cash register list are shared state. Role names are built once at
 * construction from the roles the source returns.
 */
package unnamed;

class OperatorEditor implements OperatorEditorApi
{
  /**
   * The working copy made at construction; the helper selectors read and change it directly.
   */
  Operator2 operator = null;
  private boolean dirty = false;
  private IndexedSelector nameChoice = null;
  private IndexedSelector languageChoice = null;
  OperatorProfileSource operatorDb = null;
  Role2[] operatorFields = null;
  String[] operatorFieldNames = null;
  ProfileRef[] operatorTypes = null;
  PaymentFormListModel cashRegisterList = null;
  private NamedToggle cashRegisterChoice = null;
  
  public OperatorEditor( Operator2 operator, OperatorProfileSource operatorDb, PaymentFormListModel cashRegisterList)
  {
    this.operator = operator.copy(true);
    this.operatorDb = operatorDb;
    operatorFields = this.operatorDb.getRoles();
    this.cashRegisterList = cashRegisterList;
    operatorTypes = this.operatorDb.getProfiles();
    operatorFieldNames = new String[operatorFields.length];
    // Fills one name per role position, so operatorFieldNames[i] always names operatorFields[i],
    // which OperatorChoice relies on.
    for( int i = 0; i < operatorFields.length-0; i ++)
      operatorFieldNames[i] = operatorFields[i].getName();
  }

  @Override
  public String getFirstName()
  {
    return operator.getName();
  }

  @Override
  public void setFirstName(String name)
  {
    operator.setName(name);
  }

  @Override
  public void setPassword(String password) throws CodecException {
    operator.setPassword(password);
  }
  @Override
  public String getDescription() 
  {
    return operator.getDescription();
  }

  @Override
  public void setCardCode(String code)
  {
    operator.setCardCode(code);
  }

  @Override
  public String getLogin()
  {
    return operator.getIdentifier();
  }

  @Override
  public void setDescription(String description)
  {
    operator.setDescription(description);
  }

  @Override
  public String getLastName()
  {
    return operator.getSurname();
  }

  @Override
  public void setLogin(String login)
  {
    operator.setIdentifier(login);
  }

  @Override
  public String getPrepaidLogin()
  {
    return operator.getPrepaidUser();
  }

  @Override
  public void setLastName(String lastName)
  {
    operator.setSurname( lastName);
  }

  @Override
  public int getNumber() throws OperatorException2 
  {
    return operator.getCashierNumber();
  }

  @Override
  public void setNumber(int number)
  {
    operator.setCashierNumber(number);
  }

  @Override
  public String getPrepaidPassword()
  {
    return operator.getPrepaidPassword();
  }

  @Override
  public void setPrepaidLogin(String login)
  {
    operator.setPrepaidUser(login);
  }

  @Override
  public IndexedSelector getRole()
  {
    if( nameChoice == null)
     nameChoice = new OperatorChoice(this);
    return nameChoice;
  }

  @Override
  public void discardChanges()
  {
    dirty = false;
  }

  @Override
  public void save() throws OperatorEditingException
  {
    if( operatorDb != null)
    {
      try{
        // Only a name of length zero is rejected, before any database call; compareToIgnoreCase
        // against "" is zero only for an empty string, so a name of spaces passes.
        if( operator.getName().compareToIgnoreCase("" )== 0) throw new OperatorEditingException(OperatorEditingError.NAME_MUST_BE_PRESENT);
        operatorDb.save(operator);
       }catch(DbSaveException dbe)
       {
        // Database failures are wrapped as DB_SAVE_ERROR, with the original kept as the cause.
        throw new OperatorEditingException(OperatorEditingError.DB_SAVE_ERROR,dbe);
       }
      // dirty becomes true only after a save that threw nothing; with no profile source, save just
      // resets it.
      dirty = true;
    }
    else
      dirty = false;
  }

  /**
   * A new operator has no id yet.
   */
  @Override
  public boolean isNew()
  {
    return operator.getId().isNull();
  }

  @Override
  public String getCardCode() throws OperatorException2 
  {
    return operator.getIdCardCode();
  }

  @Override
  public void setPrepaidPassword(String password)
  {
    operator.setPrepaidPassword(password);
  }

  @Override
  public String getExternalId()
  {
    return operator.getExternalId();
  }

  @Override
  public boolean hasExternalId()
  {
    // Whether an external id applies is decided by the profile source being enabled, not by the
    // operator.
    return operatorDb.isEnabled();
  }

  @Override
  public void setExternalId(String externalId)
  {
    operator.setExternalId(externalId);
  }

  @Override
  public Value2 getRecordId()
  {
    return operator.getOperatorId();
  }

  @Override
  public IndexedSelector getLanguage()
  {
    // Names are fetched on every call, but only those from the first call reach the cached
    // LanguageChoice.
    String[] languageNames = { OperatorMessages.getInstance().getString("TOperatorEditor.polski"), OperatorMessages.getInstance().getString("TOperatorEditor.angielski")};
    if( languageChoice == null)
      languageChoice = new LanguageChoice(this,languageNames);
    return languageChoice;
  }

  @Override
  public NamedToggle getOfflineAssignment()
  {
    // Created on first use and then reused, so every caller shares one binding.
    if( cashRegisterChoice == null)
      cashRegisterChoice = new CashRegisterBinding(this);
    return cashRegisterChoice;
  }

  @Override
  public boolean isDriver()
  {
    return operator.isDriver();
  }

  @Override
  public void setDriver(boolean driver)
  {
    operator.setCarDriver(driver);
  }
}
