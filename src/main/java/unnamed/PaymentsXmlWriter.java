/*
 * Collects payment methods as XML elements and writes them under a payments root to payments.xml,
 * in a directory that the constructor normalizes and creates. Each save builds a fresh root from
 * the current list, so a later save writes the same payments again plus any added since.
 */
package unnamed;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class PaymentsXmlWriter {
    private String fileName = "payments.xml";
    private String directory;
    private List payments;

    public PaymentsXmlWriter(String directory) {
        this.directory = directory;
        if (!this.directory.endsWith(File.separator))
            this.directory += File.separator;
        payments = new ArrayList();
        try {
            if (!new File(this.directory).isDirectory())
                new File(this.directory).mkdirs();
        } catch(Exception e) {
        }
    }

    public void addPayment(int id, String name, String type) {
        XmlElement payment = new XmlElement("payment", "");
        payment.createChild("id", Integer.toString(id));
        // Unlike the group writer, this stores the name without stripping HTML.
        payment.createChild("name", name);
        payment.createChild("type", type);

        payments.add(payment);
    }

    public void save() {
        try {
            XmlElement root = new XmlElement("payments", "");
            Iterator i = payments.iterator();
            while (i.hasNext()) {
                root.addChild((XmlElement)i.next());
            }
            
            XmlTreeHandler xml = new XmlTreeHandler();
            try {
                // The file is truncated, and the finally block closes it even when writeXml
                // throws.
                OutputStream os = new FileOutputStream(directory + fileName, false);
                try {
                    xml.writeXml(root, os, "utf-8");
                } finally {
                    os.close();
                }
            } catch (Exception e) {
                // Failures are wrapped with the file name and rethrown through sneakyThrow without
                // being declared.
                throw new Exception("Błąd podczas zapisu " + fileName, e);
            }
        } catch (Throwable th) {
            throw sneakyThrow(th);
        }
    }

    // rethrows a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

}
