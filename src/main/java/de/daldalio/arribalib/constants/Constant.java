package de.daldalio.arribalib.constants;

/**
 * Constants are enums that implement this interface and contain a predefined
 * value instance.
 */
public interface Constant<T> {

    /**
     * The typed value this constant stands for; toString() must give this value's text.
     */
    T value();

    /** Will return the value's toString() */
    @Override
    String toString();
}
