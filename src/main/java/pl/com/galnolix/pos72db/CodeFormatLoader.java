package pl.com.galnolix.pos72db;

import java.util.logging.Level;

import unnamed.DataException;
import unnamed.FieldAccessor;
import unnamed.RefreshableView;

/**
 * Run on the executor of a CardFormatRegistry: reads every code definition record of the view,
 * adds it to the registry (a known CDId replaces the old entry) and then tells the registry's
 * listeners the positions of the entries that were read. The view is closed even when reading
 * fails.
 */
class CodeFormatLoader implements Runnable {

	final CardFormatRegistry owner;
	final RefreshableView view;

	CodeFormatLoader(CardFormatRegistry owner, RefreshableView view) {
		this.owner = owner;
		this.view = view;
	}

	@Override
	public void run() {
		java.util.ArrayList changed = new java.util.ArrayList();
		try {
			while (view.next()) {
				FieldAccessor record = view.getModel();
				CodeFormat codeFormat = new CodeFormat(owner, record);
				owner.addOrReplace(codeFormat);
				changed.add(codeFormat);
			}
		} catch (DataException | RuntimeException ex) {
			owner.logger.log(Level.INFO, "Błąd podczas wczytywania formatów kart klienta", ex);
			return;
		} finally {
			view.close();
		}

		owner.notifyChanged(changed);
	}
}
