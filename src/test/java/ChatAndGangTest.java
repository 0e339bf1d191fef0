/*
 * Logs in through Phone and drives the chat, friend, mail, group and gang forms from the game
 * screen. For each form it checks the frame sent under its message id, answers it, and checks what
 * the game screen paints or keeps. Expected payloads are built from Phone.utf for strings, hex
 * bytes for channels and kinds, and id for four-byte numbers. Some tests chain forms: a friend
 * added first is then picked from the list as a chat or mail target.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Form;
import org.junit.Test;

/**
 * The chat, friend, mail, group and gang forms, opened from the game screen.
 */
public class ChatAndGangTest
{
    private Phone phone;
    /**
     * Kept from login so that paint checks and chatTargetId read the screen the controller shows.
     */
    private GameScreen game;

    private void login(String account) throws Exception
    {
        phone = Phone.loggedIn(account);
        game = phone.controller.gameScreen;
    }

    private static String id(int value)
    {
        // Packs the int into four bytes, most significant first; for example 2000 is 0x7D0, giving
        // the bytes 00 00 07 D0, in the same hex form that frame returns.
        return Phone.hex(new byte[] { (byte) (value >> 24), (byte) (value >> 16), (byte) (value >> 8), (byte) value });
    }

    private static String text(String value) throws Exception
    {
        // Encodes one string the same way as the multi-string payloads.
        return Phone.utf(new String[] { value });
    }

    @Test
    public void privateChatIsSentAndShownInTheChatLog() throws Exception
    {
        login("talker1");
        phone.submit("\u041b\u0438\u0447\u043d\u043e\u0435", new String[] { "bob", "hello" }, Phone.SEND);
        // The layout is content, target name, channel 01, then a target id of 0, because the
        // target was typed rather than picked.
        assertEquals(Phone.utf(new String[] { "hello", "bob" }) + "01" + id(0), phone.frame(30));
        phone.answered(30);
        assertEquals("hello", phone.controller.lastChatText);
        // Once the answer arrives, the sent text is kept as lastChatText and the draft is emptied.
        assertEquals("", GameScreen.chatDraft);
        phone.press("\u0416\u0443\u0440\u043d\u0430\u043b \u0447\u0430\u0442\u0430");
        // The chat log shows the channel, the target and the text on one line.
        Phone.assertPainted(game, "[\u041b\u0438\u0447\u043d\u043e\u0435] bob: hello");
    }

    @Test
    public void channelChatsSendTheirChannelAndOfferTheLastText() throws Exception
    {
        login("talker2");
        String[] channels = { "\u0411\u0430\u043d\u0434\u0430", "\u041c\u0438\u0440", "\u0421\u0442\u0440\u0430\u043d\u0430", "\u0420\u0435\u0433\u0438\u043e\u043d" };
        for(int i = 0; i < channels.length; i++)
        {
            // Only the first form gets "news" typed; the later ones pass null, which leaves the
            // field as the form opened it, so the check below shows that each opens with the last
            // sent text.
            Form form = phone.submit(channels[i], new String[] { i == 0 ? "news" : null }, Phone.SEND);
            assertEquals("news", Phone.field(form, 0));
            // Channel byte is i plus 3, so the four forms send 03 to 06, for example i = 2 gives
            // "05"; the target name is empty.
            assertEquals(text("news") + text("") + "0" + (i + 3) + id(0), phone.frame(30));
            phone.answered(30);
        }
    }

    @Test
    public void groupInvitationFillsTheTeamForTeamChat() throws Exception
    {
        login("leader1");
        phone.submit("\u041f\u0440\u0438\u0433\u043b\u0430\u0441\u0438\u0442\u044c \u0432 \u0433\u0440\u0443\u043f\u043f\u0443", new String[] { "mate" }, Phone.SEND);
        assertEquals(text("mate"), phone.frame(35));
        // "leader" is the account "leader1" cut to six characters, listed before the invited mate.
        Phone.assertPainted(game, "\u041a\u043e\u043c\u0430\u043d\u0434\u0430: leader, mate");
        phone.submit("\u041a\u043e\u043c\u0430\u043d\u0434\u0430", new String[] { "go" }, Phone.SEND);
        // Team chat now passes and uses channel 02.
        assertEquals(text("go") + text("") + "02" + id(0), phone.frame(30));
    }

    @Test
    public void chatToolsAddToTheDraftAndReopenTheChat() throws Exception
    {
        login("smiler1");
        Form form = phone.open("\u041b\u0438\u0447\u043d\u043e\u0435");
        phone.fill(form, new String[] { "bob", "hi" });
        // The smiley picked from the expression list is appended to the content, and the form
        // reopens with both fields kept.
        phone.press("\u0412\u044b\u0440\u0430\u0436\u0435\u043d\u0438\u0435");
        phone.pick(":)");
        form = (Form) phone.waitFor(InputForm.class);
        assertEquals("bob", Phone.field(form, 0));
        assertEquals("hi:)", Phone.field(form, 1));
        phone.press("\u041f\u043e\u043a\u0430\u0437\u0430\u0442\u044c \u0443\u0441\u0442\u0430\u043d\u043e\u0432\u043b\u0435\u043d");
        phone.pick("/bag3");
        form = (Form) phone.waitFor(InputForm.class);
        // The second tool appends its text after the smiley, so the additions accumulate in order.
        assertEquals("hi:)/bag3", Phone.field(form, 1));
        phone.press(Phone.SEND);
        assertEquals(Phone.utf(new String[] { "hi:)/bag3", "bob" }) + "01" + id(0), phone.frame(30));
    }

    @Test
    public void friendFromTheListGetsAMessageWithTheirId() throws Exception
    {
        login("social1");
        phone.submit("\u0414\u043e\u0431\u0430\u0432\u0438\u0442\u044c \u0434\u0440\u0443\u0433\u0430", new String[] { "pal1" }, Phone.SEND);
        // Adding a friend sends 01 followed by the name under message 36.
        assertEquals("01" + text("pal1"), phone.frame(36));
        phone.answered(36);
        phone.press("\u0414\u0440\u0443\u0437\u044c\u044f");
        // Opening the friend list sends a fixed two-byte request under message 39.
        assertEquals("0001", phone.frame(39));
        phone.pick("pal1");
        Form form = (Form) phone.waitFor(InputForm.class);
        assertEquals("pal1", Phone.field(form, 0));
        phone.fill(form, new String[] { null, "yo" });
        phone.press(Phone.SEND);
        // Picking from the list fills the name and the friend's id, so the frame ends with that id
        // rather than 0 as at 430.
        assertTrue(phone.frame(30).endsWith("01" + id(game.chatTargetId)));
        // The id comes from the list answer, and its value is at least 2000.
        assertTrue(game.chatTargetId >= 2000);
    }

    @Test
    public void mailTakesTheRecipientFromTheFriendListAndClosesOnTheAnswer() throws Exception
    {
        login("writer1");
        phone.submit("\u0414\u043e\u0431\u0430\u0432\u0438\u0442\u044c \u0434\u0440\u0443\u0433\u0430", new String[] { "pen1" }, Phone.SEND);
        phone.answered(36);
        Form form = phone.open("\u041f\u043e\u0447\u0442\u0430");
        phone.fill(form, new String[] { "Hi", "", "See you" });
        phone.press("\u0412\u044b\u0431\u0435\u0440\u0438\u0442\u0435 \u0438\u0437 \u0441\u043f\u0438\u0441\u043a\u0430 \u0434\u0440\u0443\u0437\u0435\u0439");
        // Picking a friend fills only the recipient field, field 1, and leaves the title and
        // content as typed.
        phone.pick("pen1");
        form = (Form) phone.waitFor(InputForm.class);
        assertEquals("Hi", Phone.field(form, 0));
        assertEquals("pen1", Phone.field(form, 1));
        assertEquals("See you", Phone.field(form, 2));
        phone.press(Phone.SEND);
        // Mail sends title, recipient and content with no trailing bytes.
        assertEquals(Phone.utf(new String[] { "Hi", "pen1", "See you" }), phone.frame(31));
        phone.answered(31);
        // Mail closes on the server's answer and returns to the game screen.
        assertSame(game, phone.current());
    }

    @Test
    public void blacklist() throws Exception
    {
        login("hater1");
        phone.submit("\u0427\u0435\u0440\u043d\u044b\u0439 \u0441\u043f\u0438\u0441\u043e\u043a", new String[] { "troll" }, Phone.SEND);
        // Blacklisting has the same layout as adding a friend, under message 37.
        assertEquals("01" + text("troll"), phone.frame(37));
        phone.answered(37);
    }

    @Test
    public void complaint() throws Exception
    {
        login("judge1");
        phone.submit("\u0416\u0430\u043b\u043e\u0431\u0430", new String[] { "cheat" }, Phone.SEND);
        // A complaint puts 02 and a zero id before the name.
        assertEquals("02" + id(0) + text("cheat"), phone.frame(38));
        phone.answered(38);
    }

    @Test
    public void gangInvitation() throws Exception
    {
        login("bossman1");
        phone.submit("\u041f\u0440\u0438\u0433\u043b\u0430\u0441\u0438\u0442\u044c \u0432 \u0431\u0430\u043d\u0434\u0443", new String[] { "recruit" }, Phone.SEND);
        // The gang invitation carries only the name, as PlayerData.invite writes it under message
        // 41.
        assertEquals(text("recruit"), phone.frame(41));
        phone.answered(41);
    }

    @Test
    public void gangInvitationByCharacterNameIsTrimmed() throws Exception
    {
        login("bossman2");
        phone.submit("\u041f\u0440\u0438\u0433\u043b\u0430\u0448\u0435\u043d\u0438\u0435 \u0432 \u0431\u0430\u043d\u0434\u0443", new String[] { " rookie " }, Phone.SEND);
        // The spaces around the typed name are trimmed before sending.
        assertEquals(text("rookie"), phone.frame(41));
    }

    @Test
    public void gangNoticeGoesToTheOwnerAsMessage254() throws Exception
    {
        login("bossman3");
        phone.submit("\u041e\u0431\u044a\u044f\u0432\u043b\u0435\u043d\u0438\u0435 \u0431\u0430\u043d\u0434\u044b", new String[] { "Meet at 8" }, Phone.SEND);
        // The notice payload starts with the player's own id, then the text.
        assertEquals(id(phone.controller.player.id) + text("Meet at 8"), phone.frame(254));
        phone.answered(254);
        // After the answer the game screen paints the new notice.
        Phone.assertPainted(game, "\u041e\u0431\u044a\u044f\u0432\u043b\u0435\u043d\u0438\u0435: Meet at 8");
    }

    @Test
    public void gangNameAndCodeAreShown() throws Exception
    {
        login("bossman4");
        phone.submit("\u0418\u043c\u044f \u0431\u0430\u043d\u0434\u044b", new String[] { "Wolves" }, Phone.CONFIRM);
        // Confirming returns to the game screen before the code form is opened.
        phone.waitFor(GameScreen.class);
        phone.submit("\u041a\u043e\u0434 \u0431\u0430\u043d\u0434\u044b", new String[] { "W" }, Phone.CONFIRM);
        phone.waitFor(GameScreen.class);
        // The name and the code are painted together, with the code in brackets.
        Phone.assertPainted(game, "\u0411\u0430\u043d\u0434\u0430: Wolves [W]");
    }
}
