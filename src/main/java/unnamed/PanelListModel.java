/*
 * Adapts the owning ScaleFactorsParam's panels list to ParamGroup2 by reporting its size and
 * casting each element to ParamEditor2.
 */
package unnamed;

class PanelListModel implements ParamGroup2 {

	final ScaleFactorsParam owner;

	PanelListModel(final ScaleFactorsParam owner) {
		this.owner = owner;
	}

	@Override
	public int count() {
		return this.owner.panels.size();
	}

	@Override
	public ParamEditor2 getParam(final int index) {
		return (ParamEditor2) this.owner.panels.get(index);
	}
}
