/*
 * Change listener for UNIT_NAME objects that hands each changed view to the units view's
 * setRowListener and ignores the flag.
 */
package unnamed;

class UnitNameChangeListener implements FormatChangeListener{

    final UnitOfMeasureManager owner;

    UnitNameChangeListener(UnitOfMeasureManager unitofmeasuremanager){
       owner=unitofmeasuremanager;
    }

    @Override
    public DbObjectType2 getType(){
		return DbObjectType2.UNIT_NAME;
	}

	@Override
	public void onChange(RefreshableView refreshablereadonlybuffer,boolean flag){
		owner.units.setRowListener(refreshablereadonlybuffer);
	}
	
}
