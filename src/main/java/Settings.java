import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

/**
 * What the client keeps on the phone: the password, in the record store "settings".
 */
final class Settings
{
    public void savePassword(String password)
    {
        try
        {
            RecordStore store = RecordStore.openRecordStore("settings", true);
            byte[] data = password.getBytes();
            if(store.getNumRecords() == 0)
                store.addRecord(data, 0, data.length);
            else
                store.setRecord(1, data, 0, data.length);
            store.closeRecordStore();
        }
        catch(RecordStoreException e)
        {
        }
    }
}
