package unnamed;

import java.util.NoSuchElementException;

import pl.com.galnolix.businfo.CustomerInfoException;

/**
 * Klasa rezultatu wyszukiwania udostępniający informacji o numerze REGON wyszukiwanego podmiotu.
 */
class SearchResult2 extends XmlResponseBase {

    /**
     * REONG wyszukiwanego podmiotu.
     */
    public final String regon;

    /**
     * Typa wyszukiwanego podmiotu.
     */
    public final String type;

    /**
     * ID wewnętrzne podmiotu GUS.
     */
    public final int silosId;

    /**
     * Konstruktor wyciągający REGON z podanego XML-a.
     *
     * @param source Dane XML.
     * @param factory Daystrybutor obiektu posłańca eksportującego XML do Jawy.
     * @throws NoSuchElementException Jeżeli dane nie zawierają rezultatu wyszukiwania.
     */
    SearchResult2(String source, XmlExporterProvider factory, Logger2 logger) throws CustomerInfoException {

        super(source, factory, logger);

        XmlNode2 dane = null;
        try {

            // When several "dane" children exist, the last one wins.
            for (XmlNode2 child : root.getChildren())
                if (child.getName().equals("dane"))
                    dane = child;

            if (dane == null)
                throw new NoSuchElementException();

            regon = dane.getChild("Regon").getText(); // NON-NLS
            type = dane.getChild("Typ").getText(); // NON-NLS
            // A missing or non-numeric SilosID becomes -1, which selects no activity report.
            silosId = StringUtils.parseInt( // NON-NLS
                dane.getChild("SilosID").getText(), // NON-NLS
                -1
            );

        } catch (NoSuchFieldException ex) {

            // A missing Regon, Typ or SilosID child is a malformed response, unlike a missing
            // "dane", which means not found.
            throw new CustomerInfoException(ex.getMessage(), ex);
        }
    }
}
