/*
 * Coordinates operator administration for a view. It resolves a position in the profile source's
 * driver list to a record id, then loads or deletes that operator through the source. It also
 * builds editors that share a cash register adapter pointing back at this manager. Read-only rules
 * are checked before the index, and an out-of-range index throws NO_OPERATOR_IS_SELECTED.
 */
package unnamed;

import java.util.List;
import java.util.logging.Level;

class OperatorManager implements ViewState2
{

  private List operators = null;
  private OperatorProfileSource db = null;
  private DriverList operatorList = null;
  private Logger2 errorLog = null;
  PaymentFormListModel cashRegisterList = null;


  public OperatorManager(OperatorProfileSource db, Logger2 errorLog, PaymentFormListModel cashRegisterList) throws OperatorEditingException
  {
    // A missing source is rejected at once, because every later call dereferences db.
    if( db!= null)
      this.db = db;
    else throw new OperatorEditingException(OperatorEditingError.OPERATOR_MANAGER_MUST_BE_SET);
    operatorList = this.db.getDriverList();
    this.errorLog = errorLog;
    this.cashRegisterList = cashRegisterList;
  }

  @Override
  public DriverList getOperatorList()
  {
    return operatorList;
  }

  @Override
  public OperatorEditorApi openOperator(int currentOperatorIndex, boolean checkReadOnly) throws OperatorEditingException
  {
    OperatorEditorApi operatorDetail = null;
    Operator2 operator = null;
    // With checkReadOnly false, editors open for read-only lists and operators too.
    if( checkReadOnly)
    {
      if( isReadOnly())
        throw new OperatorEditingException(OperatorEditingError.OPERATOR_LIST_IS_READ_ONLY);
      else
      if( isOperatorReadOnly(currentOperatorIndex))
        throw new OperatorEditingException(OperatorEditingError.OPERATOR_IS_READ_ONLY);
    }
    // For example, with 3 entries the indexes 0 to 2 are looked up, while 3 or -1 throw
    // NO_OPERATOR_IS_SELECTED.
    if( currentOperatorIndex >= 0 && currentOperatorIndex < operatorList.size() )
    {
      try{
        operator = db.find(operatorList.getValue(currentOperatorIndex));
        operatorDetail = OperatorFactory.createDetail(operator,db,new CashRegisterListAdapter(this));
      }catch( DbSaveException de1)
      {
        // Lookup and creation failures are only logged, so the method then returns null and
        // callers must handle that.
        errorLog.log( Level.INFO,"",de1);
      }catch( WrappedException2 de2)
      {
        errorLog.log( Level.INFO,"",de2);
      }catch( OperatorException oe)
      {
        errorLog.log( Level.INFO,"",oe);
      }
    }
    else throw new OperatorEditingException(OperatorEditingError.NO_OPERATOR_IS_SELECTED);
    return operatorDetail;
  }



  @Override
  public void deleteOperator( int currentOperatorIndex) throws OperatorEditingException
  {
    // Deletion always applies both read-only checks, before the index is validated.
    if( isReadOnly())
      throw new OperatorEditingException(OperatorEditingError.OPERATOR_LIST_IS_READ_ONLY);
    else
    if( isOperatorReadOnly(currentOperatorIndex))
      throw new OperatorEditingException(OperatorEditingError.OPERATOR_IS_READ_ONLY);
    if( currentOperatorIndex >= 0 && currentOperatorIndex < operatorList.size() )
    {
      try
      {
         db.delete(operatorList.getValue(currentOperatorIndex));
      }catch(Exception e)
       {
         errorLog.log( Level.INFO,"",e);
         // Any failure from the source is logged and rethrown as DB_DELETE_ERROR with the cause
         // attached.
         throw new OperatorEditingException(OperatorEditingError.DB_DELETE_ERROR,e);
       }
    }
    else throw new OperatorEditingException(OperatorEditingError.NO_OPERATOR_IS_SELECTED);
  }

  @Override
  public String getOperatorName(int operatorIndex) throws OperatorEditingException
  {
    Operator2 operator = null;
    if( operatorIndex >= 0 && operatorIndex < operatorList.size() )
    {
      try
      {
         operator = db.find(operatorList.getValue(operatorIndex));
      } catch(Exception e)
       {
          errorLog.log( Level.INFO,"",e);
          // The failure becomes OPERATOR_NAME_READ_ERROR without its cause, which survives only in
          // the log.
          throw new OperatorEditingException(OperatorEditingError.OPERATOR_NAME_READ_ERROR);
       }
    }
    else throw new OperatorEditingException(OperatorEditingError.NO_OPERATOR_IS_SELECTED);
    return new String(operator.getName());
  }

  @Override
  public Value2 getOperatorId(int operatorIndex) throws OperatorEditingException
  {
    if( operatorIndex >= 0 && operatorIndex < operatorList.size() )
    {
      try
      {
         // Reads the id straight from the list without loading the operator; errors map to the
         // same name-read error.
         return operatorList.getValue(operatorIndex).copy();
      }catch( Exception e )
      {
        errorLog.log( Level.INFO,"",e);
        throw new OperatorEditingException(OperatorEditingError.OPERATOR_NAME_READ_ERROR);
      }
    }
    else throw new OperatorEditingException(OperatorEditingError.NO_OPERATOR_IS_SELECTED);

  }

  @Override
  public OperatorEditorApi createOperator() throws OperatorEditingException
  {
    OperatorEditorApi operatorDetail = null;
    Operator2 operator = null;
    // Creating needs only the list-wide check, because a new operator has no entry whose read-only
    // state could apply.
    if( isReadOnly())
        throw new OperatorEditingException(OperatorEditingError.OPERATOR_LIST_IS_READ_ONLY);

    operator = OperatorFactory.createDefaultOperator();
    operatorDetail = OperatorFactory.createDetail(operator, db,new CashRegisterListAdapter(this));
    return operatorDetail;
  }

  @Override
  public void close()
  {
    // Closing resets sorting and refreshes the driver list, then clears the cash register list if
    // one is present.
    operatorList.setSort(null);
    operatorList.refresh();
    if( cashRegisterList!= null)
        cashRegisterList.clear();
  }

  @Override
  public boolean isReadOnly()
  {
    return !db.isEditable();
  }

  public boolean isOperatorReadOnly( int index)
  {
    return operatorList.isReadOnly(index);
  }

}
