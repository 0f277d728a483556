/*
 * Packs typed values into one fixed-size byte buffer, reads them back in the same order, and moves
 * that buffer to and from files and assets. Numbers are stored big-endian and text as GBK. Each
 * Insert method writes at iOffset, adding a one-byte type tag unless bCompress is set, and returns
 * the bytes it used, or 0 after setting iErrorID. Each GetNext method checks the tag, decodes at
 * iOffset and advances it, so a reader must call them in the writer's order with the same
 * bCompress setting. CompressData strips the tags in place, the Init methods load bytes and reset
 * iOffset to 0, and the Save methods write the bytes up to iOffset.
 */
package engine;

import android.content.Context;
import android.content.res.Resources;

import melvitra.mgm.GmPlay;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;

import zero.Interface.PublicInterface;

/**
 * The PTDT tag constants are static but not final, while CompressData switches on the literal
 * values 1 to 7 and 9, so a change to either must be matched in the other.
 */
public class PackageTools
{
    //错误ID
    public static int PTEID_NON = 0;
    /**
     * These PTEID values go into iErrorID; the constructor is the only place shown that sets it
     * back to PTEID_NON.
     */
    public static int PTEID_OUTOFMEMORY = 1;
    //发现数据类型不一致
    public static int PTEID_TYPEMISMATCH = 2;

    //单字节
    public static byte PTDT_BYTE = 1;
    //双字节
    public static byte PTDT_SHORT = 2;
    //四字节
    public static byte PTDT_INT = 3;
    //字符串
    public static byte PTDT_STRING = 4;
    //二进制数据
    public static byte PTDT_DATA = 5;
    //float数据
    public static byte PTDT_FLOAT = 6;
    //long数据
    public static byte PTDT_LONG = 7;
    //大文本
    public static byte PTDT_BIGSTRING = 9;

    //高字和低字
    long highWord, lowWord;
    //是否被压缩过，被压缩过的数据不在包含类型字节，且不能插入新的数据
    public boolean bCompress;
    /**
     * Taken from PublicInterface.mMain and used for app-private file reads and writes.
     */
    Context context;
    /**
     * Serves as both the write cursor for Insert methods and the read cursor for GetNext methods,
     * so after inserting it must be set back (for example with SetDataAndOffset) before reading.
     */
    public int iOffset;   //已经使用的数据空间
    /**
     * Allocated once at MAXDATALENGTH bytes and never grown; every bound check in the class
     * compares against that size.
     */
    public byte[] databuf; //数据
    //字节
    byte lastByte; //最后读取的一个字节
    //四字节
    public int obi;  //最后读取的整数或数据长度
    /**
     * Set by the Init methods to the count of bytes read, by SetDataAndOffset to ln, and by
     * CompressData to the tagged length before compaction.
     */
    public int iLength; //数据长度
    //字符串
    String lastString; //最后读取的字符串
    //读取缓冲
    public byte[] obd = new byte[2048];
    //字符串
    byte[] stringBytes;
    //文本缓冲
    String textBuffer;
    //float数据
    float lastFloat;
    //long数据
    long lastLong;
    /**
     * Fixed at construction; callers cannot change the buffer size afterwards.
     */
    int MAXDATALENGTH; //最大的空间
    public Resources mRes;
    FileInputStream fileIn;
    FileOutputStream fileOut;
    InputStream inputStream;
    OutputStream outputStream;

    /**
     * Holds the last failure only; success does not clear it, so callers should check the return
     * value of each call.
     */
    int iErrorID; //错误标志

    /**
     * A buflen of zero or less falls back to 1024 * 512 = 524288 bytes.
     */
    public PackageTools(int buflen)
    {
        if (buflen <= 0)
            MAXDATALENGTH = 1024 * 512;
        else
            MAXDATALENGTH = buflen;
        databuf = new byte[MAXDATALENGTH]; //最大的空间
        iErrorID = PTEID_NON; //无错误
        bCompress = false; //未被压缩过
        // PublicInterface.mMain must already be set, because the next line calls getResources on
        // it.
        this.context = PublicInterface.mMain;  //保存当前的Context
        mRes = context.getResources();
    }

    /**
     * Only the low 8 bits of val are kept, so 300 is stored as 44. The bound of 2 counts the tag
     * byte even when bCompress skips it.
     */
    public int InsertByte(int val)
    {
        int ret;
        if (iOffset < 0 || iOffset + 2 > MAXDATALENGTH)
        {
            iErrorID = PTEID_OUTOFMEMORY;
            return 0;
        }
        int is = iOffset;
        //以未被压缩过
        if (!bCompress)
        {
            //置类型
            databuf[iOffset++] = PTDT_BYTE;
        }
        //置数据
        databuf[iOffset++] = (byte) val;
        //返回占用的数据空间长度
        ret = iOffset - is;
        return ret;
    }

    /**
     * The result is the stored byte sign-extended to int, so a stored 200 reads back as -56.
     */
    public int GetNextByte()
    {
        //判断位置和剩余空间
        if (iOffset < 0 || iOffset > MAXDATALENGTH)
        {
            iErrorID = PTEID_OUTOFMEMORY;
            return 0;
        }
        //未被压缩过
        if (!bCompress)
        {
            //判断是否和类型想匹配
            if (databuf[iOffset++] != PTDT_BYTE)
            {
                // The tag byte was already consumed by the test above, so iOffset now sits one
                // past it; GetNextShort, GetNextInt and GetNextString advance only after a match.
                iErrorID = PTEID_TYPEMISMATCH;
                return 0;
            }
        }
        //获取数据
        lastByte = databuf[iOffset++];
        return lastByte;
    }

    /**
     * For example, 0x1234 uncompressed is written as 2, 0x12, 0x34 and returns 3; bits above the
     * low 16 are dropped.
     */
    public int InsertShort(int val)
    {
        int ret;
        //判断位置和剩余空间
        if (iOffset < 0 || iOffset + 3 > MAXDATALENGTH)
        {
            iErrorID = PTEID_OUTOFMEMORY;
            return 0;
        }
        int is = iOffset;
        if (!bCompress)
        {
            databuf[iOffset++] = PTDT_SHORT;
        }
        databuf[iOffset++] = (byte) ((val >> 8) & 0xFF);
        databuf[iOffset++] = (byte) (val & 0xFF);
        ret = iOffset - is;
        return ret;
    }

    public short GetNextShort()
    {
        //判断位置和剩余空间
        if (iOffset < 0 || iOffset + 3 > MAXDATALENGTH)
        {
            iErrorID = PTEID_OUTOFMEMORY;
            return 0;
        }
        if (!bCompress)
        {
            if (databuf[iOffset] != PTDT_SHORT)
            {
                iErrorID = PTEID_TYPEMISMATCH;
                return 0;
            }
            iOffset++;
        }
        // The cast to short sign-extends, so bytes 0xFF 0xFE give -2, and obi holds that signed
        // value.
        obi = (short) (((databuf[iOffset] & 0xFF) << 8) | ((databuf[iOffset + 1]) & 0xFF));
        iOffset += 2;
        return (short) obi;
    }

    /**
     * Uses 5 bytes uncompressed (tag plus four data bytes, high byte first), or 4 when bCompress
     * is set.
     */
    public int InsertInt(int val)
    {
        int ret;
        //判断位置和剩余空间
        if (iOffset < 0 || iOffset + 5 > MAXDATALENGTH)
        {
            iErrorID = PTEID_OUTOFMEMORY;
            return 0;
        }
        int is = iOffset;
        if (!bCompress)
        {
            databuf[iOffset++] = PTDT_INT;
        }
        databuf[iOffset++] = (byte) ((val >> 24) & 0xFF);
        databuf[iOffset++] = (byte) ((val >> 16) & 0xFF);
        databuf[iOffset++] = (byte) ((val >> 8) & 0xFF);
        databuf[iOffset++] = (byte) (val & 0xFF);
        ret = iOffset - is;
        return ret;
    }

    public int GetNextInt()
    {
        //判断位置和剩余空间
        if (iOffset < 0 || iOffset + 5 > MAXDATALENGTH)
        {
            iErrorID = PTEID_OUTOFMEMORY;
            return 0;
        }
        if (!bCompress)
        {
            if (databuf[iOffset] != PTDT_INT)
            {
                iErrorID = PTEID_TYPEMISMATCH;
                return 0;
            }
            iOffset++;
        }
        // Masking each byte with 0xFF stops sign extension from smearing into the higher bytes
        // before they are ORed together.
        obi = ((databuf[iOffset] & 0xFF) << 24)
                | ((databuf[iOffset + 1] & 0xFF) << 16)
                | ((databuf[iOffset + 2] & 0xFF) << 8)
                | ((databuf[iOffset + 3]) & 0xFF);
        iOffset += 4;
        return obi;
    }

    //添加大文本
    public int InsertBigString(String val)
    {
        int ret;
        //判断位置和剩余空间
        if (iOffset < 0 || iOffset + 2 > MAXDATALENGTH)
        {
            iErrorID = PTEID_OUTOFMEMORY;
            return 0;
        }
        int is = iOffset;
        // An empty string is stored as a single space, so a reader gets " " back rather than "".
        if (val.length() <= 0)
        {
            val = " ";
        }
        try
        {
            stringBytes = val.getBytes("GBK");
        } catch (UnsupportedEncodingException e)
        {
            e.printStackTrace();
        }
        // Room needed is the tag, two length bytes and the encoded text; the first check only
        // ensured the position was in range.
        if (iOffset + stringBytes.length + 3 > MAXDATALENGTH)
        {
            iErrorID = PTEID_OUTOFMEMORY;
            return 0;
        }
        if (!bCompress)
        {
            databuf[iOffset++] = PTDT_BIGSTRING;
        }
        //保存长度2个字节
        databuf[iOffset++] = (byte) ((stringBytes.length >> 8) & 0xFF);
        // Two length bytes let this form carry up to 65535 encoded bytes, unlike InsertString's
        // one-byte length.
        databuf[iOffset++] = (byte) (stringBytes.length & 0xFF);
        System.arraycopy(stringBytes, 0, databuf, iOffset, stringBytes.length);
        iOffset += stringBytes.length;
        GmPlay.sop1("iOffset=" + iOffset);
        ret = iOffset - is;
        return ret;
    }

    public int InsertString(String val)
    {
        int ret;
        //判断位置和剩余空间
        if (iOffset < 0 || iOffset + 2 > MAXDATALENGTH)
        {
            iErrorID = PTEID_OUTOFMEMORY;
            return 0;
        }
        int is = iOffset;
        if (val.length() <= 0)
        {
            val = " ";
        }
        try
        {
            stringBytes = val.getBytes("GBK");
        } catch (UnsupportedEncodingException e)
        {
            e.printStackTrace();
        }
        // The single length byte caps the encoded text at 255 bytes. GBK takes two bytes per
        // Chinese character, so about 127 such characters fit. For example, "abc" is written as 4,
        // 3, 'a', 'b', 'c' and returns 5.
        if (stringBytes.length > 255 || iOffset + stringBytes.length + 2 > MAXDATALENGTH)
        {
            iErrorID = PTEID_OUTOFMEMORY;
            return 0;
        }
        if (!bCompress)
        {
            databuf[iOffset++] = PTDT_STRING;
        }
        //保存长度1个字节
        databuf[iOffset++] = (byte) (stringBytes.length & 0xFF);
        System.arraycopy(stringBytes, 0, databuf, iOffset, stringBytes.length);
        iOffset += stringBytes.length;
        ret = iOffset - is;
        return ret;
    }

    public String GetNextString()
    {
        //判断位置和剩余空间
        if (iOffset < 0 || iOffset + 3 > MAXDATALENGTH)
        {
            iErrorID = PTEID_OUTOFMEMORY;
            return "";
        }
        if (!bCompress)
        {
            if (databuf[iOffset] != PTDT_STRING)
            {
                iErrorID = PTEID_TYPEMISMATCH;
                return "";
            }
            iOffset++;
        }
        obi = databuf[iOffset++];
        // The length byte is read signed, so adding 256 restores lengths 128 to 255; a stored 200
        // arrives as -56 and becomes 200.
        if (obi < 0) obi += 256;
        if (iOffset + obi > MAXDATALENGTH)
        {
            obi = 0;
            iErrorID = PTEID_OUTOFMEMORY;
            return "";
        }
        // obd holds 2048 bytes, so the longest string of 255 bytes plus the zero written after it
        // always fits. obi keeps the length, so DataToString can decode the same bytes again.
        System.arraycopy(databuf, iOffset, obd, 0, obi);
        obd[obi] = 0;
        try
        {
            lastString = new String(obd, 0, obi, "GBK");
        } catch (UnsupportedEncodingException e)
        {
            e.printStackTrace();
        }
        iOffset += obi;
        return lastString;
    }

    /**
     * sdata must hold at least buflen bytes, and only the low 16 bits of buflen are written as the
     * length.
     */
    public int InsertData(byte[] sdata, int buflen)
    {
        int ret;
        //判断位置和剩余空间
        if (iOffset < 0 || iOffset + buflen + 3 > MAXDATALENGTH)
        {
            iErrorID = PTEID_OUTOFMEMORY;
            return 0;
        }
        int is = iOffset;
        if (!bCompress)
        {
            databuf[iOffset++] = PTDT_DATA;
        }
        databuf[iOffset++] = (byte) ((buflen >> 8) & 0xFF);
        databuf[iOffset++] = (byte) (buflen & 0xFF);
        System.arraycopy(sdata, 0, databuf, iOffset, buflen);
        iOffset += buflen;
        ret = iOffset - is;
        return ret;
    }

    public int GetNextData()
    {
        //判断位置和剩余空间
        if (iOffset < 0 || iOffset + 3 > MAXDATALENGTH)
        {
            iErrorID = PTEID_OUTOFMEMORY;
            return 0;
        }
        if (!bCompress)
        {
            if (databuf[iOffset++] != PTDT_DATA)
            {
                iErrorID = PTEID_TYPEMISMATCH;
                return 0;
            }
        }
        obi = ((databuf[iOffset] & 0xFF) << 8) | ((databuf[iOffset + 1]) & 0x00FF);
        iOffset += 2;
        // Requiring obi below obd.length keeps room for the zero written at obd[obi], so at most
        // 2047 bytes can be read this way. The payload stays in obd and its length is returned.
        if (obi >= obd.length || iOffset + obi > MAXDATALENGTH)
        {
            obi = 0;
            iErrorID = PTEID_OUTOFMEMORY;
            return 0;
        }
        System.arraycopy(databuf, iOffset, obd, 0, obi);
        obd[obi] = 0;
        iOffset += obi;
        return obi;
    }

    /**
     * Decodes the first obi bytes of obd as GBK, so it only makes sense right after GetNextData or
     * GetNextString filled obd and set obi.
     */
    public String DataToString()
    {
        try
        {
            lastString = new String(obd, 0, obi, "GBK");
        } catch (UnsupportedEncodingException e)
        {
            e.printStackTrace();
        }
        return lastString;
    }

    public int InsertFloat(float fval)
    {
        int ret;
        //判断位置和剩余空间
        if (iOffset < 0 || iOffset + 5 > MAXDATALENGTH)
        {
            iErrorID = PTEID_OUTOFMEMORY;
            return 0;
        }
        int is = iOffset;
        if (!bCompress)
        {
            databuf[iOffset++] = PTDT_FLOAT;
        }
        // Stores the raw IEEE 754 bits, so 1.0f becomes 0x3F800000 and is written as 3F 80 00 00.
        int val = Float.floatToIntBits(fval);
        databuf[iOffset++] = (byte) ((val >> 24) & 0xFF);
        databuf[iOffset++] = (byte) ((val >> 16) & 0xFF);
        databuf[iOffset++] = (byte) ((val >> 8) & 0xFF);
        databuf[iOffset++] = (byte) (val & 0xFF);
        ret = iOffset - is;
        return ret;
    }

    public float GetNextFloat()
    {
        //判断位置和剩余空间
        if (iOffset < 0 || iOffset + 5 > MAXDATALENGTH)
        {
            iErrorID = PTEID_OUTOFMEMORY;
            return 0;
        }
        if (!bCompress)
        {
            // As in GetNextByte, a mismatched tag has already been consumed before returning 0.
            if (databuf[iOffset++] != PTDT_FLOAT)
            {
                iErrorID = PTEID_TYPEMISMATCH;
                return 0;
            }
        }
        obi = ((databuf[iOffset] & 0xFF) << 24)
                | ((databuf[iOffset + 1] & 0xFF) << 16)
                | ((databuf[iOffset + 2] & 0xFF) << 8)
                | ((databuf[iOffset + 3] & 0xFF) << 0);
        lastFloat = Float.intBitsToFloat(obi);
        iOffset += 4;
        return lastFloat;
    }

    /**
     * Uses 9 bytes uncompressed: the tag, then the eight bytes of val from most to least
     * significant.
     */
    public int InsertLong(long val)
    {
        int ret;
        //判断位置和剩余空间
        if (iOffset < 0 || iOffset + 9 > MAXDATALENGTH)
        {
            iErrorID = PTEID_OUTOFMEMORY;
            return 0;
        }
        int is = iOffset;
        if (!bCompress)
        {
            databuf[iOffset++] = PTDT_LONG;
        }
        databuf[iOffset++] = (byte) ((val >> 56) & 0xFF);
        databuf[iOffset++] = (byte) ((val >> 48) & 0xFF);
        databuf[iOffset++] = (byte) ((val >> 40) & 0xFF);
        databuf[iOffset++] = (byte) ((val >> 32) & 0xFF);
        databuf[iOffset++] = (byte) ((val >> 24) & 0xFF);
        databuf[iOffset++] = (byte) ((val >> 16) & 0xFF);
        databuf[iOffset++] = (byte) ((val >> 8) & 0xFF);
        databuf[iOffset++] = (byte) (val & 0xFF);
        ret = iOffset - is;
        return ret;
    }

    public long GetNextLong()
    {
        //判断位置和剩余空间
        if (iOffset < 0 || iOffset + 9 > MAXDATALENGTH)
        {
            iErrorID = PTEID_OUTOFMEMORY;
            return 0L;
        }
        if (!bCompress)
        {
            if (databuf[iOffset++] != PTDT_LONG)
            {
                iErrorID = PTEID_TYPEMISMATCH;
                return 0L;
            }
        }
        // The int result is sign-extended to long here, but the later shift by 32 pushes those
        // extra bits out of the value.
        highWord = (((databuf[iOffset + 0] & 0xFF) << 24)
                | ((databuf[iOffset + 1] & 0xFF) << 16)
                | ((databuf[iOffset + 2] & 0xFF) << 8)
                | (databuf[iOffset + 3] & 0xFF));
        // Masking with 0xFFFFFFFFL keeps a set top bit in the low half from turning into 32
        // leading ones. For -1 the high part gives 0xFFFFFFFF00000000, and ORing in 0xFFFFFFFF
        // yields -1 again.
        lowWord = ((((databuf[iOffset + 4] & 0xFF) << 24)
                | ((databuf[iOffset + 5] & 0xFF) << 16)
                | ((databuf[iOffset + 6] & 0xFF) << 8)
                | (databuf[iOffset + 7] & 0xFF)
        ) & 0xFFFFFFFFL);
        lastLong = (highWord << 32) | lowWord;
        iOffset += 8;
        return lastLong;
    }

    //将数据压缩
    public void CompressData()
    {
        // Rewrites the buffer in place: is reads tagged records and iOffset writes untagged ones.
        // Every record sheds one byte, so the write position never passes the read position. The
        // buffer must have been written with bCompress false. This method leaves bCompress
        // unchanged, so callers must set it before reading the result.
        int is = 0;
        // iLength keeps the tagged length, and when the loop ends iOffset is the compacted length
        // that the Save methods write.
        iLength = iOffset;
        iOffset = 0;
        while (is < iLength)
        {
            switch (databuf[is++])
            {
                case 1://单字节
                {
                    for (int ii = 0; ii < 1; ii++)
                        databuf[iOffset++] = databuf[is++];
                }
                break;
                case 2://双字节
                {
                    for (int ii = 0; ii < 2; ii++)
                        databuf[iOffset++] = databuf[is++];
                }
                break;
                case 3://四字节
                {
                    for (int ii = 0; ii < 4; ii++)
                        databuf[iOffset++] = databuf[is++];
                }
                break;
                case 4://字符串
                {
                    //长度字节连同字符串一起复制
                    int sl = databuf[is] & 0xFF;
                    for (int ii = 0; ii < sl + 1; ii++)
                        databuf[iOffset++] = databuf[is++];
                }
                break;
                case 5://二进制
                {
                    //两个长度字节连同数据一起复制
                    int sl = ((databuf[is] & 0xFF) << 8) | (databuf[is + 1] & 0xFF);
                    for (int ii = 0; ii < sl + 2; ii++)
                        databuf[iOffset++] = databuf[is++];
                }
                break;
                case 6://float
                {
                    for (int ii = 0; ii < 4; ii++)
                        databuf[iOffset++] = databuf[is++];
                }
                break;
                case 7://long
                {
                    for (int ii = 0; ii < 8; ii++)
                        databuf[iOffset++] = databuf[is++];
                }
                break;
                case 9://大文本
                {
                    //两个长度字节连同文本一起复制
                    int sl = ((databuf[is] & 0xFF) << 8) | (databuf[is + 1] & 0xFF);
                    for (int ii = 0; ii < sl + 2; ii++)
                        databuf[iOffset++] = databuf[is++];
                }
                break;
                default:
                    is = iLength + 1;
                    break;
            }
        }
    }

    //初始化数据和偏移量
    public void SetDataAndOffset(byte[] data, int os, int ln)
    {
        // With ln of zero or less nothing is copied, but iOffset and iLength are still set, which
        // allows just repositioning the cursor.
        if (ln > 0)
            System.arraycopy(data, 0, this.databuf, 0, ln);
        iOffset = os;
        iLength = ln;
    }

    //从SD卡读取数据
    public boolean InitDataFromSD(String fn)
    {
        boolean booL = false;
        try
        {
            //open the inputStream
            if (this.inputStream != null)
            {
                this.inputStream.close();
                this.inputStream = null;
            }
            this.inputStream = new FileInputStream(fn);
            // A single read call fills at most MAXDATALENGTH bytes, and iLength records what that
            // call returned, which is -1 for an empty file.
            iLength = this.inputStream.read(this.databuf, 0, MAXDATALENGTH);
            this.inputStream.close();
            this.inputStream = null;
            booL = true;
            iOffset = 0;
        } catch (IOException e)
        {
            System.out.println("Open[" + fn + "]error!");
        }
        return booL;
    }

    //从机身读取数据
    public boolean InitDataFromFile(String fn)
    {
        boolean booL = false;
        try
        {
            //open the inputStream
            if (this.inputStream != null)
            {
                this.inputStream.close();
                this.inputStream = null;
            }
            // openFileInput reads from the app's private file storage, the same place
            // SaveDataToFile writes.
            this.inputStream = context.openFileInput(fn);
            iLength = this.inputStream.read(this.databuf, 0, MAXDATALENGTH);
            this.inputStream.close();
            this.inputStream = null;
            booL = true;
            iOffset = 0;
        } catch (IOException e)
        {
            System.out.println("Open[" + fn + "]error!");
        }
        return booL;
    }

    /**
     * Writes databuf from 0 up to iOffset, so it saves what has been inserted or compacted, not
     * iLength bytes.
     */
    public boolean SaveDataToSD(String fn)
    {
        boolean booL = false;
        try
        {
            this.fileOut = new FileOutputStream(fn);
            this.fileOut.write(this.databuf, 0, iOffset);
            this.fileOut.close();
            // Any IOException is ignored and shows up only as a false return.
            booL = true;
        } catch (IOException e)
        {
        }
        return booL;
    }

    public boolean SaveDataToFile(String fn)
    {
        boolean booL = false;
        try
        {
            // MODE_PRIVATE makes the file private to the app and replaces any existing file with
            // that name.
            this.fileOut = this.context.openFileOutput(fn, Context.MODE_PRIVATE);
            this.fileOut.write(this.databuf, 0, iOffset);
            this.fileOut.close();
            booL = true;
        } catch (IOException e)
        {
        }
        return booL;
    }

    public boolean InitDataFromResFile(String fn)
    {
        boolean read = false;
        GmPlay.sop("opening - " + fn);
        try
        {
            if (this.inputStream != null)
            {
                this.inputStream.close();
            }
            this.inputStream = null;

            // Opens the named file from the app's assets. The stream stays in inputStream until
            // the next Init call closes it.
            inputStream = mRes.getAssets().open(fn);
            iOffset = 0;
            this.iLength = this.inputStream.read(this.databuf, 0, MAXDATALENGTH);
            GmPlay.sop("file[" + fn + "]length=" + iLength);
            read = true;

        } catch (IOException e)
        {
            e.printStackTrace();
            GmPlay.sop("InitDataFromResFile ERROR : " + fn);
        }
        return read;
    }

    //--------------------------------------------------------------------------

    public void xordata(int ln)
    {
        // XOR with 0XFFFFFFFF flips all eight bits of each byte, so 0x12 becomes 0xED, and running
        // it twice over the same ln bytes restores the data. ln must not exceed databuf's length.
        for (int i = 0; i < ln; i++)
        {
            databuf[i] ^= 0XFFFFFFFF;
        }
    }
}
