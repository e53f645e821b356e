package unnamed;

import com.fasterxml.jackson.core.util.BufferRecycler;

import java.io.IOException;
import java.io.InputStream;
import java.io.Reader;

/**
 * Reader over a byte stream whose buffer holds already-loaded bytes from start up to end. The
 * buffer comes from the recycler and is given back once, on close.
 */
abstract class JsonStreamReader extends Reader {
	protected InputStream input;

	/**
	 * Raw input data contained in this segment.
	 */
	protected byte[] buffer;

	/**
	 * Buffer recycle instance (if any), to return {@link #buffer} to, when
	 * not needed anymore.
	 */
	protected final BufferRecycler recycler;

	/**
	 * Pointer to next available character in buffer
	 */
	protected int start;

	/**
	 * Index of one past last valid character in buffer; may be less
	 * than length of buffer, in case only some content has been
	 * loaded, but no more is available.
	 */
	protected int end;

	/**
	 * Temporary buffer used for reading content.
	 */
	protected char[] charBuffer = null;

	protected JsonStreamReader(BufferRecycler bufferRecycler, InputStream input, byte[] buffer, int start, int end) {
		this.recycler = bufferRecycler;
		this.input = input;
		this.buffer = buffer;
		this.start = start;
		this.end = end;
	}

	@Override
	public void close() throws IOException {
		// Nulling input first makes repeated closes do nothing. The buffer is returned before the
		// stream is closed.
		InputStream input = this.input;

		if (input != null) {
			this.input = null;
			releaseBuffer();
			input.close();
		}
	}

	@Override
	public int read() throws IOException {
		// The one-char buffer is created lazily and reused.
		if (charBuffer == null) charBuffer = new char[1];

		// Any result of 0 or less yields -1, so producing zero chars also reads as end of stream.
		return read(charBuffer, 0, 1) <= 0 ? -1 : charBuffer[0];
	}


	public final void releaseBuffer() {
		byte[] buf = this.buffer;

		// Nulling the field before releasing keeps the buffer from being handed back twice.
		if (buf != null) {
			this.buffer = null;
			recycler.releaseByteBuffer(BufferRecycler.BYTE_READ_IO_BUFFER, buf);
		}
	}

	/**
	 * InputStream.read returns 0 only for zero-length requests, so a 0 here is treated as an I/O
	 * error.
	 */
	protected static void throwStreamStall() throws IOException {
		throw new IOException("Strange I/O stream, returned 0 bytes on read");
	}
}
