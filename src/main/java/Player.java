/**
 * The player's character, filled from the server's answer to the login.
 */
final class Player
{
    int id;
    String name;
    long money;
}
