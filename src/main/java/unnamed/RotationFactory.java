/*
 * Static entry points for the rotation module: a generator bound to a data source, a request with
 * default values, and a day-of-week filter.
 */
package unnamed;

public class RotationFactory {

    public static RotationGenerator createGenerator(RotationDataSource source) {
        return new RotationGeneratorImpl(source);
    }

    public static RotationRequest createRequest() {
        return new RotationRequest();
    }

    /**
     * Each argument switches one weekday on or off in a new FlagSettings2, which can then be
     * passed to RotationRequest.setFilter.
     */
    public static FlagSettings2 createFilter(boolean monday, boolean tuesday,
            boolean wednesday, boolean thursday, boolean friday,
            boolean saturday, boolean sunday)
    {
        FlagSettings2 result = new FlagSettings2();
        result.setMondayEnabled(monday);
        result.setTuesdayEnabled(tuesday);
        result.setWednesdayEnabled(wednesday);
        result.setThursdayEnabled(thursday);
        result.setFridayEnabled(friday);
        result.setSaturdayEnabled(saturday);
        result.setSundayEnabled(sunday);

        return result;
    }
}
