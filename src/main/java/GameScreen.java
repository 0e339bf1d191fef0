/*
 * Runs the in-game canvas: it paints the player, team, gang, trade and auction values, or the chat
 * log. Each of its 27 commands maps through MODES to an InputForm, the friend list or the chat-log
 * toggle. Forms come back through closeForm, which shows current. A tool list from openChatTool
 * becomes current, so a closed chat form returns to it, and a pick there extends chatDraft and
 * reopens the chat form. The friend list is built only when answer 39 arrives, and its picks feed
 * a mail or a private chat form.
 */
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.List;

/**
 * The in-game screen. It paints the state that the InputForms change, opens them from its
 * commands, and is where they return to, unless a chat tool or the friend list is open.
 */
final class GameScreen extends Canvas implements CommandListener
{
    /**
     * Indexed by chat channel minus one, as in sendChat's log line. TITLES repeats them as its
     * first six entries, so commands 0 to 5 are the chat channels.
     */
    static final String[] CHANNELS = { "\u041b\u0438\u0447\u043d\u043e\u0435", "\u041a\u043e\u043c\u0430\u043d\u0434\u0430", "\u0411\u0430\u043d\u0434\u0430", "\u041c\u0438\u0440", "\u0421\u0442\u0440\u0430\u043d\u0430", "\u0420\u0435\u0433\u0438\u043e\u043d" };
    /**
     * Parallel to MODES: command i has title TITLES[i] and opens MODES[i]. Both hold 27 entries,
     * and paint uses the last title as the chat log's heading.
     */
    private static final String[] TITLES = {
        CHANNELS[0], CHANNELS[1], CHANNELS[2], CHANNELS[3], CHANNELS[4], CHANNELS[5],
        "\u041f\u0440\u0438\u0433\u043b\u0430\u0441\u0438\u0442\u044c \u0432 \u0433\u0440\u0443\u043f\u043f\u0443", "\u041f\u0440\u0438\u0433\u043b\u0430\u0441\u0438\u0442\u044c \u0432 \u0431\u0430\u043d\u0434\u0443", "\u0414\u043e\u0431\u0430\u0432\u0438\u0442\u044c \u0434\u0440\u0443\u0433\u0430", "\u0427\u0435\u0440\u043d\u044b\u0439 \u0441\u043f\u0438\u0441\u043e\u043a", "\u041f\u043e\u0447\u0442\u0430",
        "\u041f\u043e\u0438\u0441\u043a", "\u041e\u0431\u044a\u044f\u0432\u043b\u0435\u043d\u0438\u0435 \u0431\u0430\u043d\u0434\u044b", "\u041f\u0440\u0438\u0433\u043b\u0430\u0448\u0435\u043d\u0438\u0435 \u0432 \u0431\u0430\u043d\u0434\u0443", "\u0418\u043c\u044f \u0431\u0430\u043d\u0434\u044b", "\u041a\u043e\u0434 \u0431\u0430\u043d\u0434\u044b", "\u0410\u0443\u043a\u0446\u0438\u043e\u043d",
        "\u0420\u0435\u0433\u0438\u0441\u0442\u0440\u0430\u0446\u0438\u044f", "\u0420\u0430\u0441\u0448\u0438\u0440\u0435\u043d\u043d\u044b\u0439 \u043f\u0430\u0440\u043e\u043b\u044c", "\u041a\u043e\u043b\u0438\u0447\u0435\u0441\u0442\u0432\u043e", "\u0414\u0435\u043d\u044c\u0433\u0438 \u0432 \u043e\u0431\u043c\u0435\u043d\u0435", "\u041f\u043e\u0434\u043f\u0438\u0441\u044c", "\u0416\u0430\u043b\u043e\u0431\u0430",
        "\u0427\u0438\u0441\u043b\u043e", "\u041f\u0430\u0440\u043e\u043b\u044c \u043d\u0430 \u0442\u0435\u043b\u0435\u0444\u043e\u043d\u0435", "\u0414\u0440\u0443\u0437\u044c\u044f", "\u0416\u0443\u0440\u043d\u0430\u043b \u0447\u0430\u0442\u0430"
    };
    /**
     * The InputForm mode each command opens; -1 is the friend list and -10 the chat log.
     */
    private static final int[] MODES = { 1, 1, 1, 1, 1, 1, 3, 4, 5, 6, 8, 9, 10, 12, 13, 14, 15, 16, 17, 18, 28, 29, 30, 32, 33, -1, -10 };
    private static final String[] EXPRESSIONS = { ":)", ":(", ":D", ";)", ":P", ":O" };

    /**
     * Static, so the draft, target, mode and channel outlive each InputForm and are used to reopen
     * the chat form after a tool pick; resetChat clears only the draft.
     */
    static String chatDraft = "";
    static String chatTarget = "";
    static int chatMode;
    static byte chatChannel;
    static boolean chatSettingsShown;

    AppController game;
    String mailTitle = "";
    String mailRecipient = "";
    String mailBody = "";
    /**
     * True while a mail is being written. Opening mode 8 sets it; it makes a friend pick fill the
     * mail's recipient and makes answer 100 close the form. Back on the friend list clears it.
     */
    boolean composingMail;
    int friendListIndex;
    String signature = "\u0412\u044b \u043c\u043e\u0436\u0435\u0442\u0435 \u043e\u0441\u0442\u0430\u0432\u0438\u0442\u044c-\u0432\u044b\u0434\u043e\u0445 \u043e\u043f\u0435\u0440\u0430\u0446\u0438\u044e \u043f\u043e \u0437\u0430\u043c\u0435\u043d\u0435 \u0441\u0435\u0440\u0434\u0446\u0430 \u0438 \u043f\u043e\u0434\u043f\u0438\u0441\u0438 \u043c\u0435\u043d\u044e";
    String[] moneyParts = { "", "", "" };
    String amountInput = "";
    String advancedPassword = "";
    int chatTargetId;
    ItemList itemList = new ItemList();

    private Command[] commands = new Command[MODES.length];
    private Command backCommand = new Command("\u041d\u0430\u0437\u0430\u0434", Command.BACK, 1);
    /**
     * What closeForm returns to: this screen, or the chat tool that a chat form opened.
     */
    private Displayable current = this;
    private List friendList;
    private int[] friendIds;
    private byte screen;

    GameScreen(AppController game)
    {
        this.game = game;
        // Three unlabelled fillers come first, so the start price lands at index 3 and the sell
        // price at 4, the indexes paint reads.
        for(int i = 0; i < 3; i++)
            itemList.addElement(new StatAttribute(null));
        itemList.addElement(new StatAttribute("\u0421\u0442\u0430\u0440\u0442\u043e\u0432\u0430\u044f \u0446\u0435\u043d\u0430"));
        itemList.addElement(new StatAttribute("\u0426\u0435\u043d\u0430 \u043f\u0440\u043e\u0434\u0430\u0436\u0438"));
        for(int i = 0; i < MODES.length; i++)
        {
            commands[i] = new Command(TITLES[i], Command.SCREEN, i + 1);
            addCommand(commands[i]);
        }
        setCommandListener(this);
    }

    static void resetChat()
    {
        chatDraft = "";
    }

    public void showMessage(String text, int ms)
    {
        game.showMessage(text, ms);
    }

    /**
     * current is this screen unless openChatTool replaced it with a tool list.
     */
    public void closeForm()
    {
        game.show(current);
    }

    /**
     * Screen 10 is the chat log; any other id is the game state.
     */
    public void showScreen(byte id, boolean refresh)
    {
        screen = id;
        // Resets current, so a tool list left by a chat form is dropped and closeForm comes back
        // here.
        current = this;
        game.show(this);
        if(refresh)
            repaint();
    }

    public void updateMoney()
    {
        repaint();
    }

    public void submitQuantity(String quantity)
    {
        // A fresh writer, not the controller's request buffer, so a request being built there is
        // not cleared. Request 42 carries the quantity as one UTF string.
        PacketWriter writer = new PacketWriter();
        writer.writeString(quantity);
        game.send(42, writer.toByteArray());
    }

    /**
     * Opens the list of one chat tool: 0 the expressions, 1 the bag sections to show, which
     * prepareChatSettings fills.
     */
    public void openChatTool(int tool)
    {
        List list = new List(tool == 0 ? "\u0412\u044b\u0440\u0430\u0436\u0435\u043d\u0438\u0435" : "\u041f\u043e\u043a\u0430\u0437\u0430\u0442\u044c \u043f\u0440\u0435\u0434\u043c\u0435\u0442", List.IMPLICIT);
        if(tool == 0)
            for(int i = 0; i < EXPRESSIONS.length; i++)
                list.append(EXPRESSIONS[i], null);
        list.setCommandListener(this);
        // The list is not shown here. It becomes current, so the next closeForm, when the chat
        // form closes, brings it up; tool 1 stays empty until prepareChatSettings.
        current = list;
    }

    public void prepareChatSettings()
    {
        // Casts current, so it must follow openChatTool; called while current is still this
        // screen, it throws ClassCastException.
        for(int section = 1; section <= 5; section++)
            ((List) current).append("/bag" + section, null);
    }

    /**
     * Shows the friends that the server sent.
     */
    void showFriends(String[] names, int[] ids)
    {
        friendList = new List("\u0414\u0440\u0443\u0437\u044c\u044f", List.IMPLICIT, names, null);
        friendIds = ids;
        friendList.addCommand(backCommand);
        friendList.setCommandListener(this);
        game.show(friendList);
    }

    public void commandAction(Command cmd, Displayable d)
    {
        if(d == friendList)
        {
            if(cmd == backCommand)
            {
                composingMail = false;
                closeForm();
                return;
            }
            friendListIndex = friendList.getSelectedIndex();
            String name = friendList.getString(friendListIndex);
            // In mail mode the picked name becomes the recipient of a new mode 8 form that keeps
            // the saved title and body. Otherwise it opens a private chat, mode 2, with the name
            // and its id from friendIds.
            if(composingMail)
            {
                InputForm form = new InputForm(8, false, "", this, 0);
                form.setFields(mailTitle, name, mailBody);
                game.show(form);
            }
            else
            {
                chatTargetId = friendIds[friendListIndex];
                game.show(new InputForm(2, false, name, this, 0));
            }
        }
        else if(d != this)
        {
            // Anything other than the friend list and this screen is handled as a chat tool list.
            List tool = (List) d;
            // The picked entry is appended to the draft: :) after hi gives hi:). current goes back
            // to this screen before the chat form reopens with the saved mode, target and channel.
            chatDraft = chatDraft + tool.getString(tool.getSelectedIndex());
            current = this;
            game.show(new InputForm(chatMode, false, chatTarget, this, chatChannel));
        }
        else
            for(int i = 0; i < commands.length; i++)
                if(cmd == commands[i])
                    open(i);
    }

    private void open(int i)
    {
        int mode = MODES[i];
        // -1 asks for page 0 of the configured list and shows nothing until answer 39. -10 toggles
        // between the chat log and screen 0. Modes 9, 15, 28, 29 and 33 use the titled form, 18
        // uses the titled form with 0 and 20, and every other mode uses the form taking the
        // command index.
        if(mode == -1)
        {
            friendListIndex = 0;
            game.requestFriendList((byte) 0, Config.friendListType);
        }
        else if(mode == -10)
            showScreen((byte) (screen == 10 ? 0 : 10), true);
        else if(mode == 9 || mode == 15 || mode == 28 || mode == 29 || mode == 33)
            game.show(new InputForm(TITLES[i], this, mode));
        else if(mode == 18)
            game.show(new InputForm(TITLES[i], this, 0, 20));
        else
        {
            // Only command 10, the one with mode 8, starts mail mode; opening any other form here
            // clears it.
            composingMail = mode == 8;
            game.show(new InputForm(mode, false, "", this, i));
        }
    }

    protected void paint(Graphics g)
    {
        g.setColor(0xffffff);
        g.fillRect(0, 0, getWidth(), getHeight());
        g.setColor(0);
        String[] lines;
        if(screen == 10)
        {
            lines = new String[game.chatLog.size() + 1];
            lines[0] = TITLES[TITLES.length - 1];
            for(int i = 1; i < lines.length; i++)
                lines[i] = (String) game.chatLog.elementAt(i - 1);
        }
        else
        {
            StringBuffer team = new StringBuffer();
            for(int i = 0; i < game.teamMembers.size(); i++)
                team.append(i == 0 ? "" : ", ").append(game.teamMembers.elementAt(i));
            lines = new String[] {
                game.player.name + " (" + game.player.id + ")",
                "\u0414\u0435\u043d\u044c\u0433\u0438: " + game.player.money,
                "\u041a\u043e\u043c\u0430\u043d\u0434\u0430: " + team,
                "\u0411\u0430\u043d\u0434\u0430: " + game.gang.gangName + " [" + game.gang.gangCode + "]",
                "\u041e\u0431\u044a\u044f\u0432\u043b\u0435\u043d\u0438\u0435: " + game.gang.notice,
                "\u041e\u0431\u043c\u0435\u043d: " + moneyParts[0] + "\u0437 " + moneyParts[1] + "\u0441 " + moneyParts[2] + "\u043c = " + game.trade.money,
                ((StatAttribute) itemList.getItem((byte) 3)).label + ": " + ((StatAttribute) itemList.getItem((byte) 3)).value,
                ((StatAttribute) itemList.getItem((byte) 4)).label + ": " + ((StatAttribute) itemList.getItem((byte) 4)).value,
                "\u041a\u043e\u043b\u0438\u0447\u0435\u0441\u0442\u0432\u043e: " + amountInput,
                "\u041f\u043e\u0434\u043f\u0438\u0441\u044c: " + signature
            };
        }
        // Lines are one default font height apart, starting two pixels from the top-left; lines
        // beyond the canvas height fall outside it.
        int h = Font.getDefaultFont().getHeight();
        for(int i = 0; i < lines.length; i++)
            g.drawString(lines[i], 2, 2 + i * h, Graphics.TOP | Graphics.LEFT);
    }
}
