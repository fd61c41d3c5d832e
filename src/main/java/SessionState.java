/**
 * Final class with no members and no behaviour.
 */
public final class SessionState
{
}
