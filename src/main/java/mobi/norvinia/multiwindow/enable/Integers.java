/*
 * Holds one int identifier, named start, for an integer value.
 */
package mobi.norvinia.multiwindow.enable;

public final class Integers
{
    public static final int start=0x7f080000;
}
