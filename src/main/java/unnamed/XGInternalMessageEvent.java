package unnamed;

/**
 * Final class with no fields or methods; an instance carries nothing but its type.
 */
public final class XGInternalMessageEvent {
}
