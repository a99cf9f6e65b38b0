/*
 * An empty final class with no fields, methods or behaviour.
 */
package mobi.norvinia.multiwindow.enable;

public final class NoOpHolderTwo {}
