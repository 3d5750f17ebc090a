/*
 * Holds one byte array of audio data in a public field.
 */
package cms.djmusic.mixer;

public class AudioData
{
public AudioData(byte[] bytes)
{
	this.bytes = bytes;
}
public byte[] bytes;
}
