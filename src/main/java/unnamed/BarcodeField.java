package unnamed;

/**
 * Kod kreskowy
 * 
 */
public interface BarcodeField extends Element2 {

    /**
     * Pobiera typ kodu kreskowego.
     * @return typ kodu
     */
    public BarcodeType4 getBarcodeType();

    /**
     * Pobiera wysokość paska kodu.
     * @return wysokość
     */
    public int getBarcodeHeight();

    /**
     * Pobiera szerokość pojedyńczego paska kodu.
     * @return szerokość
     */
    public double getStrapWidth();

    /**
     * Pobiera rotację kodu.
     * @return rotacja
     */
    public Rotation getRotation();

    /**
     * Sprawdza, czy opis EAN umieszczono pod kodem kreskowym.
     * @return czy opis EAN umieszczono pod kodem kreskowym
     */
    public boolean isEanDescriptionUnder();
}
