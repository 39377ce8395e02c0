/*
 * Holds a fixed DbObjectType2 together with its MainDbController owner, reports that type through
 * getType and ignores every onChange notification.
 */
package pl.com.galnolix.pcpos7.application.dbcontrollers.pcm72;

import unnamed.DbObjectType2;
import unnamed.FormatChangeListener;
import unnamed.RefreshableView;

class FieldTypeHolder implements FormatChangeListener {
	final MainDbController owner;
	final DbObjectType2 type;
	
	FieldTypeHolder(MainDbController owner, DbObjectType2 type) {
		this.owner = owner;
		this.type = type;
	}		
	
	@Override
	public DbObjectType2 getType() {
		return type;
	}

	@Override
	public void onChange(RefreshableView view, boolean model) {
	}


}
