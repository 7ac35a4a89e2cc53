/*
 * Request for an IC parameter download that adds a group id, a control instruction and field 62
 * data to the common fields of PosBaseRequest; the accessors do no checks.
 */
package com.garvotia.pay.epos.entity;

/**
 * 参数下载请求entity类
 */
public class IcConfig extends PosBaseRequest
{
  /**
   * 组标识
   */
  private String comId;

  /**
   * IC参数下载控制指令
   */
  private String icConfig;

  /**
   * 公钥管理
   */
  private String f62;

  public String getComId()
  {
    return this.comId;
  }

  public String getF62()
  {
    return this.f62;
  }

  public String getIcConfig()
  {
    return this.icConfig;
  }

  public void setComId(String comId)
  {
    this.comId = comId;
  }

  public void setF62(String f62)
  {
    this.f62 = f62;
  }

  public void setIcConfig(String icConfig)
  {
    this.icConfig = icConfig;
  }
}
