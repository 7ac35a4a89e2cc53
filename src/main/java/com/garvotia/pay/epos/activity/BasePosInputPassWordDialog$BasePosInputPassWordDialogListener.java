package com.garvotia.pay.epos.activity;

public abstract interface BasePosInputPassWordDialog$BasePosInputPassWordDialogListener
{
  /**
   * Receives the entered PIN on confirm. The value is either empty or six digits.
   */
  public abstract void refreshActivity(String inputPassword);
}
