package pl.com.galnolix.pcpos7.application.main;

import unnamed.SaleTotals;

/**
 * Result of a ShiftChecker check: the ShiftEvent and the sale totals.
 */
public interface ShiftResult {
  
  public ShiftEvent getEvent();
  
  public SaleTotals[] getTotals();
  
}
