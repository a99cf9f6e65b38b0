/*
 * Feeds every written byte into a Signature before passing it to the wrapped stream, so the
 * signature covers exactly the bytes sent downstream; a SignatureException, for example from a
 * Signature that was never initialized, is rethrown as an IOException.
 */
package mobi.norvinia.multiwindow.enable;

import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.security.Signature;
import java.security.SignatureException;

class SignatureOutputStream extends FilterOutputStream {

	public SignatureOutputStream (OutputStream out, Signature sig) {
		super(out);
		signature = sig;
	}
	
	@Override
	public void write (byte[] b, int off, int len) throws IOException {
		// The update runs first, so a failed update writes nothing downstream.
		try {
			signature.update(b, off, len);
		} catch (SignatureException se) {
			throw new IOException("SignatureException: " + se);
		}
		// Writing the whole range in one call avoids FilterOutputStream's byte-by-byte default.
		out.write(b, off, len);
	}
	
	@Override
	public void write (int b) throws IOException {
		try {
			signature.update((byte)b);
		} catch (SignatureException se) {
			throw new IOException("SignatureException: " + se);
		}
		out.write(b);
	}
	
	@Override
	public void write (byte[] b) throws IOException {
		try {
			signature.update(b);
		} catch (SignatureException se) {
			throw new IOException("SignatureException: " + se);
		}
		out.write(b);
	}
	
	private Signature signature;
}
