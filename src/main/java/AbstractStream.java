/**
 * Abstract type with no members and no behaviour of its own.
 */
public abstract class AbstractStream {
}
