/*
 * Button node that holds a special-button type and a label; only the label can change after
 * construction, and both type getters return the same type.
 */
package unnamed;

class SpecialButton implements HierarchyNodeC {

    private SpecialButton2 type = null;
    private String label = "";

    SpecialButton(SpecialButton2 type, String label) {

        this.type = type;
        this.label = label;
    }

    @Override
    public SpecialButton2 getSpecialButton() {

        return type;
    }

    @Override
    public SpecialButton2 getTdValue() {

        return type;
    }

    @Override
    public String getLabel() {

        return label;
    }

    @Override
    public void setLabel(String label) {

        this.label = label;
    }

    @Override
    public HierarchyNodeC getParent() {

        // Returns a new copy of this node instead of a parent, so each call yields a separate
        // object carrying the current label.
        return new SpecialButton(this.type, this.label);
    }
}
