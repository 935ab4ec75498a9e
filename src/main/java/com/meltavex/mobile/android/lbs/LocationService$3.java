/*
 * Turns the message codes that the service's collectors post into flag bits on the service, then
 * either recomputes the service state, finishes the run, or only records the bit. It handles one
 * message at a time on the handler's looper, so the flags change only after the posting method has
 * returned.
 */
package com.meltavex.mobile.android.lbs;

import android.os.Handler;
import android.os.Message;

class LocationService$3 extends Handler
{
  private LocationService service;

  LocationService$3(LocationService service)
  {
    this.service = service;
  }

  public void handleMessage(Message msg)
  {
    // The reset runs on every message, so afterwards successFlags holds only this message's bit,
    // for example 8 after a network message. errorFlags keeps adding up until the service clears
    // it.
    this.service.successFlags = 0;
    switch (msg.what)
    {
    default:
      return;
    // Negative codes add their matching positive bit to errorFlags only, and they do not call
    // updateState.
    case -1:
      this.service.errorFlags += 1;
      return;
    case -2:
      this.service.errorFlags += 2;
      return;
    case -4:
      this.service.errorFlags += 4;
      return;
    case -8:
      this.service.errorFlags += 8;
      return;
    // Cell and wifi successes set the bit in both masks but do not call updateState, so a later
    // message has to pick them up.
    case 1:
      this.service.successFlags += 1;
      this.service.errorFlags += 1;
      return;
    case 2:
      this.service.successFlags += 2;
      this.service.errorFlags += 2;
      return;
    case 4:
      this.service.successFlags += 4;
      this.service.errorFlags += 4;
      this.service.updateState();
      return;
    case 8:
      this.service.successFlags += 8;
      this.service.errorFlags += 8;
      this.service.updateState();
      return;
    case 16:
      this.service.errorFlags += 16;
      this.service.successFlags += 16;
      this.service.updateState();
      return;
    // Code 32 ends the run through markFinished and leaves both masks untouched.
    case 32:
      this.service.markFinished();
      return;
    case 64:
      this.service.errorFlags += 64;
      this.service.updateState();
      return;
    case 128:
    }
    // Only code 128 gets here, because every other case returns.
    this.service.successFlags += 128;
    this.service.errorFlags += 128;
    this.service.updateState();
  }
}
