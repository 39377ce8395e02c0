/*
 * Bundles a header, a texts list, a deposit document and three strings. The constructor sets each
 * one to a fresh empty object or an empty string, never null.
 */
package unnamed;

import java.util.ArrayList;

public class DocumentDetails {
    public DocumentHeader2 header;
    public ArrayList texts;
    public DepositDocument document;
    public String firstText;
    public String secondText;
    public String thirdText;

    public DocumentDetails() {
        header = new DocumentHeader2();
        texts = new ArrayList();
        document = new DepositDocument();
        firstText = "";
        secondText = "";
        thirdText = "";
    }

}
