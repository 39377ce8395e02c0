package unnamed;

import java.util.ArrayList;

/**
 * A rule entry: name, quantity, index, status, codes and external ids.
 */
public interface RuleItem3 {

    String getName();

    Integer getQuantity();

    int getIndex();

    RuleStatus getStatus();

    boolean isImported();

    String getExternalId();

    ArrayList getCodes();

    ArrayList getExternalIds();

    OptionGroups getPriceInfo();

    boolean isActive();

}
