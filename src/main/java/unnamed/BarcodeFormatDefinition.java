/*
 * Read and edit access to a single format definition: its format value, name, image, pattern, and
 * an ordered list of CurrencyItem values that can be added, removed and moved up or down.
 */
package unnamed;

import java.awt.image.BufferedImage;

public interface BarcodeFormatDefinition {
    public Value2 getFormat();

    public boolean isEnabled();

    public String getName();

    public void setName(String name);

    public boolean isDefault();

    public BufferedImage getImage();

    public void setImage(BufferedImage image);

    public int getIndex();

    public CurrencyItem getValue(int index);

    public void addValue(String newName, BufferedImage image);

    public void removeValue(CurrencyItem item);

    public void moveUp(CurrencyItem item);

    public void moveDown(CurrencyItem item);

    /**
     * Returns a new BarcodeFormatDefinition; the flag tells whether it keeps this identifier.
     */
    public BarcodeFormatDefinition copy(boolean keepId);

    public FieldAccessor getPattern() throws DataException;

    public void setPattern(final FieldAccessor pattern) throws DataException;

    /** Same as getValue(int). */
    default CurrencyItem getItem(int index) {
        // Only delegates, so both accessors always return the same item for a given index.
        return getValue(index);
    }

}
