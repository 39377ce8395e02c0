/*
 * Collects barcode labels in insertion order. The three add methods append, and getLabels returns
 * the list itself, so changes made by callers reach it.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

public class LabelList {

	private List<BarcodeLabel> labels = new ArrayList<BarcodeLabel>();
	
	protected LabelList() { }
	
	public void addAllLabels(LabelList labels) {
		
		this.labels.addAll(labels.getLabels());
	}
	
	public void addLabel(BarcodeLabel label) {
		
		labels.add(label);
	}
	
	public void addLabelList(List<BarcodeLabel> labels) {
		
		this.labels.addAll(labels);
	}
	
	public List<BarcodeLabel> getLabels() {
		
		return labels;
	}
	
}
