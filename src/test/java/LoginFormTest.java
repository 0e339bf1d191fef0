/*
 * Checks that the login form refuses, in order, a blank account, an account with a character
 * outside the allowed set, and an entry that is too short. Each refusal shows its message, keeps
 * the form current and sends nothing.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Form;
import org.junit.Test;

public class LoginFormTest
{
    @Test
    public void form3RefusesBlankForeignCharactersAndShortEntries() throws Exception
    {
        Phone phone = Phone.boot();
        Form form = phone.open("\u0412\u0445\u043e\u0434");
        // Each row holds the account, the password and the expected message; "hero1" has five
        // characters and fails only on length.
        String[][] cases = {
            { "   ", "secret1", "\u0418\u043c\u044f \u043f\u043e\u043b\u044c\u0437\u043e\u0432\u0430\u0442\u0435\u043b\u044f \u0438 \u043f\u0430\u0440\u043e\u043b\u044c \u043d\u0435 \u043c\u043e\u0436\u0435\u0442 \u0431\u044b\u0442\u044c \u043f\u0443\u0441\u0442\u044b\u043c" },
            { "hero_1", "secret1", "\u041d\u0435\u0434\u043e\u043f\u0443\u0441\u0442\u0438\u043c\u044b\u0435 \u0441\u0438\u043c\u0432\u043e\u043b\u044b, \u0438\u043c\u044f \u043f\u043e\u043b\u044c\u0437\u043e\u0432\u0430\u0442\u0435\u043b\u044f \u0438 \u043f\u0430\u0440\u043e\u043b\u044c \u043c\u043e\u0436\u043d\u043e \u0442\u043e\u043b\u044c\u043a\u043e \u0446\u0438\u0444\u0440\u044b \u0438 \u0430\u043d\u0433\u043b\u0438\u0439\u0441\u043a\u0438\u0439 \u0441\u043e\u0441\u0442\u0430\u0432\u0430." },
            { "hero1", "secret1", "\u0418\u043c\u044f \u043f\u043e\u043b\u044c\u0437\u043e\u0432\u0430\u0442\u0435\u043b\u044f \u0438 \u043f\u0430\u0440\u043e\u043b\u044c \u0434\u043b\u0438\u043d\u043e\u0439 \u043e\u0442 6 \u0434\u043e 16" }
        };
        for(int i = 0; i < cases.length; i++)
        {
            // The same form is refilled for each case, which works because a refusal leaves it
            // open.
            phone.fill(form, cases[i]);
            phone.press(Phone.CHOOSE);
            assertEquals(cases[i][2], phone.message());
            assertSame(form, phone.current());
        }
        // No frame reached the server in any case.
        assertTrue(phone.serverIdle());
    }
}
