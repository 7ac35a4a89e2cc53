/*
 * Wraps a list of BlueToothBean for Jackson binding and ignores unknown JSON properties. The list
 * starts empty, but setMatchDeviceList stores whatever is passed, including null.
 */
package com.garvotia.pay.epos.entity;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.ArrayList;
import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class MatchDevices
{
  List<BlueToothBean> matchDeviceList;

  public MatchDevices()
  {
    this.matchDeviceList = new ArrayList<>();
  }

  public List<BlueToothBean> getMatchDeviceList()
  {
    return this.matchDeviceList;
  }

  public void setMatchDeviceList(List<BlueToothBean> matchDeviceList)
  {
    this.matchDeviceList = matchDeviceList;
  }
}
