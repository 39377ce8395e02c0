package pl.com.galnolix.pcpos7.application.main;

import unnamed.LogoutException;
import unnamed.OperatorLoginException;
import unnamed.PosOperationException;
import unnamed.ReceiptHandledException;
import unnamed.Role2;
import unnamed.SaleDocument2;

/**
 * Operator session lifecycle: login with a reason and shift checker, opening, processing sale
 * documents, logout.
 */
public interface Transaction {
  
  public void login(StartupReason reason, ShiftChecker writer) throws PosOperationException, OperatorLoginException;
  
  public Role2 findRole(String role, String filter);
  
  /**
   * force asks for logout even where it would otherwise be refused; failure raises
   * LogoutException.
   */
  public void logout(Shift owner, boolean force) throws LogoutException;
  
  public void endSession() throws PosOperationException;
  
  public void printReport(SaleDocument2 parameter) throws ReceiptHandledException;
  
  public void init();
  
  public void dispose();
  
  public Cashier getSession() throws PosOperationException;
  
  /**
   * Callers read the logged-in cashier under this name as well.
   */
  public default Cashier getCashier() throws PosOperationException {
    return getSession();
  }
  
  /**
   * Defaults of the session (the remote buttons' default owner); no session holds them yet, so
   * plain empty defaults.
   */
  public default SessionDefaults getDefaults() throws PosOperationException {
    return new SessionDefaults();
  }
  
}
