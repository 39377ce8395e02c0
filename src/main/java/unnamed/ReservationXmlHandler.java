/*
 * A SAX handler that turns Rezerwacja elements into Reservation objects. startElement on
 * Rezerwacja starts a new current reservation and creates the list on first use, while each known
 * child tag raises one flag. characters sets the flagged field from the text and clears the flag.
 * endElement on Rezerwacja appends the current reservation to the list. Tag names are matched
 * ignoring case, and elements not named here are passed over.
 */
package unnamed;

import java.util.ArrayList;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

class ReservationXmlHandler extends DefaultHandler {

    /**
     * Each flag is raised by its start tag and cleared in characters once its text has been
     * stored.
     */
    private boolean inReservationId = false;
    private boolean inSymbol = false;
    private boolean inSurname = false;
    private boolean inGroup = false;
    private boolean inEndDate = false;

    private ArrayList reservations;
    private Reservation currentReservation;

    final ReceiptXmlExporter owner;

    ReservationXmlHandler(ReceiptXmlExporter componentFactory) {
        super();
        this.owner = componentFactory;
    }
    // dostęp do listy rezerwacji
    public ArrayList getReservations() {
        // Returns null if no Rezerwacja element was seen. The list is not reset between parses, so
        // a reused handler appends to it.
        return reservations;
    }

    @Override
    public void startElement(String uri, String localName, String qName, Attributes attributes) {
        if ( qName.equalsIgnoreCase("Rezerwacja") ) {
            currentReservation = new Reservation(owner);
            if ( reservations == null) {
                // Created only on the first Rezerwacja.
                reservations = new ArrayList<>();
            }
        } else if ( qName.equalsIgnoreCase("RezerwacjaID") ) {
            inReservationId = true;
        } else if ( qName.equalsIgnoreCase("Symbol") ) {
            inSymbol = true;
        } else if ( qName.equalsIgnoreCase("Nazwisko") ) {
            inSurname = true;
        } else if ( qName.equalsIgnoreCase("Grupowa") ) {
            inGroup = true;
        } else if ( qName.equalsIgnoreCase("DataDo") ) {
            inEndDate = true;
        }
    }

    @Override
    public void endElement(String uri, String localName, String qName) {
        if ( qName.equalsIgnoreCase("Rezerwacja") ) {
            // Appends the object created at the matching start tag, with whatever fields its
            // children set.
            reservations.add(currentReservation);
        }
    }

    @Override
    public void characters(char[] ch, int start, int length) {
        // Only the first characters chunk after a flagged tag is used, because the flag is cleared
        // at once. SAX may deliver one element's text in several chunks.
        if (inReservationId) {
            currentReservation.setReservationId(new String(ch, start, length));
            inReservationId = false;
        } else if (inSymbol) {
            currentReservation.setSymbol(new String(ch, start, length));
            inSymbol = false;
        } else if(inSurname) {
            currentReservation.setSurname(new String(ch, start, length));
            inSurname = false;
        } else if(inGroup) {
            // Any nonzero integer text, for example "1" or "2", gives true, and "0" gives false.
            // Non-numeric text throws NumberFormatException out of this method.
            currentReservation.setGroup(Integer.parseInt(new String(ch, start, length)) != 0 );
            inGroup = false;
        } else if(inEndDate) {
            try {
                currentReservation.setEndDate(DateFactory.parseWithPattern("yyyy-MM-dd", new String(ch, start, length)));
            } catch (DateException e) {
                // On a bad date only the stack trace is printed, and endDate keeps its earlier
                // value (null if never set).
                e.printStackTrace();
            }
            // Cleared outside the try, so a failed parse does not leave the flag raised for later
            // text.
            inEndDate = false;
        }
    }
}
