/*
 * Checks the refusals of the chat, friend, mail, group and gang forms for a logged-in player.
 * Phone.refused opens each form by title, types the entries, presses the given key and expects the
 * given message. Every test ends by asserting that the server received nothing.
 */
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/**
 * The checks of the chat, friend, mail, group and gang forms: each failure shows the form's
 * message, leaves the form open and sends nothing.
 */
public class ChatAndGangRulesTest
{
    /**
     * Each test logs in with its own account.
     */
    private Phone phone;

    @Test
    public void blankFieldsAreRefused() throws Exception
    {
        phone = Phone.loggedIn("blank01");
        // One shared message covers an empty entry on several forms.
        String enter = "\u041f\u043e\u0436\u0430\u043b\u0443\u0439\u0441\u0442\u0430, \u0432\u0432\u0435\u0434\u0438\u0442\u0435!";
        phone.refused("\u041f\u0440\u0438\u0433\u043b\u0430\u0441\u0438\u0442\u044c \u0432 \u0433\u0440\u0443\u043f\u043f\u0443", new String[] { "" }, Phone.SEND, enter);
        phone.refused("\u041f\u0440\u0438\u0433\u043b\u0430\u0448\u0435\u043d\u0438\u0435 \u0432 \u0431\u0430\u043d\u0434\u0443", new String[] { "" }, Phone.SEND, enter);
        // The gang name and code forms confirm with CONFIRM; the others use SEND.
        phone.refused("\u0418\u043c\u044f \u0431\u0430\u043d\u0434\u044b", new String[] { "" }, Phone.CONFIRM, enter);
        phone.refused("\u041a\u043e\u0434 \u0431\u0430\u043d\u0434\u044b", new String[] { "" }, Phone.CONFIRM, enter);
        phone.refused("\u041e\u0431\u044a\u044f\u0432\u043b\u0435\u043d\u0438\u0435 \u0431\u0430\u043d\u0434\u044b", new String[] { "" }, Phone.SEND, enter);
        // Mail with a title and a recipient but empty content is refused with the same shared
        // message.
        phone.refused("\u041f\u043e\u0447\u0442\u0430", new String[] { "Hi", "bob", "" }, Phone.SEND, enter);
        // Private chat has its own two messages; content of a single space counts as blank.
        phone.refused("\u041b\u0438\u0447\u043d\u043e\u0435", new String[] { "bob", " " }, Phone.SEND, "\u041f\u043e\u0436\u0430\u043b\u0443\u0439\u0441\u0442\u0430, \u0432\u0432\u0435\u0434\u0438\u0442\u0435 \u043e\u0442\u043f\u0440\u0430\u0432\u0438\u0442\u044c \u0441\u043e\u0434\u0435\u0440\u0436\u0430\u043d\u0438\u0435!");
        // A blank target is refused with a message different from blank content, so the two checks
        // are told apart.
        phone.refused("\u041b\u0438\u0447\u043d\u043e\u0435", new String[] { " ", "hi" }, Phone.SEND, "\u041f\u043e\u0436\u0430\u043b\u0443\u0439\u0441\u0442\u0430, \u0432\u0432\u0435\u0434\u0438\u0442\u0435 \u043e\u0431\u044a\u0435\u043a\u0442\u0430 \u043e\u0442\u043f\u0440\u0430\u0432\u0438\u0442\u044c!");
        assertTrue(phone.serverIdle());
    }

    @Test
    public void ownNameIsRefused() throws Exception
    {
        // The typed name "myself" is the account "myself1" cut to six characters, the same cut
        // that paints "Hero12345" as "Hero12" in LoginTest, so it matches the player's own name.
        phone = Phone.loggedIn("myself1");
        String[][] cases = {
            { "\u041f\u0440\u0438\u0433\u043b\u0430\u0441\u0438\u0442\u044c \u0432 \u0433\u0440\u0443\u043f\u043f\u0443", "\u041d\u0435 \u043c\u043e\u0436\u0435\u0442 \u0431\u044b\u0442\u044c \u043f\u0440\u0438\u0433\u043b\u0430\u0448\u0435\u043d \u0432 \u0441\u0432\u043e\u044e \u043a\u043e\u043c\u0430\u043d\u0434\u0443" },
            { "\u041f\u0440\u0438\u0433\u043b\u0430\u0441\u0438\u0442\u044c \u0432 \u0431\u0430\u043d\u0434\u0443", "\u041d\u0435 \u043c\u043e\u0433\u0443 \u043f\u0440\u0438\u0433\u043b\u0430\u0441\u0438\u0442\u044c \u0441\u0432\u043e\u0438\u0445" },
            { "\u0414\u043e\u0431\u0430\u0432\u0438\u0442\u044c \u0434\u0440\u0443\u0433\u0430", "\u041d\u0435 \u043c\u043e\u0433\u0443 \u0434\u043e\u0431\u0430\u0432\u0438\u0442\u044c \u0432 \u0441\u0432\u043e\u0439 \u0441\u043f\u0438\u0441\u043e\u043a \u0434\u0440\u0443\u0437\u0435\u0439" },
            { "\u0427\u0435\u0440\u043d\u044b\u0439 \u0441\u043f\u0438\u0441\u043e\u043a", "\u041d\u0435 \u043c\u043e\u0433\u0443 \u0434\u043e\u0431\u0430\u0432\u0438\u0442\u044c \u0432 \u0441\u0432\u043e\u0439 \u0447\u0435\u0440\u043d\u044b\u0439 \u0441\u043f\u0438\u0441\u043e\u043a" },
            { "\u0416\u0430\u043b\u043e\u0431\u0430", "Into \u0436\u0430\u043b\u043e\u0431 \u043d\u0435 \u043c\u043e\u0436\u0435\u0442 \u0434\u043e\u0431\u0430\u0432\u0438\u0442\u044c \u0441\u0432\u043e\u0439 \u0441\u043e\u0431\u0441\u0442\u0432\u0435\u043d\u043d\u044b\u0439 \u0441\u043f\u0438\u0441\u043e\u043a" }
        };
        for(int i = 0; i < cases.length; i++)
            phone.refused(cases[i][0], new String[] { "myself" }, Phone.SEND, cases[i][1]);
        assertTrue(phone.serverIdle());
    }

    @Test
    public void teamChatNeedsATeam() throws Exception
    {
        phone = Phone.loggedIn("alone01");
        // A freshly logged-in player has no team, so team chat is refused; ChatAndGangTest sends
        // it after a group invitation fills the team.
        phone.refused("\u041a\u043e\u043c\u0430\u043d\u0434\u0430", new String[] { "anyone?" }, Phone.SEND, "\u0412\u044b \u043d\u0435 \u043c\u043e\u0436\u0435\u0442\u0435 \u043e\u0442\u0434\u0430\u0432\u0430\u0442\u044c \u043a\u043e\u043c\u0430\u043d\u0434\u044b \u041a\u043e\u043c\u0430\u043d\u0434\u0430 \u043d\u043e\u0432\u043e\u0441\u0442\u0438!");
        assertTrue(phone.serverIdle());
    }
}
