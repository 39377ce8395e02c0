/*
 * Lazily created singleton message bundle. Every getInstance call runs createBundle again before
 * returning, not only the first one.
 */
package unnamed;

public class NonFoodMessages extends MessageBundle{
	private static NonFoodMessages instance = null;
	
	private NonFoodMessages(){
		
	}

	public static NonFoodMessages getInstance()
    {
        if(instance == null)
            instance = new NonFoodMessages();
        instance.createBundle();
        return instance;
    }

    @Override
    public String getBundleNameJar()
    {
        return "pl.com.galnolix.pcpos7.application.ui.nonfood.messages";
    }

}
