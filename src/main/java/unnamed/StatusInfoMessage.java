/*
 * Status information packet. MustShow and MustClear are sent as true or false, both false by
 * default, and Information as the stored text, empty by default. toMessage writes them in that
 * order and applies no length limit, unlike ErrorMessage's display lines.
 */
package unnamed;

public class StatusInfoMessage implements Packet2 {

    private boolean mustShow;

    private boolean mustClear;

    private String information;

    public StatusInfoMessage() {
        mustShow = false;
        mustClear = false;
        information = "";
    }


    public void setMustShow(boolean mustShow)
    {
        this.mustShow = mustShow;
    }

    public void setMustClear(boolean mustClear)
    {
        this.mustClear = mustClear;
    }

    public void setInformation(String information)
    {
        this.information = information;
    }

    @Override
    public OutboundType getType() {
        return OutboundType.StatusInfo;
    }

    @Override
    public OutgoingMessage toMessage() {
        OutgoingMessage msg = new OutgoingMessage(getType());
        msg.addField("MustShow", mustShow ? "true" : "false");
        msg.addField("MustClear", mustClear ? "true" : "false");
        msg.addField("Information", information);
        return msg;
    }
}
