import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import javax.microedition.io.Connector;
import javax.microedition.io.SocketConnection;

/**
 * The link to the game server. A frame, both ways, is a short id, a short length and that many
 * payload bytes. The socket opens on the first send; a reader thread then hands every answer to
 * the controller.
 */
final class Connection implements Runnable
{
    private AppController controller;
    private String url;
    private DataOutputStream out;
    private DataInputStream in;

    Connection(AppController controller, String url)
    {
        this.controller = controller;
        this.url = url;
    }

    /**
     * Sends the controller's request buffer under the given id.
     */
    public void send(byte id)
    {
        send(id & 0xff, AppController.getRequestBuffer(controller).toByteArray());
    }

    synchronized void send(int id, byte[] payload)
    {
        try
        {
            if(out == null)
            {
                SocketConnection socket = (SocketConnection) Connector.open(url);
                in = socket.openDataInputStream();
                out = socket.openDataOutputStream();
                new Thread(this).start();
            }
            out.writeShort(id);
            out.writeShort(payload.length);
            out.write(payload);
            out.flush();
        }
        catch(IOException e)
        {
            out = null;
            controller.showMessage("\u041d\u0435\u0442 \u0441\u0432\u044f\u0437\u0438 \u0441 \u0441\u0435\u0440\u0432\u0435\u0440\u043e\u043c", 2000);
        }
    }

    public void run()
    {
        try
        {
            while(true)
            {
                int id = in.readUnsignedShort();
                byte[] payload = new byte[in.readUnsignedShort()];
                in.readFully(payload);
                controller.received(id, new DataInputStream(new ByteArrayInputStream(payload)));
            }
        }
        catch(IOException e)
        {
            out = null;
        }
    }
}
