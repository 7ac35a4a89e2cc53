/*
 * Holds a card image path, a freeze flag and an order number for a request body; the fields are
 * private but annotated, so Jackson reads and writes them under their PascalCase keys.
 */
package com.garvotia.wallet.entity;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/**
 * Description : 拍照后银行卡图片实体
 * <p>
 */

public class SwingcardMenuTakePictureReq implements Serializable {
    /**
     * 银行卡图片
     */
    @JsonProperty("CardImgPath")
    private String cardImgPath;
    /**
     * 冻结标记
     */
    @JsonProperty("FreezeFlag")
    private String freezeFlag;
    /**
     * 订单号
     */
    @JsonProperty("OrderNO")
    private String orderNO;

    /**
     * Static, so Jackson does not treat it as a property; it only returns 1.
     */
    public static long getSerialversionuid() {
        return 1L;
    }

    public String getCardImgPath() {
        return cardImgPath;
    }

    public String getFreezeFlag() {
        return freezeFlag;
    }

    public String getOrderNO() {
        return orderNO;
    }

    public void setCardImgPath(String cardImgPath) {
        this.cardImgPath = cardImgPath;
    }

    public void setFreezeFlag(String freezeFlag) {
        this.freezeFlag = freezeFlag;
    }

    public void setOrderNO(String orderNO) {
        this.orderNO = orderNO;
    }
	
}
