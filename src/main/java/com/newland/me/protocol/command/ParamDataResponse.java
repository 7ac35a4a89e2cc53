/*
 * Holds parameter data returned by the device and turns it into a TLV package on demand.
 */
package com.newland.me.protocol.command;

import com.newland.me.codec.ByteArrayCodec;
import com.newland.mtype.tlv.TLVPackage;
import com.newland.mtype.util.ISOUtils;
import com.newland.mtypex.protocol.CommandField;
import com.newland.mtypex.protocol.CommandResponse;
import com.newland.mtypex.protocol.ResponseEntity;

@ResponseEntity
public class ParamDataResponse extends CommandResponse {
    @CommandField(name = "参数数据内容", index = 0, maxLen = 1024, codec = ByteArrayCodec.class)
    private byte[] paramData;

    /**
     * Builds a fresh package on each call and unpacks paramData into it; when paramData is null
     * the package is returned with nothing unpacked.
     */
    public TLVPackage getTlvPackage() {
        TLVPackage tlvp = ISOUtils.newTlvPackage();
        if (paramData != null) {
            tlvp.unpack(paramData);
        }
        return tlvp;
    }
}
