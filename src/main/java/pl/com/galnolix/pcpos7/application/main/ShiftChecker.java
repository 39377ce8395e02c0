package pl.com.galnolix.pcpos7.application.main;

import unnamed.Operator2;
import unnamed.ReceiptEditingException;

/**
 * Checks an operator and yields a ShiftResult, possibly failing with ReceiptEditingException;
 * isRequired tells whether the check applies.
 */
public interface ShiftChecker {
  
  public ShiftResult check(Operator2 operator) throws ReceiptEditingException;
  
  public boolean isRequired();
  
}
