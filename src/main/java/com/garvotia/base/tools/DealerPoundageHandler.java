/*
 * Turns the reply to a dealer poundage query into a call on the static
 * QueryDealerPoundageUtil.listener: a Code other than "0000" reports failure, otherwise the JSON
 * is mapped to QueryDealerPoundageRes and its list is passed on.
 */
package com.garvotia.base.tools;

import android.os.Handler;
import android.os.Message;

import com.garvotia.base.entity.QueryDealerPoundageRes;
import com.garvotia.tools.json.JacksonMapper;

class DealerPoundageHandler extends Handler {
    final QueryDealerPoundageUtil dealerPoundageUtil;

    DealerPoundageHandler(final QueryDealerPoundageUtil dealerPoundageUtil) {
        this.dealerPoundageUtil = dealerPoundageUtil;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        // Only messages with what 291 are treated as replies; any other message is ignored and
        // leaves the listener in place.
        if (msg.what == 291) {
            String info = (String) msg.obj;
            if (!JacksonMapper.getResultCode(info, "Code").equals("0000")) {
                QueryDealerPoundageUtil.listener.onDataLoadingFailure();
            } else {
                QueryDealerPoundageRes qRes = JacksonMapper.json2Object(info, QueryDealerPoundageRes.class);
                QueryDealerPoundageUtil.listener.onReloadView(qRes.getList());
            }
            // One reply per query: let go of the screen that asked.
            QueryDealerPoundageUtil.listener = null;
        }
    }
}
