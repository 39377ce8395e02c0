/*
 * Price modes selected by numeric code. fromCode maps 0, 1 and 2, and any other code falls back to
 * BYCONFIG.
 */
package unnamed;

public enum PriceMode {
  
    NETTO,
    BRUTTO,
    BYCONFIG;
  
  public static PriceMode fromCode(int aCode) {
    
    switch(aCode) {
          
        case 0 : return NETTO;
        case 1 : return BRUTTO;  
        case 2 : return BYCONFIG;
        default : return BYCONFIG;
    }
  }  
}
