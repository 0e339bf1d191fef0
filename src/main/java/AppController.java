/*
 * Drives the client from the login screen onward: this canvas paints the account and password
 * entries, its form commands open AccountForms, and setState(5) sends the login. Every request is
 * built in the one shared requestBuffer: strings clears it and writes the texts, further fields
 * are appended, and Connection.send(byte) sends what it holds. Answers come in on the connection's
 * reader thread, received moves them to the display thread, and take dispatches them by id. Screen
 * changes go through show, which holds them back while a message is up.
 */
import java.io.DataInputStream;
import java.io.IOException;
import java.util.Vector;
import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * The controller: it owns the display and the connection, is the login screen, sends the account
 * and game requests and takes the server's answers. Request ids are the literals at each send.
 */
final class AppController extends Canvas implements CommandListener
{
    /**
     * Parallel to FORM_TYPES: entry i is the title of the command that opens an AccountForm of
     * type FORM_TYPES[i]. Both hold 15 entries, so a new form needs an entry at the same index in
     * each.
     */
    private static final String[] FORM_TITLES = {
        "\u0412\u0445\u043e\u0434", "\u0420\u0435\u0433\u0438\u0441\u0442\u0440\u0430\u0446\u0438\u044f", "\u0421\u043c\u0435\u043d\u0430 \u043f\u0430\u0440\u043e\u043b\u044f", "\u0421\u0447\u0435\u0442 \u0438 \u043f\u0430\u0440\u043e\u043b\u044c", "\u041f\u0440\u0438\u0432\u044f\u0437\u043a\u0430 \u0442\u0435\u043b\u0435\u0444\u043e\u043d\u0430",
        "\u0412\u043e\u0441\u0441\u0442\u0430\u043d\u043e\u0432\u043b\u0435\u043d\u0438\u0435 \u043f\u0430\u0440\u043e\u043b\u044f", "\u0422\u0435\u043b\u0435\u0444\u043e\u043d \u0438 \u0440\u0430\u0441\u0448\u0438\u0440\u0435\u043d\u043d\u044b\u0439 \u043f\u0430\u0440\u043e\u043b\u044c", "\u041f\u0440\u043e\u0432\u0435\u0440\u043a\u0430 \u0441\u0447\u0435\u0442\u0430", "\u041f\u0440\u0438\u0432\u044f\u0437\u043a\u0430 \u043f\u043e\u0447\u0442\u044b",
        "\u041f\u0440\u043e\u0432\u0435\u0440\u043a\u0430 \u0440\u0430\u0441\u0448\u0438\u0440\u0435\u043d\u043d\u043e\u0433\u043e \u043f\u0430\u0440\u043e\u043b\u044f", "\u0420\u0435\u0430\u043b\u044c\u043d\u043e\u0435 \u0438\u043c\u044f", "\u041f\u0440\u043e\u0432\u0435\u0440\u043a\u0430 \u0434\u043e\u043a\u0443\u043c\u0435\u043d\u0442\u0430", "\u0423\u0441\u0442\u0430\u043d\u043e\u0432\u043a\u0430 \u0440\u0430\u0441\u0448\u0438\u0440\u0435\u043d\u043d\u043e\u0433\u043e \u043f\u0430\u0440\u043e\u043b\u044f",
        "\u0421\u043c\u0435\u043d\u0430 \u0440\u0430\u0441\u0448\u0438\u0440\u0435\u043d\u043d\u043e\u0433\u043e \u043f\u0430\u0440\u043e\u043b\u044f", "\u041f\u0440\u043e\u0432\u0435\u0440\u043a\u0430 \u043d\u043e\u043c\u0435\u0440\u0430"
    };
    private static final byte[] FORM_TYPES = { 3, 4, 5, 6, 8, 21, 22, 23, 24, 25, 26, 27, 28, 29, 30 };

    /**
     * Account and password of the registration; formType 6 writes them back.
     */
    String[] credentials = { "", "" };
    byte loginMode;
    byte formResult;
    /**
     * The controller runs the login states itself.
     */
    AppController stateMachine = this;
    Connection connection;
    GameScreen gameScreen;

    Player player;
    Trade trade = new Trade();
    PlayerData gang = new PlayerData(this);
    /**
     * Names of the team members, replaced as a whole by each answer 35 and joined by the game
     * screen's paint.
     */
    Vector teamMembers = new Vector();
    /**
     * The chat lines this player sent, shown by the game screen's chat log.
     */
    Vector chatLog = new Vector();
    String lastChatText = "";
    String defaultAccount = "";
    String defaultPassword = "";
    String nickname = "";
    int selectedEntry;
    /**
     * Written in full by startSearch as eight UTF strings. Every element starts as null and must
     * be set before a search, because writeUTF of null throws NullPointerException.
     */
    String[] searchTerms = new String[8];
    byte[] searchIndexes = new byte[5];
    boolean searchAvailable;
    String[] auctionValues = new String[8];

    private Display display;
    /**
     * The screen last asked for; messages return to it.
     */
    private Displayable shown;
    /**
     * The message that is up or about to be; screens asked for meanwhile wait until it is dismissed.
     */
    private Alert message;
    /**
     * One command per form type, built in the constructor; commandAction finds the pressed one by
     * identity and uses its index into both tables.
     */
    private Command[] formCommands = new Command[FORM_TYPES.length];
    private LoginEntry[] loginEntries = { new LoginEntry(), new LoginEntry() };
    /**
     * Shared by every request method and read by Connection.send(byte) only at send time, so
     * starting a second request before the first is sent would mix their fields.
     */
    private PacketWriter requestBuffer = new PacketWriter();
    /**
     * 9 makes paint add the waiting line and makes answer 100 go back to returnScreen.
     */
    private byte screenId;
    private byte returnScreen;
    private String pendingSignature;

    AppController(Display display)
    {
        this.display = display;
        for(int i = 0; i < FORM_TYPES.length; i++)
        {
            formCommands[i] = new Command(FORM_TITLES[i], Command.SCREEN, i + 1);
            addCommand(formCommands[i]);
        }
        setCommandListener(this);
    }

    public void commandAction(Command cmd, Displayable d)
    {
        // The message's dismiss command arrives here, and because a listener is set, its timeout
        // arrives here too. This branch clears message and shows the screen asked for meanwhile;
        // without it, the screens held by show would never appear.
        if(d == message)
        {
            message = null;
            display.setCurrent(shown);
        }
        for(int i = 0; i < formCommands.length; i++)
            if(cmd == formCommands[i])
                show(new AccountForm(this, FORM_TYPES[i], FORM_TITLES[i]));
    }

    protected void paint(Graphics g)
    {
        g.setColor(0xffffff);
        g.fillRect(0, 0, getWidth(), getHeight());
        g.setColor(0);
        int h = Font.getDefaultFont().getHeight();
        g.drawString("\u0421\u0447\u0435\u0442: " + loginEntries[0].shownText(), 2, 2, Graphics.TOP | Graphics.LEFT);
        g.drawString("\u041f\u0430\u0440\u043e\u043b\u044c: " + loginEntries[1].shownText(), 2, 2 + h, Graphics.TOP | Graphics.LEFT);
        if(screenId == 9)
            g.drawString("\u0416\u0434\u0438\u0442\u0435 \u043e\u0442\u0432\u0435\u0442\u0430...", 2, 2 + 2 * h, Graphics.TOP | Graphics.LEFT);
    }

    /**
     * While a message is up only shown changes, so the last request wins: show(a) then show(b)
     * during an alert displays only b once the alert ends.
     */
    void show(Displayable d)
    {
        shown = d;
        if(message == null)
            display.setCurrent(d);
    }

    /**
     * Shows text in an Alert for ms milliseconds, then the screen last asked for. The Alert waits
     * for the screen changes asked for before it; those asked for after it come when it ends.
     */
    public void showMessage(String text, int ms)
    {
        final Alert alert = new Alert(null, text, null, null);
        alert.setTimeout(ms);
        alert.setCommandListener(this);
        // message is set at once rather than in the deferred run, so any show called before the
        // alert appears is already held and becomes the alert's next screen.
        message = alert;
        display.callSerially(new Runnable() {
            public void run()
            {
                display.setCurrent(alert, shown);
            }
        });
    }

    /**
     * Closes an account form: back to the login screen.
     */
    public void closeForm()
    {
        show(this);
    }

    public void switchScreen(byte screen, byte from)
    {
        screenId = screen;
        returnScreen = from;
        repaint();
    }

    static byte getScreenId(AppController c)
    {
        return c.screenId;
    }

    static void setScreenId(AppController c, byte screen)
    {
        c.screenId = screen;
    }

    static LoginEntry getLoginEntry(AppController c, int index)
    {
        return c.loginEntries[index];
    }

    static PacketWriter getRequestBuffer(AppController c)
    {
        return c.requestBuffer;
    }

    static String[] getRegisterCredentials(AppController c)
    {
        return c.credentials;
    }

    /**
     * State 5 logs in with the account and password of the login entries.
     */
    public void setState(byte state)
    {
        if(state == 5)
        {
            // Account first, then password, each as a UTF string; the answer to request 1 is
            // handled by take.
            strings(this, new String[] { loginEntries[0].text, loginEntries[1].text });
            connection.send((byte) 1);
        }
    }

    /**
     * Hands one answer of the server to the display's thread, after the command being handled.
     */
    void received(final int id, final DataInputStream in)
    {
        // callSerially puts take on the display thread, in order with commandAction and paint, so
        // the reader thread itself touches no screen or field.
        display.callSerially(new Runnable() {
            public void run()
            {
                try
                {
                    take(id, in);
                }
                catch(IOException e)
                {
                }
            }
        });
    }

    /**
     * Takes one answer: 1 the login, 35 the team, 39 the friend list, 100 a result text.
     */
    private void take(int id, DataInputStream in) throws IOException
    {
        // Answer 1 is an int id, a UTF name and a long money, read in that order. The login
        // entries that were sent then become the defaults.
        if(id == 1)
        {
            player = new Player();
            player.id = in.readInt();
            player.name = in.readUTF();
            player.money = in.readLong();
            nickname = player.name;
            defaultAccount = loginEntries[0].text;
            defaultPassword = loginEntries[1].text;
            // Shifts the saved accounts one place down, dropping the last, and puts this account
            // first: {a, b, c, d, e} becomes {x, a, b, c, d} after a login as x. An account
            // already listed is not removed, so from the same start a login as b gives {b, a, b,
            // c, d}. Config.savedAccounts is the same array and sees the change.
            System.arraycopy(Config.accountNames, 0, Config.accountNames, 1, Config.accountNames.length - 1);
            Config.accountNames[0] = loginEntries[0].text;
            show(gameScreen);
        }
        else if(id == 35)
        {
            // A short count, then that many UTF names; a count of zero or less leaves the team
            // empty.
            teamMembers.removeAllElements();
            for(int n = in.readShort(); n > 0; n--)
                teamMembers.addElement(in.readUTF());
            gameScreen.repaint();
        }
        else if(id == 39)
        {
            // A short count, then for each friend an int id followed by a UTF name. The two arrays
            // stay parallel, so ids[i] belongs to names[i].
            int n = in.readShort();
            String[] names = new String[n];
            int[] ids = new int[n];
            for(int i = 0; i < n; i++)
            {
                ids[i] = in.readInt();
                names[i] = in.readUTF();
            }
            gameScreen.showFriends(names, ids);
        }
        else if(id == 100)
        {
            // Any result text ends the waiting state, going back to the screen saved by
            // switchScreen, with 9 as the from value.
            if(screenId == 9)
                switchScreen(returnScreen, screenId);
            // The mail form and the signature form are closed before the message is shown, so the
            // alert's next screen is the one they close to.
            if(gameScreen.composingMail)
            {
                gameScreen.composingMail = false;
                gameScreen.closeForm();
            }
            if(pendingSignature != null)
            {
                gameScreen.signature = pendingSignature;
                pendingSignature = null;
                gameScreen.closeForm();
            }
            showMessage(in.readUTF(), 2000);
        }
    }

    /**
     * Clears the request buffer and writes the texts into it.
     */
    private static void strings(AppController c, String[] texts)
    {
        // reset drops whatever the previous request left. Each text is then written with writeUTF,
        // a two-byte length followed by the bytes, so the texts can be split back apart in order.
        c.requestBuffer.reset();
        for(int i = 0; i < texts.length; i++)
            c.requestBuffer.writeString(texts[i]);
    }

    static void register(AppController c, String account, String password, String realName, byte documentType, String documentNumber)
    {
        strings(c, new String[] { account, password, realName });
        c.requestBuffer.writeByte(documentType);
        c.requestBuffer.writeString(documentNumber);
        c.connection.send((byte) 10);
    }

    /**
     * kind 0 changes the game password, 1 the advanced password.
     */
    static void changePassword(AppController c, String account, String oldPassword, String newPassword, byte kind)
    {
        // Request 11 carries the kind after the three texts. Of the other account requests 12 to
        // 20, all are texts only except 13, with its way byte, and 18, with its document fields.
        strings(c, new String[] { account, oldPassword, newPassword });
        c.requestBuffer.writeByte(kind);
        c.connection.send((byte) 11);
    }

    static void setAdvancedPassword(AppController c, String account, String password, String advancedPassword)
    {
        strings(c, new String[] { account, password, advancedPassword });
        c.connection.send((byte) 12);
    }

    /**
     * way 0 recovers by phone, 1 by e-mail.
     */
    static void recoverPassword(AppController c, String account, byte way)
    {
        strings(c, new String[] { account });
        c.requestBuffer.writeByte(way);
        c.connection.send((byte) 13);
    }

    static void bindPhone(AppController c, String account, String advancedPassword, String phone)
    {
        strings(c, new String[] { account, advancedPassword, phone });
        c.connection.send((byte) 14);
    }

    static void verifyAccount(AppController c, String account, String advancedPassword)
    {
        strings(c, new String[] { account, advancedPassword });
        c.connection.send((byte) 15);
    }

    static void bindEmail(AppController c, String account, String advancedPassword, String email)
    {
        strings(c, new String[] { account, advancedPassword, email });
        c.connection.send((byte) 16);
    }

    static void verifyAdvancedPassword(AppController c, String account, String advancedPassword)
    {
        strings(c, new String[] { account, advancedPassword });
        c.connection.send((byte) 17);
    }

    static void bindIdentity(AppController c, String account, String password, String advancedPassword, String realName, byte documentType, String documentNumber)
    {
        strings(c, new String[] { account, password, advancedPassword, realName });
        c.requestBuffer.writeByte(documentType);
        c.requestBuffer.writeString(documentNumber);
        c.connection.send((byte) 18);
    }

    static void verifyDocument(AppController c, String account, String documentNumber)
    {
        strings(c, new String[] { account, documentNumber });
        c.connection.send((byte) 19);
    }

    static void verifyIdNumber(AppController c, String account, String idNumber)
    {
        strings(c, new String[] { account, idNumber });
        c.connection.send((byte) 20);
    }

    /**
     * Sends a payload built elsewhere and leaves requestBuffer untouched;
     * GameScreen.submitQuantity uses it with its own writer.
     */
    public void send(int id, byte[] payload)
    {
        connection.send(id, payload);
    }

    /**
     * channel 1 is private (to and toId name the recipient), 2 team, 3 gang, 4 world, 5 national,
     * 6 regional.
     */
    public void sendChat(byte channel, String text, String to, int toId)
    {
        // Request 30: text, recipient (empty for null), the channel byte and the recipient id as
        // an int, which is written even for non-private channels.
        strings(this, new String[] { text, to == null ? "" : to });
        requestBuffer.writeByte(channel);
        requestBuffer.writeId(toId);
        connection.send((byte) 30);
        lastChatText = text;
        // The log line is built after the send, so a channel outside 1 to 6 throws
        // ArrayIndexOutOfBoundsException once the request has already gone. For channel 1,
        // recipient x and text hi, the line is CHANNELS[0] in brackets, then x: hi.
        chatLog.addElement("[" + GameScreen.CHANNELS[channel - 1] + "] " + (to == null ? "" : to + ": ") + text);
    }

    public void sendMail(String title, String to, String body)
    {
        strings(this, new String[] { title, to, body });
        connection.send((byte) 31);
    }

    public void sendTradeMoney(byte kind, byte slot, long money, boolean locked)
    {
        requestBuffer.reset();
        requestBuffer.writeByte(kind);
        requestBuffer.writeByte(slot);
        requestBuffer.writeLong(money);
        requestBuffer.writeByte((byte) (locked ? 1 : 0));
        connection.send((byte) 32);
    }

    /**
     * The signature becomes the game screen's when the server's result comes.
     */
    public void sendSignature(byte kind, String text, byte flag)
    {
        requestBuffer.reset();
        requestBuffer.writeByte(kind);
        requestBuffer.writeString(text);
        requestBuffer.writeByte(flag);
        // Stored before the send; answer 100 moves it to the game screen and closes the form.
        pendingSignature = text;
        connection.send((byte) 33);
    }

    /**
     * Sends the search terms, the picked indexes and whether only available items are wanted.
     */
    public void startSearch()
    {
        // All eight search terms go first, then the five index bytes, then the availability byte
        // as 1 or 0.
        strings(this, searchTerms);
        for(int i = 0; i < searchIndexes.length; i++)
            requestBuffer.writeByte(searchIndexes[i]);
        requestBuffer.writeByte((byte) (searchAvailable ? 1 : 0));
        connection.send((byte) 34);
    }

    public void inviteToGroup(String name)
    {
        strings(this, new String[] { name });
        connection.send((byte) 35);
    }

    public void addFriend(boolean add, String name)
    {
        // Requests 36 and 37 share one layout, built in sendListChange: the add flag as 1 or 0,
        // then the name.
        sendListChange((byte) 36, add, name);
    }

    public void addToBlacklist(boolean add, String name)
    {
        sendListChange((byte) 37, add, name);
    }

    /**
     * Adds the name to (add) or takes it off the list that the request id names.
     */
    private void sendListChange(byte id, boolean add, String name)
    {
        requestBuffer.reset();
        requestBuffer.writeByte((byte) (add ? 1 : 0));
        requestBuffer.writeString(name);
        connection.send(id);
    }

    public void addComplaint(byte kind, int playerId, String name)
    {
        requestBuffer.reset();
        requestBuffer.writeByte(kind);
        requestBuffer.writeId(playerId);
        requestBuffer.writeString(name);
        connection.send((byte) 38);
    }

    public void requestFriendList(byte page, byte type)
    {
        requestBuffer.reset();
        requestBuffer.writeByte(page);
        requestBuffer.writeByte(type);
        connection.send((byte) 39);
    }

    /**
     * Registers this guest: account, password, nickname, suffix, real name, document type and
     * document number.
     */
    public void register(String[] values)
    {
        // Only texts are written, so the document type goes as a string here, unlike the byte in
        // the static register of request 10.
        strings(this, values);
        connection.send((byte) 40);
    }

    public void setAdvancedPassword(String account, String password, String advancedPassword)
    {
        setAdvancedPassword(this, account, password, advancedPassword);
    }
}
