/*
 * Checked exception with a message and optional cause, declared by NameIdMapper.findId and
 * PrinterEditor.setPosGroupName.
 */
package unnamed;

public class NameLookupException extends Exception {

    public NameLookupException(String msg) {
        super(msg);
    }

    public NameLookupException(String msg, Throwable cause) {
        super(msg, cause);
    }

}
