/*
 * Mutable holder for one frozen-receipt filter. saveFilter stores null in a field when that
 * criterion is left unrestricted.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Map;

public class FrozenReceiptsFilterSettings
{

    public FrozenReceiptsFilterSettings(FrozenReceiptsFilterPanel owner)
    {
        this.owner = owner;
    }

    final FrozenReceiptsFilterPanel owner;
    public ArrayList cashiers;
    public SendStatus status;
    public String roleName;
    public Map selectedCashierMap;
}
