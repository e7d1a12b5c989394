/*
 * Tests that quoted-printable text read through QuotedPrintableDecoderInputStream decodes
 * correctly, both byte by byte and into an offset buffer, including soft line breaks and bad
 * escapes.
 */
package org.prisatix.mime;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;

import org.junit.Test;

public class QuotedPrintableDecoderInputStreamTest
{
	private static InputStream decoder(String encoded)
	{
		return new QuotedPrintableDecoderInputStream(new ByteArrayInputStream(encoded.getBytes()));
	}

	@Test
	public void readDecodesOctetByOctet() throws IOException
	{
		// Expects =3D to decode to '=', and '=' followed by LF or CRLF to yield nothing, so only
		// three bytes come out before end of stream.
		InputStream in = decoder("a=3D=\nb=\r\nc");
		for (int expected : new int[]{'a', '=', 'b', 'c', -1}) {
			assertEquals(expected, in.read());
		}
	}

	@Test
	public void readIntoBufferFillsFromOffset() throws IOException
	{
		InputStream in = decoder("x=41");
		byte[] b = new byte[5];
		// Four bytes are asked for at offset 1, but only two decode, so the other slots stay zero.
		assertEquals(2, in.read(b, 1, 4));
		assertArrayEquals(new byte[]{0, 'x', 'A', 0, 0}, b);
		assertEquals(-1, in.read(b, 1, 4));
	}

	@Test
	public void badEscapesReadAsQuestionMark() throws IOException
	{
		assertEquals('?', decoder("=ZZ").read());
		assertEquals('?', decoder("=-1").read());
		// An escape cut short by end of input reads as one '?', and then the stream ends.
		InputStream in = decoder("=4");
		assertEquals('?', in.read());
		assertEquals(-1, in.read());
	}
}
