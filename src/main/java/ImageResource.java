import java.util.Hashtable;

import javax.microedition.lcdui.Image;

public class ImageResource extends Resource
{

    private static Hashtable imageCache;
    public Image image;
    
    public final void loadImage(byte[] png, byte[] palette)
    {
        int payloadLen = palette.length - 4;
        png[33] = (byte)0;
        png[34] = (byte)0;
        png[35] = (byte)(payloadLen >>> 8);
        png[36] = (byte)(payloadLen);
        ShortStrings.writeUtf16("\u504C\u5445", png, 37);
        System.arraycopy(palette, 0, png, 41, palette.length);
        Image img;
        Long key = new Long(ShortCodec.checksum(png, 0, png.length));
        if (!imageCache.containsKey(key))
        {
            img = Image.createImage(png, 0, png.length);
            imageCache.put(key, img);
        }
        else
        {
            img = (Image)imageCache.get(key);
        }
        this.width = (short)img.getWidth();
        this.height = (short)img.getHeight();
        this.image = img;
    }

    static
    {
        imageCache = new Hashtable();
    }

    public final Image getImage()
    {
        return image;
    }

    public static ImageResource cast(Object o)
    {
        return (ImageResource)o;
    }

    public final void loadFrom(Resource other, byte palette[])
    {
        loadImage(other.data, ByteUtil.identity(palette));
        this.data = null;
    }

    public final void copySize(Resource other)
    {
        this.width = other.width;
        this.height = other.height;
    }
    
    public static int readInto(SaveReader reader, int count, byte buffer[], int offset)
    {
        reader.readInto(buffer, offset, count);
        return offset + count;
    }


    public void readFrame(SaveReader reader)
    {
        int totalLen = reader.readInt();
        int paletteCount = reader.readShort();
        int transparencyLength = reader.readShort();
        boolean keepData = reader.readBoolean();
        int colorTableOffset = 33;
        int colorTableLen = paletteCount * 3;

        if (paletteCount > 0)
        {
            colorTableLen += 12;
            colorTableOffset = 33 + colorTableLen;
        }

        if (transparencyLength > 0)
        {
            colorTableOffset += transparencyLength + 12;
            totalLen -= transparencyLength + 4;
        }

        byte data[] = new byte[colorTableOffset + (4 + totalLen - 21 + 12 + 4)];
        colorTableOffset = readInto(reader, 17,
            data, ShortStrings.writeUtf16("\u8950\u4E47\u0D0A\u1A0A\u0000\r\u4948\u4452", data, 0)) + colorTableLen;
        if (transparencyLength > 0)
        {
            data[colorTableOffset++] = 0;
            data[colorTableOffset++] = 0;
            data[colorTableOffset++] = (byte)(transparencyLength >>> 8);
            data[colorTableOffset++] = (byte)(transparencyLength);
            colorTableOffset = readInto(reader, transparencyLength + 4,
                data, ShortStrings.writeUtf16("\u7452\u4E53", data, colorTableOffset));
        }
        ShortStrings.writeUtf16("\u0000\u0000\u4945\u4E44\uAE42\u6082", data, readInto(reader, totalLen - 21, data,
            ShortStrings.writeUtf16("\u4944\u4154", data, readInto(reader, 4, data, colorTableOffset))));
        loadImage(data, ByteUtil.identity(ByteUtil.asBytes(reader.readValue((byte)3, false, false))));
        if (!keepData)
        {            
            data = null;
        }
        this.data = data;
    }

}
