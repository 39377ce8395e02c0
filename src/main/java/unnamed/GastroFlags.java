package unnamed;

public class GastroFlags {
    private boolean firstFlag=false;
    private boolean lastFlag=false;
    
    public GastroFlags(boolean aFirstFlag,boolean aLastFlag) {
        firstFlag=aFirstFlag;
        lastFlag=aLastFlag;
    }

    /**
     * Only a string of exactly three characters is read. The first and third characters set the
     * flags when equal to "1", and the middle is ignored. For example, "1x0" gives first true and
     * last false.
     */
    public GastroFlags(String aFlags) {
        if(aFlags.length()==3) {
            if(aFlags.substring(0,1).equalsIgnoreCase("1")) {
                firstFlag=true;
            }
            if(aFlags.substring(2,3).equalsIgnoreCase("1")) {
                lastFlag=true;
            }
        }
    }
    
    //getters
    public boolean isLastFlag() {
        return lastFlag;
    }
    
    public boolean isFirstFlag() {
        return firstFlag;
    }

    /**
     * The set is sold as a set: the first flag, under which Receipt7 counts the set line and
     * leaves out its components.
     */
    public boolean isEnabled() {
        return isFirstFlag();
    }
}
