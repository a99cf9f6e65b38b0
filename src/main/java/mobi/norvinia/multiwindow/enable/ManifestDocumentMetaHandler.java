package mobi.norvinia.multiwindow.enable;

import mobi.norvinia.xml.binary.BinaryXmlWriter;

/**
 * The same copy as ManifestDocumentHandler, adding only the application's meta-data.
 */
class ManifestDocumentMetaHandler extends ManifestDocumentHandler {

    ManifestDocumentMetaHandler(Main main, BinaryXmlWriter writer) {
        super(main, writer);
        addsLauncherCategory = false;
    }
}
