package unnamed;

/**
 * Days of the week whose sales a rotation request takes into account.
 */
public interface RotationFilter {
    boolean isMondayEnabled();
    boolean isTuesdayEnabled();
    boolean isWednesdayEnabled();
    boolean isThursdayEnabled();
    boolean isFridayEnabled();
    boolean isSaturdayEnabled();
    boolean isSundayEnabled();
}
