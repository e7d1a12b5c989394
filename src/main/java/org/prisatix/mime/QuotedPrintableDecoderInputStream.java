/*
 * Decodes quoted-printable input while reading: "=XX" hex escapes become one byte, "=" before a
 * line break is dropped, and other bytes pass through unchanged.
 */
package org.prisatix.mime;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

public class QuotedPrintableDecoderInputStream extends FilterInputStream
{
    public QuotedPrintableDecoderInputStream(InputStream in) 
    {
		super(in);
	}

	private int readNextOctet() throws IOException
    {
		int read = in.read();
		if (read == -1) {
			return -1;
		} else if (read == '=') {
			read = in.read();
			if (read == '\n') {
				// A soft line break yields no byte, so decoding moves on to the next octet.
				return readNextOctet();
			}
			else if (read == '\r') {
				read = in.read(); // consume \n
				return readNextOctet();
			} else {
				int next = in.read();
				char [] hexDigits = new char[]{(char) read, (char) next};
				try {
					// "=41" yields 0x41; a bad first digit gives '?', and a bad second one makes
					// parseInt throw.
					return Character.digit(read, 16) < 0 ? '?' : Integer.parseInt(new String(hexDigits), 16);
				} catch (NumberFormatException e) {
					// bad encoding
					return '?';
				}
			}
		} else {
			return read;
		}
	}

	public int read() throws IOException {
		return readNextOctet();
	}

	public int read(byte[] b, int off, int len) throws IOException {
		// Decoded bytes are stored one at a time, and a short count is returned if the stream ends
		// early.
		for (int i = 0; i < len; i++) {
			int read = read();
			if (read == -1) {
				if (i == 0) {
					return -1;
				} else {
					return i;
				}
			}
			b[off + i] = (byte) read;
		}
		return len;
	}
}
