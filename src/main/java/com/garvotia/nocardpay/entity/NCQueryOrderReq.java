/*
 * Order query body posted to the NCQueryOrder endpoint; Jackson writes each field under the JSON
 * name in its @JsonProperty.
 */
package com.garvotia.nocardpay.entity;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/**
 * 无卡支付查单请求类
 * 
 */
public class NCQueryOrderReq implements Serializable {
   /**订单号*/
   @JsonProperty("OrderNO")
   private String orderNO;
   /**外部商户编号*/
   @JsonProperty("PTDealerID")
   private String pTDealerID;
   
   
   
   public String getOrderNO() {
       return this.orderNO;
   }
   /**
    * Pairs with the pTDealerID field through its Java name, so the value goes out under
    * PTDealerID.
    */
   public String getpTDealerID() {
       return this.pTDealerID;
   }
   
   public void setOrderNO(String orderNO) {
       this.orderNO = orderNO;
   }
   public void setpTDealerID(String pTDealerID) {
       this.pTDealerID = pTDealerID;
   }
   

}
