/*
 * Receives device events from the Newland library and passes each one to handleConnectionClose as
 * a ConnectionCloseEvent, whose body does nothing.
 */
package com.garvotia.pay.epos.bluetooth;

import android.os.Handler;

import com.newland.mtype.ConnectionCloseEvent;
import com.newland.mtype.event.DeviceEvent;
import com.newland.mtype.event.DeviceEventListener;

class ConnectionCloseListener implements DeviceEventListener
{
  final NewlandBluetoothPos newlandPos;

  ConnectionCloseListener(NewlandBluetoothPos posQX03p)
  {
    this.newlandPos = posQX03p;
  }

  // Connection close events are currently ignored.
  public void handleConnectionClose(ConnectionCloseEvent event, Handler handler)
  {
  }

  @Override
  @Deprecated
  public Handler getUIHandler()
  {
    return null;
  }

  @Override
  public void onEvent(DeviceEvent event, Handler handler) {
    // The cast assumes the listener is registered only for connection-close events; an event of
    // any other type throws ClassCastException here.
    handleConnectionClose((ConnectionCloseEvent) event, handler);
  }
}
