/*
 * Logs in with a valid account and checks the sent frame, then the game screen painted from the
 * server's answer and the remembered account.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import javax.microedition.lcdui.Form;
import org.junit.Test;

public class LoginTest
{
    @Test
    public void loginShowsTheGameScreenWithThePlayerTheServerAnswered() throws Exception
    {
        Phone phone = Phone.boot();
        Form form = phone.open("\u0412\u0445\u043e\u0434");
        phone.fill(form, new String[] { "Hero12345", "pass99" });
        phone.press(Phone.CHOOSE);
        assertEquals(Phone.utf(new String[] { "Hero12345", "pass99" }), phone.frame(1));
        GameScreen game = (GameScreen) phone.waitFor(GameScreen.class);
        // The painted name is the account cut to its first six characters, followed by the player
        // id in brackets.
        Phone.assertPainted(game, "Hero12 (" + phone.controller.player.id + ")");
        Phone.assertPainted(game, "\u0414\u0435\u043d\u044c\u0433\u0438: 500000");
        assertEquals("Hero12345", Config.accountNames[0]);
        // The saved accounts and the account names are the same array, with the new login first.
        assertSame(Config.accountNames, Config.savedAccounts);
    }
}
