/*
 * Loads the owner's settings for the given flag on a worker thread and converts them through
 * PrinterFactory.posGroupsFrom into items. Unlike the other tasks, it stores every failure as a
 * ShiftException with the original exception as its cause.
 */
package unnamed;

import java.util.ArrayList;

class ListLoadTask2 implements Runnable {
	final ConfigParameterStore owner;
	ArrayList items;
	ShiftException error;
	private ProgressLogger done;
	private boolean flag;
	
	ListLoadTask2(ConfigParameterStore owner, ProgressLogger done, boolean flag) {
		this.owner = owner;
		items = null;
		error = null;
		this.done = null;
		
		this.done = done;
		this.flag = flag;
	}
	
	@Override
	public void run() {
		try {
			if (false) {
				throw (DataException) null;
			}
			this.items = PrinterFactory.posGroupsFrom(owner.database.getSettings(flag));
		} catch (DetailedException ex) {
			error = new ShiftException(ex.getMessage(), ex);
		} catch (RuntimeException ex) {
			error = new ShiftException(ex.getMessage(), ex);
		} catch (DataException ex) {
			error = new ShiftException(ex.getMessage(), ex);
		} finally {
			done.end();
		}
	}

}
