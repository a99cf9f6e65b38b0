/*
 * Names int identifiers for the three themes that the app uses.
 */
package mobi.norvinia.multiwindow.enable;

public final class Styles
{
    public static final int AppBaseTheme=0x7f070000;
    public static final int AppTheme=0x7f070001;
    public static final int Theme1=0x7f070002;
}
