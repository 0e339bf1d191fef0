import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Form;
import org.junit.Test;

/**
 * The checks of the search, auction, trade, quantity, registration and password forms: each
 * failure shows the form's message, leaves the form open and sends nothing.
 */
public class TradeAndSettingsRulesTest
{
    private Phone phone;

    private Form refused(String command, String[] texts, String button, String message) throws Exception
    {
        Form form = phone.open(command);
        phone.fill(form, texts);
        phone.press(button);
        assertEquals(message, phone.message());
        assertSame(form, phone.current());
        phone.press("\u041d\u0430\u0437\u0430\u0434");
        phone.waitFor(GameScreen.class);
        return form;
    }

    @Test
    public void searchLevelsStayWithinBounds() throws Exception
    {
        phone = Phone.loggedIn("levels1");
        String send = TradeAndSettingsTest.SEND;
        refused("\u041f\u043e\u0438\u0441\u043a", new String[] { "", "61", "" }, send, "\u041c\u0438\u043d\u0438\u043c\u0430\u043b\u044c\u043d\u044b\u0439 \u0443\u0440\u043e\u0432\u0435\u043d\u044c \u0432\u0445\u043e\u0434\u043d\u043e\u0433\u043e \u0441\u0438\u0433\u043d\u0430\u043b\u0430 \u0441\u043b\u0438\u0448\u043a\u043e\u043c \u0432\u0435\u043b\u0438\u043a\u0430, \u043f\u043e\u0432\u0442\u043e\u0440\u043d\u043e \u0432\u0432\u0435\u0434\u0438\u0442\u0435!");
        refused("\u041f\u043e\u0438\u0441\u043a", new String[] { "", "20", "10" }, send, "\u0412\u0432\u0435\u0434\u0438\u0442\u0435 \u043c\u0430\u043a\u0441\u0438\u043c\u0430\u043b\u044c\u043d\u044b\u0439 \u0443\u0440\u043e\u0432\u0435\u043d\u044c \u043d\u0438\u0436\u0435 \u043c\u0438\u043d\u0438\u043c\u0430\u043b\u044c\u043d\u043e\u0433\u043e \u0443\u0440\u043e\u0432\u043d\u044f, \u0432\u043d\u043e\u0432\u044c \u0432\u0432\u0435\u0441\u0442\u0438!");
        refused("\u041f\u043e\u0438\u0441\u043a", new String[] { "", "", "61" }, send, "\u041c\u0430\u043a\u0441\u0438\u043c\u0430\u043b\u044c\u043d\u044b\u0439 \u0443\u0440\u043e\u0432\u0435\u043d\u044c \u0432\u0445\u043e\u0434\u043d\u043e\u0433\u043e \u0441\u0438\u0433\u043d\u0430\u043b\u0430 \u0441\u043b\u0438\u0448\u043a\u043e\u043c \u0432\u0435\u043b\u0438\u043a\u0430, \u043f\u043e\u0432\u0442\u043e\u0440\u043d\u043e \u0432\u0432\u0435\u0434\u0438\u0442\u0435!");
        refused("\u041f\u043e\u0438\u0441\u043a", new String[] { "", "", "-5" }, send, "\u0412\u0432\u0435\u0434\u0438\u0442\u0435 \u043c\u0430\u043a\u0441\u0438\u043c\u0430\u043b\u044c\u043d\u044b\u0439 \u0443\u0440\u043e\u0432\u0435\u043d\u044c \u043d\u0435\u0437\u0430\u043a\u043e\u043d\u043d\u043e\u0433\u043e, \u043f\u043e\u0432\u0442\u043e\u0440\u043d\u043e \u0432\u0432\u0435\u0441\u0442\u0438!");
        assertTrue(phone.serverIdle());
    }

    @Test
    public void onlyEquipmentChildrenOpenAThirdPicker() throws Exception
    {
        phone = Phone.loggedIn("picker1");
        Form form = phone.open("\u041f\u043e\u0438\u0441\u043a");
        String[] firstEntries = { "\u041d\u043e\u0436", "\u0428\u043b\u044f\u043f\u0430", "\u041a\u043e\u043b\u044c\u0446\u043e" };
        for(int child = 1; child <= 3; child++)
        {
            Phone.change(form, 5, 1);
            Phone.change(form, 6, child);
            assertEquals(8, form.size());
            assertEquals(firstEntries[child - 1], ((ChoiceGroup) form.get(7)).getString(1));
        }
        int[][] others = { { 2, 1 }, { 3, 1 }, { 5, 8 } };
        for(int i = 0; i < others.length; i++)
        {
            Phone.change(form, 5, others[i][0]);
            Phone.change(form, 6, others[i][1]);
            assertEquals(7, form.size());
        }
    }

    @Test
    public void auctionNeedsAPriceAndASellPriceAboveTheStart() throws Exception
    {
        phone = Phone.loggedIn("seller2");
        String send = TradeAndSettingsTest.SEND;
        refused("\u0410\u0443\u043a\u0446\u0438\u043e\u043d", new String[] { "", "", "", "", "", "" }, send, "\u041f\u043e\u0436\u0430\u043b\u0443\u0439\u0441\u0442\u0430, \u0432\u0432\u0435\u0434\u0438\u0442\u0435 \u0446\u0435\u043d\u0443!");
        refused("\u0410\u0443\u043a\u0446\u0438\u043e\u043d", new String[] { "1", "", "", "", "99", "99" }, send, "\u0426\u0435\u043d\u0430 \u043d\u0435 \u043c\u0435\u043d\u044c\u0448\u0435, \u0447\u0435\u043c \u0446\u0435\u043d\u0430 \u043f\u0440\u0435\u0434\u043b\u043e\u0436\u0435\u043d\u0438\u044f, \u043f\u043e\u0436\u0430\u043b\u0443\u0439\u0441\u0442\u0430, \u043f\u043e\u0432\u0442\u043e\u0440\u043d\u043e \u0432\u0432\u0435\u0434\u0438\u0442\u0438!");
        refused("\u0410\u0443\u043a\u0446\u0438\u043e\u043d", new String[] { "-1", "", "", "", "", "" }, send, "\u0412\u0445\u043e\u0434\u043d\u043e\u0439 \u043d\u0435 \u043c\u043e\u0436\u0435\u0442 \u0431\u044b\u0442\u044c \u043c\u0435\u043d\u044c\u0448\u0435 0, \u043f\u043e\u0432\u0442\u043e\u0440\u043d\u043e \u0432\u0432\u0435\u0441\u0442\u0438!");
        phone.fill(phone.open("\u0410\u0443\u043a\u0446\u0438\u043e\u043d"), new String[] { "1" });
        phone.press(send);
        Phone.assertPainted(phone.controller.gameScreen, "\u0421\u0442\u0430\u0440\u0442\u043e\u0432\u0430\u044f \u0446\u0435\u043d\u0430: 10000");
    }

    @Test
    public void tradeMoneyIsPositiveAndAtMostThePlayersMoney() throws Exception
    {
        phone = Phone.loggedIn("trader2");
        String confirm = TradeAndSettingsTest.CONFIRM;
        refused("\u0414\u0435\u043d\u044c\u0433\u0438 \u0432 \u043e\u0431\u043c\u0435\u043d\u0435", new String[] { "50", "", "1" }, confirm, "\u0412\u0430\u043c \u043d\u0435 \u043d\u0443\u0436\u043d\u043e \u0442\u0430\u043a \u043c\u043d\u043e\u0433\u043e \u0434\u0435\u043d\u0435\u0433");
        refused("\u0414\u0435\u043d\u044c\u0433\u0438 \u0432 \u043e\u0431\u043c\u0435\u043d\u0435", new String[] { "", "-1", "" }, confirm, "\u0423\u0431\u0435\u0434\u0438\u0442\u0435\u0441\u044c \u0432 \u0442\u043e\u043c, \u0447\u0442\u043e \u0441\u0442\u043e\u0438\u043c\u043e\u0441\u0442\u044c \u043c\u043e\u043d\u0435\u0442\u044b \u0432\u0432\u043e\u0434\u0430 \u0431\u043e\u043b\u044c\u0448\u0435 0.");
        assertTrue(phone.serverIdle());
    }

    @Test
    public void amountsAndQuantitiesHaveTheirLimits() throws Exception
    {
        phone = Phone.loggedIn("counts1");
        refused("\u041a\u043e\u043b\u0438\u0447\u0435\u0441\u0442\u0432\u043e", new String[] { "21" }, TradeAndSettingsTest.CONFIRM, "\u0423\u0431\u0435\u0434\u0438\u0442\u0435\u0441\u044c, \u0447\u0442\u043e \u0432\u0445\u043e\u0434\u043d\u043e\u0435 \u0437\u043d\u0430\u0447\u0435\u043d\u0438\u0435 \u043c\u0435\u043d\u044c\u0448\u043520.");
        refused("\u041a\u043e\u043b\u0438\u0447\u0435\u0441\u0442\u0432\u043e", new String[] { "" }, TradeAndSettingsTest.CONFIRM, "\u041f\u043e\u0436\u0430\u043b\u0443\u0439\u0441\u0442\u0430, \u0432\u0432\u0435\u0434\u0438\u0442\u0435 \u043a\u043e\u043b\u0438\u0447\u0435\u0441\u0442\u0432\u043e!");
        refused("\u0427\u0438\u0441\u043b\u043e", new String[] { "0" }, TradeAndSettingsTest.CHOOSE, "\u041f\u043e\u0436\u0430\u043b\u0443\u0439\u0441\u0442\u0430, \u0432\u0432\u0435\u0434\u0438\u0442\u0435 \u043a\u043e\u043b\u0438\u0447\u0435\u0441\u0442\u0432\u043e!");
        phone.fill(phone.open("\u0427\u0438\u0441\u043b\u043e"), new String[] { "00" });
        phone.press(TradeAndSettingsTest.CHOOSE);
        assertEquals(Phone.utf(new String[] { "00" }), phone.frame(42));
    }

    @Test
    public void registrationChecksRunInOrder() throws Exception
    {
        phone = Phone.loggedIn("guest02");
        String send = TradeAndSettingsTest.SEND;
        refused("\u0420\u0435\u0433\u0438\u0441\u0442\u0440\u0430\u0446\u0438\u044f", new String[] { " ", "secret1", "x", "", "", "" }, send, "\u041f\u043e\u0436\u0430\u043b\u0443\u0439\u0441\u0442\u0430, \u0432\u0432\u0435\u0434\u0438\u0442\u0435 \u0438\u043c\u044f \u043f\u043e\u043b\u044c\u0437\u043e\u0432\u0430\u0442\u0435\u043b\u044f \u0438 \u043f\u0430\u0440\u043e\u043b\u044c!");
        refused("\u0420\u0435\u0433\u0438\u0441\u0442\u0440\u0430\u0446\u0438\u044f", new String[] { null, null, "x", " ", "", "" }, send, "\u0412\u0432\u0435\u0434\u0438\u0442\u0435 \u0438\u043c\u044f \u043f\u0435\u0440\u0441\u0430!");
        refused("\u0420\u0435\u0433\u0438\u0441\u0442\u0440\u0430\u0446\u0438\u044f", new String[] { null, null, "x", null, " ", "" }, send, "\u041f\u043e\u0436\u0430\u043b\u0443\u0439\u0441\u0442\u0430, \u0432\u0432\u0435\u0434\u0438\u0442\u0435 \u043d\u0430\u0441\u0442\u043e\u044f\u0449\u0435\u0435 \u0438\u043c\u044f!");
        refused("\u0420\u0435\u0433\u0438\u0441\u0442\u0440\u0430\u0446\u0438\u044f", new String[] { "bad_1", null, "x", null, "Ivan", "" }, send, "\u041f\u0430\u0440\u043e\u043b\u0438 \u043d\u0435 \u0441\u043e\u0432\u043f\u0430\u0434\u0430\u044e\u0442!");
        refused("\u0420\u0435\u0433\u0438\u0441\u0442\u0440\u0430\u0446\u0438\u044f", new String[] { "bad_1", "ab1", "ab1", null, "Ivan", "" }, send, "\u041d\u0435\u0434\u043e\u043f\u0443\u0441\u0442\u0438\u043c\u044b\u0435 \u0441\u0438\u043c\u0432\u043e\u043b\u044b! \u041d\u043e\u043c\u0435\u0440 \u0441\u0447\u0435\u0442\u0430 \u0438 \u043f\u0430\u0440\u043e\u043b\u044c \u043c\u043e\u0436\u0435\u0442 \u0431\u044b\u0442\u044c \u0442\u043e\u043b\u044c\u043a\u043e \u043d\u0430 \u0430\u043d\u0433\u043b\u0438\u0439\u0441\u043a\u043e\u043c \u044f\u0437\u044b\u043a\u0435 \u0438 \u0446\u0438\u0444\u0440\u044b");
        refused("\u0420\u0435\u0433\u0438\u0441\u0442\u0440\u0430\u0446\u0438\u044f", new String[] { "guest02", "ab1", "ab1", null, "Ivan", "" }, send, "\u041d\u043e\u043c\u0435\u0440 \u0441\u0447\u0435\u0442\u0430 \u0438 \u043f\u0430\u0440\u043e\u043b\u044c \u0434\u043b\u0438\u043d\u043e\u0439 \u043e\u0442 6 \u0434\u043e 16.");
        assertTrue(phone.serverIdle());
    }

    @Test
    public void advancedPasswordChecks() throws Exception
    {
        phone = Phone.loggedIn("keeper2");
        String choose = TradeAndSettingsTest.CHOOSE;
        refused("\u0420\u0430\u0441\u0448\u0438\u0440\u0435\u043d\u043d\u044b\u0439 \u043f\u0430\u0440\u043e\u043b\u044c", new String[] { "keeper2", "secret1", "", "" }, choose, "\u0418\u043c\u044f \u043f\u043e\u043b\u044c\u0437\u043e\u0432\u0430\u0442\u0435\u043b\u044f \u0438 \u043f\u0430\u0440\u043e\u043b\u044c \u043d\u0435 \u043c\u043e\u0436\u0435\u0442 \u0431\u044b\u0442\u044c \u043f\u0443\u0441\u0442\u044b\u043c");
        refused("\u0420\u0430\u0441\u0448\u0438\u0440\u0435\u043d\u043d\u044b\u0439 \u043f\u0430\u0440\u043e\u043b\u044c", new String[] { "keeper2", "secret1", "adv_12", "adv_12" }, choose, "\u041d\u0435\u0434\u043e\u043f\u0443\u0441\u0442\u0438\u043c\u044b\u0435 \u0441\u0438\u043c\u0432\u043e\u043b\u044b, \u0438\u043c\u044f \u043f\u043e\u043b\u044c\u0437\u043e\u0432\u0430\u0442\u0435\u043b\u044f \u0438 \u043f\u0430\u0440\u043e\u043b\u044c \u043c\u043e\u0436\u043d\u043e \u0442\u043e\u043b\u044c\u043a\u043e \u0446\u0438\u0444\u0440\u044b \u0438 \u0430\u043d\u0433\u043b\u0438\u0439\u0441\u043a\u043e\u0433\u043e \u0441\u043e\u0441\u0442\u0430\u0432\u0430.");
        refused("\u0420\u0430\u0441\u0448\u0438\u0440\u0435\u043d\u043d\u044b\u0439 \u043f\u0430\u0440\u043e\u043b\u044c", new String[] { "keeper2", "secret1", "adv1", "adv1" }, choose, "\u0418\u043c\u044f \u043f\u043e\u043b\u044c\u0437\u043e\u0432\u0430\u0442\u0435\u043b\u044f \u0438 \u043f\u0430\u0440\u043e\u043b\u044c \u0434\u043b\u0438\u043d\u043e\u0439 \u043e\u0442 6 \u0434\u043e 16");
        refused("\u0420\u0430\u0441\u0448\u0438\u0440\u0435\u043d\u043d\u044b\u0439 \u043f\u0430\u0440\u043e\u043b\u044c", new String[] { "keeper2", "secret1", "adv123", "adv124" }, choose, "\u0414\u0432\u0430\u0436\u0434\u044b \u0437\u0430 \u043f\u0430\u0440\u043e\u043b\u044c \u043d\u0435 \u043f\u043e\u0434\u0445\u043e\u0434\u0438\u0442 \u043d\u0430 \u0432\u044b\u0441\u043e\u043a\u043e\u043c \u0443\u0440\u043e\u0432\u043d\u0435");
        refused("\u0420\u0430\u0441\u0448\u0438\u0440\u0435\u043d\u043d\u044b\u0439 \u043f\u0430\u0440\u043e\u043b\u044c", new String[] { "keeper2", "secret1", "secret1", "secret1" }, choose, "\u0420\u0430\u0441\u0448\u0438\u0440\u0435\u043d\u043d\u044b\u0439 \u043f\u0430\u0440\u043e\u043b\u044c \u0438 \u043d\u0435 \u043c\u043e\u0436\u0435\u0442 \u0431\u044b\u0442\u044c \u0442\u0430\u043a\u043e\u0439 \u0436\u0435 \u043f\u0430\u0440\u043e\u043b\u044c");
        refused("\u041f\u0430\u0440\u043e\u043b\u044c \u043d\u0430 \u0442\u0435\u043b\u0435\u0444\u043e\u043d\u0435", new String[] { "" }, choose, "\u041f\u043e\u0436\u0430\u043b\u0443\u0439\u0441\u0442\u0430, \u0432\u0432\u0435\u0434\u0438\u0442\u0435 \u043f\u0430\u0440\u043e\u043b\u044c \u0441\u0442\u0430\u0440\u044b\u0439!");
        refused("\u041f\u0430\u0440\u043e\u043b\u044c \u043d\u0430 \u0442\u0435\u043b\u0435\u0444\u043e\u043d\u0435", new String[] { "abc" }, choose, "\u0420\u0430\u0441\u0448\u0438\u0440\u0435\u043d\u043d\u044b\u0439 \u043f\u0430\u0440\u043e\u043b\u044c \u043e\u0442 6 \u0434\u043e 16 \u0446\u0438\u0444\u0440 \u0438 \u0431\u0443\u043a\u0432.");
        assertTrue(phone.serverIdle());
    }
}
