/*
 * Payment part of a shift close: visible and enabled flags, and totals that may fail with
 * ChainedException.
 */
package pl.com.galnolix.pcpos7.application.main;

import unnamed.SaleTotals;
import unnamed.ChainedException;

public interface PaymentSection {
  
  public boolean isVisible();
  
  public boolean isEnabled();
  
  public SaleTotals[] getTotals() throws ChainedException;
  
}
