package unnamed;

/**
 * Position-based list of line items; indexed access and changes throw CustomerException.
 */
public interface LineItemList {
    public int size();
    public String getName(int i) throws CustomerException;
    public String getCode(int i) throws CustomerException;
    public boolean isValid(int i) throws CustomerException;
    public void add(String name);
    public void setName(int position, String name) throws CustomerException;
    public void setQuantity(int position) throws CustomerException;
    public void remove(int position) throws CustomerException;
    public boolean isEmpty();
    public void clear();
    public String find(String name);
    public boolean contains(String code, int factor);
    /**
     * The variant with quantity also takes an explicit amount.
     */
    public void addLine(String code, String name, int quantity, String position, Integer orderId);
    public void addLineWithQuantity(String code, String name, int quantity, String position, Integer orderId, int amount);
    public boolean isModified();
}
