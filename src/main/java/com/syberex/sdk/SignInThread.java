package com.syberex.sdk;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

/**
 * Background thread that performs POS sign-in (签到 / key distribution).
 * <p>
 * Flow:
 * 1. Send the sign-in request ("01", "004").
 * 2. Parse the response fields (39 = response code, 60 = batch info, 62 = encrypted keys).
 * 3. Verify response code "00" at field 39.
 * 4. Field 60 must be 8 bytes with byte[6] == 0 and byte[7] == 0x40.
 * 5. Decrypt each key block (PIN, MAC, track) from field 62 using the terminal
 *    master key (TMK) and verify its check value.
 * 6. Store the keys and the batch number in TPos and save them.
 *
 * On failure, "签到失败" is logged.
 */
class SignInThread extends Thread {

	/** Back-reference to the parent TPos instance for accessing connection state and key storage. */
    final TPos pos;
    /** Response data map from ISO8583 unpacking, keyed by field index (39=response, 60=batch, 62=keys). */
    Map<Integer, byte[]> respMap;

    SignInThread(TPos pos) {
        this.respMap = new HashMap();
        this.pos = pos;
    }

    /**
     * Decrypt a key block and verify its check value.
     *
     * Layout in the raw field 62 data:
     *   keyData[dataOffset .. dataOffset+keyLen-1]   = encrypted key bytes
     *   keyData[dataOffset+checkOffset .. +3]         = check value (4 bytes)
     *
     * Algorithm:
     *   1. decrypted = decrypt3(encryptedKey, TMK)
     *   2. checkVal  = encrypt(zeroBlock, decrypted)[0:4]
     *      (triple DES for keyLen=16, single DES for keyLen=8)
     *   3. Compare checkVal with the 4-byte check value from the message.
     *
     * @param keyData    Raw field 62 byte array.
     * @param keyLen     Length of the encrypted key in bytes (8 or 16).
     * @param checkOffset Offset from dataOffset to the 4-byte check value.
     * @param dataOffset  Starting offset of the encrypted key within keyData.
     * @return Decrypted key bytes if the check value matches, null otherwise.
     */
    byte[] decryptKeyBlock(byte[] keyData, int keyLen, int checkOffset, int dataOffset) {
        if (keyData == null || dataOffset < 0 || checkOffset < 0
                || keyData.length < dataOffset + keyLen
                || keyData.length < dataOffset + checkOffset + 4) {
            return null;
        }
        byte[] encryptedKey = new byte[keyLen];
        byte[] zeroBlock = new byte[8];
        System.arraycopy(keyData, dataOffset, encryptedKey, 0, keyLen);
        byte[] decryptedKey;
        byte[] recomputedCheck;
        if (keyLen == 16) {
            decryptedKey = DESede.decrypt3(encryptedKey, PosPara.tmk);
            recomputedCheck = DESede.encrypt3(zeroBlock, decryptedKey);
            byte[] checkPart = new byte[4];
            System.arraycopy(recomputedCheck, 0, checkPart, 0, 4);
            byte[] receivedCheck = new byte[4];
            System.arraycopy(keyData, dataOffset + checkOffset, receivedCheck, 0, 4);
            if (Arrays.equals(checkPart, receivedCheck)) {
                return decryptedKey;
            }
            return null;
        } else if (keyLen == 8) {
            decryptedKey = DESede.decrypt3(encryptedKey, PosPara.tmk);
            recomputedCheck = DESede.encrypt(zeroBlock, decryptedKey);
            byte[] checkPart = new byte[4];
            System.arraycopy(recomputedCheck, 0, checkPart, 0, 4);
            byte[] receivedCheck = new byte[4];
            System.arraycopy(keyData, dataOffset + checkOffset, receivedCheck, 0, 4);
            if (Arrays.equals(checkPart, receivedCheck)) {
                return decryptedKey;
            }
            return null;
        } else {
            return null;
        }
    }

    @Override
    public void run() {
        ISO8583 outQianDao = PosPak.buildSettlementMessage("01", "004");
        ISO8583 inQianDao = new ISO8583();
        if (Tcp.tcpSendAndRecv(outQianDao, inQianDao)) {
            this.pos.incrementF11();
            if (inQianDao.unpack(this.respMap)) {
                byte[] rspCode = this.respMap.get(39);
                if (rspCode != null) {
                    if (rspCode.length >= 2 && rspCode[0] == 0x30 && rspCode[1] == 0x30) { // "00"
                        byte[] batchInfo = this.respMap.get(60);
                        if (batchInfo == null) {
                            HXPos.logcat("缺少60域");
                            return;
                        }
                        if (batchInfo.length == 8 && batchInfo[6] == 0) {
                            if (batchInfo[7] == 0x40) {
                                byte[] keyField = this.respMap.get(62);
                                if (keyField != null && keyField.length >= 62) {
                                    byte[] keyFieldHead = new byte[keyField.length - 2];
                                    System.arraycopy(keyField, 2, keyFieldHead, 0, keyFieldHead.length);
                                    HXPos.getObj().SendUpdateKey(PosPara.QDKeyType, keyFieldHead, 2, 0, 1);
                                    this.pos.pinKey = this.decryptKeyBlock(keyField, 16, 16, 2);
                                    if (this.pos.pinKey != null) {
                                        this.pos.saveKey("pin", this.pos.pinKey);
                                        this.pos.macKey = this.decryptKeyBlock(keyField, 8, 16, 22);
                                        if (this.pos.macKey != null) {
                                            this.pos.saveKey("mac", this.pos.macKey);
                                            this.pos.trackKey = this.decryptKeyBlock(keyField, 16, 16, 42);
                                            if (this.pos.trackKey != null) {
                                                this.pos.saveKey("trk", this.pos.trackKey);
                                                System.out.println("检查保存签到密钥成功");
                                                if (this.pos.pici == null) {
                                                    this.pos.pici = new byte[3];
                                                }
                                                System.arraycopy(batchInfo, 3, this.pos.pici, 0, 3);
                                                System.out.println("当前签到批次号:" + Util.B2Hex(this.pos.pici));
                                                this.pos.saveKey("pici", this.pos.pici);
                                                return;
                                            }
                                        }
                                    }
                                } else {
                                    HXPos.logcat("缺少62域");
                                }
                                HXPos.logcat("保存签到密钥失败");
                            } else if (batchInfo[7] != 0x30) {
                                byte keyFlag = batchInfo[7];
                            }
                        }
                    }
                    // rspCode != "00" -> fall through to failure path below
                } else {
                    HXPos.logcat("缺少39域");
                }
            }
        }
        HXPos.logcat("签到失败");
    }
}
