/*
 * Plain holder of lot flags and a costing mode; the flags start off and the mode is null until
 * set.
 */
package unnamed;

/**
 * Lot settings of a document item.
 */
public class LotSettings {		

	private boolean active = false;
	private CostingMethod mode = null;
	private boolean autoRelease = false;
	/**
	 * No setter exists, so getEnabled always returns true.
	 */
	private boolean enabled = true;
	
	public void setActive(boolean active){
		this.active = active;		
	}
	
	public boolean getActive(){
		return this.active;
	}
	
	public void setMode(CostingMethod mode){
		this.mode = mode;
	}
	
	public CostingMethod getMode(){
		return this.mode;
	}
	
	public void setAutoRelease(boolean autoRelease){
		this.autoRelease = autoRelease;
	}
	
	public boolean getAutoRelease(){
		return this.autoRelease;
	}	
	
	public boolean getEnabled(){
		return this.enabled;
	}
	
}
