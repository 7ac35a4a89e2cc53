/*
 * Lets one thread wait for a device event: onEvent stores the event and wakes the thread blocked
 * in awaitEvent, which can then read the event field. The received flag is never cleared, so once
 * an event has arrived every later awaitEvent returns at once, and event holds the most recent
 * delivery.
 */
package com.garvotia.pay.epos.bluetooth;

import android.os.Handler;

import com.newland.mtype.event.DeviceEvent;
import com.newland.mtype.event.DeviceEventListener;

class SyncEventListener<T extends DeviceEvent> implements DeviceEventListener<T>
{
  final NewlandBluetoothPos newlandPos;
  private final Object lock = new Object();

  T event;
  private boolean eventReceived = false;

  SyncEventListener(NewlandBluetoothPos pos)
  {
    this.newlandPos = pos;
  }

  @Override
  public Handler getUIHandler()
  {
    return null;
  }

  // Blocks until an event has been delivered to onEvent.
  void awaitEvent()
    throws InterruptedException
  {
    synchronized (this.lock)
    {
      while (!this.eventReceived) {
        this.lock.wait();
      }
    }
  }

  @Override
  public void onEvent(T event, Handler handler) {
    // The event is stored before the lock is taken; the waiter checks only the flag, which is set
    // under the lock.
    this.event = event;
    synchronized (this.lock)
    {
      this.eventReceived = true;
      this.lock.notify();
    }
  }
}
