/*
 * Orders recipes deepest first: compareLevels returns recipe2.depth minus recipe1.depth, so depth
 * 3 sorts before depth 1.
 */
package unnamed;

import java.util.Comparator;

class RecipeLevelComparator implements Comparator {
    final RecipeDocument recipe;
    
    RecipeLevelComparator(RecipeDocument recipe) {
        this.recipe = recipe;
    }
    
    public int compareLevels(RecipeDocument recipe1, RecipeDocument recipe2) {
        return recipe2.depth - recipe1.depth;
    }
    
    @Override
    public int compare(Object one, Object two) {
        return this.compareLevels((RecipeDocument) one, (RecipeDocument) two);
    }
    
}
