package mobi.norvinia.xml.binary;

import pxb.android.axml.AxmlReader;

/**
 * Reads a binary Android XML document: the served AxmlReader under the name this app uses.
 */
public class BinaryXmlReader extends AxmlReader {

    public BinaryXmlReader(byte[] data) {
        super(data);
    }
}
