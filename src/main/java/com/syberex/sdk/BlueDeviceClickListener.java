/*
 * Handles a tap on a scan-dialog list item: stores its index and passes the entry at that index in
 * the dialog's devices list to BlueConn's SetPosDevice.
 */
package com.syberex.sdk;

import android.content.DialogInterface;

class BlueDeviceClickListener implements DialogInterface.OnClickListener
  {
  final BlueScanDlg scanDialog;

  BlueDeviceClickListener(BlueScanDlg blueScanDlg)
  {
    scanDialog = blueScanDlg;
  }

  @Override
  public void onClick(DialogInterface dialoginterface, int i)
  {
    scanDialog.selectIndex = i;
    BlueConn.getObj().SetPosDevice(scanDialog.devices.get(i));
  }
}
