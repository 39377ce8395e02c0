/*
 * One report line: a ReportField and the text shown for it.
 */
package pl.com.galnolix.pcpos7.application.main;

public interface ReportLine {
  
  public ReportField getField();
  
  public String getText();
  
}
