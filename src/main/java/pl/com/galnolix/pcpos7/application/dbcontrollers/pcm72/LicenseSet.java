/*
 * Records which licence modules are present, each with its encoded code, along with per-module
 * dates and a licensee name for TerminalState to read. Every field is static, so all instances
 * share one set: a module added through one instance makes contains true for any other instance.
 * Date setters ignore null and store DateFactory.copyOf of the given date. Date getters return
 * null or DateFactory.copyOf of the stored date. computeChecksum stands apart from this state and
 * only sums bytes of the strings passed to it.
 */
package pl.com.galnolix.pcpos7.application.dbcontrollers.pcm72;

import java.util.ArrayList;

import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

import unnamed.CalendarDate;
import unnamed.DateFactory;

class LicenseSet {

	/**
	 * modules and moduleCodes are parallel lists. addModule appends to both, so index i in modules
	 * matches index i in moduleCodes.
	 */
	private static ArrayList modules = new ArrayList();
	private static ArrayList moduleCodes = new ArrayList();
    private static CalendarDate baseDate = null;
    private static CalendarDate loyaltyDate = null;
    private static CalendarDate selfCheckoutDate = null;
    private static CalendarDate hemitechDate = null;
    private static CalendarDate extraDate = null;
    private static CalendarDate receiptsDate = null;
    private static CalendarDate prepaidDate = null;
    private static CalendarDate mPayDate = null;
    private static CalendarDate paragonyDate = null;
    private static CalendarDate videoSurveillanceDate = null;
    private static CalendarDate elavonDate = null;
    private static CalendarDate kitchenPrinterDate = null;
    private static CalendarDate rulesDiscountDate = null;
    private static CalendarDate petrolDate = null;
    private static CalendarDate bonypepDate = null;
    private static CalendarDate cashbackDate = null;
    private static CalendarDate giftCardsDate = null;
	/**
	 * Starts empty. setLicensee accepts null, but TerminalState passes this value to new String,
	 * which throws on null, so callers must set a non-null name.
	 */
	private static String licensee = "";


	/**
	 * True when indexOfModule finds the module at any position. An empty set answers false for
	 * every module.
	 */
	public boolean contains(final LicenseModule pModule) {
		final int index = indexOfModule(pModule);
		if (index < 0) {
			return false;
		}
		return true;
	}

	/**
	 * No check is made for an existing entry, so adding the same module twice stores it twice.
	 * contains still answers true either way.
	 */
	public void addModule(LicenseModule pModule, String moduleEncoded) {
		modules.add(pModule);
		moduleCodes.add(moduleEncoded);
	}
	
    /**
     * A null date leaves the earlier value in place rather than clearing it. Every date setter in
     * this class follows the same rule.
     */
    void setBaseDate(CalendarDate date) {
    	if (date != null) {
    		baseDate = DateFactory.copyOf(date);
    	}
    }

	/**
	 * Returns null until a non-null date has been set, and otherwise DateFactory.copyOf of it. All
	 * the other date getters below follow this pattern.
	 */
	CalendarDate getBaseDate() {
		if (baseDate == null) {
			return null;
		}
		return DateFactory.copyOf(baseDate);
	}
	
    void setLoyaltyDate(CalendarDate date) {
    	if (date != null) {
    		loyaltyDate = DateFactory.copyOf(date);
    	}
    }

    void setSelfCheckoutDate(CalendarDate date) {
    	if (date != null) {
    		selfCheckoutDate = DateFactory.copyOf(date);
    	}
    }

    void setRulesDiscountDate(CalendarDate date) {
    	if (date != null) {
    		rulesDiscountDate = DateFactory.copyOf(date);
    	}
    }

    void setPetrolDate(CalendarDate date) {
    	if (date != null) {
    		petrolDate = DateFactory.copyOf(date);
    	}
    }

    void setKitchenPrinterDate(CalendarDate date) {
    	if (date != null) {
    		kitchenPrinterDate = DateFactory.copyOf(date);
    	}
    }

    void setExtraDate(CalendarDate date) {
    	if (date != null) {
    		extraDate = DateFactory.copyOf(date);
    	}
    }

    void setReceiptsDate(CalendarDate date) {
    	if (date != null) {
    		receiptsDate = DateFactory.copyOf(date);
    	}
    }

    void setPrepaidDate(CalendarDate date) {
    	if (date != null) {
    		prepaidDate = DateFactory.copyOf(date);
    	}
    }

    void setMPayDate(CalendarDate date) {
    	if (date != null) {
    		mPayDate = DateFactory.copyOf(date);
    	}
    }

    void setParagonyDate(CalendarDate date) {
    	if (date != null) {
    		paragonyDate = DateFactory.copyOf(date);
    	}
    }

    void setVideoSurveillanceDate(CalendarDate date) {
    	if (date != null) {
    		videoSurveillanceDate = DateFactory.copyOf(date);
    	}
    }

    void setElavonDate(CalendarDate date) {
    	if (date != null) {
    		elavonDate = DateFactory.copyOf(date);
    	}
    }


    void setBonypepDate(CalendarDate date) {
       	if (date != null) {
       		bonypepDate = DateFactory.copyOf(date);
       	}
    }


    void setCashbackDate(CalendarDate date) {
       	if (date != null) {
       		cashbackDate = DateFactory.copyOf(date);
       	}
    }


    void setGiftCardsDate(CalendarDate date) {
       	if (date != null) {
       		giftCardsDate = DateFactory.copyOf(date);
       	}
    }


	void setLicensee(String pLicensee) {
		licensee = pLicensee;
	}
	
	String getLicensee() {
		return licensee;
	}

	
	CalendarDate getLoyaltyDate() {
		if (loyaltyDate == null) {
			return null;
		}
		return DateFactory.copyOf(loyaltyDate);
	}

	CalendarDate getSelfCheckoutDate() {
		if (selfCheckoutDate == null) {
			return null;
		}
		return DateFactory.copyOf(selfCheckoutDate);
	}

	CalendarDate getHemitechDate() {
		if (hemitechDate == null) {
			return null;
		}
		return DateFactory.copyOf(hemitechDate);
	}

	CalendarDate getKitchenPrinterDate() {
		if (kitchenPrinterDate == null) {
			return null;
		}
		return DateFactory.copyOf(kitchenPrinterDate);
	}

	CalendarDate getRulesDiscountDate() {
		if (rulesDiscountDate == null) {
			return null;
		}
		return DateFactory.copyOf(rulesDiscountDate);
	}

	CalendarDate getPetrolDate() {
		if (petrolDate == null) {
			return null;
		}
		return DateFactory.copyOf(petrolDate);
	}

	CalendarDate getBonypepDate() {
		if (bonypepDate == null) {
			return null;
		}
		return DateFactory.copyOf(bonypepDate);
	}

	CalendarDate getReceiptsDate() {
		if (receiptsDate == null) {
			return null;
		}
		return DateFactory.copyOf(receiptsDate);
	}

	CalendarDate getPrepaidDate() {
		if (prepaidDate == null) {
			return null;
		}
		return DateFactory.copyOf(prepaidDate);
	}

	CalendarDate getMPayDate() {
		if (mPayDate == null) {
			return null;
		}
		return DateFactory.copyOf(mPayDate);
	}

	CalendarDate getParagonyDate() {
		if (paragonyDate == null) {
			return null;
		}
		return DateFactory.copyOf(paragonyDate);
	}

	CalendarDate getVideoSurveillanceDate() {
		if (videoSurveillanceDate == null) {
			return null;
		}
		return DateFactory.copyOf(videoSurveillanceDate);
	}

	CalendarDate getElavonDate() {
		if (elavonDate == null) {
			return null;
		}
		return DateFactory.copyOf(elavonDate);
	}

	CalendarDate getCashbackDate() {
		if (cashbackDate == null) {
			return null;
		}
		return DateFactory.copyOf(cashbackDate);
	}

	CalendarDate getGiftCardsDate() {
		if (giftCardsDate == null) {
			return null;
		}
		return DateFactory.copyOf(giftCardsDate);
	}

	/**
	 * Linear scan from the start. Enum compareTo returns 0 only for the same constant, so this
	 * gives the index of the first equal entry, or -1 when there is none.
	 */
	private int indexOfModule(LicenseModule pModule) {
		for (int i = 0; i < modules.size(); i++) {
			final LicenseModule tempModule = (LicenseModule) modules.get(i); 
			if (tempModule.compareTo(pModule) == 0) {
				return i;
			}
		}
		return -1;
	}

	/**
	 * Sums every byte of each key after upper-casing it, using the platform default charset. For
	 * example, keys {"ab"} become "AB", whose bytes 65 and 66 give 131. Addition does not depend
	 * on order, so reordering the keys gives the same sum. An empty array returns ZERO, and a null
	 * element throws NullPointerException. Java bytes are signed, so any byte above 127 counts as
	 * negative and lowers the sum.
	 */
	public static INumber computeChecksum(String[] pKeySet) {
		INumber result = TNumbersFactory.ZERO;
		for (int i=0; i<pKeySet.length; i++) {
			final String key = pKeySet[i];
			for (int j=0; j < key.getBytes().length; j++) {
				result = result.add(TNumbersFactory.createNumber(key.toUpperCase().getBytes()[j]));
			}
		}
		
		return result;
	}

}
