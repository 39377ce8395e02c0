/*
 * Result code and message of a service reply, read through getters.
 */
package unnamed;

public class ResultInfo {

    protected ResultCode3 code;
    protected String message;

    public ResultCode3 getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

}
