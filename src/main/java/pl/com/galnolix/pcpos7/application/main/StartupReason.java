package pl.com.galnolix.pcpos7.application.main;

/**
 * Why a login is requested; passed to Panel2.showLoginDialog and Transaction.login.
 */
public enum StartupReason {
  
  LDC_ProgramStarting,
  LDC_SessionUnlock,
  LDC_OperatorChange;
  
}
