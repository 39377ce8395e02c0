/*
 * Lifecycle states, each keyed by a text label equal to its constant name.
 */
package unnamed;

public enum ProcessState {
   IDLE("IDLE"),
   ACTIVE("ACTIVE"),
   FINISHED("FINISHED"),
   DISPOSING("DISPOSING"),
   ERROR("ERROR");

   private final String label;

   private ProcessState(String label) {
      this.label = label;
   }

   /**
    * Linear, case-sensitive search over values(); an unknown label, null included, yields ERROR
    * rather than an exception, e.g. "idle" gives ERROR.
    */
   public static ProcessState fromLabel(String stateStr) {
      ProcessState[] states = values();
      int stateCount = states.length;

      for(int i = 0; i < stateCount; ++i) {
         ProcessState processState = states[i];
         if (processState.label.equals(stateStr)) {
            return processState;
         }
      }

      return ERROR;
   }
}
