/*
 * Holds int identifiers for the two activity margin dimensions.
 */
package mobi.norvinia.multiwindow.enable;

public final class Dimens
{
    public static final int activity_horizontal_margin=0x7f050000;
    public static final int activity_vertical_margin=0x7f050001;
}
