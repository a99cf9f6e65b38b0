package mobi.norvinia.xml.binary;

import pxb.android.axml.AxmlWriter;

/**
 * Writes a binary Android XML document: the served AxmlWriter under the name this app uses.
 */
public class BinaryXmlWriter extends AxmlWriter {
}
