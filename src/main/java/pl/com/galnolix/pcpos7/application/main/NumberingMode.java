/*
 * Enumerates four numbering modes: none, one-level, one-level with printer number, multilevel.
 */
package pl.com.galnolix.pcpos7.application.main;

public enum NumberingMode {
        
    ONELEVEL,
    
    NONE,
    
    ONELEVEL_WITH_PRINTER_NUMBER,
    
    MULTILEVEL
    
}
