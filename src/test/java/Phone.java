import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;
import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.TextField;
import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/**
 * Boots GameMIDlet in MicroEmulator against stubs/GameServer.java and works it as a user does:
 * commands by their labels, fields in their order, the messages shown and the frames the server
 * printed.
 */
final class Phone
{
    static final int PORT = 17345;
    /** The labels of the forms' commands. */
    static final String SEND = "\u041f\u043e\u0441\u043b\u0430\u0442\u044c";
    static final String CONFIRM = "\u041f\u043e\u0434\u0442\u0432\u0435\u0440\u0434\u0438\u0442\u044c";
    static final String CHOOSE = "\u0412\u044b\u0431\u0440\u0430\u0442\u044c";
    private static final List<String> serverLines = new ArrayList<String>();
    private static Process server;

    final AppController controller;
    private final Display display;
    private final DisplayAccess access;
    private int seen;

    private Phone() throws Exception
    {
        startServer();
        synchronized(serverLines)
        {
            seen = serverLines.size();
        }
        Headless.main(new String[] { "--appclassloader", "system", "GameMIDlet" });
        display = Display.getDisplay(MIDletBridge.getCurrentMIDlet());
        access = MIDletBridge.getMIDletAccess().getDisplayAccess();
        controller = (AppController) waitFor(AppController.class);
    }

    static Phone boot() throws Exception
    {
        return new Phone();
    }

    /**
     * Boots and logs in through form 3; returns the game screen.
     */
    static Phone loggedIn(String account) throws Exception
    {
        Phone phone = boot();
        phone.fill(phone.open("\u0412\u0445\u043e\u0434"), new String[] { account, "secret1" });
        phone.press(CHOOSE);
        phone.waitFor(GameScreen.class);
        phone.frame(1);
        return phone;
    }

    private static synchronized void startServer() throws IOException
    {
        if(server != null)
            return;
        String java = System.getProperty("java.home") + File.separator + "bin" + File.separator + "java";
        server = new ProcessBuilder(java, "stubs/GameServer.java", String.valueOf(PORT)).redirectErrorStream(true).start();
        final BufferedReader out = new BufferedReader(new InputStreamReader(server.getInputStream(), "UTF-8"));
        Thread reader = new Thread() {
            public void run()
            {
                try
                {
                    for(String line; (line = out.readLine()) != null;)
                        synchronized(serverLines)
                        {
                            serverLines.add(line);
                            serverLines.notifyAll();
                        }
                }
                catch(IOException e)
                {
                }
            }
        };
        reader.setDaemon(true);
        reader.start();
        Runtime.getRuntime().addShutdownHook(new Thread() {
            public void run()
            {
                server.destroy();
            }
        });
        waitForLine("listening");
    }

    private static String waitForLine(String prefix)
    {
        return waitForLine(prefix, 0);
    }

    private static String waitForLine(String prefix, int from)
    {
        long end = System.currentTimeMillis() + 20000;
        synchronized(serverLines)
        {
            while(System.currentTimeMillis() < end)
            {
                for(int i = from; i < serverLines.size(); i++)
                    if(serverLines.get(i).startsWith(prefix))
                        return serverLines.get(i);
                try
                {
                    serverLines.wait(100);
                }
                catch(InterruptedException e)
                {
                }
            }
        }
        fail("the server printed no line " + prefix + ": " + serverLines);
        return null;
    }

    /**
     * The payload, in hex, of the next frame with this id that the server received.
     */
    String frame(int id)
    {
        String line = waitForLine("frame " + id + " ", seen);
        synchronized(serverLines)
        {
            seen = serverLines.indexOf(line) + 1;
        }
        return line.substring(line.lastIndexOf(' ') + 1);
    }

    /**
     * True when the server received no frame after the ones already read.
     */
    boolean serverIdle() throws InterruptedException
    {
        Thread.sleep(300);
        synchronized(serverLines)
        {
            for(int i = seen; i < serverLines.size(); i++)
                if(serverLines.get(i).startsWith("frame "))
                    return false;
        }
        return true;
    }

    /**
     * The bytes of writeUTF for each text, in hex, one after the other.
     */
    static String utf(String[] texts) throws IOException
    {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        for(int i = 0; i < texts.length; i++)
            out.writeUTF(texts[i]);
        return hex(bytes.toByteArray());
    }

    static String hex(byte[] bytes)
    {
        StringBuffer hex = new StringBuffer();
        for(int i = 0; i < bytes.length; i++)
            hex.append(Integer.toHexString((bytes[i] & 0xff) | 0x100).substring(1));
        return hex.toString();
    }

    Displayable current()
    {
        return display.getCurrent();
    }

    Displayable waitFor(Class type) throws InterruptedException
    {
        long end = System.currentTimeMillis() + 10000;
        while(System.currentTimeMillis() < end)
        {
            Displayable d = display.getCurrent();
            if(type.isInstance(d))
                return d;
            Thread.sleep(20);
        }
        fail("no " + type.getName() + " was shown, but " + display.getCurrent());
        return null;
    }

    /**
     * Presses the command with this label on what is shown now.
     */
    void press(String label) throws Exception
    {
        Thread.sleep(50);
        Displayable d = display.getCurrent();
        Method commands = Displayable.class.getDeclaredMethod("getCommands");
        commands.setAccessible(true);
        Vector all = (Vector) commands.invoke(d);
        for(int i = 0; i < all.size(); i++)
        {
            Command cmd = (Command) all.elementAt(i);
            if(cmd.getLabel().equals(label))
            {
                command(cmd, d);
                return;
            }
        }
        fail("no command " + label + " on " + d);
    }

    /**
     * Hands the command to the display's thread, as a key press does, and waits until it is
     * handled: the server's answers, which that thread takes too, come after it.
     */
    private void command(final Command cmd, final Displayable d) throws Exception
    {
        final Throwable[] thrown = new Throwable[1];
        final boolean[] done = new boolean[1];
        display.callSerially(new Runnable() {
            public void run()
            {
                try
                {
                    access.commandAction(cmd, d);
                }
                catch(Throwable t)
                {
                    thrown[0] = t;
                }
                synchronized(done)
                {
                    done[0] = true;
                    done.notifyAll();
                }
            }
        });
        long end = System.currentTimeMillis() + 10000;
        synchronized(done)
        {
            while(!done[0] && System.currentTimeMillis() < end)
                done.wait(Math.max(1, end - System.currentTimeMillis()));
        }
        if(!done[0])
            fail("the display thread did not handle " + cmd.getLabel() + " on " + d);
        if(thrown[0] instanceof Exception)
            throw (Exception) thrown[0];
        if(thrown[0] != null)
            throw (Error) thrown[0];
    }

    /**
     * Presses the command with this label and returns the form it opens.
     */
    Form open(String label) throws Exception
    {
        Displayable before = current();
        press(label);
        long end = System.currentTimeMillis() + 10000;
        while(current() == before && System.currentTimeMillis() < end)
            Thread.sleep(20);
        return (Form) waitFor(Form.class);
    }

    /**
     * Opens the form of this command, types the texts and presses the button; returns the form.
     */
    Form submit(String command, String[] texts, String button) throws Exception
    {
        Form form = open(command);
        fill(form, texts);
        press(button);
        return form;
    }

    /**
     * Submits as above and checks that the form shows this message and stays open; then goes back
     * to the screen it was opened from.
     */
    void refused(String command, String[] texts, String button, String text) throws Exception
    {
        Displayable before = current();
        Form form = submit(command, texts, button);
        assertEquals(text, message());
        assertSame(form, current());
        press("\u041d\u0430\u0437\u0430\u0434");
        long end = System.currentTimeMillis() + 10000;
        while(current() != before && System.currentTimeMillis() < end)
            Thread.sleep(20);
        assertSame(before, current());
    }

    /**
     * Types the texts into the form's text fields in their order; null leaves a field as it is.
     */
    void fill(Form form, String[] texts)
    {
        int next = 0;
        for(int i = 0; i < form.size() && next < texts.length; i++)
            if(form.get(i) instanceof TextField)
            {
                if(texts[next] != null)
                    ((TextField) form.get(i)).setString(texts[next]);
                next++;
            }
    }

    /**
     * Picks an entry of the list shown now.
     */
    void pick(String entry) throws Exception
    {
        javax.microedition.lcdui.List list = (javax.microedition.lcdui.List) waitFor(javax.microedition.lcdui.List.class);
        for(int i = 0; i < list.size(); i++)
            if(list.getString(i).equals(entry))
            {
                list.setSelectedIndex(i, true);
                command(javax.microedition.lcdui.List.SELECT_COMMAND, list);
                return;
            }
        fail("no " + entry + " in the list");
    }

    /**
     * Picks an entry of the choice group at this index of the form, as the user does: the form
     * hears of the change.
     */
    static void change(Form form, int item, int entry)
    {
        ChoiceGroup choice = (ChoiceGroup) form.get(item);
        choice.setSelectedIndex(entry, true);
        ((InputForm) form).itemStateChanged(choice);
    }

    /**
     * Picks an entry of the form's first choice group.
     */
    void choose(Form form, int entry)
    {
        for(int i = 0; i < form.size(); i++)
            if(form.get(i) instanceof ChoiceGroup)
            {
                ((ChoiceGroup) form.get(i)).setSelectedIndex(entry, true);
                return;
            }
    }

    static String field(Form form, int index)
    {
        return ((TextField) form.get(index)).getString();
    }

    /**
     * The text of the message shown now; the message is dismissed.
     */
    String message() throws Exception
    {
        Alert alert = (Alert) waitFor(Alert.class);
        command(Alert.DISMISS_COMMAND, alert);
        long end = System.currentTimeMillis() + 10000;
        while(current() == alert && System.currentTimeMillis() < end)
            Thread.sleep(20);
        // MicroEmulator's timer of a dismissed Alert still runs, and when it ends it dismisses
        // whichever Alert is shown then: stop it, without the trace it prints when stopped.
        PrintStream err = System.err;
        System.setErr(new PrintStream(new ByteArrayOutputStream()));
        try
        {
            for(Thread t : Thread.getAllStackTraces().keySet())
                for(StackTraceElement frame : t.getStackTrace())
                    if(frame.getClassName().endsWith("AlertTimeout"))
                    {
                        t.interrupt();
                        t.join();
                        break;
                    }
        }
        finally
        {
            System.setErr(err);
        }
        return alert.getString();
    }

    /**
     * Checks that the message shown now is the server's result text for this request.
     */
    void answered(int id) throws Exception
    {
        assertEquals("\u0417\u0430\u043f\u0440\u043e\u0441 " + id + " \u0432\u044b\u043f\u043e\u043b\u043d\u0435\u043d", message());
    }

    /**
     * The lines that the canvas paints now.
     */
    static List<String> painted(Canvas canvas)
    {
        final List<String> lines = new ArrayList<String>();
        Graphics g = new Graphics() {
            public void setColor(int rgb)
            {
            }

            public void fillRect(int x, int y, int width, int height)
            {
            }

            public void drawString(String text, int x, int y, int anchor)
            {
                lines.add(text);
            }
        };
        if(canvas instanceof GameScreen)
            ((GameScreen) canvas).paint(g);
        else
            ((AppController) canvas).paint(g);
        return lines;
    }

    /**
     * Waits until the canvas paints this line.
     */
    static void assertPainted(Canvas canvas, String line) throws InterruptedException
    {
        long end = System.currentTimeMillis() + 10000;
        while(!painted(canvas).contains(line) && System.currentTimeMillis() < end)
            Thread.sleep(20);
        assertTrue(line + " in " + painted(canvas), painted(canvas).contains(line));
    }
}
