/*
 * Holds one constant boolean flag, ENABLED, which is fixed to true.
 */
package mobi.norvinia.multiwindow.enable;

public final class FeatureFlags
{

	public static final boolean ENABLED = true;
}
