/**
 * The current trade: the money this player offers, in copper.
 */
final class Trade
{
    long money;
}
