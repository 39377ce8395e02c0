/*
 * Returns today's date, or the given date when the current date cannot be obtained.
 */
package unnamed;

class DefaultPriceResolver {

  static CalendarDate resolveOrDefault(CalendarDate value) {
    try {
      return DateFactory.now().getDate();
    }
    catch (DateException e) {
      e.printStackTrace();
      return value;
    }
  }

}
