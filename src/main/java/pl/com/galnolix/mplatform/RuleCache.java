package pl.com.galnolix.mplatform;

import java.util.HashMap;
import java.util.HashSet;

/**
 * Rules already imported, kept between runs: each rule's snapshot by its name, which rules are
 * assigned to which shop (centralized mode), and the saved rule description of each shop.
 */
class RuleCache
{
    private final HashMap<String, StoreSnapshot> snapshots = new HashMap<String, StoreSnapshot>();
    private final HashSet<String> links = new HashSet<String>();
    private final HashMap<Integer, String> descriptions = new HashMap<Integer, String>();

    public synchronized void put(String name, StoreSnapshot snapshot)
    {
        snapshots.put(name, snapshot);
    }

    public synchronized StoreSnapshot get(String name)
    {
        return snapshots.get(name);
    }

    public synchronized boolean containsKey(String name)
    {
        return snapshots.containsKey(name);
    }

    public synchronized void link(int ruleId, int shopId)
    {
        links.add(linkKey(shopId, ruleId));
    }

    public synchronized void unlink(int shopId, int ruleId)
    {
        links.remove(linkKey(shopId, ruleId));
    }

    /**
     * A null rule id is never linked.
     */
    public synchronized boolean isLinked(int shopId, Integer ruleId)
    {
        return ruleId != null && links.contains(linkKey(shopId, ruleId.intValue()));
    }

    public synchronized void setDescription(int shopId, String description)
    {
        descriptions.put(Integer.valueOf(shopId), description);
    }

    /**
     * Null when no description was saved for the shop.
     */
    public synchronized String getDescription(int shopId)
    {
        return descriptions.get(Integer.valueOf(shopId));
    }

    private static String linkKey(int shopId, int ruleId)
    {
        return shopId + ":" + ruleId;
    }
}
