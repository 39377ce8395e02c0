/*
 * Place kinds, each carrying a fixed integer code returned by getCode; RESERVED has code 0.
 */
package unnamed;

public enum PlaceType {
    
    AIRLINE(1),
    AIRPORT(2),
    RESERVED(0);
    
    private int code;
    
    PlaceType(int code) {
        this.code = code;        
    }
    
    public int getCode() {
        return code;
    }
    
}
