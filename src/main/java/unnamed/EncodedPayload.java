/*
 * Public mutable fields for a payload, starting empty or zero, never null.
 */
package unnamed;

public class EncodedPayload {
    public String name = "";
    public int version = 0;
    public int flags = 0;
    public byte[] body = new byte[0];
    public String tag = "";
    public byte[] signature = new byte[0];
    public String source = "";
}
