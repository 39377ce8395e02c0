/*
 * Interprets the status text of a label print reply: "ok" sets the success flag, and err#00 to
 * err#05 select a ServerErrorCode.
 */
package unnamed;

public class ServerStatus {
    
    final PosServerClient client;
    private String status = "";
    private boolean ok = false;
    /**
     * Stays ServerBusy for an unrecognised status, and also when the status is ok.
     */
    private ServerErrorCode errorCode = ServerErrorCode.ServerBusy;
    
    ServerStatus(PosServerClient client, String status) {
        this.client = client;
        this.status = StringUtils.convert(status, Encoding.WINDOWS, Encoding.UTF8);
        // Matching uses the raw parameter, not the converted copy, and ignores case, so "OK" and
        // "ERR#03" are recognised.
        if (status.equalsIgnoreCase("ok")) {
            ok = true;
        } else {
            ok = false;
            if (status.equalsIgnoreCase("err#00")) {
                errorCode = ServerErrorCode.ServerBusy;
            } else if (status.equalsIgnoreCase("err#01")) {
                errorCode = ServerErrorCode.DataError;
            } else if (status.equalsIgnoreCase("err#02")) {
                errorCode = ServerErrorCode.JsonNotRecognized;
            } else if (status.equalsIgnoreCase("err#03")) {
                errorCode = ServerErrorCode.OrderNotRecognized;
            } else if (status.equalsIgnoreCase("err#04")) {
                errorCode = ServerErrorCode.LabelDataError;
            } else if (status.equalsIgnoreCase("err#05")) {
                errorCode = ServerErrorCode.LabelFormatUnknown;
            }
        }
    }
    
    @Override
    public String toString() {
        return "status:" + status;
    }    
}
