package unnamed;

/**
 * Takes back the buffer that a JsonStreamReader releases on close.
 */
final class BufferRecycler {
	private byte[] buffer;

	final void releaseBuffer(byte[] buf) {
		buffer = buf;
	}
}
