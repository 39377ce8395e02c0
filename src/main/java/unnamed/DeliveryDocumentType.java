package unnamed;

/**
 * Contract for a document type offered by the delivery editor: labels, icon, column source, print
 * panel and the changes it applies to a document.
 */
public interface DeliveryDocumentType {

    String getTitle();

    IconProvider getKind();

    NodeTree getSource();

    String getLabel();

    PrintFormat3 createPanel(PaperSize2 layout);

    /**
     * The last flag tells whether prices changed; implementations may ignore it.
     */
    void applyChanges(DocumentItem d, CalendarDate calendarDate, boolean pricesChanged)
            throws DocumentException, DataException;

    boolean isReadOnly();

    boolean isPrintable();

    boolean isSelectable();

    void applyDefault(DocumentItem document, CalendarDate calendarDate) throws DocumentException;

    boolean isEditable();

    boolean isAvailable();

    boolean isMultiple();

    boolean isDefaultChoice();

    String getCode();

    PrintFormat3 createDefaultPanel();

    /**
     * Whether the document type lets a price cell be left at zero; no type holds such a rule yet.
     */
    default boolean isRuleEnabled() {
        return false;
    }

}
