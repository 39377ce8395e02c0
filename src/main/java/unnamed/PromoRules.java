package unnamed;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.logging.Level;

import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

public class PromoRules
{
        
    /**
     * Allocation records from earlier applyRule calls, consulted by canTakeItem; nothing in this
     * class removes entries from it, so it grows with every call.
     */
    public static List<AllocationRecord> appliedEntries = new ArrayList();
    /**
     * Records of the call in progress: filled at the end of computeRuleResult, read by buildResult
     * and canTakeItem, then moved to appliedEntries and cleared by applyRule.
     */
    public static List<AllocationRecord> pendingEntries = new ArrayList();

    /**
     * Both checks run, so both messages can be logged for one line; true only with a non-null,
     * nonzero unit price, a non-null quantity value and at least one child.
     */
    public static boolean validateRule( ReceiptLine7 line, Logger2 moP )
    {
        boolean valid = true;

        if (line.getUnitPrice() == null || line.getUnitPrice().isZero() || line.getQuantityValue() == null )
        {
            moP.log( Level.SEVERE, "Błędna definicja reguły o id = " + line.getProductRef() );
            valid = false;
        }

        if (line.getChildren().size() == 0)
        {
            moP.log( Level.WARNING, "Brak zdefiniowanych towarów dla reguły o id: " + line.getProductRef() );

            return false;
        }
        return valid;
    }

    /**
     * Returns whatever computeRuleResult returns, which is null when the rule yields no discount.
     */
    public static CouponBatch applyRule( ReceiptLine7 line, ReceiptEditor3 oko, boolean pakiet, AmountMap ok, Logger2 moP ) throws DiscountException3, RuleException2
    {
        HashMap<String, ProductLine4> products = new HashMap();
        for (ProductLine4 p : (ArrayList<ProductLine4>) line.getChildren())
        {
            // A selected line keys its products by code, otherwise by the product's string form; a
            // later child with the same key replaces the earlier one in the map.
            String key = line.isSelected() ? p.getCode() : p.getProduct().asString();
            products.put( key, p );
        }

        ArrayList groups = Calculator.selectItemsByMap( oko, ok, line.isSelected(), products );
        
        CouponBatch result = null;
        
        result = computeRuleResult( line, oko, oko.getPaymentState(), products, groups );
        // This move must come after computeRuleResult, because buildResult reads pendingEntries
        // inside it; afterwards the records count as appliedEntries for the next call, which
        // starts with pendingEntries empty.
        appliedEntries.addAll( pendingEntries );
        pendingEntries.clear();
        
        return result;
    }

    /**
     * Returns null when the index has no groups, when too few groups exist outside the rabatNajt
     * mode, or when no discount is produced.
     */
    private static CouponBatch computeRuleResult( ReceiptLine7 line, ReceiptEditor3 options, VdprMode paymentState, HashMap<String, ProductLine4> products, ArrayList allGroups )
    {
        // Mode chosen by line index 1; it changes how the maxrabat cap is applied and how
        // selections are built.
        boolean rabatNajt = line.getIndex() == 1;

        INumber I = line.getUnitPrice();
        INumber A = line.getQuantityValue();
        
        //  maksymalna wartość oferowanego rabatu
        RuleAttribute attribute = line.getChildAt(9);
        INumber maxrabat = null;
        if (attribute != null)
            maxrabat = TNumbersFactory.createNumber( attribute.getValue() );
        
        int N = I.asInt() - A.asInt();
        // Counts groups closed by tryCloseGroup; it is passed on to the CouponBatch.
        int M = 0;
        
        int maxTimes = 0;
        // Attribute 9 is read both as a decimal cap and as an integer limit; the limit takes its
        // integer part.
        if (line.getChildAt(9) != null && line.getChildAt(9).getValue().length() > 0)
            maxTimes = TNumbersFactory.createNumber( line.getChildAt(9).getValue() ).asInt();

        PositionIndex context = new PositionIndex( paymentState, allGroups, options.getLineCount() );
        LinkedHashMap<String, Allocation> items = new LinkedHashMap();
        INumber limitSandwich = TNumbersFactory.ZERO;
        HashSet<String> toDelete = new HashSet();

        // Each group is named by its first item, so a group must hold at least one item.
        for (ItemCollection group : (ArrayList<ItemCollection>) context.sortedGroups())
        {
            String key = ((DiscountItem3) group.getItems().get( 0 )).name;

            INumber _B = TNumbersFactory.createNumber( products.get( key ).getQuantity() );

            INumber D;
            // Units the group can supply, to 8 decimal places: a total quantity of 7 with a
            // product quantity of 2 gives D = 3.5.
            D = group.totalQuantity().divideStd( _B, 8 );

            if (maxrabat != null)
            {
                    
                if (!rabatNajt)
                {
                    // Outside rabatNajt each group is capped on its own at maxrabat.
                    if (D.compareTo(maxrabat) > 0)
                    {
                        D = maxrabat;
                    }    
                } 
                else
                {
                    // In rabatNajt mode the cap is shared: limitSandwich totals the units taken so
                    // far against maxrabat × I. With maxrabat 2 and I 3 the area is 6; groups
                    // offering 4 and then 5 units get 4 and 2, and the next group gets 0.
                    INumber area = maxrabat.multiply(I);
                    if(limitSandwich.add(D).compareTo(area) > 0)
                    {
                      D = area.subtract( limitSandwich );
                    }
                    limitSandwich = limitSandwich.add( D ); 
                }
            }
            // A group yielding zero units ends the loop, so it and every later sorted group are
            // left out of items.
            if (D.isZero())
                break;
            // Remaining is stored back as a quantity, D × _B (3.5 × 2 = 7), with _B as the unit
            // size; a second group with the same first-item name replaces the earlier entry.
            items.put( key, new Allocation( TNumbersFactory.createNumber( D.multiply( _B ) ), _B ) );
        }


        for (String key : toDelete)
            context.groups.remove( key );

        if (context.groups.size() == 0)
        {
            return null;
        }

        // For example I = 3 needs at least three context groups here.
        if (!rabatNajt && I.compareTo( TNumbersFactory.createNumber( context.getGroups().size() ) ) > 0)
        {    
            return null;
        }
        
        ArrayList<Selection> selections  = new ArrayList();

        if (!rabatNajt)
        {
            // Each pass builds one Selection from items in insertion order. Exhausted keys are
            // collected and removed only after the pass, because removing from items while
            // iterating its entrySet would throw, whereas setValue during iteration is allowed.
            while ( true )
            {
                Selection set = new Selection();
                HashSet<String> exhausted = new HashSet();
                for( Map.Entry<String, Allocation> item : items.entrySet() )
                {

                    //  common quantity for a product group, eg. 2 sugars, 3 teas, etc.
                    INumber batch = TNumbersFactory.createNumber( products.get( item.getKey() ).getQuantity() );

                    //  case where the quantity to take is greater than 1 (eg. 4 sugars)
                    if (batch.compareTo( TNumbersFactory.ONE ) > 0 )
                    {
                        // A group that cannot supply a whole batch is dropped in this pass without
                        // adding any key.
                        if (TNumbersFactory.createNumber( item.getValue().getRemaining() ).compareTo( batch ) < 0 )    //  not enough quantity in this group
                        {
                            exhausted.add( item.getKey() );

                            continue;
                        }

                        // The key is added once per piece of the batch, each piece taking 1 from
                        // remaining; the set is recorded once its size reaches I.
                        for( int i = 0; i < batch.asInt(); i ++ )
                        {
                            set.keys.add( item.getKey() );

                            INumber newValue = item.getValue().getRemaining().subtract( TNumbersFactory.ONE );
                            if (newValue.isZero())
                                exhausted.add( item.getKey() );

                            item.setValue( new Allocation( newValue, batch ) );

                            if (set.keys.size() == I.asInt())   // I = number of products
                                selections.add( set );
                        }
                    } else
                    {
                        // With a batch of 1 or less the key is added once, consuming the
                        // fractional batch or 1; a batch of 0.5 on remaining 1.5 gives three keys
                        // before the entry is exhausted.
                        set.keys.add( item.getKey() ); // item.getKey() = key for product

                        INumber newValue;
                        if (batch.compareTo( TNumbersFactory.ONE ) < 0)
                            newValue = item.getValue().getRemaining().subtract( batch );
                        else
                            newValue = item.getValue().getRemaining().subtract( TNumbersFactory.ONE );
                        
                        if (!newValue.isPositive())     // if newValue now 0, zero, or less - exhausted
                            exhausted.add( item.getKey() );
                        
                        item.setValue( new Allocation( newValue, batch ) );

                        // A full set ends the pass early; the next pass starts again from the
                        // first remaining entry.
                        if (set.keys.size() == I.asInt())   // I = number of products
                        {
                            selections.add( set );
                            
                            break;
                        }
                    }
                }

                for (String key : exhausted)
                    items.remove( key );

                if ( set.keys.size() < I.asInt() )                                 //  not enough items for discount
                {
                    if (set.keys.size() > 0)
                        selections.add( set );

                    break;
                }
            }
        } else
        {   //  Rabat najtańszy
            Selection set = new Selection();                                       //  tworzymy nowe, puste selection set

            for( Map.Entry<String, Allocation> item : items.entrySet() )           //  przeglądam wszystkie wybrane items
            {
                INumber __remaining = item.getValue().getRemaining();
                while ( __remaining.isPositive() )
                {    
                    set.keys.add( item.getKey() );
                    if (item.getValue().getUnitSize().compareTo( TNumbersFactory.ONE ) < 0)
                        __remaining = __remaining.subtract( item.getValue().getUnitSize() );
                    else
                        __remaining = __remaining.subtract( TNumbersFactory.ONE );
                        
                    if (set.keys.size() == I.asInt())
                    {    
                      selections.add( set );
                      set = new Selection();
                    }    
                }    
            }
            if (set.keys.size() > 0)
                selections.add( set );
        }

        INumber amount = TNumbersFactory.ZERO;
        INumber balance = TNumbersFactory.ZERO;
        // Units still to mark as discounted in the open group, in units rather than quantity;
        // reset to N after each closed group.
        INumber remainingToApply = TNumbersFactory.createNumber( N );
        ArrayList<AllocationRecord> appliedItems = new ArrayList();                       //  allocation entries of the group being built
        List<ItemGroup4> groups = new ArrayList();
        // building gathers the items counted toward I, tying the discounted slices, and
        // appliedItems the records of the open group; tryCloseGroup clears all three when the
        // group closes.
        List<DiscountItem3> building = new ArrayList();
        List<DiscountItem3> tying = new ArrayList();
        // Per item name: the fractional progress toward the next whole unit, with that product's
        // batch size as the unit size.
        HashMap<String, Allocation> balances = new HashMap();

        // Order in which unallocated quantity is taken for discounted slices.
        List<DiscountItem3> order = context.sortedItems();

        List<AllocationRecord> pending = new ArrayList();    //  pending entries

        for (Selection set : selections) 
        {
            for (String key : set.keys)                                          //  .keys = product keys
            {
                //  common quantity for a product group, eg. 2 sugars, 3 teas, etc.
                INumber batch = TNumbersFactory.createNumber( products.get( key ).getQuantity() );

                // Quantity to take for one key: 1, or the whole batch when the batch is below 1.
                INumber step = TNumbersFactory.createNumber(1);
                if (batch.compareTo( TNumbersFactory.ONE ) < 0)
                    step = batch;

                ArrayList<DiscountItem3> sub = context.getItemsFor( key, step );

                INumber total = TNumbersFactory.createNumber( 0 );

                for( DiscountItem3 item : sub )
                {
                    total = total.add( item.quantity.subtract( item.allocated ) );
                }


                // A key whose items lack a full step of free quantity is skipped without
                // allocating anything.
                if( total.compareTo( step ) < 0 )
                {
                    continue;
                }
                

                // The step is spread over the sub items: each takes the whole step if it has that
                // much free, otherwise all it has left. allocated is raised here whether or not
                // canTakeItem accepts the item below.
                for( DiscountItem3 item : sub )
                {
                    INumber apply = null;
                    if (item.quantity.subtract( item.allocated ).compareTo( step) >= 0)
                    {
                        // Adds step to what is already allocated.
                        item.allocated = item.allocated.add( step );

                        apply = step;
                    } else
                    {
                        apply = item.quantity.subtract( item.allocated );
                        item.allocated = item.quantity;
                    }

                    // Once amount reaches N, no item is counted until the group closes.
                    if (canTakeItem( item, appliedItems, false ) && amount.asInt() < N)
                    {
                        building.add( item );

                        INumber r = TNumbersFactory.createNumber( 0 );
                        if (balances.get( item.name ) != null)
                            r = balances.get( item.name ).getRemaining();

                        // Lowering step means the next sub item covers only the remainder of this
                        // key's step.
                        step = step.subtract( apply );

                        // Progress in product units, and round(1) absorbs the 8-digit remainder.
                        // With batch 3, three applies of 1 sum to 0.99999999, which rounds to 1.0
                        // and adds one to balance; with batch 2, 0.5 + 0.5 completes one unit.
                        INumber curD = r.add(apply.divideStd( batch, 8));
                        if (TNumbersFactory.createNumber(curD.round( 1)).compareTo( TNumbersFactory.ONE ) >= 0)
                        {
                            curD = curD.subtract( TNumbersFactory.ONE );
                            balance = balance.add( TNumbersFactory.ONE );
                        }

                        balances.put( item.name, new Allocation( curD, batch ) );

                        // Forced record for the item's id in the open group, capped at the item's
                        // quantity by addAmount.
                        addAmount( appliedItems, apply, item.getId(), item.getQuantity(), true, balance );

                        if ( I.round(3).compareTo( balance.round(3) ) == 0 )
                        {
                            HashMap<String, INumber> tot = new HashMap();

                            // tot holds the free quantity per item name, summed over every item in
                            // order.
                            for (DiscountItem3 o : order)
                            {
                                INumber v = o.quantity.subtract( o.allocated );
                                if ( tot.containsKey( o.name ) )
                                    v = v.add( tot.get( o.name ) );

                                tot.put( o.name, v );
                            }

                            Iterator it = tot.entrySet().iterator();
                            HashMap<String, INumber> mod = new HashMap();                                 //  limit to divide / units
                            while (it.hasNext()) 
                            {
                                Map.Entry pair = (Map.Entry) it.next();

                                if (balances.containsKey( pair.getKey() ))
                                {
                                    INumber batchItem = balances.get( pair.getKey() ).getUnitSize();

                                    // mod is the usable quantity per name: a whole multiple of a
                                    // fractional unit size (1.0 with unit size 0.4 gives 0.8) or
                                    // the integer part otherwise (2.7 gives 2). Names with no
                                    // balances entry get no mod entry, and tot ends up empty.
                                    if (batchItem.compareTo( TNumbersFactory.ONE ) < 0)
                                        mod.put( (String) pair.getKey(), ((INumber) pair.getValue()).divideAndRemainder( batchItem )[0] .multiply( batchItem ) );  
                                    else                                                      
                                        mod.put( (String) pair.getKey(), ((INumber) pair.getValue()).divideAndRemainder( TNumbersFactory.ONE )[0] );
                                }
                                // avoids a ConcurrentModificationException by removing the current entry using an iterator
                                it.remove();
                            }
                            
                            // Offers are walked in order until remainingToApply rounds to zero.
                            for( DiscountItem3 offer : order )
                            {
                                if (remainingToApply.round(3).isZero())
                                    break;                                        // job is done, get outta here...

                                if (!balances.containsKey( offer.name ))          // if balance hash doesn't contain the quantity in this group 
                                    continue;

                                if ( !(offer.quantity.subtract( offer.allocated ).isPositive()) )        //  if nothing is left unallocated we skip to next
                                    continue;

                                INumber batchItem = balances.get( offer.name ).getUnitSize();

                                // D starts as the offer's free quantity capped by mod for its
                                // name; it is converted to units when the unit size is below 1.
                                INumber D = offer.quantity.subtract( offer.allocated );

                                if (D.compareTo( mod.get( offer.name ) ) > 0)
                                {
                                    D = mod.get( offer.name );
                                }

                                if (!D.isPositive())
                                    continue;

                                if (batchItem.compareTo( TNumbersFactory.ONE ) < 0)
                                {
                                    D = D.divideStd(batchItem, 8);
                                }

                                INumber d = TNumbersFactory.createNumber (0);

                                // The copy records only this slice's quantity in allocated, while
                                // offer keeps its running total.
                                DiscountItem3 alloc = offer.copy();

                                // If the offer covers what is left, only remainingToApply is
                                // taken, turned back into quantity for fractional units; for
                                // example remainingToApply 1 with unit size 0.5 takes 0.5.
                                // Otherwise all of D is taken.
                                if (D.compareTo( remainingToApply ) >= 0)
                                {
                                    if (batchItem.compareTo( TNumbersFactory.ONE ) < 0)
                                    {
                                        d = remainingToApply.multiply( batchItem );
                                        alloc.allocated = TNumbersFactory.createNumber( remainingToApply.multiply( batchItem ) );
                                        offer.allocated = offer.allocated.add( remainingToApply.multiply( batchItem ) );
                                    } else
                                    {
                                        d = remainingToApply;
                                        alloc.allocated = TNumbersFactory.createNumber( remainingToApply );
                                        offer.allocated = offer.allocated.add( remainingToApply );
                                    }
                                } else
                                {
                                    if (batchItem.compareTo( TNumbersFactory.ONE ) < 0)
                                    {
                                        D = D.multiply( batchItem );
                                    }
                                    d = D;
                                    alloc.allocated = TNumbersFactory.createNumber( D );
                                    offer.allocated = offer.allocated.add( D );
                                }

                                tying.add( alloc );

                                // remainingToApply and amount count units, so a quantity d taken
                                // at unit size 0.5 counts as 2d units.
                                if (batchItem.compareTo( TNumbersFactory.ONE ) < 0)
                                {
                                    remainingToApply = remainingToApply.subtract( d.divideStd( batchItem , 8) );
                                    amount = amount.add( d.divideStd( batchItem , 8) );
                                }
                                else
                                {
                                    remainingToApply = remainingToApply.subtract( d );
                                    amount = amount.add( d );
                                }

                                // Lowering mod by the quantity taken makes later offers of the
                                // same name share one cap.
                                mod.put( offer.name, mod.get( offer.name ).subtract( d ) );

                                // Non-forced record for the offer, with d passed to addAmount as
                                // the cap.
                                addAmount( appliedItems, offer.getAllocated(), offer.getId(), d, false, TNumbersFactory.ZERO );
                            }

                        }

                        // On success the counters are reset for the next group and M grows; on
                        // failure amount stays at N, which blocks further items from being
                        // counted.
                        if (amount.asInt() == N)
                        {
                            if (tryCloseGroup( I, balance, appliedItems, building, tying, groups, pending ))
                            {
                                amount = TNumbersFactory.ZERO;
                                balance = TNumbersFactory.ZERO;

                                remainingToApply = TNumbersFactory.createNumber( N );
                                M++;
                            }
                        }
                    }
                }
            }
        }

        // Must happen before buildResult, which reads the forced records from pendingEntries.
        pendingEntries.addAll( pending );
                
        // For each item id, a list of the groups that hold a slice for it. A group joins the list
        // unless the id is already mapped and the group is already in validating; so when group B
        // holds two slices of id 5 after group A, the first slice gives [A,B] and the second
        // leaves it at [A,B].
        HashMap<Integer, List<ItemGroup4>> mapping = new HashMap();                      //  map (item.id, list of item groups)
        List<ItemGroup4> validating = new ArrayList();                                //  temporary list of item groups

        for (ItemGroup4 group : groups)
        {
            for (DiscountItem3 item : group.items)
            {
                boolean check = false;

                List<ItemGroup4> tmp = new ArrayList();
                if (mapping.containsKey( item.id ))
                {
                    tmp.addAll( mapping.get( item.id ) );

                    for (ItemGroup4 p : validating)
                    {
                        if (group == p)
                            check = true;
                    }
                }

                if (!check)
                {    
                    validating.add( group );
                    tmp.add( group );
                }
                mapping.put( item.id, tmp );
            }
        }

        List<PeriodAmount> discounts = new ArrayList();

        List<RateDiscount> percent = new ArrayList();

        String extra = line.getExtra() != null ? line.getExtra() : "";
        // Per id, subIndex 2 sums allocated × (findBalance − price) and subIndex 1 sums allocated
        // × price, both rounded to 2 places. subIndex 0 gives a rate discount or a net price from
        // DiscountCalculator2. Any other subIndex gives no discount for the id; balanceItem totals
        // allocated quantity across its groups.
        for (Map.Entry<Integer, List<ItemGroup4>> keyValue : mapping.entrySet())
        {
            Integer key = keyValue.getKey();
            INumber producedPrice = TNumbersFactory.createNumber( products.get( context.findName( key ) ).getPrice() );
            List<ItemGroup4> all = keyValue.getValue();
            INumber item = TNumbersFactory.ZERO;
            INumber balanceItem = TNumbersFactory.ZERO;

            boolean difference = false;
            boolean pr = false;

            for (ItemGroup4 cur : all)
            {
                for (DiscountItem3 d : cur.items)
                {
                    if (d.id != key)
                        continue;

                    if (line.getSubIndex() == 2)
                    {
                        item = item.add( d.allocated.multiply( context.findBalance( keyValue.getKey() ).subtract( producedPrice ) ) );
                        difference = true;
                    } else
                        if (line.getSubIndex() == 1)
                        {
                            item = item.add( d.allocated.multiply( producedPrice ) );
                            difference = true;
                        }

                    balanceItem = balanceItem.add( d.allocated );
                }
            }

            if (line.getSubIndex() == 2 || line.getSubIndex() == 1)
                item = item.round( 2 );

            INumber d = context.findAmount( key );

            if (line.getSubIndex() == 0)
            {
                // For example, an id found in 2 groups with findAmount 2 gets a rate discount at
                // its product price.
                if (TNumbersFactory.createNumber( all.size() ).compareTo( d ) == 0)
                {
                    pr = true;
                }
                else
                {
                    item = DiscountCalculator2.calculateDiscount( producedPrice, context.findBalance( key ), TNumbersFactory.createNumber( "0.01" ), balanceItem, DiscountType3.DISCOUNT_IN_PRICE ).getNetPrice();
                    difference = true;
                }
            }

            if (pr)
            {
                NumericRule rate = RuleFactory.createNumberValue( DiscountMode.RATE, producedPrice );

                PointsDiscount ritem  = DiscountFactory.createDiscount (
                    line.getProductRef(),
                    producedPrice,
                    rate, 
                    extra, DiscountTrigger.DISCOUNTED, RuleType.Regula_Rabat_na_najtansze );
                percent.add( new RateDiscount( key, ritem, d ) );
            } else if (difference)
            {
                // A single receipt position is built from the context item, and the first line
                // returned by Calculator.allocateDiscount is paired with the value and quantity.
                ArrayList<ReceiptPosition2> candidates = new ArrayList();
                DiscountItem3 saved = context.findItem( key );

                candidates.add( new ReceiptPosition2( saved.quantity, saved.price,
                    saved.value, saved.discount, saved.tax, key, saved.uuid ) );

                DayLine k = (DayLine)Calculator.allocateDiscount (
                    candidates, new ArrayList(), item, context.getOwner(), true ).get( 0 );

                discounts.add( new PeriodAmount( k, item, balanceItem ) );
            }
        }

        if (discounts.size() == 0 && percent.size() == 0)
            return null;

        return buildResult( discounts, percent, context, M, maxTimes );
    }

    /**
     * Forced pendingEntries records are summed per index into CounterItems with the index's uuid;
     * then each PeriodAmount becomes a VALUE rule and each RateDiscount a RATE rule, each with one
     * CounterItem.
     */
    public static CouponBatch buildResult( List<PeriodAmount> discounts, List<RateDiscount> percent, PositionIndex context, int M, int maxTimes )
    {
        ArrayList<DiscountAllocation> doList = new ArrayList();

        ArrayList<CounterItem> doEntries = new ArrayList();
        
        for (AllocationRecord e : pendingEntries)
        {
            // Only forced records count; two forced records for index 4 with amounts 1 and 2 give
            // one CounterItem with quantity 3.
            if (e.forced)
            {
                boolean found = false;
                for (CounterItem p : doEntries)
                {
                    if (p.getPosition() == e.getIndex())
                    {
                        p.setQuantity( p.getQuantity().add( e.getAmount() ) );

                        found = true;
                    }
                }

                if (!found)
                {
                    int cc = e.getIndex();

                    doEntries.add( new CounterItem( e.getIndex(), e.getAmount(), context.findUuid( cc ) ) );
                }
            }
        }

        for (PeriodAmount e : discounts)
        {
            NumericRule rule = RuleFactory.createNumberValue( DiscountMode.VALUE, e.amount );

            CounterItem entry = new CounterItem( e.period.itemIndex,
                e.total,
                context.findUuid( e.period.itemIndex ) );

            ArrayList<CounterItem> entryList = new ArrayList();
            entryList.add( entry );
            DiscountAllocation cl = new DiscountAllocation( rule, entryList );
            // A failure while comparing or setting the amount is printed, and the discount is
            // still added.
            try
            {
                if (e.period.quantity.compareTo( entryList.get( 0 ).getQuantity() ) > 0)
                {
                    cl.setAmount( entryList.get( 0 ).getQuantity() );
                }
            }
            catch (Exception es)
            {       
                es.printStackTrace();
            }
            
                doList.add( cl );
            
        }

        for (RateDiscount e : percent)
        {
            NumericRule rate = RuleFactory.createNumberValue( DiscountMode.RATE, e.discount.getAmount() );

            ArrayList<CounterItem> entryList = new ArrayList();
            CounterItem entry;
            entry = new CounterItem( e.index, e.amount, context.findUuid( e.index ) );
            
            entryList.add( entry );
            
            DiscountAllocation cl = new DiscountAllocation( rate, entryList );
            // The amount is set only when the entry quantity is above 1.
            if( entryList.get(0).getQuantity().compareTo( TNumbersFactory.ONE ) > 0 )
                cl.setAmount( entryList.get( 0 ).getQuantity() );
            doList.add( cl );
        }

        return new CouponBatch( doList, doEntries, M, maxTimes );
    }

    public static boolean tryCloseGroup( INumber I, INumber balance, List<AllocationRecord> tmp, List<DiscountItem3> others, List<DiscountItem3> selected, List<ItemGroup4> groups, List<AllocationRecord> pending )
    {
        if( balance.compareTo( I ) >= 0 && selected.size() > 0 )
        {
            List<DiscountItem3> bTmp = new ArrayList();
            bTmp.addAll( others );
            List<DiscountItem3> dTmp = new ArrayList();
            dTmp.addAll( selected );

            groups.add( new ItemGroup4( bTmp, dTmp ) );
            
            pending.addAll( tmp );

            tmp.clear();
            others.clear();
            selected.clear();

            return true;
        }
        return false;
    }

    /**
     * Forced amounts for the id from selected are added to those in appliedEntries and
     * pendingEntries, and with forced true every matching entry counts. The item is refused once a
     * matching entry's amount equals its quantity or the running total reaches it; quantity 2 with
     * forced 1 in selected and forced 1 in appliedEntries gives 2 and returns false. selected is
     * then checked again with a counter starting from zero; if no check refuses, the result is
     * true.
     */
    public static boolean canTakeItem( DiscountItem3 item, List<AllocationRecord> selected, boolean forced )
    {
        boolean canTake = true;

        INumber accurate = sumAmountForId( selected, item.getId() );
        
        for (AllocationRecord entry : appliedEntries)
        {
            if( item.getId() == entry.getIndex() )
            {
                if( entry.forced || forced )
                    accurate = accurate.add( entry.getAmount() );

                if ( entry.getAmount().compareTo( item.getQuantity() ) == 0 || accurate.compareTo( item.getQuantity() ) >= 0 )
                    return false;
            }
            else
                canTake = true;
        }

        for (AllocationRecord entry : pendingEntries)
        {
            if( item.getId() == entry.getIndex()  )
            {
                if( entry.forced || forced )
                    accurate = accurate.add( entry.getAmount() );

                if (entry.getAmount().compareTo( item.getQuantity() ) == 0 || accurate.compareTo( item.getQuantity() ) >= 0)
                    return false;
            } else
                canTake = true;
        }

        INumber withPending = TNumbersFactory.ZERO;
        for (AllocationRecord entry : selected)
        {
            if (item.getId() == entry.getIndex() )
            {
                if (entry.forced || forced)
                {
                    withPending = withPending.add( entry.getAmount() );
                }

                if( entry.getAmount().compareTo( item.getQuantity() ) == 0 || withPending.compareTo( item.getQuantity() ) >= 0 )
                    return false;
            } else
                canTake = true;
        }

        return canTake;
    }

    /**
     * Only forced records are summed; zero when none match.
     */
    public static INumber sumAmountForId( List<AllocationRecord> list, int Id )
    {
        INumber d = TNumbersFactory.ZERO;

        for (AllocationRecord item : list)
        {
            if (item.getIndex() == Id)
            {
                if (item.forced)
                    d = d.add( item.getAmount() );
            }
        }

        return d;
    }

    /**
     * Updates every entry with the same forced flag and index whose amount has not yet reached
     * quantity, setting it to the smaller of amount + added and quantity. With quantity 3, an
     * entry of 1 plus 1 becomes 2, plus 2 becomes 3, and a further call finds it full and appends
     * a new record. A new record keeps the amount as given.
     */
    public static void addAmount( List<AllocationRecord> entries, INumber amount, int index, INumber quantity, boolean forced, INumber balance )
    {
        boolean found = false;

        for (AllocationRecord item : entries)
        {
            if (item.forced != forced || (item.getIndex() != index || item.getAmount().compareTo( quantity ) == 0))
                continue;

            INumber addend = amount;

            if (item.getAmount().add( amount ).compareTo( quantity ) >= 0 )
            {
                addend = quantity;
            }
            else
                addend = item.getAmount().add( amount );

            item.setAmount( addend );
            found = true;
        }

        if (!found)
            entries.add( new AllocationRecord( index, amount, forced ) );
    }

}
