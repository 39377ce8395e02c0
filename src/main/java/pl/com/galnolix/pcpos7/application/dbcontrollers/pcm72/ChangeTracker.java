/*
 * Holds a dirty flag plus untyped lists of pending additions and removals.
 */
package pl.com.galnolix.pcpos7.application.dbcontrollers.pcm72;

import java.util.ArrayList;

class ChangeTracker {
	boolean dirty = false;
	
	ArrayList pendingAdds = new ArrayList();
	ArrayList pendingRemovals = new ArrayList();
}
