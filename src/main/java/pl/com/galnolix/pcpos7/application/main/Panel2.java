/*
 * Contract for a panel that receives the operator and role, restores or ends a session, shows the
 * login dialog for a StartupReason and a list of shifts, and tells which session actions are
 * allowed.
 */
package pl.com.galnolix.pcpos7.application.main;

import java.util.List;

import unnamed.ChangeListener3;
import unnamed.Operator2;
import unnamed.LoginProvider;

public interface Panel2 {
  
  public void setOperator(Operator2 parent, UserRole role);
  
  public ChangeListener3 getServiceConfig();
  
  public void restoreSession(Operator2 operator, ChangeListener3 listener);
  
  public void onSessionEnded(boolean usage);
  
  public void showLoginDialog(LoginProvider notifying, StartupReason reason);
  
  public boolean canCloseSession();
  
  public boolean canSuspendSession();
  
  public boolean isMultiSessionEnabled();
  
  public void showShifts(List view);
  
}
