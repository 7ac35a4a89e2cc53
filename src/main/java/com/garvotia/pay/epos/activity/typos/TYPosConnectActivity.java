/*
 * Screen that searches for Bluetooth card readers matching one of macPrefixes, connects to the one
 * the user picks, and prepares it for a card payment. Connecting runs on a worker thread and
 * reports to ConnectResultHandler. That handler uses the cached record for the device SN to call
 * updateTMS, signHandle or goToPayCard. Sign-in posts an ISO 8583 packed request, and its reply
 * goes to TySignInHandler, which may call updateTMS or updatePinKey. Each background step opens a
 * progress dialog first, and goToPayCard finally hands the completed trade request to the pay-card
 * screen.
 */
package com.garvotia.pay.epos.activity.typos;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.garvotia.R;
import com.garvotia.base.activity.BaseActivity;
import com.garvotia.base.listener.BluetoothListener;
import com.garvotia.base.thread.NetWorkPostThread;
import com.garvotia.base.tools.BluetoothUtil;
import com.garvotia.base.tools.CacheUtil;
import com.garvotia.base.tools.ISO8583Util;
import com.garvotia.base.tools.SeqNoTools;
import com.garvotia.base.tools.UIUtils;
import com.garvotia.base.view.ActionBarTextView;
import com.garvotia.base.view.ButtonInItem;
import com.garvotia.base.view.MessageDialog;
import com.garvotia.base.view.SearchButton;
import com.garvotia.pay.epos.adapter.BluetoothDeviceAdapter;
import com.garvotia.pay.epos.bluetooth.TyDevice;
import com.garvotia.pay.epos.entity.RegisterReq;
import com.garvotia.pay.epos.entity.RegisterRes;
import com.garvotia.pay.epos.entity.TmsReq;
import com.garvotia.pay.epos.entity.TmsRes;
import com.garvotia.pay.epos.entity.TradeReq;
import com.garvotia.pay.epos.thread.ty.TYPosConnectThread;
import com.garvotia.pay.epos.thread.ty.TYPosUpdatePinKeyThread;
import com.garvotia.pay.epos.thread.ty.TYPosUpdateTMSThread;
import com.garvotia.tools.cache.ExitApplication;
import com.garvotia.tools.encrypt.StringUtil;
import com.garvotia.tools.json.JacksonMapper;
import com.garvotia.tools.thread.ThreadUtil;
import com.cylalix.bluetooth.manage.util.BlueToothConfig;
import com.cylalix.mpos.api.DeviceApi;

import java.util.ArrayList;
import java.util.List;

public class TYPosConnectActivity extends BaseActivity implements
        BluetoothListener {
    public BluetoothDeviceAdapter bluetoothDeviceAdapter;
    BluetoothUtil bluetoothUtil;
    private TextView amountText;
    /**
     * Shared reader instance from TyDevice.getInstance; the handlers and worker threads in this
     * package reach the reader through this field.
     */
    DeviceApi deviceApi;
    MessageDialog messageDialog;
    /**
     * The list row under the last pressed connect button; connectStart connects to its address.
     */
    private BluetoothDevice selectedDevice;
    private TradeReq tradeReq;
    String title;
    Handler connectHandler;
    ListView deviceListView;
    /**
     * The last pressed row button. It is disabled together with the list while connecting, and the
     * handlers re-enable it on failure.
     */
    ButtonInItem connectButton;
    /**
     * Set by ConnectResultHandler after a successful connect; it is the key for the cached POS
     * record.
     */
    String deviceSn;

    /**
     * Sign-in reply handler created by signHandle; TySignInHandler also passes it to a disconnect
     * thread.
     */
    Handler handler;
    Handler updateTmsHandler;
    SearchButton searchButton;

    /**
     * Replaced by the list from onSearchSuccess, so the clear() in moreDevice acts on whatever
     * list is current at that moment.
     */
    protected List<BluetoothDevice> foundDevices = new ArrayList<BluetoothDevice>();
    boolean deviceConnected = false;
    /**
     * Passed to BluetoothUtil so the search reports only devices whose identifier starts with one
     * of these prefixes.
     */
    String macPrefixes[] = { "74:F8:DB", "B8:32:41", "TYKSPAY" };

    /**
     * Loads the PIN key from a successful sign-in reply into the reader on a worker thread;
     * SignInHandler receives the outcome.
     */
    @SuppressLint("HandlerLeak")
    final void updatePinKey(RegisterRes registerRes) {
        showProgressDialog();
        SignInHandler updatePinHandler = new SignInHandler(this);
        ThreadUtil.submit(new TYPosUpdatePinKeyThread(deviceApi,
                updatePinHandler, registerRes));
    }

    /**
     * Fills the trade request with the cached batch number for deviceSn, the SN itself and the
     * reader's customer info slot 1 as device ID, then opens the pay-card screen. It needs
     * deviceSn to be set, which happens on a successful connect.
     */
    final void goToPayCard() {
        tradeReq.setBatchNo(CacheUtil.getPosCatchBySn(this, deviceSn)
                .getBatchNo());
        tradeReq.setKsn(deviceSn);
        tradeReq.setDeviceID(deviceApi.getCusInfo(1));

        Intent intent = new Intent(mContext, TYPosPayCardActivity.class);
        intent.putExtra("tradeReq", tradeReq);
        intent.putExtra("title", title);
        startActivity(intent);
        // Exceptions from unregistering are ignored because the next screen has already been
        // started.
        try {
            bluetoothUtil.UnregisterReceiver();
        } catch (Exception e) {
        }
    }

    /**
     * Asks the server for the TMS master key of this SN. It posts JSON with only snid set to
     * QueryTmsMasterKey under the configured service URL, and TmsUpdateHandler gets the reply.
     */
    @SuppressLint("HandlerLeak")
    final void updateTMS() {
        showProgressDialog();
        TmsUpdateHandler tmsUpdateHandler = new TmsUpdateHandler(this);
        TmsReq tmsReq = new TmsReq();
        tmsReq.setSnid(deviceSn);
        String tmsStr = JacksonMapper.object2json(tmsReq);
        ThreadUtil.submit(new NetWorkPostThread(CacheUtil
                .getAppConfig(mContext).getEosServiceUrl()
                + "/QueryTmsMasterKey", tmsUpdateHandler, tmsStr));
    }

    /**
     * Bound to each row's connect button; the button's position in the list selects the device.
     */
    public void connect(View view) {
        if (!BluetoothAdapter.getDefaultAdapter().isEnabled()) {
            BluetoothAdapter.getDefaultAdapter().enable();
        }
        connectButton = (ButtonInItem) view;
        selectedDevice = (BluetoothDevice) deviceListView
                .getItemAtPosition(connectButton.getPosition());
        showToast("连接中...");
        // Both controls stay disabled so that a second connect cannot start while one runs; the
        // result handlers turn them back on when a step fails.
        connectButton.setClickable(false);
        deviceListView.setClickable(false);
        connectStart();
    }


    /**
     * Starts TYPosConnectThread for the selected address, and the result arrives in
     * ConnectResultHandler. selectedDevice must already be set, as connect does first.
     */
    @SuppressLint("HandlerLeak")
    public void connectStart() {
        showProgressDialog();// 弹出加载进度条对话框
        connectHandler = new ConnectResultHandler(this);
        ThreadUtil.submit(new TYPosConnectThread(deviceApi,
                selectedDevice.getAddress(), connectHandler));
    }



    /**
     * Needs tradeReq, because it shows the amount, so onCreate reads the intent before calling it.
     * It builds the adapter over foundDevices and starts BluetoothUtil with macPrefixes.
     */
    public void initView() {

        actionBarTextView = (ActionBarTextView) this
                .findViewById(R.id.pos_action_bar);
        onConfigureActionBar(actionBarTextView);

        this.deviceListView = this.findViewById(R.id.device_listView);
        this.amountText = findViewById(R.id.tyPoscmfTransAmt);
        this.searchButton = findViewById(R.id.payFindButton);
        this.bluetoothDeviceAdapter = new BluetoothDeviceAdapter(
                TYPosConnectActivity.this, R.layout.pos_search_list_item,
                foundDevices);
        // Uses BigDecimal.toString, so an amount of 12.50 shows as ￥12.50.
        amountText.setText("￥" + tradeReq.getTradeMoney().toString());
        // 蓝牙处理对象 参数 以什么编号开头的设备号
        bluetoothUtil = BluetoothUtil.searchBluetooth(bluetoothUtil, this,
                this, macPrefixes);
    }

    /**
     * Starts a fresh search and resets the button's progress text. onCreate calls it with null, so
     * view must stay unused.
     */
    public void moreDevice(View view) {
        this.searchButton.showProgressBar();// 设置进度显示
        this.searchButton.setSearchText("搜索中...");
        // 清除原有设备
        this.foundDevices.clear();
        bluetoothUtil.getSearchBluetooth();
        BlueToothConfig.setToastVisibleConfig(View.VISIBLE);
        this.bluetoothDeviceAdapter.notifyDataSetChanged();
    }

    /**
     * Reads title, so title has to be set before initView calls this.
     */
    protected void onConfigureActionBar(ActionBarTextView actionBar) {
        actionBar.setTitle(title);
        actionBar.setLeftActionButton(R.drawable.header_back_btn_selector,
                new BackClickListener(TYPosConnectActivity.this));
        actionBar.hideRightActionButton();
    }

    /**
     * Order matters: deviceApi and the layout come before initView, which needs the views and the
     * tradeReq and title extras, and the search starts last.
     */
    @Override
    protected void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        ExitApplication.getInstance().addTradeActivity(this);// 将当前页面加入缓存

        deviceApi = TyDevice.getInstance(getApplicationContext());
        setContentView(R.layout.typosconnectlayout);
        Bundle bundle = getIntent().getExtras();
        // The intent must carry these extras; a missing extras bundle fails here.
        tradeReq = (TradeReq) bundle.get("tradeReq");
        title = bundle.getString("title");
        initView();
        moreDevice(null);
    }

    /**
     * Unregister errors are ignored, for example when goToPayCard has already unregistered the
     * receiver.
     */
    @Override
    protected void onDestroy() {
        try {
            bluetoothUtil.UnregisterReceiver();
        } catch (Exception e) {
        }

        super.onDestroy();
    }

    /**
     * Turns Bluetooth on each time the screen resumes, whenever the device has an adapter.
     */
    @Override
    protected void onResume() {
        if (BluetoothAdapter.getDefaultAdapter() != null) {
            BluetoothAdapter.getDefaultAdapter().enable();
        }
        super.onResume();
    }

    @Override
    public void onSearchComplete() {
        this.searchButton.hideProgressBar();// 不显示进度
        this.searchButton.setSearchText("搜索完成");
    }

    /**
     * Adopts the search's list as foundDevices and reattaches the adapter so that the rows show
     * it.
     */
    @Override
    public void onSearchSuccess(List<BluetoothDevice> foundDevices) {
        this.foundDevices = foundDevices;
        this.bluetoothDeviceAdapter.DataSetChanged(this.foundDevices);
        this.deviceListView.setAdapter(bluetoothDeviceAdapter);
    }

    /**
     * Builds a 0800 sign-in request with the reader's next sequence number, the device ID from
     * customer info slot 1 and the local user's company as dealer. It packs the request as ISO
     * 8583 and posts it to EOSTrade, and TySignInHandler handles the reply.
     */
    @SuppressLint("HandlerLeak")
    public void signHandle() {
        showProgressDialog();// 弹出加载进度条对话框
        handler = new TySignInHandler(this);
        RegisterReq registerReq = new RegisterReq();
        // 组织POS签到数据
        registerReq.setMsgType("0800");
        registerReq.setSeqNo(SeqNoTools.getTYSeqNo(deviceApi));
        String ksn = deviceApi.getCusInfo(1);
        // A blank device ID falls back to the same default literal that ConnectResultHandler
        // checks for.
        if (StringUtil.isBlank(ksn)) {
            ksn = "12345678";
        }
        registerReq.setDeviceID(ksn);
        registerReq.setDealerID(CacheUtil.getUserInfoFromLocal(this).getComId());
        String values = ISO8583Util.signinReqPack(registerReq);
        // If packing gives nothing, the screen closes without contacting the server.
        if (StringUtil.isBlank(values)) {
            UIUtils.toast(mContext, "签到失败,请求数据异常，请联系系统管理员");
            finish();
            return;
        }
        ThreadUtil.submit(new NetWorkPostThread(CacheUtil
                .getAppConfig(mContext).getEosServiceUrl()
                + "/EOSTrade", handler, values));
    }

    /**
     * Overload that writes the TMS parameters from a server reply into the reader on a worker
     * thread; TmsCompleteHandler receives both the result and this tmsRes.
     */
    @SuppressLint("HandlerLeak")
    public void updateTMS(TmsRes tmsRes) {
        showProgressDialog();
        updateTmsHandler = new TmsCompleteHandler(this, tmsRes);
        ThreadUtil.submit(new TYPosUpdateTMSThread(deviceApi,
                updateTmsHandler, tmsRes));
    }

}
