/*
 * Declares the card-terminal operations the payment code calls over Bluetooth: connecting and
 * disconnecting, reading a card, taking a PIN for an amount, loading master and working keys,
 * loading IC card public keys and AIDs, and reading terminal identity. Failures are reported
 * through a last-error code and message that the implementation keeps, and setLastError lets a
 * caller set the code. A card read does not return its data; that data is fetched afterwards
 * through getPmSwipResult and the PIN getters.
 */
package com.garvotia.pay.epos.bluetooth;

import android.content.Context;

import com.garvotia.pay.epos.entity.PmSwipResult;
import com.garvotia.pay.epos.entity.RegisterRes;
import com.newland.mtype.module.common.pin.WorkingKey;

import java.math.BigDecimal;

public interface BluetoothPos
{

  /**
   * 获取最后的错误代码
   * 
   * @return
   */
  public abstract int getLastError();

  /**
   * 获取最后的错误消息
   * 
   * @return
   */
  public abstract String getLastErrorMsg();

  /**
   * 设置错误代码
   * 
   * @param err_code
   */
  public abstract void setLastError(int err_code);

  /**
   * 连接蓝牙设备
   * 
   * @param mac
   * @return
   */
  public abstract String ConectSpp(String mac);

  public abstract boolean autoLink();

  /**
   * 关闭蓝牙连接
   * 
   * @return
   */
  public abstract boolean CloseSpp();

  /**
   * 读取卡片
   * 
   * @return
   */
  public abstract boolean swingCard();

  /**
   * 输入密码
   * 
   * @param totalAmount
   * @return
   */
  public abstract boolean inputPayPassWord(BigDecimal totalAmount);

  /**
   *通过十二指完成蓝牙注册
   * 
   * @param registerRes
   * @return
   */
  public abstract String register(RegisterRes registerRes);

  /**
   * 下载主密钥
   * 
   * @param parameter
   * @param MD5
   * @return
   */
  public abstract String updateMasterKey(String parameter, String MD5);

  /**
   * 回复终端
   * 
   * @return
   */
  public abstract boolean reset();

  /**
   * 下载工作秘钥
   * 
   * @param parameter
   * @param MD5
   * @return
   */
  public abstract String updateEncKey(String parameter, String MD5);

  public abstract boolean clearIcCardPK(String flag);

  public abstract boolean addIcCardPK(String key);

  public abstract boolean clearAllIcCardAid(String flag1);

  public abstract boolean addIcAid(String key);

  public abstract boolean isIcAidAndPkFinish();

  public abstract String getSeqNo();

  public abstract String getTermId();

  public abstract boolean setTermId(String termId);

  public abstract byte[] encrypt(WorkingKey workingKey, String data, String workingMode);

  public abstract byte[] mac(byte[] data);

  /**
   * Returns the card data from the last read; EmvListener replaces this object with a new one each
   * time the EMV flow requests going online.
   */
  public abstract PmSwipResult getPmSwipResult();

  public abstract String getPosType();

  public abstract String getPosTypeNo();

  public abstract String getPayPassword();

  public abstract byte[] getPayPasswordByte();

  public abstract void setContext(Context context);

  public abstract String getSn();

  public abstract void setPosType(String posType);

  /**
   * @return 发送断开连接指令，普通版蓝牙供恩能
   */
  public abstract boolean unLink();
}
