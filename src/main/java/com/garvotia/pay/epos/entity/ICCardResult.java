/*
 * Holds the EMV values from one IC card transaction as strings. EmvListener fills it only for ME31
 * terminals, hex-encoding each byte value, and it is Serializable.
 */
package com.garvotia.pay.epos.entity;

import java.io.Serializable;

public class ICCardResult implements Serializable
{
  /**
   * Hex text of the application identifier, as written by EmvListener.
   */
  private String aid;

  private String applicationInterchangeProfile;
  private String terminalVerificationResults;
  /**
   * Copied as text without hex encoding, unlike most of the other fields.
   */
  private String cardSequenceNumber;
  private String transactionStatusInformation;
  private String additionalTerminalCapabilities;
  /**
   * Label text taken straight from the transaction info.
   */
  private String applicationLabel;
  private String unpredictableNumber;
  private String cvmRslt;
  private String issuerApplicationData;
  /**
   * Preferred name text taken straight from the transaction info, not hex-encoded.
   */
  private String appPreferredName;
  private String terminalCapabilities;
  private String appCryptogram;

  public String getAdditionalTerminalCapabilities()
  {
    return this.additionalTerminalCapabilities;
  }

  public String getAid()
  {
    return this.aid;
  }

  public String getAppCryptogram()
  {
    return this.appCryptogram;
  }

  /**
   * The underscore-style accessors read and write camelCase fields; for example,
   * getApp_preferred_name returns appPreferredName, and the other underscore pairs follow the same
   * pattern.
   */
  public String getApp_preferred_name()
  {
    return this.appPreferredName;
  }

  public String getApplicationInterchangeProfile()
  {
    return this.applicationInterchangeProfile;
  }

  public String getApplication_label()
  {
    return this.applicationLabel;
  }

  public String getCardSequenceNumber()
  {
    return this.cardSequenceNumber;
  }

  public String getCvmRslt()
  {
    return this.cvmRslt;
  }

  public String getIssuerApplicationData()
  {
    return this.issuerApplicationData;
  }

  public String getTerminalVerificationResults()
  {
    return this.terminalVerificationResults;
  }

  public String getTerminal_capabilities()
  {
    return this.terminalCapabilities;
  }

  public String getTransaction_status_information()
  {
    return this.transactionStatusInformation;
  }

  public String getUnpredictableNumber()
  {
    return this.unpredictableNumber;
  }

  public void setAdditionalTerminalCapabilities(String additionalTerminalCapabilities)
  {
    this.additionalTerminalCapabilities = additionalTerminalCapabilities;
  }

  public void setAid(String aid)
  {
    this.aid = aid;
  }

  public void setAppCryptogram(String appCryptogram)
  {
    this.appCryptogram = appCryptogram;
  }

  public void setApp_preferred_name(String appPreferredName)
  {
    this.appPreferredName = appPreferredName;
  }

  public void setApplicationInterchangeProfile(String applicationInterchangeProfile)
  {
    this.applicationInterchangeProfile = applicationInterchangeProfile;
  }

  public void setApplication_label(String applicationLabel)
  {
    this.applicationLabel = applicationLabel;
  }

  public void setCardSequenceNumber(String cardSequenceNumber)
  {
    this.cardSequenceNumber = cardSequenceNumber;
  }

  public void setCvmRslt(String cvmRslt)
  {
    this.cvmRslt = cvmRslt;
  }

  public void setIssuerApplicationData(String issuerApplicationData)
  {
    this.issuerApplicationData = issuerApplicationData;
  }

  public void setTerminalVerificationResults(String terminalVerificationResults)
  {
    this.terminalVerificationResults = terminalVerificationResults;
  }

  public void setTerminal_capabilities(String terminalCapabilities)
  {
    this.terminalCapabilities = terminalCapabilities;
  }

  public void setTransaction_status_information(String transactionStatusInformation)
  {
    this.transactionStatusInformation = transactionStatusInformation;
  }

  public void setUnpredictableNumber(String unpredictableNumber)
  {
    this.unpredictableNumber = unpredictableNumber;
  }
}
