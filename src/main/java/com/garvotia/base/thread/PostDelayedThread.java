package com.garvotia.base.thread;

import android.content.Context;

import com.garvotia.base.entity.BaseRequest;
import com.garvotia.base.tools.CacheUtil;
import com.garvotia.system.entity.SystemNotice;
import com.garvotia.system.entity.SystemNoticeList;
import com.garvotia.tools.http.HttpUtil;
import com.garvotia.tools.json.JacksonMapper;
import com.garvotia.wallet.entity.QueryInfoByComId;

import java.util.TimerTask;

/**
 * Hourly notice fetch that merges new notices ahead of cached ones and raises the renew count.
 */
public class PostDelayedThread extends TimerTask {

    int i = 0;

    private Context context;

    public PostDelayedThread(Context context) {
        this.context = context;
    }

    /**
     * Any uncaught exception here cancels the owning Timer, stopping all later runs.
     */
    @Override
    public void run() {

        i += 1;

        BaseRequest<QueryInfoByComId> baseRequest = null;

        String url = CacheUtil.getAppConfig(context).getEosServiceUrl() + "/QuerySystemNotice";
        String requestJson = null;
        String responseJson = null;
        QueryInfoByComId queryInfoByComId = new QueryInfoByComId(
                CacheUtil.getUserInfoFromLocal(context).getComId(), "Android_10000", "");
        baseRequest = new BaseRequest<>(queryInfoByComId);
        requestJson = JacksonMapper.object2json(baseRequest);
        responseJson = HttpUtil.getInstance().postJson(url, requestJson);
        SystemNoticeList response = JacksonMapper.json2Object(responseJson, SystemNoticeList.class);
        int count = 0;
        // Any other code leaves the cache and count untouched.
        if (response.code.equals("0000")) {
            // The new count is the stored count plus the fetched notices, e.g. 3 stored + 2
            // fetched = 5.
            count = CacheUtil.getSystemNoticeRenewCount(context);
            // newly fetched notices are marked unread and counted as new
            for (int index = 0; index < response.getList().size(); index++) {
                SystemNotice notice = response.getList().get(index);
                ++count;
                notice.setNoticeStatus("UNREAD");
            }
            SystemNoticeList allNotices = CacheUtil.getSystemNotices(context);
            if (allNotices != null && allNotices.getList() != null) {
                // New notices come first; when there is no cache, only the fetched ones are saved.
                response.getList().addAll(allNotices.getList());
            }
            CacheUtil.setSystemNotices(context, response);
            CacheUtil.setSystemNoticeRenewCount(context, count);
        }

    }

}
