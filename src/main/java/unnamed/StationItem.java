/*
 * Holds a station id and its label. toString gives "id: label", so 3 with "Till" shows as "3:
 * Till".
 */
package unnamed;

class StationItem{
    private int id;
    private String label;

    public StationItem(int id, String label){
        this.id=id;
        this.label=label;
    }

    public int getId(){
        return id;
    }

    @Override
    public String toString(){
        return id+": "+label;
    }
}
