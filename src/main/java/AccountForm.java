/*
 * Builds one MIDP form for an account task chosen by a numeric formType, then checks what the user
 * typed and hands it to the AppController when the OK command fires. The constructor picks which
 * text fields, popup choice and description to append and fills some of them from controller state
 * or Config. commandAction later branches on the same formType, so each branch must read only the
 * fields that its constructor case created. Failed checks show a message and return, leaving the
 * form on screen, while most successful branches call a controller method and then fall through to
 * closeForm. Character checks all go through isAllowedText and its fixed table of lowercase
 * letters and digits.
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
 * Each instance serves one formType for its whole life. The same few fields take different roles
 * depending on that type, and any field its case does not build stays null. For example,
 * documentNumberField exists only for types 4 and 26, and only their branches in commandAction
 * read it.
 */
final class AccountForm extends Form implements CommandListener, ItemStateListener
{
    /**
     * Compared by reference in commandAction before formType is looked at. Only after that match
     * does the OK path pick a branch by type.
     */
    private Command okCommand;
    /**
     * Built once before the switch and added in every handled case, so the back path in
     * commandAction works the same for all types.
     */
    private Command backCommand;
    /**
     * Built for every handled type except type 6 when loginMode is 2. Wherever it exists, its text
     * is the first argument of the controller call that the OK branch makes.
     */
    private TextField accountField;
    /**
     * Second field in every handled type. In types 27 and 30 it takes up to 18 characters instead
     * of 16, the same width as documentNumberField, and its text is the second argument of
     * verifyDocument or verifyIdNumber.
     */
    private TextField passwordField;
    /**
     * Third text field, with checks that differ by type. It must equal passwordField in type 4,
     * must be exactly 11 characters in types 8 and 22, and may hold up to 50 characters in type
     * 24.
     */
    private TextField confirmField;
    /**
     * In types 4 and 26 it is free text passed on to register or bindIdentity. In types 5, 28 and
     * 29 commandAction requires it to equal confirmField exactly, and in 22 and 24 after trimming,
     * so in those types it holds a repeat of confirmField.
     */
    private TextField realNameField;
    /**
     * Built only for types 4 and 26 with room for 18 characters. Its text is the last argument of
     * register or bindIdentity and is checked only for being blank.
     */
    private TextField documentNumberField;
    /**
     * Read-only text shown first in types 5, 7 and 9. Nothing in this class reads it back.
     */
    private StringItem descriptionItem;
    /**
     * Popup built with three entries for types 4 and 26 and with two entries for type 21. Types 4
     * and 26 send its index plus one, while type 21 sends the raw index.
     */
    private ChoiceGroup documentTypeChoice;
    private byte formType; //表单类型，决定显示哪些输入项
    /**
     * Thirty-six one-character strings: the 26 lowercase letters a to z and the digits 0 to 9.
     * isAllowedText matches every character against this table, so changing it changes what every
     * validation in commandAction accepts.
     */
    private String[] alphabet;
    /**
     * Owner of the shared state this form reads and writes: credentials, loginMode, formResult,
     * the screen id, the state machine, the request buffer and the connection.
     */
    private AppController controller;

    /**
     * Most cases dereference controller while they build their fields, so it must not be null. A
     * formType that matches no case leaves the form with only its title, no items, no commands and
     * no command listener.
     */
    public AccountForm(AppController controller, byte formType, String title)
    {
        super(title);
        this.controller = controller;
        // commandAction tells the commands apart by reference, not by type.
        backCommand = new Command("\u041d\u0430\u0437\u0430\u0434", Command.CANCEL, 1);
        // Built for each instance before the switch. Only isAllowedText reads it.
        alphabet = (new String[] {
            "a", "b", "c", "d", "e", "f", "g", "h", "i", "j", 
            "k", "l", "m", "n", "o", "p", "q", "r", "s", "t", 
            "u", "v", "w", "x", "y", "z", "0", "1", "2", "3", 
            "4", "5", "6", "7", "8", "9"
        });
        // Stored because commandAction branches on this same value later. When a type is added,
        // the switch below and the if-chain in commandAction must both handle it.
        this.formType = formType;
        switch(this.formType)
        {
        //登录表单
        case 3:
            // Each case creates its own OK command; for a formType outside the switch, okCommand
            // stays null.
            okCommand = new Command("\u0412\u044b\u0431\u0440\u0430\u0442\u044c", Command.OK, 1);
            // maxSize 16 makes the device cap the entry at 16 characters. Together with the ">= 6"
            // checks in commandAction, this gives the 6–16 length range. Any character can be
            // typed, and isAllowedText filters it afterwards.
            accountField = new TextField("\u041f\u043e\u0436\u0430\u043b\u0443\u0439\u0441\u0442\u0430, \u0432\u0432\u0435\u0434\u0438\u0442\u0435 \u043d\u043e\u043c\u0435\u0440 \u0441\u0447\u0435\u0442\u0430:", (AppController.getLoginEntry(controller, 0)).text, 16, TextField.ANY);
            // Both fields start with the text of the controller's login entries 0 and 1. The
            // TextField constructor throws IllegalArgumentException when its initial text is
            // longer than maxSize, so stored entries must fit in 16 characters.
            passwordField = new TextField("\u041f\u043e\u0436\u0430\u043b\u0443\u0439\u0441\u0442\u0430, \u0432\u0432\u0435\u0434\u0438\u0442\u0435 \u043f\u0430\u0440\u043e\u043b\u044c:", (AppController.getLoginEntry(controller, 1)).text, 16, TextField.ANY);
            // Items show in the order they are appended. commandAction reads fields by reference,
            // not by position, so reordering these calls changes only the layout.
            append(accountField);
            append(passwordField);
            addCommand(okCommand);
            addCommand(backCommand);
            // Without this call commandAction would never run for this form. Every case makes it
            // after adding both commands.
            setCommandListener(this);
            break;

        //新账号注册
        case 4:
            okCommand = new Command("\u0412\u044b\u0431\u0440\u0430\u0442\u044c", Command.OK, 1);
            // Account and password start from controller.credentials, and the next field also
            // starts from credentials[1]. A user with a stored password therefore starts with two
            // matching entries and passes the equality check in commandAction without retyping.
            accountField = new TextField("\u041f\u043e\u0436\u0430\u043b\u0443\u0439\u0441\u0442\u0430, \u0432\u0432\u0435\u0434\u0438\u0442\u0435 \u043d\u043e\u043c\u0435\u0440 \u0441\u0447\u0435\u0442\u0430:", (controller.credentials)[0], 16, TextField.ANY);
            passwordField = new TextField("\u041f\u043e\u0436\u0430\u043b\u0443\u0439\u0441\u0442\u0430, \u0432\u0432\u0435\u0434\u0438\u0442\u0435 \u043f\u0430\u0440\u043e\u043b\u044c:", (controller.credentials)[1], 16, TextField.ANY);
            confirmField = new TextField("\u041f\u043e\u0436\u0430\u043b\u0443\u0439\u0441\u0442\u0430, \u043f\u043e\u0434\u0442\u0432\u0435\u0440\u0434\u0438\u0442\u0435 \u0412\u0430\u0448 \u043f\u0430\u0440\u043e\u043b\u044c:", (controller.credentials)[1], 16, TextField.ANY);
            // Starts empty, so a value must be typed before the type 4 branch will register.
            realNameField = new TextField("\u041f\u043e\u0436\u0430\u043b\u0443\u0439\u0441\u0442\u0430, \u0432\u0432\u0435\u0434\u0438\u0442\u0435 \u0440\u0435\u0430\u043b\u044c\u043d\u043e\u0435 \u0438\u043c\u044f:", "", 16, TextField.ANY);
            // Starts empty, with room for 18 characters, which is wider than the 16 of the account
            // fields.
            documentNumberField = new TextField("\u041f\u043e\u0436\u0430\u043b\u0443\u0439\u0441\u0442\u0430, \u0432\u0432\u0435\u0434\u0438\u0442\u0435 \u043d\u043e\u043c\u0435\u0440 \u0441\u0432\u0438\u0434\u0435\u0442\u0435\u043b\u044c\u0441\u0442\u0432\u0430:", "", 18, TextField.ANY);
            // Three entries, so the popup index runs from 0 to 2.
            String documentTypes[] = {
                "ID", "\u041e\u0444\u0438\u0446\u0435\u0440", "\u041f\u0430\u0441\u043f\u043e\u0440\u0442"
            };
            // A POPUP keeps exactly one entry selected.
            // getSelectedIndex therefore returns 0, 1 or 2 here. commandAction adds 1 before
            // sending it.
            documentTypeChoice = new ChoiceGroup("\u0412\u044b\u0431\u0435\u0440\u0438\u0442\u0435 \u0442\u0438\u043f \u0434\u043e\u043a\u0443\u043c\u0435\u043d\u0442\u0430", ChoiceGroup.POPUP, documentTypes, null);
            // The popup is appended between the real-name field and the document-number field, so
            // it shows just above the number it describes.
            append(accountField);
            append(passwordField);
            append(confirmField);
            append(realNameField);
            append(documentTypeChoice);
            append(documentNumberField);
            addCommand(okCommand);
            addCommand(backCommand);
            setCommandListener(this);
            break;

        //修改密码
        case 5:
            okCommand = new Command("\u0412\u044b\u0431\u0440\u0430\u0442\u044c", Command.OK, 1);
            // Account starts from Config.accountNames[0], as in every case from here on. The other
            // three fields start empty, so they must all be typed.
            accountField = new TextField("\u041f\u043e\u0436\u0430\u043b\u0443\u0439\u0441\u0442\u0430, \u0432\u0432\u0435\u0434\u0438\u0442\u0435 \u043d\u043e\u043c\u0435\u0440 \u0441\u0447\u0435\u0442\u0430:", Config.accountNames[0], 16, TextField.ANY);
            passwordField = new TextField("\u0412\u0432\u0435\u0434\u0438\u0442\u0435 \u0441\u0442\u0430\u0440\u044b\u0439 \u043f\u0430\u0440\u043e\u043b\u044c:", "", 16, TextField.ANY);
            confirmField = new TextField("\u0412\u0432\u0435\u0434\u0438\u0442\u0435 \u043d\u043e\u0432\u044b\u0439 \u043f\u0430\u0440\u043e\u043b\u044c:", "", 16, TextField.ANY);
            realNameField = new TextField("\u041f\u043e\u0434\u0442\u0432\u0435\u0440\u0434\u0438\u0442\u0435 \u043d\u043e\u0432\u044b\u0439 \u043f\u0430\u0440\u043e\u043b\u044c:", "", 16, TextField.ANY);
            // Appended before the text fields, so it shows at the top of the form.
            descriptionItem = new StringItem("\u041e\u043f\u0438\u0441\u0430\u043d\u0438\u0435:", "\u041f\u043e\u0436\u0430\u043b\u0443\u0439\u0441\u0442\u0430, \u043f\u043e\u0434\u0442\u0432\u0435\u0440\u0434\u0438\u0442\u0435 \u0441\u0432\u043e\u0435 \u0438\u043c\u044f \u043f\u043e\u043b\u044c\u0437\u043e\u0432\u0430\u0442\u0435\u043b\u044f \u0438 \u043f\u0430\u0440\u043e\u043b\u044c, \u0442\u043e\u043b\u044c\u043a\u043e 6 \u0434\u043e 16 \u0446\u0438\u0444\u0440 \u0438 \u0431\u0443\u043a\u0432.");
            append(descriptionItem);
            append(accountField);
            append(passwordField);
            append(confirmField);
            append(realNameField);
            addCommand(okCommand);
            addCommand(backCommand);
            setCommandListener(this);
            break;

        //输入账号和密码
        case 6:
            okCommand = new Command("\u0412\u044b\u0431\u0440\u0430\u0442\u044c", Command.OK, 1);
            // In loginMode 2 no account field is built, and accountField stays null. The loginMode
            // 2 path in commandAction reads only passwordField.
            if(controller.loginMode != 2)
                accountField = new TextField("\u041f\u043e\u0436\u0430\u043b\u0443\u0439\u0441\u0442\u0430, \u0432\u0432\u0435\u0434\u0438\u0442\u0435 \u043d\u043e\u043c\u0435\u0440 \u0441\u0447\u0435\u0442\u0430:", Config.accountNames[0], 16, TextField.ANY);
            // The password label is chosen by the same loginMode test, so the prompt matches
            // whether or not an account field is shown.
            if(controller.loginMode == 2)
                passwordField = new TextField("\u0412\u0432\u0435\u0434\u0438\u0442\u0435 \u043d\u043e\u0432\u044b\u0439 \u043f\u0430\u0440\u043e\u043b\u044c:", "", 16, TextField.ANY);
            else
                passwordField = new TextField("\u041f\u0430\u0440\u043e\u043b\u044c:", "", 16, TextField.ANY);
            // The same condition as the earlier one keeps a null accountField out of append.
            // Form.append throws NullPointerException when given a null item.
            if(controller.loginMode != 2)
                append(accountField);
            append(passwordField);
            addCommand(okCommand);
            addCommand(backCommand);
            setCommandListener(this);
            break;

        //设置高级密码
        case 7:
            okCommand = new Command("\u0412\u044b\u0431\u0440\u0430\u0442\u044c", Command.OK, 1);
            // Four text fields under a description, the same layout as type 5. commandAction has
            // no branch of its own for this type.
            accountField = new TextField("\u041d\u043e\u043c\u0435\u0440 \u0441\u0447\u0435\u0442\u0430 (\u043e\u0431\u044f\u0437\u0430\u0442\u0435\u043b\u044c\u043d\u043e):", Config.accountNames[0], 16, TextField.ANY);
            passwordField = new TextField("\u0418\u0433\u0440\u044b \u041f\u0430\u0440\u043e\u043b\u044c (\u043e\u0431\u044f\u0437\u0430\u0442\u0435\u043b\u044c\u043d\u043e):", "", 16, TextField.ANY);
            confirmField = new TextField("Advanced Password (\u043e\u0431\u044f\u0437\u0430\u0442\u0435\u043b\u044c\u043d\u043e):", "", 16, TextField.ANY);
            realNameField = new TextField("\u041f\u043e\u0434\u0442\u0432\u0435\u0440\u0436\u0434\u0435\u043d\u0438\u0435 \u043f\u0430\u0440\u043e\u043b\u044f (\u043e\u0431\u044f\u0437\u0430\u0442\u0435\u043b\u044c\u043d\u043e):", "", 16, TextField.ANY);
            // Appended first, so the long text sits above all four fields.
            descriptionItem = new StringItem("\u041e\u043f\u0438\u0441\u0430\u043d\u0438\u0435:", "\u0420\u0430\u0441\u0448\u0438\u0440\u0435\u043d\u043d\u044b\u0439 \u043f\u0430\u0440\u043e\u043b\u044c \u0438\u0441\u043f\u043e\u043b\u044c\u0437\u0443\u0435\u0442\u0441\u044f \u0434\u043b\u044f \u0437\u0430\u043c\u043e\u0440\u0430\u0436\u0438\u0432\u0430\u043d\u0438\u044f \u0441\u0447\u0435\u0442\u0430, \u043f\u043e\u043b\u0443\u0447\u0438\u0442\u044c \u043f\u0430\u0440\u043e\u043b\u044c, \u0432\u043e\u0441\u0441\u0442\u0430\u043d\u043e\u0432\u0438\u0442\u044c \u043d\u043e\u043c\u0435\u0440 \u0442\u0435\u043b\u0435\u0444\u043e\u043d\u0430 \u0438 \u0434\u0440\u0443\u0433\u0438\u0445 \u043e\u0431\u044f\u0437\u0430\u0442\u0435\u043b\u044c\u043d\u044b\u0445 \u043f\u043e\u0441\u043b\u0435\u0434\u0441\u0442\u0432\u0438\u0439. \u041f\u043e\u043c\u043d\u0438\u0442\u0435, \u0447\u0442\u043e \u0412\u0430\u0448 \u0441\u0442\u0430\u0440\u0448\u0438\u0439 \u043f\u0430\u0440\u043e\u043b\u044c, \u0435\u0441\u043b\u0438 \u043e\u043d\u0438 \u043d\u0435 \u043c\u043e\u0433\u0443\u0442 \u0431\u044b\u0442\u044c \u0432\u043e\u0441\u0441\u0442\u0430\u043d\u043e\u0432\u043b\u0435\u043d\u044b.");
            append(descriptionItem);
            append(accountField);
            append(passwordField);
            append(confirmField);
            append(realNameField);
            addCommand(okCommand);
            addCommand(backCommand);
            setCommandListener(this);
            break;

        //绑定手机号码
        case 8:
            okCommand = new Command("\u0412\u044b\u0431\u0440\u0430\u0442\u044c", Command.OK, 1);
            // The account starts from login entry 0, as in type 3, rather than from Config as the
            // other cases do. The password starts empty.
            accountField = new TextField("\u041f\u043e\u0436\u0430\u043b\u0443\u0439\u0441\u0442\u0430, \u0432\u0432\u0435\u0434\u0438\u0442\u0435 \u043d\u043e\u043c\u0435\u0440 \u0441\u0447\u0435\u0442\u0430:", (AppController.getLoginEntry(controller, 0)).text, 16, TextField.ANY);
            passwordField = new TextField("\u041f\u043e\u0436\u0430\u043b\u0443\u0439\u0441\u0442\u0430, \u0432\u0432\u0435\u0434\u0438\u0442\u0435 \u0441\u0442\u0430\u0440\u0448\u0438\u0439 \u041f\u0430\u0440\u043e\u043b\u044c:", "", 16, TextField.ANY);
            // The field starts as "13" with maxSize 11, and
            // commandAction requires exactly 11 characters.
            confirmField = new TextField("\u041d\u043e\u043c\u0435\u0440 \u0442\u0435\u043b\u0435\u0444\u043e\u043d\u0430 (\u043e\u0431\u044f\u0437\u0430\u0442\u0435\u043b\u044c\u043d\u043e):", "13", 11, TextField.DECIMAL);
            // Only three fields are appended. The realNameField, description and popup are not
            // built for this type.
            append(accountField);
            append(passwordField);
            append(confirmField);
            addCommand(okCommand);
            addCommand(backCommand);
            setCommandListener(this);
            break;

        //修改高级密码
        case 9:
            okCommand = new Command("\u0412\u044b\u0431\u0440\u0430\u0442\u044c", Command.OK, 1);
            // Same layout as type 5: a description above four text fields, with the account taken
            // from Config.accountNames[0].
            accountField = new TextField("\u041f\u043e\u0436\u0430\u043b\u0443\u0439\u0441\u0442\u0430, \u0432\u0432\u0435\u0434\u0438\u0442\u0435 \u043d\u043e\u043c\u0435\u0440 \u0441\u0447\u0435\u0442\u0430:", Config.accountNames[0], 16, TextField.ANY);
            passwordField = new TextField("\u0412\u0432\u0435\u0434\u0438\u0442\u0435 \u0441\u0442\u0430\u0440\u044b\u0439 \u0432\u044b\u0441\u043e\u043a\u0438\u0439 \u041f\u0430\u0440\u043e\u043b\u044c:", "", 16, TextField.ANY);
            confirmField = new TextField("\u0412\u0432\u0435\u0434\u0438\u0442\u0435 \u043d\u043e\u0432\u044b\u0439 \u043f\u0430\u0440\u043e\u043b\u044c \u0440\u0430\u0441\u0448\u0438\u0440\u0435\u043d\u043d\u044b\u0439", "", 16, TextField.ANY);
            realNameField = new TextField("\u0423\u0431\u0435\u0434\u0438\u0442\u0435\u0441\u044c, \u0447\u0442\u043e \u043d\u043e\u0432\u044b\u0439 \u043f\u0430\u0440\u043e\u043b\u044c", "", 16, TextField.ANY);
            // The two literals are joined at compile time into one description string.
            descriptionItem = new StringItem("\u041e\u043f\u0438\u0441\u0430\u043d\u0438\u0435:", "\u041f\u043e\u0436\u0430\u043b\u0443\u0439\u0441\u0442\u0430, \u043f\u043e\u0434\u0442\u0432\u0435\u0440\u0434\u0438\u0442\u0435 \u0441\u0432\u043e\u0435 \u0438\u043c\u044f \u043f\u043e\u043b\u044c\u0437\u043e\u0432\u0430\u0442\u0435\u043b\u044f \u0438 \u043f\u0430\u0440\u043e\u043b\u044c, \u0442\u043e\u043b\u044c\u043a\u043e 6 \u0434\u043e " + "16 \u0446\u0438\u0444\u0440 \u0438 \u0431\u0443\u043a\u0432. ");
            append(descriptionItem);
            append(accountField);
            append(passwordField);
            append(confirmField);
            append(realNameField);
            addCommand(okCommand);
            addCommand(backCommand);
            setCommandListener(this);
            break;

        //选择找回方式
        case 21:
            okCommand = new Command("\u0412\u044b\u0431\u0440\u0430\u0442\u044c", Command.OK, 1);
            // Only an account field and a popup are built. commandAction reads nothing else for
            // type 21.
            accountField = new TextField("\u041f\u043e\u0436\u0430\u043b\u0443\u0439\u0441\u0442\u0430, \u0432\u0432\u0435\u0434\u0438\u0442\u0435 \u043d\u043e\u043c\u0435\u0440 \u0441\u0447\u0435\u0442\u0430:", Config.accountNames[0], 16, TextField.ANY);
            String searchMethods[] = {
                "\u041c\u043e\u0431\u0438\u043b\u044c\u043d\u044b\u0439 \u043f\u043e\u0438\u0441\u043a", "\u042d\u043b\u0435\u043a\u0442\u0440\u043e\u043d\u043d\u0430\u044f \u043f\u043e\u0447\u0442\u0430 \u041f\u043e\u0438\u0441\u043a"
            };
            // Two entries, so getSelectedIndex returns 0 or 1, and type 21 sends that index
            // without adding one.
            documentTypeChoice = new ChoiceGroup("\u041d\u0430\u0439\u0434\u0438\u0442\u0435 \u0441\u043f\u043e\u0441\u043e\u0431\u044b:", ChoiceGroup.POPUP, searchMethods, null);
            append(accountField);
            append(documentTypeChoice);
            addCommand(okCommand);
            addCommand(backCommand);
            setCommandListener(this);
            break;

        //绑定手机号码
        case 22:
            okCommand = new Command("\u0412\u044b\u0431\u0440\u0430\u0442\u044c", Command.OK, 1);
            accountField = new TextField("\u041f\u043e\u0436\u0430\u043b\u0443\u0439\u0441\u0442\u0430, \u0432\u0432\u0435\u0434\u0438\u0442\u0435 \u043d\u043e\u043c\u0435\u0440 \u0441\u0447\u0435\u0442\u0430:", Config.accountNames[0], 16, TextField.ANY);
            passwordField = new TextField("\u041f\u043e\u0436\u0430\u043b\u0443\u0439\u0441\u0442\u0430, \u0432\u0432\u0435\u0434\u0438\u0442\u0435 \u0441\u0442\u0430\u0440\u0448\u0438\u0439 \u041f\u0430\u0440\u043e\u043b\u044c:", "", 16, TextField.ANY);
            // Both phone entries use ANY rather than the DECIMAL of type 8, so any characters can
            // be typed. commandAction limits them only by length and by matching each other.
            confirmField = new TextField("\u041f\u043e\u0436\u0430\u043b\u0443\u0439\u0441\u0442\u0430, \u0432\u0432\u0435\u0434\u0438\u0442\u0435 \u043d\u043e\u043c\u0435\u0440 \u043c\u043e\u0431\u0438\u043b\u044c\u043d\u043e\u0433\u043e \u0442\u0435\u043b\u0435\u0444\u043e\u043d\u0430:", "", 11, TextField.ANY);
            realNameField = new TextField("\u0423\u0431\u0435\u0434\u0438\u0442\u0435\u0441\u044c, \u0447\u0442\u043e \u043d\u043e\u043c\u0435\u0440 \u0442\u0435\u043b\u0435\u0444\u043e\u043d\u0430:", "", 11, TextField.ANY);
            append(accountField);
            append(passwordField);
            append(confirmField);
            append(realNameField);
            addCommand(okCommand);
            addCommand(backCommand);
            setCommandListener(this);
            break;

        //验证高级密码
        case 23:
            okCommand = new Command("\u0412\u044b\u0431\u0440\u0430\u0442\u044c", Command.OK, 1);
            // Account and password only. The type 23 branch checks just that neither is blank.
            accountField = new TextField("\u041f\u043e\u0436\u0430\u043b\u0443\u0439\u0441\u0442\u0430, \u0432\u0432\u0435\u0434\u0438\u0442\u0435 \u043d\u043e\u043c\u0435\u0440 \u0441\u0447\u0435\u0442\u0430:", Config.accountNames[0], 16, TextField.ANY);
            passwordField = new TextField("\u041f\u043e\u0436\u0430\u043b\u0443\u0439\u0441\u0442\u0430, \u0432\u0432\u0435\u0434\u0438\u0442\u0435 \u0441\u0442\u0430\u0440\u0448\u0438\u0439 \u041f\u0430\u0440\u043e\u043b\u044c:", "", 16, TextField.ANY);
            append(accountField);
            append(passwordField);
            addCommand(okCommand);
            addCommand(backCommand);
            setCommandListener(this);
            break;

        //电子邮箱账号信息绑定
        case 24:
            okCommand = new Command("\u0412\u044b\u0431\u0440\u0430\u0442\u044c", Command.OK, 1);
            accountField = new TextField("\u041f\u043e\u0436\u0430\u043b\u0443\u0439\u0441\u0442\u0430, \u0432\u0432\u0435\u0434\u0438\u0442\u0435 \u043d\u043e\u043c\u0435\u0440 \u0441\u0447\u0435\u0442\u0430:", Config.accountNames[0], 16, TextField.ANY);
            passwordField = new TextField("\u041f\u043e\u0436\u0430\u043b\u0443\u0439\u0441\u0442\u0430, \u0432\u0432\u0435\u0434\u0438\u0442\u0435 \u0441\u0442\u0430\u0440\u0448\u0438\u0439 \u041f\u0430\u0440\u043e\u043b\u044c:", "", 16, TextField.ANY);
            // The two address fields allow up to 50 characters each, wider than every other field
            // in this class.
            confirmField = new TextField("\u0412\u0432\u0435\u0434\u0438\u0442\u0435 \u0430\u0434\u0440\u0435\u0441 \u044d\u043b\u0435\u043a\u0442\u0440\u043e\u043d\u043d\u043e\u0439 \u043f\u043e\u0447\u0442\u044b:", "", 50, TextField.ANY);
            realNameField = new TextField("\u041f\u0440\u043e\u0432\u0435\u0440\u044c\u0442\u0435 \u0430\u0434\u0440\u0435\u0441 \u044d\u043b\u0435\u043a\u0442\u0440\u043e\u043d\u043d\u043e\u0439 \u043f\u043e\u0447\u0442\u044b:", "", 50, TextField.ANY);
            append(accountField);
            append(passwordField);
            append(confirmField);
            append(realNameField);
            addCommand(okCommand);
            addCommand(backCommand);
            setCommandListener(this);
            break;

        //验证高级密码
        case 25:
            okCommand = new Command("\u0412\u044b\u0431\u0440\u0430\u0442\u044c", Command.OK, 1);
            // Same two-field layout as type 23. Its branch also checks only for blank entries.
            accountField = new TextField(
					"\u041f\u043e\u0436\u0430\u043b\u0443\u0439\u0441\u0442\u0430, \u0432\u0432\u0435\u0434\u0438\u0442\u0435 \u043d\u043e\u043c\u0435\u0440 \u0441\u0447\u0435\u0442\u0430:",
					Config.accountNames[0], 16, TextField.ANY);
            passwordField = new TextField("\u041f\u043e\u0436\u0430\u043b\u0443\u0439\u0441\u0442\u0430, \u0432\u0432\u0435\u0434\u0438\u0442\u0435 \u0441\u0442\u0430\u0440\u0448\u0438\u0439 \u041f\u0430\u0440\u043e\u043b\u044c:", "", 16, TextField.ANY);
            append(accountField);
            append(passwordField);
            addCommand(okCommand);
            addCommand(backCommand);
            setCommandListener(this);
            break;

        //实名信息
        case 26:
            okCommand = new Command("\u0412\u044b\u0431\u0440\u0430\u0442\u044c", Command.OK, 1);
            // Five text fields plus the popup, the same document list and order as type 4 but with
            // an extra third password field.
            accountField = new TextField("\u041f\u043e\u0436\u0430\u043b\u0443\u0439\u0441\u0442\u0430, \u0432\u0432\u0435\u0434\u0438\u0442\u0435 \u043d\u043e\u043c\u0435\u0440 \u0441\u0447\u0435\u0442\u0430:", Config.accountNames[0], 16, TextField.ANY);
            passwordField = new TextField("\u041f\u043e\u0436\u0430\u043b\u0443\u0439\u0441\u0442\u0430, \u0432\u0432\u0435\u0434\u0438\u0442\u0435 \u043f\u0430\u0440\u043e\u043b\u044c:", "", 16, TextField.ANY);
            confirmField = new TextField("\u041f\u043e\u0436\u0430\u043b\u0443\u0439\u0441\u0442\u0430, \u0432\u0432\u0435\u0434\u0438\u0442\u0435 \u0441\u0442\u0430\u0440\u0448\u0438\u0439 \u041f\u0430\u0440\u043e\u043b\u044c:", "", 16, TextField.ANY);
            realNameField = new TextField("\u041f\u043e\u0436\u0430\u043b\u0443\u0439\u0441\u0442\u0430, \u0432\u0432\u0435\u0434\u0438\u0442\u0435 \u0440\u0435\u0430\u043b\u044c\u043d\u043e\u0435 \u0438\u043c\u044f:", "", 16, TextField.ANY);
            documentNumberField = new TextField("\u041f\u043e\u0436\u0430\u043b\u0443\u0439\u0441\u0442\u0430, \u0432\u0432\u0435\u0434\u0438\u0442\u0435 \u043d\u043e\u043c\u0435\u0440 \u0441\u0432\u0438\u0434\u0435\u0442\u0435\u043b\u044c\u0441\u0442\u0432\u0430:", "", 18, TextField.ANY);
            String identityTypes[] = {
                "ID", "\u041e\u0444\u0438\u0446\u0435\u0440", "\u041f\u0430\u0441\u043f\u043e\u0440\u0442"
            };
            // Its index is sent plus one, as in type 4.
            documentTypeChoice = new ChoiceGroup("\u0412\u044b\u0431\u0435\u0440\u0438\u0442\u0435 \u0442\u0438\u043f \u0434\u043e\u043a\u0443\u043c\u0435\u043d\u0442\u0430", ChoiceGroup.POPUP, identityTypes, null);
            append(accountField);
            append(passwordField);
            append(confirmField);
            append(realNameField);
            append(documentTypeChoice);
            append(documentNumberField);
            addCommand(okCommand);
            addCommand(backCommand);
            setCommandListener(this);
            break;

        //证件号码验证
        case 27:
            okCommand = new Command("\u0412\u044b\u0431\u0440\u0430\u0442\u044c", Command.OK, 1);
            accountField = new TextField("\u041f\u043e\u0436\u0430\u043b\u0443\u0439\u0441\u0442\u0430, \u0432\u0432\u0435\u0434\u0438\u0442\u0435 \u043d\u043e\u043c\u0435\u0440 \u0441\u0447\u0435\u0442\u0430:", Config.accountNames[0], 16, TextField.ANY);
            // The second field here takes up to 18 characters and is read as passwordField,
            // although it plays the role that documentNumberField plays elsewhere.
            passwordField = new TextField("\u041f\u043e\u0436\u0430\u043b\u0443\u0439\u0441\u0442\u0430, \u0432\u0432\u0435\u0434\u0438\u0442\u0435 \u043d\u043e\u043c\u0435\u0440 \u0441\u0432\u0438\u0434\u0435\u0442\u0435\u043b\u044c\u0441\u0442\u0432\u0430:", "", 18, TextField.ANY);
            append(accountField);
            append(passwordField);
            addCommand(okCommand);
            addCommand(backCommand);
            setCommandListener(this);
            break;

        //设置高级密码
        case 28:
            okCommand = new Command("\u0412\u044b\u0431\u0440\u0430\u0442\u044c", Command.OK, 1);
            // Four empty password-style entries below the account. commandAction requires the last
            // two to match and the second to differ from them.
            accountField = new TextField("\u041f\u043e\u0436\u0430\u043b\u0443\u0439\u0441\u0442\u0430, \u0432\u0432\u0435\u0434\u0438\u0442\u0435 \u043d\u043e\u043c\u0435\u0440 \u0441\u0447\u0435\u0442\u0430:", Config.accountNames[0], 16, TextField.ANY);
            passwordField = new TextField("\u041f\u043e\u0436\u0430\u043b\u0443\u0439\u0441\u0442\u0430, \u0432\u0432\u0435\u0434\u0438\u0442\u0435 \u043f\u0430\u0440\u043e\u043b\u044c:", "", 16, TextField.ANY);
            confirmField = new TextField("\u041f\u043e\u0436\u0430\u043b\u0443\u0439\u0441\u0442\u0430, \u0432\u0432\u0435\u0434\u0438\u0442\u0435 \u0441\u0442\u0430\u0440\u0448\u0438\u0439 \u041f\u0430\u0440\u043e\u043b\u044c:", "", 16, TextField.ANY);
            realNameField = new TextField("\u0423\u0431\u0435\u0434\u0438\u0442\u0435\u0441\u044c, \u0447\u0442\u043e \u0441\u0442\u0430\u0440\u044b\u0439 \u041f\u0430\u0440\u043e\u043b\u044c:", "", 16, TextField.ANY);
            append(accountField);
            append(passwordField);
            append(confirmField);
            append(realNameField);
            addCommand(okCommand);
            addCommand(backCommand);
            setCommandListener(this);
            break;

        //修改高级密码
        case 29:
            okCommand = new Command("\u0412\u044b\u0431\u0440\u0430\u0442\u044c", Command.OK, 1);
            // Same four-field layout as type 28, with the last two required to match before the
            // call.
            accountField = new TextField("\u041f\u043e\u0436\u0430\u043b\u0443\u0439\u0441\u0442\u0430, \u0432\u0432\u0435\u0434\u0438\u0442\u0435 \u043d\u043e\u043c\u0435\u0440 \u0441\u0447\u0435\u0442\u0430:", Config.accountNames[0], 16, TextField.ANY);
            passwordField = new TextField("\u041f\u043e\u0436\u0430\u043b\u0443\u0439\u0441\u0442\u0430, \u0432\u0432\u0435\u0434\u0438\u0442\u0435 \u0441\u0442\u0430\u0440\u044b\u0439 \u0441\u0442\u0430\u0440\u0448\u0438\u0439 \u041f\u0430\u0440\u043e\u043b\u044c:", "", 16, TextField.ANY);
            confirmField = new TextField("\u041f\u043e\u0436\u0430\u043b\u0443\u0439\u0441\u0442\u0430, \u0432\u0432\u0435\u0434\u0438\u0442\u0435 \u043d\u043e\u0432\u044b\u0439 \u0441\u0442\u0430\u0440\u044b\u0439 \u041f\u0430\u0440\u043e\u043b\u044c:", "", 16, TextField.ANY);
            realNameField = new TextField("\u0423\u0431\u0435\u0434\u0438\u0442\u0435\u0441\u044c, \u0447\u0442\u043e \u0432 \u0441\u0442\u0430\u0440\u0448\u0438\u0445 \u043a\u043b\u0430\u0441\u0441\u0430\u0445 \u041f\u0430\u0440\u043e\u043b\u044c:", "", 16, TextField.ANY);
            append(accountField);
            append(passwordField);
            append(confirmField);
            append(realNameField);
            addCommand(okCommand);
            addCommand(backCommand);
            setCommandListener(this);
            break;

        //证件号码验证
        case 30:
            okCommand = new Command("\u0412\u044b\u0431\u0440\u0430\u0442\u044c", Command.OK, 1);
            // Same shape as type 27: the account plus an 18-character second field.
            accountField = new TextField("\u041f\u043e\u0436\u0430\u043b\u0443\u0439\u0441\u0442\u0430, \u0432\u0432\u0435\u0434\u0438\u0442\u0435 \u043d\u043e\u043c\u0435\u0440 \u0441\u0447\u0435\u0442\u0430:", Config.accountNames[0], 16, TextField.ANY);
            passwordField = new TextField("\u041f\u043e\u0436\u0430\u043b\u0443\u0439\u0441\u0442\u0430, \u0432\u0432\u0435\u0434\u0438\u0442\u0435 \u0438\u0434\u0435\u043d\u0442\u0438\u0444\u0438\u043a\u0430\u0446\u0438\u043e\u043d\u043d\u044b\u0439 \u043d\u043e\u043c\u0435\u0440:", "", 18, TextField.ANY);
            append(accountField);
            append(passwordField);
            addCommand(okCommand);
            addCommand(backCommand);
            setCommandListener(this);
            break;
        }
    }

    /**
     * The OK command checks the fields of the current formType in a fixed order and stops at the
     * first failure with a message. On success it calls into the controller. Back sets formResult
     * to 0. Both OK success and back reach the closeForm at the end, except type 6, which returns
     * first.
     */
    public final void commandAction(Command cmd, Displayable d)
    {
        // Every validation failure below shows a message and returns before the final closeForm,
        // so the user can correct the entry on the form that is still shown.
        if(cmd==okCommand)
        {
            if(formType == 3)
            {
                // trim makes an entry of only spaces count as empty. The later length test uses
                // the untrimmed text, but a padded entry such as " abc12" still fails, because
                // isAllowedText rejects the space.
                if(accountField.getString().trim().equals("") || passwordField.getString().trim().equals(""))
                {
                    controller.showMessage("\u0418\u043c\u044f \u043f\u043e\u043b\u044c\u0437\u043e\u0432\u0430\u0442\u0435\u043b\u044f \u0438 \u043f\u0430\u0440\u043e\u043b\u044c \u043d\u0435 \u043c\u043e\u0436\u0435\u0442 \u0431\u044b\u0442\u044c \u043f\u0443\u0441\u0442\u044b\u043c", 2000);
                    return;
                }
                // Lowercasing first lets uppercase letters pass: "Abc123" becomes "abc123" and is
                // accepted. The original mixed-case strings, not the lowercased ones, are what get
                // stored below.
                if(!isAllowedText(accountField.getString().toLowerCase()) || !isAllowedText(passwordField.getString().toLowerCase()))
                {
                    controller.showMessage("\u041d\u0435\u0434\u043e\u043f\u0443\u0441\u0442\u0438\u043c\u044b\u0435 \u0441\u0438\u043c\u0432\u043e\u043b\u044b, \u0438\u043c\u044f \u043f\u043e\u043b\u044c\u0437\u043e\u0432\u0430\u0442\u0435\u043b\u044f \u0438 \u043f\u0430\u0440\u043e\u043b\u044c \u043c\u043e\u0436\u043d\u043e \u0442\u043e\u043b\u044c\u043a\u043e \u0446\u0438\u0444\u0440\u044b \u0438 \u0430\u043d\u0433\u043b\u0438\u0439\u0441\u043a\u0438\u0439 \u0441\u043e\u0441\u0442\u0430\u0432\u0430.", 2000);
                    return;
                }
                // Worked example: "abc12" has 5 characters and fails, while "abc123" has 6 and
                // passes.
                if (accountField.getString().length() >= 6 && passwordField.getString().length() >= 6)
                {
                    // Writes both entries back to login entries 0 and 1, the account with flag
                    // true and the password with false. Then the state machine is set to 5, and
                    // control falls to closeForm.
                    AppController.getLoginEntry(controller, 0).setText(accountField.getString(), true);
                    AppController.getLoginEntry(controller, 1).setText(passwordField.getString(), false);
                    (controller.stateMachine).setState((byte) 5);
                }
                else
                {
                    controller.showMessage("\u0418\u043c\u044f \u043f\u043e\u043b\u044c\u0437\u043e\u0432\u0430\u0442\u0435\u043b\u044f \u0438 \u043f\u0430\u0440\u043e\u043b\u044c \u0434\u043b\u0438\u043d\u043e\u0439 \u043e\u0442 6 \u0434\u043e 16", 2000);
                    return;
                }
            }
            else
            if(formType == 4)
            {
                // Checks run in this order: blank account, blank passwords, password match,
                // characters, lengths, then real name and document number.
                if(accountField.getString().trim().equals(""))
                {
                    controller.showMessage("\u0421\u0447\u0435\u0442 \u043d\u0435 \u043c\u043e\u0436\u0435\u0442 \u0431\u044b\u0442\u044c \u043f\u0443\u0441\u0442\u044b\u043c", 2000);
                    return;
                }
                if(passwordField.getString().trim().equals("") || confirmField.getString().trim().equals(""))
                {
                    controller.showMessage("\u041f\u0430\u0440\u043e\u043b\u044c \u043d\u0435 \u043c\u043e\u0436\u0435\u0442 \u0431\u044b\u0442\u044c \u043f\u0443\u0441\u0442\u044b\u043c", 2000);
                    return;
                }
                // Exact, case-sensitive comparison, so "Abc123" and "abc123" differ here even
                // though both pass isAllowedText.
                if(!passwordField.getString().equals(confirmField.getString()))
                {
                    controller.showMessage("2 \u043f\u0430\u0440\u043e\u043b\u044f \u043d\u0435 \u044f\u0432\u043b\u044f\u044e\u0442\u0441\u044f.", 2000);
                    return;
                }
                // confirmField needs no character check of its own, because it already equals
                // passwordField.
                if(!isAllowedText(accountField.getString().toLowerCase()) || !isAllowedText(passwordField.getString().toLowerCase()))
                {
                    controller.showMessage("\u041d\u0435\u0434\u043e\u043f\u0443\u0441\u0442\u0438\u043c\u044b\u0435 \u0441\u0438\u043c\u0432\u043e\u043b\u044b, \u043d\u043e\u043c\u0435\u0440 \u0441\u0447\u0435\u0442\u0430 \u0438 \u043f\u0430\u0440\u043e\u043b\u044c, \u043c\u043e\u0436\u043d\u043e \u0442\u043e\u043b\u044c\u043a\u043e \u0446\u0438\u0444\u0440\u044b \u0438 \u0430\u043d\u0433\u043b\u0438\u0439\u0441\u043a\u0438\u0439 \u0441\u043e\u0441\u0442\u0430\u0432\u0430.", 2000);
                    return;
                }
                // Real name and document number are checked only after the lengths pass. A short
                // account therefore gets the length message even when those two fields are blank.
                if (accountField.getString().length() >= 6 && passwordField.getString().length() >= 6)
                {
                    if(realNameField.getString().trim().equals(""))
                    {
                        controller.showMessage("\u041f\u043e\u0436\u0430\u043b\u0443\u0439\u0441\u0442\u0430, \u0432\u0432\u0435\u0434\u0438\u0442\u0435 \u0432\u0430\u0448\u0435 \u0440\u0435\u0430\u043b\u044c\u043d\u043e\u0435 \u0438\u043c\u044f", 2000);
                        return;
                    }
                    if(documentNumberField.getString().trim().equals(""))
                    {
                        controller.showMessage("\u041f\u043e\u0436\u0430\u043b\u0443\u0439\u0441\u0442\u0430, \u0432\u0432\u0435\u0434\u0438\u0442\u0435 \u0438\u0434\u0435\u043d\u0442\u0438\u0444\u0438\u043a\u0430\u0446\u0438\u043e\u043d\u043d\u044b\u0439 \u043d\u043e\u043c\u0435\u0440", 2000);
                        return;
                    }
                    // The account and password go into the controller's register credentials
                    // before register is called with the same values.
                    AppController.getRegisterCredentials(controller)[0] = accountField.getString();
                    AppController.getRegisterCredentials(controller)[1] = passwordField.getString();
                    // With the popup mapping, the third entry arrives as 3. The real name and
                    // document number are passed untrimmed and are not run through isAllowedText.
                    AppController.register(controller, accountField.getString(), passwordField.getString(), realNameField.getString(), (byte)(1 + documentTypeChoice.getSelectedIndex()), documentNumberField.getString());
                    // The screen id is set to 3 first, so getScreenId on the next line returns 3
                    // and switchScreen receives (9, 3).
                    AppController.setScreenId(controller, (byte) 3);
                    controller.switchScreen((byte) 9, AppController.getScreenId(controller));
                }
                else
                {
                    controller.showMessage("\u041d\u043e\u043c\u0435\u0440 \u0441\u0447\u0435\u0442\u0430 \u0438 \u043f\u0430\u0440\u043e\u043b\u044c \u0434\u043b\u0438\u043d\u043e\u0439 \u043e\u0442 6 \u0434\u043e 16.", 2000);
                    return;
                }
            }
            else
            if(formType == 5)
            {
                // All four fields must be non-blank before anything else is checked. One message
                // covers all four cases.
                if(accountField.getString().trim().equals("") || passwordField.getString().trim().equals("") || confirmField.getString().trim().equals("") || realNameField.getString().trim().equals(""))
                {
                    controller.showMessage("\u0418\u043c\u044f \u043f\u043e\u043b\u044c\u0437\u043e\u0432\u0430\u0442\u0435\u043b\u044f \u0438 \u043f\u0430\u0440\u043e\u043b\u044c \u043d\u0435 \u043c\u043e\u0436\u0435\u0442 \u0431\u044b\u0442\u044c \u043f\u0443\u0441\u0442\u044b\u043c", 2000);
                    return;
                }
                // This match runs before the character check, so a mismatch is reported even when
                // both entries contain characters that are not allowed.
                if(!confirmField.getString().equals(realNameField.getString()))
                {
                    controller.showMessage("2 \u043f\u0430\u0440\u043e\u043b\u044f \u043d\u0435 \u044f\u0432\u043b\u044f\u044e\u0442\u0441\u044f!", 2000);
                    return;
                }
                if(!isAllowedText(accountField.getString().toLowerCase()) || !isAllowedText(passwordField.getString().toLowerCase()) || !isAllowedText(confirmField.getString().toLowerCase()) || !isAllowedText(realNameField.getString().toLowerCase()))
                {
                    controller.showMessage("\u041d\u0435\u0434\u043e\u043f\u0443\u0441\u0442\u0438\u043c\u044b\u0435 \u0441\u0438\u043c\u0432\u043e\u043b\u044b, \u0438\u043c\u044f \u043f\u043e\u043b\u044c\u0437\u043e\u0432\u0430\u0442\u0435\u043b\u044f \u0438 \u043f\u0430\u0440\u043e\u043b\u044c \u043c\u043e\u0436\u043d\u043e \u0442\u043e\u043b\u044c\u043a\u043e \u0446\u0438\u0444\u0440\u044b \u0438 \u0430\u043d\u0433\u043b\u0438\u0439\u0441\u043a\u0438\u0439 \u0441\u043e\u0441\u0442\u0430\u0432\u0430.", 2000);
                    return;
                }
                // realNameField needs no length test, because it already equals confirmField.
                if (accountField.getString().length() >= 6 && confirmField.getString().length() >= 6 && passwordField.getString().length() >= 6)
                {
                    // Sends the account, passwordField and confirmField with a trailing 0, where
                    // type 29 sends 1. switchScreen(9, 3) follows, then the closeForm at the end.
                    AppController.changePassword(controller, accountField.getString(), passwordField.getString(), confirmField.getString(), (byte) 0);
                    controller.switchScreen((byte) 9, (byte) 3);
                }
                else
                {
                    controller.showMessage("\u0418\u043c\u044f \u043f\u043e\u043b\u044c\u0437\u043e\u0432\u0430\u0442\u0435\u043b\u044f \u0438 \u043f\u0430\u0440\u043e\u043b\u044c \u0434\u043b\u0438\u043d\u043e\u0439 \u043e\u0442 6 \u0434\u043e 16", 2000);
                    return;
                }
            }
            else
            if(formType == 6)
            {
                // loginMode is read again here and must match its value at construction. The other
                // path reads accountField, which the constructor builds only when loginMode was
                // not 2.
                if(controller.loginMode == 2)
                {
                    // This path checks that the field is not blank and checks its characters, but
                    // it has no length test. Any non-blank entry of letters and digits is
                    // accepted.
                    if(passwordField.getString().trim().equals(""))
                    {
                        controller.showMessage("\u0418\u043c\u044f \u043f\u043e\u043b\u044c\u0437\u043e\u0432\u0430\u0442\u0435\u043b\u044f \u0438 \u043f\u0430\u0440\u043e\u043b\u044c \u043d\u0435 \u043c\u043e\u0436\u0435\u0442 \u0431\u044b\u0442\u044c \u043f\u0443\u0441\u0442\u044b\u043c", 2000);
                        return;
                    }
                    else if(!isAllowedText(passwordField.getString().toLowerCase()))
                    {
                        controller.showMessage("\u041d\u0435\u0434\u043e\u043f\u0443\u0441\u0442\u0438\u043c\u044b\u0435 \u0441\u0438\u043c\u0432\u043e\u043b\u044b, \u0438\u043c\u044f \u043f\u043e\u043b\u044c\u0437\u043e\u0432\u0430\u0442\u0435\u043b\u044f \u0438 \u043f\u0430\u0440\u043e\u043b\u044c \u043c\u043e\u0436\u043d\u043e \u0442\u043e\u043b\u044c\u043a\u043e \u0446\u0438\u0444\u0440\u044b \u0438 \u0430\u043d\u0433\u043b\u0438\u0439\u0441\u043a\u0438\u0439 \u0441\u043e\u0441\u0442\u0430\u0432\u0430.", 2000);
                        return;
                    }
                    else
                    {
                        // The form is closed before the password is stored. Only credentials[1]
                        // changes, and credentials[0] keeps its earlier value.
                        controller.closeForm();
                        (controller.credentials)[1] = passwordField.getString();
                    }
                }
                else
                {
                    // Same order as type 3: blank check, then characters, then the minimum of 6
                    // for both entries.
                    if(accountField.getString().trim().equals("") || passwordField.getString().trim().equals(""))
                    {
                        controller.showMessage("\u0418\u043c\u044f \u043f\u043e\u043b\u044c\u0437\u043e\u0432\u0430\u0442\u0435\u043b\u044f \u0438 \u043f\u0430\u0440\u043e\u043b\u044c \u043d\u0435 \u043c\u043e\u0436\u0435\u0442 \u0431\u044b\u0442\u044c \u043f\u0443\u0441\u0442\u044b\u043c", 2000);
                        return;
                    }
                    else if((!isAllowedText(accountField.getString().toLowerCase())) || (!isAllowedText(passwordField.getString().toLowerCase())))
                    {
                        controller.showMessage("\u041d\u0435\u0434\u043e\u043f\u0443\u0441\u0442\u0438\u043c\u044b\u0435 \u0441\u0438\u043c\u0432\u043e\u043b\u044b, \u0438\u043c\u044f \u043f\u043e\u043b\u044c\u0437\u043e\u0432\u0430\u0442\u0435\u043b\u044f \u0438 \u043f\u0430\u0440\u043e\u043b\u044c \u043c\u043e\u0436\u043d\u043e \u0442\u043e\u043b\u044c\u043a\u043e \u0446\u0438\u0444\u0440\u044b \u0438 \u0430\u043d\u0433\u043b\u0438\u0439\u0441\u043a\u0438\u0439 \u0441\u043e\u0441\u0442\u0430\u0432\u0430.", 2000);
                        return;
                    }
                    else if (accountField.getString().length() >= 6 && passwordField.getString().length() >= 6)
                    {
                        // Both credentials are stored after the form closes. The code after the
                        // branch then sets formResult and switches screens.
                        controller.closeForm();
                        (controller.credentials)[0] = accountField.getString();
                        (controller.credentials)[1] = passwordField.getString();
                    }
                    else
                    {
                        controller.showMessage("\u0418\u043c\u044f \u043f\u043e\u043b\u044c\u0437\u043e\u0432\u0430\u0442\u0435\u043b\u044f \u0438 \u043f\u0430\u0440\u043e\u043b\u044c \u0434\u043b\u0438\u043d\u043e\u0439 \u043e\u0442 6 \u0434\u043e 16", 2000);
                        return;
                    }
                }
                // Reached only on the success paths, as every failure above returns. The return
                // skips the closeForm at the end of the method, which they have already called.
                controller.formResult = 1;
                // The current screen id is passed unchanged as the second argument.
                controller.switchScreen((byte) 1, AppController.getScreenId(controller));
                return;
            }
            else
            if(formType == 28)
            {
                // Each of the four fields has its own blank check and message, so the user learns
                // exactly which one is missing.
                if(accountField.getString().trim().equals(""))
                {
                    controller.showMessage("\u0421\u0447\u0435\u0442 \u043d\u0435 \u043c\u043e\u0436\u0435\u0442 \u0431\u044b\u0442\u044c \u043f\u0443\u0441\u0442\u044b\u043c", 2000);
                    return;
                }
                if(passwordField.getString().trim().equals(""))
                {
                    controller.showMessage("\u041f\u0430\u0440\u043e\u043b\u044c \u043d\u0435 \u043c\u043e\u0436\u0435\u0442 \u0431\u044b\u0442\u044c \u043f\u0443\u0441\u0442\u044b\u043c", 2000);
                    return;
                }
                if(confirmField.getString().trim().equals(""))
                {
                    controller.showMessage("\u041f\u043e\u0436\u0430\u043b\u0443\u0439\u0441\u0442\u0430, \u0432\u0432\u0435\u0434\u0438\u0442\u0435 \u043f\u0430\u0440\u043e\u043b\u044c \u0441\u0442\u0430\u0440\u044b\u0439", 2000);
                    return;
                }
                if(realNameField.getString().trim().equals(""))
                {
                    controller.showMessage("\u0423\u0431\u0435\u0434\u0438\u0442\u0435\u0441\u044c, \u0447\u0442\u043e \u0432\u0430\u0448 \u0441\u0442\u0430\u0440\u044b\u0439 \u041f\u0430\u0440\u043e\u043b\u044c", 2000);
                    return;
                }
                if(!isAllowedText(accountField.getString().toLowerCase()) || !isAllowedText(passwordField.getString().toLowerCase()) || !isAllowedText(confirmField.getString().toLowerCase()) || !isAllowedText(realNameField.getString().toLowerCase()))
                {
                    controller.showMessage("\u041d\u0435\u0434\u043e\u043f\u0443\u0441\u0442\u0438\u043c\u044b\u0435 \u0441\u0438\u043c\u0432\u043e\u043b\u044b, \u0438\u043c\u044f \u043f\u043e\u043b\u044c\u0437\u043e\u0432\u0430\u0442\u0435\u043b\u044f \u0438 \u043f\u0430\u0440\u043e\u043b\u044c \u043c\u043e\u0436\u043d\u043e \u0442\u043e\u043b\u044c\u043a\u043e \u0446\u0438\u0444\u0440\u044b \u0438 \u0430\u043d\u0433\u043b\u0438\u0439\u0441\u043a\u0438\u0439 \u0441\u043e\u0441\u0442\u0430\u0432\u0430.", 2000);
                    return;
                }
                // All four entries need at least 6 characters. Their fields cap them at 16.
                if(accountField.getString().length() < 6 || passwordField.getString().length() < 6 || confirmField.getString().length() < 6 || realNameField.getString().length() < 6)
                {
                    controller.showMessage("\u0418\u043c\u044f \u043f\u043e\u043b\u044c\u0437\u043e\u0432\u0430\u0442\u0435\u043b\u044f \u0438 \u043f\u0430\u0440\u043e\u043b\u044c \u0434\u043b\u0438\u043d\u043e\u0439 \u043e\u0442 6 \u0434\u043e 16 \u0431\u0443\u043a\u0432.", 2000);
                    return;
                }
                // confirmField and realNameField are the two entries that must agree exactly.
                if(!confirmField.getString().equals(realNameField.getString()))
                {
                    controller.showMessage("\u0412\u0432\u0435\u0434\u0438\u0442\u0435 \u043f\u0430\u0440\u043e\u043b\u044c \u0434\u0432\u0430\u0436\u0434\u044b.", 2000);
                    return;
                }
                // passwordField must differ from the repeated entry. With "abc123" in all three
                // fields the call is refused here, while password "abc123" with "xyz789" entered
                // twice passes.
                if(passwordField.getString().equals(realNameField.getString()))
                {
                    controller.showMessage("\u041f\u0430\u0440\u043e\u043b\u044c \u0438 \u043f\u0430\u0440\u043e\u043b\u044c \u0438 \u043d\u0435 \u043c\u043e\u0436\u0435\u0442 \u0431\u044b\u0442\u044c \u0442\u0430\u043a\u0438\u043c \u0436\u0435 \u0432\u044b\u0441\u043e\u043a\u0438\u043c", 2000);
                    return;
                }
                // realNameField is not sent, because it equals confirmField. Control then falls
                // through to closeForm.
                AppController.setAdvancedPassword(controller, accountField.getString(), passwordField.getString(), confirmField.getString());
            }
            else if(formType == 8)
            {
                // Account and password are checked for blanks, characters and length before the
                // phone number is looked at.
                if(accountField.getString().trim().equals("") || passwordField.getString().trim().equals(""))
                {
                    controller.showMessage("\u0418\u043c\u044f \u043f\u043e\u043b\u044c\u0437\u043e\u0432\u0430\u0442\u0435\u043b\u044f \u0438 \u043f\u0430\u0440\u043e\u043b\u044c \u043d\u0435 \u043c\u043e\u0436\u0435\u0442 \u0431\u044b\u0442\u044c \u043f\u0443\u0441\u0442\u044b\u043c", 2000);
                    return;
                }
                if(!isAllowedText(accountField.getString().toLowerCase()) || !isAllowedText(passwordField.getString().toLowerCase()))
                {
                    controller.showMessage("\u041d\u0435\u0434\u043e\u043f\u0443\u0441\u0442\u0438\u043c\u044b\u0435 \u0441\u0438\u043c\u0432\u043e\u043b\u044b, \u0438\u043c\u044f \u043f\u043e\u043b\u044c\u0437\u043e\u0432\u0430\u0442\u0435\u043b\u044f \u0438 \u043f\u0430\u0440\u043e\u043b\u044c \u043c\u043e\u0436\u043d\u043e \u0442\u043e\u043b\u044c\u043a\u043e \u0446\u0438\u0444\u0440\u044b \u0438 \u0430\u043d\u0433\u043b\u0438\u0439\u0441\u043a\u0438\u0439 \u0441\u043e\u0441\u0442\u0430\u0432\u0430.", 2000);
                    return;
                }
                if (accountField.getString().length() >= 6 && passwordField.getString().length() >= 6)
                {
                    // The same as a test for length not equal to 11. The initial "13" has length 2
                    // and fails, so the number must be completed. "13812345678", with 11
                    // characters, passes.
                    if(confirmField.getString().length() < 11 || confirmField.getString().length() > 11)
                    {
                        controller.showMessage("\u041f\u043e\u0436\u0430\u043b\u0443\u0439\u0441\u0442\u0430, \u0432\u0432\u0435\u0434\u0438\u0442\u0435 \u043f\u0440\u0430\u0432\u0438\u043b\u044c\u043d\u044b\u0439 \u043d\u043e\u043c\u0435\u0440 \u043c\u043e\u0431\u0438\u043b\u044c\u043d\u043e\u0433\u043e \u0442\u0435\u043b\u0435\u0444\u043e\u043d\u0430 11.", 2000);
                        return;
                    }
                    // The form closes before the request is built. Control still reaches the
                    // closeForm at the end of the method afterwards.
                    controller.closeForm();
                    // The buffer is reset and then filled in a fixed order: the single bytes 1, 5,
                    // 1 and 0, then the account, password and phone strings.
                    AppController.getRequestBuffer(controller).reset();
                    AppController.getRequestBuffer(controller).writeByte((byte) 1);
                    AppController.getRequestBuffer(controller).writeByte((byte) 5);
                    AppController.getRequestBuffer(controller).writeByte((byte) 1);
                    AppController.getRequestBuffer(controller).writeByte((byte) 0);
                    AppController.getRequestBuffer(controller).writeString(accountField.getString());
                    AppController.getRequestBuffer(controller).writeString(passwordField.getString());
                    AppController.getRequestBuffer(controller).writeString(confirmField.getString());
                    // Sent only after the whole request is written, with 21 as the argument. The
                    // screen then switches to (9, 19).
                    controller.connection.send((byte) 21);
                    controller.switchScreen((byte) 9, (byte) 19);
                }
                else
                {
                    controller.showMessage("\u0418\u043c\u044f \u043f\u043e\u043b\u044c\u0437\u043e\u0432\u0430\u0442\u0435\u043b\u044f \u0438 \u043f\u0430\u0440\u043e\u043b\u044c \u0434\u043b\u0438\u043d\u043e\u0439 \u043e\u0442 6 \u0434\u043e 16 \u0431\u0443\u043a\u0432.", 2000);
                    return;
                }
            }
            else
            if(formType == 29)
            {
                // Unlike type 28, the check that the two new entries match comes before the
                // character check. realNameField gets no length test, since it must equal
                // confirmField.
                if(accountField.getString().trim().equals(""))
                {
                    controller.showMessage("\u0421\u0447\u0435\u0442 \u043d\u0435 \u043c\u043e\u0436\u0435\u0442 \u0431\u044b\u0442\u044c \u043f\u0443\u0441\u0442\u044b\u043c", 2000);
                    return;
                }
                if(passwordField.getString().trim().equals(""))
                {
                    controller.showMessage("\u0421\u0442\u0430\u0440\u044b\u0439 \u043f\u0430\u0440\u043e\u043b\u044c \u043d\u0435 \u043c\u043e\u0436\u0435\u0442 \u0431\u044b\u0442\u044c \u043f\u0443\u0441\u0442\u044b\u043c", 2000);
                    return;
                }
                if(confirmField.getString().trim().equals(""))
                {
                    controller.showMessage("\u041f\u043e\u0436\u0430\u043b\u0443\u0439\u0441\u0442\u0430, \u0432\u0432\u0435\u0434\u0438\u0442\u0435 \u043f\u0430\u0440\u043e\u043b\u044c \u043d\u043e\u0432\u044b\u0439", 2000);
                    return;
                }
                if(realNameField.getString().trim().equals(""))
                {
                    controller.showMessage("\u0423\u0431\u0435\u0434\u0438\u0442\u0435\u0441\u044c, \u0447\u0442\u043e \u043d\u043e\u0432\u044b\u0439 \u043f\u0430\u0440\u043e\u043b\u044c \u043d\u0430 \u0432\u044b\u0441\u043e\u043a\u043e\u043c \u0443\u0440\u043e\u0432\u043d\u0435", 2000);
                    return;
                }
                if(!confirmField.getString().equals(realNameField.getString()))
                {
                    controller.showMessage("\u0412\u0432\u0435\u0434\u0438\u0442\u0435 \u043d\u043e\u0432\u044b\u0439 \u043f\u0430\u0440\u043e\u043b\u044c \u0434\u0432\u0430\u0436\u0434\u044b \u043d\u0435\u043f\u043e\u0441\u043b\u0435\u0434\u043e\u0432\u0430\u0442\u0435\u043b\u044c\u043d\u043e!", 2000);
                    return;
                }
                if(!isAllowedText(accountField.getString().toLowerCase()) || !isAllowedText(passwordField.getString().toLowerCase()) || !isAllowedText(confirmField.getString().toLowerCase()) || !isAllowedText(realNameField.getString().toLowerCase()))
                {
                    controller.showMessage("\u041d\u0435\u0434\u043e\u043f\u0443\u0441\u0442\u0438\u043c\u044b\u0435 \u0441\u0438\u043c\u0432\u043e\u043b\u044b, \u043d\u043e\u043c\u0435\u0440 \u0441\u0447\u0435\u0442\u0430 \u0438 \u043f\u0430\u0440\u043e\u043b\u044c, \u043c\u043e\u0436\u043d\u043e \u0442\u043e\u043b\u044c\u043a\u043e \u0446\u0438\u0444\u0440\u044b \u0438 \u0430\u043d\u0433\u043b\u0438\u0439\u0441\u043a\u0438\u0439 \u0441\u043e\u0441\u0442\u0430\u0432\u0430.", 2000);
                    return;
                }
                // Only account, passwordField and confirmField are sent, with a trailing 1, where
                // type 5 sends 0.
                if (accountField.getString().length() >= 6 && confirmField.getString().length() >= 6 && passwordField.getString().length() >= 6)
                    AppController.changePassword(controller, accountField.getString(), passwordField.getString(), confirmField.getString(), (byte) 1);
                else
                {
                    controller.showMessage("\u041d\u043e\u043c\u0435\u0440 \u0441\u0447\u0435\u0442\u0430 \u0438 \u043f\u0430\u0440\u043e\u043b\u044c \u0434\u043b\u0438\u043d\u043e\u0439 \u043e\u0442 6 \u0434\u043e 16", 2000);
                    return;
                }
                // Reached only after changePassword, because both failure paths above return.
                controller.switchScreen((byte) 9, (byte) 19);
            }
            else if(formType == 21)
            {
                // Only the account is checked. The popup is sent as its raw index, 0 or 1, without
                // the plus one used by types 4 and 26.
                if(accountField.getString().trim().equals(""))
                {
                    controller.showMessage("\u0421\u0447\u0435\u0442 \u043d\u0435 \u043c\u043e\u0436\u0435\u0442 \u0431\u044b\u0442\u044c \u043f\u0443\u0441\u0442\u044b\u043c", 2000);
                    return;
                }
                AppController.recoverPassword(controller, accountField.getString(), (byte) documentTypeChoice.getSelectedIndex());
            }
            else if(formType == 22)
            {
                if(accountField.getString().trim().equals(""))
                {
                    controller.showMessage("\u0421\u0447\u0435\u0442 \u043d\u0435 \u043c\u043e\u0436\u0435\u0442 \u0431\u044b\u0442\u044c \u043f\u0443\u0441\u0442\u044b\u043c", 2000);
                    return;
                }
                if(passwordField.getString().trim().equals(""))
                {
                    controller.showMessage("\u0420\u0430\u0441\u0448\u0438\u0440\u0435\u043d\u043d\u044b\u0439 \u043f\u0430\u0440\u043e\u043b\u044c \u043d\u0435 \u043c\u043e\u0436\u0435\u0442 \u0431\u044b\u0442\u044c \u043f\u0443\u0441\u0442\u044b\u043c", 2000);
                    return;
                }
                // The two phone entries are compared with "" without trim. A field of only spaces
                // passes this test and is then caught by the length check or the trimmed
                // comparison below.
                if(confirmField.getString().equals(""))
                {
                    controller.showMessage("\u0422\u0435\u043b\u0435\u0444\u043e\u043d \u043d\u0435 \u043c\u043e\u0436\u0435\u0442 \u0431\u044b\u0442\u044c \u043f\u0443\u0441\u0442\u044b\u043c", 2000);
                    return;
                }
                if(realNameField.getString().equals(""))
                {
                    controller.showMessage("\u0423\u0431\u0435\u0434\u0438\u0442\u0435\u0441\u044c, \u0447\u0442\u043e \u0442\u0435\u043b\u0435\u0444\u043e\u043d\u043d\u044b\u0439 \u043d\u043e\u043c\u0435\u0440", 2000);
                    return;
                }
                // Only confirmField's length is tested. realNameField is held to it by the trimmed
                // comparison next: "13812345678" passes, and "1381234567", with 10 characters,
                // fails.
                if(confirmField.getString().length() != 11)
                {
                    controller.showMessage("\u041d\u0435\u043f\u0440\u0430\u0432\u0438\u043b\u044c\u043d\u044b\u0439 \u043d\u043e\u043c\u0435\u0440 \u0442\u0435\u043b\u0435\u0444\u043e\u043d\u0430", 2000);
                    return;
                }
                if(!confirmField.getString().trim().equals(realNameField.getString().trim()))
                {
                    controller.showMessage("\u0412\u0432\u0435\u0434\u0438\u0442\u0435 \u0442\u0435\u043b\u0435\u0444\u043e\u043d\u043d\u044b\u0439 \u043d\u043e\u043c\u0435\u0440 \u0434\u0432\u0430\u0436\u0434\u044b", 2000);
                    return;
                }
                // Only the account and password go through isAllowedText. The phone entries are
                // limited only by the checks above.
                if(!isAllowedText(accountField.getString().toLowerCase()) || !isAllowedText(passwordField.getString().toLowerCase()))
                {
                    controller.showMessage("\u041d\u0435\u0434\u043e\u043f\u0443\u0441\u0442\u0438\u043c\u044b\u0435 \u0441\u0438\u043c\u0432\u043e\u043b\u044b, \u0441\u0447\u0435\u0442\u0430, \u043f\u0430\u0440\u043e\u043b\u0438 \u043c\u043e\u0436\u043d\u043e \u0442\u043e\u043b\u044c\u043a\u043e \u0446\u0438\u0444\u0440\u043e\u0432\u043e\u0439 \u0438 \u0432\u044b\u0441\u043e\u043a\u0438\u043c \u0443\u0440\u043e\u0432\u043d\u0435\u043c \u0430\u043d\u0433\u043b\u0438\u0439\u0441\u043a\u043e\u0433\u043e \u0441\u043e\u0441\u0442\u0430\u0432\u0430.", 2000);
                    return;
                }
                // The phone number passed to bindPhone is confirmField's text exactly as typed.
                if (accountField.getString().length() >= 6 && passwordField.getString().length() >= 6)
                    AppController.bindPhone(controller, accountField.getString(), passwordField.getString(), confirmField.getString());
                else
                {
                    controller.showMessage("\u0421\u0447\u0435\u0442, \u0434\u043b\u0438\u043d\u0430 \u0420\u0430\u0441\u0448\u0438\u0440\u0435\u043d\u043d\u044b\u0439 \u043f\u0430\u0440\u043e\u043b\u044c \u043e\u0442 6 \u0434\u043e 16", 2000);
                    return;
                }
            }
            else
            if(formType == 23)
            {
                // Only blank entries are refused. No character or length rules apply before
                // verifyAccount.
                if(accountField.getString().trim().equals(""))
                {
                    controller.showMessage("\u0421\u0447\u0435\u0442 \u043d\u0435 \u043c\u043e\u0436\u0435\u0442 \u0431\u044b\u0442\u044c \u043f\u0443\u0441\u0442\u044b\u043c", 2000);
                    return;
                }
                if(passwordField.getString().trim().equals(""))
                {
                    controller.showMessage("\u041f\u043e\u0436\u0430\u043b\u0443\u0439\u0441\u0442\u0430, \u0432\u0432\u0435\u0434\u0438\u0442\u0435 \u043d\u043e\u043c\u0435\u0440 \u0441\u0447\u0435\u0442\u0430 \u0440\u0430\u0441\u0448\u0438\u0440\u0435\u043d\u043d\u044b\u0439 \u043f\u0430\u0440\u043e\u043b\u044c", 2000);
                    return;
                }
                AppController.verifyAccount(controller, accountField.getString(), passwordField.getString());
            }
            else
            if(formType == 24)
            {
                if(accountField.getString().trim().equals(""))
                {
                    controller.showMessage("\u0421\u0447\u0435\u0442 \u043d\u0435 \u043c\u043e\u0436\u0435\u0442 \u0431\u044b\u0442\u044c \u043f\u0443\u0441\u0442\u044b\u043c", 2000);
                    return;
                }
                if(passwordField.getString().trim().equals(""))
                {
                    controller.showMessage("\u0420\u0430\u0441\u0448\u0438\u0440\u0435\u043d\u043d\u044b\u0439 \u043f\u0430\u0440\u043e\u043b\u044c \u043d\u0435 \u043c\u043e\u0436\u0435\u0442 \u0431\u044b\u0442\u044c \u043f\u0443\u0441\u0442\u044b\u043c", 2000);
                    return;
                }
                // Both address entries must be non-blank after trimming, and one message covers
                // both.
                if(confirmField.getString().trim().equals("") || realNameField.getString().trim().equals(""))
                {
                    controller.showMessage("\u042d\u043b\u0435\u043a\u0442\u0440\u043e\u043d\u043d\u0430\u044f \u043f\u043e\u0447\u0442\u0430 \u043d\u0435 \u043c\u043e\u0436\u0435\u0442 \u0431\u044b\u0442\u044c \u043f\u0443\u0441\u0442\u0430\u044f", 2000);
                    return;
                }
                if (accountField.getString().length() >= 6 && passwordField.getString().length() >= 6)
                {
                    // Both sides are trimmed for the comparison, but bindEmail receives
                    // confirmField untrimmed.
                    if(!confirmField.getString().trim().equals(realNameField.getString().trim()))
                    {
                        controller.showMessage("\u0412\u0432\u0435\u0434\u0438\u0442\u0435 \u043f\u043e\u0447\u0442\u043e\u0432\u044b\u0439 \u044f\u0449\u0438\u043a", 2000);
                        return;
                    }
                    AppController.bindEmail(controller, accountField.getString(), passwordField.getString(), confirmField.getString());
                }
                else
                {
                    controller.showMessage("\u0418\u043c\u044f \u043f\u043e\u043b\u044c\u0437\u043e\u0432\u0430\u0442\u0435\u043b\u044f \u0438 \u043f\u0430\u0440\u043e\u043b\u044c \u0434\u043b\u0438\u043d\u043e\u0439 \u043e\u0442 6 \u0434\u043e 16", 2000);
                    return;
                }
            }
            else
            if(formType == 25)
            {
                // Same two blank checks as type 23, then verifyAdvancedPassword with both strings.
                if(accountField.getString().trim().equals(""))
                {
                    controller.showMessage("\u0421\u0447\u0435\u0442 \u043d\u0435 \u043c\u043e\u0436\u0435\u0442 \u0431\u044b\u0442\u044c \u043f\u0443\u0441\u0442\u044b\u043c", 2000);
                    return;
                }
                if(passwordField.getString().trim().equals(""))
                {
                    controller.showMessage("\u0420\u0430\u0441\u0448\u0438\u0440\u0435\u043d\u043d\u044b\u0439 \u043f\u0430\u0440\u043e\u043b\u044c \u043d\u0435 \u043c\u043e\u0436\u0435\u0442 \u0431\u044b\u0442\u044c \u043f\u0443\u0441\u0442\u044b\u043c", 2000);
                    return;
                }
                AppController.verifyAdvancedPassword(controller, accountField.getString(), passwordField.getString());
            }
            else
            if(formType == 26)
            {
                // Five fields are checked in display order, stopping at the first blank one. No
                // character, length or match checks follow.
                if(accountField.getString().trim().equals(""))
                {
                    controller.showMessage("\u0421\u0447\u0435\u0442 \u043d\u0435 \u043c\u043e\u0436\u0435\u0442 \u0431\u044b\u0442\u044c \u043f\u0443\u0441\u0442\u044b\u043c", 2000);
                    return;
                }
                if(passwordField.getString().trim().equals(""))
                {
                    controller.showMessage("\u041f\u0430\u0440\u043e\u043b\u044c \u043d\u0435 \u043c\u043e\u0436\u0435\u0442 \u0431\u044b\u0442\u044c \u043f\u0443\u0441\u0442\u044b\u043c", 2000);
                    return;
                }
                if(confirmField.getString().trim().equals(""))
                {
                    controller.showMessage("\u0420\u0430\u0441\u0448\u0438\u0440\u0435\u043d\u043d\u044b\u0439 \u043f\u0430\u0440\u043e\u043b\u044c \u043d\u0435 \u043c\u043e\u0436\u0435\u0442 \u0431\u044b\u0442\u044c \u043f\u0443\u0441\u0442\u044b\u043c", 2000);
                    return;
                }
                if (realNameField.getString().trim().equals(""))
                {
                    controller.showMessage("\u041f\u043e\u0436\u0430\u043b\u0443\u0439\u0441\u0442\u0430, \u0432\u0432\u0435\u0434\u0438\u0442\u0435 \u0432\u0430\u0448\u0435 \u0440\u0435\u0430\u043b\u044c\u043d\u043e\u0435 \u0438\u043c\u044f", 2000);
                    return;
                }
                if(documentNumberField.getString().trim().equals(""))
                {
                    controller.showMessage("\u041d\u0435\u0442\u0443 \u0434\u043e\u043a\u0443\u043c\u0435\u043d\u0442\u043e\u0432 \u043d\u0435 \u043c\u043e\u0436\u0435\u0442 \u0431\u044b\u0442\u044c \u043f\u0443\u0441\u0442\u044b\u043c", 2000);
                    return;
                }
                // The document type is sent as index plus one, the same as in type 4. All other
                // values are passed untrimmed.
                AppController.bindIdentity(controller, accountField.getString(), passwordField.getString(), confirmField.getString(), realNameField.getString(), (byte)(1 + documentTypeChoice.getSelectedIndex()), documentNumberField.getString());
            }
            else
            if(formType == 27)
            {
                // Only blank entries are refused. The 18-character second field goes to
                // verifyDocument as typed.
                if(accountField.getString().trim().equals(""))
                {
                    controller.showMessage("\u0421\u0447\u0435\u0442 \u043d\u0435 \u043c\u043e\u0436\u0435\u0442 \u0431\u044b\u0442\u044c \u043f\u0443\u0441\u0442\u044b\u043c", 2000);
                    return;
                }
                if(passwordField.getString().trim().equals(""))
                {
                    controller.showMessage("\u041f\u043e\u0436\u0430\u043b\u0443\u0439\u0441\u0442\u0430, \u0432\u0432\u0435\u0434\u0438\u0442\u0435 \u043d\u043e\u043c\u0435\u0440 \u0441\u0447\u0435\u0442\u0430 \u0434\u043e\u043a\u0443\u043c\u0435\u043d\u0442\u044b \u0432 \u043f\u0435\u0440\u0435\u043f\u043b\u0435\u0442\u0435", 2000);
                    return;
                }
                AppController.verifyDocument(controller, accountField.getString(), passwordField.getString());
            }
            else if(formType == 30)
            {
                // Same checks as type 27, with verifyIdNumber as the call.
                if(accountField.getString().trim().equals(""))
                {
                    controller.showMessage("\u0410\u043a\u043a\u0430\u0443\u043d\u0442 \u043d\u0435 \u043c\u043e\u0436\u0435\u0442 \u0431\u044b\u0442\u044c \u043f\u0443\u0441\u0442\u044b\u043c.", 2000);
                    return;
                }
                if(passwordField.getString().trim().equals(""))
                {
                    controller.showMessage("\u041f\u043e\u0436\u0430\u043b\u0443\u0439\u0441\u0442\u0430, \u0432\u0432\u0435\u0434\u0438\u0442\u0435 \u043d\u043e\u043c\u0435\u0440 \u0441\u0447\u0435\u0442\u0430 \u0434\u043e\u043a\u0443\u043c\u0435\u043d\u0442\u044b \u0432 \u043f\u0435\u0440\u0435\u043f\u043b\u0435\u0442\u0435", 2000);
                    return;
                }
                AppController.verifyIdNumber(controller, accountField.getString(), passwordField.getString());
            }
            else
            {
                // Any other formType returns without closing the form.
                return;
            }
        }
        else if(cmd == backCommand)
        {
            // Back sets formResult to 0, while a successful type 6 entry sets it to 1.
            controller.formResult = 0;
            // Back switches screens only when the current screen id is 9, and then to (6, 9).
            // Either way it falls through to closeForm.
            if(AppController.getScreenId(controller) == 9)
                controller.switchScreen((byte) 6, (byte) 9);
        }
        else
        {
            // Commands other than the two built in this class are ignored and leave the form open.
            return;
        }
        // Shared exit for the OK success paths and for back. Failures and unknown types have
        // already returned by this point.
        controller.closeForm();
    }

    /**
     * Does nothing. Field contents are read only when a command arrives.
     */
    public final void itemStateChanged(Item item)
    {
    }

    //判断文本是否只含小写字母和数字
    private boolean isAllowedText(String text)
    {
        // Starts true and can only turn false, so empty text returns true. Each caller rules out
        // blank input with its own check before calling this.
        boolean result = true;
        for(int i = 0; i < text.length(); i++)
        {
            // Takes one character as a one-character string so that equals can compare it with the
            // entries of the table.
            String s = text.substring(i, i + 1);
            boolean found = false;
            // Linear scan of the 36 table entries, which stops at the first match.
            for(int j = 0; j < alphabet.length; j++)
            {
                if(s.equals(alphabet[j]))
                {
                    found = true;
                    break;
                }
            }

            // The outer loop has no early exit, so the remaining characters are still scanned
            // after a miss, and result stays false once set. For example, "ab_1" fails on "_" and
            // returns false, while "ab1" returns true.
            if(!found)
                result = false;
        }

        return result;
    }
}
