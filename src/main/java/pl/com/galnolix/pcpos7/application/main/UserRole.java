package pl.com.galnolix.pcpos7.application.main;

/**
 * Role kinds passed with the operator to Panel2.setOperator.
 */
public enum UserRole {
  
  CASHIER_FULL,
  CASHIER_SERVICE,
  SUPERVISOR,
  SERVICE,
  GASTRO_CASHIER;
  
}
