/*
 * In-memory index of discount rules guarded by a read/write lock. rulesById maps a rule's key
 * string to the rule, and rulesByCode maps a product code to the set of rule keys that mention it.
 * RuleLoader fills both maps under writeLock, while the query methods take readLock, filter the
 * rules and sort the matches with RuleComparator. load either runs the loader on the calling
 * thread or submits it to the executor. loaded and loadCallback let a progress observer attach
 * before or after the first load completes.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

import pl.com.galnolix.pcpos7.application.main.MainApplication;

class RuleCache extends ListenerSupport{

    private final ReentrantReadWriteLock rwLock=new ReentrantReadWriteLock();
	 private final Lock readLock=this.rwLock.readLock();
	 /**
	  * Package-visible so that RuleLoader can take it while rebuilding the maps.
	  */
	 final Lock writeLock=this.rwLock.writeLock();
	 private ExecutorService executor;
	 
    /**
     * Keyed by the rule key's toString(). rulesByCode holds Value2 keys, so lookups into this map
     * convert them with toString() first.
     */
    HashMap rulesById=new HashMap();
 	 /**
 	  * Set to true by RuleLoader after a run, even when reading the buffer failed.
 	  */
 	 boolean loaded=false;
 	 ProgressLogger loadCallback=null;
 	 HashMap rulesByCode=new HashMap();
 	 boolean withLoyalty=false;
 	 /**
 	  * Used only as the total in the loader's progress message. It is set once at construction.
 	  */
 	 int ruleCount=0;
	 
    RuleCache(Logger2 logger,ExecutorService executor,boolean loyalty){
	      super(logger);
	      this.executor=executor;
	      this.withLoyalty=loyalty;
	      // Counts items once, using the loyalty flag and a filter that leaves out loyalty points;
	      // later loads do not update this count.
	      this.ruleCount=MainApplication.getDatabase().getTerminal().countItems(loyalty,PointsFilter.ALL_WITHOUT_LOYALTY_POINT);
    }

    // once loading has finished the callback is ended at once instead of being stored
    public boolean setLoadCallback(ProgressLogger progress){
       if(!this.loaded||progress==null)
		  this.loadCallback=progress;
		  else
		  progress.end();
		  // The result tells the caller whether a load is still pending, that is, whether the
		  // callback was stored rather than ended. A null callback passed before loading stores
		  // null and returns true.
		  return !this.loaded;
    }
    
    /**
     * With now set to true the loader runs synchronously on this thread. Otherwise it is queued on
     * the executor, and nothing happens when there is no executor.
     */
    public void load(RefreshableView refreshable, boolean now){
	      try{
            if(now)
			new RuleLoader(this,refreshable).run();
			else if(executor != null)
			executor.submit(new RuleLoader(this,refreshable));
		  }catch(RuntimeException runtimeexception){
	      }
    }

    /**
     * Returns the rules indexed under rulecode whose type is in hashset and which are weighed. The
     * primary value must be null or compareDates(now) at most 0, and the secondary must be null or
     * at least 0. An unknown code yields a new empty list.
     */
    public List getRulesByCode(String rulecode,HashSet hashset){
       readLock.lock();
       List list;
       try{
	        if(!rulesByCode.containsKey(rulecode)){
		        list=new ArrayList();
		        return list;
	        }
	        HashSet ruleid=(HashSet)rulesByCode.get(rulecode);
	        ArrayList ruleList=new ArrayList();
	        Value2 ruleId;
	        for(Iterator iterator=ruleid.iterator();iterator.hasNext();){
	            ruleId=(Value2)iterator.next();
		        // The key set stores Value2 keys, so toString() is needed to match rulesById's
		        // string keys.
		        AbstractRule rule=(AbstractRule)rulesById.get(ruleId.toString());
		        RuleType ruleType=rule.getRuleType();
		        if(!hashset.contains(ruleType))
		        continue;
		        if(!rule.isWeighed())
		        continue;
		        // now is taken for each rule inside the loop, so rules checked later in the same
		        // call may see a slightly later time.
		        CalendarDate now=DateFactory.now();
		        if((rule.getPrimaryAmount()==null||rule.getPrimaryAmount().compareDates(now)<=0)&&(rule.getSecondaryAmount()==null||rule.getSecondaryAmount().compareDates(now)>=0))
		           ruleList.add(rule);
		 }
		 list = ruleList;
	    }finally{
	       readLock.unlock();
	    }
	return list;
    }

    /**
     * Collects coupon or discount rules that have no group id and whose date bounds hold for now,
     * then sorts them with RuleComparator.
     */
    public AbstractRule[] getActiveRules(){
       AbstractRule[] result;
	   readLock.lock();
	   try{
		  ArrayList ruleList=new ArrayList();
		  CalendarDate now=DateFactory.now();
		  RuleType ruleType1;
		  AbstractRule rule;
		  for(Iterator iterator=rulesById.values().iterator();iterator.hasNext();)
		  {
		    rule=(AbstractRule)iterator.next();
			ruleType1=rule.getRuleType();
			if(!AbstractRule.isCouponOrDiscount(ruleType1))
			continue;
			if(rule.getGroupId()!=null)
			continue;
			if(rule.getPrimaryAmount()!=null&&rule.getPrimaryAmount().compareDates(now)>0)
			continue;
			// Unlike getRulesByCode, a rule whose secondary value compares equal to now is
			// excluded here.
			if(rule.getSecondaryAmount()!=null&&rule.getSecondaryAmount().compareDates(now)<=0)
			continue;
			ruleList.add(rule);
		}
        Collections.sort(ruleList, new RuleComparator(this));
        result = (AbstractRule[])ruleList.toArray(new AbstractRule[ruleList.size()]);
     }finally{
        readLock.unlock();
     }
     return result;
  } 
	
  /**
   * Returns coupon or discount rules with no group, with group -1, or with a group equal to
   * groupId, sorted by priority and without any date filtering.
   */
  public AbstractRule[] getRulesByPriority(Integer groupId){
      readLock.lock();
	  AbstractRule[] result;
	  try{
		ArrayList ruleList = new ArrayList();
		RuleType ruleType1;
		AbstractRule rule;
		for(Iterator iterator=rulesById.values().iterator();iterator.hasNext();){
          rule=(AbstractRule)iterator.next();
		  ruleType1=rule.getRuleType();
		  if(!AbstractRule.isCouponOrDiscount(ruleType1))
		  continue;
		  // a group id of -1 matches every group
		  if(rule.getGroupId()!=null&&rule.getGroupId().intValue()!=-1&&rule.getGroupId().compareTo(groupId)!=0)
		  continue;
		  ruleList.add(rule);
		}
		 Collections.sort(ruleList, new RuleComparator(this));
		 result = (AbstractRule[])ruleList.toArray(new AbstractRule[ruleList.size()]);
	  }finally{
	     readLock.unlock();
	  }
	  return result;
    }

    /**
     * Builds a set from the requested types, then returns every cached rule whose type is in it,
     * with no date or group checks, sorted by RuleComparator. An empty array gives an empty
     * result.
     */
    public AbstractRule[] getRulesByGroups(RuleType types[]){
	  AbstractRule[] result;
	  readLock.lock();
	  try{
	    HashSet ruleTypeSet=new HashSet();
		RuleType types1[] = types;
		int i=types1.length;
		for(int j=0;j<i;j++){
		   RuleType type=types1[j];
		   ruleTypeSet.add(type);
		}
		ArrayList ruleList=new ArrayList();
		AbstractRule rule;
		for(Iterator iterator=rulesById.values().iterator();iterator.hasNext();){
			rule=(AbstractRule)iterator.next();
			if(ruleTypeSet.contains(rule.getRuleType()))
			ruleList.add(rule);
		}
		 Collections.sort(ruleList, new RuleComparator(this));
		 result=(AbstractRule[])ruleList.toArray(new AbstractRule[ruleList.size()]);
	  }finally{
	     readLock.unlock(); 
	  }
	return result;
    }
	
}
