package unnamed;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.UUID;

import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

public class ItemCollection {
    ArrayList items = new ArrayList();

    ItemCollection(){
    }
    
    public INumber averagePrice(){
        INumber totalValue = TNumbersFactory.ZERO;
        INumber totalQty = TNumbersFactory.ZERO;
        for(Iterator iterator = items.iterator(); iterator.hasNext();){
            DiscountItem3 i = (DiscountItem3)iterator.next();
            // The running total is rounded to 2 places at each step. An empty list, or one with a
            // total quantity of zero, divides by zero.
            totalValue = totalValue.add(i.price.multiply(i.quantity)).round(2);
            totalQty = totalQty.add(i.quantity);
        }

        return totalValue.divideStd(totalQty, 2);
    }

    public ArrayList getItems(){
        return items;
    }

    public void setItems(ArrayList items0) {
        items = items0;
    }


    public DiscountItem3 findItem(final int id){
        DiscountItem3 result = null;
        for(Iterator iterator = items.iterator(); iterator.hasNext();){
            DiscountItem3 ic = (DiscountItem3)iterator.next();
            if(ic.id == id){
                result = ic;
                break;
            }
        }

        return result;
    }


    public String getName(final int id){
        String result = null;
        for(Iterator iterator = items.iterator(); iterator.hasNext();){
            DiscountItem3 ic = (DiscountItem3)iterator.next();
            if(ic.id == id){
                result = ic.name;
                break;
            }
        }

        return result;
    }

    public INumber getQuantity(final int id){
        INumber result = null;
        for(Iterator iterator = items.iterator(); iterator.hasNext();){
            DiscountItem3 ic = (DiscountItem3)iterator.next();
            if(ic.id == id){
                result = ic.quantity;
                break;
            }
        }

        return result;
    }

    public INumber getPrice(final int id){
        INumber result = null;
        for(Iterator iterator = items.iterator(); iterator.hasNext();){
            DiscountItem3 ic = (DiscountItem3)iterator.next();
            if(ic.id == id){
                result = ic.price;
                break;
            }
        }

        return result;
    }

    public UUID getUuid(final int id){
        UUID result = null;
        for(Iterator iterator = items.iterator(); iterator.hasNext();){
            DiscountItem3 ic = (DiscountItem3)iterator.next();
            if(ic.id == id){
                result = ic.uuid;
                break;
            }
        }

        return result;
    }

    public INumber totalQuantity(){
        INumber result = TNumbersFactory.ZERO;
        for(Iterator iterator = items.iterator(); iterator.hasNext();){
            DiscountItem3 ic = (DiscountItem3)iterator.next();
            result = result.add(ic.quantity);
        }

        return result;
    }

    public INumber totalAllocated(){
        INumber result = TNumbersFactory.ZERO;
        for(Iterator iterator = items.iterator(); iterator.hasNext();){
            DiscountItem3 ic = (DiscountItem3)iterator.next();
            result = result.add(ic.amount);
        }

        return result;
    }

    /**
     * A stable partition: items whose quantity equals the total come first, and each group keeps
     * its original order.
     */
    public ArrayList sortedByQuantityMatch(final INumber total){
        ArrayList res1 = new ArrayList(); //Items fully matching the total
        ArrayList res2 = new ArrayList(); //All of the other items

        for(Iterator iterator = items.iterator(); iterator.hasNext();){
            DiscountItem3 ic = (DiscountItem3)iterator.next();

            //If the item matching the total, add to the first list
            if(ic.quantity.compareTo(total) == 0) res1.add(ic);
            else res2.add(ic);
        }
        res1.addAll(res2);

        return res1;
    }



    public ArrayList selectItemsFor(final INumber total){
        //Simple case, only one item
        if(items.size() == 1){
            // With exactly one item, the backing list itself is returned, not a copy.
            return items;
        }
        else{
            return selectItemsCovering(total, items);
        }
    }

    /*
     * Picks items for the given total quantity, the items sorted by quantity ascending:
     * single-quantity items adding up to the total, optionally completed by one item holding the rest;
     * otherwise the items left after removing the surplus quantity.
     */
    public static ArrayList selectItemsCovering(INumber total, final ArrayList items){

        INumber totalQty = TNumbersFactory.ZERO;

        //Sum the quantity
        for(Iterator iterator = items.iterator(); iterator.hasNext();){
            DiscountItem3 ic = (DiscountItem3)iterator.next();
            totalQty = totalQty.add(ic.quantity);
        }

        if(items.size() == 1){
            return items;
        }

        //Sort the list from lowest qty
        ArrayList item0 = new ArrayList();
        item0.addAll(items);
        Collections.sort(item0, new QuantityComparator());

        // toDelete is the surplus quantity; for example, quantities 1, 1 and 3 with a total of 2
        // give a surplus of 3.
        INumber toDelete = totalQty.subtract(total);
        if(toDelete.isPositive()){

            ArrayList toRemove = new ArrayList();
            INumber removed = TNumbersFactory.ZERO;

            //Sum up single-quantity items while they fit the total
            //Note: order by qty asc, so pick 1 first
            for(Iterator iterator2 = item0.iterator(); iterator2.hasNext();){
                DiscountItem3 ic = (DiscountItem3)iterator2.next();
                if(ic.quantity.compareTo(TNumbersFactory.ONE) == 0){
                    if(removed.add(ic.quantity).compareTo(total) <= 0){
                        removed = removed.add(ic.quantity);
                        toRemove.add(ic);
                        if(removed.compareTo(total) == 0){
                            return toRemove;
                        }
                    }
                    else{
                        break;
                    }

                }
            }


        //Check if exists an item to complete the total
        INumber toPick = total.subtract(removed);
        // After any ones, looks for a single larger item equal to the rest; for example, ones
        // taken 1 and a total of 4 need an item of 3.
        for(Iterator iterator2 = item0.iterator(); iterator2.hasNext();){
            DiscountItem3 ic = (DiscountItem3)iterator2.next();
            if(ic.quantity.compareTo(TNumbersFactory.ONE) == 0) continue;

            if(ic.quantity.compareTo(toPick) == 0){
                toRemove.add(ic);
                return toRemove;
            }
        }


            //Look for one item, from the largest, whose quantity equals the surplus
            HashSet match = new HashSet();
            // A scan from the highest quantity removes a single item equal to the surplus, so the
            // remaining items cover exactly the total.
            for(int i = item0.size() - 1; i >= 0; i--){
                DiscountItem3 iu = (DiscountItem3)item0.get(i);
                if(iu.quantity.compareTo(toDelete) == 0){
                    match.add(iu);
                    break;
                }
            }

            //Remove the matched items
            if(match.size() > 0){
                Iterator iterator2 = match.iterator();
                for(;iterator2.hasNext();){
                    DiscountItem3 ic = (DiscountItem3)iterator2.next();
                    item0.remove(ic);
                }
                return item0;
            }


            //Alternatively, if no exact match, delete the highest quantities until aligned to the toDelete
            for(int i = item0.size() - 1; i >= 0; i--){
                DiscountItem3 iu = (DiscountItem3)item0.get(i);
                if(iu.quantity.compareTo(toDelete) <= 0){
                    toDelete = toDelete.subtract(iu.quantity);
                    match.add(iu);
                }
                if(toDelete.isZero()) break;
            }
            //Remove the matched items
            if(match.size() > 0){
                Iterator iterator2 = match.iterator();
                for(;iterator2.hasNext();){
                    DiscountItem3 ic = (DiscountItem3)iterator2.next();
                    item0.remove(ic);
                }
                return item0;
            }

            return item0;
        }

        //No surplus, return all of the items
        return item0;
    }






    //Takes the given quantity from the items in list order, returning copies holding the taken quantities
    public ArrayList takeFromItems(INumber amount){
        ArrayList res = new ArrayList();

        for(Iterator iterator = items.iterator(); iterator.hasNext();){
            DiscountItem3 ic = (DiscountItem3)iterator.next();
            INumber available = ic.quantity.subtract(ic.allocated);

            if(available.isZero()) continue;

            DiscountItem3 newItem = ic.copy();

            //If the total is less than what's left in the quantity, take only what's needed
            if(available.compareTo(amount) >= 0){
                newItem.allocated = TNumbersFactory.createNumber(amount);
                ic.allocated = ic.allocated.add(amount);
            }
            else{
                newItem.allocated = available;
                ic.allocated = TNumbersFactory.createNumber(ic.quantity);
            }
            res.add(newItem);

            amount = amount.subtract(newItem.allocated);
            if(amount.isZero()) break;
        }

        return res;
    }

    //Takes the given quantity from the items in list order, returning copies holding their previous allocation
    public ArrayList takeRemaining(INumber amount){
        ArrayList res = new ArrayList();

        for(Iterator iterator = items.iterator(); iterator.hasNext();){
            DiscountItem3 ic = (DiscountItem3)iterator.next();
            INumber available = ic.quantity.subtract(ic.allocated);

            if(available.isZero()) continue;

            DiscountItem3 newItem = ic.copy();

            newItem.allocated = ic.allocated;

            //Take what's needed, or all that's left of the item
            if(available.compareTo(amount) >= 0){
                ic.allocated = ic.allocated.add(amount);
                amount = TNumbersFactory.createNumber(0);
            }
            else{
                ic.allocated = TNumbersFactory.createNumber(ic.quantity);
                amount = amount.subtract(available);
            }
            res.add(newItem);

            if(amount.isZero()) break;
        }

        return res;
    }
}
