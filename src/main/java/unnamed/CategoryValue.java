package unnamed;

import java.awt.image.BufferedImage;
import java.util.logging.Level;

class CategoryValue implements CurrencyItem {

    /**
     * Identyfikator wartości
     */
    private Value2 valueId = null;
    /**
     * Nazwa wartości
     */
    private String name = "";
    /**
     * Mapka wartości.
     */
    private BufferedImage image = null;

    /**
     * atrybuty wartości
     */
    private BarcodeFormatDefinition category = null;

    /**
     * Identyfikator atrybutu
     */
    private Value2 categoryId = null;

    /**
     * Flaga wartości usuniętego atrybutu.
     */
    private boolean deleted = false;

    /**
     * Flaga wartości zablokowanego atrybutu.
     */
    private boolean readOnly = false;

    private Logger2 log = null;

    /**
     * Konstruuje wartość atrybutu.
     *
     * @param cat atrybut
     * @param newname nazwa wartości
     * @param newimage mapka wartości
     */
    CategoryValue(BarcodeFormatDefinition cat, String newname, BufferedImage newimage, Logger2 log) {
        super();
        valueId = DataUtils.newIdentifier();
        deleted = false;
        category = cat;
        categoryId = cat.getFormat();
        name = newname;
        image = newimage;
        this.log = log;
    }

    /**
     * Used only by copy, which fills in the fields after construction; category and categoryId
     * start null here.
     */
    private CategoryValue(Logger2 log) {
        super();
        valueId = DataUtils.newIdentifier();
        deleted = false;
        category = null;
        categoryId = null;
        name = "";
        image = null;
        this.log = log;
    }

    /**
     * Dekoduje wartość atrybutu zapisaną w wierszu z tabelki.
     *
     * @param valuerow struktura pola tabeli wartości atrybutów
     * @param cat atrybut definiujący tę wartość
     * @throws BarcodeFormatException2
     */
    CategoryValue(FieldAccessor valuerow, BarcodeFormatDefinition cat) throws BarcodeFormatException2, DataException2 {
        super();
        try {
            // The ids can be stored either as identifiers or as numbers; numeric ids are turned
            // into identifiers through the factory.
            if (valuerow.getType("CategoryValueId") == DataType4.IDENTIFIER) {
                valueId = valuerow.getValue("CategoryValueId");
            } else {
                valueId = UdrIdFactoryProvider.create().pairId(valuerow.getBigDecimal("CategoryValueId").intValue(),
                        valuerow.getBigDecimal("CategoryId").intValue());
            }
            // The flag is read only when hasValue returns true, otherwise it defaults to false;
            // readOnly below follows the same rule.
            if (valuerow.hasValue("IsDeleted")) {
                deleted = valuerow.getBoolean("IsDeleted");
            } else {
                deleted = false;
            }
            if (valuerow.hasValue("IsReadOnly")) {
                readOnly = valuerow.getBoolean("IsReadOnly");
            } else {
                readOnly = false;
            }
            name = valuerow.getString("Name");
            if (valuerow.getType("CategoryId") == DataType4.IDENTIFIER) {
                categoryId = valuerow.getValue("CategoryId");
            } else {
                categoryId = UdrIdFactoryProvider.create().intId(valuerow.getBigDecimal("CategoryId").intValue());
            }
            category = cat;
        } catch (DataException e) {
            e.printStackTrace();
            // ten konstruktor nie otrzymuje loggera
            if (log != null) {
                log.log(Level.INFO, "", e);
            }
            // Every DataException becomes a BarcodeFormatException2, and the original is not
            // attached as its cause.
            throw new BarcodeFormatException2("Błąd podczas tworzenia wartości kategorii");
        }
    }

    /**
     * @return Zwraca nazwę wartości.
     */
    @Override
    public String getName() {
        return new String(name);
    }

    /**
     * @param value ustawia nową nazwę wartości.
     */
    @Override
    public void setName(String value) {
        name = value;
    }

    /**
     * @return Zwraca mapkę bitową wartości.
     */
    @Override
    public BufferedImage getImage() {
        return image;
    }

    /**
     * @param newimage ustawia nową mapkę bitową wartości
     */
    @Override
    public void setImage(BufferedImage newimage) {
        this.image = newimage;

    }

    /**
     * @return Zwraca atrybut wartości.
     */
    @Override
    public BarcodeFormatDefinition getFlags() {
        return category;
    }

    /**
     * @return kopia identyfikatora wartości
     */
    @Override
    public Value2 getRecord() {
        return valueId.copy();
    }

    /**
     * Kopiuje wartość atrybutu.
     *
     * @param newvalueid czy kopia ma zachować identyfikator wartości
     * @return CategoryValue
     */
    @Override
    public CurrencyItem copy(boolean newvalueid) {
        CategoryValue other = new CategoryValue(log);
        other.name = name;
        if (category != null) {
            other.category = category; // nie należy kopiować. Zmianie ulgerają wszystkie kopie
        }
        other.categoryId = categoryId.copy();
        other.deleted = deleted;
        other.name = name;
        other.image = image; // nie należy kopiować. Kolorki ulegają zmianie w atrybucie
        // Without newvalueid the copy keeps the fresh identifier made by the private constructor,
        // not this value's id.
        if (newvalueid) {
            other.valueId = valueId.copy();
        }
        return other;
    }

    /**
     * @return Zwraca rekord wartości atrybutu.
     */
    @Override
    public FieldAccessor getRate() {
        FieldStruct struct = new FieldStruct();
        struct.setIdentifier("CategoryValueId", valueId.copy());
        struct.setIdentifier("CategoryId", categoryId.copy());
        struct.setString("Name", new String(name));
        // readOnly is written here, but setRate never reads it back.
        struct.setBoolean("IsDeleted", new Boolean(deleted));
        struct.setBoolean("IsReadOnly", new Boolean(readOnly));
        return struct;
    }

    /**
     * Ustawia nowy identyfikator i flagę usunięcia.
     *
     * @param rate
     */
    @Override
    public void setRate(FieldAccessor rate) throws DataException {
        // Ids are taken from the record only while still null, so an id already assigned is never
        // overwritten; the deleted flag always is.
        if (valueId.isNull()) {
            valueId = rate.getValue("CategoryValueId").copy();
        }
        if (categoryId.isNull()) {
            categoryId = rate.getValue("CategoryId").copy();
        }
        deleted = rate.getBoolean("IsDeleted");
    }

}
