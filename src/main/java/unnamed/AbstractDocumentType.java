/*
 * Base for document types that fills in the Activatable defaults: enabled, visible, not a toggle,
 * accepting no items, a fixed action label, and the processor given at construction. The second
 * group of methods forwards each alternate name to its counterpart. A subclass that overrides, for
 * example, isEnabled therefore also changes what isLocked reports, and setType always goes through
 * setState.
 */
package unnamed;

public abstract class AbstractDocumentType implements Activatable {

    /**
     * Processor handed in by the constructor; both getProcessor and getCategory return it.
     */
    protected Processor source;


    public AbstractDocumentType(final Processor processor) {
        this.source = processor;
     }

    @Override
    public boolean isEnabled() {
        return true;
    }

    @Override
    public boolean isVisible() {
        return true;
    }

    @Override
    public boolean isToggle() {
        return false;
    }

    /**
     * Ignores the state, so setType, which forwards here, also does nothing unless a subclass
     * overrides this method.
     */
    @Override
    public void setState(int state) {
    }

    @Override
    public boolean accepts(DocumentItem5[] items) {
        return false;
    }

    @Override
    public String getActionLabel() {
        return "Wybierz";
    }

    @Override
    public Processor getProcessor() {
        return source;
    }

    @Override
    public boolean isActive2() {
        return false;
    }

    @Override
    public String getDescription() {
        return null;
    }

    // DocumentRecord3 names for the members above, as DocumentListPanel2 reads them; getName and
    // setStatus are left to each document type.
    @Override
    public String getCode() {
        return getActionLabel();
    }

    @Override
    public Processor getCategory() {
        return getProcessor();
    }

    @Override
    public boolean matches(DocumentItem5[] items) {
        return accepts(items);
    }

    @Override
    public boolean isLocked() {
        return isEnabled();
    }

    @Override
    public boolean isActive() {
        return isToggle();
    }

    @Override
    public void setType(int type) {
        setState(type);
    }

    /**
     * Returns null on its own instead of forwarding to getDescription, so overriding
     * getDescription leaves this result unchanged.
     */
    @Override
    public String getNote() {
        return null;
    }

}
