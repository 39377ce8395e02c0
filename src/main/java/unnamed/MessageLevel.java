/*
 * Three message severities, Info, Warning and Error, exposing integer codes 0, 1 and 2.
 */
package unnamed;

public enum MessageLevel {
    Info(0),
    Warning(1),
    Error(2);
    
    private final int code;
    
    private MessageLevel(int code) {
        this.code = code;
    }
    
    public int getCode() {
        return code;
    }
}
