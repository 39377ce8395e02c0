/*
 * Rebuilds RuleCache's two indexes from a result buffer while holding the cache's write lock. An
 * inactive row removes its rule from rulesById, and for MPlatform rule types also from the
 * per-product key sets in rulesByCode. An active row is parsed and stored in rulesById. When the
 * cache was built with loyalty on, a second pass adds each newly loaded MPlatform-type rule's key
 * under every product code of its children. Progress goes to the cache's loadCallback, which is
 * ended, and loaded set, after the buffer has been read and closed.
 */
package unnamed;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.logging.Level;

class RuleLoader implements Runnable{

    private RefreshableView resultSet;
	 final RuleCache cache;
	 
    public RuleLoader(RuleCache cache,RefreshableView refreshable){
       this.cache=cache;
	   this.resultSet=refreshable;
    } 

    @Override
    public void run(){
      // Taken before anything else, so query methods block until both maps match this batch; it is
      // released in the outer finally block.
      cache.writeLock.lock();
	  StopWatch stopwatch;
	  int counter;
	  ArrayList rulelist;
	  try{
		rulelist=new ArrayList();
		try
		{
		   counter=0;
		   stopwatch=DateFactory.newStopwatch();
		   stopwatch.start();
		   while(resultSet.next()){
			 // Progress is posted every tenth row starting with row 0, showing the count against
			 // cache.ruleCount, for example at rows 0, 10 and 20 of 250.
			 if(cache.loadCallback!=null&&counter%10==0)
			 cache.loadCallback.setProgressMessage(ProgressUnit.COUNT,counter,(new StringBuilder()).append("/ ").append(cache.ruleCount).toString());
             counter++;
			 FieldAccessor record=resultSet.getModel();
			 // An isactive value of 0 marks the row as inactive; any other value loads the rule.
			 Boolean flag=Boolean.valueOf(record.getInteger("isactive").intValue()==0);
			 Value2 keyvalue; 
			 // inactive rules are dropped from both indexes
  		     if(flag.booleanValue()){
    		    keyvalue=record.getValue("RuleID");
    		    // Removal looks up the row's RuleID, while inserts key rulesById by the parsed
    		    // rule's getProductRef(); both are converted with toString().
    		    AbstractRule rule=(AbstractRule)cache.rulesById.get(keyvalue.toString());
    		    if(rule!=null){
      		       RuleType ruletype=rule.getRuleType();
			       if(AbstractRule.isMPlatformRuleType(ruletype)){
        		      ArrayList arraylist=rule.getChildren();
        		      ProductLine4 productlin;
				      Value2 value2;
				      for(Iterator iterator=arraylist.iterator();iterator.hasNext();){
           			     productlin=(ProductLine4)iterator.next();
                         String productid=productlin.getCode();
                         if(cache.rulesByCode.containsKey(productid)){
            		       HashSet hashset=(HashSet)cache.rulesByCode.get(productid);
            		       value2=null;
					       Value2 keyvalue1;
            		       for(Iterator iterator1=hashset.iterator();iterator1.hasNext();){
                			   keyvalue1=(Value2)iterator1.next();
					           // The set is scanned for an element whose compareTo with the rule's
					           // key is 0, and that element, not the rule's key, is then removed.
					           if(keyvalue1.compareTo(rule.getProductRef())==0){
							   value2=keyvalue1;
							   break;
							   }
							}
							if(value2!=null)
							hashset.remove(value2);
							// An empty set drops the product code entirely, so getRulesByCode then
							// returns an empty list for it.
							if(hashset.size()==0)
							cache.rulesByCode.remove(productid);
						  }     
					   }

				   }
		           // For non-MPlatform types the rule is removed only from rulesById; rows whose
		           // id is not cached are skipped.
		           cache.rulesById.remove(keyvalue.toString());
		        }
		    continue;
			}
			// An active rule replaces any earlier entry with the same key. rulelist keeps only
			// this batch's rules for the code-index pass.
			AbstractRule rule=RebateRule.fromRecord(record);
			cache.rulesById.put(rule.getProductRef().toString(), rule);
			rulelist.add(rule);
		   }
		  // Without loyalty this pass is skipped and rulesByCode gains no entries here.
		  if(cache.withLoyalty){
		  HashSet hashset=AbstractRule.mPlatformRuleTypes();
		  AbstractRule rule1;
		  ArrayList arraylist1;
		  ProductLine4 productline;
		  String productId1;RuleType ruletype1;
		  HashSet hashset2;
		  for(Iterator iterator2=rulelist.iterator();iterator2.hasNext();){
			  rule1=(AbstractRule)iterator2.next();
			  ruletype1=rule1.getRuleType();
			  if(!hashset.contains(ruletype1))
			     continue;
			  arraylist1=rule1.getChildren();
			  for (Iterator iterator3 = arraylist1.iterator(); iterator3.hasNext();) {
                 productline=(ProductLine4)iterator3.next();
                 productId1=productline.getCode();
			     Value2 value3;
                 // The existing keys are copied into a new set, which then replaces the old one
                 // under the product code.
                 hashset2=new HashSet();
                 if(cache.rulesByCode.containsKey(productId1))
			     hashset2.addAll((HashSet)cache.rulesByCode.get(productId1));
                 boolean flag1=false;
                 for(Iterator iterator4=hashset2.iterator();iterator4.hasNext();)
			 {
                 value3=(Value2)iterator4.next();
				 if(value3.compareTo(rule1.getProductRef())==0)
				 {
                 flag1=true;
                 break;
				 }
			 }
			// The rule's key is added only if no element compares equal to it, so reloading a rule
			// leaves one entry per product code.
			if(!flag1)
	        hashset2.add(rule1.getProductRef());
	        cache.rulesByCode.put(productId1,hashset2);
			 }
		  }
		 }
         stopwatch.stop();
         // The timing message is logged only when at least one row was read.
         if(counter>0)
		 {
			String s=(new StringBuilder()).append("Wczytanie regu\u0142: ").append(counter).append(", czas: ").append(stopwatch.getDuration()).append(" ms").toString();
            cache.logger.log(Level.INFO, s);
		 }
		}catch(Exception exception){
		exception.printStackTrace();
		 cache.logger.log(Level.INFO, "B\u0142\u0105d podczas odczytu regu\u0142y do bufora", exception);
		}finally{
		 // The buffer is always closed, whether or not the load failed.
		 resultSet.close();
		}
		// Ending the callback here releases a waiter attached through setLoadCallback. Later
		// callers are ended at once because loaded is true.
		if(cache.loadCallback!=null)
		cache.loadCallback.end();
		cache.loaded=true;
	  }finally{
		 cache.writeLock.unlock();
	  } 
   }
}
