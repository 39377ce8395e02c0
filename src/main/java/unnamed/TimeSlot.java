/*
 * One schedule entry: start and stop time strings plus an int level, defaulting to empty strings
 * and 0. The parsing constructor reads the start-stop,level form that serializeSlots writes.
 */
package unnamed;

class TimeSlot {

    private int level = 0;
    private String start = "";
    private String stop = "";
    final PriceLevelScheduleView owner;

    TimeSlot(PriceLevelScheduleView model_, String source) {
        owner = model_;
        level = 0;
        start = "";
        stop = "";
        String[] tmps;

        // Without exactly one comma the slot stays empty. With one comma, a non-numeric level
        // throws NumberFormatException from new Integer; "08:00-12:00,2" gives start 08:00, stop
        // 12:00 and level 2.
        tmps = source.split("[,]");
        if (tmps.length == 2) {
            level = new Integer(tmps[1]);
        } else {
            return;
        }
        String tmps2[];
        tmps2 = tmps[0].split("-");
        // A range without exactly one dash keeps the parsed level but leaves start and stop empty.
        if (tmps2.length == 2) {

            start = tmps2[0];
            stop = tmps2[1];

        }

    }
    
    /**
     * Builds an empty slot (level 0, empty times) for the add and edit actions to fill through the
     * setters.
     */
    TimeSlot(PriceLevelScheduleView model_) {// bezpieczny konstruktor
        owner = model_;
        level = 0;
        start = "";
        stop = "";              
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level_) {
        this.level = level_;
    }

    public String getStart() {
        return start;
    }

    public void setStart(String start_) {
        this.start = start_;
    }

    public String getStop() {
        return stop;
    }

    public void setStop(String stop_) {
        this.stop = stop_;
    }

}
