/*
 * Builds one LCDUI input form whose items, commands and OK handling are all picked by an integer
 * mode. Modes cover chat, friend and blacklist entry, gang settings, mail, trade money, auction
 * prices, item search, amounts and account or password forms. The five-argument constructor fills
 * the chat and text-entry modes, and initItems fills the search, price, amount, signature and
 * password modes. commandAction then checks the text for the current mode, hands the results to
 * the owning GameScreen or its game object, and in most modes closes the form. Chat drafts travel
 * through GameScreen statics, and the amount bound lives in the static maxAmount, which is shared
 * by every instance. In search mode, itemStateChanged grows and trims a chain of category pickers
 * and records the depth reached in selectionLevel, which the OK handler reads.
 */
import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Item;
import javax.microedition.lcdui.ItemStateListener;
import javax.microedition.lcdui.StringItem;
import javax.microedition.lcdui.TextField;

/**
 * Acts as its own command listener and, for forms built by initItems, as its own item state
 * listener. Every handler branches on mode, so a new mode needs a case in a constructor, a case in
 * commandAction's OK switch and usually one in the back switch.
 */
public final class InputForm  extends Form
  implements CommandListener, ItemStateListener
{
    /**
     * Chooses the items and the handling. The five-argument constructor takes it from its
     * argument, and the amount constructor forces 18. Mode 9 is search, 15 auction, 16
     * registration, 17 and 33 advanced password, and 28 trade money.
     */
    private int	mode = 0;
    /**
     * Several modes replace this field before it is added, and
     * commandAction compares against whichever instance is current. A replacement must therefore
     * happen before addCommand, or the shown button will never match.
     */
    private Command okCommand = new Command("\u041f\u043e\u0441\u043b\u0430\u0442\u044c", Command.OK, 0);
    /**
     * This is a CANCEL command with priority 1. Each mode's exit steps live in the backCommand
     * switch of commandAction.
     */
    private Command backCommand = new Command("\u041d\u0430\u0437\u0430\u0434", Command.CANCEL, 1);
    /**
     * These are generic slots reused by every mode with different meanings. In mode 28 the first
     * three hold gold, silver and copper. In mode 15 the first six hold start and sell prices.
     */
    private TextField firstField;
    private TextField secondField;
    private TextField thirdField;
    private TextField fourthField;
    private TextField fifthField;
    private TextField sixthField;
    private TextField seventhField;
    /**
     * firstChoice is quality in mode 9, duration in mode 15 and document type in mode 16.
     * secondChoice and thirdChoice are availability and top category in mode 9. The fourth to
     * sixth are the nested pickers that itemStateChanged creates and discards.
     */
    private ChoiceGroup firstChoice;
    private ChoiceGroup secondChoice;
    private ChoiceGroup thirdChoice;
    private ChoiceGroup fourthChoice;
    private ChoiceGroup fifthChoice;
    private ChoiceGroup sixthChoice;
    /**
     * The owning screen. It shows messages, receives results and closeForm calls, and exposes the
     * game object that most handlers act on.
     */
    private final GameScreen parent;
    /**
     * Only the five-argument constructor sets this. In mode 1, sending or going back also shows
     * screen 10 after closing when it is true.
     */
    private boolean returnAfter;
    /**
     * Set to 99 on construction. removeFriendCommand sets it to -1.
     */
    private byte state;
    /**
     * This field is static, so the latest amount-constructor call sets the upper bound for every
     * InputForm. Mode 18's OK handler rejects any amount above it.
     */
    private static int maxAmount = 0;
    /**
     * The chat channel for mode 1, stored as a byte. Selector 0 is the only value with a typed
     * recipient. The chat-tool commands copy it to GameScreen.chatChannel.
     */
    private byte selector;
    /**
     * Only mode 8 adds this command. It leaves for the friend list and stashes the typed mail
     * fields on the screen first.
     */
    private Command friendPickCommand = new Command("\u0412\u044b\u0431\u0435\u0440\u0438\u0442\u0435 \u0438\u0437 \u0441\u043f\u0438\u0441\u043a\u0430 \u0434\u0440\u0443\u0437\u0435\u0439", Command.CANCEL, 1);
    // Category tree for the item search; sub-lists are looked up by index, unused slots stay null
    private final String[][] categories = {
        { "\u041e\u0442\u043a\u0440\u044b\u0442\u044c", "\u041e\u0431\u043e\u0440\u0443\u0434\u043e\u0432\u0430\u043d\u0438\u0435", "\u041d\u0430\u0440\u043a\u043e\u0442\u0438\u043a\u0430\u043c", "\u041c\u0430\u0442\u0435\u0440\u0438\u0430\u043b", "\u0417\u0430\u0434\u0430\u0447\u0430", "\u0421\u043e\u043a\u0440\u043e\u0432\u0438\u0449\u0435" },
        { "\u041e\u0442\u043a\u0440\u044b\u0442\u044c", "\u041e\u0440\u0443\u0436\u0438\u0435", "\u0414\u043e\u0441\u043f\u0435\u0445\u0438", "\u0410\u043a\u0441\u0435\u0441\u0441\u0443\u0430\u0440\u044b" },
        { "\u041e\u0442\u043a\u0440\u044b\u0442\u044c", "\u0420\u0435\u0448\u0435\u043d\u0438\u0435", "\u0410\u043f\u0442\u0435\u043a\u0430" },
        { "\u041e\u0442\u043a\u0440\u044b\u0442\u044c", "\u0422\u043a\u0430\u043d\u044c", "\u041a\u043e\u0436\u0430", "\u0416\u0435\u043b\u0435\u0437\u043e", "\u0414\u0435\u0440\u0435\u0432\u043e", "\u0423\u043f\u0440\u043e\u0447\u043d\u0435\u043d\u0438\u0435 \u043c\u0430\u0442\u0435\u0440\u0438\u0430\u043b\u0430", "\u0414\u0436\u0435\u043c \u043c\u0430\u0442\u0435\u0440\u0438\u0430\u043b\u043e\u0432", "\u0421\u043f\u0435\u0446\u0438\u0430\u043b\u044c\u043d\u044b\u0435 \u043c\u0430\u0442\u0435\u0440\u0438\u0430\u043b\u044b" },
        null,
        { "\u041e\u0442\u043a\u0440\u044b\u0442\u044c", "\u041a\u0440\u0435\u043f\u043b\u0435\u043d\u0438\u044f", "\u0414\u0440\u0430\u0433\u043e\u0446\u0435\u043d\u043d\u044b\u0439 \u043a\u0430\u043c\u0435\u043d\u044c", "\u0412\u044b\u0434\u0435\u043b\u0438\u0442\u0435 \u0417\u0430\u0447\u0430\u0440\u043e\u0432\u0430\u0442\u044c", "\u0424\u0443 \u043d\u0430\u0432\u044b\u043a\u0438", "\u041c\u043e\u0434\u0430", "\u0420\u0438\u0441\u0443\u043d\u043e\u043a", "Magic \u043c\u0435\u0448\u043e\u043a", "\u041a\u0430\u043c\u0435\u043d\u044c \u043c\u0430\u0433\u0438\u0447\u0435\u0441\u043a\u0438\u0445 \u043d\u0430\u0432\u044b\u043a\u043e\u0432", "\u0414\u0440\u0443\u0433\u043e\u0439" },
        { "\u041e\u0442\u043a\u0440\u044b\u0442\u044c", "\u041d\u043e\u0436", "\u041c\u0435\u0447", "\u0422\u043e\u043f\u043e\u0440", "\u041c\u0435\u0447", "\u041b\u044e\u043f\u0438\u043d", "\u041f\u0430\u043b\u043e\u0447\u043a\u0430" },
        { "\u041e\u0442\u043a\u0440\u044b\u0442\u044c", "\u0428\u043b\u044f\u043f\u0430", "\u041f\u0430\u043b\u044c\u0442\u043e", "\u0411\u0440\u044e\u043a\u0438", "\u0411\u0430\u0448\u043c\u0430\u043a", "\u0417\u0430\u043f\u044f\u0441\u0442\u044c\u0435", "\u0420\u0435\u043c\u0435\u043d\u044c", "\u041f\u043b\u0435\u0447\u043e", "\u041f\u043b\u0430\u0449" },
        { "\u041e\u0442\u043a\u0440\u044b\u0442\u044c", "\u041a\u043e\u043b\u044c\u0446\u043e", "\u0410\u043a\u0441\u0435\u0441\u0441\u0443\u0430\u0440\u044b" },
        null, null, null, null, null, null, null, null, null, null, null, null,
        null, null, null, null, null, null, null, null, null, null, null, null,
        { "\u041e\u0442\u043a\u0440\u044b\u0442\u044c", "\u0422\u043a\u0430\u043d\u044c", "\u041a\u043e\u0436\u0430", "\u041f\u043e\u0432\u0442\u043e\u0440\u0438\u0442\u044c" },
        { "\u041e\u0442\u043a\u0440\u044b\u0442\u044c", "\u0422\u043a\u0430\u043d\u044c", "\u041a\u043e\u0436\u0430", "\u041f\u043e\u0432\u0442\u043e\u0440\u0438\u0442\u044c" },
        { "\u041e\u0442\u043a\u0440\u044b\u0442\u044c", "\u0422\u043a\u0430\u043d\u044c", "\u041a\u043e\u0436\u0430", "\u041f\u043e\u0432\u0442\u043e\u0440\u0438\u0442\u044c" },
        { "\u041e\u0442\u043a\u0440\u044b\u0442\u044c", "\u0422\u043a\u0430\u043d\u044c", "\u041a\u043e\u0436\u0430", "\u041f\u043e\u0432\u0442\u043e\u0440\u0438\u0442\u044c" },
        { "\u041e\u0442\u043a\u0440\u044b\u0442\u044c", "\u0422\u043a\u0430\u043d\u044c", "\u041a\u043e\u0436\u0430", "\u041f\u043e\u0432\u0442\u043e\u0440\u0438\u0442\u044c" },
        { "\u041e\u0442\u043a\u0440\u044b\u0442\u044c", "\u0422\u043a\u0430\u043d\u044c", "\u041a\u043e\u0436\u0430", "\u041f\u043e\u0432\u0442\u043e\u0440\u0438\u0442\u044c" },
        { "\u041e\u0442\u043a\u0440\u044b\u0442\u044c", "\u0422\u043a\u0430\u043d\u044c", "\u041a\u043e\u0436\u0430", "\u041f\u043e\u0432\u0442\u043e\u0440\u0438\u0442\u044c" },
        null, null, null, null, null, null, null, null };
    /**
     * Availability picker for mode 9. Index 0 makes searchAvailable false, and any other index
     * makes it true.
     */
    private final String[] availabilityOptions = { "\u0426\u0435\u043b\u043e\u0435", "\u0414\u0430" };
    /**
     * Duration picker entries for mode 15. The OK handler stores the chosen label text itself in
     * auctionValues[6], not its index.
     */
    public static final String[] durationLabels = { "12 \u0447\u0430\u0441\u043e\u0432", "24 \u0447\u0430\u0441\u0430", "48 \u0447\u0430\u0441\u043e\u0432" };
    /**
     * Parallel to durationLabels by index: 43200, 86400 and 172800 seconds are 12, 24 and 48
     * hours.
     */
    public static final int[] durationSeconds = { 43200, 86400, 172800 };
    /**
     * Lowercase a to z and the digits 0 to 9, one per entry. isAllowedChars matches one-character
     * substrings against this list, so callers lowercase first to let capitals through.
     */
    private String[] allowedChars = {"a", "b", "c", "d", "e", "f", "g", "h", "i", "j", "k", "l", "m", "n", "o", "p", "q", "r", "s", "t", "u", "v", "w", "x", "y", "z", "0", "1", "2", "3", "4", "5", "6", "7", "8", "9" };
    /**
     * A chat-only command for modes 1 and 2. It saves the draft into GameScreen statics and opens
     * chat tool 0.
     */
    private Command expressionCommand = new Command("\u0412\u044b\u0440\u0430\u0436\u0435\u043d\u0438\u0435", Command.CANCEL, 1);
    /**
     * A chat-only command that saves the draft like expressionCommand. It then opens chat tool 1
     * and prepares its settings.
     */
    private Command showSettingsCommand = new Command("\u041f\u043e\u043a\u0430\u0437\u0430\u0442\u044c \u0443\u0441\u0442\u0430\u043d\u043e\u0432\u043b\u0435\u043d", Command.CANCEL, 1);
    /**
     * Same label as okCommand but of type CANCEL. Chat modes 1 and 2 add it instead of okCommand,
     * and its branch repeats the OK send logic for those modes.
     */
    private Command sendAltCommand = new Command("\u041f\u043e\u0441\u043b\u0430\u0442\u044c", Command.CANCEL, 0);
    /**
     * The message read from secondField in the chat send branches. The trim is only used to test
     * for a blank message, so surrounding spaces are sent as typed.
     */
    private String messageText;
    /**
     * The depth of the last category picker the user changed in mode 9: 0 is the top picker and 3
     * the deepest. The OK handler copies that many nested picks into searchTerms and blanks the
     * rest.
     */
    private int selectionLevel;
    
    /**
     * Returns true when every character of text appears in allowedChars. An empty string returns
     * true, so callers test for blank fields before calling. For example, "abc12" passes, "ab_c"
     * fails on the underscore, and "Ab" fails unless lowercased first.
     */
    private boolean isAllowedChars(String text)
    {
      boolean allowed = true;
      for (int i = 0; i < text.length(); i++)
      {
        // Takes a one-character substring so it can be compared with the String entries by equals.
        String ch = text.substring(i, i + 1);
        boolean found = false;
        for (int j = 0; j < this.allowedChars.length; j++) {
          if (ch.equals(this.allowedChars[j]))
          {
            found = true;
            break;
          }
        }
        // A miss does not stop the outer loop, but the result stays false from then on.
        if (!found) {
          allowed = false;
        }
      }
      return allowed;
    }
    
    /**
     * Builds its items through initItems, which knows modes 9, 15, 18, 28, 29 and 33. Any other
     * mode gets only the OK and back commands, and the title argument becomes the form title.
     */
    public InputForm(String title, GameScreen screen, int mode)
    {
      super(title);
      this.parent = screen;
      // Must be assigned before initItems, which switches on this field to choose the items.
      this.mode = mode;
      initItems();
    }
    
    /**
     * Amount-entry form. It forces mode 18 and records maximum as the largest amount that OK
     * accepts. The third argument is not read.
     */
    public InputForm(String title, GameScreen screen, int unused, int maximum)
    {
      super(title);
      this.parent = screen;
      this.mode = 18;
      initItems();
      // Written after initItems. Because the field is static, this also replaces the bound for any
      // other mode-18 form that is still open.
      maxAmount = maximum;
    }
    
    /**
     * Builds the chat, social, gang, mail and account forms under a fixed title. The title
     * argument is instead used as the prefilled recipient in mode 2 and in mode 1 with selector 0.
     * No item state listener is registered here, so itemStateChanged is not wired for these forms.
     */
    public InputForm(int mode, boolean returnAfter, String title, GameScreen screen, int selector)
    {
      super("\u0412\u0432\u0435\u0441\u0442\u0438");
      this.mode = mode;
      this.parent = screen;
      this.returnAfter = returnAfter;
      // The same starting marker that initItems sets.
      this.state = 99;
      this.selector = (byte)selector;
      // Modes that have no case here, such as 9 or 15, get no items from this constructor but
      // still receive OK and back below.
      switch (this.mode)
      {
      case 1: 
        // Selector 0 is the only chat channel with a recipient field. Selectors 1 to 5 show just
        // the message field, with a different label for each.
        if (selector == 0)
        {
          // The recipient field is limited to 6 characters and is prefilled with the title
          // argument.
          this.firstField = new TextField("\u041e\u0442\u043f\u0440\u0430\u0432\u0438\u0442\u044c:", title, 6, TextField.ANY);
          // Starts from the shared GameScreen.chatDraft, so text saved by the chat-tool commands
          // reappears when the form is rebuilt.
          this.secondField = new TextField("\u0412\u0432\u0435\u0441\u0442\u0438 \u0434\u0430\u043d\u043d\u044b\u0435:", GameScreen.chatDraft, 50, TextField.ANY);
          append(this.firstField);
          append(this.secondField);
        }
        else if (selector == 1)
        {
          this.secondField = new TextField("\u041a\u043e\u043c\u0430\u043d\u0434\u0430 \u0418\u0441\u0442\u043e\u0447\u043d\u0438\u043a:", GameScreen.chatDraft, 50, TextField.ANY);
          append(this.secondField);
        }
        else if (selector == 2)
        {
          this.secondField = new TextField("\u0411\u0430\u043d\u0434\u044b \u0418\u0441\u0442\u043e\u0447\u043d\u0438\u043a:", GameScreen.chatDraft, 50, TextField.ANY);
          append(this.secondField);
        }
        else if (selector == 3)
        {
          // Only selectors 3 to 5 do this: when no draft is pending, the game's last chat text is
          // offered instead.
          if (GameScreen.chatDraft.equals("")) {
            this.secondField = new TextField("\u0412\u0441\u0435\u043c\u0438\u0440\u043d\u044b\u0439 \u0418\u0441\u0442\u043e\u0447\u043d\u0438\u043a:", this.parent.game.lastChatText, 50, TextField.ANY);
          } else {
            this.secondField = new TextField("\u0412\u0441\u0435\u043c\u0438\u0440\u043d\u044b\u0439 \u0418\u0441\u0442\u043e\u0447\u043d\u0438\u043a:", GameScreen.chatDraft, 50, TextField.ANY);
          }
          append(this.secondField);
        }
        else if (selector == 4)
        {
          if (GameScreen.chatDraft.equals("")) {
            this.secondField = new TextField("\u041d\u0430\u0446\u0438\u043e\u043d\u0430\u043b\u044c\u043d\u044b\u0439 \u043a\u0430\u043d\u0430\u043b:", this.parent.game.lastChatText, 50, TextField.ANY);
          } else {
            this.secondField = new TextField("\u041d\u0430\u0446\u0438\u043e\u043d\u0430\u043b\u044c\u043d\u044b\u0439 \u043a\u0430\u043d\u0430\u043b:", GameScreen.chatDraft, 50, TextField.ANY);
          }
          append(this.secondField);
        }
        else if (selector == 5)
        {
          if (GameScreen.chatDraft.equals("")) {
            this.secondField = new TextField("\u0420\u0435\u0433\u0438\u043e\u043d\u0430\u043b\u044c\u043d\u044b\u0439 \u0418\u0441\u0442\u043e\u0447\u043d\u0438\u043a:", this.parent.game.lastChatText, 50, TextField.ANY);
          } else {
            this.secondField = new TextField("\u0420\u0435\u0433\u0438\u043e\u043d\u0430\u043b\u044c\u043d\u044b\u0439 \u0418\u0441\u0442\u043e\u0447\u043d\u0438\u043a:", GameScreen.chatDraft, 50, TextField.ANY);
          }
          append(this.secondField);
        }
        break;
      case 2: 
        // In mode 2 the recipient is fixed and only the
        // message can be typed.
        this.firstField = new TextField("\u041e\u0442\u043f\u0440\u0430\u0432\u0438\u0442\u044c:", title, 6, TextField.UNEDITABLE);
        this.secondField = new TextField("\u0412\u0432\u0435\u0441\u0442\u0438 \u0434\u0430\u043d\u043d\u044b\u0435:", GameScreen.chatDraft, 50, TextField.ANY);
        append(this.firstField);
        append(this.secondField);
        break;
      case 3: 
        this.firstField = new TextField("\u0412\u0432\u0435\u0434\u0438\u0442\u0435 \u0438\u043c\u044f \u0433\u0440\u0443\u043f\u043f\u044b:", null, 12, TextField.ANY);
        append(this.firstField);
        break;
      case 4: 
        this.firstField = new TextField("\u0412\u0432\u0435\u0434\u0438\u0442\u0435 \u0438\u043c\u044f \u043e\u0431\u044a\u0435\u043a\u0442\u0430, \u043f\u0440\u0435\u0434\u043b\u043e\u0436\u0438\u0442\u044c:", null, 12, TextField.ANY);
        append(this.firstField);
        break;
      case 5: 
        this.firstField = new TextField("\u0412\u0432\u0435\u0434\u0438\u0442\u0435 \u0438\u043c\u044f \u0438\u0433\u0440\u043e\u043a\u0430, \u0447\u0442\u043e\u0431\u044b \u0434\u043e\u0431\u0430\u0432\u0438\u0442\u044c \u0432 \u0434\u0440\u0443\u0437\u044c\u044f:", null, 12, TextField.ANY);
        append(this.firstField);
        break;
      case 6: 
        this.firstField = new TextField("\u0412\u0432\u0435\u0434\u0438\u0442\u0435 \u0438\u043c\u044f \u0447\u0442\u043e\u0431 \u0434\u043e\u0431\u0430\u0432\u0438\u0442\u044c \u0432 \u0447\u0435\u0440\u043d\u044b\u0439 \u0441\u043f\u0438\u0441\u043e\u043a \u0443\u0447\u0430\u0441\u0442\u043d\u0438\u043a\u043e\u0432:", null, 12, TextField.ANY);
        append(this.firstField);
        break;
      case 7: 
        this.firstField = new TextField("\u0412\u0432\u0435\u0434\u0438\u0442\u0435 \u0438\u043c\u044f \u0431\u044b\u0432\u0448\u0435\u0433\u043e \u043f\u0440\u0438\u0441\u044f\u0436\u043d\u043e\u0433\u043e:", null, 2, TextField.ANY);
        this.secondField = new TextField("\u0412\u0432\u0435\u0434\u0438\u0442\u0435 \u0438\u043c\u044f \u043f\u0440\u0430\u0432\u0435\u0434\u043d\u043e\u0433\u043e \u043f\u043e\u0441\u043b\u0435 \u0441\u043b\u043e\u0432\u0430:", null, 1, TextField.ANY);
        append(this.firstField);
        append(this.secondField);
        break;
      // The first and second fields both start with the first saved account. The third and fourth
      // fields start empty and must match each other on OK.
      case 17: 
        setTitle("\u041d\u0430\u0441\u0442\u0440\u043e\u0439\u043a\u0438 Advanced Password");
        
        this.okCommand = new Command("\u0412\u044b\u0431\u0440\u0430\u0442\u044c", Command.OK, 1);
        this.firstField = new TextField("\u041f\u043e\u0436\u0430\u043b\u0443\u0439\u0441\u0442\u0430, \u0432\u0432\u0435\u0434\u0438\u0442\u0435 \u043d\u043e\u043c\u0435\u0440 \u0441\u0447\u0435\u0442\u0430:", Config.savedAccounts[0], 16, TextField.ANY);
        this.secondField = new TextField("\u041f\u043e\u0436\u0430\u043b\u0443\u0439\u0441\u0442\u0430, \u0432\u0432\u0435\u0434\u0438\u0442\u0435 \u043a\u043e\u0434 \u0438\u0433\u0440\u044b:", Config.savedAccounts[0], 16, TextField.ANY);
        this.thirdField = new TextField("\u041f\u043e\u0436\u0430\u043b\u0443\u0439\u0441\u0442\u0430, \u0432\u0432\u0435\u0434\u0438\u0442\u0435 \u0441\u0442\u0430\u0440\u044b\u0439 \u041f\u0430\u0440\u043e\u043b\u044c:", "", 16, TextField.ANY);
        this.fourthField = new TextField("\u0423\u0431\u0435\u0434\u0438\u0442\u0435\u0441\u044c, \u0447\u0442\u043e \u0441\u0442\u0430\u0440\u044b\u0439 \u041f\u0430\u0440\u043e\u043b\u044c:", "", 16, TextField.ANY);
        append(new StringItem("\u041e\u043f\u0438\u0441\u0430\u043d\u0438\u0435:", "\u0420\u0430\u0441\u0448\u0438\u0440\u0435\u043d\u043d\u044b\u0439 \u043f\u0430\u0440\u043e\u043b\u044c \u043e\u0442 6 \u0434\u043e 16 \u0446\u0438\u0444\u0440 \u0438\u043b\u0438 \u0431\u0443\u043a\u0432 \u0438\u0441\u043f\u043e\u043b\u044c\u0437\u0443\u044e\u0442\u0441\u044f \u0434\u043b\u044f \u0441\u043d\u044f\u0442\u0438\u044f \u0442\u0440\u0443\u0431\u043a\u0438 \u043e\u0431\u044f\u0437\u0430\u0442\u0435\u043b\u044c\u043d\u044b\u043c, \u043f\u043e\u0434\u043d\u044f\u0432 \u043f\u043e\u0447\u0442\u0438 \u043e\u0431\u044f\u0437\u0430\u0442\u0435\u043b\u044c\u043d\u044b\u0439 \u0445\u0430\u0440\u0430\u043a\u0442\u0435\u0440, \u0440\u043e\u043b\u044c, \u0447\u0442\u043e\u0431\u044b \u043f\u043e\u0434\u0442\u0432\u0435\u0440\u0434\u0438\u0442\u044c \u0443\u0434\u0430\u043b\u0435\u043d\u0438\u0435, \u0443\u0431\u0435\u0434\u0438\u0442\u0435\u0441\u044c, \u0442\u043e\u0440\u0433\u043e\u0432\u043b\u044f, \u0443\u0434\u0430\u043b\u0435\u043d\u0438\u044f \u0438 \u0430\u0443\u043a\u0446\u0438\u043e\u043d \u0432 \u0441\u0438\u043b\u0443."));
        append(this.firstField);
        append(this.secondField);
        append(this.thirdField);
        append(this.fourthField);
        break;
      
      case 8: 
        this.firstField = new TextField("\u041d\u0430\u0437\u0432\u0430\u043d\u0438\u0435:", null, 10, TextField.ANY);
        // The recipient starts from parent.mailRecipient, which the friend-pick command also
        // writes. A recipient stashed there is offered again when a new mail form is built.
        this.secondField = new TextField("\u041f\u043e\u043b\u0443\u0447\u0430\u0442\u0435\u043b\u044c:", this.parent.mailRecipient, 12, TextField.ANY);
        // The body field allows 150 characters, the longest limit in this class.
        this.thirdField = new TextField("\u0422\u0438\u043f \u043a\u0443\u0437\u043e\u0432\u0430:", null, 150, TextField.ANY);
        append(this.firstField);
        append(this.secondField);
        append(this.thirdField);
        // Only mode 8 adds this command. removeFriendCommand takes it away again.
        addCommand(this.friendPickCommand);
        break;
      case 10: 
        this.firstField = new TextField("Gang \u0421\u043e\u043e\u0431\u0449\u0435\u043d\u0438\u0435: (\u043c\u0430\u043a\u0441\u0438\u043c\u0443\u043c 50 \u0441\u0438\u043c\u0432\u043e\u043b\u043e\u0432)", "", 50, TextField.ANY);
        append(this.firstField);
        break;
      case 11: 
        // The recipient is fixed, uneditable text, so only the message can be typed.
        this.firstField = new TextField("\u041e\u0442\u043f\u0440\u0430\u0432\u0438\u0442\u044c:", "GM", 12, TextField.UNEDITABLE);
        this.secondField = new TextField("\u0412\u0432\u0435\u0441\u0442\u0438 \u0434\u0430\u043d\u043d\u044b\u0435:", null, 50, TextField.ANY);
        append(this.firstField);
        append(this.secondField);
        break;
      case 12: 
        this.firstField = new TextField("\u0412\u0432\u0435\u0434\u0438\u0442\u0435 \u0438\u043c\u044f \u043f\u0435\u0440\u0441\u0430", "", 20, TextField.ANY);
        append(this.firstField);
        break;
      case 13: 
        this.firstField = new TextField("Gang \u0438\u043c\u044f \u0432\u0432\u0435\u0434\u0438\u0442\u0435:", "", 6, TextField.ANY);
        
        this.okCommand = new Command("\u041f\u043e\u0434\u0442\u0432\u0435\u0440\u0434\u0438\u0442\u044c", Command.OK, 0);
        append(this.firstField);
        break;
      case 14: 
        // The code field accepts a single character.
        this.firstField = new TextField("вход Gang код:", "", 1, TextField.ANY);
        this.okCommand = new Command("\u041f\u043e\u0434\u0442\u0432\u0435\u0440\u0434\u0438\u0442\u044c", Command.OK, 0);
        append(this.firstField);
        break;

      // The account and password fields start from the game's defaults with Config.accountSuffix
      // appended. The fourth field starts from the game's nickname and allows 6 characters.
      case 16: 
        setTitle("\u0420\u0435\u0433\u0438\u0441\u0442\u0440\u0430\u0446\u0438\u044f \u043f\u043e\u0441\u0435\u0442\u0438\u0442\u0435\u043b\u0435\u0439");
        
        StringItem descriptionItem = new StringItem("\u041e\u043f\u0438\u0441\u0430\u043d\u0438\u0435:", "\u041f\u043e\u0436\u0430\u043b\u0443\u0439\u0441\u0442\u0430, \u0432\u0432\u0435\u0434\u0438\u0442\u0435 \u0440\u0435\u0433\u0438\u0441\u0442\u0440\u0430\u0446\u0438\u043e\u043d\u043d\u0443\u044e \u0438\u043d\u0444\u043e\u0440\u043c\u0430\u0446\u0438\u044e (\u043d\u043e\u043c\u0435\u0440 \u0441\u0447\u0435\u0442\u0430 \u0438 \u043f\u0430\u0440\u043e\u043b\u044c \u0434\u043e\u043b\u0436\u043d\u044b \u0431\u044b\u0442\u044c \u043e\u0442 6 \u0434\u043e 16 \u0431\u0443\u043a\u0432)");
        StringItem hintItem = new StringItem("", "\u041f\u043e \u0443\u043c\u043e\u043b\u0447\u0430\u043d\u0438\u044e \u0438\u0441\u043f\u043e\u043b\u044c\u0437\u0443\u0435\u0442\u0441\u044f \u043d\u043e\u043c\u0435\u0440 \u043c\u043e\u0431\u0438\u043b\u044c\u043d\u043e\u0433\u043e \u0442\u0435\u043b\u0435\u0444\u043e\u043d\u0430, \u043a\u0430\u043a \u043d\u043e\u043c\u0435\u0440 \u0441\u0447\u0435\u0442\u0430 \u0438 \u043f\u0430\u0440\u043e\u043b\u044c \u0434\u043b\u044f \u0443\u0447\u0435\u0442\u043d\u043e\u0439 \u0437\u0430\u043f\u0438\u0441\u0438 \u0440\u0435\u043a\u043e\u043c\u0435\u043d\u0434\u0430\u0446\u0438\u0438 \u043f\u043e \u043e\u0431\u0435\u0441\u043f\u0435\u0447\u0435\u043d\u0438\u044e \u0431\u0435\u0437\u043e\u043f\u0430\u0441\u043d\u043e\u0441\u0442\u0438 \u0432\u043e \u0432\u0440\u0435\u043c\u0435\u043d\u0438 \u0437\u0430\u043c\u0435\u043d\u0438\u0442\u044c.");
        this.firstField = new TextField("\u041f\u043e\u0436\u0430\u043b\u0443\u0439\u0441\u0442\u0430, \u0432\u0432\u0435\u0434\u0438\u0442\u0435 \u043d\u043e\u043c\u0435\u0440 \u0441\u0447\u0435\u0442\u0430:", this.parent.game.defaultAccount + Config.accountSuffix, 16, TextField.ANY);
        this.secondField = new TextField("\u041f\u043e\u0436\u0430\u043b\u0443\u0439\u0441\u0442\u0430, \u0432\u0432\u0435\u0434\u0438\u0442\u0435 \u043f\u0430\u0440\u043e\u043b\u044c:", this.parent.game.defaultPassword + Config.accountSuffix, 16, TextField.ANY);
        this.thirdField = new TextField("\u041f\u043e\u0436\u0430\u043b\u0443\u0439\u0441\u0442\u0430, \u043f\u043e\u0434\u0442\u0432\u0435\u0440\u0434\u0438\u0442\u0435 \u0412\u0430\u0448 \u043f\u0430\u0440\u043e\u043b\u044c:", this.parent.game.defaultPassword + Config.accountSuffix, 16, TextField.ANY);
        this.fourthField = new TextField("\u0412\u0432\u0435\u0434\u0438\u0442\u0435 \u0438\u043c\u044f \u043f\u0435\u0440\u0441\u0430:", this.parent.game.nickname, 6, TextField.ANY);
        this.fifthField = new TextField("\u041f\u043e\u0436\u0430\u043b\u0443\u0439\u0441\u0442\u0430, \u0432\u0432\u0435\u0434\u0438\u0442\u0435 \u0440\u0435\u0430\u043b\u044c\u043d\u043e\u0435 \u0438\u043c\u044f:", "", 16, TextField.ANY);
        this.sixthField = new TextField("\u041f\u043e\u0436\u0430\u043b\u0443\u0439\u0441\u0442\u0430, \u0432\u0432\u0435\u0434\u0438\u0442\u0435 \u043d\u043e\u043c\u0435\u0440 \u0441\u0432\u0438\u0434\u0435\u0442\u0435\u043b\u044c\u0441\u0442\u0432\u0430:", "", 18, TextField.ANY);
        String[] docTypes = { "ID", "\u041e\u0444\u0438\u0446\u0435\u0440", "\u041f\u0430\u0441\u043f\u043e\u0440\u0442" };
        // Its selected index, plus 1, is sent as the document
        // type on OK.
        this.firstChoice = new ChoiceGroup("\u0412\u044b\u0431\u0435\u0440\u0438\u0442\u0435 \u0442\u0438\u043f \u0434\u043e\u043a\u0443\u043c\u0435\u043d\u0442\u0430", ChoiceGroup.POPUP, docTypes, null);
        // Item order puts the document-type picker between the fifth and sixth fields. The OK
        // handler reads every item by reference, so this order only affects display.
        append(descriptionItem);
        append(hintItem);

        append(this.firstField);
        append(this.secondField);
        append(this.thirdField);
        append(this.fourthField);
        append(this.fifthField);
        append(this.firstChoice);
        append(this.sixthField);

        break;
      case 30: 
        this.firstField = new TextField("\u0412\u0432\u0435\u0434\u0438\u0442\u0435 \u0441\u043f\u0438\u0441\u043e\u043a \u0438\u0433\u0440\u043e\u043a\u043e\u0432, \u0434\u043e\u0431\u0430\u0432\u0438\u043b\u0438 \u0432 \u043e\u0431\u0438\u0434\u0443 \u0438\u043c\u044f:", null, 6, TextField.ANY);
        append(this.firstField);
        break;
      // The quantity field is of type ANY with 3 characters, so the OK handler checks only the
      // text.
      case 32: 
        this.firstField = new TextField("\u0412\u0432\u0435\u0434\u0438\u0442\u0435 \u043a\u043e\u043b\u0438\u0447\u0435\u0441\u0442\u0432\u043e:", "", 3, TextField.ANY);
        
        this.okCommand = new Command("\u0412\u044b\u0431\u0440\u0430\u0442\u044c", Command.OK, 0);
        append(this.firstField);
        break;
      }
      // The chat modes get an extra text item and four commands in place of OK. Every other mode
      // gets OK and back, using whichever okCommand instance the switch left in place.
      if ((this.mode == 1) || (this.mode == 2))
      {
        append(new StringItem("", "\u041f\u043e\u043a\u0430\u0437\u0430\u0442\u044c \u0441\u0432\u043e\u0438 \u043a\u0430\u043d\u0430\u043b\u0435 \u0447\u0430\u0442\u0430 \u043c\u043e\u0436\u043d\u043e \u043f\u0443\u043d\u043a\u0442\u043e\u0432. \u041f\u0440\u043e\u0441\u0442\u043e \u043d\u0430\u0431\u0435\u0440\u0438\u0442\u0435 \"/ \u043c\u0435\u0448\u043e\u043a?\". ? \u0421\u0430\u0438\u0434 \u043d\u043e\u043c\u0435\u0440 \u0443\u0447\u0430\u0441\u0442\u043a\u0430,! \u041f\u0440\u0435\u0434\u0441\u0442\u0430\u0432\u043b\u044f\u0442\u044c \u043c\u0435\u0441\u0442\u0435 \u043a\u043e\u0434\u0430, \u0442\u0430\u043a\u0438\u0435 \u043a\u0430\u043a \"/ bag105\" \u043f\u0440\u0435\u0434\u0441\u0442\u0430\u0432\u043b\u044f\u0435\u0442 \u0441\u043e\u0431\u043e\u0439 \u043a\u043e\u043b\u0438\u0447\u0435\u0441\u0442\u0432\u043e \u043e\u0440\u0443\u0436\u0438\u044f, \u0432 \u043f\u0430\u043a\u0435\u0442\u0435 \u043f\u043e\u043a\u0438\u043d\u0443\u043b \u043f\u044f\u0442\u044b\u0439 \u043f\u0443\u043d\u043a\u0442, \u0443\u0447\u0430\u0441\u0442\u043e\u043a \u043d\u043e\u043c\u0435\u0440: 1 = \u043e\u0440\u0443\u0436\u0438\u0435, \u043d\u0430\u0440\u043a\u043e\u0442\u0438\u043a\u0438 = 2, 3 = \u043c\u0430\u0442\u0435\u0440\u0438\u0430\u043b\u043e\u0432, 4 = \u0437\u0430\u0434\u0430\u0447\u0438, 5 = \u0441\u043e\u043a\u0440\u043e\u0432\u0438\u0449\u0435"));
        addCommand(this.expressionCommand);
        addCommand(this.showSettingsCommand);
        addCommand(this.backCommand);
        addCommand(this.sendAltCommand);
      }
      else
      {
        addCommand(this.okCommand);
        addCommand(this.backCommand);
      }
      // Without this call, none of the commands reach commandAction.
      setCommandListener(this);
    }
    
    /**
     * Builds the items for modes 9 (search), 18 (amount), 15 (auction), 28 (trade money), 29
     * (signature) and 33 (password). It then adds OK and back and registers both listeners. The
     * item state listener only matters for mode 9's category pickers.
     */
    private void initItems()
    {
      this.state = 99;
      switch (this.mode)
      {
      case 9: 
        // The search form keeps its items at fixed indices 0 to 5, with the top category picker
        // last at index 5. removeItems relies on this to delete only the nested pickers appended
        // after it.
        this.firstField = new TextField("\u041d\u0430\u0437\u0432\u0430\u043d\u0438\u0435:", "", 7, TextField.ANY);
        // Only digits, with an optional minus sign, can be
        // entered, at most 3 characters.
        this.secondField = new TextField("\u0421\u0430\u043c\u044b\u0439 \u043d\u0438\u0437\u043a\u0438\u0439 \u0443\u0440\u043e\u0432\u0435\u043d\u044c", "", 3, TextField.NUMERIC);
        this.thirdField = new TextField("\u041d\u0430\u0438\u0432\u044b\u0441\u0448\u0438\u0439", "", 3, TextField.NUMERIC);
        // Quality names come from ItemOptions. The OK handler stores both the chosen name and its
        // index.
        this.firstChoice = new ChoiceGroup("\u041a\u0430\u0447\u0435\u0441\u0442\u0432\u043e", ChoiceGroup.POPUP, ItemOptions.qualityNames, null);
        this.secondChoice = new ChoiceGroup("\u0414\u043e\u0441\u0442\u0443\u043f\u043d\u044b\u0439", ChoiceGroup.POPUP, this.availabilityOptions, null);
        // categories[0] is the top level. In itemStateChanged, each of its indices i leads to
        // categories[i].
        this.thirdChoice = new ChoiceGroup("\u041a\u043b\u0430\u0441\u0441\u0438\u0444\u0438\u043a\u0430\u0446\u0438\u044f", ChoiceGroup.POPUP, this.categories[0], null);
        append(this.firstField);
        append(this.secondField);
        append(this.thirdField);
        append(this.firstChoice);
        append(this.secondChoice);
        append(this.thirdChoice);
        break;
      // Two numeric characters cap the input at 99 before the maxAmount check is applied.
      case 18: 
        this.firstField = new TextField("\u0420\u0435\u0437\u043e\u043b\u044e\u0446\u0438\u044f \u043d\u043e\u043c\u0435\u0440:", "", 2, TextField.NUMERIC);
        append(this.firstField);
        // Replaced before the shared addCommand below, so the added button compares equal in
        // commandAction.
        this.okCommand = new Command("\u041f\u043e\u0434\u0442\u0432\u0435\u0440\u0434\u0438\u0442\u044c", Command.OK, 0);
        break;
      // Start and sell prices are each split into gold (4 digits), silver (2) and copper (2). The
      // OK handler combines each trio as gold*10000 + silver*100 + copper.
      case 15: 
        this.firstField = new TextField("\u0421\u0442\u0430\u0440\u0442\u043e\u0432\u0430\u044f \u0446\u0435\u043d\u0430 (\u0437\u043e\u043b\u043e\u0442\u043e)", "", 4, TextField.NUMERIC);
        this.secondField = new TextField("\u0421\u0442\u0430\u0440\u0442\u043e\u0432\u0430\u044f \u0446\u0435\u043d\u0430 (\u0441\u0435\u0440\u0435\u0431\u0440\u043e)", "", 2, TextField.NUMERIC);
        this.thirdField = new TextField("\u0421\u0442\u0430\u0440\u0442\u043e\u0432\u0430\u044f \u0446\u0435\u043d\u0430 (\u043c\u0435\u0434\u044c)", "", 2, TextField.NUMERIC);
        this.fourthField = new TextField("\u0426\u0435\u043d\u0430 (\u0437\u043e\u043b\u043e\u0442\u043e)", "", 4, TextField.NUMERIC);
        this.fifthField = new TextField("\u0426\u0435\u043d\u0430 (\u0441\u0435\u0440\u0435\u0431\u0440\u043e)", "", 2, TextField.NUMERIC);
        this.sixthField = new TextField("\u0426\u0435\u043d\u0430 (\u043c\u0435\u0434\u044c)", "", 2, TextField.NUMERIC);
        this.seventhField = new TextField("\u041a\u043e\u043b\u0438\u0447\u0435\u0441\u0442\u0432\u043e", "", 2, TextField.NUMERIC);
        // The duration picker uses durationLabels, so its selected index lines up with
        // durationSeconds.
        this.firstChoice = new ChoiceGroup("\u0412\u0440\u0435\u043c\u044f", ChoiceGroup.POPUP, durationLabels, null);
        append(this.firstField);
        append(this.secondField);
        append(this.thirdField);
        append(this.fourthField);
        append(this.fifthField);
        append(this.sixthField);
        append(this.firstChoice);
        break;
      // The same gold, silver and copper split as mode 15, used here for the player's trade offer.
      case 28: 
        this.firstField = new TextField("\u0417\u043e\u043b\u043e\u0442\u043e:", "", 4, TextField.NUMERIC);
        this.secondField = new TextField("\u0421\u0435\u0440\u0435\u0431\u0440\u043e:", "", 2, TextField.NUMERIC);
        this.thirdField = new TextField("\u041c\u0435\u0434\u044c:", "", 2, TextField.NUMERIC);
        append(this.firstField);
        append(this.secondField);
        append(this.thirdField);
        this.okCommand = new Command("\u041f\u043e\u0434\u0442\u0432\u0435\u0440\u0434\u0438\u0442\u044c", Command.OK, 0);
        break;
      case 29: 
        // The field starts empty when the current signature equals the fixed placeholder text, and
        // otherwise shows the current signature. It allows 30 characters.
        this.firstField = new TextField("\u0412\u0432\u0435\u0434\u0438\u0442\u0435 \u043f\u043e\u0434\u043f\u0438\u0441\u0430\u043d\u0438\u0435 (" + 30 + "Words):", this.parent.signature.equals("\u0412\u044b \u043c\u043e\u0436\u0435\u0442\u0435 \u043e\u0441\u0442\u0430\u0432\u0438\u0442\u044c-\u0432\u044b\u0434\u043e\u0445 \u043e\u043f\u0435\u0440\u0430\u0446\u0438\u044e \u043f\u043e \u0437\u0430\u043c\u0435\u043d\u0435 \u0441\u0435\u0440\u0434\u0446\u0430 \u0438 \u043f\u043e\u0434\u043f\u0438\u0441\u0438 \u043c\u0435\u043d\u044e") ? "" : this.parent.signature, 30, TextField.ANY);
        append(this.firstField);
        break;
      case 33: 
        // Advanced-password entry accepts any characters up to 16. The OK handler only checks that
        // it is non-blank and at least 6 long.
        this.firstField = new TextField("\u041f\u043e\u0436\u0430\u043b\u0443\u0439\u0441\u0442\u0430, \u0432\u0432\u0435\u0434\u0438\u0442\u0435 \u0441\u0442\u0430\u0440\u044b\u0439 \u041f\u0430\u0440\u043e\u043b\u044c:", "", 16, TextField.ANY);
        this.okCommand = new Command("\u0412\u044b\u0431\u0440\u0430\u0442\u044c", Command.OK, 0);
        append(this.firstField);
      }
      // Added after every case, so any okCommand replaced above is the instance that gets shown.
      addCommand(this.okCommand);
      addCommand(this.backCommand);
      setItemStateListener(this);
      setCommandListener(this);
    }
   
    /**
     * Sets state to -1 and then removes the friend-pick command, so the test always passes. The
     * value argument is not read. In LCDUI, removing a command that was never added, as in modes
     * other than 8, is ignored.
     */
    public final void removeFriendCommand(byte value)
    {
      this.state = -1;
      if (this.state == -1) {
        removeCommand(this.friendPickCommand);
      }
    }
    
    /**
     * Dispatches first on which Command instance was pressed, then on mode. A failed check shows a
     * message through parent.showMessage and returns, leaving the form open, and some failures
     * also clear the offending field. On success, values go to parent or parent.game, and most
     * modes close the form.
     */
    public final void commandAction(Command cmd, Displayable dis)
    {
      // Identity comparison: okCommand must be the same instance that was added. That is why modes
      // that replace it do so before addCommand.
      if (cmd == this.okCommand)
      {
        switch (this.mode)
        {
        case 9: 
          // The first field's text is trimmed, and an empty text is passed on as an empty term.
          this.parent.game.searchTerms[0] = this.firstField.getString().trim();
          try
          {
            // An empty minimum is sent as "-1". Otherwise values over 60 are rejected, while
            // negative minimums pass this check.
            if (!this.secondField.getString().equals(""))
            {
              if (Integer.parseInt(this.secondField.getString().trim()) > 60)
              {
                this.parent.showMessage("\u041c\u0438\u043d\u0438\u043c\u0430\u043b\u044c\u043d\u044b\u0439 \u0443\u0440\u043e\u0432\u0435\u043d\u044c \u0432\u0445\u043e\u0434\u043d\u043e\u0433\u043e \u0441\u0438\u0433\u043d\u0430\u043b\u0430 \u0441\u043b\u0438\u0448\u043a\u043e\u043c \u0432\u0435\u043b\u0438\u043a\u0430, \u043f\u043e\u0432\u0442\u043e\u0440\u043d\u043e \u0432\u0432\u0435\u0434\u0438\u0442\u0435!", 2000);
                this.secondField.setString("");
                return;
              }
              this.parent.game.searchTerms[1] = this.secondField.getString().trim();
            }
            else
            {
              this.parent.game.searchTerms[1] = "-1";
            }
          }
          catch (Exception minLevelError)
          {
            // A lone minus sign or any other unparsable text lands here, and only the minimum
            // field is cleared.
            this.parent.showMessage("\u0412\u0432\u0435\u0434\u0438\u0442\u0435 \u043d\u0435\u0437\u0430\u043a\u043e\u043d\u043d\u043e, \u043f\u043e\u0432\u0442\u043e\u0440\u043d\u043e \u0432\u0432\u0435\u0441\u0442\u0438!", 2000);
            this.secondField.setString("");
            return;
          }
          try
          {
            // The maximum checks depend on whether a minimum was given. With a minimum, the
            // maximum must be at most 60 and not below it, so min 10 with max 5 is rejected.
            // Without one, it must lie from 0 to 60, and an empty maximum is sent as "-1".
            if (this.thirdField.getString().equals(""))
            {
              this.parent.game.searchTerms[2] = "-1";
            }
            else if (!this.secondField.getString().equals(""))
            {
              if (Integer.parseInt(this.thirdField.getString().trim()) > 60)
              {
                this.parent.showMessage("\u041c\u0430\u043a\u0441\u0438\u043c\u0430\u043b\u044c\u043d\u044b\u0439 \u0443\u0440\u043e\u0432\u0435\u043d\u044c \u0432\u0445\u043e\u0434\u043d\u043e\u0433\u043e \u0441\u0438\u0433\u043d\u0430\u043b\u0430 \u0441\u043b\u0438\u0448\u043a\u043e\u043c \u0432\u0435\u043b\u0438\u043a\u0430, \u043f\u043e\u0432\u0442\u043e\u0440\u043d\u043e \u0432\u0432\u0435\u0434\u0438\u0442\u0435!", 2000);
                this.thirdField.setString("");
                return;
              }
              // Both parses can throw. The catch below reports either failure as invalid input and
              // clears only the maximum.
              if (Integer.parseInt(this.thirdField.getString().trim()) < Integer.parseInt(this.secondField.getString().trim()))
              {
                this.parent.showMessage("\u0412\u0432\u0435\u0434\u0438\u0442\u0435 \u043c\u0430\u043a\u0441\u0438\u043c\u0430\u043b\u044c\u043d\u044b\u0439 \u0443\u0440\u043e\u0432\u0435\u043d\u044c \u043d\u0438\u0436\u0435 \u043c\u0438\u043d\u0438\u043c\u0430\u043b\u044c\u043d\u043e\u0433\u043e \u0443\u0440\u043e\u0432\u043d\u044f, \u0432\u043d\u043e\u0432\u044c \u0432\u0432\u0435\u0441\u0442\u0438!", 2000);
                this.thirdField.setString("");
                return;
              }
              this.parent.game.searchTerms[2] = this.thirdField.getString().trim();
            }
            else
            {
              if (Integer.parseInt(this.thirdField.getString().trim()) > 60)
              {
                this.parent.showMessage("\u041c\u0430\u043a\u0441\u0438\u043c\u0430\u043b\u044c\u043d\u044b\u0439 \u0443\u0440\u043e\u0432\u0435\u043d\u044c \u0432\u0445\u043e\u0434\u043d\u043e\u0433\u043e \u0441\u0438\u0433\u043d\u0430\u043b\u0430 \u0441\u043b\u0438\u0448\u043a\u043e\u043c \u0432\u0435\u043b\u0438\u043a\u0430, \u043f\u043e\u0432\u0442\u043e\u0440\u043d\u043e \u0432\u0432\u0435\u0434\u0438\u0442\u0435!", 2000);
                this.thirdField.setString("");
                return;
              }
              if (Integer.parseInt(this.thirdField.getString().trim()) < 0)
              {
                this.parent.showMessage("\u0412\u0432\u0435\u0434\u0438\u0442\u0435 \u043c\u0430\u043a\u0441\u0438\u043c\u0430\u043b\u044c\u043d\u044b\u0439 \u0443\u0440\u043e\u0432\u0435\u043d\u044c \u043d\u0435\u0437\u0430\u043a\u043e\u043d\u043d\u043e\u0433\u043e, \u043f\u043e\u0432\u0442\u043e\u0440\u043d\u043e \u0432\u0432\u0435\u0441\u0442\u0438!", 2000);
                this.thirdField.setString("");
                return;
              }
              this.parent.game.searchTerms[2] = this.thirdField.getString().trim();
            }
          }
          catch (Exception maxLevelError)
          {
            this.parent.showMessage("\u0412\u0432\u0435\u0434\u0438\u0442\u0435 \u043d\u0435\u0437\u0430\u043a\u043e\u043d\u043d\u043e, \u043f\u043e\u0432\u0442\u043e\u0440\u043d\u043e \u0432\u0432\u0435\u0441\u0442\u0438!", 2000);
            this.thirdField.setString("");
            return;
          }
          // searchTerms holds display strings and searchIndexes the matching picker indices.
          // searchIndexes[4] pairs with the quality term in searchTerms[3], and searchIndexes 0 to
          // 3 pair with the category terms 4 to 7.
          this.parent.game.searchTerms[3] = this.firstChoice.getString(this.firstChoice.getSelectedIndex());
          this.parent.game.searchIndexes[4] = ((byte)this.firstChoice.getSelectedIndex());
          if (this.secondChoice.getSelectedIndex() == 0) {
            this.parent.game.searchAvailable = false;
          } else {
            this.parent.game.searchAvailable = true;
          }
          this.parent.game.searchTerms[4] =  this.thirdChoice.getString(this.thirdChoice.getSelectedIndex());
          this.parent.game.searchIndexes[0] = ((byte)this.thirdChoice.getSelectedIndex());
          // Example: the user picks top index 1 and second-level index 1, then never touches the
          // third picker. selectionLevel is 1, so searchTerms[5] gets the second-level name and
          // terms 6 and 7 become empty strings. Index slots for levels not reached keep their old
          // values.
          if (this.selectionLevel >= 1)
          {
            this.parent.game.searchTerms[5] = this.fourthChoice.getString(this.fourthChoice.getSelectedIndex());
            this.parent.game.searchIndexes[1] = ((byte)this.fourthChoice.getSelectedIndex());
            if (this.selectionLevel >= 2)
            {
              this.parent.game.searchTerms[6] = this.fifthChoice.getString(this.fifthChoice.getSelectedIndex());
              this.parent.game.searchIndexes[2] = ((byte)this.fifthChoice.getSelectedIndex());
              if (this.selectionLevel >= 3)
              {
                this.parent.game.searchTerms[7] = this.sixthChoice.getString(this.sixthChoice.getSelectedIndex());
                this.parent.game.searchIndexes[3] = ((byte)this.sixthChoice.getSelectedIndex());
              }
              else
              {
                this.parent.game.searchTerms[7] = "";
              }
            }
            else
            {
              this.parent.game.searchTerms[6] = "";
              this.parent.game.searchTerms[7] = "";
            }
          }
          else
          {
            this.parent.game.searchTerms[5] = "";
            this.parent.game.searchTerms[6] = "";
            this.parent.game.searchTerms[7] = "";
          }
          // Called only after every term slot has been written, so the search sees a complete set
          // for this submission.
          this.parent.game.startSearch();
          this.parent.closeForm();
          break;
        case 28: 
          String goldText = this.firstField.getString().trim();
          String silverText = this.secondField.getString().trim();
          String copperText = this.thirdField.getString().trim();
          // Empty parts count as "0". A negative part, or a minus sign alone, is rejected. Other
          // text that is not a number is not caught here.
          if (!goldText.equals(""))
          {
            // The equals("-") test must come first. A numeric field can hold a lone minus sign,
            // which Integer.parseInt rejects with an exception, and the short-circuit skips the
            // parse.
            if (goldText.equals("-") || Integer.parseInt(goldText) < 0)
            {
              this.parent.showMessage("\u0423\u0431\u0435\u0434\u0438\u0442\u0435\u0441\u044c \u0432 \u0442\u043e\u043c, \u0447\u0442\u043e \u0441\u0442\u043e\u0438\u043c\u043e\u0441\u0442\u044c \u043c\u043e\u043d\u0435\u0442\u044b \u0432\u0432\u043e\u0434\u0430 \u0431\u043e\u043b\u044c\u0448\u0435 0.", 2000);
              return;
            }
          }
          else {
        	  goldText = "0";
          }
          if (!silverText.equals(""))
          {
            if (silverText.equals("-") || Integer.parseInt(silverText) < 0)
            {
              this.parent.showMessage("\u0423\u0431\u0435\u0434\u0438\u0442\u0435\u0441\u044c \u0432 \u0442\u043e\u043c, \u0447\u0442\u043e \u0441\u0442\u043e\u0438\u043c\u043e\u0441\u0442\u044c \u043c\u043e\u043d\u0435\u0442\u044b \u0432\u0432\u043e\u0434\u0430 \u0431\u043e\u043b\u044c\u0448\u0435 0.", 2000);
              return;
            }
          }
          else {
        	  silverText = "0";
          }
          if (!copperText.equals(""))
          {
            if (copperText.equals("-") || Integer.parseInt(copperText) < 0)
            {
              this.parent.showMessage("\u0423\u0431\u0435\u0434\u0438\u0442\u0435\u0441\u044c \u0432 \u0442\u043e\u043c, \u0447\u0442\u043e \u0441\u0442\u043e\u0438\u043c\u043e\u0441\u0442\u044c \u043c\u043e\u043d\u0435\u0442\u044b \u0432\u0432\u043e\u0434\u0430 \u0431\u043e\u043b\u044c\u0448\u0435 0.", 2000);
              return;
            }
          }
          else {
        	  copperText = "0";
          }
          // Rebuilds the previously offered amount from the parts stored on the screen with the
          // same 10000, 100 and 1 weights. An unchanged offer is therefore not sent again.
          long money = 0L;
          if (!this.parent.moneyParts[0].equals("")) {
            money += Long.parseLong(this.parent.moneyParts[0]) * 10000L;
          }
          if (!this.parent.moneyParts[1].equals("")) {
            money += Long.parseLong(this.parent.moneyParts[1]) * 100L;
          }
          if (!this.parent.moneyParts[2].equals("")) {
            money += Long.parseLong(this.parent.moneyParts[2]);
          }
          // Example: gold 1, silver 25 and copper 3 give 10000 + 2500 + 3 = 12503. Silver and
          // copper allow two characters, so once negatives are rejected each stays within 0 to 99
          // and the weights never overlap.
          long newMoney = Long.parseLong(goldText) * 10000L + Long.parseLong(silverText) * 100L + Long.parseLong(copperText);
          // Compared against the player's whole balance, so an amount equal to it is accepted.
          if (newMoney > this.parent.game.player.money)
          {
            this.parent.showMessage("\u0412\u0430\u043c \u043d\u0435 \u043d\u0443\u0436\u043d\u043e \u0442\u0430\u043a \u043c\u043d\u043e\u0433\u043e \u0434\u0435\u043d\u0435\u0433", 2000);
            return;
          }
          // The trade amount is updated even when it has not changed; only the network send is
          // skipped.
          this.parent.game.trade.money = newMoney;
          if (money != newMoney) {
            this.parent.game.sendTradeMoney((byte)0, (byte)0, newMoney, false);
          }
          // The parts are stored as normalised text, with empty inputs already turned into "0".
          this.parent.moneyParts[0] = goldText;
          this.parent.moneyParts[1] = silverText;
          this.parent.moneyParts[2] = copperText;
          this.parent.updateMoney();
          this.parent.closeForm();
          break;
        case 18: 
          // Rejects an empty value, a lone minus and negatives, then anything above the static
          // maxAmount, while zero is accepted. Example: with maxAmount 20, "25" is rejected and
          // "20" is stored as the string parent.amountInput.
          String amountText = this.firstField.getString().trim();
          if (amountText.equals(""))
          {
            this.parent.showMessage("\u041f\u043e\u0436\u0430\u043b\u0443\u0439\u0441\u0442\u0430, \u0432\u0432\u0435\u0434\u0438\u0442\u0435 \u043a\u043e\u043b\u0438\u0447\u0435\u0441\u0442\u0432\u043e!", 2000);
            return;
          }
          if (amountText.equals("-") || Integer.parseInt(amountText) < 0)
          {
            this.parent.showMessage("\u041f\u043e\u0436\u0430\u043b\u0443\u0439\u0441\u0442\u0430, \u0432\u0432\u0435\u0434\u0438\u0442\u0435 \u0437\u043d\u0430\u0447\u0435\u043d\u0438\u0435, \u0431\u043e\u043b\u044c\u0448\u0435\u0435 0.", 2000);
            return;
          }
          if (Integer.parseInt(amountText) > maxAmount)
          {
            this.parent.showMessage("Убедитесь, что входное значение меньше" + maxAmount + ".", 2000);
            return;
          }
          this.parent.amountInput = amountText;
          this.parent.closeForm();
          break;
        case 15: 
          // All six price parts follow the same rule. An empty part becomes "0", a lone minus or
          // negative is rejected and its field cleared, and anything else is stored as trimmed
          // text in auctionValues 0 to 5.
          if (!this.firstField.getString().equals("")) {
            if (this.firstField.getString().trim().equals("-") || Integer.parseInt(this.firstField.getString().trim()) < 0)
            {
              this.parent.showMessage("\u0412\u0445\u043e\u0434\u043d\u043e\u0439 \u043d\u0435 \u043c\u043e\u0436\u0435\u0442 \u0431\u044b\u0442\u044c \u043c\u0435\u043d\u044c\u0448\u0435 0, \u043f\u043e\u0432\u0442\u043e\u0440\u043d\u043e \u0432\u0432\u0435\u0441\u0442\u0438!", 2000);
              this.firstField.setString("");
              return;
            }
            this.parent.game.auctionValues[0] = this.firstField.getString().trim();
          }
          else
          {
            this.parent.game.auctionValues[0] = "0";
          }
          if (!this.secondField.getString().equals("")) {
            if (this.secondField.getString().trim().equals("-") || Integer.parseInt(this.secondField.getString().trim()) < 0)
            {
              this.parent.showMessage("\u0412\u0445\u043e\u0434\u043d\u043e\u0439 \u043d\u0435 \u043c\u043e\u0436\u0435\u0442 \u0431\u044b\u0442\u044c \u043c\u0435\u043d\u044c\u0448\u0435 0, \u043f\u043e\u0432\u0442\u043e\u0440\u043d\u043e \u0432\u0432\u0435\u0441\u0442\u0438!", 2000);
              this.secondField.setString("");
              return;
            }
            this.parent.game.auctionValues[1] = this.secondField.getString().trim();
          }
          else
          {
            this.parent.game.auctionValues[1] = "0";
          }
          if (!this.thirdField.getString().equals("")) {
            if (this.thirdField.getString().trim().equals("-") || Integer.parseInt(this.thirdField.getString().trim()) < 0)
            {
              this.parent.showMessage("\u0412\u0445\u043e\u0434\u043d\u043e\u0439 \u043d\u0435 \u043c\u043e\u0436\u0435\u0442 \u0431\u044b\u0442\u044c \u043c\u0435\u043d\u044c\u0448\u0435 0, \u043f\u043e\u0432\u0442\u043e\u0440\u043d\u043e \u0432\u0432\u0435\u0441\u0442\u0438!", 2000);
              this.thirdField.setString("");
              return;
            }
            this.parent.game.auctionValues[2] = this.thirdField.getString().trim();
          }
          else
          {
            this.parent.game.auctionValues[2] = "0";
          }
          if (!this.fourthField.getString().equals("")) {
            if (this.fourthField.getString().trim().equals("-") || Integer.parseInt(this.fourthField.getString().trim()) < 0)
            {
              this.parent.showMessage("\u0412\u0445\u043e\u0434\u043d\u043e\u0439 \u043d\u0435 \u043c\u043e\u0436\u0435\u0442 \u0431\u044b\u0442\u044c \u043c\u0435\u043d\u044c\u0448\u0435 0, \u043f\u043e\u0432\u0442\u043e\u0440\u043d\u043e \u0432\u0432\u0435\u0441\u0442\u0438!", 2000);
              this.fourthField.setString("");
              return;
            }
            this.parent.game.auctionValues[3] = this.fourthField.getString().trim();
          }
          else
          {
            this.parent.game.auctionValues[3] = "0";
          }
          if (!this.fifthField.getString().equals("")) {
            if (this.fifthField.getString().trim().equals("-") || Integer.parseInt(this.fifthField.getString().trim()) < 0)
            {
              this.parent.showMessage("\u0412\u0445\u043e\u0434\u043d\u043e\u0439 \u043d\u0435 \u043c\u043e\u0436\u0435\u0442 \u0431\u044b\u0442\u044c \u043c\u0435\u043d\u044c\u0448\u0435 0, \u043f\u043e\u0432\u0442\u043e\u0440\u043d\u043e \u0432\u0432\u0435\u0441\u0442\u0438!", 2000);
              this.fifthField.setString("");
              return;
            }
            this.parent.game.auctionValues[4] = this.fifthField.getString().trim();
          }
          else
          {
            this.parent.game.auctionValues[4] = "0";
          }
          if (!this.sixthField.getString().equals("")) {
            if (this.sixthField.getString().trim().equals("-") || Integer.parseInt(this.sixthField.getString().trim()) < 0)
            {
              this.parent.showMessage("\u0412\u0445\u043e\u0434\u043d\u043e\u0439 \u043d\u0435 \u043c\u043e\u0436\u0435\u0442 \u0431\u044b\u0442\u044c \u043c\u0435\u043d\u044c\u0448\u0435 0, \u043f\u043e\u0432\u0442\u043e\u0440\u043d\u043e \u0432\u0432\u0435\u0441\u0442\u0438!", 2000);
              this.sixthField.setString("");
              return;
            }
            this.parent.game.auctionValues[5] = this.sixthField.getString().trim();
          }
          else
          {
            this.parent.game.auctionValues[5] = "0";
          }
          // Stores the duration label text, not its index or its seconds.
          this.parent.game.auctionValues[6] = this.firstChoice.getString(this.firstChoice.getSelectedIndex());
          if (!this.seventhField.getString().equals("")) {
            if (Integer.parseInt(this.seventhField.getString().trim()) < 0)
            {
              this.parent.showMessage("\u0412\u0445\u043e\u0434\u043d\u043e\u0439 \u043d\u0435 \u043c\u043e\u0436\u0435\u0442 \u0431\u044b\u0442\u044c \u043c\u0435\u043d\u044c\u0448\u0435 0, \u043f\u043e\u0432\u0442\u043e\u0440\u043d\u043e \u0432\u0432\u0435\u0441\u0442\u0438!", 2000);
              this.seventhField.setString("");
              return;
            }
            this.parent.game.auctionValues[7] = this.seventhField.getString().trim();
          }
          else
          {
            this.parent.game.auctionValues[7] = "0";
          }
          // Example: start parts 0/50/0 give 5000 and sell parts 0/40/0 give 4000. The check below
          // rejects that pair, because the sell price is non-zero and not above the start price. A
          // sell price of 0 is allowed as long as the start price is set.
          int startPrice = Integer.parseInt(this.parent.game.auctionValues[0]) * 10000 + Integer.parseInt(this.parent.game.auctionValues[1]) * 100 + Integer.parseInt(this.parent.game.auctionValues[2]);
          int sellPrice = Integer.parseInt(this.parent.game.auctionValues[3]) * 10000 + Integer.parseInt(this.parent.game.auctionValues[4]) * 100 + Integer.parseInt(this.parent.game.auctionValues[5]);
          // At least one of the two prices must be non-zero.
          if ((sellPrice == 0) && (startPrice == 0))
          {
            this.parent.showMessage("\u041f\u043e\u0436\u0430\u043b\u0443\u0439\u0441\u0442\u0430, \u0432\u0432\u0435\u0434\u0438\u0442\u0435 \u0446\u0435\u043d\u0443!", 2000);
            return;
          }
          if ((sellPrice <= startPrice) && (sellPrice != 0))
          {
            this.parent.showMessage("\u0426\u0435\u043d\u0430 \u043d\u0435 \u043c\u0435\u043d\u044c\u0448\u0435, \u0447\u0435\u043c \u0446\u0435\u043d\u0430 \u043f\u0440\u0435\u0434\u043b\u043e\u0436\u0435\u043d\u0438\u044f, \u043f\u043e\u0436\u0430\u043b\u0443\u0439\u0441\u0442\u0430, \u043f\u043e\u0432\u0442\u043e\u0440\u043d\u043e \u0432\u0432\u0435\u0434\u0438\u0442\u0438!", 2000);
            return;
          }
          ((StatAttribute) this.parent.itemList.getItem((byte)3)).value = startPrice;
          ((StatAttribute) this.parent.itemList.getItem((byte)4)).value = sellPrice;
          // Closes only after the computed prices have been written into entries 3 and 4 of
          // parent.itemList, which the casts expect to be StatAttribute instances.
          this.parent.closeForm();
          break;
        case 12: 
          // size() counts characters before trimming, and the invite then receives the trimmed
          // name.
          if (this.firstField.size() == 0)
          {
            this.parent.showMessage("\u041f\u043e\u0436\u0430\u043b\u0443\u0439\u0441\u0442\u0430, \u0432\u0432\u0435\u0434\u0438\u0442\u0435!", 1500);
            return;
          }
          String characterName = this.firstField.getString().trim();
          this.parent.game.gang.invite(characterName);
          this.parent.closeForm();
          break;
        case 13: 
          if (this.firstField.size() == 0)
          {
            this.parent.showMessage("\u041f\u043e\u0436\u0430\u043b\u0443\u0439\u0441\u0442\u0430, \u0432\u0432\u0435\u0434\u0438\u0442\u0435!", 1500);
            return;
          }
          // The name is stored untrimmed on the gang object, and no request is sent here. Mode 14
          // does the same with the gang code.
          this.parent.game.gang.gangName = this.firstField.getString();
          this.parent.closeForm();
          break;
        case 14: 
          if (this.firstField.size() == 0)
          {
            this.parent.showMessage("\u041f\u043e\u0436\u0430\u043b\u0443\u0439\u0441\u0442\u0430, \u0432\u0432\u0435\u0434\u0438\u0442\u0435!", 1500);
            return;
          }
          this.parent.game.gang.gangCode = this.firstField.getString();
          this.parent.closeForm();
          break;
        case 10: 
          if (this.firstField.size() == 0)
          {
            this.parent.showMessage("\u041f\u043e\u0436\u0430\u043b\u0443\u0439\u0441\u0442\u0430, \u0432\u0432\u0435\u0434\u0438\u0442\u0435!", 1500);
            return;
          }
          // Stores the notice, then sends it through gang.owner.send with code 254. The payload is
          // the owner's player id followed by the notice text.
          this.parent.game.gang.notice = this.firstField.getString();
          PlayerData gang = this.parent.game.gang;
          PacketWriter writer = new PacketWriter();
          writer.reset();
          writer.writeId(gang.owner.player.id);
          writer.writeString(gang.notice);
          gang.owner.send(254, writer.toByteArray());
          this.parent.closeForm();
          break;
        case 29: 
          // An unchanged signature closes the form without sending anything. A changed one goes to
          // sendSignature, and this branch leaves the form open.
          String signatureText = this.firstField.getString().trim();
          if ((signatureText != null) && (signatureText.equals(this.parent.signature)))
          {
            this.parent.closeForm();
            return;
          }
          this.parent.game.sendSignature((byte)2, signatureText, (byte)0);
          break;
        case 2: 
          // Both the message and the recipient must be non-blank. The message is sent untrimmed
          // with the screen's chatTargetId, and then the shared draft is reset.
          this.messageText = this.secondField.getString();
          if (this.messageText.trim().equals(""))
          {
            this.parent.showMessage("\u041f\u043e\u0436\u0430\u043b\u0443\u0439\u0441\u0442\u0430, \u0432\u0432\u0435\u0434\u0438\u0442\u0435 \u043e\u0442\u043f\u0440\u0430\u0432\u0438\u0442\u044c \u0441\u043e\u0434\u0435\u0440\u0436\u0430\u043d\u0438\u0435!", 2000);
            return;
          }
          if (this.firstField.getString().trim().equals(""))
          {
            this.parent.showMessage("\u041f\u043e\u0436\u0430\u043b\u0443\u0439\u0441\u0442\u0430, \u0432\u0432\u0435\u0434\u0438\u0442\u0435 \u043e\u0431\u044a\u0435\u043a\u0442\u0430 \u043e\u0442\u043f\u0440\u0430\u0432\u0438\u0442\u044c!", 2000);
            return;
          }
          this.parent.game.sendChat((byte)1, this.messageText, this.firstField.getString(), this.parent.chatTargetId);
          GameScreen.resetChat();
          this.parent.closeForm();
          break;
        case 1: 
          this.messageText = this.secondField.getString();
          if (this.messageText.trim().equals(""))
          {
            this.parent.showMessage("\u041f\u043e\u0436\u0430\u043b\u0443\u0439\u0441\u0442\u0430, \u0432\u0432\u0435\u0434\u0438\u0442\u0435 \u043e\u0442\u043f\u0440\u0430\u0432\u0438\u0442\u044c \u0441\u043e\u0434\u0435\u0440\u0436\u0430\u043d\u0438\u0435!", 2000);
            return;
          }
          // The type passed to sendChat is selector + 1. Selector 0 sends type 1 with the typed
          // recipient, and 1 needs team members and sends type 2. Selectors 2 to 5 send types 3 to
          // 6 without a recipient.
          if (this.selector == 0)
          {
            if (this.firstField.getString().trim().equals(""))
            {
              this.parent.showMessage("\u041f\u043e\u0436\u0430\u043b\u0443\u0439\u0441\u0442\u0430, \u0432\u0432\u0435\u0434\u0438\u0442\u0435 \u043e\u0431\u044a\u0435\u043a\u0442\u0430 \u043e\u0442\u043f\u0440\u0430\u0432\u0438\u0442\u044c!", 2000);
              return;
            }
            this.parent.game.sendChat((byte)1, this.messageText, this.firstField.getString(), 0);
          }
          else if (this.selector == 1)
          {
            // A team message is refused while game.teamMembers is empty.
            if (this.parent.game.teamMembers.size() <= 0)
            {
              this.parent.showMessage("\u0412\u044b \u043d\u0435 \u043c\u043e\u0436\u0435\u0442\u0435 \u043e\u0442\u0434\u0430\u0432\u0430\u0442\u044c \u043a\u043e\u043c\u0430\u043d\u0434\u044b \u041a\u043e\u043c\u0430\u043d\u0434\u0430 \u043d\u043e\u0432\u043e\u0441\u0442\u0438!", 2000);
              return;
            }
            this.parent.game.sendChat((byte)2, this.messageText, null, 0);
          }
          else if (this.selector == 2)
          {
            this.parent.game.sendChat((byte)3, this.messageText, null, 0);
          }
          else if (this.selector == 3)
          {
            this.parent.game.sendChat((byte)4, this.messageText, null, 0);
          }
          else if (this.selector == 4)
          {
            this.parent.game.sendChat((byte)5, this.messageText, null, 0);
          }
          else if (this.selector == 5)
          {
            this.parent.game.sendChat((byte)6, this.messageText, null, 0);
          }
          // Clears the shared chat state before closing. When returnAfter is set, screen 10 is
          // shown after the close.
          GameScreen.resetChat();
          this.parent.closeForm();
          if (this.returnAfter) {
            this.parent.showScreen((byte)10, true);
          }
          break;
        case 32: 
          String quantityText = this.firstField.getString().trim();
          // Only the exact strings "" and "0" are refused, and the text goes to submitQuantity
          // unparsed.
          if ((quantityText.equals("")) || (quantityText.equals("0")))
          {
            this.parent.showMessage("\u041f\u043e\u0436\u0430\u043b\u0443\u0439\u0441\u0442\u0430, \u0432\u0432\u0435\u0434\u0438\u0442\u0435 \u043a\u043e\u043b\u0438\u0447\u0435\u0441\u0442\u0432\u043e!", 2000);
            return;
          }
          this.parent.submitQuantity(quantityText);
          
          this.parent.closeForm();
          break;
        // Five name-entry modes share one path. Blank input is refused, and the player's own name
        // gets a mode-specific message. That match is exact, case-sensitive and on untrimmed text.
        // Any other name runs the mode's action.
        case 3: 
        case 4: 
        case 5: 
        case 6: 
        case 30: 
          String playerName = this.firstField.getString();
          if ((playerName != null) && (!"".equals(playerName)))
          {
            if (playerName.equals(this.parent.game.player.name))
            {
              if (this.mode == 3) {
                this.parent.showMessage("\u041d\u0435 \u043c\u043e\u0436\u0435\u0442 \u0431\u044b\u0442\u044c \u043f\u0440\u0438\u0433\u043b\u0430\u0448\u0435\u043d \u0432 \u0441\u0432\u043e\u044e \u043a\u043e\u043c\u0430\u043d\u0434\u0443", 1500);
              } else if (this.mode == 6) {
                this.parent.showMessage("\u041d\u0435 \u043c\u043e\u0433\u0443 \u0434\u043e\u0431\u0430\u0432\u0438\u0442\u044c \u0432 \u0441\u0432\u043e\u0439 \u0447\u0435\u0440\u043d\u044b\u0439 \u0441\u043f\u0438\u0441\u043e\u043a", 1500);
              } else if (this.mode == 5) {
                this.parent.showMessage("\u041d\u0435 \u043c\u043e\u0433\u0443 \u0434\u043e\u0431\u0430\u0432\u0438\u0442\u044c \u0432 \u0441\u0432\u043e\u0439 \u0441\u043f\u0438\u0441\u043e\u043a \u0434\u0440\u0443\u0437\u0435\u0439", 1500);
              } else if (this.mode == 4) {
                this.parent.showMessage("Не могу пригласить своих", 1500);
              } else if (this.mode == 30) {
                this.parent.showMessage("Into \u0436\u0430\u043b\u043e\u0431 \u043d\u0435 \u043c\u043e\u0436\u0435\u0442 \u0434\u043e\u0431\u0430\u0432\u0438\u0442\u044c \u0441\u0432\u043e\u0439 \u0441\u043e\u0431\u0441\u0442\u0432\u0435\u043d\u043d\u044b\u0439 \u0441\u043f\u0438\u0441\u043e\u043a", 1500);
              }
              return;
            }
            // Mode 3 invites to a group, 6 adds to the blacklist, 5 adds a friend, 4 invites to
            // the gang, and 30 calls addComplaint with arguments 2 and 0.
            if (this.mode == 3) {
              this.parent.game.inviteToGroup(this.firstField.getString());
            } else if (this.mode == 6) {
              this.parent.game.addToBlacklist(true, this.firstField.getString());
            } else if (this.mode == 5) {
              this.parent.game.addFriend(true, this.firstField.getString());
            } else if (this.mode == 4) {
              this.parent.game.gang.invite(this.firstField.getString());
            } else if (this.mode == 30) {
              this.parent.game.addComplaint((byte)2, 0, this.firstField.getString());
            }
            // Resets the game's selected entry to 0 after a successful action.
            this.parent.game.selectedEntry = 0;
            this.parent.closeForm();
            return;
          }
          this.parent.showMessage("\u041f\u043e\u0436\u0430\u043b\u0443\u0439\u0441\u0442\u0430, \u0432\u0432\u0435\u0434\u0438\u0442\u0435!", 1500);
          break;
        case 8: 
          // All three mail fields must be non-empty by raw length. sendMail receives the untrimmed
          // text, and this branch does not close the form.
          if ((this.firstField.size() == 0) || (this.secondField.size() == 0) || (this.thirdField.size() == 0))
          {
            this.parent.showMessage("\u041f\u043e\u0436\u0430\u043b\u0443\u0439\u0441\u0442\u0430, \u0432\u0432\u0435\u0434\u0438\u0442\u0435!", 1500);
            return;
          }
          this.parent.game.sendMail(this.firstField.getString(), this.secondField.getString(), this.thirdField.getString());
          
          break;
        case 17: 
          // The checks run in order: non-blank, allowed characters, length at least 6, third field
          // equal to fourth, and second field different from fourth. The blank test must come
          // first because isAllowedChars accepts an empty string.
          if ((this.firstField.getString().trim().equals("")) || (this.secondField.getString().trim().equals("")) || (this.thirdField.getString().trim().equals("")) || (this.fourthField.getString().trim().equals("")))
          {
            this.parent.showMessage("\u0418\u043c\u044f \u043f\u043e\u043b\u044c\u0437\u043e\u0432\u0430\u0442\u0435\u043b\u044f \u0438 \u043f\u0430\u0440\u043e\u043b\u044c \u043d\u0435 \u043c\u043e\u0436\u0435\u0442 \u0431\u044b\u0442\u044c \u043f\u0443\u0441\u0442\u044b\u043c", 2000);
            return;
          }
          // Lowercasing lets capitals through. For example, "Abc123" becomes "abc123" and passes,
          // while "abc 12" fails on the space.
          if ((!isAllowedChars(this.firstField.getString().toLowerCase())) || (!isAllowedChars(this.secondField.getString().toLowerCase())) || (!isAllowedChars(this.thirdField.getString().toLowerCase())) || (!isAllowedChars(this.fourthField.getString().toLowerCase())))
          {
            this.parent.showMessage("\u041d\u0435\u0434\u043e\u043f\u0443\u0441\u0442\u0438\u043c\u044b\u0435 \u0441\u0438\u043c\u0432\u043e\u043b\u044b, \u0438\u043c\u044f \u043f\u043e\u043b\u044c\u0437\u043e\u0432\u0430\u0442\u0435\u043b\u044f \u0438 \u043f\u0430\u0440\u043e\u043b\u044c \u043c\u043e\u0436\u043d\u043e \u0442\u043e\u043b\u044c\u043a\u043e \u0446\u0438\u0444\u0440\u044b \u0438 \u0430\u043d\u0433\u043b\u0438\u0439\u0441\u043a\u043e\u0433\u043e \u0441\u043e\u0441\u0442\u0430\u0432\u0430.", 2000);
            return;
          }
          // Length is measured on the raw text. The 16-character field limit supplies the upper
          // end of the range.
          if ((this.firstField.getString().length() < 6) || (this.secondField.getString().length() < 6) || (this.thirdField.getString().length() < 6) || (this.fourthField.getString().length() < 6))
          {
            this.parent.showMessage("\u0418\u043c\u044f \u043f\u043e\u043b\u044c\u0437\u043e\u0432\u0430\u0442\u0435\u043b\u044f \u0438 \u043f\u0430\u0440\u043e\u043b\u044c \u0434\u043b\u0438\u043d\u043e\u0439 \u043e\u0442 6 \u0434\u043e 16", 2000);
            return;
          }
          if (!this.thirdField.getString().equals(this.fourthField.getString()))
          {
            this.parent.showMessage("\u0414\u0432\u0430\u0436\u0434\u044b \u0437\u0430 \u043f\u0430\u0440\u043e\u043b\u044c \u043d\u0435 \u043f\u043e\u0434\u0445\u043e\u0434\u0438\u0442 \u043d\u0430 \u0432\u044b\u0441\u043e\u043a\u043e\u043c \u0443\u0440\u043e\u0432\u043d\u0435", 2000);
            return;
          }
          if (this.secondField.getString().equals(this.fourthField.getString()))
          {
            this.parent.showMessage("\u0420\u0430\u0441\u0448\u0438\u0440\u0435\u043d\u043d\u044b\u0439 \u043f\u0430\u0440\u043e\u043b\u044c \u0438 \u043d\u0435 \u043c\u043e\u0436\u0435\u0442 \u0431\u044b\u0442\u044c \u0442\u0430\u043a\u043e\u0439 \u0436\u0435 \u043f\u0430\u0440\u043e\u043b\u044c", 2000);
            return;
          }
          // Passes the first, second and third fields. The fourth field is only used as the repeat
          // check.
          this.parent.game.setAdvancedPassword(this.firstField.getString(), this.secondField.getString(), this.thirdField.getString());
          this.parent.closeForm();
          break;
        case 16: 
          // The order of checks decides which message is shown: blank fields, then password match,
          // then characters, then length. The character test uses untrimmed text, so a leading or
          // trailing space is reported as an invalid character.
          if ((this.firstField.getString().trim().equals("")) || (this.secondField.getString().trim().equals("")))
          {
            this.parent.showMessage("\u041f\u043e\u0436\u0430\u043b\u0443\u0439\u0441\u0442\u0430, \u0432\u0432\u0435\u0434\u0438\u0442\u0435 \u0438\u043c\u044f \u043f\u043e\u043b\u044c\u0437\u043e\u0432\u0430\u0442\u0435\u043b\u044f \u0438 \u043f\u0430\u0440\u043e\u043b\u044c!", 2000);
            return;
          }
          if (this.fourthField.getString().trim().equals(""))
          {
            this.parent.showMessage("\u0412\u0432\u0435\u0434\u0438\u0442\u0435 \u0438\u043c\u044f \u043f\u0435\u0440\u0441\u0430!", 2000);
            return;
          }
          if (this.fifthField.getString().trim().equals(""))
          {
            this.parent.showMessage("\u041f\u043e\u0436\u0430\u043b\u0443\u0439\u0441\u0442\u0430, \u0432\u0432\u0435\u0434\u0438\u0442\u0435 \u043d\u0430\u0441\u0442\u043e\u044f\u0449\u0435\u0435 \u0438\u043c\u044f!", 2000);
            return;
          }
          if (!this.secondField.getString().equals(this.thirdField.getString()))
          {
            this.parent.showMessage("\u041f\u0430\u0440\u043e\u043b\u0438 \u043d\u0435 \u0441\u043e\u0432\u043f\u0430\u0434\u0430\u044e\u0442!", 2000);
            return;
          }
          if ((!isAllowedChars(this.firstField.getString().toLowerCase())) || (!isAllowedChars(this.secondField.getString().toLowerCase())))
          {
            this.parent.showMessage("\u041d\u0435\u0434\u043e\u043f\u0443\u0441\u0442\u0438\u043c\u044b\u0435 \u0441\u0438\u043c\u0432\u043e\u043b\u044b! \u041d\u043e\u043c\u0435\u0440 \u0441\u0447\u0435\u0442\u0430 \u0438 \u043f\u0430\u0440\u043e\u043b\u044c \u043c\u043e\u0436\u0435\u0442 \u0431\u044b\u0442\u044c \u0442\u043e\u043b\u044c\u043a\u043e \u043d\u0430 \u0430\u043d\u0433\u043b\u0438\u0439\u0441\u043a\u043e\u043c \u044f\u0437\u044b\u043a\u0435 \u0438 \u0446\u0438\u0444\u0440\u044b", 2000);
            return;
          }
          if ((this.firstField.getString().trim().length() < 6) || (this.secondField.getString().trim().length() < 6))
          {
            this.parent.showMessage("\u041d\u043e\u043c\u0435\u0440 \u0441\u0447\u0435\u0442\u0430 \u0438 \u043f\u0430\u0440\u043e\u043b\u044c \u0434\u043b\u0438\u043d\u043e\u0439 \u043e\u0442 6 \u0434\u043e 16.", 2000);
            return;
          }
          // Seven values in a fixed order: account, password, nickname, Config.accountSuffix, the
          // fifth field, the document type as 1 to 3 from the picker index, and the sixth field.
          String[] values = { this.firstField.getString(), this.secondField.getString(), this.fourthField.getString(), Config.accountSuffix, this.fifthField.getString(), String.valueOf(1 + this.firstChoice.getSelectedIndex()), this.sixthField.getString() };
          
          this.parent.game.register(values);
          
          this.parent.closeForm();
          break;
        case 33: 
          // Requires at least 6 characters after trimming. The trimmed password is saved through
          // GameMIDlet.settings and also kept on the screen.
          String advancedPassword = this.firstField.getString().trim();
          if (advancedPassword.equals(""))
          {
            this.parent.showMessage("\u041f\u043e\u0436\u0430\u043b\u0443\u0439\u0441\u0442\u0430, \u0432\u0432\u0435\u0434\u0438\u0442\u0435 \u043f\u0430\u0440\u043e\u043b\u044c \u0441\u0442\u0430\u0440\u044b\u0439!", 2000);
            return;
          }
          if (advancedPassword.length() < 6)
          {
            this.parent.showMessage("\u0420\u0430\u0441\u0448\u0438\u0440\u0435\u043d\u043d\u044b\u0439 \u043f\u0430\u0440\u043e\u043b\u044c \u043e\u0442 6 \u0434\u043e 16 \u0446\u0438\u0444\u0440 \u0438 \u0431\u0443\u043a\u0432.", 2000);
            return;
          }
          GameMIDlet.settings.savePassword(advancedPassword);
          this.parent.advancedPassword = advancedPassword;
          this.parent.closeForm();
          break;
        }
        
      }
      else if (cmd == this.backCommand) {
    	  
        // Every listed mode closes the form. Modes 8, 16 and 1 add extra steps.
        switch (this.mode)
        {
        case 4: 
        case 5: 
        case 6: 
        case 7: 
        case 2: 
        case 3: 
        case 10: 
        case 11: 
        case 12: 
        case 13: 
        case 14: 
        case 9: 
        case 15: 
        case 17: 
        case 32: 
        case 28: 
        case 33: 
          this.parent.closeForm();
          break;
        case 8: 
          // Mode 8 clears composingMail and falls through to the close in case 29.
          this.parent.composingMail = false;
        case 29: 
          this.parent.closeForm();
          break;
        case 16: 
          this.parent.closeForm();
          // Registration returns to screen 10 after closing.
          this.parent.showScreen((byte)10, true);
          break;
        case 18: 
          this.parent.closeForm();
          break;
        case 30: 
          this.parent.closeForm();
          break;
        case 1: 
          this.parent.closeForm();
          if (this.returnAfter) {
            this.parent.showScreen((byte)10, true);
          }
          break;
        }
        
        // Runs after the switch, so both chat modes discard the shared draft when backing out.
        if ((this.mode == 1) || (this.mode == 2)) {
          GameScreen.resetChat();
        }
      }
      else if (cmd == this.friendPickCommand)
      {
        // Closes the form, resets friendListIndex to 0 and requests the friend list with
        // Config.friendListType. It then stashes the three typed mail fields on the screen. The
        // fields are still readable after closeForm because this object still holds them. A later
        // mail form reads mailRecipient back as its initial recipient.
        this.parent.closeForm();
        this.parent.friendListIndex = 0;
        this.parent.game.requestFriendList((byte)0, Config.friendListType);
        this.parent.mailTitle = this.firstField.getString();
        this.parent.mailRecipient = this.secondField.getString();
        this.parent.mailBody = this.thirdField.getString();
      }
      else if (cmd == this.expressionCommand)
      {
        // Keeps the recipient only where one could be typed: mode 2, or mode 1 with selector 0.
        // Other channels store an empty target.
        if (this.mode == 2) {
          GameScreen.chatTarget = this.firstField.getString();
        } else if (this.mode == 1) {
          if (this.selector == 0) {
            GameScreen.chatTarget = this.firstField.getString();
          } else {
            GameScreen.chatTarget = "";
          }
        }
        // Mode, channel and draft go into GameScreen statics. A form rebuilt later reads chatDraft
        // in its constructor and resumes the same text.
        GameScreen.chatMode = this.mode;
        GameScreen.chatChannel = this.selector;
        GameScreen.chatDraft = this.secondField.getString();
        this.parent.openChatTool(0);
        this.parent.closeForm();
      }
      else if (cmd == this.showSettingsCommand)
      {
        if (this.mode == 2) {
          GameScreen.chatTarget = this.firstField.getString();
        } else if (this.mode == 1) {
          if (this.selector == 0) {
            GameScreen.chatTarget = this.firstField.getString();
          } else {
            GameScreen.chatTarget = "";
          }
        }
        // Saves the same state as the expression command and also sets chatSettingsShown. It then
        // opens chat tool 1 and calls prepareChatSettings before the form closes.
        GameScreen.chatSettingsShown = true;
        GameScreen.chatChannel = this.selector;
        GameScreen.chatDraft = this.secondField.getString();
        GameScreen.chatMode = this.mode;
        this.parent.openChatTool(1);
        this.parent.prepareChatSettings();
        this.parent.closeForm();
      }
      else if (cmd == this.sendAltCommand)
      {
        // Any mode other than 1 or 2 does nothing here, since only those modes add this command.
        switch (this.mode)
        {
        case 1: 
          this.messageText = this.secondField.getString();
          if (this.messageText.trim().equals(""))
          {
            this.parent.showMessage("\u041f\u043e\u0436\u0430\u043b\u0443\u0439\u0441\u0442\u0430, \u0432\u0432\u0435\u0434\u0438\u0442\u0435 \u043e\u0442\u043f\u0440\u0430\u0432\u0438\u0442\u044c \u0441\u043e\u0434\u0435\u0440\u0436\u0430\u043d\u0438\u0435!", 2000);
            return;
          }
          if (this.selector == 0)
          {
            if (this.firstField.getString().trim().equals(""))
            {
              this.parent.showMessage("\u041f\u043e\u0436\u0430\u043b\u0443\u0439\u0441\u0442\u0430, \u0432\u0432\u0435\u0434\u0438\u0442\u0435 \u043e\u0431\u044a\u0435\u043a\u0442\u0430 \u043e\u0442\u043f\u0440\u0430\u0432\u0438\u0442\u044c!", 2000);
              return;
            }
            this.parent.game.sendChat((byte)1, this.messageText, this.firstField.getString(), 0);
          }
          else if (this.selector == 1)
          {
            if (this.parent.game.teamMembers.size() <= 0)
            {
              this.parent.showMessage("\u0412\u044b \u043d\u0435 \u043c\u043e\u0436\u0435\u0442\u0435 \u043e\u0442\u0434\u0430\u0432\u0430\u0442\u044c \u043a\u043e\u043c\u0430\u043d\u0434\u044b \u041a\u043e\u043c\u0430\u043d\u0434\u0430 \u043d\u043e\u0432\u043e\u0441\u0442\u0438!", 2000);
              return;
            }
            this.parent.game.sendChat((byte)2, this.messageText, null, 0);
          }
          else if (this.selector == 2)
          {
            this.parent.game.sendChat((byte)3, this.messageText, null, 0);
          }
          else if (this.selector == 3)
          {
            this.parent.game.sendChat((byte)4, this.messageText, null, 0);
          }
          else if (this.selector == 4)
          {
            this.parent.game.sendChat((byte)5, this.messageText, null, 0);
          }
          else if (this.selector == 5)
          {
            this.parent.game.sendChat((byte)6, this.messageText, null, 0);
          }
          GameScreen.resetChat();
          this.parent.closeForm();
          if (this.returnAfter) {
            this.parent.showScreen((byte)10, true);
          }
          break;
        // Unlike mode 1, mode 2 has no returnAfter step after closing.
        case 2: 
          this.messageText = this.secondField.getString();
          if (this.messageText.trim().equals(""))
          {
            this.parent.showMessage("\u041f\u043e\u0436\u0430\u043b\u0443\u0439\u0441\u0442\u0430, \u0432\u0432\u0435\u0434\u0438\u0442\u0435 \u043e\u0442\u043f\u0440\u0430\u0432\u0438\u0442\u044c \u0441\u043e\u0434\u0435\u0440\u0436\u0430\u043d\u0438\u0435!", 2000);
            return;
          }
          if (this.firstField.getString().trim().equals(""))
          {
            this.parent.showMessage("\u041f\u043e\u0436\u0430\u043b\u0443\u0439\u0441\u0442\u0430, \u0432\u0432\u0435\u0434\u0438\u0442\u0435 \u043e\u0431\u044a\u0435\u043a\u0442\u0430 \u043e\u0442\u043f\u0440\u0430\u0432\u0438\u0442\u044c!", 2000);
            return;
          }
          this.parent.game.sendChat((byte)1, this.messageText, this.firstField.getString(), this.parent.chatTargetId);
          GameScreen.resetChat();
          this.parent.closeForm();
        }
      }
    }
    
    /**
     * Overwrites the first three text fields, so each must exist, as in mode 8 and the other modes
     * with at least three fields. TextField.setString throws IllegalArgumentException when a value
     * is longer than the field's maximum.
     */
    public final void setFields(String first, String second, String third)
    {
      this.firstField.setString(first);
      this.secondField.setString(second);
      this.thirdField.setString(third);
    }
    
    /**
     * Maintains mode 9's chain of pickers appended after the top picker at item 5. Changing a
     * picker deletes every picker below it and sets selectionLevel to that picker's depth. It then
     * appends one child picker if the chosen entry has a sub-list. Choosing the shared first entry
     * of any list opens nothing deeper.
     */
    public final void itemStateChanged(Item item)
    {
      if (item == this.thirdChoice)
      {
        // Top index i maps straight to categories[i]. Indices 1, 2, 3 and 5 have sub-lists, 4 is
        // null, and 0 is the shared first entry, which the string test skips.
        int i = this.thirdChoice.getSelectedIndex();
        String str = this.thirdChoice.getString(i);
        // Deletes items 6 to 8, leaving the top picker at index 5.
        removeItems(5, 3);
        this.selectionLevel = 0;
        if ((this.categories[i] != null) && (!str.equals("\u041e\u0442\u043a\u0440\u044b\u0442\u044c")))
        {
          // The new picker is labelled with the chosen entry's text, and the fifth-level check
          // below relies on that label.
          this.fourthChoice = new ChoiceGroup(str, ChoiceGroup.POPUP, this.categories[i], null);
          append(this.fourthChoice);
        }
      }
      else if (item == this.fourthChoice)
      {
        int i = this.fourthChoice.getSelectedIndex();
        String str = this.fourthChoice.getString(i);
        // Deletes items 7 and 8.
        removeItems(6, 2);
        this.selectionLevel = 1;
        // Only Equipment (top index 1) has third-level lists: its child i is at categories[5 + i],
        // so Weapons, Armour and Accessories give categories[6], [7] and [8]. Other top levels use
        // the empty categories[4], so no picker opens.
        int j = (this.thirdChoice.getSelectedIndex() == 1) ? 5 + i : 4;
        if ((this.categories[j] != null) && (!str.equals("\u041e\u0442\u043a\u0440\u044b\u0442\u044c")))
        {
          this.fifthChoice = new ChoiceGroup(str, ChoiceGroup.POPUP, this.categories[j], null);
          append(this.fifthChoice);
        }
      }
      else if (item == this.fifthChoice)
      {
        // Only the picker labelled like categories[1][2], built from the nine-entry categories[7],
        // leads further, to categories[33 + i]. i from 1 to 6 reaches lists 34 to 39. i of 7 or 8
        // reaches the null slots at 40 and 41 and opens nothing.
        int i = this.fifthChoice.getSelectedIndex();
        String str = this.fifthChoice.getString(i);
        // Deletes item 8 only.
        removeItems(7, 1);
        this.selectionLevel = 2;
        if ((this.fifthChoice.getLabel().equals("\u0414\u043e\u0441\u043f\u0435\u0445\u0438")) && (!str.equals("\u041e\u0442\u043a\u0440\u044b\u0442\u044c")) && (this.categories[(i + 33)] != null))
        {
          this.sixthChoice = new ChoiceGroup(str, ChoiceGroup.POPUP, this.categories[(i + 33)], null);
          append(this.sixthChoice);
        }
      }
      else if (item == this.sixthChoice)
      {
        // The deepest picker has no children, so only the depth is recorded.
        this.selectionLevel = 3;
      }
    }
    
    /**
     * Deletes items start+1 through start+count, walking downward so each delete leaves the lower
     * indices still to be deleted in place. Indices at or beyond size() are skipped, so missing
     * pickers are fine. Example: removeItems(6, 2) tries index 8, then 7.
     */
    private void removeItems(int start, int count)
    {
      for (int i = start + count; i > start; i--) {
        if (i < size()) {
          delete(i);
        }
      }
      // Then clears the picker references by depth: count 3 clears the fourth to sixth pickers, 2
      // clears the fifth and sixth, and 1 clears the sixth. This stops the identity tests in
      // itemStateChanged from matching removed pickers.
      if (start >= 5)
      {
        if ((this.fourthChoice != null) && (count >= 3)) {
          this.fourthChoice = null;
        }
        if ((this.fifthChoice != null) && (count >= 2)) {
          this.fifthChoice = null;
        }
        if ((this.sixthChoice != null) && (count >= 1)) {
          this.sixthChoice = null;
        }
      }
      // Requests garbage collection after the old pickers are dropped, and the VM may ignore the
      // request.
      System.gc();
    }
  }
