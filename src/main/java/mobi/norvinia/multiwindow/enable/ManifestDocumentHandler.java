/*
 * Streams a binary manifest through to an AxmlWriter and wraps every node in an Element, so
 * additions are written just before a node closes. When the application node ends, it appends one
 * true meta-data entry for each choice ticked in Main. When an intent-filter that held the
 * launcher category ends, it appends a second category, unless addsLauncherCategory is false.
 * Category visitors flag their parent filter as attributes pass through, which happens before the
 * filter's end runs.
 */
package mobi.norvinia.multiwindow.enable;

import pxb.android.axml.AxmlVisitor;
import pxb.android.axml.AxmlWriter;
import pxb.android.axml.NodeVisitor;

/**
 * Copies a binary AndroidManifest.xml into the writer and adds what the ticked window options
 * need: the meta-data under application and, for multi window, a category in each launcher
 * intent-filter.
 */
class ManifestDocumentHandler extends AxmlVisitor {

    static final String ANDROID_NS = "http://schemas.android.com/apk/res/android";

    final Main main;
    /**
     * Subclasses clear this to leave launcher filters unchanged.
     */
    boolean addsLauncherCategory = true;

    ManifestDocumentHandler(Main main, AxmlWriter writer) {
        super(writer);
        this.main = main;
    }

    @Override
    public NodeVisitor child(String ns, String name) {
        // Wrapping the root's children starts the chain, and Element.child wraps every deeper
        // node.
        return new Element(super.child(ns, name), name);
    }

    private static NodeVisitor addNamed(NodeVisitor parent, String element, String name) {
        NodeVisitor child = parent.child(null, element);
        child.attr(ANDROID_NS, "name", android.R.attr.name, NodeVisitor.TYPE_STRING, name);
        return child;
    }

    private static void addMetaData(NodeVisitor application, String name) {
        NodeVisitor meta = addNamed(application, "meta-data", name);
        meta.attr(ANDROID_NS, "value", android.R.attr.value, NodeVisitor.TYPE_INT_BOOLEAN, Boolean.TRUE);
        meta.end();
    }

    private class Element extends NodeVisitor {

        private final String name;
        /**
         * A Category child sets this once it sees the launcher name, and only this node's end
         * reads it.
         */
        private boolean launcher;

        Element(NodeVisitor nv, String name) {
            super(nv);
            this.name = name;
        }

        @Override
        public NodeVisitor child(String ns, String childName) {
            NodeVisitor child = super.child(ns, childName);
            // Only categories directly under an intent-filter are watched; nodes of that name
            // elsewhere pass as plain Elements.
            if ("intent-filter".equals(name) && "category".equals(childName)) {
                return new Category(child, this);
            }
            return new Element(child, childName);
        }

        @Override
        public void end() {
            if ("application".equals(name)) {
                if (main.multiWindowAutoEnabled) {
                    addMetaData(nv, main.getManifestItem("multiwindow"));
                }
                if (main.penEnabled) {
                    addMetaData(nv, Main.rot13(Main.encodedIdentifier));
                }
                if (main.multiInstanceEnabled) {
                    addMetaData(nv, main.getAppString("multiinstance"));
                }
            } else if (launcher && addsLauncherCategory && main.multiWindowAutoEnabled) {
                addNamed(nv, "category", main.getManifestItem("launcher")).end();
            }
            // The additions must come before super.end(), because closing the node ends its list
            // of children in the writer.
            super.end();
        }
    }

    /** A category of an intent-filter: marks the filter when it is the launcher's. */
    private class Category extends Element {

        private final Element filter;

        Category(NodeVisitor nv, Element filter) {
            super(nv, "category");
            this.filter = filter;
        }

        @Override
        public void attr(String ns, String attrName, int resourceId, int type, Object value) {
            if ("name".equals(attrName) && "android.intent.category.LAUNCHER".equals(value)) {
                filter.launcher = true;
            }
            super.attr(ns, attrName, resourceId, type, value);
        }
    }
}
