/*
 * Holds the package rows the invoice form prints; it starts as an empty list.
 */
package unnamed;

import java.util.ArrayList;

class PackageList {
    
    ArrayList packages;
    final InvoiceFormData2 owner;
    
    PackageList(InvoiceFormData2 owner) {
        
        this.owner = owner;
        packages = new ArrayList();
        
    }
    
}
