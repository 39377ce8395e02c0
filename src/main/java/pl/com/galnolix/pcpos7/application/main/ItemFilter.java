/*
 * Enumerates six item filter choices, from ACTIVE and INACTIVE through NONE.
 */
package pl.com.galnolix.pcpos7.application.main;

public enum ItemFilter {
    
    ACTIVE,
    
    INACTIVE,
    
    ALL,
    
    RECEIPT,
    
    FORMULA,
    
    NONE

}
