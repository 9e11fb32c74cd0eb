/*
 * Reads a classpath resource under resource/ and decodes little-endian ints, shorts, floats and
 * 8-bit RLE PCX images from it. The constructor opens the stream, each reader advances the same
 * stream position in call order, and close releases it. A missing resource or any IOException
 * becomes a RuntimeException carrying only the message.
 */
package cn.calvafen.powermanja.util;

import cn.calvafen.powermanja.Powermanja;

import java.io.IOException;
import java.io.InputStream;

public class ResourceReader
{
  public static final String RESOURCE_DIRECTORY = "resource/";
  private InputStream stream;

  public ResourceReader(String name)
  {
    // The path resolves relative to Powermanja's package, and the result is null when the resource
    // is absent.
    this.stream = Powermanja.class.getResourceAsStream(RESOURCE_DIRECTORY + name);
    if (this.stream == null)
      halt(new IOException("can't read " + RESOURCE_DIRECTORY + name));
  }

  private void halt(IOException cause)
  {
    throw new RuntimeException(cause.getMessage());
  }

  public void close()
  {
    try
    {
      this.stream.close();
    } catch (IOException ioException) {
      halt(ioException);
    }
  }

  public void readFully(byte[] buffer, int offset, int length)
  {
    int count = 0;
    try
    {
      do
      {
        // A single read may return fewer bytes than asked, so counts accumulate until length bytes
        // are filled.
        count += this.stream.read(buffer, offset + count, length - count);
      }
      while (count < length);
    }
    catch (IOException ioException)
    {
      halt(ioException);
    }
  }

  public void readFully(byte[] buffer)
  {
    readFully(buffer, 0, buffer.length);
  }

  public void skipBytes(int length)
  {
    // Skipping reads into a throwaway buffer so the same fill loop consumes the bytes.
    byte[] skipped = new byte[length];
    readFully(skipped);
  }

  public byte readByte()
  {
    try
    {
      return (byte)this.stream.read();
    }
    catch (IOException ioException) {
      halt(ioException);
    }
    return -1;
  }

  public int read()
  {
    try
    {
      return this.stream.read();
    }
    catch (IOException ioException)
    {
      halt(ioException);
    }
    return -1;
  }

  // little-endian
  public int readInt()
  {
    byte[] bytes = new byte[4];
    readFully(bytes);
    // Masking with 0xFF prevents sign extension; bytes 01 02 00 00 give 513.
    return (bytes[0] & 0xFF) + ((bytes[1] & 0xFF) << 8) + ((bytes[2] & 0xFF) << 16) + ((bytes[3] & 0xFF) << 24);
  }

  // little-endian
  public short readShort()
  {
    byte[] bytes = new byte[2];
    readFully(bytes);
    return (short)((bytes[0] & 0xFF) + ((bytes[1] & 0xFF) << 8));
  }

  public float readFloat()
  {
    // The four little-endian bytes are reinterpreted as IEEE 754 float bits.
    return Float.intBitsToFloat(readInt());
  }

  // Decodes an 8-bit RLE PCX image into the buffer and returns its pixel count.
  public int readPCX(byte[] pixels)
  {
    // These reads consume the 128-byte PCX header in field order; only the window bounds are kept.
    read();
    read();
    read();
    read();
    int xMin = readShort();
    int yMin = readShort();
    int xMax = readShort();
    int yMax = readShort();
    // Bounds are inclusive, so xMin 0 and xMax 319 give width 320.
    int width = xMax - xMin + 1;
    int height = yMax - yMin + 1;
    readShort();
    readShort();
    skipBytes(48);
    read();
    read();
    readShort();
    readShort();
    readShort();
    readShort();
    skipBytes(54);

    int x = 0;
    int y = 0; int value = 0;
    while (y < height)
    {
      int runLength = 1;
      value = read();
      // values of 192 and above carry a run length in their low bits
      if (value >= 192)
      {
        // For example, 197 gives a run of 5 copies of the following byte.
        runLength = value - 192;
        value = read();
      }
      // Runs are clamped to the end of the current row, so they never spill into the next one.
      if (x + runLength >= width)
        runLength = width - x;
      int start = y * width + x;
      for (int index = start + runLength - 1; index >= start; index--)
      {
        pixels[index] = (byte)value;
      }
      x += runLength;
      if (x == width)
      {
        x = 0;
        y++;
      }

    }

    // palette marker and 256-colour palette
    read();
    // 768 bytes are 256 RGB triples, discarded here so the stream ends past the image.
    skipBytes(768);
    return width * height;
  }
}
