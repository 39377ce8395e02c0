package pl.com.galnolix.pricer;

import unnamed.RefreshableView;
import unnamed.DataException;

/**
 * klasa reprezentuje parametr, ktorego wartosc okresla ktory opis jest uzywany
 */

public class DescriptionParam {
	/**
	 * nazwa pola z wybranym opisem
	 */
	private String selectedDescription = null;

/**
 * Selection stays null until loadDescription succeeds.
 */
public DescriptionParam() {
	
}

public String getSelectedDescription() {
	return selectedDescription;
}

/**
 * zwraca biezaca wartosc parametru
 * @return biezaca wartosc parametru
 */
public String readParamValue(RefreshableView view) throws DataException {
	view.next();
	return view.getModel().getString("ParWartosc");
}

/**
 * Maps ParWartosc 0..3 to the fields Opis1..Opis4. Other numbers leave the previous selection, and
 * text that is not a number throws NumberFormatException.
 */
public void loadDescription(RefreshableView view) throws DataException {
	view.next();
	Integer paramValue = Integer.parseInt(view.getModel().getString("ParWartosc"));
	switch(paramValue) {
		case 0: selectedDescription = "Opis1"; break;
		case 1: selectedDescription = "Opis2"; break;
		case 2: selectedDescription = "Opis3"; break;
		case 3: selectedDescription = "Opis4"; break;
	}
}

/**
 * Needs loadDescription to be called first; otherwise getString gets a null field name.
 */
public String resolveDescription(RefreshableView view) throws DataException {
	view.next();
	return view.getModel().getString(this.selectedDescription);
}

}
