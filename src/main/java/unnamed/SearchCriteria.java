/*
 * Mutable filter criteria for the event browser, exposed through OperationSet. Setters store a
 * date range, the selected subjects and three operation arrays, and getters return them as given,
 * without copying. The getter names differ from the setter names: getObjects returns the
 * operations, getObjectTypes returns the filtered array and getAllObjects returns the pending
 * array.
 */
package unnamed;

class SearchCriteria implements OperationSet {

    /**
     * Bounds of the date range; each stays null until setFrom or setTo is called.
     */
    private CalendarDate from, to;
    /**
     * Returned by getSubjects and set only through setSelectedItems.
     */
    private Value2[]  selectedItems;
    private Value2 selectedItem;
    
    private MonitoringObject[] operations;
    /**
     * Set by setFiltered and read back through getObjectTypes.
     */
    private MonitoringObject[] filtered;
    /**
     * Set by setPending and read back through getAllObjects.
     */
    private MonitoringObject[] pending;
    private MonitoringObject current;

    final MonitorEventBrowser owner;

    SearchCriteria(MonitorEventBrowser browser) {
        super();

        owner = browser;
    }

    @Override
    public CalendarDate getFrom() {
        return from;
    }

    @Override
    public CalendarDate getTo() {
        return to;
    }

    @Override
    public Value2[] getSubjects() {
        return selectedItems;
    }

    @Override
    public Value2 getSubject() {
        return selectedItem;
    }

    @Override
    public MonitoringObject[] getObjects() {
        return operations;
        
    }

    @Override
    public MonitoringObject[] getObjectTypes() {
        return filtered;
    }

    public void setFrom(CalendarDate date){
        from = date;
    }
    public void setTo(CalendarDate date){
        to = date;
    }
    public void setSelectedItems(Value2[] items){
        selectedItems = items;
    }
    public void setOperations(MonitoringObject[] operations){
        this.operations = operations;
    }
    public void setFiltered(MonitoringObject[] filtered){
        this.filtered = filtered;
    }
    public void setPending(MonitoringObject[] pending){
        this.pending = pending;
    }

    @Override
    public MonitoringOperation[] filter(MonitoringOperation[] source) {
        return null;
    }

    @Override
    public MonitoringObject[] getAllObjects() {
        return pending;
    }

    @Override
    public MonitoringObject getMainObject() {
        return current;
    }

}
