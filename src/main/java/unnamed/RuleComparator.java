/*
 * Orders rules by ascending priority. Rules flagged through attribute 85 get 10000 added to their
 * priority before the comparison.
 */
package unnamed;

import java.util.Comparator;

class RuleComparator implements Comparator{

    final RuleCache cache;
	 RuleComparator(RuleCache rulecache){
	      cache=rulecache;
    }

    // rules whose attribute 85 equals 1 are ordered after the others
    public int compareRules(AbstractRule rule,AbstractRule rule1){
      // When neither rule has attribute 85, priorities compare directly. Otherwise, for example,
      // priority 5 with the flag and priority 20 without it become 10005 and 20, so the flagged
      // rule sorts last.
      if(rule.getChildAt(85)==null&&rule1.getChildAt(85)==null)
		  return Integer.valueOf(rule.getPriority()).compareTo(Integer.valueOf(rule1.getPriority()));
		  // Working in long keeps the 10000 offset from overflowing an int priority.
		  long l=rule.getPriority();
		  long l1=rule1.getPriority();
		  if(rule.getChildAt(85)!=null&&rule.getChildAt(85).getIntValue()==1)
		  l+=10000L;
		  if(rule1.getChildAt(85)!=null&&rule1.getChildAt(85).getIntValue()==1)
		  l1+=10000L;
		  return Long.valueOf(l).compareTo(Long.valueOf(l1));
    }

    @Override
    public int compare(Object obj,Object obj1){
       return compareRules((AbstractRule)obj,(AbstractRule)obj1);
    } 
}
