/*
 * Lists the kinds of value a field can hold, each with an integer code from 0 to 7.
 */
package unnamed;

public enum DataType {
    None(0),
    Int(1),
    List(2),
    Bool(3),
    Double(4),
    String(5),
    Date(6),
    DateRange(7);
    
    private final int code;
    
    private DataType(int code) {
        this.code = code;
    }
    
    public int getCode() {
        return code;
    }
}
