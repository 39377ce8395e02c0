package pl.com.galnolix.pcpos7.application.main;

/**
 * Shift state flags, payment section and commit.
 */
public interface Shift {
  
  public boolean isOpen();
  
  public boolean isClosed();
  
  public boolean isActive();
  
  public PaymentSection getPaymentSection();
  
  public boolean isEmpty();
  
  public boolean isReadOnly();
  
  public void commit();
  
  public void setName(String id);
  
  public boolean isValid();
  
}
