/*
 * Reads the device platform property and returns the part before its first slash.
 */
package unnamed;

public final class PlatformName{

    private String platform;

    public PlatformName(){
        platform = System.getProperty("microedition.platform");
        // fails early when the property is missing
        platform.length();
    }

    public final String getPlatformName(){
        String result = null;
        String prefix = "";
        int index = 0;
        char c;
        // collect the characters before the first '/'
        while(result == null){
            // For example, Phone/1.0 yields Phone; with no slash the whole value is returned, and
            // an empty value gives an empty string.
            if(index < this.platform.length() && ((c = this.platform.charAt(index)) != '/')){
                prefix = prefix + c;
                index += 1;
            }else{
                result = prefix;
            }
        }
        return result;
    }
}
