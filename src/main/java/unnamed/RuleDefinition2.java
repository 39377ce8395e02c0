/*
 * Loads a rule's header and schedule from a FieldAccessor record: id, name, type, priority and two
 * optional compact dates, then an optional Params table whose rows may set a daily start time, end
 * time and allowed weekdays. Weekdays default to all seven, numbered 1 to 7, and are replaced only
 * by a non-empty weekday string. isRestricted combines the days and times to tell whether the rule
 * is limited beyond its dates.
 */
package unnamed;

import java.util.HashSet;
import java.util.Set;

public class RuleDefinition2
{
    private Value2 ruleId;
    private String name; 
    private RuleType type;
    private int priority;
    private CalendarDate data1;
    private CalendarDate data2;
    private Set days = new HashSet();
    private CalendarDate timeFrom;
    private CalendarDate timeTo;

    
    /**
     * Data1 and Data2 stay null when absent; Type is mapped through AbstractRule.ruleTypeFromCode.
     */
    public RuleDefinition2(FieldAccessor accessor) throws DataException
    {
        this.ruleId = accessor.getValue("RuleId");
        if (accessor.getDate("Data1") != null) {
            this.data1 = DateFactory.fromCompact(accessor.getDate("Data1"));
        }
        if (accessor.getDate("Data2") != null) {
            this.data2 = DateFactory.fromCompact(accessor.getDate("Data2"));
        }
        this.name = accessor.getString("Name");
        this.type = AbstractRule.ruleTypeFromCode(accessor.getInteger("Type").intValue());
        this.priority = accessor.getInteger("Priority");
        for (int i = 1; i <= 7; ++i) {
            this.days.add(i);
        }
        // Without a Params table the rule keeps all seven days and no time bounds.
        if (!accessor.hasField("Params") || accessor.getTable("Params") == null) {
            return;
        }
        ValueList3 table = accessor.getTable("Params");
        for (int i = 0; i < table.size(); ++i) {
            FieldAccessor accessor2 = (FieldAccessor)table.getItem(i);
            // Row types other than 30, 31 and 32 are skipped; continue moves to the next row,
            // while break leaves only the switch.
            switch (accessor2.getInteger("ParamType")) {
                case 30: {
                    if (accessor2.getString("Param2") == null) continue;
                    try {
                        // Param2 is read as two two-digit fields at positions 0 to 1 and 3 to 4,
                        // so "08:30" gives 8 and 30, which are set on a copy of the current date
                        // with 0 as third argument; text shorter than five characters or with
                        // non-digits throws, the trace is printed and the bound stays unset.
                        String s = accessor2.getString("Param2").substring(0, 2);
                        String s2 = accessor2.getString("Param2").substring(3, 5);
                        CalendarDate now = DateFactory.now().copy();
                        now.setYmdChecked(Integer.valueOf(s), Integer.valueOf(s2), 0);
                        this.timeFrom = now;
                        break;
                    }
                    catch (Exception ex) {
                        ex.printStackTrace();
                        break;
                    }
                }
                // Same parsing as type 30, storing the end bound instead.
                case 31: {
                    if (accessor2.getString("Param2") == null) continue;
                    try {
                        String s = accessor2.getString("Param2").substring(0, 2);
                        String s2 = accessor2.getString("Param2").substring(3, 5);
                        CalendarDate now = DateFactory.now().copy();
                        now.setYmdChecked(Integer.valueOf(s), Integer.valueOf(s2), 0);
                        this.timeTo = now;
                        break;
                    }
                    catch (Exception ex) {
                        ex.printStackTrace();
                        break;
                    }
                }
                case 32: {
                    // one character per weekday, "1" marks an allowed day
                    String string = accessor2.getString("Param2");
                    if (string == null || string.equals("")) continue;
                    // The default set is replaced, not extended, so "1111100" leaves exactly days
                    // 1 to 5; any character other than 1 excludes its day.
                    this.days = new HashSet();
                    for (int i2 = 0; i2 < string.length(); ++i2) {
                        if (string.substring(i2, i2 + 1).equals("1")) {
                            this.days.add(i2 + 1);
                        }
                    }
                    break;
                }
            }
        }
    }

    
    public String getName() {
        return this.name;
    }
    
    public Value2 getRuleId() {
        return this.ruleId;
    }
    
    public RuleType getType() {
        return this.type;
    }
    
    public int getPriority() {
        return this.priority;
    }
    
    public CalendarDate getData1() {
        return this.data1;
    }
    
    public CalendarDate getData2() {
        return this.data2;
    }
    
    public Set getDays() {
        return this.days;
    }
    
    public CalendarDate getTimeFrom() {
        return this.timeFrom;
    }
    
    public CalendarDate getTimeTo() {
        return this.timeTo;
    }
    
    /**
     * Restricted when the day set does not hold exactly seven entries or either time bound is set;
     * Data1 and Data2 play no part.
     */
    public boolean isRestricted() {
        if (this.getDays().size() != 7) {
            return true;
        }
        if (this.getTimeFrom() == null && this.getTimeTo() == null) {
            return false;
        }
        return true;
    }
}
