/*
 * Drives each form reached from the game screen through the emulator and checks the result in one
 * of three places: the hex payload the stub server logged for the form's frame id, the lines the
 * game screen paints, or what is kept on the phone. Each test first logs in with its own account
 * and keeps the controller's game screen for the paint checks.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Form;
import javax.microedition.rms.RecordStore;
import org.junit.Test;

/**
 * The search, auction, trade, quantity, registration, password and signature forms, opened from
 * the game screen.
 */
public class TradeAndSettingsTest
{
    private Phone phone;
    private GameScreen game;

    /**
     * Phone.loggedIn already reads the login frame, so every later frame read starts after it.
     */
    private void login(String account) throws Exception
    {
        phone = Phone.loggedIn(account);
        game = phone.controller.gameScreen;
    }

    @Test
    public void searchSendsTheTermsAndThePickedCategories() throws Exception
    {
        login("seeker1");
        Form form = phone.open("\u041f\u043e\u0438\u0441\u043a");
        phone.fill(form, new String[] { "sword", "10", "20" });
        // Items 3 to 7 are choice groups, changed so the form hears of it; entry 2 of item 3 is
        // expected back as qualityNames[2], the fourth term.
        Phone.change(form, 3, 2);
        Phone.change(form, 4, 1);
        Phone.change(form, 5, 1);
        Phone.change(form, 6, 1);
        Phone.change(form, 7, 1);
        phone.press(Phone.SEND);
        // The last term is empty and is sent as a zero-length writeUTF string, the bytes 0000.
        String[] terms = { "sword", "10", "20", ItemOptions.qualityNames[2], "\u041e\u0431\u043e\u0440\u0443\u0434\u043e\u0432\u0430\u043d\u0438\u0435", "\u041e\u0440\u0443\u0436\u0438\u0435", "\u041d\u043e\u0436", "" };
        assertEquals(Phone.utf(terms) + "0101010002" + "01", phone.frame(34));
    }

    @Test
    public void auctionPricesAreShownInCopper() throws Exception
    {
        login("seller1");
        Form form = phone.submit("\u0410\u0443\u043a\u0446\u0438\u043e\u043d", new String[] { "1", "", "50", "2", "3", "" }, Phone.SEND);
        phone.waitFor(GameScreen.class);
        // A price is the first field times 10000 plus the second times 100 plus the third: 1,
        // empty, 50 gives 10050, so an empty field counts as zero; 2, 3, empty gives 20300.
        Phone.assertPainted(game, "\u0421\u0442\u0430\u0440\u0442\u043e\u0432\u0430\u044f \u0446\u0435\u043d\u0430: 10050");
        Phone.assertPainted(game, "\u0426\u0435\u043d\u0430 \u043f\u0440\u043e\u0434\u0430\u0436\u0438: 20300");
        // Item 6 is left untouched, so the controller keeps its first entry at index 6.
        assertEquals(((ChoiceGroup) form.get(6)).getString(0), phone.controller.auctionValues[6]);
    }

    @Test
    public void tradeMoneyIsSentOnlyWhenTheTotalChanges() throws Exception
    {
        login("trader1");
        phone.submit("\u0414\u0435\u043d\u044c\u0433\u0438 \u0432 \u043e\u0431\u043c\u0435\u043d\u0435", new String[] { "3", "25", "7" }, Phone.CONFIRM);
        // 3, 25 and 7 make 32507 copper, 0x7efb, sent as an eight-byte long between a two-byte and
        // a one-byte zero field.
        assertEquals("0000" + Phone.hex(new byte[] { 0, 0, 0, 0, 0, 0, 0x7e, (byte) 0xfb }) + "00", phone.frame(32));
        Phone.assertPainted(game, "\u041e\u0431\u043c\u0435\u043d: 3\u0437 25\u0441 7\u043c = 32507");
        // Dismisses the server's result message before the form is opened again.
        phone.message();
        phone.submit("\u0414\u0435\u043d\u044c\u0433\u0438 \u0432 \u043e\u0431\u043c\u0435\u043d\u0435", new String[] { "3", "25", "7" }, Phone.CONFIRM);
        phone.waitFor(GameScreen.class);
        // The same total a second time must send nothing: serverIdle waits 300 ms and finds no new
        // frame.
        assertTrue(phone.serverIdle());
    }

    @Test
    public void amountIsKeptAndShown() throws Exception
    {
        login("counter");
        phone.submit("\u041a\u043e\u043b\u0438\u0447\u0435\u0441\u0442\u0432\u043e", new String[] { "20" }, Phone.CONFIRM);
        Phone.assertPainted(game, "\u041a\u043e\u043b\u0438\u0447\u0435\u0441\u0442\u0432\u043e: 20");
    }

    @Test
    public void quantityIsSent() throws Exception
    {
        login("buyer01");
        phone.submit("\u0427\u0438\u0441\u043b\u043e", new String[] { "12" }, Phone.CHOOSE);
        assertEquals(Phone.utf(new String[] { "12" }), phone.frame(42));
    }

    @Test
    public void registrationStartsFromTheLoginAndSendsSevenValues() throws Exception
    {
        login("guest01");
        Form form = phone.open("\u0420\u0435\u0433\u0438\u0441\u0442\u0440\u0430\u0446\u0438\u044f");
        // The login's account and password fill fields 2 and 3; field 5 is the six-character name
        // the stub server returned for the seven-letter account.
        assertEquals("guest01", Phone.field(form, 2));
        assertEquals("secret1", Phone.field(form, 3));
        assertEquals("guest0", Phone.field(form, 5));
        // Each null leaves the prefilled text field as it is.
        phone.fill(form, new String[] { null, null, null, null, "Ivan", "777" });
        phone.choose(form, 1);
        phone.press(Phone.SEND);
        // The choice at entry 1 is expected as "2", and the untouched fourth text field as an
        // empty string.
        assertEquals(Phone.utf(new String[] { "guest01", "secret1", "guest0", "", "Ivan", "2", "777" }), phone.frame(40));
    }

    @Test
    public void advancedPasswordSendsTheAccountFormsRequest() throws Exception
    {
        login("keeper1");
        phone.submit("\u0420\u0430\u0441\u0448\u0438\u0440\u0435\u043d\u043d\u044b\u0439 \u043f\u0430\u0440\u043e\u043b\u044c", new String[] { "keeper1", "secret1", "adv1234", "adv1234" }, Phone.CHOOSE);
        // The repeated new password is not sent, so the frame carries three strings.
        assertEquals(Phone.utf(new String[] { "keeper1", "secret1", "adv1234" }), phone.frame(12));
    }

    @Test
    public void signatureIsSentAndOfferedNextTime() throws Exception
    {
        login("signer1");
        Form form = phone.submit("\u041f\u043e\u0434\u043f\u0438\u0441\u044c", new String[] { "Hello all" }, Phone.SEND);
        // The text sits between a leading 02 byte and a trailing 00 byte.
        assertEquals("02" + Phone.utf(new String[] { "Hello all" }) + "00", phone.frame(33));
        phone.message();
        phone.waitFor(GameScreen.class);
        assertEquals("Hello all", Phone.field(phone.open("\u041f\u043e\u0434\u043f\u0438\u0441\u044c"), 0));
    }

    @Test
    public void passwordIsKeptOnThePhone() throws Exception
    {
        login("holder1");
        phone.submit("\u041f\u0430\u0440\u043e\u043b\u044c \u043d\u0430 \u0442\u0435\u043b\u0435\u0444\u043e\u043d\u0435", new String[] { "keep123" }, Phone.CHOOSE);
        phone.waitFor(GameScreen.class);
        assertEquals("keep123", game.advancedPassword);
        // Opening with false needs the store "settings" to exist already; record 1 holds the
        // password's bytes.
        RecordStore store = RecordStore.openRecordStore("settings", false);
        assertEquals("keep123", new String(store.getRecord(1)));
        store.closeRecordStore();
    }
}
