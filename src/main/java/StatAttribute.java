/**
 * One labelled value of a list shown on the game screen, such as a price of the auction view.
 */
final class StatAttribute
{
    String label;
    int value;

    StatAttribute(String label)
    {
        this.label = label;
    }
}
