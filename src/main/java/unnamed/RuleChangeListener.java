/*
 * Change listener for RULE objects that passes the changed view and the flag to RuleCache.load, so
 * the flag chooses between a synchronous reload and one run on the executor.
 */
package unnamed;

class RuleChangeListener implements FormatChangeListener{

    final RuleManager owner;

    RuleChangeListener(RuleManager rulemanager){
	      owner=rulemanager;
    }

    @Override
	public DbObjectType2 getType(){
		return DbObjectType2.RULE;
	}

	@Override
	public void onChange(RefreshableView refreshablereadonlybuffer,boolean flag){
		owner.ruleCache.load(refreshablereadonlybuffer,flag);
    } 
	
}
