/*
 * Names int identifiers for four layouts: the about screens, the start screen and a warning
 * dialog.
 */
package mobi.norvinia.multiwindow.enable;

public final class Layouts
{
    public static final int about_activity=0x7f030000;
    public static final int about_activity_inner=0x7f030001;
    public static final int start=0x7f030002;
    public static final int warning_dialog=0x7f030003;
}
