/*
 * Looks for a data block appended after the end of the installed package file and decodes it into
 * an Appendix. The last 8 bytes hold the block length and a check value; the bytes just before
 * them are decrypted with AES, inflated, and read as eight UTF strings. A missing, malformed or
 * unreadable block yields null, which makes AppInfoCollector use manifest meta-data instead.
 */
package mobi.zendanix.sdk.app.appendix;

import android.content.Context;
import android.content.pm.PackageManager;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;
import java.util.zip.InflaterInputStream;

import mobi.zendanix.sdk.util.AES;

/**
 * 打包信息读取
 */
public class AppendixReader {

    public static Appendix readAppendix(Context context) {
        Appendix appendix = null;
        RandomAccessFile raf = null;

        try {
            String sourceDir = context.getPackageManager().getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_UNINSTALLED_PACKAGES).sourceDir;

            // sourceDir is the path of the installed package file itself; it is opened read-only,
            // and the finally block closes it on every path, including the early return.
            raf = new RandomAccessFile(sourceDir, "r");
            final FileChannel fileChannel = raf.getChannel();

            if (fileChannel.size() <= 8) {
                fileChannel.close();
                return appendix;
            }

            final ByteBuffer buf = ByteBuffer.allocate(8);
            fileChannel.position(fileChannel.size() - 8);

            // 文件末尾8字节：数据长度及其校验值（长度 * 910）
            if (fileChannel.read(buf) == 8) {
                buf.rewind();
                // ByteBuffer reads big-endian ints. Example: a length of 100 needs a check of
                // 91000 (int multiplication, so it wraps for large lengths) and a file over 108
                // bytes; the block then starts 108 bytes before the end.
                int length = buf.getInt();
                int lengthCheck = buf.getInt();
                if (lengthCheck == length * 910 && fileChannel.size() > length + 8) {
                    fileChannel.position(fileChannel.size() - 8 - length);

                    ByteBuffer bb = ByteBuffer.allocate(length);
                    if (fileChannel.read(bb) == length) {
                        byte[] encrypted = bb.array();
                        byte[] decrypted = AES.Decrypt("YOUR_AES_KEY_16B", encrypted);
                        // Fields are read in the order the writer must use: package id, channel
                        // id, four channel params, extra package, extra package size. A short
                        // stream throws, and the catch below turns that into null.
                        DataInputStream datainput = new DataInputStream(
                                new InflaterInputStream(new ByteArrayInputStream(decrypted)));
                        appendix = new Appendix();
                        appendix.setPackageId(datainput.readUTF());
                        appendix.setChannelId(datainput.readUTF());
                        appendix.setChannelParam1(datainput.readUTF());
                        appendix.setChannelParam2(datainput.readUTF());
                        appendix.setChannelParam3(datainput.readUTF());
                        appendix.setChannelParam4(datainput.readUTF());
                        appendix.setExtraPackage(datainput.readUTF());
                        appendix.setExtraPackageSize(datainput.readUTF());

                        datainput.close();
                    }
                }
            }
            fileChannel.close();
        } catch (Exception e) {
            // A block that cannot be read whole is no block: the caller falls back to meta-data.
            appendix = null;
        } finally {
            try {
                if (raf != null) {
                    raf.close();
                }
            } catch (IOException e) {
            }
        }

        return appendix;
    }

}
