/**
 * The client's fixed settings and the saved-account list.
 */
final class Config
{
    /**
     * The saved accounts, newest first: index 0 is the last account that logged in.
     * savedAccounts is the same array under its other name.
     */
    static String[] accountNames = { "", "", "", "", "" };
    static String[] savedAccounts = accountNames;
    /**
     * Appended to the registration defaults and sent with the registration.
     */
    static String accountSuffix = "";
    /**
     * The list that the friend-list request asks for: 1 is the friends.
     */
    static byte friendListType = 1;
}
