/*
 * Names int identifiers for five drawable images, including the launcher icon and the background.
 */
package mobi.norvinia.multiwindow.enable;

public final class Drawables
{
    public static final int background=0x7f020000;
    public static final int ic_launcher=0x7f020001;
    public static final int ic_playstore=0x7f020002;
    public static final int info=0x7f020003;
    public static final int norvinia=0x7f020004;
}
