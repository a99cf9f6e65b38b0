package mobi.norvinia.multiwindow.enable;

import pxb.android.axml.AxmlWriter;

/**
 * The same copy as ManifestDocumentHandler, adding only the application's meta-data.
 */
class ManifestDocumentMetaHandler extends ManifestDocumentHandler {

    ManifestDocumentMetaHandler(Main main, AxmlWriter writer) {
        super(main, writer);
        // Set right after super, before any visiting, so launcher filters stay unchanged.
        addsLauncherCategory = false;
    }
}
