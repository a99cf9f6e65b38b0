/*
 * Holds one int identifier for an XML file named metadata.
 */
package mobi.norvinia.multiwindow.enable;

public final class Xml
{
    public static final int metadata=0x7f040000;
}
