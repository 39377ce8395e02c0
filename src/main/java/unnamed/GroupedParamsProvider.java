/*
 * Exposes the owner's children list as ParamGroup2 rows, reading the list on each call and casting
 * each entry to ParamEditor2.
 */
package unnamed;

class GroupedParamsProvider implements ParamGroup2 {
    final GroupedParamsPanel owner;

    GroupedParamsProvider(GroupedParamsPanel owner) {
        this.owner = owner;
    }

    @Override
    public int count() {
        return owner.children.size();
    }

    @Override
    public ParamEditor2 getParam(int i) {
        return (ParamEditor2) owner.children.get(i);
    }
}
