/*
 * Bundles a Rule with two lists so that two snapshots can be compared. matches checks the Rule
 * with Rule.areEqual, then the second list, then the first, and returns false at the first
 * difference. The lists are kept by reference, not copied, so later changes by their owner affect
 * comparisons.
 */
package pl.com.galnolix.mplatform;

import java.util.List;

import unnamed.RegulaKod;
import unnamed.RegulaParam;
import unnamed.Rule;

class StoreSnapshot
{
    private Rule store = null;
    private List firstList = null;
    private List secondList = null;

    public StoreSnapshot(Rule store, List firstList, List secondList)
    {
        this.store = store;
        this.firstList = firstList;
        this.secondList = secondList;
    }

    public Rule getStore()
    {
        return store;
    }

    public List getSecondList()
    {
        return secondList;
    }

    public List getFirstList()
    {
        return firstList;
    }

    public String getStoreName()
    {
        // Requires a non-null store.
        return store.getStr2();
    }

    public boolean matches(StoreSnapshot other)
    {
        if (!Rule.areEqual(store, other.store))
        {
            return false;
        }
        if (!secondListMatches(other))
        {
            return false;
        }
        if (!firstListMatches(other))
        {
            return false;
        }
        return true;
    }

    public boolean firstListMatches(StoreSnapshot other)
    {
        return RegulaParam.isSameRegulaParamList(firstList, other.firstList);
    }

    public boolean secondListMatches(StoreSnapshot other)
    {
        return RegulaKod.isSameRegulaList(secondList, other.secondList);
    }

}
