import java.util.Vector;

/**
 * The auction view's list of StatAttributes: 3 is the start price and 4 the sell price.
 */
final class ItemList extends Vector
{
    public Object getItem(byte index)
    {
        return elementAt(index);
    }
}
