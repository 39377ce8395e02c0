/*
 * Three result outcomes, OK, ERROR and WARNING, exposing integer codes 0, 1 and 2.
 */
package unnamed;

public enum HtscResultStatus {
    OK(0),
    ERROR(1),
    WARNING(2);
    
    private final int code;
    
    private HtscResultStatus(int code) {
        this.code = code;
    }
    
    public int getCode() {
        return code;
    }
}
