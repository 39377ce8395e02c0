/*
 * Holds the receipt tree nodes most recently added through the add proxies, which clear and refill
 * it on each add. contains matches by TreeNode2.contains on each held node, not by equality, and
 * gives false for an empty list.
 */
package unnamed;

import java.util.ArrayList;

class ReceiptLineList
{
	private ArrayList lines = null;
	final ReceiptEditor2 editor;

	ReceiptLineList(final ReceiptEditor2 editor){
		this.editor = editor;
       lines = new ArrayList<TreeNode2>();       
	}

    boolean isEmpty() {
    	
        if (lines.size() == 0) return true;

        return false;

    }

    void clear(){
    	lines.clear();
    }

    void add(TreeNode2 code){
    	lines.add(code);
    }

    TreeNode2[] toArray(){
    	TreeNode2[] array = new TreeNode2[lines.size()];
    	for(int i = 0 ;i < lines.size(); i++){
            array[i] = (TreeNode2)lines.get(i);
    	}
    	return array;
    }

    boolean contains(TreeNode2 code){
    	for(int i = 0 ;i < lines.size(); i++){
            if(((TreeNode2)lines.get(i)).contains(code)){
            	return true;
            }
    	}
    	return false;
    }
}
