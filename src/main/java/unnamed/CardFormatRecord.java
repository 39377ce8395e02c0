/*
 * Read access to one card format record, linked to a parent and a child record at a level; only
 * getCardNumber declares CustomerException.
 */
package unnamed;

public interface CardFormatRecord {
    public String getName();
    public String getCity();
    public FieldAccessor getAccount();
    public Integer getCardNumber() throws CustomerException;
    public boolean isActive();
    public String getCode();
    public CardFormatRecord getParent();
    public CardFormatRecord getChild();
    public int getLevel();
}
