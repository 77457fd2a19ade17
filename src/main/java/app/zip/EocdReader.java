/*
 * Finds a ZIP file's End Of Central Directory record by scanning backwards from the end for its
 * signature, then returns the central directory's size and offset as unsigned values.
 */
package app.zip;

import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.zip.ZipException;

/**
 * 读 zip 文件的 eocd 结构
 * 返回中央目录的大小和偏移
 */
public final class EocdReader {
  static public class EocdRecord {
    public long centralDirSize;
    public long centralDirOffset;
  }

  static public EocdRecord readEocd(RandomAccessFile randomAccessFile)
      throws IOException {

    // 22 bytes is the EOCD size with an empty comment, so the scan starts where such a record
    // would begin.
    long scanOffset = randomAccessFile.length() - 22;
    if (scanOffset < 0) {
      throw new ZipException("File too short to be a zip file: "
          + randomAccessFile.length());
    }
    // Caps the scan at the largest possible trailing comment, so a file without the signature
    // fails after at most 65537 positions.
    long stopOffset = scanOffset - 65536;
    if (stopOffset < 0) {
      stopOffset = 0;
    }

    // ZIP fields are little-endian while readInt reads big-endian, so the signature is
    // byte-swapped before the comparison.
    final int endSig = Integer.reverseBytes(0x06054b50);
    while (true) {
      randomAccessFile.seek(scanOffset);
      if (randomAccessFile.readInt() == endSig) {
        break;
      }

      if (--scanOffset < stopOffset) {
        throw new ZipException("End Of Central Directory signature not found");
      }
    }

    //ignore value {{
    randomAccessFile.skipBytes(2); // diskNumber  2 4
    randomAccessFile.skipBytes(2); //disk         2 6
    randomAccessFile.skipBytes(2); //entryCount   2 8
    randomAccessFile.skipBytes(2); //entryCount   2 10
    //}}

    EocdRecord result = new EocdRecord();
    // Swaps the bytes and masks to 32 bits, so a value such as 0x80000000 stays 2147483648 instead
    // of turning negative.
    result.centralDirSize = Integer.reverseBytes(randomAccessFile.readInt()) & 0xFFFFFFFFl;
    result.centralDirOffset = Integer.reverseBytes(randomAccessFile.readInt()) & 0xFFFFFFFFl;
    return result;
  }

}
