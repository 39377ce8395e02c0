package unnamed;

/**
 * The kind of a document being saved: its type code (read as code, sale type or document type)
 * and whether the document is already posted. The savers set the flag before saving
 * (setDone/setPending) and read it back after the save (isPosted). The status editors keep the
 * document's current status number here as well.
 */
public class DocumentKind {

    private final int code;
    private boolean posted = false;
    private int sequenceNo = 0;

    public DocumentKind(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }

    /** Same as getCode. */
    public int getSaleType() {
        return code;
    }

    /** Same as getCode. */
    public int getDocumentType() {
        return code;
    }

    public boolean isPosted() {
        return posted;
    }

    public void setDone(boolean posted) {
        this.posted = posted;
    }

    /** Same as setDone. */
    public void setPending(boolean posted) {
        setDone(posted);
    }

    public int getSequenceNo() {
        return sequenceNo;
    }

    public void setSequenceNo(int sequenceNo) {
        this.sequenceNo = sequenceNo;
    }
}
