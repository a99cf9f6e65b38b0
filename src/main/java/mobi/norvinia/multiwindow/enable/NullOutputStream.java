/*
 * An OutputStream that discards every byte written, because all three write variants return
 * without doing anything.
 */
package mobi.norvinia.multiwindow.enable;

import java.io.OutputStream;

class NullOutputStream extends OutputStream {
	
	@Override
	public void write (byte[] b) {
		// /dev/null
	}
	
	@Override
	public void write (byte[] b, int off, int len) {
		// /dev/null
	}
	
	@Override
	public void write (int b) {
		// /dev/null
	}
}
