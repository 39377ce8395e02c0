/*
 * Four display targets, Client, Assistant, Both and None, carrying integer codes 0 to 3.
 */
package unnamed;

public enum DisplayTarget {
    Client(0),
    Assistant(1),
    Both(2),
    None(3); 
     
    private final int code;
    
    private DisplayTarget(int code) {
        this.code = code;
    }
    
    public int getCode() {
        return code;
    }
}
