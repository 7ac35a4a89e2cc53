/*
 * Response to an IC parameter download carrying a type and a TLV string. hasTlv is set separately
 * from tlvString, so it must be read on its own and not inferred from whether the string is
 * present.
 */
package com.garvotia.pay.epos.entity;

public class IcConfigDownLoadRes extends PosBaseResponse
{
  private String type;

  private String tlvString;

  private boolean hasTlv;

  public String getTlvString()
  {
    return this.tlvString;
  }

  public String getType()
  {
    return this.type;
  }

  public boolean isHasTlv()
  {
    return this.hasTlv;
  }

  public void setHasTlv(boolean hasTlv)
  {
    this.hasTlv = hasTlv;
  }

  public void setTlvString(String tlvString)
  {
    this.tlvString = tlvString;
  }

  public void setType(String type)
  {
    this.type = type;
  }
}
