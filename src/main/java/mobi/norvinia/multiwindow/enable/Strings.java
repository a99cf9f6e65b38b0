/*
 * Names int identifiers for the app's text entries: the about-screen labels, the action titles,
 * the agreement, reinstall and uninstall dialog text, and four toast messages; every constant has
 * its own value.
 */
package mobi.norvinia.multiwindow.enable;

public final class Strings
{
    public static final int about_copyright=0x7f060004;
    public static final int about_more_apps=0x7f060007;
    public static final int about_support=0x7f060005;
    public static final int about_unlock=0x7f060006;
    public static final int about_version=0x7f060008;
    public static final int about_warning=0x7f060009;
    public static final int action_appInfo=0x7f060003;
    public static final int action_info=0x7f060002;
    public static final int action_settings=0x7f060001;
    public static final int agree1=0x7f060016;
    public static final int agree2=0x7f060017;
    public static final int app_name=0x7f060000;
    public static final int limit_reached=0x7f06000b;
    public static final int pro_only=0x7f06000a;
    public static final int progress_text1=0x7f06000e;
    public static final int reinstall_okbutton=0x7f060015;
    public static final int reinstall_text=0x7f060014;
    public static final int reinstall_title=0x7f060013;
    public static final int system_app_message=0x7f06000d;
    /**
     * The listeners shown read their toasts through R.string rather than through these constants,
     * so changing a value here does not change the message they show.
     */
    public static final int toast1=0x7f06000f;
    public static final int toast2=0x7f060010;
    public static final int toast3=0x7f060011;
    public static final int toast4=0x7f060012;
    public static final int uninstall_message=0x7f06000c;
}
