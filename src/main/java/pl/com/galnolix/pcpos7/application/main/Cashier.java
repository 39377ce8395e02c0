package pl.com.galnolix.pcpos7.application.main;

import unnamed.Operator2;
import unnamed.OperatorShiftRecord;
import unnamed.Role2;
import unnamed.Value2;

/**
 * Logged-in operator with code, names, login, role and printer settings.
 */
public interface Cashier {
  
  public Operator2 getOperator();
  
  public Value2 getCode();
  
  public String getName();
  
  public String getFirstName();
  
  public String getLastName();
  
  public String getDisplayName();
  
  public String getLogin();
  
  /**
   * Active is boxed, so it may be null.
   */
  public Boolean isActive();
  
  public OperatorShiftRecord getSettings();
  
  public Role2 getRole();
  
  public String getNote();
  
  /**
   * Id of the operator's open session in the shift store.
   */
  public Value2 getSessionId();
  
  /**
   * Warehouse (location) id the cashier's new documents are issued for; no cashier session holds
   * one, so null and the document keeps the warehouse of its own record.
   */
  public default Value2 getLocation() {
    return null;
  }
  
  /**
   * Tax payer put on the cash documents the operator issues; no session holds one, so none.
   */
  public default unnamed.Customer2 getCashierView() {
    return null;
  }
  
}
