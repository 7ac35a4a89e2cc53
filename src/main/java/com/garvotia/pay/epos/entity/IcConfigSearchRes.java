/*
 * Response listing field 62 entries for IC downloads together with a type. The list field is
 * public and starts null, and the setter stores the caller's list itself.
 */
package com.garvotia.pay.epos.entity;

import java.util.List;

public class IcConfigSearchRes extends PosBaseResponse
{
  private String type;

  public List<String> icDown62FieldList;

  public List<String> getIcDown62FieldList()
  {
    return this.icDown62FieldList;
  }

  public String getType()
  {
    return this.type;
  }

  public void setIcDown62FieldList(List<String> icDown62FieldList)
  {
    this.icDown62FieldList = icDown62FieldList;
  }

  public void setType(String type)
  {
    this.type = type;
  }
}
