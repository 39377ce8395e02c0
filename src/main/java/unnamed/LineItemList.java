package unnamed;

/**
 * Position-based list of a customer's license plates; indexed access and changes throw
 * CustomerException.
 */
public interface LineItemList {
    public int getPlateCount();
    public String getPlateNumber(int i) throws CustomerException;
    public String getCardName(int i) throws CustomerException;
    public boolean isSavedAt(int i) throws CustomerException;
    public void setPlate(String number);
    public void setPlateAt(int position, String number) throws CustomerException;
    public void removePlate(int position) throws CustomerException;
    public void deletePlate(int position) throws CustomerException;
    public boolean hasUnsaved();
    public void clearPlates();
    public String normalize(String plate);
    public boolean hasDuplicate(String number, int index);
    /**
     * updatePlate takes the same values as addPlateEntry and replaces the plate at index.
     */
    public void addPlateEntry(String number, String format, int plateType, String cardCode, Integer cardId);
    public void updatePlate(String number, String format, int plateType, String cardCode, Integer cardId, int index);
    public boolean isChanged();
}
