/*
 * Builds the client once, on the first start: the controller, its connection to the Server-URL
 * property or a built-in default, and the game screen. It then shows the login screen.
 */
import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

/**
 * The MIDlet: it builds the client and shows the login screen.
 */
public class GameMIDlet extends MIDlet
{
    static Settings settings;
    private AppController controller;

    protected void startApp()
    {
        // A later startApp, after a pause, keeps the existing client.
        if(controller != null)
            return;
        settings = new Settings();
        controller = new AppController(Display.getDisplay(this));
        String url = getAppProperty("Server-URL");
        controller.connection = new Connection(controller, url == null ? "socket://localhost:17345" : url);
        controller.gameScreen = new GameScreen(controller);
        controller.show(controller);
    }

    protected void pauseApp()
    {
    }

    protected void destroyApp(boolean unconditional)
    {
    }
}
