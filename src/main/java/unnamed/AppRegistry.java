package unnamed;

import javax.microedition.midlet.MIDlet;

public final class AppRegistry{

    private static BaseScreen theme;

    /**
     * Initializes the running theme (the UI's renderers, colours, fonts and input fields).
     * 
     * @param midlet the hosting MIDlet
     */
    public static void initialize(final MIDlet midlet){
        BaseScreen created = new ThemeRenderer();
        created.initPlatform(midlet);
        // theme is assigned only after initPlatform returns, so getTheme stays null until then or if
        // it throws.
        theme = created;
    }

    /**
     * Retrieves the running theme.
     * 
     * @return the theme
     */
    public static BaseScreen getTheme(){
        // Null before initialize has completed.
        return theme;
    }
}
