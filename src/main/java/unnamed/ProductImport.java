/*
 * Exposes a product record's identity, codes, external ids, price info and ImportStatus, all
 * through getters.
 */
package unnamed;

import java.util.ArrayList;

public interface ProductImport {

    String getName();

    Integer getQuantity();

    int getIndex();

    ImportStatus getStatus();

    boolean isImported();

    String getExternalId();

    ArrayList<String> getCodes();

    ArrayList<String> getExternalIds();

    OptionGroups getPriceInfo();

    boolean isActive();

}
