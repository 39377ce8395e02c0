package pl.com.galnolix.pcpos7.application.main;

import java.util.List;

import unnamed.ChangeListener3;
import unnamed.Operator2;
import unnamed.LoginProvider;

/**
 * Operator panel that takes a role at login and forwards session events along with the startup
 * reason.
 */
public interface Panel2 {
  
  public void login(Operator2 parent, UserRole role);
  
  public ChangeListener3 getListener();
  
  public void setListener(Operator2 operator, ChangeListener3 listener);
  
  public void setLocked(boolean usage);
  
  public void handle(LoginProvider notifying, StartupReason reason);
  
  public boolean isOpen();
  
  public boolean isActive();
  
  public boolean isVisible();
  
  public void setItems(List view);
  
}
