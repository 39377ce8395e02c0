/*
 * Keeps, in input order, the rules whose date range, allowed weekdays and daily time window all
 * include the current moment. A null bound leaves that side of the range or window open, and a
 * rule whose dates throw DateException is dropped.
 */
package unnamed;

import java.util.ArrayList;

public class RuleFilter {

	public static ReceiptLine7[] filterApplicableRules(ReceiptLine7[] input) {

		ArrayList<ReceiptLine7> filteredRules = new ArrayList<>();

		CalendarDate currentDateTime = DateFactory.now();

		for (ReceiptLine7 r : input) {

			try {

				// zakres dat (obie granice mogą być puste) i dozwolony dzień
				if ((r.getPrimaryAmount() == null || r.getPrimaryAmount().compareDates(currentDateTime) <= 0)
					&& (r.getSecondaryAmount() == null || r.getSecondaryAmount().compareDates(currentDateTime) > 0)
					&& r.getKeys().contains(currentDateTime.getWeekNumber())) {

					// godziny porównywane w bieżącym dniu, MoneyA może być null
					boolean checkEndTime = true;

					if (r.getMoneyA() != null) {
						// An end time earlier than the start time means the window crosses
						// midnight, and both times are moved onto today's date. With 22:00 to
						// 06:00, a rule is kept at 23:00 and at 03:00 and dropped at 12:00. The
						// separate end check is then skipped.
						if (r.getMoneyB() != null && r.getMoneyB().compareDates(r.getMoneyA()) < 0) { // przekroczenie północy
							CalendarDate ruleTimeMorningAdj = r.getMoneyA().duplicate();
							ruleTimeMorningAdj.setYmd(currentDateTime.getYear(), currentDateTime.getMonth(), currentDateTime.getDayOfMonth());
							CalendarDate ruleTimeEveningAdj = r.getMoneyB().duplicate();
							ruleTimeEveningAdj.setYmd(currentDateTime.getYear(), currentDateTime.getMonth(), currentDateTime.getDayOfMonth());
							if (currentDateTime.compareDates(ruleTimeEveningAdj) > 0 && currentDateTime.compareDates(ruleTimeMorningAdj) < 0)
								continue;
							checkEndTime = false;
						} else { // przedział zawarty w jednym dniu
							CalendarDate ruleTimeAdj = r.getMoneyA().duplicate();
							ruleTimeAdj.setYmd(currentDateTime.getYear(), currentDateTime.getMonth(), currentDateTime.getDayOfMonth());
							if (currentDateTime.compareDates(ruleTimeAdj) < 0)
								continue;
						}
					}

					// For a window inside one day, or with no start time, a rule is dropped once
					// the current time passes the end.
					if (checkEndTime && r.getMoneyB() != null) {
						CalendarDate ruleTimeAdj = r.getMoneyB().duplicate();
						ruleTimeAdj.setYmd(currentDateTime.getYear(), currentDateTime.getMonth(), currentDateTime.getDayOfMonth());
						if (currentDateTime.compareDates(ruleTimeAdj) > 0)
							continue;
					}

					filteredRules.add(r);
				}

			} catch (DateException e) {
				e.toString();
			}

		}

		return filteredRules.toArray(new ReceiptLine7[filteredRules.size()]);
	}

}
