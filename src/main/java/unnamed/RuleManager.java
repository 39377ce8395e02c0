/*
 * Exposes a RuleCache as an ItemStore. initialize reads the configuration to decide whether
 * MPlatform loyalty is on, creates the cache, and registers a RuleChangeListener so rule changes
 * reload it. The query methods delegate to the cache, and the three flag and range methods forward
 * straight to the notifier service. initialize must run before any other method, since ruleCache
 * starts as null.
 */
package unnamed;

import java.util.HashSet;
import java.util.List;
import java.util.concurrent.ExecutorService;

public class RuleManager implements ItemStore{

    private PosDocumentService service=null;
	 private ExecutorService executor;
	 RuleCache ruleCache=null;
	 
    public RuleManager(PosDocumentService pcmdbnotifierservice,ExecutorService executorservice){
	      service=pcmdbnotifierservice;
	      executor=executorservice;
    }

    @Override
	public void setCallback(ProgressLogger progresslogger){
	      // The boolean result, which tells whether loading is still pending, is dropped here.
	      ruleCache.setLoadCallback(progresslogger);
	}

    public void initialize(ConfigStore5 configStore1){
       boolean flag=false;
	   // Loyalty is on when the Application/LoyaltyService array contains the exact string
	   // MPlatform. A missing entry yields an empty array and leaves loyalty off.
	   String as[]=configStore1.getStringArrayOr("Application","LoyaltyService",new String[0]);
	   String as1[]=as;
	   int count=as1.length;
	   for(int i=0;i<count;i++){
	      String s=as1[i];
		  if(!s.equals("MPlatform"))
		  continue;
		  flag=true;
		  break; 
	   }
	    ruleCache=new RuleCache(PcPos7Database.getLogger(),executor,flag);
	    registerListener();
     } 

     private void registerListener(){
           service.addFormatListener(new RuleChangeListener(this));
     }

    @Override
	public List findItems(String key,HashSet set){
		return ruleCache.getRulesByCode(key,set);
    }

    @Override
	public AbstractRule[] getAllItems(){
		return ruleCache.getActiveRules();
    }

    @Override
	public AbstractRule[] getItemsByGroup(Integer groupId){
		return ruleCache.getRulesByPriority(groupId);
    }

    @Override
	public AbstractRule[] getItemsByRuleTypes(RuleType rule[]){
		return ruleCache.getRulesByGroups(rule);
	}

    @Override
	public void updateFlags(boolean flag,int from,int to){
		service.onSyncProgress(flag,from,to);
	}

    @Override
	public void updateRange(int start,int end){
		service.notifyRange(start,end);
	}

    @Override
	public void resetFlags(boolean flag,int from,int to){
		service.setModeFlag(flag,from,to);
	}
	
}
