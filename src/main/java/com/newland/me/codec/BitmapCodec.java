/*
 * Converts between Android Bitmap objects and raw bytes for the FieldSerializer interface. decode
 * hands a byte range to BitmapFactory, and encode compresses a Bitmap to PNG. Null input or a
 * value that is not a Bitmap yields null rather than an exception.
 */
package com.newland.me.codec;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.newland.mtypex.serializer.FieldSerializer;

import java.io.ByteArrayOutputStream;

/**
 * bitmap编码
 * 
 */
public class BitmapCodec implements FieldSerializer {

    /**
     * 解码
     */
    public static Bitmap decodeBitmap(byte[] content, int offset, int length) {
        // Null content returns null. Bytes that BitmapFactory cannot decode also come back as
        // null, while an offset or length outside the array throws.
        if (content != null) {
            return BitmapFactory.decodeByteArray(content, offset, length);
        } else {
            return null;
        }
    }

    /**
     * 将Bitmap 压缩为PNG格式
     */
    private static byte[] encodeBitmap(Bitmap bitmap) {
        byte[] result = null;
        if (bitmap == null) {
            return null;
        }
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // PNG is lossless, so the quality argument of 100 has no effect on the output bytes.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
        result = baos.toByteArray();
        return result;
    }

    @Override
    public Object decode(byte[] content, int offset, int length) {
        return decodeBitmap(content, offset, length);
    }

    @Override
    public byte[] encode(Object value) {
        if (value instanceof Bitmap) {
            return encodeBitmap((Bitmap) value);
        } else {
            return null;
        }
    }
}
