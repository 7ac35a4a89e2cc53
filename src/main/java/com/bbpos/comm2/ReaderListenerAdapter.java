/*
 * Translates callbacks from DeviceController.BBDeviceListener into calls on a WisePadController2,
 * converting each controller-side enum into the matching WisePadController2 enum before
 * forwarding. Callbacks that carry an enum look up the incoming constant's ordinal in a static int
 * table, which is built on first use and then cached. They switch on the label stored there, and a
 * zero label matches no case, so the event is dropped. Text, flag, table and list callbacks pass
 * their arguments straight to a handle method, and callbacks with empty bodies discard the event.
 * The adapter holds no state beyond the controller reference and the shared tables.
 */
package com.bbpos.comm2;

import com.bbpos.comm2.WisePadController2.BatteryLevel;
import com.bbpos.comm2.WisePadController2.DeviceInfo2;
import com.bbpos.comm2.WisePadController2.KeyInfo;
import com.bbpos.comm2.WisePadController2.PinOutcome;
import com.bbpos.comm2.WisePadController2.PinResult;
import com.bbpos.comm2.WisePadController2.PrinterStatus;
import com.bbpos.comm2.WisePadController2.ResponseCode;
import com.bbpos.comm2.WisePadController2.ResultCode;
import com.bbpos.controller.BBDeviceCommand;
import com.bbpos.controller.DeviceController.AutoConfigCallback;
import com.bbpos.controller.DeviceController.BBDeviceListener;
import com.bbpos.controller.DeviceController.CardDataCallback;
import com.bbpos.controller.DeviceController.CheckCardMode;
import com.bbpos.controller.DeviceController.DeviceInfoCallback;
import com.bbpos.controller.DeviceController.ErrorCode;
import com.bbpos.controller.DeviceController.FirmwareCallback;
import com.bbpos.controller.DeviceController.HashtableCallback;
import com.bbpos.controller.DeviceController.KeyInfoCallback;
import com.bbpos.controller.DeviceController.ResponseCallback;
import com.bbpos.controller.DeviceController.StatusCallback;
import com.bbpos.controller.DeviceController.StringResultCallback;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

/**
 * The class is package-private and final, so it is created only within this package and cannot be
 * subclassed; every forwarding call goes to the controller given at construction.
 */
final class ReaderListenerAdapter implements BBDeviceListener
{
  /**
   * Lookup tables indexed by the ordinal of the incoming enum constant. They are static, so all
   * adapter instances share them. Each stays null until its builder method first runs, and
   * afterwards holds the cached array.
   */
  private static int[] keypadTypeMap = null;
  private static int[] errorCodeMap = null;
  private static int[] displayMessageMap = null;
  private static int[] transactionResultMap = null;
  private static int[] printerStatusMap = null;
  private static int[] pinResultMap = null;
  private static int[] pinOutcomeMap = null;
  private static int[] cardEventMap = null;
  private static int[] batteryLevelMap = null;
  private static int[] commErrorMap = null;
  /**
   * Receives every forwarded event. It is assigned only in the constructor.
   */
  private WisePadController2 controller;

  /**
   * Forwarding callbacks dereference this controller without a check, so a null argument makes the
   * first forwarded event throw NullPointerException.
   */
  protected ReaderListenerAdapter(WisePadController2 controller)
  {
    this.controller = controller;
  }

  /**
   * Maps a device display prompt to the controller's ResponseCode and forwards it through
   * handleDisplayMessage; each forwarded constant shares its name with the incoming one.
   */
  @Override
  public final void onDeviceInfo(DeviceInfoCallback parameterDeviceInfoCallback)
  {
    // Example: DeviceInfoCallback.APPROVED_PLEASE_SIGN stores 31 in the table, so case 31 forwards
    // ResponseCode.APPROVED_PLEASE_SIGN. Labels are not in enum order, so each case must match the
    // exact number its constant receives in displayMessageOrdinals.
    switch (displayMessageOrdinals()[parameterDeviceInfoCallback.ordinal()])
    {
    // AMOUNT (1), ENTER_AMOUNT (8) and SELECT_ACCOUNT (30) have table entries but fall into
    // default, so these prompts are not forwarded. An unmapped constant reads 0 and lands here
    // too.
    case 1:
    case 8:
    case 30:
    default:
      break;
    case 2:
      controller.handleDisplayMessage(ResponseCode.AMOUNT_OK_OR_NOT);
      break;
    case 3:
      controller.handleDisplayMessage(ResponseCode.APPROVED);
      break;
    case 31:
      controller.handleDisplayMessage(ResponseCode.APPROVED_PLEASE_SIGN);
      break;
    case 33:
      controller.handleDisplayMessage(ResponseCode.AUTHORISING);
      break;
    case 4:
      controller.handleDisplayMessage(ResponseCode.CALL_YOUR_BANK);
      break;
    case 5:
      controller.handleDisplayMessage(ResponseCode.CANCEL_OR_ENTER);
      break;
    case 27:
      controller.handleDisplayMessage(ResponseCode.CAPK_LOADING_FAILED);
      break;
    case 6:
      controller.handleDisplayMessage(ResponseCode.CARD_ERROR);
      break;
    case 7:
      controller.handleDisplayMessage(ResponseCode.DECLINED);
      break;
    case 9:
      controller.handleDisplayMessage(ResponseCode.ENTER_PIN);
      break;
    case 10:
      controller.handleDisplayMessage(ResponseCode.INCORRECT_PIN);
      break;
    case 11:
      controller.handleDisplayMessage(ResponseCode.INSERT_CARD);
      break;
    case 35:
      controller.handleDisplayMessage(ResponseCode.INSERT_OR_SWIPE_CARD);
      break;
    case 34:
      controller.handleDisplayMessage(ResponseCode.INSERT_OR_SWIPE_CARD_OR_TAP_ANOTHER_CARD);
      break;
    case 29:
      controller.handleDisplayMessage(ResponseCode.INSERT_OR_TAP_CARD);
      break;
    case 28:
      controller.handleDisplayMessage(ResponseCode.LAST_PIN_TRY);
      break;
    case 36:
      controller.handleDisplayMessage(ResponseCode.MULTIPLE_CARDS_DETECTED);
      break;
    case 12:
      controller.handleDisplayMessage(ResponseCode.NOT_ACCEPTED);
      break;
    case 23:
      controller.handleDisplayMessage(ResponseCode.ONLINE_REQUIRED);
      break;
    case 13:
      controller.handleDisplayMessage(ResponseCode.PIN_OK);
      break;
    case 14:
      controller.handleDisplayMessage(ResponseCode.PLEASE_WAIT);
      break;
    case 26:
      controller.handleDisplayMessage(ResponseCode.PRESENT_ONLY_ONE_CARD);
      break;
    case 24:
      controller.handleDisplayMessage(ResponseCode.PROCESSING);
      break;
    case 15:
      controller.handleDisplayMessage(ResponseCode.PROCESSING_ERROR);
      break;
    case 20:
      controller.handleDisplayMessage(ResponseCode.REFER_TO_YOUR_PAYMENT_DEVICE);
      break;
    case 16:
      controller.handleDisplayMessage(ResponseCode.REMOVE_CARD);
      break;
    case 32:
      controller.handleDisplayMessage(ResponseCode.TAP_CARD_AGAIN);
      break;
    case 18:
      controller.handleDisplayMessage(ResponseCode.USE_MAG_STRIPE);
      break;
    case 22:
      controller.handleDisplayMessage(ResponseCode.TRY_ANOTHER_INTERFACE);
      break;
    case 21:
      controller.handleDisplayMessage(ResponseCode.TRANSACTION_TERMINATED);
      break;
    case 17:
      controller.handleDisplayMessage(ResponseCode.USE_CHIP_READER);
      break;
    case 19:
      controller.handleDisplayMessage(ResponseCode.TRY_AGAIN);
      break;
    case 25:
      controller.handleDisplayMessage(ResponseCode.WELCOME);
    }
  }

  /**
   * Converts a controller ErrorCode to WisePadController2.ErrorCode and forwards it with its
   * message string via handleCommError; codes that have no forwarding case are dropped along with
   * their string.
   */
  @Override
  public final void onCommError(ErrorCode parameterErrorCode, String parameterString)
  {
    switch (commErrorOrdinals()[parameterErrorCode.ordinal()])
    {
    // FIRMWARE_NOT_SUPPORTED (7) and VOLUME_WARNING_NOT_ACCEPTED (11) stop here. So do labels 16,
    // 17, 18, 20 and 21 (FAIL_TO_START_BTV4, FAIL_TO_START_AUDIO, BTV4_NOT_SUPPORTED,
    // USB_DEVICE_NOT_FOUND, USB_DEVICE_PERMISSION_DENIED), which have table entries but no case.
    case 7:
    case 11:
    default:
      break;
    case 1:
      controller.handleCommError(WisePadController2.ErrorCode.CMD_NOT_AVAILABLE, parameterString);
      break;
    // Label 2 is CMD_NOT_SUPPORT. It is reported under the same CMD_NOT_AVAILABLE code as label 1,
    // so the controller receives identical calls for the two.
    case 2:
      controller.handleCommError(WisePadController2.ErrorCode.CMD_NOT_AVAILABLE, parameterString);
      break;
    case 3:
      controller.handleCommError(WisePadController2.ErrorCode.COMM_ERROR, parameterString);
      break;
    case 4:
      controller.handleCommError(WisePadController2.ErrorCode.COMM_LINK_UNINITIALIZED, parameterString);
      break;
    case 5:
      controller.handleCommError(WisePadController2.ErrorCode.CRC_ERROR, parameterString);
      break;
    case 6:
      controller.handleCommError(WisePadController2.ErrorCode.DEVICE_BUSY, parameterString);
      break;
    case 8:
      controller.handleCommError(WisePadController2.ErrorCode.INPUT_INVALID, parameterString);
      break;
    case 9:
      controller.handleCommError(WisePadController2.ErrorCode.TIMEOUT, parameterString);
      break;
    case 10:
      controller.handleCommError(WisePadController2.ErrorCode.UNKNOWN, parameterString);
      break;
    // Label 12 is WAITING_FOR_DEVICE, reported as DEVICE_BUSY just like label 6.
    case 12:
      controller.handleCommError(WisePadController2.ErrorCode.DEVICE_BUSY, parameterString);
      break;
    case 13:
      controller.handleCommError(WisePadController2.ErrorCode.INVALID_FUNCTION_IN_CURRENT_MODE, parameterString);
      break;
    case 14:
      controller.handleCommError(WisePadController2.ErrorCode.ILLEGAL_STATE, parameterString);
      break;
    case 15:
      controller.handleCommError(WisePadController2.ErrorCode.FAIL_TO_START_BTV2, parameterString);
      break;
    // Label 19 is FAIL_TO_START_SERIAL. Label 15 above is FAIL_TO_START_BTV2, and each has its own
    // target code.
    case 19:
      controller.handleCommError(WisePadController2.ErrorCode.FAIL_TO_START_SERIAL, parameterString);
    }
  }

  /**
   * The constants handled are battery states even though the parameter type is CardDataCallback:
   * LOW (label 1) and CRITICALLY_LOW (label 2) become the same-named BatteryLevel, and any other
   * constant is ignored.
   */
  @Override
  public final void onBatteryLevel(CardDataCallback parameterCardDataCallback)
  {
    switch (batteryLevelOrdinals()[parameterCardDataCallback.ordinal()])
    {
    default:
      break;
    case 1:
      controller.handleBatteryLevel(BatteryLevel.LOW);
      break;
    case 2:
      controller.handleBatteryLevel(BatteryLevel.CRITICALLY_LOW);
    }
  }

  /**
   * Reports the detected card entry mode. Labels 1 to 4 pair SWIPE, INSERT, TAP and
   * SWIPE_OR_INSERT with the same-named WisePadController2.CheckCardMode; for example TAP stores 3
   * and selects case 3.
   */
  @Override
  public final void onCardEvent(CheckCardMode parameterCheckCardMode)
  {
    switch (cardEventOrdinals()[parameterCheckCardMode.ordinal()])
    {
    default:
      break;
    case 1:
      controller.handleCardEvent(WisePadController2.CheckCardMode.SWIPE);
      break;
    case 2:
      controller.handleCardEvent(WisePadController2.CheckCardMode.INSERT);
      break;
    case 3:
      controller.handleCardEvent(WisePadController2.CheckCardMode.TAP);
      break;
    case 4:
      controller.handleCardEvent(WisePadController2.CheckCardMode.SWIPE_OR_INSERT);
    }
  }

  /**
   * Forwards a card read error and its message string through handleCardError for labels 1 to 6
   * only. TAP_CARD_DETECTED, USE_ICC_CARD and KEY_ERROR return early and are not reported by this
   * callback.
   */
  @Override
  public final void onCardError(StringResultCallback parameterStringResultCallback, String parameterString)
  {
    ResultCode resultCode;
    switch (errorCodeOrdinals()[parameterStringResultCallback.ordinal()])
    {
    // These paths must return rather than break: resultCode is unassigned here, and Java's
    // definite-assignment rule rejects the forwarding call if control could reach it from this
    // point.
    case 7:
    case 8:
    case 9:
    default:
      return;
    case 1:
      // The incoming NO_CARD constant (label 1) is reported as ResultCode.NONE.
      resultCode = ResultCode.NONE;
      break;
    case 2:
      resultCode = ResultCode.ICC;
      break;
    case 3:
      resultCode = ResultCode.NOT_ICC;
      break;
    case 4:
      resultCode = ResultCode.BAD_SWIPE;
      break;
    case 5:
      resultCode = ResultCode.MCR;
      break;
    case 6:
      resultCode = ResultCode.MAG_HEAD_FAIL;
    }
    controller.handleCardError(resultCode, parameterString);
  }

  /**
   * Detailed variant of onCardError. It reads the same table, but forwards all nine labels,
   * TAP_CARD_DETECTED, USE_ICC_CARD and KEY_ERROR included, together with the key/value table via
   * handleCardErrorDetail.
   */
  @Override
  public final void onCardErrorDetail(StringResultCallback parameterStringResultCallback, Hashtable<String, String> parameterHashtable)
  {
    ResultCode resultCode;
    switch (errorCodeOrdinals()[parameterStringResultCallback.ordinal()])
    {
    // Only a zero label reaches this return, meaning a constant with no table entry; all nine
    // assigned labels have cases below.
    default:
      return;
    case 1:
      resultCode = ResultCode.NONE;
      break;
    case 2:
      resultCode = ResultCode.ICC;
      break;
    case 3:
      resultCode = ResultCode.NOT_ICC;
      break;
    case 4:
      resultCode = ResultCode.BAD_SWIPE;
      break;
    case 5:
      resultCode = ResultCode.MCR;
      break;
    case 6:
      resultCode = ResultCode.MAG_HEAD_FAIL;
      break;
    case 7:
      resultCode = ResultCode.TAP_CARD_DETECTED;
      break;
    case 8:
      resultCode = ResultCode.USE_ICC_CARD;
      break;
    case 9:
      resultCode = ResultCode.KEY_ERROR;
    }
    controller.handleCardErrorDetail(resultCode, parameterHashtable);
  }

  /**
   * Maps a PIN entry result to PinResult and passes it with the accompanying text to
   * handlePinResult. Example: BYPASS stores 5, so case 5 forwards PinResult.BYPASS.
   */
  @Override
  public final void onPinResult(KeyInfoCallback keyInfoCallback, String text)
  {
    PinResult pinResult;
    switch (pinResultOrdinals()[keyInfoCallback.ordinal()])
    {
    // Reached only for a zero label. The early return keeps pinResult definitely assigned on the
    // path to the forwarding call.
    default:
      return;
    case 1:
      pinResult = PinResult.ENTERED;
      break;
    case 2:
      pinResult = PinResult.TIMEOUT;
      break;
    case 3:
      pinResult = PinResult.CANCEL;
      break;
    case 4:
      pinResult = PinResult.WRONG_LENGTH;
      break;
    case 5:
      pinResult = PinResult.BYPASS;
    }
    controller.handlePinResult(pinResult, text);
  }

  /**
   * Maps a PIN outcome to PinOutcome and forwards it with its data table. Labels 1 to 7 cover
   * ENTERED through INCORRECT_PIN, and any other constant returns without a call. The length error
   * is WRONG_PIN_LENGTH here but WRONG_LENGTH in onPinResult.
   */
  @Override
  public final void onPinOutcome(HashtableCallback hashtableCallback, Hashtable<String, String> data)
  {
    PinOutcome pinOutcome;
    switch (pinOutcomeOrdinals()[hashtableCallback.ordinal()])
    {
    default:
      return;
    case 1:
      pinOutcome = PinOutcome.ENTERED;
      break;
    case 2:
      pinOutcome = PinOutcome.BYPASS;
      break;
    case 3:
      pinOutcome = PinOutcome.CANCEL;
      break;
    case 4:
      pinOutcome = PinOutcome.TIMEOUT;
      break;
    case 5:
      pinOutcome = PinOutcome.KEY_ERROR;
      break;
    case 6:
      pinOutcome = PinOutcome.WRONG_PIN_LENGTH;
      break;
    case 7:
      pinOutcome = PinOutcome.INCORRECT_PIN;
    }
    controller.handlePinOutcome(pinOutcome, data);
  }

  /**
   * Reports the reader's key input type as KeyInfo: PHONE for label 1, KEYPAD for label 2. Other
   * constants are ignored.
   */
  @Override
  public final void onKeypadType(ResponseCallback responseCallback)
  {
    switch (keypadTypeOrdinals()[responseCallback.ordinal()])
    {
    default:
      break;
    case 1:
      controller.handleKeypadType(KeyInfo.PHONE);
      break;
    case 2:
      controller.handleKeypadType(KeyInfo.KEYPAD);
    }
  }

  /**
   * Forwards printer status using the same constant names on both sides: SUCCESS 1, NO_PAPER 2,
   * WRONG_CMD 3, OVERHEAT 4, PRINTER_ERROR 5.
   */
  @Override
  public final void onPrinterStatus(StatusCallback statusCallback)
  {
    switch (printerStatusOrdinals()[statusCallback.ordinal()])
    {
    default:
      break;
    case 1:
      controller.handlePrinterStatus(PrinterStatus.SUCCESS);
      break;
    case 2:
      controller.handlePrinterStatus(PrinterStatus.NO_PAPER);
      break;
    case 3:
      controller.handlePrinterStatus(PrinterStatus.WRONG_CMD);
      break;
    case 4:
      controller.handlePrinterStatus(PrinterStatus.OVERHEAT);
      break;
    case 5:
      controller.handlePrinterStatus(PrinterStatus.PRINTER_ERROR);
    }
  }

  @Override
  public final void onFinish()
  {
    controller.handleFinish();
  }

  /**
   * Reset events are discarded. Every override in this class with an empty body likewise drops its
   * event and ignores its arguments.
   */
  @Override
  public final void onReset() {
  }

  @Override
  public final void onPowerChange() {
  }

  @Override
  public final void onEmpty() {
  }

  /**
   * The level value is never read.
   */
  @Override
  public final void onLevel(double level) {
  }

  /**
   * The integer is passed unchanged to handleStatus; no range check is made here.
   */
  @Override
  public final void forwardStatus(int adjustFrequency) {
    controller.handleStatus(adjustFrequency);
  }

  /**
   * Both values reach handleStatusFlag unchanged and in the same order.
   */
  @Override
  public final void forwardStatusFlag(int adjustFrequency, boolean enableBluetooth) {
    controller.handleStatusFlag(adjustFrequency, enableBluetooth);
  }

  /**
   * Reader events are dropped; the AutoConfigCallback argument is never read.
   */
  @Override
  public final void onReaderEvent(AutoConfigCallback autoConfigCallback) {
  }

  /**
   * Hands the same integer-keyed table object to the controller, so later changes made by either
   * side are visible to the other.
   */
  @Override
  public void onIndexedData(Hashtable<Integer, String> hashtable) {
    controller.handleIndexedData(hashtable);
  }

  @Override
  public void onTextF(final String content) {
  }

  @Override
  public void onFlagF(final boolean flag) {
  }

  /**
   * onStart and onStop forward to handleStart and handleStop; onHold, onResume, onPause, onIdle
   * and onConnect are empty.
   */
  @Override
  public void onStart() {
    controller.handleStart();
  }

  /**
   * Of the lettered text callbacks, onTextG, onTextH, onTextC, onTextB and onTextE forward.
   * onTextF, onTextI and onTextD have empty bodies, so check the suffix when tracing a text event.
   */
  @Override
  public void onTextG(String text)
  {
    controller.handleTextG(text);
  }

  @Override
  public void onFlagG(boolean flag)
  {
  }

  @Override
  public void onHold() {
  }

  @Override
  public void onTextH(String text)
  {
    controller.handleTextH(text);
  }

  @Override
  public void onResume() {
  }

  @Override
  public void onTextI(String text)
  {
  }

  @Override
  public void onStop()
  {
    controller.handleStop();
  }

  @Override
  public void onPause() {
  }

  @Override
  public void onIdle() {
  }

  @Override
  public void onConnect() {
  }

  /**
   * Disconnect goes to handleDisconnect. onBatchEnd below calls the controller's onDisconnect,
   * which is a different method.
   */
  @Override
  public void onDisconnect() {
    controller.handleDisconnect();
  }

  @Override
  public void onClose() {
    controller.handleClose();
  }

  /**
   * Open is the one lifecycle callback here that invokes sendPendingTransaction rather than a
   * handle method.
   */
  @Override
  public void onOpen() {
    controller.sendPendingTransaction();
  }

  /**
   * Abort and cancel each reach a controller handler. The onSkip, onRetry and onTimeout callbacks
   * between them are empty.
   */
  @Override
  public void onAbort() {
    controller.handleAbort();
  }

  @Override
  public void onSkip() {
  }

  @Override
  public void onRetry() {
  }

  @Override
  public void onTimeout() {
  }

  @Override
  public void onCancel() {
    controller.handleCancel();
  }

  /**
   * Completion forwards to handleComplete. onError, onWarn, onInfo and onDebug that follow have
   * empty bodies.
   */
  @Override
  public void onComplete() {
    controller.handleComplete();
  }

  @Override
  public void onError() {
  }

  @Override
  public void onWarn() {
  }

  @Override
  public void onInfo() {
  }

  @Override
  public void onDebug() {
  }

  // Lazily built lookup tables that map enum ordinals to switch case labels.
  private static int[] cardEventOrdinals() {
    // Reads the shared field once into a local, so the method works on a single array reference.
    // If two threads both see null, each builds an identical table and the last write is kept.
    int[] cardEventOrdinals = cardEventMap;
    if (cardEventOrdinals == null)
    {
      // Sized from the runtime enum, so every ordinal has a slot. Slots not assigned below stay 0,
      // which matches no case label and sends the caller's switch to default.
      cardEventOrdinals = new int[CheckCardMode.values().length];
      try
      {
        // Each assignment has its own try. A constant missing from the runtime enum then throws
        // NoSuchFieldError for that entry only: its slot stays 0 and the remaining entries are
        // still filled.
        cardEventOrdinals[CheckCardMode.INSERT.ordinal()] = 2;
      }
      catch (NoSuchFieldError ignored)
      {
      }
      try
      {
        cardEventOrdinals[CheckCardMode.SWIPE.ordinal()] = 1;
      }
      catch (NoSuchFieldError ignored)
      {
      }
      try
      {
        cardEventOrdinals[CheckCardMode.SWIPE_OR_INSERT.ordinal()] = 4;
      }
      catch (NoSuchFieldError ignored)
      {
      }
      try
      {
        cardEventOrdinals[CheckCardMode.TAP.ordinal()] = 3;
      }
      catch (NoSuchFieldError ignored)
      {
      }
      // The table is stored only after every entry is filled, so later calls reuse it without
      // rebuilding.
      cardEventMap = cardEventOrdinals;
    }
    return cardEventOrdinals;
  }

  /**
   * Builds the display-message table. It has 36 entries, and each label from 1 to 36 is used once.
   * Labels follow no simple order (APPROVED_PLEASE_SIGN gets 31, AUTHORISING 33), so
   * onDeviceInfo's cases must use exactly these numbers.
   */
  private static int[] displayMessageOrdinals() {
    int[] displayMessageOrdinals = displayMessageMap;
    if (displayMessageOrdinals == null)
    {
      displayMessageOrdinals = new int[DeviceInfoCallback.values().length];
      try
      {
        displayMessageOrdinals[DeviceInfoCallback.AMOUNT.ordinal()] = 1;
      }
      catch (NoSuchFieldError ignored)
      {
      }
      try
      {
        displayMessageOrdinals[DeviceInfoCallback.AMOUNT_OK_OR_NOT.ordinal()] = 2;
      }
      catch (NoSuchFieldError ignored)
      {
      }
      try
      {
        displayMessageOrdinals[DeviceInfoCallback.APPROVED.ordinal()] = 3;
      }
      catch (NoSuchFieldError ignored)
      {
      }
      try
      {
        displayMessageOrdinals[DeviceInfoCallback.APPROVED_PLEASE_SIGN.ordinal()] = 31;
      }
      catch (NoSuchFieldError ignored)
      {
      }
      try
      {
        displayMessageOrdinals[DeviceInfoCallback.AUTHORISING.ordinal()] = 33;
      }
      catch (NoSuchFieldError ignored)
      {
      }
      try
      {
        displayMessageOrdinals[DeviceInfoCallback.CALL_YOUR_BANK.ordinal()] = 4;
      }
      catch (NoSuchFieldError ignored)
      {
      }
      try
      {
        displayMessageOrdinals[DeviceInfoCallback.CANCEL_OR_ENTER.ordinal()] = 5;
      }
      catch (NoSuchFieldError ignored)
      {
      }
      try
      {
        displayMessageOrdinals[DeviceInfoCallback.CAPK_LOADING_FAILED.ordinal()] = 27;
      }
      catch (NoSuchFieldError ignored)
      {
      }
      try
      {
        displayMessageOrdinals[DeviceInfoCallback.CARD_ERROR.ordinal()] = 6;
      }
      catch (NoSuchFieldError ignored)
      {
      }
      try
      {
        displayMessageOrdinals[DeviceInfoCallback.DECLINED.ordinal()] = 7;
      }
      catch (NoSuchFieldError ignored)
      {
      }
      try
      {
        displayMessageOrdinals[DeviceInfoCallback.ENTER_AMOUNT.ordinal()] = 8;
      }
      catch (NoSuchFieldError ignored)
      {
      }
      try
      {
        displayMessageOrdinals[DeviceInfoCallback.ENTER_PIN.ordinal()] = 9;
      }
      catch (NoSuchFieldError ignored)
      {
      }
      try
      {
        displayMessageOrdinals[DeviceInfoCallback.INCORRECT_PIN.ordinal()] = 10;
      }
      catch (NoSuchFieldError ignored)
      {
      }
      try
      {
        displayMessageOrdinals[DeviceInfoCallback.INSERT_CARD.ordinal()] = 11;
      }
      catch (NoSuchFieldError ignored)
      {
      }
      try
      {
        displayMessageOrdinals[DeviceInfoCallback.INSERT_OR_SWIPE_CARD.ordinal()] = 35;
      }
      catch (NoSuchFieldError ignored)
      {
      }
      try
      {
        displayMessageOrdinals[DeviceInfoCallback.INSERT_OR_SWIPE_CARD_OR_TAP_ANOTHER_CARD.ordinal()] = 34;
      }
      catch (NoSuchFieldError ignored)
      {
      }
      try
      {
        displayMessageOrdinals[DeviceInfoCallback.INSERT_OR_TAP_CARD.ordinal()] = 29;
      }
      catch (NoSuchFieldError ignored)
      {
      }
      try
      {
        displayMessageOrdinals[DeviceInfoCallback.LAST_PIN_TRY.ordinal()] = 28;
      }
      catch (NoSuchFieldError ignored)
      {
      }
      try
      {
        displayMessageOrdinals[DeviceInfoCallback.MULTIPLE_CARDS_DETECTED.ordinal()] = 36;
      }
      catch (NoSuchFieldError ignored)
      {
      }
      try
      {
        displayMessageOrdinals[DeviceInfoCallback.NOT_ACCEPTED.ordinal()] = 12;
      }
      catch (NoSuchFieldError ignored)
      {
      }
      try
      {
        displayMessageOrdinals[DeviceInfoCallback.ONLINE_REQUIRED.ordinal()] = 23;
      }
      catch (NoSuchFieldError ignored)
      {
      }
      try
      {
        displayMessageOrdinals[DeviceInfoCallback.PIN_OK.ordinal()] = 13;
      }
      catch (NoSuchFieldError ignored)
      {
      }
      try
      {
        displayMessageOrdinals[DeviceInfoCallback.PLEASE_WAIT.ordinal()] = 14;
      }
      catch (NoSuchFieldError ignored)
      {
      }
      try
      {
        displayMessageOrdinals[DeviceInfoCallback.PRESENT_ONLY_ONE_CARD.ordinal()] = 26;
      }
      catch (NoSuchFieldError ignored)
      {
      }
      try
      {
        displayMessageOrdinals[DeviceInfoCallback.PROCESSING.ordinal()] = 24;
      }
      catch (NoSuchFieldError ignored)
      {
      }
      try
      {
        displayMessageOrdinals[DeviceInfoCallback.PROCESSING_ERROR.ordinal()] = 15;
      }
      catch (NoSuchFieldError ignored)
      {
      }
      try
      {
        displayMessageOrdinals[DeviceInfoCallback.REFER_TO_YOUR_PAYMENT_DEVICE.ordinal()] = 20;
      }
      catch (NoSuchFieldError ignored)
      {
      }
      try
      {
        displayMessageOrdinals[DeviceInfoCallback.REMOVE_CARD.ordinal()] = 16;
      }
      catch (NoSuchFieldError ignored)
      {
      }
      try
      {
        // SELECT_ACCOUNT gets label 30, which onDeviceInfo groups with the ignored prompts.
        displayMessageOrdinals[DeviceInfoCallback.SELECT_ACCOUNT.ordinal()] = 30;
      }
      catch (NoSuchFieldError ignored)
      {
      }
      try
      {
        displayMessageOrdinals[DeviceInfoCallback.TAP_CARD_AGAIN.ordinal()] = 32;
      }
      catch (NoSuchFieldError ignored)
      {
      }
      try
      {
        displayMessageOrdinals[DeviceInfoCallback.TRANSACTION_TERMINATED.ordinal()] = 21;
      }
      catch (NoSuchFieldError ignored)
      {
      }
      try
      {
        displayMessageOrdinals[DeviceInfoCallback.TRY_AGAIN.ordinal()] = 19;
      }
      catch (NoSuchFieldError ignored)
      {
      }
      try
      {
        displayMessageOrdinals[DeviceInfoCallback.TRY_ANOTHER_INTERFACE.ordinal()] = 22;
      }
      catch (NoSuchFieldError ignored)
      {
      }
      try
      {
        displayMessageOrdinals[DeviceInfoCallback.USE_CHIP_READER.ordinal()] = 17;
      }
      catch (NoSuchFieldError ignored)
      {
      }
      try
      {
        displayMessageOrdinals[DeviceInfoCallback.USE_MAG_STRIPE.ordinal()] = 18;
      }
      catch (NoSuchFieldError ignored)
      {
      }
      try
      {
        displayMessageOrdinals[DeviceInfoCallback.WELCOME.ordinal()] = 25;
      }
      catch (NoSuchFieldError ignored)
      {
      }
      displayMessageMap = displayMessageOrdinals;
    }
    return displayMessageOrdinals;
  }

  /**
   * Keypad table for onKeypadType: PHONE is label 1 and KEYPAD label 2.
   */
  private static int[] keypadTypeOrdinals() {
    int[] keypadTypeOrdinals = keypadTypeMap;
    if (keypadTypeOrdinals == null)
    {
      keypadTypeOrdinals = new int[ResponseCallback.values().length];
      try
      {
        keypadTypeOrdinals[ResponseCallback.KEYPAD.ordinal()] = 2;
      }
      catch (NoSuchFieldError ignored)
      {
      }
      try
      {
        keypadTypeOrdinals[ResponseCallback.PHONE.ordinal()] = 1;
      }
      catch (NoSuchFieldError ignored)
      {
      }
      keypadTypeMap = keypadTypeOrdinals;
    }
    return keypadTypeOrdinals;
  }

  /**
   * Card-error table shared by onCardError and onCardErrorDetail. NO_CARD is label 1, and labels 7
   * to 9 are the ones only the detail callback forwards.
   */
  private static int[] errorCodeOrdinals() {
    int[] errorCodeOrdinals = errorCodeMap;
    if (errorCodeOrdinals == null)
    {
      errorCodeOrdinals = new int[StringResultCallback.values().length];
      try
      {
        errorCodeOrdinals[StringResultCallback.BAD_SWIPE.ordinal()] = 4;
      }
      catch (NoSuchFieldError ignored)
      {
      }
      try
      {
        errorCodeOrdinals[StringResultCallback.ICC.ordinal()] = 2;
      }
      catch (NoSuchFieldError ignored)
      {
      }
      try
      {
        errorCodeOrdinals[StringResultCallback.KEY_ERROR.ordinal()] = 9;
      }
      catch (NoSuchFieldError ignored)
      {
      }
      try
      {
        errorCodeOrdinals[StringResultCallback.MAG_HEAD_FAIL.ordinal()] = 6;
      }
      catch (NoSuchFieldError ignored)
      {
      }
      try
      {
        errorCodeOrdinals[StringResultCallback.MCR.ordinal()] = 5;
      }
      catch (NoSuchFieldError ignored)
      {
      }
      try
      {
        errorCodeOrdinals[StringResultCallback.NOT_ICC.ordinal()] = 3;
      }
      catch (NoSuchFieldError ignored)
      {
      }
      try
      {
        errorCodeOrdinals[StringResultCallback.NO_CARD.ordinal()] = 1;
      }
      catch (NoSuchFieldError ignored)
      {
      }
      try
      {
        errorCodeOrdinals[StringResultCallback.TAP_CARD_DETECTED.ordinal()] = 7;
      }
      catch (NoSuchFieldError ignored)
      {
      }
      try
      {
        errorCodeOrdinals[StringResultCallback.USE_ICC_CARD.ordinal()] = 8;
      }
      catch (NoSuchFieldError ignored)
      {
      }
      errorCodeMap = errorCodeOrdinals;
    }
    return errorCodeOrdinals;
  }

  /**
   * PIN-result table for onPinResult, filling labels 1 to 5; ENTERED is 1 and TIMEOUT 2.
   */
  private static int[] pinResultOrdinals() {
    int[] pinResultOrdinals = pinResultMap;
    if (pinResultOrdinals == null)
    {
      pinResultOrdinals = new int[KeyInfoCallback.values().length];
      try
      {
        pinResultOrdinals[KeyInfoCallback.BYPASS.ordinal()] = 5;
      }
      catch (NoSuchFieldError ignored)
      {
      }
      try
      {
        pinResultOrdinals[KeyInfoCallback.CANCEL.ordinal()] = 3;
      }
      catch (NoSuchFieldError ignored)
      {
      }
      try
      {
        pinResultOrdinals[KeyInfoCallback.ENTERED.ordinal()] = 1;
      }
      catch (NoSuchFieldError ignored)
      {
      }
      try
      {
        pinResultOrdinals[KeyInfoCallback.TIMEOUT.ordinal()] = 2;
      }
      catch (NoSuchFieldError ignored)
      {
      }
      try
      {
        pinResultOrdinals[KeyInfoCallback.WRONG_LENGTH.ordinal()] = 4;
      }
      catch (NoSuchFieldError ignored)
      {
      }
      pinResultMap = pinResultOrdinals;
    }
    return pinResultOrdinals;
  }

  /**
   * PIN-outcome table for onPinOutcome, labels 1 to 7. The label order (ENTERED 1, BYPASS 2,
   * CANCEL 3, TIMEOUT 4, KEY_ERROR 5) differs from the alphabetical order of the assignments.
   */
  private static int[] pinOutcomeOrdinals() {
    int[] pinOutcomeOrdinals = pinOutcomeMap;
    if (pinOutcomeOrdinals == null)
    {
      pinOutcomeOrdinals = new int[HashtableCallback.values().length];
      try
      {
        pinOutcomeOrdinals[HashtableCallback.BYPASS.ordinal()] = 2;
      }
      catch (NoSuchFieldError ignored)
      {
      }
      try
      {
        pinOutcomeOrdinals[HashtableCallback.CANCEL.ordinal()] = 3;
      }
      catch (NoSuchFieldError ignored)
      {
      }
      try
      {
        pinOutcomeOrdinals[HashtableCallback.ENTERED.ordinal()] = 1;
      }
      catch (NoSuchFieldError ignored)
      {
      }
      try
      {
        pinOutcomeOrdinals[HashtableCallback.INCORRECT_PIN.ordinal()] = 7;
      }
      catch (NoSuchFieldError ignored)
      {
      }
      try
      {
        pinOutcomeOrdinals[HashtableCallback.KEY_ERROR.ordinal()] = 5;
      }
      catch (NoSuchFieldError ignored)
      {
      }
      try
      {
        pinOutcomeOrdinals[HashtableCallback.TIMEOUT.ordinal()] = 4;
      }
      catch (NoSuchFieldError ignored)
      {
      }
      try
      {
        pinOutcomeOrdinals[HashtableCallback.WRONG_PIN_LENGTH.ordinal()] = 6;
      }
      catch (NoSuchFieldError ignored)
      {
      }
      pinOutcomeMap = pinOutcomeOrdinals;
    }
    return pinOutcomeOrdinals;
  }

  /**
   * Printer-status table read by onPrinterStatus, labels 1 to 5.
   */
  private static int[] printerStatusOrdinals() {
    int[] printerStatusOrdinals = printerStatusMap;
    if (printerStatusOrdinals == null)
    {
      printerStatusOrdinals = new int[StatusCallback.values().length];
      try
      {
        printerStatusOrdinals[StatusCallback.NO_PAPER.ordinal()] = 2;
      }
      catch (NoSuchFieldError ignored)
      {
      }
      try
      {
        printerStatusOrdinals[StatusCallback.OVERHEAT.ordinal()] = 4;
      }
      catch (NoSuchFieldError ignored)
      {
      }
      try
      {
        printerStatusOrdinals[StatusCallback.PRINTER_ERROR.ordinal()] = 5;
      }
      catch (NoSuchFieldError ignored)
      {
      }
      try
      {
        printerStatusOrdinals[StatusCallback.SUCCESS.ordinal()] = 1;
      }
      catch (NoSuchFieldError ignored)
      {
      }
      try
      {
        printerStatusOrdinals[StatusCallback.WRONG_CMD.ordinal()] = 3;
      }
      catch (NoSuchFieldError ignored)
      {
      }
      printerStatusMap = printerStatusOrdinals;
    }
    return printerStatusOrdinals;
  }

  /**
   * Transaction-result table read by onTransactionResult. It has 17 labels; NOT_ACCEPTED (16) and
   * SELECT_APP_FAIL (17) lead to no forwarded call.
   */
  private static int[] transactionResultOrdinals() {
    int[] transactionResultOrdinals = transactionResultMap;
    if (transactionResultOrdinals == null)
    {
      transactionResultOrdinals = new int[FirmwareCallback.values().length];
      try
      {
        transactionResultOrdinals[FirmwareCallback.APPLICATION_BLOCKED.ordinal()] = 14;
      }
      catch (NoSuchFieldError ignored)
      {
      }
      try
      {
        transactionResultOrdinals[FirmwareCallback.APPROVED.ordinal()] = 1;
      }
      catch (NoSuchFieldError ignored)
      {
      }
      try
      {
        transactionResultOrdinals[FirmwareCallback.CANCEL.ordinal()] = 4;
      }
      catch (NoSuchFieldError ignored)
      {
      }
      try
      {
        transactionResultOrdinals[FirmwareCallback.CAPK_FAIL.ordinal()] = 5;
      }
      catch (NoSuchFieldError ignored)
      {
      }
      try
      {
        transactionResultOrdinals[FirmwareCallback.CARD_BLOCKED.ordinal()] = 7;
      }
      catch (NoSuchFieldError ignored)
      {
      }
      try
      {
        transactionResultOrdinals[FirmwareCallback.CARD_NOT_SUPPORTED.ordinal()] = 9;
      }
      catch (NoSuchFieldError ignored)
      {
      }
      try
      {
        transactionResultOrdinals[FirmwareCallback.CONDITION_NOT_SATISFIED.ordinal()] = 13;
      }
      catch (NoSuchFieldError ignored)
      {
      }
      try
      {
        transactionResultOrdinals[FirmwareCallback.DECLINED.ordinal()] = 3;
      }
      catch (NoSuchFieldError ignored)
      {
      }
      try
      {
        transactionResultOrdinals[FirmwareCallback.DEVICE_ERROR.ordinal()] = 8;
      }
      catch (NoSuchFieldError ignored)
      {
      }
      try
      {
        transactionResultOrdinals[FirmwareCallback.ICC_CARD_REMOVED.ordinal()] = 15;
      }
      catch (NoSuchFieldError ignored)
      {
      }
      try
      {
        transactionResultOrdinals[FirmwareCallback.INVALID_ICC_DATA.ordinal()] = 12;
      }
      catch (NoSuchFieldError ignored)
      {
      }
      try
      {
        transactionResultOrdinals[FirmwareCallback.MISSING_MANDATORY_DATA.ordinal()] = 10;
      }
      catch (NoSuchFieldError ignored)
      {
      }
      try
      {
        transactionResultOrdinals[FirmwareCallback.NOT_ACCEPTED.ordinal()] = 16;
      }
      catch (NoSuchFieldError ignored)
      {
      }
      try
      {
        transactionResultOrdinals[FirmwareCallback.NOT_ICC.ordinal()] = 6;
      }
      catch (NoSuchFieldError ignored)
      {
      }
      try
      {
        transactionResultOrdinals[FirmwareCallback.NO_EMV_APPS.ordinal()] = 11;
      }
      catch (NoSuchFieldError ignored)
      {
      }
      try
      {
        transactionResultOrdinals[FirmwareCallback.SELECT_APP_FAIL.ordinal()] = 17;
      }
      catch (NoSuchFieldError ignored)
      {
      }
      try
      {
        transactionResultOrdinals[FirmwareCallback.TERMINATED.ordinal()] = 2;
      }
      catch (NoSuchFieldError ignored)
      {
      }
      transactionResultMap = transactionResultOrdinals;
    }
    return transactionResultOrdinals;
  }

  /**
   * Battery table keyed by CardDataCallback ordinals. Only LOW (1) and CRITICALLY_LOW (2) are set,
   * and every other slot stays 0.
   */
  private static int[] batteryLevelOrdinals() {
    int[] batteryLevelOrdinals = batteryLevelMap;
    if (batteryLevelOrdinals == null)
    {
      batteryLevelOrdinals = new int[CardDataCallback.values().length];
      try
      {
        batteryLevelOrdinals[CardDataCallback.CRITICALLY_LOW.ordinal()] = 2;
      }
      catch (NoSuchFieldError ignored)
      {
      }
      try
      {
        batteryLevelOrdinals[CardDataCallback.LOW.ordinal()] = 1;
      }
      catch (NoSuchFieldError ignored)
      {
      }
      batteryLevelMap = batteryLevelOrdinals;
    }
    return batteryLevelOrdinals;
  }

  /**
   * Comm-error table with 21 labels; onCommError forwards 14 of them.
   */
  private static int[] commErrorOrdinals() {
    int[] commErrorOrdinals = commErrorMap;
    if (commErrorOrdinals == null)
    {
      commErrorOrdinals = new int[ErrorCode.values().length];
      try
      {
        commErrorOrdinals[ErrorCode.BTV4_NOT_SUPPORTED.ordinal()] = 18;
      }
      catch (NoSuchFieldError ignored)
      {
      }
      try
      {
        commErrorOrdinals[ErrorCode.CMD_NOT_AVAILABLE.ordinal()] = 1;
      }
      catch (NoSuchFieldError ignored)
      {
      }
      try
      {
        commErrorOrdinals[ErrorCode.CMD_NOT_SUPPORT.ordinal()] = 2;
      }
      catch (NoSuchFieldError ignored)
      {
      }
      try
      {
        commErrorOrdinals[ErrorCode.COMM_ERROR.ordinal()] = 3;
      }
      catch (NoSuchFieldError ignored)
      {
      }
      try
      {
        commErrorOrdinals[ErrorCode.COMM_LINK_UNINITIALIZED.ordinal()] = 4;
      }
      catch (NoSuchFieldError ignored)
      {
      }
      try
      {
        commErrorOrdinals[ErrorCode.CRC_ERROR.ordinal()] = 5;
      }
      catch (NoSuchFieldError ignored)
      {
      }
      try
      {
        commErrorOrdinals[ErrorCode.DEVICE_BUSY.ordinal()] = 6;
      }
      catch (NoSuchFieldError ignored)
      {
      }
      try
      {
        commErrorOrdinals[ErrorCode.FAIL_TO_START_AUDIO.ordinal()] = 17;
      }
      catch (NoSuchFieldError ignored)
      {
      }
      try
      {
        commErrorOrdinals[ErrorCode.FAIL_TO_START_BTV2.ordinal()] = 15;
      }
      catch (NoSuchFieldError ignored)
      {
      }
      try
      {
        commErrorOrdinals[ErrorCode.FAIL_TO_START_BTV4.ordinal()] = 16;
      }
      catch (NoSuchFieldError ignored)
      {
      }
      try
      {
        commErrorOrdinals[ErrorCode.FAIL_TO_START_SERIAL.ordinal()] = 19;
      }
      catch (NoSuchFieldError ignored)
      {
      }
      try
      {
        commErrorOrdinals[ErrorCode.FIRMWARE_NOT_SUPPORTED.ordinal()] = 7;
      }
      catch (NoSuchFieldError ignored)
      {
      }
      try
      {
        commErrorOrdinals[ErrorCode.ILLEGAL_STATE.ordinal()] = 14;
      }
      catch (NoSuchFieldError ignored)
      {
      }
      try
      {
        commErrorOrdinals[ErrorCode.INPUT_INVALID.ordinal()] = 8;
      }
      catch (NoSuchFieldError ignored)
      {
      }
      try
      {
        commErrorOrdinals[ErrorCode.INVALID_FUNCTION_IN_CURRENT_MODE.ordinal()] = 13;
      }
      catch (NoSuchFieldError ignored)
      {
      }
      try
      {
        commErrorOrdinals[ErrorCode.TIMEOUT.ordinal()] = 9;
      }
      catch (NoSuchFieldError ignored)
      {
      }
      try
      {
        commErrorOrdinals[ErrorCode.UNKNOWN.ordinal()] = 10;
      }
      catch (NoSuchFieldError ignored)
      {
      }
      try
      {
        commErrorOrdinals[ErrorCode.USB_DEVICE_NOT_FOUND.ordinal()] = 20;
      }
      catch (NoSuchFieldError ignored)
      {
      }
      try
      {
        commErrorOrdinals[ErrorCode.USB_DEVICE_PERMISSION_DENIED.ordinal()] = 21;
      }
      catch (NoSuchFieldError ignored)
      {
      }
      try
      {
        commErrorOrdinals[ErrorCode.VOLUME_WARNING_NOT_ACCEPTED.ordinal()] = 11;
      }
      catch (NoSuchFieldError ignored)
      {
      }
      try
      {
        commErrorOrdinals[ErrorCode.WAITING_FOR_DEVICE.ordinal()] = 12;
      }
      catch (NoSuchFieldError ignored)
      {
      }
      commErrorMap = commErrorOrdinals;
    }
    return commErrorOrdinals;
  }


  /**
   * Device command callbacks are discarded; onDeviceList below is likewise empty.
   */
  @Override
  public final void onDeviceCommand(BBDeviceCommand bbDeviceCommand) {
  }

  /**
   * From here on, non-empty callbacks pass their arguments through unchanged to the controller
   * handler with the matching name and suffix.
   */
  @Override
  public void onText(final String content) {
    controller.handleText(content);
  }

  @Override
  public void onData(final Hashtable<String, String> hashtable) {
    controller.handleData(hashtable);
  }

  @Override
  public void onList(final List<String> list) {
    // The list is cast to the raw ArrayList type that handleList accepts.
    controller.handleList((ArrayList) list);
  }

  @Override
  public void onFlag(final boolean flag) {
    controller.handleFlag(flag);
  }

  @Override
  public void onFlagText(final boolean flag, final String text) {
    controller.handleFlagText(flag, text);
  }

  /**
   * The flag and data pair is dropped here, while the B, C variants of this callback do forward.
   */
  @Override
  public void onFlagData(final boolean flag, final Hashtable<String, String> data) {
  }

  @Override
  public void onTextArray(final String[] array) {
    controller.handleTextArray(array);
  }

  /**
   * Batch start and onBatchSync both pass DeviceConstants.DEFAULT, since the callback itself
   * carries no argument.
   */
  @Override
  public void onBatchStart() {
    controller.handleBatchStart(DeviceConstants.DEFAULT);
  }

  /**
   * Every B-suffixed callback forwards to its handle counterpart with arguments unchanged.
   */
  @Override
  public void onTextB(final String text) {
    controller.handleTextB(text);
  }

  @Override
  public void onDataB(final Hashtable<String, String> data) {
    controller.handleDataB(data);
  }

  @Override
  public void onDeviceList(final List<BBDeviceCommand> deviceList) {
  }

  @Override
  public void onFlagB(final boolean flag) {
    controller.handleFlagB(flag);
  }

  @Override
  public void onFlagDataB(final boolean status, final Hashtable<String, String> data) {
    controller.handleFlagDataB(status, data);
  }

  @Override
  public void onFlagTextB(final boolean status, final String text) {
    controller.handleFlagTextB(status, text);
  }

  @Override
  public void onTextArrayB(final String[] array) {
    controller.handleTextArrayB(array);
  }

  /**
   * End of batch calls the controller's onDisconnect, not the handleDisconnect used by
   * onDisconnect above.
   */
  @Override
  public void onBatchEnd() {
    controller.onDisconnect();
  }

  /**
   * Of the C variants, onTextC, onFlagC and onFlagDataC forward; onDataC and onFlagTextC are
   * empty.
   */
  @Override
  public void onTextC(String text)
  {
    controller.handleTextC(text);
  }

  @Override
  public void onDataC(Hashtable<String, String> data)
  {
  }

  @Override
  public void onFlagC(boolean flag)
  {
    controller.handleFlagC(flag);
  }

  @Override
  public void onFlagTextC(boolean flag, String text)
  {
  }

  @Override
  public void onFlagDataC(boolean flag, Hashtable<String, String> data)
  {
    controller.handleFlagDataC(flag, data);
  }

  @Override
  public void onBatchSync()
  {
    controller.handleBatchSync(DeviceConstants.DEFAULT);
  }

  @Override
  public void onTextD(String text) {
  }

  /**
   * Of the D variants, only onDataD and onFlagD forward.
   */
  @Override
  public void onDataD(Hashtable<String, String> data)
  {
    controller.handleDataD(data);
  }

  @Override
  public void onFlagD(boolean flag)
  {
    controller.handleFlagD(flag);
  }

  @Override
  public void onFlagDataD(boolean status, Hashtable<String, String> data) {
  }

  /**
   * Batch abort is discarded, unlike batch start, sync and end.
   */
  @Override
  public void onBatchAbort() {
  }

  @Override
  public void onDataE(Hashtable<String, String> data) {
  }

  /**
   * onTextE is the only E-suffixed callback that forwards.
   */
  @Override
  public void onTextE(String string) {
    controller.handleTextE(string);
  }

  @Override
  public void onFlagE(boolean status) {
  }

  @Override
  public void onFlagDataE(boolean status, Hashtable<String, String> hashtable) {
  }

  /**
   * Converts a transaction result to DeviceInfo2 and forwards it with a newly allocated empty
   * Hashtable, so this path never passes result data to the handler. Example: TERMINATED stores
   * label 2 and becomes DeviceInfo2.TERMINATED.
   */
  @Override
  public void onTransactionResult(FirmwareCallback firmwareCallback) {
    DeviceInfo2 deviceInfo2;
    // Labels 1 to 15 each assign deviceInfo2 and break to the single forwarding call. Every other
    // path returns, which keeps deviceInfo2 definitely assigned at that call.
    switch (transactionResultOrdinals()[firmwareCallback.ordinal()])
    {
    case 1:
      deviceInfo2 = DeviceInfo2.APPROVED;
      break;
    case 2:
      deviceInfo2 = DeviceInfo2.TERMINATED;
      break;
    case 3:
      deviceInfo2 = DeviceInfo2.DECLINED;
      break;
    case 4:
      deviceInfo2 = DeviceInfo2.CANCEL;
      break;
    case 5:
      deviceInfo2 = DeviceInfo2.CAPK_FAIL;
      break;
    case 6:
      deviceInfo2 = DeviceInfo2.NOT_ICC;
      break;
    case 7:
      deviceInfo2 = DeviceInfo2.CARD_BLOCKED;
      break;
    case 8:
      deviceInfo2 = DeviceInfo2.DEVICE_ERROR;
      break;
    case 9:
      deviceInfo2 = DeviceInfo2.CARD_NOT_SUPPORTED;
      break;
    case 10:
      deviceInfo2 = DeviceInfo2.MISSING_MANDATORY_DATA;
      break;
    case 11:
      deviceInfo2 = DeviceInfo2.NO_EMV_APPS;
      break;
    case 12:
      deviceInfo2 = DeviceInfo2.INVALID_ICC_DATA;
      break;
    case 13:
      deviceInfo2 = DeviceInfo2.CONDITION_NOT_SATISFIED;
      break;
    case 14:
      deviceInfo2 = DeviceInfo2.APPLICATION_BLOCKED;
      break;
    case 15:
      deviceInfo2 = DeviceInfo2.ICC_CARD_REMOVED;
      break;
    case 16:
    {
      // NOT_ACCEPTED maps to DECLINED but is not forwarded
      DeviceInfo2 declined = DeviceInfo2.DECLINED;
      return;
    }
    // SELECT_APP_FAIL (17) and any zero label end here without a call.
    default:
      return;
    }
    controller.handleTransactionResult(deviceInfo2, new Hashtable<String, String>());
  }
}
