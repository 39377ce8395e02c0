package unnamed;

import java.util.UUID;

import pl.com.galnolix.utilities.numbers.INumber;

/**
 * Linia paragonu pomocnicza dla potrzeb edytora.
 */
class KitchenLine {

    /**
     * Receipt line wrapper; for set members quantity is the amount per set, not the line amount.
     */
    Product2 item;
    INumber quantity;
    /**
     * Always created as zero in the builder, so the remaining quantity equals quantity.
     */
    INumber sentQuantity;
    String[] modifiers;
    /**
     * Holds the receipt slot number, not the product id; it is the map key.
     */
    int productId;
    boolean isPartOfSet;
    boolean isSetMember;
    String comment;
    UUID uuid;
    String note;
    ReceiptMode splitType;
    boolean isSentLater;
    int ordinal;
    String description;
    /**
     * Not set by the constructor; createKitchenDocument fills it for set members.
     */
    String setName;

    final KitchenDocumentBuilder builder;
    
    /**
     * Tworzy linię paragonu dla dokumentu kuchennego.
     *
     * @param item artykuł pozycji paragonu, który jest opakowywany
     * @param quantity ilość pozycji paragonu
     */
    public KitchenLine(KitchenDocumentBuilder builder, Product2 item, INumber quantity, INumber sentQuantity, String[] modifiers, int productId, boolean isPartOfSet, boolean isSetMember, String comment, UUID uuid, String note, ReceiptMode splitType, boolean isSentLater, int ordinal, String description) {
        this.builder = builder;
        this.item = item;
        this.quantity = quantity;
        this.sentQuantity = sentQuantity;
        this.modifiers = modifiers;
        this.productId = productId;
        this.isPartOfSet = isPartOfSet;
        this.comment = comment;
        this.uuid = uuid;
        this.note = note;
        this.splitType = splitType;
        this.isSentLater = isSentLater;
        this.ordinal = ordinal;
        this.description = description;
        this.isSetMember = isSetMember;
    }

    /**
     * Zwraca identyfikator pozycji paragonu
     *
     * @return numer pozycji paragonu
     */
    int getId() {
        return this.productId;
    }

    /**
     * Zwraca artykuł pozycji paragonu, którą linia opakowuje.
     *
     * @return artykuł pozycji paragonu
     */
    Product2 getItem() {
        return this.item;
    }

    /**
     * Zwraca ilość pozycji paragonu przypisaną opakowującej ją linii paragonu
     * pomocniczego.
     *
     * @return ilość pozycji paragonu opakowywanej przez bieżącą linię paragonu
     * pomocniczego
     */
    INumber getQuantity() {
        return this.quantity;
    }

    INumber getSentQuantity() {
        return this.sentQuantity;
    }

    String[] getModifiers() {
        return this.modifiers;
    }

    String getComment() {
        return this.comment;
    }

    UUID getUuid() {
        return this.uuid;
    }

    String getNote() {
        return this.note;
    }

    ReceiptMode getSplitType() {
        return splitType;
    }

    boolean isSentLater() {
        return isSentLater;
    }

    int getOrdinal() {
        return this.ordinal;
    }

    /**
     * Returns description, which holds the set name for sets and members and "" otherwise.
     */
    String getSetName() {
        return this.description;
    }
}
