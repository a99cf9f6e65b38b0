/*
 * Names int identifiers for the widgets and actions that the screens look up, such as the pick,
 * process, install and remove buttons and the three option boxes; every constant has its own
 * value, so no two names share an id.
 */
package mobi.norvinia.multiwindow.enable;

public final class Ids
{
    /**
     * Entries are sorted by name, not by value; the values run from version upward with no gaps,
     * so a new entry takes the next value after action_appInfo.
     */
    public static final int action_appInfo=0x7f090012;
    public static final int agree=0x7f090011;
    public static final int agree_layout=0x7f090010;
    public static final int installBtn=0x7f09000f;
    public static final int installDesc=0x7f09000d;
    public static final int messageField=0x7f090006;
    public static final int more_apps=0x7f090003;
    public static final int multiInstance=0x7f09000b;
    public static final int mwEnable=0x7f090009;
    public static final int penEnable=0x7f09000a;
    public static final int pickBtn1=0x7f090007;
    public static final int pickBtn2=0x7f090008;
    public static final int processBtn=0x7f09000c;
    public static final int removeBtn=0x7f09000e;
    public static final int textField=0x7f090005;
    public static final int textTitle=0x7f090004;
    public static final int unlock=0x7f090002;
    public static final int version=0x7f090000;
    public static final int warning=0x7f090001;
}
