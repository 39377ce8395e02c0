/*
 * Holds one receipt question's code, caption and answer type. It converts the question to and from
 * a "code=...|caption=...|type=..." string: toString writes that form and the String constructor
 * reads it back.
 */
package unnamed;

public class ReceiptQuestion {
    String caption;
    String code;
    String type;
    public ReceiptQuestion(){}
    /**
     * Example: "code=Q1|caption=Age?|type=boolean" splits on '|' into three parts, and each part
     * keeps the text after its '='.
     */
    public ReceiptQuestion(String question){
        // Anything but exactly three '|'-separated parts leaves all fields null; a code or caption
        // part without '=' and a type part without exactly one '=' leave their field null.
        String[] atrStr = question.split("[|]");
        if (atrStr.length==3){
            // The limit of 2 keeps any further '=' inside the value, so "caption=a=b" gives the
            // caption "a=b".
            String[] elements=atrStr[0].split("[=]",2);
            if(elements.length==2){
                code=elements[1];
            }
            elements=atrStr[1].split("[=]",2);
            if(elements.length==2){
                caption=elements[1];
            }
            elements=atrStr[2].split("[=]");
            if(elements.length==2){
                if(atrStr[2].split("[=]")[1].equals("text") ||atrStr[2].split("[=]")[1].equals("boolean"))
                    type=atrStr[2].split("[=]")[1];
                else type=atrStr[2].split("[=]")[1];
            }
        }
        
    }
    public String getCaption() {
        return caption;
    }
    public void setCaption(String caption) {
        this.caption = caption;
    }
    public String getCode() {
        return code;
    }
    public void setCode(String code) {
        this.code = code;
    }
    public String getType() {
        return type;
    }
    public void setType(String type) {
        this.type = type;
    }
    public String toString(){
        
        // A null field is written as "null", so a question built with the empty constructor gives
        // "code=null|caption=null|type=null".
        return "code="+code+"|caption="+caption+"|type="+type;
    }
}
