/*
 * Keeps an in-memory list of code formats and matches scanned code strings against them. Each
 * format is identified by its definition's id. addOrReplace either swaps out the format that has
 * the same id or appends the new one. findCode tries each single-valued format in list order and
 * returns the first parse that succeeds. notifyChanged turns changed formats into their current
 * list positions and reports them to every registered listener. scheduleTask submits a
 * CodeFormatLoader for a view to the executor, if one was supplied.
 */
package pl.com.galnolix.pos72db;

import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.logging.Level;

import unnamed.ListenerSupport;
import unnamed.LongArrayListener;
import unnamed.Logger2;
import unnamed.RefreshableView;

public class CardFormatRegistry extends ListenerSupport {

	/**
	 * Holds CodeFormat objects in insertion order, except where a replacement takes over an
	 * existing slot. After construction, every access happens inside a method or block
	 * synchronized on this registry.
	 */
	private ArrayList items = null;
	/**
	 * May be null, in which case scheduleTask submits nothing.
	 */
	private ExecutorService executor;
	
    public CardFormatRegistry(Logger2 logger, ExecutorService executor) {
    	super(logger);
    	items = new ArrayList();
    	this.executor = executor;
    }
	
    @Override
    public synchronized void addListener(LongArrayListener listener) {	
    	super.addListener(listener);
    }
    
	/**
	 * Does a linear search comparing definition ids with compareTo and returns -1 when nothing
	 * matches. Any Throwable during the comparison is logged at INFO and also reported as -1, so
	 * addOrReplace then appends the format instead of replacing one.
	 */
	private int indexOfCode(Integer id) {
		try {
			for (int i = 0; i < items.size(); i++) {
				if (((CodeFormat)items.get(i)).header.getCDId().compareTo(id)==0) 
					return i;
			}
			return -1;
		} catch (Throwable ex) {
            logger.log(Level.INFO, "Nieoczekiwana niezgodność typu DbId, podczas ładowania formatu kart dla klienta", ex);
			return -1;
		} 
	}

	/**
	 * Replacing in place keeps the slot's position, so list indexes already reported to listeners
	 * stay valid for that id.
	 */
	synchronized void addOrReplace(CodeFormat codeFormat) {
		int idx;
		
		idx = indexOfCode(codeFormat.header.getCDId());
		if (idx >= 0) 
			items.set(idx, codeFormat);
		else
			items.add(codeFormat);
	}
	
    /**
     * Formats marked multiValued are skipped. The result is null when no single-valued format
     * accepts the string, for example a 9-character code against formats of total length 8 and 13.
     */
    public synchronized ParsedCode findCode(String code) {
    	ParsedCode result;
    	
    	result = null;
    	
    	for (int i=0; i < items.size(); i++) {
    		CodeFormat codeFormat;
    		
    		codeFormat = (CodeFormat)items.get(i);
    		if (!codeFormat.multiValued) {
    			result = codeFormat.parseCode(code);
    			if (result != null) return result;	
    		}
    	}

    	return result;
    }
	
    /**
     * Tells every listener the current positions of the given formats.
     */
    void notifyChanged(ArrayList changed) {
    	Object[] current;
    	long[] indexes;
    	// Indexes and the listener list are copied under the lock, then listeners are called
    	// outside it. Listeners added or removed meanwhile do not affect this round, and a format
    	// no longer in the list is reported as -1 by indexOf.
    	synchronized (this) {
    		indexes = new long[changed.size()];
    		for (int i = 0; i < indexes.length; i++)
    			indexes[i] = items.indexOf(changed.get(i));
    		current = listeners.toArray();
    	}
    	for (int i = 0; i < current.length; i++)
    		((LongArrayListener) current[i]).notifyValues(indexes);
    }

    public void scheduleTask(final RefreshableView rs) {
    	try {
    		if (executor != null) 
    			executor.submit(new CodeFormatLoader(this, rs));
    	} catch (RuntimeException exr) {
    		// a task the executor does not accept is skipped
    	}
    }
}
