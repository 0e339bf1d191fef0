import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * Writes the payload of one request: a DataOutputStream over a ByteArrayOutputStream. Writes to
 * memory cannot fail, so the IOExceptions that DataOutputStream declares are never thrown here.
 */
final class PacketWriter
{
    private ByteArrayOutputStream bytes = new ByteArrayOutputStream();
    private DataOutputStream out = new DataOutputStream(bytes);

    public void reset()
    {
        bytes.reset();
    }

    public void writeByte(byte value)
    {
        try
        {
            out.writeByte(value);
        }
        catch(IOException e)
        {
        }
    }

    public void writeId(int id)
    {
        try
        {
            out.writeInt(id);
        }
        catch(IOException e)
        {
        }
    }

    public void writeLong(long value)
    {
        try
        {
            out.writeLong(value);
        }
        catch(IOException e)
        {
        }
    }

    public void writeString(String text)
    {
        try
        {
            out.writeUTF(text);
        }
        catch(IOException e)
        {
        }
    }

    public byte[] toByteArray()
    {
        return bytes.toByteArray();
    }
}
