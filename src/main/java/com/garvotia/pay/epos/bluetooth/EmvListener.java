/*
 * Handles callbacks from the Newland EMV controller by writing their outcome into fields of the
 * NewlandBluetoothPos it was given. The finish, error and fallback callbacks set emvContinue. The
 * online-request callback reads the card through the swiper module and builds a fresh PmSwipResult
 * holding track 2, the card number and the icData55 hex string. For ME31 terminals it also adds an
 * ICCardResult, and then it sets emvFinished.
 */
package com.garvotia.pay.epos.bluetooth;

import com.garvotia.base.tools.ISOUtil;
import com.garvotia.pay.epos.entity.ICCardResult;
import com.garvotia.pay.epos.entity.PmSwipResult;
import com.garvotia.tools.log.LogTools;
import com.newland.mtype.ModuleType;
import com.newland.mtype.module.common.emv.EmvControllerListener;
import com.newland.mtype.module.common.emv.EmvTransController;
import com.newland.mtype.module.common.emv.EmvTransInfo;
import com.newland.mtype.module.common.swiper.SwipResult;
import com.newland.mtype.module.common.swiper.Swiper;
import com.newland.mtype.util.ISOUtils;

class EmvListener implements EmvControllerListener
{
  /**
   * The terminal whose shared fields these callbacks update; the listener keeps no state of its
   * own.
   */
  final NewlandBluetoothPos newlandPos;

  EmvListener(NewlandBluetoothPos posQX03p)
  {
    this.newlandPos = posQX03p;
  }

  @Override
  public void onEmvFinished(boolean isSuccess, EmvTransInfo info)
  {
    // emvContinue follows the controller's success flag here, while onError and onFallback always
    // force it to false.
    this.newlandPos.emvContinue = isSuccess;
    LogTools.debug("onEmvFinished;" + isSuccess);
  }

  @Override
  public void onError(EmvTransController controller, Exception e)
  {
    this.newlandPos.emvContinue = false;
    LogTools.debug("onError" + e.getMessage());
  }

  @Override
  public void onFallback(EmvTransInfo info)
  {
    this.newlandPos.emvContinue = false;
    LogTools.debug("arg1.onFallback();" + info.getCardNo());
    LogTools.debug("arg1.onFallback();" + info.getExecuteRslt());
    LogTools.debug("arg1.onFallback();" + info.getErrorcode());
  }

  @Override
  public void onRequestOnline(EmvTransController controller, EmvTransInfo info)
  {
    try
    {
      Swiper swiper = (Swiper)this.newlandPos.deviceManager.getDevice().getStandardModule(ModuleType.COMMON_SWIPER);
      SwipResult swipResult = this.newlandPos.readSwipResult(swiper, 3, "BY_UNIONPAY_MODEL", ModuleType.COMMON_ICCARD);
      // A new PmSwipResult replaces any earlier one, so data from a previous card is not carried
      // over. If a later step throws, the partly filled object stays in place and emvFinished is
      // not set.
      this.newlandPos.pmSwipResult = new PmSwipResult();
      this.newlandPos.pmSwipResult.setSwipType("ICCARD");
      this.newlandPos.pmSwipResult.setCardSequenceNumber(info.getCardSequenceNumber());
      this.newlandPos.pmSwipResult.setCardExpirationDate(info.getCardExpirationDate());
      String trk2Str = new String(swipResult.getSecondTrackData());
      // Track 2 uses 'D' as the field separator in place of '=', so "1234=5678" becomes
      // "1234D5678".
      trk2Str = trk2Str.replace("=", "D");
      this.newlandPos.pmSwipResult.setTrk2Str(trk2Str);
      this.newlandPos.pmSwipResult.setCardNo(swipResult.getAccount().getAcctNo());
      this.newlandPos.accountHashId = swipResult.getAccount().getAcctHashId();
      // Packs the EMV tags listed in NewlandBluetoothPos.supportedPids into bytes and hex-encodes
      // them to form the icData55 string.
      byte[] source = info.setExternalInfoPackage(NewlandBluetoothPos.supportedPids).pack();
      String icData55 = ISOUtils.hexString(source);
      this.newlandPos.pmSwipResult.setIcData55(icData55);
      // Only ME31 terminals get an ICCardResult, and for other types none is set. Byte values are
      // hex-encoded, while the label, the preferred name and the sequence number are copied as
      // text. A null type number throws here and is caught below.
      if (this.newlandPos.getPosTypeNo().equals("ME31"))
      {
        ICCardResult icCardResult = new ICCardResult();
        icCardResult.setAid(ISOUtil.hexString(info.getAid()));
        icCardResult.setApplicationInterchangeProfile(ISOUtil.hexString(info.getApplicationInterchangeProfile()));
        icCardResult.setTerminalVerificationResults(ISOUtil.hexString(info.getTerminalVerificationResults()));
        icCardResult.setCardSequenceNumber(info.getCardSequenceNumber());
        icCardResult.setTransaction_status_information(ISOUtil.hexString(info.getTransaction_status_information()));
        icCardResult.setAdditionalTerminalCapabilities(ISOUtil.hexString(info.getAdditionalTerminalCapabilities()));
        icCardResult.setApplication_label(info.getApplication_label());
        icCardResult.setUnpredictableNumber(ISOUtil.hexString(info.getUnpredictableNumber()));
        icCardResult.setCvmRslt(ISOUtil.hexString(info.getCvmRslt()));
        icCardResult.setIssuerApplicationData(ISOUtil.hexString(info.getIssuerApplicationData()));
        icCardResult.setCardSequenceNumber(info.getCardSequenceNumber());
        icCardResult.setApp_preferred_name(info.getApp_preferred_name());
        icCardResult.setTerminal_capabilities(ISOUtil.hexString(info.getTerminal_capabilities()));
        icCardResult.setAppCryptogram(ISOUtil.hexString(info.getAppCryptogram()));
        this.newlandPos.pmSwipResult.setIcCardResult(icCardResult);
      }
      // Set last, so it becomes true only when every step above has succeeded.
      this.newlandPos.emvFinished = true;
    }
    catch (Exception e)
    {
      // The exception is only logged, and emvContinue and emvFinished keep their earlier values.
      LogTools.debug("onRequestOnline" + e.getMessage());
    }
  }

  @Override
  public void onRequestPinEntry(EmvTransController controller, EmvTransInfo info)
  {
  }

  @Override
  public void onRequestSelectApplication(EmvTransController controller, EmvTransInfo info)
  {
    LogTools.debug("onRequestSelectApplication" + info);
  }

  @Override
  public void onRequestTransferConfirm(EmvTransController controller, EmvTransInfo info)
  {
    LogTools.debug("onRequestTransferConfirm" + info);
  }
}
