package unnamed;

import java.util.ArrayList;

public class DocumentDetails {
    public DocumentHeader2 header;
    public ArrayList rows;
    public DepositDocument parameters;
    public String title;
    public String description;
    public String remarks;

    /**
     * Strings default to "" and objects are created here, so none of these fields start null.
     */
    public DocumentDetails() {
        header = new DocumentHeader2();
        rows = new ArrayList();
        parameters = new DepositDocument();
        title = "";
        description = "";
        remarks = "";
    }

}
