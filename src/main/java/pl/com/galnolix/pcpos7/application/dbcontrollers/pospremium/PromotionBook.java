/*
 * Keeps price plans read from the database in memory, answers price lookups, exports current plans
 * as nested structs and notifies registered listeners. open builds the book from a full plan query
 * and records the newest last-update time. refresh then queries only plans changed since that time
 * and passes them to load, which runs flushCompleted before merging the rows by plan id. With
 * automatic label printing active, load also tracks a time window per plan and notifies listeners
 * when a window reaches its configured start or end lead. The lookup and update methods
 * synchronize on the book; toStruct and the listener methods do not.
 */
package pl.com.galnolix.pcpos7.application.dbcontrollers.pospremium;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import pl.com.galnolix.pcpos7.application.main.MainApplication;
import pl.com.galnolix.pcpos7.application.main.TimeWindowSchedule;
import unnamed.DataException;
import unnamed.DataType4;
import unnamed.DetailedException;
import unnamed.DbConnection;
import unnamed.CalendarDate;
import unnamed.DateFactory;
import unnamed.FieldStruct;
import unnamed.RefreshableView;
import unnamed.ShiftException;
import unnamed.SqlParseException;
import unnamed.StructValue;
import unnamed.UdrIdFactory;
import unnamed.ValueList3;
import unnamed.ViewListener;
import unnamed.Value2;

/**
 * Instances come only from open, since the constructor is private; open returns null when its
 * query fails, and refresh dereferences the book without a null check.
 */
public class PromotionBook {
   /**
    * PricePlan objects; lookupPrice finds a position here and reads it back through getPrice and
    * isEnabled while holding the same lock, so the list cannot shift in between.
    */
   private ArrayList entries;
   List listeners;
   /**
    * ProductRef notices for one load call; it stays null until the first load replaces it, and
    * fireTimeWindowEvents adds to it.
    */
   private ArrayList notifications;
   /**
    * PromoRule entries, at most one per plan id, added only while automatic label printing is
    * active.
    */
   private ArrayList timeWindows;
   /**
    * Starts at the value from fromMillis(0) and only moves to a strictly later last-update time;
    * refresh asks for plans changed after it.
    */
   private Date lastDate;

   /**
    * A DataException while building one row skips only that row, but one thrown by next() ends the
    * read early.
    */
   private PromotionBook(RefreshableView view) {
      this.timeWindows = new ArrayList();
      this.entries = new ArrayList();
      this.lastDate = DateFactory.fromMillis(0L).toJavaDate();
      this.listeners = new ArrayList();

      try {
         while(view.next()) {
            try {
               PricePlan plan = new PricePlan(this, view.getModel());
               this.entries.add(plan);
               if (plan.getLastUpdate().after(this.lastDate)) {
                  this.lastDate = plan.getLastUpdate();
               }
            } catch (DataException e) {
               e.printStackTrace();
            }
         }
      } catch (DataException e) {
         e.printStackTrace();
      }

      // The view is closed after reading, including when reading stopped on an exception.
      view.close();
   }

   /**
    * When a plan with the same id exists, its values are copied into the existing object at its
    * position and false is returned. Otherwise the plan is appended and true is returned. Only the
    * copy path advances lastDate.
    */
   private boolean mergeEntry(PricePlan plan) {
      boolean added = true;

      PricePlan existing;
      for(int i = 0; i < this.entries.size(); ++i) {
         try {
            existing = (PricePlan)this.entries.get(i);
            if (plan.getPlanId().compareTo(existing.getPlanId()) == 0) {
               added = false;
               existing.copyFrom(plan);
               if (plan.getLastUpdate().after(this.lastDate)) {
                  this.lastDate = plan.getLastUpdate();
               }

               return false;
            }
         } catch (DataException e) {
            e.printStackTrace();
         }
      }

      if (added) {
         this.entries.add(plan);
      }

      return added;
   }

   /**
    * Adds a PromoRule for the plan's id, bounds and type unless one with that id already exists;
    * returns true in that case, and the existing rule keeps its old bounds.
    */
   private boolean addTimeWindow(PricePlan plan) throws DataException {
      boolean known = false;
      if (this.timeWindows.size() > 0) {
         for(int i = 0; i < this.timeWindows.size(); ++i) {
            if (((PromoRule)this.timeWindows.get(i)).getProductId().compareTo(plan.getPlanId()) == 0) {
               known = true;
            }
         }

         if (!known) {
            this.timeWindows.add(new PromoRule(this, plan.getPlanId(), DateFactory.fromDate(plan.getValidFrom()), DateFactory.fromDate(plan.getValidUntil()), false, false, plan.getPlanType()));
         }
      } else {
         this.timeWindows.add(new PromoRule(this, plan.getPlanId(), DateFactory.fromDate(plan.getValidFrom()), DateFactory.fromDate(plan.getValidUntil()), false, false, plan.getPlanType()));
      }

      return known;
   }

   // Offsets are compared in minutes between the window bounds and the current time.
   private boolean fireTimeWindowEvents() {
      boolean fired = false;
      // Lead times are read once per call; a start lead with getDayOfWeek 11 and getDayOfYear 30
      // gives 11 * 60 + 30 = 690.
      TimeWindowSchedule settings = MainApplication.getSessionManager().getAutomaticallyLabelsPrint();
      CalendarDate startLead = settings.getStartTime();
      CalendarDate endLead = settings.getEndTime();

      for(int i = 0; i < this.timeWindows.size(); ++i) {
         PromoRule rule = (PromoRule)this.timeWindows.get(i);
         CalendarDate now = DateFactory.now();
         if (!rule.hasDiscount) {
            // Example: a day difference of 1, bound getDayOfWeek 8 and getDayOfYear 0, and now
            // getDayOfWeek 20 and getDayOfYear 30 give (1 * 24 + 8) * 60 + 0 - (20 * 60 + 30) =
            // 1920 - 1230 = 690, which matches the lead above.
            int minutesToStart = ((rule.getLowerBound().getDayOfMonth() - now.getDayOfMonth()) * 24 + rule.getLowerBound().getDayOfWeek()) * 60 + rule.getLowerBound().getDayOfYear() - (now.getDayOfWeek() * 60 + now.getDayOfYear());
            // Only an exact match queues the notice, so it depends on a call landing on that
            // value; setting hasDiscount stops a second notice for the same rule.
            if (minutesToStart == startLead.getDayOfWeek() * 60 + startLead.getDayOfYear()) {
               fired = true;
               rule.hasDiscount = true;
               ProductRef ref = new ProductRef(this, rule.getProductId(), true);
               this.notifications.add(ref);
            }
         }

         if (!rule.hasLimit) {
            int minutesToEnd = ((rule.getUpperBound().getDayOfMonth() - now.getDayOfMonth()) * 24 + rule.getUpperBound().getDayOfWeek()) * 60 + rule.getUpperBound().getDayOfYear() - (now.getDayOfWeek() * 60 + now.getDayOfYear());
            if (minutesToEnd == endLead.getDayOfWeek() * 60 + endLead.getDayOfYear()) {
               fired = true;
               rule.hasLimit = true;
               ProductRef ref = new ProductRef(this, rule.getProductId(), false);
               this.notifications.add(ref);
            }
         }

         // Level-1 rules are dropped once their start offset is negative and level-2 rules once
         // their end offset is; rules at any other level stay.
         if (rule.getLevel() == 1) {
            int minutesToStart = ((rule.getLowerBound().getDayOfMonth() - now.getDayOfMonth()) * 24 + rule.getLowerBound().getDayOfWeek()) * 60 + rule.getLowerBound().getDayOfYear() - (now.getDayOfWeek() * 60 + now.getDayOfYear());
            if (minutesToStart < 0) {
               this.timeWindows.remove(i);
               // Stepping back keeps the rule that slid into this slot from being skipped; the
               // level-2 test below still sees the removed level-1 rule, so it cannot remove a
               // second one.
               --i;
            }
         }

         if (rule.getLevel() == 2) {
            int minutesToEnd = ((rule.getUpperBound().getDayOfMonth() - now.getDayOfMonth()) * 24 + rule.getUpperBound().getDayOfWeek()) * 60 + rule.getUpperBound().getDayOfYear() - (now.getDayOfWeek() * 60 + now.getDayOfYear());
            if (minutesToEnd < 0) {
               this.timeWindows.remove(i);
               --i;
            }
         }
      }

      return fired;
   }

   /**
    * flushCompleted uses the connection before any row is read. A DataException stops the
    * remaining rows and skips both notifications, but the view is still closed.
    */
   synchronized void load(RefreshableView view, DbConnection connection) {
      boolean added = false;
      boolean unusedFlag = false;
      // Reset on each call, so listeners receive only the notices queued by this load.
      this.notifications = new ArrayList();

      try {
         this.flushCompleted(connection);

         while(view.next()) {
            PricePlan plan = new PricePlan(this, view.getModel());
            boolean isNew = this.mergeEntry(plan);
            // The setting is read once per row, so changing it during a load affects only later
            // rows.
            if (MainApplication.getSessionManager().getAutomaticallyLabelsPrint().getActive()) {
               this.addTimeWindow(plan);
            }

            if (isNew) {
               added = true;
            }
         }

         // Because && short-circuits, time windows are checked only while the setting is active;
         // every listener receives the same notifications list.
         if (MainApplication.getSessionManager().getAutomaticallyLabelsPrint().getActive() && this.fireTimeWindowEvents()) {
            BatchCloseTask task = new BatchCloseTask(this);
            Iterator listenerIterator = this.listeners.iterator();

            while(listenerIterator.hasNext()) {
               ViewListener listener = (ViewListener)listenerIterator.next();
               listener.addCallbackWithItems(task, this.notifications);
            }
         }

         // Set only when a row carried a plan id the book did not have; updates to known plans
         // notify no one here.
         if (added) {
            BatchCloseAction action = new BatchCloseAction(this);
            Iterator listenerIterator = this.listeners.iterator();

            while(listenerIterator.hasNext()) {
               ViewListener listener = (ViewListener)listenerIterator.next();
               listener.addCallback(action);
            }
         }
      } catch (DataException e) {
         e.printStackTrace();
      }

      view.close();
   }

   /**
    * Among active plans valid on the day, chooses the one with the latest start that has the
    * product at this price level. Both date bounds are strict, and type-1 plans ignore their end
    * date. Returns null when nothing matches.
    */
   synchronized PriceInfo lookupPrice(Value2 product, Date date, int priceLevel) {
      int[] found = new int[]{-1, -1};
      Date day = DateFactory.fromDate(date).toJavaDate();
      Date latestStart = null;

      for(int i = 0; i < this.entries.size(); ++i) {
         PricePlan plan = (PricePlan)this.entries.get(i);
         if (plan.isActive() && day.after(plan.getValidFrom()) && (plan.getPlanType() == 1 || day.before(plan.getValidUntil()))) {
            int index = plan.findPriceLevelIndex(product, priceLevel);
            // Only a strictly later start replaces the choice, so of two plans starting at the
            // same moment the earlier one in the list wins.
            if (index > -1 && (latestStart == null || plan.getValidFrom().after(latestStart))) {
               latestStart = plan.getValidFrom();
               found[0] = i;
               found[1] = index;
            }
         }
      }

      if (found != null && found[0] > -1) {
         return new PriceEntry(this, this.getPrice(found[0], found[1], priceLevel), this.isEnabled(found[0]));
      } else {
         return null;
      }
   }

   private synchronized BigDecimal getPrice(int entryIndex, int productIndex, int priceLevel) {
      PricePlan plan = (PricePlan)this.entries.get(entryIndex);
      // priceLevel is 1-based: level 1 reads index 0 and level 4 reads index 3; level 0 throws
      // ArrayIndexOutOfBoundsException.
      return plan.getPrices(productIndex)[priceLevel - 1];
   }

   private synchronized boolean isEnabled(int entryIndex) {
      PricePlan plan = (PricePlan)this.entries.get(entryIndex);
      return plan.isPromotion();
   }

   synchronized Date getLastDate() {
      return this.lastDate;
   }

   /**
    * Collects int product ids of plans whose start or end falls strictly between from and to, or
    * that were updated in that span and start or end before to; the set merges ids shared by
    * several plans.
    */
   synchronized Set collectProducts(Date from, Date to, UdrIdFactory idFactory) throws DataException {
      HashSet products = new HashSet();
      Iterator planIterator = this.entries.iterator();

      while(planIterator.hasNext()) {
         PricePlan plan = (PricePlan)planIterator.next();
         if (plan.getValidFrom().after(from) && plan.getValidFrom().before(to)
               || plan.getValidUntil().after(from) && plan.getValidUntil().before(to)
               || plan.getLastUpdate().after(from) && plan.getLastUpdate().before(to) && (plan.getValidFrom().before(to) || plan.getValidUntil().before(to))) {
            try {
               for(int i = 0; i < plan.getProductCount(); ++i) {
                  products.add(idFactory.getIntValue(plan.getProductId(i)));
               }
            } catch (DataException e) {
               e.printStackTrace();
            }
         }
      }

      return products;
   }

   /**
    * Returns null when the query fails with DetailedException or ShiftException; the finally block
    * closes the connection when asked, whether or not the query succeeded.
    */
   public static PromotionBook open(DbConnection connection, UdrIdFactory idFactory, boolean closeConnection) {
      PromotionBook book = null;

      try {
         RefreshableView view = PricePlanDbLib.selectPlanList(connection, false, true, false);
         book = new PromotionBook(view);
      } catch (DetailedException e) {
         e.printStackTrace();
      } catch (ShiftException e) {
         e.printStackTrace();
      } finally {
         if (closeConnection) {
            connection.close();
         }

      }

      return book;
   }

   public static void refresh(DbConnection connection, PromotionBook book, UdrIdFactory idFactory, boolean closeConnection) {
      try {
         RefreshableView view = PricePlanDbLib.selectPlansSinceLastUpdate(connection, false, DateFactory.fromDate(book.getLastDate()), true, true, false);
         book.load(view, connection);
      } catch (DetailedException e) {
         e.printStackTrace();
      } finally {
         if (closeConnection) {
            connection.close();
         }

      }

   }

   // Drops plans of type 2 whose shifted end lies more than two minutes in the past.
   synchronized void removeExpired() {
      // 120000 ms is two minutes: at 12:00:00 the limit is 11:58:00, and type-2 plans whose end,
      // after setYear(1), falls before it are removed.
      Date limit = DateFactory.fromMillis(DateFactory.now().toJavaDate().getTime() - 120000L).toJavaDate();

      for(int i = 0; i < this.entries.size(); ++i) {
         boolean removed = true;
         // After a removal the same index is checked again, so a run of expired plans is cleared;
         // expired A, expired B and live C leaves only C.
         while(removed && i < this.entries.size()) {
            CalendarDate until = DateFactory.fromDate(((PricePlan)this.entries.get(i)).getValidUntil());
            until.setYear(1);
            if (((PricePlan)this.entries.get(i)).planType == 2 && until.toJavaDate().before(limit)) {
               this.entries.remove(i);
               removed = true;
               continue;
            }

            removed = false;
         }
      }

   }

   /**
    * Exports active plans whose end date compares on or after now, each with its products grouped
    * by id. Unlike the other readers of entries, it is not synchronized. Any DataException aborts
    * the whole export as a DetailedException.
    */
   ValueList3 toStruct() throws DetailedException {
      StructValue result = new StructValue(DataType4.STRUCT);
      Iterator planIterator = this.entries.iterator();

      while(planIterator.hasNext()) {
         PricePlan plan = (PricePlan)planIterator.next();
         if (plan.active && DateFactory.fromDate(plan.getValidUntil()).compareDates(DateFactory.now()) >= 0) {
            try {
               FieldStruct planStruct = new FieldStruct();
               planStruct.setDate("DateFrom", plan.getValidFrom());
               planStruct.setDate("DateTo", plan.getValidUntil());
               planStruct.setBoolean("IsPromotion", plan.isPromotion());
               planStruct.setIdentifier("HarmId", plan.planId);
               planStruct.setString("Name", plan.getName());
               StructValue productList = new StructValue(DataType4.STRUCT);
               // Keyed by the product id's text, so several rows for one product within a plan
               // merge into a single struct.
               Hashtable productsById = new Hashtable();

               for(int i = 0; i < plan.getProductCount(); ++i) {
                  Object unusedValue = null;
                  FieldStruct productStruct;
                  // Only the first row for a product sets the descriptive fields and the
                  // Price/OldPrice pairs from getPriceLevels; later rows only overlay prices.
                  if (productsById.containsKey(plan.getProductId(i).toString())) {
                     productStruct = (FieldStruct)productsById.get(plan.getProductId(i).toString());
                  } else {
                     productStruct = new FieldStruct();
                     productStruct.setIdentifier("ProductId", plan.getProductId(i));
                     productStruct.setString("ProductName", plan.getProductName(i));
                     productStruct.setString("ProductAbbrevName", plan.getProductAbbrev(i));
                     productStruct.setString("Barcode", plan.getBarcode(i));
                     productStruct.setString("PKWIU", plan.getPkwiu(i));
                     productStruct.setBigDecimal("VatRate", plan.getVatRate(i));
                     BigDecimal[] oldPrices = plan.getPriceLevels(i);

                     for(int level = 0; level < oldPrices.length; ++level) {
                        productStruct.setBigDecimal("Price" + (level + 1), oldPrices[level]);
                        productStruct.setBigDecimal("OldPrice" + (level + 1), oldPrices[level]);
                     }
                  }

                  BigDecimal[] prices = plan.getPrices(i);

                  // Overlays non-null plan prices on levels 1 to 4, so getPrices must return at
                  // least four items. For example, levels [10, 12, 14, 16] with prices [9, null,
                  // null, null] give Price1 9, OldPrice1 10 and Price2 12.
                  for(int level = 0; level < 4; ++level) {
                     if (prices[level] != null) {
                        productStruct.setBigDecimal("Price" + Integer.toString(level + 1), prices[level]);
                     }
                  }

                  productsById.put(plan.getProductId(i).toString(), productStruct);
               }

               // Hashtable key order is unspecified, so Products need not follow the plan's row
               // order.
               Iterator keyIterator = productsById.keySet().iterator();

               while(keyIterator.hasNext()) {
                  String key = (String)keyIterator.next();
                  productList.add(productsById.get(key));
               }

               planStruct.setTable("Products", productList);
               result.add(planStruct);
            } catch (DataException e) {
               e.printStackTrace();
               throw new DetailedException(e.getLocalizedMessage(), e);
            }
         }
      }

      return result;
   }

   /**
    * Uses an identity check, so the same object is added once; removeListener relies on
    * List.remove, which compares with equals.
    */
   public void addListener(ViewListener listener) {
      for(int i = 0; i < this.listeners.size(); ++i) {
         if (this.listeners.get(i) == listener) {
            return;
         }
      }

      this.listeners.add(listener);
   }

   public void removeListener(ViewListener listener) {
      this.listeners.remove(listener);
   }

   /**
    * Each round finds the plan with the earliest start before now. If that plan is type 1, it is
    * deleted from the database and the list, and the search repeats. The loop stops at the first
    * round whose earliest started plan is not type 1, or when no plan has started.
    */
   synchronized void flushCompleted(DbConnection connection) {
      Date now = DateFactory.now().toJavaDate();
      boolean deleted = true;

      while(deleted) {
         deleted = false;
         Date earliest = null;
         int earliestIndex = -1;

         for(int i = 0; i < this.entries.size(); ++i) {
            Date start = DateFactory.fromDate(((PricePlan)this.entries.get(i)).validFrom).toJavaDate();
            if (start.before(now) && (earliest == null || earliest.after(start))) {
               earliest = start;
               earliestIndex = i;
            }
         }

         try {
            if (earliestIndex > -1 && ((PricePlan)this.entries.get(earliestIndex)).getPlanType() == 1) {
               // The plan id's text must parse as an int; the external id is passed in its string
               // form.
               PricePlanDbLib.deletePlan(connection, Integer.parseInt(((PricePlan)this.entries.get(earliestIndex)).getPlanId().toString()), "" + ((PricePlan)this.entries.get(earliestIndex)).getExternalId(), false);
               this.entries.remove(earliestIndex);
               deleted = true;
            }
         } catch (SqlParseException e) {
            // After a failed delete the entry stays and deleted remains false, so the loop ends.
            e.printStackTrace();
         } catch (DetailedException e) {
            e.printStackTrace();
         }
      }

   }
}
