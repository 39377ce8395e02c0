/*
 * Returns the context value, icon kind and three strings passed to the constructor, unchanged,
 * through the ItemDescriptor2 getters.
 */
package unnamed;

class ContextLabel implements ItemDescriptor2 {

    private Value2 context = null;

    private String label = "";
    private String tooltip = "";

    private String title = null;
    private DialogIcon kind = null;


    public ContextLabel(Value2 context, String title, DialogIcon kind, String label, String tooltip) {
        
        this.context = context;

        this.title = title;
        this.kind = kind;

        this.label = label;
        this.tooltip = tooltip;
    }

    @Override
    public Value2 getProduct() {

        return context;
    }

    /**
     * getHint returns the constructor's title argument, while getTitle returns its label argument
     * and getDescription its tooltip argument.
     */
    @Override
    public String getHint() {
        
        return title;
    }

    @Override
    public DialogIcon getIconType() {
        
        return kind;
    }

    @Override
    public String getTitle() {
        
        return label;
    }

    @Override
    public String getDescription() {
        
        return tooltip;
    }
}
