package unnamed;

/**
 * A document type offered on a document list page: whether it is shown and enabled, whether it
 * toggles, which items it accepts, the label of its action and the processor that handles it.
 */
public interface ListPageSource {

    boolean isEnabled();

    boolean isVisible();

    boolean isToggle();

    void setState(int state);

    boolean accepts(DocumentItem5[] items);

    String getActionLabel();

    Processor getProcessor();

    String getDescription();
}
