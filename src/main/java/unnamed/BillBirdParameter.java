/*
 * Parses one parameter definition, given as semicolon-separated KEY=value pairs, and holds the
 * result. The constructor splits the text and passes each pair to applyAttribute, which fills the
 * matching field. It then rejects the definition if the name, type or behavior is still unset.
 * Keys that are absent leave their field at its default. The target value and its changed flag are
 * not parsed; callers set them later through the setters.
 */
package unnamed;

class BillBirdParameter {
	private final String rawText; // otrzymany tekst konfiguracji
	private String parName = null; // nazwa parametru (PAR_NAME)
	private ParamType parType = null; // format wartosci parametru (PAR_TYPE)
	private String label = ""; // etykieta parametru (LBL)
	private String defaultValue = ""; // wartosc domyslna parametr (DEF_VAL)
	private BehaviorFlags behavior = null; // opcje parametru (BHV_TYPE)
	private String[] allowableValues = new String[0]; // wartosci dozwolone
														// (ALLOWABLE_VALUES)
	private int minValue = 0; // wartosc minimalna (MIN_VAL)
	private int maxValue = 99999999; // wartosc maksymalna (MAX_VAL)
	private boolean required = true; // czy parametr wymagany (IS_REQUIRED)
	private String value = ""; // wartosc parametru docelowa
	private boolean valueChanged = false; // czy wartosc docelowa inna niz

	// domyslna

	// przetworzenie otrzymanego tekstu konfiguracji parametru
	BillBirdParameter(String configText, String rawText)
			throws DeviceException2 {
		// Kept apart from configText and never parsed; getRawText returns it as given.
		this.rawText = new String(rawText);

		// przygotowanie tabeli z parametrami (pary klucz=wartosc)
		String[] parts = StringUtils.split(configText, ";");

		// przekazanie par do przetworzenia
		for (String part : parts) {
			String pes[] = StringUtils.split(part, "=");
			// A piece without "=" is skipped, and only the first two split parts are used.
			if (pes.length >= 2) {
				applyAttribute(pes[0].trim(), pes[1].trim());
			}
		}

		// sprawdzamy kompletnosc wyniku
		if (parName == null || parType == null || behavior == null) {
			// PAR_NAME, PAR_TYPE and BHV_TYPE have no defaults, so a definition that lacks any of
			// them cannot be built.
			throw new DeviceException2("TBillBirdParam: Niekompletny zestaw danych parametru przysłanego przez EPOS");
		}
	}

	// przetwarzanie tekstu konfiguracji
	private void applyAttribute(String k, String v) throws DeviceException2 {
		// Keys are matched exactly and case-sensitively, and unknown keys are ignored. If a key
		// repeats, the later pair overwrites the earlier one.
		if (k.compareTo("PAR_NAME") == 0) {
			parName = new String(v);
		} else if (k.compareTo("PAR_TYPE") == 0) {
			// An empty PAR_TYPE leaves parType null, so the constructor throws unless another
			// PAR_TYPE pair sets it.
			if (v.length() != 0) {
				switch (v.charAt(0)) {
				case 'A':
					parType = ParamType.A_Ascii;
					break;
				case 'N':
					parType = ParamType.N_Integer;
					break;
				case 'D':
					parType = ParamType.D_Date;
					break;
				case 'T':
					parType = ParamType.T_Time;
					break;
				case 'M':
					parType = ParamType.M_Value;
					break;
				// Only the first letter counts, so "Numeric" maps to N_Integer, and any unlisted
				// letter falls back to A_Ascii.
				default:
					parType = ParamType.A_Ascii;	
				}
			}
		} else if (k.compareTo("LBL") == 0) {
			label = new String(v);
		} else if (k.compareTo("DEF_VAL") == 0) {
			defaultValue = new String(v);
		} else if (k.compareTo("BHV_TYPE") == 0) {
			behavior = new BehaviorFlags(v);
		} else if (k.compareTo("ALLOWABLE_VALUES") == 0) {
			allowableValues = StringUtils.split(v, "#");
		} else if (k.compareTo("MIN_VAL") == 0) {
			try {
				// Stored scaled by 100, so "25" becomes 2500. Text that is not a number keeps the
				// previous value (0 by default).
				minValue = new Integer(v).intValue() * 100;
			} catch (NumberFormatException e) {
			}
		} else if (k.compareTo("MAX_VAL") == 0) {
			try {
				// Same scaling as MIN_VAL. Text that is not a number keeps 99999999.
				maxValue = new Integer(v).intValue() * 100;
			} catch (NumberFormatException e) {
			}
		} else if (k.compareTo("IS_REQUIRED") == 0) {
			// Only the exact text "0" makes the parameter optional; "no" or "false" still count as
			// required.
			if (v.compareTo("0") == 0) {
				required = false;
			} else {
				required = true;
			}
		}
	}

	String getParamName() {
		return parName;
	}

	ParamType getType() {
		return parType;
	}

	String getLabel() {
		return label;
	}

	String getDefaultValue() {
		return defaultValue;
	}

	BehaviorFlags getBehavior() {
		return behavior;
	}

	String[] getAllowableValues() {
		return allowableValues;
	}

	int getMinValue() {
		return minValue;
	}

	int getMaxValue() {
		return maxValue;
	}

	String getRawText() {
		return rawText;
	}

	/**
	 * Stores a copy of v. setValue does not update valueChanged, so callers must set that flag
	 * themselves.
	 */
	void setValue(String v) {
		this.value = new String(v);
	}

	String getValue() {
		return this.value;
	}

	void setValueChanged(boolean v) {
		this.valueChanged = v;
	}

	boolean isValueChanged() {
		return this.valueChanged;
	}

}
