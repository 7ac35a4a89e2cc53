/*
 * Packs the request with code 0x1a, 0x01. Its final reply type is PinBlockResponseV2, its
 * intermediate reply type is FunctionKeyResponse, and ResponseFactory is its resolver. Its first
 * seven fields match PinBlockRequest, but the key type and account indicator use V2 converters. In
 * place of PIN bytes it carries an enter-key flag, a one-byte timeout and up to 64 characters of
 * display text at indexes 7 to 9.
 */
package com.newland.me.pin;

import com.newland.me.protocol.ResponseFactory;
import com.newland.me.codec.BooleanCodec;
import com.newland.me.codec.ByteArrayCodec;
import com.newland.me.codec.IntegerCodec;
import com.newland.me.codec.StringCodec;
import com.newland.mtype.DeviceRTException;
import com.newland.mtype.module.common.pin.AccountInputType;
import com.newland.mtype.module.common.pin.PinManageType;
import com.newland.mtype.module.common.pin.WorkingKey;
import com.newland.mtype.util.ISOUtils;
import com.newland.mtypex.command.CustomResponseCommand;
import com.newland.mtypex.message.Alignment;
import com.newland.mtypex.message.CommandInfo;
import com.newland.mtypex.message.PacketField;
import com.newland.mtypex.message.ResponseResolver;

@CommandInfo(code = {0x1a, 0x01},response=PinBlockResponseV2.class,intermediateResponse=FunctionKeyResponse.class)
public class PinBlockRequestWithDisplay extends CustomResponseCommand {
 
    @PacketField(name = "密钥索引", index = 0, maxLength = 1, minLength = 1, codec = IntegerCodec.class)
    private int keyIndex;

    // The key type goes through PinManageTypeConverterV2 here, not the PinManageTypeConverter that
    // PinBlockRequest uses.
    @PacketField(name = "密钥类型", index = 1, maxLength = 1, minLength = 1, codec = PinManageTypeConverterV2.class)
    private PinManageType pinManageType;

    // The account indicator goes through AccountInputTypeConverterV2, not the
    // AccountInputTypeConverter of PinBlockRequest.
    @PacketField(name = "主账号指示位", index = 2, maxLength = 1, minLength = 1, codec = AccountInputTypeConverterV2.class)
    private AccountInputType accountInputType;

    @PacketField(name = "主账号/主账号哈希值", index = 3, maxLength = 20, minLength = 20, padding = 70, align = Alignment.RIGHT, codec = ByteArrayCodec.class)
    private byte[] account;

    @PacketField(name = "输入密码的最大长度", index = 5, maxLength = 1, minLength = 1, codec = IntegerCodec.class)
    private int maxPinLength;

    @PacketField(name = "加密附加输入", index = 6, maxLength = 10, minLength = 10, align = Alignment.RIGHT, codec = ByteArrayCodec.class)
    private byte[] appendInput;

    @PacketField(name = "是否启用回车键", index = 7, maxLength = 1, minLength = 1, codec = BooleanCodec.class)
    private boolean enterKeyEnabled;

    @PacketField(name = "按键超时", index = 8, maxLength = 1, minLength = 1, codec = IntegerCodec.class)
    private int inputTimeout;
    
    // A String coded by StringCodec, declared with a maximum of 64 and no minimum length.
    @PacketField(name = "显示数据", index = 9, maxLength = 64,codec=StringCodec.class)
    private String displayText;

    @PacketField(name = "密钥", index = 4, maxLength = 24, codec = ByteArrayCodec.class)
    private byte[] key;

    /**
     * 
     * @param key
     *            密钥
     * @param pinManageType
     *            密钥类型
     * @param accountInputType
     *            主账号指示位
     * @param account
     *            主账号
     * @param maxPinLength
     *            最大密码长度
     * @param appendInput
     *            其他附加输入
     * @param enterKeyEnabled
     *            回车键是否使能
     */
    public PinBlockRequestWithDisplay(WorkingKey key, PinManageType pinManageType, AccountInputType accountInputType,
                   String account, int maxPinLength, byte[] appendInput, boolean enterKeyEnabled,
                   String displayText,int inputTimeout) {
        // As in PinBlockRequest, the index comes from the key in both branches, and its getWk
        // bytes are sent only when isUsingOutWK is true. Otherwise index 4 holds an empty array,
        // and a null key throws NullPointerException here.
        if (key.isUsingOutWK()) {
            this.keyIndex = key.getIndex();
            this.key = key.getWk();
        } else {
            this.keyIndex = key.getIndex();
            this.key = new byte[0];
        }
        this.pinManageType = pinManageType;
        this.accountInputType = accountInputType;
        // The account string becomes bytes through getBytes in the platform default charset for
        // USE_ACCOUNT, UNUSE_ACCOUNT and THREE_DIMENSIONS, and through ISOUtils.hex2byte for
        // USE_ACCT_HASH. A null account throws NullPointerException in the getBytes branches.
        if (accountInputType == AccountInputType.USE_ACCOUNT) {
            this.account = account.getBytes();
        } else if (accountInputType == AccountInputType.USE_ACCT_HASH) {
            this.account = ISOUtils.hex2byte(account);
        } else if (accountInputType == AccountInputType.UNUSE_ACCOUNT) {
            this.account = account.getBytes();
        } else if (accountInputType == AccountInputType.THREE_DIMENSIONS) {
            this.account = account.getBytes();
        } else {
            // Reached for any other type and for null, because null equals none of the four
            // constants, so construction fails with DeviceRTException code -100.
            throw new DeviceRTException(-100, "not support account input type!");
        }
        this.maxPinLength = maxPinLength;
        this.appendInput = appendInput;
        this.enterKeyEnabled = enterKeyEnabled;
        // In the signature displayText comes before inputTimeout, while the timeout sits at index
        // 8 and the text at index 9.
        this.inputTimeout = inputTimeout;
        this.displayText = displayText;
    }

    // Returns a new ResponseFactory on every call.
    @Override
    public ResponseResolver responseResolver() {
        return new ResponseFactory();
    }

}
