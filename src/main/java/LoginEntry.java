/**
 * One entry of the login screen: 0 is the account, 1 the password.
 */
final class LoginEntry
{
    String text = "";
    private boolean visible;

    /**
     * visible says whether the text is painted as typed or hidden behind stars.
     */
    public void setText(String text, boolean visible)
    {
        this.text = text;
        this.visible = visible;
    }

    String shownText()
    {
        if(visible)
            return text;
        StringBuffer stars = new StringBuffer();
        for(int i = 0; i < text.length(); i++)
            stars.append('*');
        return stars.toString();
    }
}
