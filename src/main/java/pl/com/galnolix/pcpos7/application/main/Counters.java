/*
 * Holds report lines and Boolean flags, each returned as an array.
 */
package pl.com.galnolix.pcpos7.application.main;

public interface Counters {
  
  public ReportLine[] getLines();
  
  public Boolean[] getFlags();
  
}
