/*
 * Checks the validation that the account forms run before they send anything. In every refusal the
 * form's own message is shown, the form stays current and no frame reaches the server, which
 * serverIdle confirms at the end. The registration cases fix the order of the checks: each input
 * breaks two rules, and only the earlier rule's message may appear. Other tests cover the state a
 * refusal leaves behind, going back while a request is pending, and a login whose server port has
 * no listener.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.net.ServerSocket;
import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Form;
import org.junit.Test;

/**
 * The checks the account forms run before they send: each failure shows the form's own message,
 * leaves the form open and sends nothing. A request that cannot reach the server says so before
 * the form closes.
 */
public class AccountRulesTest
{
    /**
     * Each test boots its own phone before it calls refused.
     */
    private Phone phone;

    /**
     * Reuses one open form: it refills the fields, presses choose, and asserts both the message
     * and that the same form is still current.
     */
    private void refused(Form form, String[] texts, String message) throws Exception
    {
        phone.fill(form, texts);
        phone.press(Phone.CHOOSE);
        assertEquals(message, phone.message());
        assertSame(form, phone.current());
    }

    @Test
    public void registrationReportsOnlyTheFirstFailureInItsOrder() throws Exception
    {
        phone = Phone.boot();
        Form form = phone.open("\u0420\u0435\u0433\u0438\u0441\u0442\u0440\u0430\u0446\u0438\u044f");
        // Each case also breaks the rule checked after it.
        refused(form, new String[] { " ", "", "x", "", "" }, "\u0421\u0447\u0435\u0442 \u043d\u0435 \u043c\u043e\u0436\u0435\u0442 \u0431\u044b\u0442\u044c \u043f\u0443\u0441\u0442\u044b\u043c");
        // A password of a single space counts as blank, so the check ignores surrounding spaces.
        refused(form, new String[] { "bad_1", " ", "secret2", "", "" }, "\u041f\u0430\u0440\u043e\u043b\u044c \u043d\u0435 \u043c\u043e\u0436\u0435\u0442 \u0431\u044b\u0442\u044c \u043f\u0443\u0441\u0442\u044b\u043c");
        // The account "bad_1" also has an underscore, yet the mismatch message wins, so the
        // password match is checked before the characters.
        refused(form, new String[] { "bad_1", "secret1", "secret2", "", "" }, "2 \u043f\u0430\u0440\u043e\u043b\u044f \u043d\u0435 \u044f\u0432\u043b\u044f\u044e\u0442\u0441\u044f.");
        // "a_1" has an underscore and only three characters; the character message is shown, so
        // characters are checked before length.
        refused(form, new String[] { "a_1", "secret1", "secret1", "", "" }, "\u041d\u0435\u0434\u043e\u043f\u0443\u0441\u0442\u0438\u043c\u044b\u0435 \u0441\u0438\u043c\u0432\u043e\u043b\u044b, \u043d\u043e\u043c\u0435\u0440 \u0441\u0447\u0435\u0442\u0430 \u0438 \u043f\u0430\u0440\u043e\u043b\u044c, \u043c\u043e\u0436\u043d\u043e \u0442\u043e\u043b\u044c\u043a\u043e \u0446\u0438\u0444\u0440\u044b \u0438 \u0430\u043d\u0433\u043b\u0438\u0439\u0441\u043a\u0438\u0439 \u0441\u043e\u0441\u0442\u0430\u0432\u0430.");
        // "abc" has three characters and is refused on length, while "newbie1" with seven passes
        // in the next case.
        refused(form, new String[] { "abc", "secret1", "secret1", "", "" }, "\u041d\u043e\u043c\u0435\u0440 \u0441\u0447\u0435\u0442\u0430 \u0438 \u043f\u0430\u0440\u043e\u043b\u044c \u0434\u043b\u0438\u043d\u043e\u0439 \u043e\u0442 6 \u0434\u043e 16.");
        // A name of a single space counts as blank.
        refused(form, new String[] { "newbie1", "secret1", "secret1", " ", "" }, "\u041f\u043e\u0436\u0430\u043b\u0443\u0439\u0441\u0442\u0430, \u0432\u0432\u0435\u0434\u0438\u0442\u0435 \u0432\u0430\u0448\u0435 \u0440\u0435\u0430\u043b\u044c\u043d\u043e\u0435 \u0438\u043c\u044f");
        // The number field is the last rule checked; every earlier field here is valid.
        refused(form, new String[] { "newbie1", "secret1", "secret1", "Ivan", " " }, "\u041f\u043e\u0436\u0430\u043b\u0443\u0439\u0441\u0442\u0430, \u0432\u0432\u0435\u0434\u0438\u0442\u0435 \u0438\u0434\u0435\u043d\u0442\u0438\u0444\u0438\u043a\u0430\u0446\u0438\u043e\u043d\u043d\u044b\u0439 \u043d\u043e\u043c\u0435\u0440");
        // None of the seven refusals sent a frame.
        assertTrue(phone.serverIdle());
    }

    @Test
    public void accountAndPasswordRefusalsKeepTheFormWithoutAResult() throws Exception
    {
        phone = Phone.boot();
        Form form = phone.open("\u0421\u0447\u0435\u0442 \u0438 \u043f\u0430\u0440\u043e\u043b\u044c");
        // The blank check covers the password as well as the account; " " counts as blank.
        refused(form, new String[] { "acc123", " " }, "\u0418\u043c\u044f \u043f\u043e\u043b\u044c\u0437\u043e\u0432\u0430\u0442\u0435\u043b\u044f \u0438 \u043f\u0430\u0440\u043e\u043b\u044c \u043d\u0435 \u043c\u043e\u0436\u0435\u0442 \u0431\u044b\u0442\u044c \u043f\u0443\u0441\u0442\u044b\u043c");
        refused(form, new String[] { "acc_123", "pw1234" }, "\u041d\u0435\u0434\u043e\u043f\u0443\u0441\u0442\u0438\u043c\u044b\u0435 \u0441\u0438\u043c\u0432\u043e\u043b\u044b, \u0438\u043c\u044f \u043f\u043e\u043b\u044c\u0437\u043e\u0432\u0430\u0442\u0435\u043b\u044f \u0438 \u043f\u0430\u0440\u043e\u043b\u044c \u043c\u043e\u0436\u043d\u043e \u0442\u043e\u043b\u044c\u043a\u043e \u0446\u0438\u0444\u0440\u044b \u0438 \u0430\u043d\u0433\u043b\u0438\u0439\u0441\u043a\u0438\u0439 \u0441\u043e\u0441\u0442\u0430\u0432\u0430.");
        // "pw1" has three characters and fails the length rule.
        refused(form, new String[] { "acc123", "pw1" }, "\u0418\u043c\u044f \u043f\u043e\u043b\u044c\u0437\u043e\u0432\u0430\u0442\u0435\u043b\u044f \u0438 \u043f\u0430\u0440\u043e\u043b\u044c \u0434\u043b\u0438\u043d\u043e\u0439 \u043e\u0442 6 \u0434\u043e 16");
        // After three refusals the controller keeps formResult 0, screen 0 and two empty
        // credentials, unlike the accepted case in AccountFormsTest.
        assertEquals(0, phone.controller.formResult);
        assertEquals(0, AppController.getScreenId(phone.controller));
        assertArrayEquals(new String[] { "", "" }, phone.controller.credentials);
    }

    @Test
    public void repeatedEntriesMustMatch() throws Exception
    {
        phone = Phone.boot();
        // Each row gives a form title, four entries whose last two differ, and the message
        // expected for that mismatch.
        String[][] cases = {
            { "\u0421\u043c\u0435\u043d\u0430 \u043f\u0430\u0440\u043e\u043b\u044f", "player1", "oldpass", "newpass1", "newpass2", "2 \u043f\u0430\u0440\u043e\u043b\u044f \u043d\u0435 \u044f\u0432\u043b\u044f\u044e\u0442\u0441\u044f!" },
            { "\u0422\u0435\u043b\u0435\u0444\u043e\u043d \u0438 \u0440\u0430\u0441\u0448\u0438\u0440\u0435\u043d\u043d\u044b\u0439 \u043f\u0430\u0440\u043e\u043b\u044c", "player1", "adv123", "13912345678", "13912345679", "\u0412\u0432\u0435\u0434\u0438\u0442\u0435 \u0442\u0435\u043b\u0435\u0444\u043e\u043d\u043d\u044b\u0439 \u043d\u043e\u043c\u0435\u0440 \u0434\u0432\u0430\u0436\u0434\u044b" },
            { "\u041f\u0440\u0438\u0432\u044f\u0437\u043a\u0430 \u043f\u043e\u0447\u0442\u044b", "player1", "adv123", "a@b.ru", "b@b.ru", "\u0412\u0432\u0435\u0434\u0438\u0442\u0435 \u043f\u043e\u0447\u0442\u043e\u0432\u044b\u0439 \u044f\u0449\u0438\u043a" },
            { "\u0423\u0441\u0442\u0430\u043d\u043e\u0432\u043a\u0430 \u0440\u0430\u0441\u0448\u0438\u0440\u0435\u043d\u043d\u043e\u0433\u043e \u043f\u0430\u0440\u043e\u043b\u044f", "player1", "secret1", "adv123", "adv124", "\u0412\u0432\u0435\u0434\u0438\u0442\u0435 \u043f\u0430\u0440\u043e\u043b\u044c \u0434\u0432\u0430\u0436\u0434\u044b." },
            { "\u0421\u043c\u0435\u043d\u0430 \u0440\u0430\u0441\u0448\u0438\u0440\u0435\u043d\u043d\u043e\u0433\u043e \u043f\u0430\u0440\u043e\u043b\u044f", "player1", "oldadv1", "newadv1", "newadv2", "\u0412\u0432\u0435\u0434\u0438\u0442\u0435 \u043d\u043e\u0432\u044b\u0439 \u043f\u0430\u0440\u043e\u043b\u044c \u0434\u0432\u0430\u0436\u0434\u044b \u043d\u0435\u043f\u043e\u0441\u043b\u0435\u0434\u043e\u0432\u0430\u0442\u0435\u043b\u044c\u043d\u043e!" }
        };
        for(int i = 0; i < cases.length; i++)
        {
            // Every row is pressed with CHOOSE; the helper on Phone takes the title, the entries,
            // the key and the message.
            phone.refused(cases[i][0], new String[] { cases[i][1], cases[i][2], cases[i][3], cases[i][4] }, Phone.CHOOSE, cases[i][5]);
        }
        // None of the mismatches reached the server.
        assertTrue(phone.serverIdle());
    }

    @Test
    public void phoneNumbersNeedExactlyElevenCharacters() throws Exception
    {
        phone = Phone.boot();
        // "13" has two characters; the accepted number in AccountFormsTest has eleven.
        phone.refused("\u041f\u0440\u0438\u0432\u044f\u0437\u043a\u0430 \u0442\u0435\u043b\u0435\u0444\u043e\u043d\u0430", new String[] { "player1", "secret1", "13" }, Phone.CHOOSE, "\u041f\u043e\u0436\u0430\u043b\u0443\u0439\u0441\u0442\u0430, \u0432\u0432\u0435\u0434\u0438\u0442\u0435 \u043f\u0440\u0430\u0432\u0438\u043b\u044c\u043d\u044b\u0439 \u043d\u043e\u043c\u0435\u0440 \u043c\u043e\u0431\u0438\u043b\u044c\u043d\u043e\u0433\u043e \u0442\u0435\u043b\u0435\u0444\u043e\u043d\u0430 11.");
        // Here the number has ten characters and is typed twice the same, so only the length rule
        // fails, with this form's own message.
        phone.refused("\u0422\u0435\u043b\u0435\u0444\u043e\u043d \u0438 \u0440\u0430\u0441\u0448\u0438\u0440\u0435\u043d\u043d\u044b\u0439 \u043f\u0430\u0440\u043e\u043b\u044c", new String[] { "player1", "adv123", "1391234567", "1391234567" }, Phone.CHOOSE, "\u041d\u0435\u043f\u0440\u0430\u0432\u0438\u043b\u044c\u043d\u044b\u0439 \u043d\u043e\u043c\u0435\u0440 \u0442\u0435\u043b\u0435\u0444\u043e\u043d\u0430");
        assertTrue(phone.serverIdle());
    }

    @Test
    public void backWhileWaitingGoesToScreenSix() throws Exception
    {
        phone = Phone.boot();
        // Screen 9 is set before the form opens, so the back command below finds the controller in
        // that state.
        AppController.setScreenId(phone.controller, (byte) 9);
        phone.open("\u041f\u0440\u043e\u0432\u0435\u0440\u043a\u0430 \u0441\u0447\u0435\u0442\u0430");
        phone.press("\u041d\u0430\u0437\u0430\u0434");
        phone.waitFor(AppController.class);
        // Going back from screen 9 lands on screen 6 and leaves formResult at 0.
        assertEquals(6, AppController.getScreenId(phone.controller));
        assertEquals(0, phone.controller.formResult);
    }

    @Test
    public void loginWithNoServerSaysSoAndThenShowsTheLoginScreen() throws Exception
    {
        phone = Phone.boot();
        // Binding port 0 takes a free port, and closing the socket leaves that port with no
        // listener, so the connect is refused.
        ServerSocket closed = new ServerSocket(0);
        closed.close();
        // Replaces the controller's connection so that the login below goes to the dead port.
        phone.controller.connection = new Connection(phone.controller, "socket://localhost:" + closed.getLocalPort());
        phone.fill(phone.open("\u0412\u0445\u043e\u0434"), new String[] { "Wanderer9", "secret42" });
        phone.press(Phone.CHOOSE);
        // The failed connect shows an alert instead of reaching the game screen.
        Alert alert = (Alert) phone.waitFor(Alert.class);
        // The login screen that form 3 asks for after sending must not replace the message at once.
        Thread.sleep(500);
        // Half a second later the alert is still the current screen.
        assertSame(alert, phone.current());
        assertEquals("\u041d\u0435\u0442 \u0441\u0432\u044f\u0437\u0438 \u0441 \u0441\u0435\u0440\u0432\u0435\u0440\u043e\u043c", phone.message());
        // After the alert the controller itself becomes current again.
        assertSame(phone.controller, phone.waitFor(AppController.class));
    }
}
