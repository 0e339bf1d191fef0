/**
 * The player's gang. owner is the controller that sends its requests.
 */
final class PlayerData
{
    String gangName = "";
    String gangCode = "";
    String notice = "";
    AppController owner;

    PlayerData(AppController owner)
    {
        this.owner = owner;
    }

    /**
     * Asks the server to invite the named character into the gang.
     */
    public void invite(String name)
    {
        PacketWriter writer = new PacketWriter();
        writer.writeString(name);
        owner.send(41, writer.toByteArray());
    }
}
