/*
 * Collects product groups and products as XML elements in memory and, on save, writes them under a
 * single groups root to groups.xml in the given directory. The constructor makes the directory end
 * with the platform separator and creates it if it is missing, so save can build the path by plain
 * concatenation. Group and product names pass through ProductUtils.stripHtml before they are
 * stored.
 */
package unnamed;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class GroupsXmlWriter {
    private String fileName = "groups.xml";
    private String directory;
    private XmlElement root;
    private List    groups;
    private List    products;

    public GroupsXmlWriter(String directory) {
        this.directory = directory;
        // Without the trailing separator, directory + fileName would join the last folder name
        // directly onto groups.xml.
        if (!this.directory.endsWith(File.separator))
            this.directory += File.separator;
        root = new XmlElement("groups", "");
        groups = new ArrayList();
        products = new ArrayList();
        try {
            if ( ! new File(this.directory).isDirectory() )
                new File(this.directory).mkdirs();
        } catch(Exception e) {
        }
    }

    public void addGroup(int id, String name, String extId) {
        XmlElement group = new XmlElement("group", "");
        group.createChild("id", Integer.toString(id));
        group.createChild("name", ProductUtils.stripHtml(name));
        group.createChild("extid", extId);
        
        groups.add(group);
    }

    public void addProduct(String extId, int groupId, String productName, String barcode) {
        XmlElement product = new XmlElement("product", "");
        // XML tag names are case-sensitive: products use extId while groups use extid, so readers
        // must match each one exactly.
        product.createChild("extId", extId);
        product.createChild("groupid", Integer.toString(groupId));
        product.createChild("name", ProductUtils.stripHtml(productName));
        product.createChild("barcode", barcode);
        
        products.add(product);
    }

    public void save() {
        try {
            // All groups are written before all products, each in the order they were added.
            Iterator i = groups.iterator();
            while ( i.hasNext() ) {
                root.addChild( (XmlElement)i.next() );
            }
            
            i = products.iterator();
            while ( i.hasNext() ) {
                root.addChild( (XmlElement)i.next() );
            }
            
            XmlTreeHandler xml = new XmlTreeHandler();
            try {
                // Passing false truncates any existing groups.xml instead of appending to it.
                OutputStream os = new FileOutputStream(directory + fileName, false);
                try {
                    xml.writeXml(root, os, "utf-8");
                } finally {
                    os.close();
                }
            } catch (Exception e) {
                // Any write failure is wrapped with a message naming the file, and the original
                // exception is kept as the cause.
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
