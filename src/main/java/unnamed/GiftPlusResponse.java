/*
 * Parses one XML reply element from the card server into plain fields, matching children by name
 * and ignoring unknown ones. Fields missing from the reply keep null or 0. The nested details
 * element can set balance and dates too, and whichever of it or the top-level element appears
 * later wins. Any parse error, such as non-numeric text, is rethrown as a CardServiceException.
 */
package unnamed;

import java.util.Date;

import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

class GiftPlusResponse {

    /**
     * Compared against success by the client; stays null when there is no status child.
     */
    String status = null;
    int errorCode = 0;
    String token = null;
    int transNr = 0;
    INumber saldo = null;
    CalendarDate activDate = null;
    CalendarDate utilDate = null;
    // details
    int cardStatus = 0;
    String denomination = null;

    public GiftPlusResponse(XmlNode2 element) throws CardServiceException {
        for (XmlNode2 child : element.getChildren()) {
            try{
            if (child.getName().equals("status")) {
                this.status = child.getText();
            } else if (child.getName().equals("errorCode")) {
                this.errorCode = Integer.parseInt(child.getText());
            } else if (child.getName().equals("token")) {
                this.token = child.getText();
            } else if (child.getName().equals("transNr")) {
                this.transNr = Integer.parseInt(child.getText());
            } else if (child.getName().equals("saldo")) {
                this.saldo = TNumbersFactory.createNumber(child.getText());
            } else if (child.getName().equals("activDate")) {
                // Timestamps arrive as seconds since the epoch, so text 60 becomes 60000
                // milliseconds.
                this.activDate = DateFactory.fromDate(new Date(Long.parseLong(child.getText()) * 1000));
            } else if (child.getName().equals("utilDate")) {
                this.utilDate = DateFactory.fromDate(new Date(Long.parseLong(child.getText()) * 1000));
            } else if (child.getName().equals("details")) {
                for (XmlNode2 detail : child.getChildren()) {
                    if (detail.getName().equals("cardStatus")) {
                        this.cardStatus = Integer.parseInt(detail.getText());
                    } else if (detail.getName().equals("saldo")) {
                        this.saldo = TNumbersFactory.createNumber(detail.getText());
                    } else if (detail.getName().equals("activDate")) {
                        this.activDate = DateFactory.fromDate(new Date(Long.parseLong(detail.getText()) * 1000));
                    } else if (detail.getName().equals("utilDate")) {
                        this.utilDate = DateFactory.fromDate(new Date(Long.parseLong(detail.getText()) * 1000));
                    } else if (detail.getName().equals("denomination")) {
                        this.denomination = detail.getText();
                    }
                }
            }
            }catch (Exception e){
                // Parsing stops at the first bad child and no partly filled object is returned.
                throw new CardServiceException("B\u0142ad podczas parsowania pakietu.", e);
            }
        }
    }
}
