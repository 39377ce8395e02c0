/*
 * Chooses a RuleMatcher for a receipt rule line by reading flags from the line's candidate
 * attributes. Each attribute is identified by a numeric code, and a later attribute with the same
 * code overwrites an earlier one. Two flags select among four filters that combine the line's sets
 * differently. Missing flags or unhandled settings fall back to a default filter.
 */
package unnamed;

import java.util.ArrayList;
import java.util.HashSet;

public class RuleMatcherFactory {

	/**
	 * Builds one of four set filters from codes 11 and 12 and passes isSwipedCard through; if
	 * either code is missing it returns RequireFlagFilter. For example, 11 = 1 with 12 = 0 gives
	 * PreferAllowedFilter.
	 */
	public static RuleMatcher createMatcher(ReceiptLine7 line, boolean isSwipedCard) {
		
		Boolean hasName = null;
		Boolean hasCode = null;
	
		for (RuleAttribute i: (ArrayList<RuleAttribute>) line.getCandidates()) {
	
			if (i.getCode() == 11) {
				hasName = new Boolean(i.getIntValue() == 1);
			}
			else if (i.getCode() == 12) {
				hasCode = new Boolean(i.getIntValue() == 1);
			}
		}
					
		if ((hasName == null) || (hasCode == null)) {
			return new RequireFlagFilter();
		}
		else if ((hasName == false) && (hasCode == false)) {
			return new ExcludeSetFilter(line.getAppliedSet(), line.isSelected(), line.getExcluded(), isSwipedCard);
		}
		else if ((hasName == false) && (hasCode == true)) {
			return new IncludeSetFilter(line.getAppliedSet(), line.isSelected(), line.getExcluded(), isSwipedCard);
		}
		else if ((hasName == true) && (hasCode == false)) {
			return new PreferAllowedFilter(line.getAppliedSet(), line.isSelected(), line.getExcluded(), isSwipedCard);
		}
		else if ((hasName == true) && (hasCode == true)) {
			return new AllowAnyOfFilter(line.getAppliedSet(), line.isSelected(), line.getExcluded(), isSwipedCard);
		}
	
		return new RequireFlagFilter();
	}

	/**
	 * Chooses by the version read from code 60, treated as 0 when absent; every filter built here
	 * gets false for the swiped-card flag.
	 */
	public static RuleMatcher createMatcher(ReceiptLine7 line) {
		
		Integer version = null;
		Boolean hasName = null;
		Boolean hasCode = null;
		Boolean altHasName = null;
		Boolean altHasCode = null;
	
		for (RuleAttribute i: (ArrayList<RuleAttribute>) line.getCandidates()) {
	
			if (i.getCode() == 11) {
				hasName = new Boolean(i.getIntValue() == 1);
			}
			else if (i.getCode() == 12) {
				hasCode = new Boolean(i.getIntValue() == 1);
			}
			else if ((i.getCode() == 15)) {
				altHasName = new Boolean(i.getIntValue() == 1);
			}
			else if ((i.getCode() == 16)) {
				altHasCode = new Boolean(i.getIntValue() == 1);
			}
			else if (i.getCode() == 60) {
				version = i.getIntValue();
			}
		}
	
		if (version == null) {
			version = 0;
		}

		// Version 0 and any version without a case return DefaultAcceptFilter, as do versions 1
		// and 3 when a needed flag is missing.
		switch (version) {
			case 0 :
				return new DefaultAcceptFilter();
	
			case 1 : {
			
				HashSet included = line.getAppliedSet();
				HashSet excluded = line.getExcluded();

				// This rule type ignores the flags and the line's excluded set and uses an empty
				// set instead.
				if (line.getRuleType() == RuleType.Regula_RabatOdIlosciTow) {
					return new AllowAnyOfFilter(included, line.isSelected(), new HashSet(), false);
				}

				// The break leaves the switch and reaches the DefaultAcceptFilter at the end.
				if ((hasName == null) || (hasCode == null)) {
					break;
				}

				if ((hasName == false) && (hasCode == false)) {
					return new ExcludeSetFilter(included, line.isSelected(), excluded, false);
				}
				else if ((hasName == false) && (hasCode == true)) {
					return new IncludeSetFilter(included, line.isSelected(), excluded, false);
				}
				else if ((hasName == true) && (hasCode == false)) {
					return new PreferAllowedFilter(included, line.isSelected(), excluded, false);
				}
				else if ((hasName == true) && (hasCode == true)) {
					return new AllowAnyOfFilter(included, line.isSelected(), excluded, false);
				}
	
				break;
			}
	
			case 2 : {
				return new RequireFlagFilter();
			}
			case 3 : {
				
				// Version 3 reads the included and pending sets, and takes its flags from codes 15
				// and 16 instead.
				HashSet included = line.getIncluded();
				HashSet excluded = line.getPending();

				if ((altHasName == null) || (altHasCode == null)) {
					break;
				}
				if ((altHasName == false) && (altHasCode == false)) {
					return new ExcludeSetFilter(included, line.isSelected(), excluded, false);
				}
				else if ((altHasName == false) && (altHasCode == true)) {
					return new IncludeSetFilter(included, line.isSelected(), excluded, false);
				}
				else if ((altHasName == true) && (altHasCode == false)) {
					return new PreferAllowedFilter(included, line.isSelected(), excluded, false);
				}
				else if ((altHasName == true) && (altHasCode == true)) {
					return new AllowAnyOfFilter(included, line.isSelected(), excluded, false);
				}
			}
		}
	
		return new DefaultAcceptFilter();
	}	
}
