/*
 * Holds one parameter's name, value text, type text and index, bound for life to the
 * PcmDbConnection given at construction. The index starts at -1.
 */
package pl.com.galnolix.pcpos7.application.dbcontrollers.pcm72;

class ParamSlot {
    public String name;
    public String value;
    public String type;
    public int index;

    final PcmDbConnection owner;

    ParamSlot(PcmDbConnection owner) {
        this.owner = owner;
        name = "";
        value = "";
        type = "";
        index = -1;
    }
}
