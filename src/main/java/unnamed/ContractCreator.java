/*
 * Fills document templates with customer, seller and tariff data, saves each one as a PDF and can
 * print it. generate runs createContracts and keeps the returned paths for getContracts. A client
 * and a guarantee must be set through their setters before generate; without them no document is
 * made and the progress listener gets an error. One office connection serves all templates and is
 * disconnected afterward, and each template's document is closed after use.
 */
package unnamed;

import java.io.File;
import java.util.HashMap;

public class ContractCreator extends AbstractPlaceholder implements ContractGenerator {

    /**
     * Trimmed in the constructor; an empty name turns printing off.
     */
    private String printerName = "";
    private String[] templates = new String[0];
    /**
     * Empty until generate runs; then holds one slot per template.
     */
    private String[] contracts = new String[0];
    private Logger2 context = null;

    private String officeHost = "";
    private String officePath = "";
    private int officePort = 0;

    private Customer2 client = null;
    private Tariff guarantee = null;
    private String outputDir = "";
    private Operator2 seller = null;

    /**
     * isRequired reports it; GenerateButtonListener only offers generation while it is true.
     */
    private boolean required = true;

    @Override
    public void generate(ProgressLogger listener) {
        contracts = createContracts(listener);
    }

    public void setClient(Customer2 client) {
        this.client = client;
    }

    public void setGuarantee(Tariff guarantee) {
        this.guarantee = guarantee;
    }

    @Override
    public String[] getContracts() {
        return contracts;
    }

    public void setRequired(boolean required) {
        this.required = required;
    }

    @Override
    public boolean isRequired() {
        return required;
    }

    /**
     * Returns an array with one slot per template, in template order. A slot is set just before
     * its document is saved, so after a failure the slots of templates not reached stay null;
     * errors are reported to the listener rather than thrown.
     */
    private String[] createContracts(ProgressLogger listener) {
        String[] docPaths = new String[templates.length];

        try {

            // Checked before any connection is opened, so a missing client or guarantee ends in
            // endWithError with the message below and a result whose slots are all null.
            if (client == null) {
                throw new Exception("Klient nie został wybrany");
            }
            if (guarantee == null) {
                throw new Exception("Gwarancja nie została wybrana");
            }

            listener.setTitle2("Uruchamianie OpenOffice");
            OfficeConnection oc = OfficeFactory.createConnection(context);
            oc.connect2(officeHost, officePath, officePort, true);
            try {

            String date = DateFactory.now().format("dd.MM.yyyy");

            for (int iTemplate = 0; iTemplate < templates.length; iTemplate++) {

                // Base name of the template: the text after the last separator, then the text
                // before the last dot. With separator "/", "/tpl/sale.odt" gives "sale.odt" and
                // then "sale"; a name without a dot stays whole.
                String docNazwa = templates[iTemplate].substring(templates[iTemplate].lastIndexOf(File.separator) + 1);

                if (docNazwa.lastIndexOf(".") != -1) {
                    docNazwa = docNazwa.substring(0, docNazwa.lastIndexOf("."));
                }
                listener.setTitle2("Odczyt wzorca umowy: " + docNazwa);
                DocumentController dc = OfficeFactory.createController(oc);

                dc.open(templates[iTemplate], true, true);
                try {
                HashMap m = new HashMap();

                m.put("Data", date);
                m.put("Nazwa", client.getName());
                String adres = "";

                // The street part is added only when it is non-empty: street "Main 1" and city
                // "Town" give "ul. Main 1, Town"; an empty street gives just "Town".
                if (client.getStreet().length() > 0) {
                    adres += "ul. " + client.getStreet() + ", ";
                }

                adres += client.getCity();

                m.put("Adres", adres);
                m.put("Pesel", client.getPesel());
                // Seller shown as first and last name; if both are empty the trimmed result is
                // empty and the seller's plain name is used instead.
                String wystawca = (seller.getFirstName() + " " + seller.getLastName()).trim();
                if (wystawca.length() == 0) {
                    wystawca = seller.getName().trim();
                }

                m.put("Wystawca", wystawca);

                String telefon = "";

                m.put("Gwarancja", guarantee.getName());
                String cena = "";

                m.put("KosztDodatkowy", guarantee.getPrice().toStringFormatted("0.00"));

                listener.setTitle2("Wypełnianie umowy");
                dc.fillFields(m);

                String actualOutputDir = this.outputDir;
                String contractNumber = docNazwa;

                // For example, directory "/out/" and base "sale" give "/out/sale_" followed by the
                // dd_MM_yyyy_HH_mm stamp and ".pdf".
                String outputFileName = actualOutputDir + contractNumber
                        + "_" + DateFactory.now().format("dd_MM_yyyy_HH_mm") + ".pdf";

                docPaths[iTemplate] = outputFileName;
                listener.setTitle2("Zapis umowy do pliku");
                dc.save(docPaths[iTemplate], DocumentFormat.Pdf);

                if (printerName.length() > 0) {
                    listener.setTitle2("Drukowanie umowy");
                    dc.print(printerName);
                }

                } finally {
                    dc.close();
                }
            }

            } finally {
                // Disconnect and close run whether or not an exception occurred.
                oc.disconnect();
            }

            // Reached only when every template was processed; any failure skips it and goes to
            // endWithError.
            listener.end();

        } catch (Throwable ex) {
            listener.endWithError(ex.getMessage());
        }
        return docPaths;
    }

    public ContractCreator(Logger2 context,
            String officeHost, String officePath, int officePort,
            String[] templates, String outputDir, String printerName, Operator2 seller) {

        this.context = context;
        this.officeHost = officeHost;
        this.officePath = officePath;
        this.officePort = officePort;
        this.templates = templates;
        this.outputDir = outputDir;
        this.seller = seller;
        this.printerName = printerName.trim();

        // Ensures a trailing separator so file names can be appended directly: "out" becomes
        // "out/" where the separator is "/".
        if (this.outputDir.endsWith(File.separator) == false) {
            this.outputDir = this.outputDir + File.separator;
        }
    }
}
