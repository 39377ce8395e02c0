package unnamed;

import java.awt.image.BufferedImage;

/**
 * A barcode format definition: its name, image, default flag, pattern and indexed currency items.
 */
public interface BarcodeFormatDefinition {
    public Value2 getFormat();

    public boolean isEnabled();

    public String getName();

    public void setName(String name);

    public boolean isDefault();

    public BufferedImage getImage();

    public void setImage(BufferedImage image);

    public int getIndex();

    public CurrencyItem getItem(int index);

    public void setNameAndImage(String newName, BufferedImage image);

    public void addItem(CurrencyItem item);

    public void removeItem(CurrencyItem item);

    public void updateItem(CurrencyItem item);

    /**
     * Returns a BarcodeFormatDefinition, which lets calls be chained.
     */
    public BarcodeFormatDefinition setDefault(boolean dflt);

    public FieldAccessor getPattern() throws DataException;

    public void setPattern(final FieldAccessor pattern);

}
