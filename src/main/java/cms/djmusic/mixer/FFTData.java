/*
 * Holds one byte array of FFT data in a public field.
 */
package cms.djmusic.mixer;

public class FFTData
{
public FFTData(byte[] bytes)
{
	this.bytes = bytes;
}
public byte[] bytes;
}
