/*
 * A named item holding promotion entries in three slots: one head entry, the main array and a
 * secondary array, each replaced by its setter.
 */
package unnamed;

public interface RuleItemList
extends NamedItem3
{
    public PromotionEntry getHeadItem();

    public void setHeadItem(PromotionEntry head);

    public PromotionEntry[] getItemArray();

    public void setItemArray(PromotionEntry[] entries);

    public PromotionEntry[] getSecondaryItems();

    public void setSecondaryItems(PromotionEntry[] subparts);

}
