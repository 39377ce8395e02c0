package pl.com.galnolix.pcpos7.application.main;

/**
 * Shift close steps: privilege check, confirmation, drawer, payment section, report print and
 * view flags, and messages to the operator.
 */
public interface Shift {
  
  public boolean hasPrivileges();
  
  public boolean confirm();
  
  public boolean isDrawerOpening();
  
  public PaymentSection getPaymentSection();
  
  public boolean isReportViewRequested();
  
  public boolean isFinal();
  
  public boolean isReportPrintRequested();
  
  public void onReportNotPrinted();
  
  public void showMessage(String id);
  
}
