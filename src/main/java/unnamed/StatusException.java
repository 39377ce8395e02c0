/*
 * Checked exception optionally holding a ResultStatus2; the message-and-cause constructor leaves
 * status null, so getStatus may return null.
 */
package unnamed;

public class StatusException extends Exception {
    private ResultStatus2  status = null;

    public StatusException( ResultStatus2 status, String msg) {
        super( msg);
        this.status = status;
    }

    public StatusException( String msg, Throwable throwable){
        super( msg, throwable);
    }

    public ResultStatus2 getStatus() {
        return status;
    }
}
