/*
 * Drives a USB smart-card reader through a static USBUtil: init stores the context, vendor and
 * product ID lists and a listener, then builds a USBUtil that scans for a reader and polls for a
 * card. Device callbacks come back through a ManageConnHandler, which calls connect and disConnect
 * here. Because utils is static and set only by init or listenUSBDevice, init must run before
 * connect, reset, cancel or transCommand. Every reader command goes through utils, which
 * serializes it with the poll thread.
 */
package com.cylalix.usb.manage;

import android.content.Context;
import android.hardware.usb.UsbDevice;
import android.os.SystemClock;
import android.util.Log;

import com.cylalix.usb.util.OnOpenListener;
import com.cylalix.usb.util.OnOpenListenerNothing;
import com.cylalix.usb.util.ReflectUtils;
import com.cylalix.usb.util.USBUtil;
import com.cylalix.usbsdk.USBApi;
import com.cylalix.usbsdk.util.Utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 类名: USBManage</br>
 * 描述: USB 进行操作的类，需要进行初始化</br>
 */
public class USBManage<T, V, D> implements USBManageInterface<Boolean, Context, Object> {

    private static USBManageInterface sharedInstance = null;

    /**
     * Static so ManageConnHandler can reach it to request permission; replaced each time
     * listenUSBDevice runs.
     */
    public static USBUtil utils = null;

    private int[] VID;

    private int[] PID;

    Context mContext;

    OnOpenListener listener;

    /**
     * Set by init to "data/data/" plus the package name; transCommand writes outgoing bytes to
     * this path.
     */
    private String dataPath = null;

    /**
     * 方法名：writeBytesToFile</br>
     * 详述：写入文件（重写文件，数据写入10次）</br>
     *
     * @param filePath
     * @param bytes
     */
    private void writeBytesToFile(String filePath, byte[] bytes) {
        // Any earlier file is removed first, so the result holds only this call's data: the whole
        // array, not just the sent length, ten times over, e.g. a 5-byte array gives a 50-byte
        // file.
        File file = new File(filePath);
        if (file.exists()) {
            file.delete();
        }
        if (!file.exists()) {
            FileOutputStream fileOutputStream = null;
            try {
                file.createNewFile();
                fileOutputStream = new FileOutputStream(file);
                for (int i = 0; i < 10; i++) {
                    fileOutputStream.write(bytes);
                }
            } catch (Exception e) {
                Log.e("USBManage", "create file error!" + e.getMessage());
            } finally {
                if (fileOutputStream != null) {
                    try {
                        fileOutputStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    /**
     * 方法名：getInstance</br>
     * 详述：单例</br>
     *
     * @return
     */
    public static USBManageInterface getInstance() {
        if (sharedInstance == null) {
            sharedInstance = new USBManage();
        }
        return sharedInstance;
    }

    @Override
    public Object callMethod(Object[] paramsArray) {
        Object res = null;
        // Expects exactly four entries: method name, target object, argument array and
        // parameter-type array, passed in that order to ReflectUtils.callMethod; any other shape,
        // or an exception, yields null.
        if (paramsArray != null && paramsArray.length == 4) {
            try {
                res = ReflectUtils.callMethod((String) paramsArray[0], paramsArray[1], (Object[]) paramsArray[2], (Class[]) paramsArray[3]);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return res;
    }

    @Override
    public boolean cancel() {
        USBApi.mtimeout = 0;
        byte[] data = new byte[300];
        // 等待约1秒后发送取消命令
        long startTime = SystemClock.elapsedRealtime();
        while (true) {
            if (SystemClock.elapsedRealtime() - startTime > 1000)
                break;
        }
        int ret = utils.transCommand(null, 0, data, 3000, true);
        Log.d("USBManage", "cancel return" + Utils.bytesToHexString(data, ret));

        // Success needs exactly 10 reply bytes whose first byte formats as "81"; a -1 for no
        // device or permission, or any other reply, gives false.
        if (ret == 10) {
            if (Utils.bytesToHexString(data, 1).equals("81"))
                return true;
        }
        return false;
    }

    @Override
    public boolean connect(Object obj) {
        return utils.connect((UsbDevice) obj);
    }

    @Override
    public boolean disConnect() {
        // onClosed fires only when USBUtil.disConnect succeeds, which it does even if no
        // connection was open.
        if (utils.disConnect()) {
            listener.onClosed();
            return true;
        } else {
            return false;
        }
    }

    @Override
    public Boolean init(Context context, Object... params) {
        Boolean result = false;
        try {
            Log.d("usblistener", "start listen usb : initUSB");
            this.mContext = context;

            dataPath = "data/data/" + mContext.getPackageName();
            // params[0] is never read. Fewer than three params or a wrong type throws here and is
            // caught below, so init returns false with no listener set and nothing listening.
            VID = (int[]) params[1];
            PID = (int[]) params[2];
            // A listener is taken only when exactly four params are given; otherwise an
            // OnOpenListenerNothing is used, so callbacks always have a listener.
            if (params != null && params.length == 4) {
                listener = (OnOpenListener) params[3];
            } else {
                listener = new OnOpenListenerNothing();
            }
            result = listenUSBDevice(context);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;

    }

    public boolean listenUSBDevice(Context context) {
        boolean result = false;
        try {
            Log.d("usblistener", "start listen usb : listenUSBDevice");
            // Building USBUtil registers the broadcast receiver and starts the scan and card-poll
            // threads. Each call replaces the static utils, and the one it replaces stops listening.
            if (utils != null)
                utils.unRegisterReceiver();
            utils = new USBUtil(mContext, new ManageConnHandler(this), VID, PID);
            result = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    public boolean reset() {
        boolean result = false;
        if (utils.deviceConnected) {
            String retmsg = "";
            try {

                byte[] data = new byte[300];
                byte[] responseData = new byte[300];

                // Power-on then power-off: true only when both return a positive count, and the
                // log joins the two replies in hex.
                int ret = utils.powerOnIcc(data, 3000);
                if (ret > 0) { // 上电正常
                    retmsg = Utils.bytesToHexString(data, ret);
                    ret = utils.powerOffIcc(responseData, 3000); // 下电
                    if (ret > 0) {
                        retmsg = retmsg + Utils.bytesToHexString(responseData, ret);
                        result = true;
                    }
                }
                Log.d("USBManage", "复位信息：" + retmsg);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    @Override
    public int transCommand(byte[] txBuffer, int txLength, byte[] rxBuffer, long timeout) {
        SystemClock.elapsedRealtime();
        // For any first vendor ID other than 0xA625 the whole txBuffer is written to dataPath
        // before sending; a null VID skips this.
        if (VID != null && VID[0] != 0xA625) {
            writeBytesToFile(dataPath, txBuffer);
        }
        int ret = utils.transCommand(txBuffer, txLength, rxBuffer, timeout, false);
        SystemClock.elapsedRealtime();
        return ret;
    }

    public boolean unListenUSBDevice() {
        boolean result = false;
        result = utils.unRegisterReceiver();
        return result;
    }


}
