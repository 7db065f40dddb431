package unnamed;

import javax.microedition.midlet.MIDlet;

public final class AppRegistry{

    private static Theme app;

    /**
     * Initializes the running UI system.
     * 
     * @param midlet the hosting MIDlet
     */
    public static void initialize(final MIDlet midlet){
        Theme screen = new ThemeRenderer();
        screen.initPlatform(midlet);
        // app is assigned only after initPlatform returns, so getApp stays null until then or if
        // it throws.
        app = screen;
    }

    /**
     * Retrieves the running UI system.
     * 
     * @return the UI system
     */
    public static Theme getApp(){
        // Null before initialize has completed.
        return app;
    }
}
