/*
 * Read-only DeviceInfo view over a DeviceInfoData. Each getter reads the owner's field at call
 * time, and this class copies or caches nothing. Key-load flags test single bits of statusFlags,
 * and capability flags go through owner.hasFeature. The product type is decoded from the raw PID
 * bytes each time it is asked for.
 */
package com.newland.me.deviceinfo;

import com.newland.mtype.DeviceInfo;
import com.newland.mtype.DeviceType;

/**
 * 设备摘要信息实现类
 * 
 */
class DeviceInfoImpl implements DeviceInfo {

    /**
     * This is the only state. Every result depends on the owner's fields as they are at the time
     * of the call.
     */
    final DeviceInfoData owner;

    DeviceInfoImpl(DeviceInfoData owner) {
        this.owner = owner;
    }

    @Override
    public String getAppVer() {
        return owner.appVersion;
    }

    @Override
    public String getBootVersion() {
        return owner.bootVersion;
    }

    @Override
    public String getCSN() {
        return owner.csn;
    }

    @Override
    public String getCustomSN() {
        return owner.customSn;
    }

    @Override
    public String getFirmwareVer() {
        return owner.firmwareVersion;
    }

    @Override
    public String getKSN() {
        return owner.ksn;
    }

    @Override
    public DeviceType getPID() {
        DeviceType result;
        // A missing PID maps to UNKNOWN instead of passing null to the codec.
        if (owner.pid == null) {
            result = DeviceType.UNKNOWN;
        } else {
            try {
                // Decodes the first two bytes. Any codec failure, including a result that is not a
                // DeviceType (which causes a failed cast), falls back to UNKNOWN.
                result = (DeviceType) owner.pidCodec.decode(owner.pid, 0, 2);
            } catch (Exception e) {
                result = DeviceType.UNKNOWN;
            }
        }
        return result;
    }

    @Override
    public byte[] getPIDNums() {
        // Returns the owner's own array, so a caller who changes it also changes what getPID
        // decodes.
        return owner.pid;
    }

    @Override
    public String getSN() {
        return owner.serialNumber;
    }

    @Override
    public String getUdid() {
        return owner.udid;
    }

    @Override
    public String getVID() {
        return owner.vid;
    }

    @Override
    public boolean isDUKPTkeyLoaded() {
        // Bit 0x04 of statusFlags, for example 0x05, gives true here and also for the main-key
        // check.
        return (owner.statusFlags & 0x00000004) != 0;
    }

    @Override
    public boolean isFactoryModel() {
        // 0xFF means all bits are set. Such a value also makes every key-loaded check return true.
        return owner.statusFlags == (byte) 0xFF ? true : false;
    }

    @Override
    public boolean isMainkeyLoaded() {
        return (owner.statusFlags & 0x00000001) != 0;
    }

    @Override
    public boolean isSupportAudio() {
        // Capability positions run from 1 to 8, from the top bit down: audio, Bluetooth, offline,
        // magnetic card, IC card, QuickPass, print and LCD.
        return owner.hasFeature(1);
    }

    @Override
    public boolean isSupportBlueTooth() {
        return owner.hasFeature(2);
    }

    @Override
    public boolean isSupportICCard() {
        return owner.hasFeature(5);
    }

    @Override
    public boolean isSupportLCD() {
        return owner.hasFeature(8);
    }

    @Override
    public boolean isSupportMagCard() {
        return owner.hasFeature(4);
    }

    @Override
    public boolean isSupportOffLine() {
        return owner.hasFeature(3);
    }

    @Override
    public boolean isSupportPrint() {
        return owner.hasFeature(7);
    }

    @Override
    public boolean isSupportQuickPass() {
        return owner.hasFeature(6);
    }

    @Override
    public boolean isSupportUSB() {
        // Fixed at true and never read from deviceStatus.
        return true;
    }

    @Override
    public boolean isWorkingkeyLoaded() {
        return (owner.statusFlags & 0x00000002) != 0;
    }

    @Override
    public String toString() {
        // The isSupport calls below make this throw UnsupportedOperationException when
        // deviceStatus is null.
        String sn = "sn:" + getSN() + ",";
        String sfm = "isFactoryModel:" + isFactoryModel() + ",";
        String sml = "isMainkeyLoaded:" + isMainkeyLoaded() + ",";
        String sw = "isWorkingkeyLoaded:" + isWorkingkeyLoaded() + ",";
        String sdk = "isDUKPTkeyLoaded" + isDUKPTkeyLoaded() + ",";
        String su = "udid:" + getUdid() + ",";
        String sav = "appVer:" + getAppVer() + ",";
        String scsn = "csn:" + getCSN() + ",";
        String sksn = "ksn:" + getKSN() + ",";
        String fv = "pid:" + getPID() + ",";
        String vid = "vid:" + getVID() + ",";
        String scs = "customSN:" + getCustomSN() + ",";
        String sisa = "isSupportAudio:" + isSupportAudio() + ",";
        String sisb = "isSupportBlueTooth:" + isSupportBlueTooth() + ",";
        String sisu = "isSupportUSB:" + isSupportUSB() + ",";
        String sim = "isSupportMagCard:" + isSupportMagCard() + ",";
        String sic = "isSupportICCard:" + isSupportICCard() + ",";
        String sipa = "isSupportQuickPass:" + isSupportQuickPass() + ",";
        String sip = "isSupportPrint:" + isSupportPrint() + ",";
        String sil = "isSupportLCD:" + isSupportLCD() + ",";
        String sfmw = "firmwareVer:" + getFirmwareVer() + "]";
        String result = "deviceInfo:[" + sn + sfm + sml + sw + sdk + su + sav + scsn + sksn + fv + vid + scs + sisa + sisb + sisu
                + sim + sic + sipa + sip + sil + sfmw;
        return result;
    }

}
