/*
 * Requests parameter values by type under command 0x1d 0x07, expecting ParamDataResponse; each
 * type is packed into 3 bytes and the pieces are concatenated into one byte field.
 */
package com.newland.me.protocol.command;

import com.newland.me.codec.ByteArrayCodec;
import com.newland.mtype.util.ISOUtils;
import com.newland.mtypex.protocol.CommandEntity;
import com.newland.mtypex.protocol.CommandField;
import com.newland.mtypex.request.BasicRequest;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

/**
 * 按参数类型读取参数数据的请求
 */
@CommandEntity(code = {0x1d, 0x07}, responseClass = ParamDataResponse.class)
public class ParamTypesRequest extends BasicRequest {
    @CommandField(name = "参数类型", index = 0, maxLen = 1024, codec = ByteArrayCodec.class)
    private byte[] paramTypes;

    // An empty array gives an empty field and a null array throws NullPointerException at the
    // loop; two types give 6 bytes, so at most 341 types fit the 1024-byte limit.
    public ParamTypesRequest(int[] paramTypes) {
        ByteArrayOutputStream bout = new ByteArrayOutputStream();
        for (int paramType : paramTypes) {
            byte[] bytes = ISOUtils.packIntToBytes(paramType, 3, true);
            // ByteArrayOutputStream writes to memory and does not throw here; the catch exists
            // because OutputStream.write declares IOException.
            try {
                bout.write(bytes);
            } catch (IOException e) {

            }
        }
        this.paramTypes = bout.toByteArray();
    }
}
