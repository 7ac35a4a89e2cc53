/*
 * Starts a payment with a saved card when its row is tapped outside manage mode. The tapped entry
 * of NoCardView.cardList becomes selectedCard, and its holder, card and dealer data are copied
 * into an NCSaleReq. That request goes to NoCardInputMoneyActivity along with the class name of
 * the verification activity to continue to.
 */
package com.garvotia.main.view;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.garvotia.nocardpay.activity.NoCardInputMoneyActivity;
import com.garvotia.nocardpay.entity.NCSaleReq;

class NoCardItemClickListener implements AdapterView.OnItemClickListener {
    final NoCardView noCardView;

    NoCardItemClickListener(NoCardView view) {
        noCardView = view;
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        // In manage mode a row tap is ignored.
        if (!noCardView.manageMode) {
            // position indexes cardList directly, which lines up because the adapter is built over
            // this same list.
            noCardView.selectedCard = noCardView.cardList.get(position);
            NCSaleReq ncSaleReq = new NCSaleReq();
            ncSaleReq.setCardNO(noCardView.selectedCard.getCardNO());
            ncSaleReq.setpTDealerID(noCardView.selectedCard.getpTDealerID());
            ncSaleReq.setCardByName(noCardView.selectedCard.getCardholderName());
            ncSaleReq.setCardType(noCardView.selectedCard.getCardType());
            ncSaleReq.setCredNO(noCardView.selectedCard.getCertificateNO());
            ncSaleReq.setCredType("01");
            ncSaleReq.setBankID(noCardView.selectedCard.getBankId());
            ncSaleReq.setTradeMobile(noCardView.selectedCard.getCardholderMobile());
            // Expiry date and CVV are copied only for card types "2" and "3"; for any other type
            // they stay unset on the request.
            if (noCardView.selectedCard.getCardType().equals("2")
                    || noCardView.selectedCard.getCardType().equals("3")) {
                ncSaleReq.setExpireDate(noCardView.selectedCard.getValidityDate());
                ncSaleReq.setcVV(noCardView.selectedCard.getcVV());
            }
            Intent intent = new Intent(noCardView.getContext(),
                    NoCardInputMoneyActivity.class);
            intent.putExtra("ncSaleReq", ncSaleReq);
            intent.putExtra("startActivityClass",
                    "com.garvotia.nocardpay.activity.NoCardInputVCActivity");
            noCardView.getContext().startActivity(intent);
        }
    }
}
