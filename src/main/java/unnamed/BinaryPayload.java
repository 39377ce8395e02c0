package unnamed;

/**
 * Holds binary data together with its logical name.
 */
public class BinaryPayload{

    private byte[] data;
    private String name;

    /**
     * The name is stored but never read in this class; only the data has a getter.
     */
    public void setName(String name){
        this.name = name;
    }

    public byte[] getData() {
        return data;
    }

    public void setData(byte[] data) {
        this.data = data;
    }
}
