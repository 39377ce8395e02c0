package unnamed;

/**
 * The document a delivery document was made from (its source document or source order), by id.
 * Its cancelled and complete states start false and are set by whoever loads the source.
 */
public class SourceDocumentRef {
    private final Value2 id;
    private boolean cancelled = false;
    private boolean complete = false;

    public SourceDocumentRef(Value2 id) {
        this.id = id;
    }

    public Value2 getId() {
        return id;
    }

    public boolean isCancelled() {
        return cancelled;
    }

    public void setCancelled(boolean cancelled) {
        this.cancelled = cancelled;
    }

    public boolean isComplete() {
        return complete;
    }

    public void setComplete(boolean complete) {
        this.complete = complete;
    }
}
