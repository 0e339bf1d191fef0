/*
 * A plain stand-in of the game server, for trying and testing the client on this machine. It is
 * not the game server: it prints every frame it receives and answers the login, the friend list
 * and the group invitation, and every other request with a result text.
 *
 * Run: java stubs/GameServer.java PORT
 *
 * A frame, both ways: short id, short length, that many payload bytes. Strings are writeUTF.
 */
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;

public class GameServer
{
    /** Character names are at most this long. */
    static final int NAME_LENGTH = 6;
    /** The money of a character that logs in, in copper. */
    static final long START_MONEY = 500000;

    /** The names that add-friend requests named, shared by all clients. */
    static final List<String> friends = new ArrayList<>();
    static int nextPlayerId = 1000;

    public static void main(String[] args) throws IOException
    {
        ServerSocket server = new ServerSocket(Integer.parseInt(args[0]), 50, InetAddress.getLoopbackAddress());
        System.out.println("listening on " + server.getLocalPort());
        while (true)
        {
            Socket socket = server.accept();
            new Thread(() -> serve(socket)).start();
        }
    }

    static void serve(Socket socket)
    {
        String player = "";
        try (socket)
        {
            DataInputStream in = new DataInputStream(socket.getInputStream());
            DataOutputStream out = new DataOutputStream(socket.getOutputStream());
            while (true)
            {
                int id = in.readUnsignedShort();
                byte[] payload = new byte[in.readUnsignedShort()];
                in.readFully(payload);
                StringBuilder hex = new StringBuilder();
                for (byte b : payload)
                    hex.append(String.format("%02x", b));
                System.out.println("frame " + id + " " + hex);
                DataInputStream request = new DataInputStream(new ByteArrayInputStream(payload));
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                DataOutputStream answer = new DataOutputStream(bytes);
                int answerId = id;
                if (id == 1)
                {
                    player = name(request.readUTF());
                    answer.writeInt(nextId());
                    answer.writeUTF(player);
                    answer.writeLong(START_MONEY);
                }
                else if (id == 39)
                {
                    synchronized (friends)
                    {
                        answer.writeShort(friends.size());
                        for (int i = 0; i < friends.size(); i++)
                        {
                            answer.writeInt(2000 + i);
                            answer.writeUTF(friends.get(i));
                        }
                    }
                }
                else if (id == 35)
                {
                    answer.writeShort(2);
                    answer.writeUTF(player);
                    answer.writeUTF(name(request.readUTF()));
                }
                else
                {
                    if (id == 36 && request.readByte() == 1)
                    {
                        synchronized (friends)
                        {
                            friends.add(name(request.readUTF()));
                        }
                    }
                    answerId = 100;
                    answer.writeUTF("\u0417\u0430\u043f\u0440\u043e\u0441 " + id + " \u0432\u044b\u043f\u043e\u043b\u043d\u0435\u043d");
                }
                synchronized (out)
                {
                    out.writeShort(answerId);
                    out.writeShort(bytes.size());
                    out.write(bytes.toByteArray());
                    out.flush();
                }
            }
        }
        catch (IOException e)
        {
            System.out.println("closed " + player);
        }
    }

    static synchronized int nextId()
    {
        return nextPlayerId++;
    }

    static String name(String text)
    {
        return text.length() > NAME_LENGTH ? text.substring(0, NAME_LENGTH) : text;
    }
}
