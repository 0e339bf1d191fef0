/*
 * Drives each account form from start to finish through Phone: it boots a fresh phone, opens the
 * form by its title and types the values into its fields in order. It then presses choose and
 * checks the frame the client sent under a given message id against a payload built with
 * Phone.utf, sometimes with a one-byte choice in between. Because the expected payload lists only
 * some typed values, each test fixes both the field order and which values stay local, such as a
 * repeated password. After the server answers, some tests also check the controller's screen id or
 * stored credentials.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.TextField;
import org.junit.Test;

/**
 * Each account form, opened from the login screen, sends its request with the values typed and
 * shows the server's answer.
 */
public class AccountFormsTest
{
    /**
     * Set by open and read by sent, so open must run first in every test that calls sent; each
     * such test boots its own phone.
     */
    private Phone phone;

    /**
     * Returns the filled form so that a test can still pick a choice on it before sending.
     */
    private Form open(String command, String[] texts) throws Exception
    {
        phone = Phone.boot();
        Form form = phone.open(command);
        phone.fill(form, texts);
        return form;
    }

    /**
     * Answering the frame lets the controller act on the server's reply, so the assertions that
     * follow see the state after the answer.
     */
    private void sent(int id, String payload) throws Exception
    {
        phone.press(Phone.CHOOSE);
        assertEquals(payload, phone.frame(id));
        phone.answered(id);
    }

    @Test
    public void registrationWaitsForTheAnswerAndSendsTheDocumentTypePlusOne() throws Exception
    {
        // The third entry repeats the password; it is checked by the form but never appears in the
        // payload at 121.
        Form form = open("\u0420\u0435\u0433\u0438\u0441\u0442\u0440\u0430\u0446\u0438\u044f", new String[] { "newbie1", "secret1", "secret1", "Ivan", "1234567890" });
        // Choice index 2 goes into the frame as the byte 03, that is index plus one, between the
        // three strings and the number.
        phone.choose(form, 2);
        sent(10, Phone.utf(new String[] { "newbie1", "secret1", "Ivan" }) + "03" + Phone.utf(new String[] { "1234567890" }));
        assertEquals(3, AppController.getScreenId(phone.controller));
        // After the answer the controller holds the account and the password, not the repeated
        // one, as its credentials.
        assertArrayEquals(new String[] { "newbie1", "secret1" }, phone.controller.credentials);
    }

    @Test
    public void passwordChange() throws Exception
    {
        open("\u0421\u043c\u0435\u043d\u0430 \u043f\u0430\u0440\u043e\u043b\u044f", new String[] { "player1", "oldpass", "newpass1", "newpass1" });
        // Uses message 11 like the test at 216; only the last byte differs, 00 here against 01
        // there, and the repeated new password is not sent.
        sent(11, Phone.utf(new String[] { "player1", "oldpass", "newpass1" }) + "00");
        assertEquals(3, AppController.getScreenId(phone.controller));
    }

    @Test
    public void accountAndPasswordAreTheCredentialsThatRegistrationStartsWith() throws Exception
    {
        open("\u0421\u0447\u0435\u0442 \u0438 \u043f\u0430\u0440\u043e\u043b\u044c", new String[] { "acc123", "pw1234" });
        // This form sends no frame; pressing choose brings the controller back as the current
        // screen.
        phone.press(Phone.CHOOSE);
        phone.waitFor(AppController.class);
        assertArrayEquals(new String[] { "acc123", "pw1234" }, phone.controller.credentials);
        // A formResult of 1 is the accepted case; the refusals in AccountRulesTest leave it at 0.
        assertEquals(1, phone.controller.formResult);
        // Registration opened afterwards starts with fields 0 and 1 already holding the two stored
        // credentials.
        Form registration = phone.open("\u0420\u0435\u0433\u0438\u0441\u0442\u0440\u0430\u0446\u0438\u044f");
        assertEquals("acc123", ((TextField) registration.get(0)).getString());
        assertEquals("pw1234", ((TextField) registration.get(1)).getString());
    }

    @Test
    public void phoneBindingWithTheGamePassword() throws Exception
    {
        open("\u041f\u0440\u0438\u0432\u044f\u0437\u043a\u0430 \u0442\u0435\u043b\u0435\u0444\u043e\u043d\u0430", new String[] { "player1", "secret1", "13912345678" });
        // Unlike the other forms, this payload puts a fixed four-byte prefix before the strings.
        sent(21, "01050100" + Phone.utf(new String[] { "player1", "secret1", "13912345678" }));
    }

    @Test
    public void passwordRecoveryByEmail() throws Exception
    {
        Form form = open("\u0412\u043e\u0441\u0441\u0442\u0430\u043d\u043e\u0432\u043b\u0435\u043d\u0438\u0435 \u043f\u0430\u0440\u043e\u043b\u044f", new String[] { "player1" });
        // Choice index 1 is sent as 01 after the account name.
        phone.choose(form, 1);
        sent(13, Phone.utf(new String[] { "player1" }) + "01");
    }

    @Test
    public void phoneBindingWithTheAdvancedPassword() throws Exception
    {
        open("\u0422\u0435\u043b\u0435\u0444\u043e\u043d \u0438 \u0440\u0430\u0441\u0448\u0438\u0440\u0435\u043d\u043d\u044b\u0439 \u043f\u0430\u0440\u043e\u043b\u044c", new String[] { "player1", "adv123", "13912345678", "13912345678" });
        // The number is typed twice, but it is sent once.
        sent(14, Phone.utf(new String[] { "player1", "adv123", "13912345678" }));
    }

    @Test
    public void accountCheck() throws Exception
    {
        open("\u041f\u0440\u043e\u0432\u0435\u0440\u043a\u0430 \u0441\u0447\u0435\u0442\u0430", new String[] { "player1", "adv123" });
        sent(15, Phone.utf(new String[] { "player1", "adv123" }));
    }

    @Test
    public void emailBinding() throws Exception
    {
        open("\u041f\u0440\u0438\u0432\u044f\u0437\u043a\u0430 \u043f\u043e\u0447\u0442\u044b", new String[] { "player1", "adv123", "a@b.ru", " a@b.ru " });
        // The repeated address has spaces around it and is still accepted, so the match ignores
        // surrounding spaces; only the first address is sent.
        sent(16, Phone.utf(new String[] { "player1", "adv123", "a@b.ru" }));
    }

    @Test
    public void advancedPasswordCheck() throws Exception
    {
        open("\u041f\u0440\u043e\u0432\u0435\u0440\u043a\u0430 \u0440\u0430\u0441\u0448\u0438\u0440\u0435\u043d\u043d\u043e\u0433\u043e \u043f\u0430\u0440\u043e\u043b\u044f", new String[] { "player1", "adv123" });
        sent(17, Phone.utf(new String[] { "player1", "adv123" }));
    }

    @Test
    public void realNameSendsTheDocumentTypePlusOne() throws Exception
    {
        Form form = open("\u0420\u0435\u0430\u043b\u044c\u043d\u043e\u0435 \u0438\u043c\u044f", new String[] { "player1", "secret1", "adv123", "Ivan", "1234" });
        phone.choose(form, 2);
        // Follows the same rule as registration: choice index 2 becomes 03 between the four
        // strings and the number.
        sent(18, Phone.utf(new String[] { "player1", "secret1", "adv123", "Ivan" }) + "03" + Phone.utf(new String[] { "1234" }));
    }

    @Test
    public void documentCheck() throws Exception
    {
        open("\u041f\u0440\u043e\u0432\u0435\u0440\u043a\u0430 \u0434\u043e\u043a\u0443\u043c\u0435\u043d\u0442\u0430", new String[] { "player1", "AB123" });
        sent(19, Phone.utf(new String[] { "player1", "AB123" }));
    }

    @Test
    public void advancedPasswordSetting() throws Exception
    {
        open("\u0423\u0441\u0442\u0430\u043d\u043e\u0432\u043a\u0430 \u0440\u0430\u0441\u0448\u0438\u0440\u0435\u043d\u043d\u043e\u0433\u043e \u043f\u0430\u0440\u043e\u043b\u044f", new String[] { "player1", "secret1", "adv123", "adv123" });
        // This form sends the repeated entry once, under message 12.
        sent(12, Phone.utf(new String[] { "player1", "secret1", "adv123" }));
    }

    @Test
    public void advancedPasswordChangeWaitsForTheAnswer() throws Exception
    {
        open("\u0421\u043c\u0435\u043d\u0430 \u0440\u0430\u0441\u0448\u0438\u0440\u0435\u043d\u043d\u043e\u0433\u043e \u043f\u0430\u0440\u043e\u043b\u044f", new String[] { "player1", "oldadv1", "newadv1", "newadv1" });
        sent(11, Phone.utf(new String[] { "player1", "oldadv1", "newadv1" }) + "01");
        // After the answer this form leaves the controller on screen 19, where the plain password
        // change at 131 leaves it on 3.
        assertEquals(19, AppController.getScreenId(phone.controller));
    }

    @Test
    public void idNumberCheck() throws Exception
    {
        open("\u041f\u0440\u043e\u0432\u0435\u0440\u043a\u0430 \u043d\u043e\u043c\u0435\u0440\u0430", new String[] { "player1", "ID123" });
        // Message 20 carries only the two typed strings.
        sent(20, Phone.utf(new String[] { "player1", "ID123" }));
    }
}
