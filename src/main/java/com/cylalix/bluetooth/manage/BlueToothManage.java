/*
 * Loads per-device connection settings from a model XML list or from downloaded XML, merges them
 * with caller arguments into the static BlueToothConfig, and drives connect, disconnect and
 * command exchange through BlueToothApi. init enables the adapter, loads configList and then calls
 * applyParams, which sets the connection type and rebuilds connHandler and the shared static
 * bluetoothUtil. connect and disConnect poll BlueToothUtil.ACL_BT_CONN_STATE and record the
 * outcome in BlueToothConfig.BT_CONN_STATE, which isConnected reports. ConnectStateHandler reads
 * mContext and bluetoothUtil, so init must run before any connection event.
 */
package com.cylalix.bluetooth.manage;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.os.SystemClock;
import android.util.Log;

import com.cylalix.bluetooth.manage.inter.BlueToothManageInterface;
import com.cylalix.bluetooth.manage.util.BlueToothConfig;
import com.cylalix.bluetooth.manage.util.BlueToothUtil;
import com.cylalix.bluetooth.manage.util.BtConfigBean;
import com.cylalix.bluetooth.manage.util.ReflectUtils;
import com.cylalix.bluetooth.manage.util.XmlUtil;
import com.cylalix.bluetooth.util.ConfigUtils;
import com.cylalix.bluetoothsdk.BlueToothApi;
import com.cylalix.bluetoothsdk.connect.ConnectConfigs;
import com.cylalix.bluetoothsdk.util.Utils;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

/*****************************************************************************
 * Descrpition: 蓝牙管理类
 *****************************************************************************/
public class BlueToothManage<T, V, D> implements
		BlueToothManageInterface<Boolean, Context, Object> {

	/**
	 * Static so that ConnectStateHandler can reach it; applyParams unregisters the old instance's
	 * receiver before replacing it.
	 */
	static BlueToothUtil bluetoothUtil = null;
	private final String configKey = "BT_SDK_CONFIGS";


	private BluetoothAdapter bluetoothAdapter = null;
	Context mContext = null ;
	
	/**
	 * Filled by init from the model list or replaced by downloadNetParams; setConnTypeByDevice
	 * reads it.
	 */
	private List<BtConfigBean> configList = null ;
	/**
	 * Recreated on every applyParams call and handed to the new BlueToothUtil; connect posts state
	 * messages to it.
	 */
	private ConnectStateHandler connHandler = null;

	/**
	 * Returns the first text child with every space removed, or null when the node has no text
	 * child.
	 */
	private String getNodeText(Node node) {
		NodeList childNodeList = node.getChildNodes();
		if (null != childNodeList) {
			for (int k = 0; k < childNodeList.getLength(); k++) {
				Node item = childNodeList.item(k);
				String name = item.getNodeName();
				if ("#text".equals(name)) {
					String nodeValue = item.getNodeValue();
					return nodeValue.replace(" ", "");
				}
			}
		}
		return null;
	}

	/**
	 * Entries are checked in list order: a "*" entry sets the type and keeps scanning, so a later
	 * exact match overrides it, while an exact match returns at once and later "*" entries cannot
	 * override it.
	 */
	private void  setConnTypeByDevice(String pn)  {
		try{
			for(int i=0;i<configList.size();i++){
				//当前设备的连接方式
				if(pn!=null && pn.equals(configList.get(i).getDeviceType())){
					// XML connection types are read as hex, so "21" becomes 33.
					BlueToothConfig.setBtConnType(Integer.parseInt(configList.get(i).getConnType(), 16));
					Log.d("BlueToothManage", "设置PN号:"+pn+"连接方式为"+BlueToothConfig.getBtConnType());
					return ;
				}
				
				//当前全局的连接方式
				if(configList.get(i).getDeviceType().equals("*") ) {
					BlueToothConfig.setBtConnType(Integer.parseInt(configList.get(i).getConnType(), 16));
					Log.d("BlueToothManage", "设置通用连接方式为"+BlueToothConfig.getBtConnType());
					continue ;
				}
				
			}
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	/**
	 * Reads args[1] through args[5] only when present and non-null; any of them may be left out.
	 * It always returns true, even when a value fails to parse.
	 */
	private boolean applyParams(Object[] args)  {
		try {
			
			//更新设备参数
			if (args != null && args.length >2 && args[2] != null) {
				BlueToothConfig.setTargetDeviceType(args[2].toString());
				
				if(configList!=null && configList.size()>0){
					setConnTypeByDevice(args[2].toString());
				}
			}	
			
			if (args != null && args.length >1  && args[1] != null) {
				try {
				int currentConfig = BlueToothConfig.getBtConnType();
				if(currentConfig!=0){
					int currentConn =currentConfig & 0x0f;
					// Low four bits select the connection, the remaining high bits the channel.
					int currentChannel =currentConfig >> 4;
					
					Log.d("BlueToothManage", "当前currentConfig:"+currentConfig);
					Log.d("BlueToothManage", "当前currentConn:"+currentConn+" currentChannel"+currentChannel);
					
					
					// Unlike the XML value, the caller's value is parsed as decimal.
					int incomingConfig = Integer.parseInt(args[1].toString());
					
					int conn = incomingConfig & 0x0f;
					int channel = incomingConfig >> 4;
					
					Log.d("BlueToothManage", "传入conn:"+conn+" channel"+channel);
					
					// A zero field in the caller value keeps the current one: current 33 (conn 1,
					// channel 2) plus incoming 3 (conn 3, channel 0) gives (2<<4)+3 = 35.
					int nowConfig = ((channel==0?currentChannel:channel)<<4)+(conn==0?currentConn:conn);
					
					BlueToothConfig.setBtConnType(nowConfig);
					
					Log.d("BlueToothManage", "最终连接方式:"+nowConfig);
				}else{
					// With no current type set, the caller value is taken whole.
					BlueToothConfig.setBtConnType(Integer.parseInt(args[1]
							.toString()));
				}
				} catch (NumberFormatException e) {
					e.printStackTrace();
				}
				
				
			}
			if (args != null && args.length >3  && args[3] != null) {
				BlueToothConfig.setDialogVisibleConfig(Integer
						.parseInt(args[3].toString()));
			}
			if (args != null && args.length >4  && args[4] != null) {
				BlueToothConfig.setToastVisibleConfig(Integer
						.parseInt(args[4].toString()));
			}
			// Only a Boolean is accepted; any other type leaves the scan flag unchanged and logs a
			// warning.
			if (args != null && args.length >5  && args[5] != null) {
				if (args[5] instanceof Boolean)
					BlueToothConfig.setInitWithBTScan((Boolean) args[5]);
				else
					Log.w("BlueToothManage",
							"设置初始化扫描参数不正确，应该传入boolean类型数据");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		// Rebuilt even if the parsing above failed, so every call leaves a fresh handler and
		// utility in place.
		connHandler = new ConnectStateHandler(this);

		if (bluetoothUtil != null) {
			bluetoothUtil.unRegisteReceiver();
		}
		bluetoothUtil = new BlueToothUtil(this, this.mContext, connHandler);
		// Drops any existing link, stops discovery and empties the found-device list before the
		// new settings are used.
		BlueToothApi.disconnectDevice();
		BlueToothConfig.cancelDiscovery();
		BlueToothUtil.items.clear();
		return true;
	}

	/**
	 * Each "mobile" child of the root becomes one BtConfigBean with its model attribute and any
	 * deviceType, factory or connType children; other root children are ignored. Returns null when
	 * parsing fails.
	 */
	private List<BtConfigBean> getAllConfigs(InputStream is) {
		try {
			DocumentBuilderFactory factory = DocumentBuilderFactory
					.newInstance();
			DocumentBuilder builder = factory.newDocumentBuilder();
			Document configs = builder.parse(is);

			Element documentElement = configs.getDocumentElement();

			NodeList childNodeList = documentElement.getChildNodes();

			List<BtConfigBean> configList = new ArrayList<BtConfigBean>();
			for (int i = 0; i < childNodeList.getLength(); i++) {
				Node node = childNodeList.item(i);
				String nodeName = node.getNodeName();

				if (nodeName != null && nodeName.equals("mobile")) {
					NodeList itemNodeList = node.getChildNodes();
					BtConfigBean config = new BtConfigBean();
					Node model = node.getAttributes().getNamedItem("model");
					if (model != null) {
						String modelName = model.getNodeValue();
						config.setModel(modelName);
					}

					for (int j = 0; j < itemNodeList.getLength(); j++) {
						Node itemNode = itemNodeList.item(j);
						nodeName = itemNode.getNodeName();
						// Skips whitespace text between elements.
						if (nodeName.equals("#text")) {
							continue;
						}
						if (nodeName.equals("deviceType")) {
							config.setDeviceType(getNodeText(itemNode));
						} else if (nodeName.equals("factory")) {
							config.setFactory(getNodeText(itemNode));
						} else if (nodeName.equals("connType")) {
							config.setConnType(getNodeText(itemNode));
						}

					}
					configList.add(config);
				}
			}
			return configList;
		} catch (ParserConfigurationException e) {
			e.printStackTrace();
		} catch (SAXException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Requests enabling and polls for up to 8000 ms; returns true at once when the adapter is
	 * already on.
	 */
	private boolean enableBluetooth() {
		boolean result = true;
		if (!bluetoothAdapter.isEnabled()) {
			Log.d("BlueToothManage", "蓝牙未开启");
			bluetoothAdapter.enable();
			long ti1 = SystemClock.elapsedRealtime();
			while (!bluetoothAdapter.isEnabled()) {
				long ti2 = SystemClock.elapsedRealtime();

				if ((ti2 - ti1) > 8000) {
					result = false;
					break;
				}
			}
			if (!result)
				Log.d("BlueToothManage", "蓝牙开启失败");

		}
		return result;
	}

	@Override
	public Object callMethod(Object[] args) {
		// Needs exactly four entries, cast to String, Object, Object[] and Class[]; any other
		// count, or a failure inside the call, gives null.
		if (args != null && args.length == 4) {
			try {
				return ReflectUtils.callMethod((String) args[0], args[1],
						(Object[]) args[2], (Class[]) args[3]);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return null;
	}

	@Override
	public boolean cancel() {
		BlueToothApi.cancel();

		long ti1 = SystemClock.elapsedRealtime();
		// Spins for one second after the cancel request before reading the reply.
		while ((SystemClock.elapsedRealtime() - ti1) <= 1000) {
			;
		}

		byte[] output = new byte[300];
		byte[] inBuf = null;
		int inLen = 0;
		// Sends no input and waits up to 3000 ms with the flag set to true, unlike transCommand
		// below, which passes false.
		int ret = BlueToothApi.transCommand(inBuf, inLen, output, 3000, true);

		Log.d("BlueToothManage",
				"cancel return" + Utils.bytesToHexString(output, ret));
		// Succeeds only when the reply is exactly 10 bytes long and its first byte prints as "81".
		if ((ret != 10) || !Utils.bytesToHexString(output, 1).equals("81")) {

			return false;
		}
		return true;

	}

	public boolean cancelDiscovery() {
		return BlueToothConfig.cancelDiscovery();
	}

	public boolean checkBTParamsExistingState(String devicePN) {
		try {
			if (mContext == null) {
				Log.d("BlueToothManage", "音频未初始化");
				return false;
			}
			// Reloads the model list instead of using configList, so downloaded settings that are
			// not yet cached are not seen here.
			List<BtConfigBean> configList = XmlUtil.getCurrentModelList(mContext);
			if (configList == null || configList.size() == 0) {
				return false;
			}

			for (int i = 0; i < configList.size(); i++) {
				BtConfigBean config = configList.get(i);
				// A null entry ends the search with false, even if a later entry would match.
				if (config == null) {
					Log.d("BlueToothManage", "当前配置项为空");
					return false ;
				}
				String keyValue = config.getDeviceType();
				// Matching ignores case, unlike setConnTypeByDevice.
				if (keyValue != null && keyValue.equalsIgnoreCase(devicePN)) {
					return true;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return false;
	}

	public boolean closeBlueTooth() {
		BlueToothUtil.cancelDiscovery();
		return bluetoothAdapter.disable();
	}

	@Override
	public boolean connect(Object device) {
		Log.d("BlueToothManage", "当前配置连接方式:"+BlueToothConfig.getBtConnType());
		// Uses the type that init or applyParams merged; the device object must be a
		// BluetoothDevice.
		boolean result = BlueToothApi.connectDevice((BluetoothDevice) device,
				BlueToothConfig.getBtConnType());

		if (result) {
			// 2: connecting
			connHandler.obtainMessage(2).sendToTarget();

			// The connect call alone is not trusted; the link counts only once the ACL flag turns
			// true within 8000 ms.
			long ti1 = SystemClock.elapsedRealtime();
			while (true) {
				long ti2 = SystemClock.elapsedRealtime();

				if(BlueToothUtil.ACL_BT_CONN_STATE){
					break;
				}

				if ((ti2 - ti1) > 8000) {
					result = false;
					break;
				}
			}
			if (!result) {
				// 3: connect failed
				connHandler.obtainMessage(3)
						.sendToTarget();
			}
		} else {
			connHandler.obtainMessage(3)
					.sendToTarget();
		}

		// Recorded on both paths, and discovery is stopped whether or not the link came up.
		BlueToothConfig.BT_CONN_STATE = result;
		BlueToothConfig.cancelDiscovery();
		return result;
	}

	@Override
	public boolean disConnect() {
		boolean result = true;
		// With no link recorded, there is nothing to close and the call returns true.
		if (BlueToothConfig.BT_CONN_STATE) {
			try {
				bluetoothUtil.closeBluetoothConnection();
				long ti1 = SystemClock.elapsedRealtime();
				// Waits up to 30000 ms for the ACL flag to clear.
				while (BlueToothUtil.ACL_BT_CONN_STATE) {
					long ti2 = SystemClock.elapsedRealtime();

					if ((ti2 - ti1) > 30000) {
						result = false;
						break;
					}
				}
				// On timeout the link is still recorded as up.
				BlueToothConfig.BT_CONN_STATE = result ? false : true;
				return result;
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				// Runs on the success return as well as after an exception.
				bluetoothUtil.closeProgressDialog();
			}
			return false;
		}

		return result;
	}
    
	public boolean downloadNetParams(String downloadParam) {
		boolean result = false;
		try {
			if (mContext == null) {
				Log.d("BlueToothManage", "蓝牙SDK未初始化");
				return false;
			}

			if (configList == null || configList.size() == 0) {
				Log.d("BlueToothManage", "当前无配置信息,准备保存网络下载的参数");
			} else {
				Log.d("BlueToothManage", "当前已有配置信息,准备更新成网络下载的参数");
			}

			if (downloadParam == null || downloadParam.trim().length() == 0) {
				Log.d("BlueToothManage", "网络下载的参数为空，更新配置失败");
				return result;
			}
			
			// Wraps the fragment in a root element so several "mobile" elements can be parsed as
			// one document.
			downloadParam = "<allConfigs>" + downloadParam + "</allConfigs>";
			Log.d("BlueToothManage", "准备获取所有参数数据");
			InputStream is = new ByteArrayInputStream(downloadParam.getBytes());

			List<BtConfigBean> allConfigs = getAllConfigs(is);

			if (allConfigs != null) {

				Log.d("BlueToothManage", "总共有" + allConfigs.size() + "个配置");

				for (int i = 0; i < allConfigs.size(); i++) {
					Log.d("BlueToothManage",
							"配置" + i + ":" + allConfigs.get(i));
				}

				// Replaces the active list before caching, so the new settings apply even when
				// caching is skipped.
				this.configList = allConfigs;
			} else {
				Log.d("BlueToothManage", "网络下载的参数解析失败，更新配置失败");
				return result;
			}
			
			// Returns true only when the list was cached, not merely parsed.
			if(ConfigUtils.isCheckedDir(mContext)){
				
				ConfigUtils.cacheConfig(mContext, configList,"mobileConfigs");
				result = true;
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	public void forbidMultiConnectTypes(boolean forbidMultiConnectTypes) {
		ConnectConfigs.setFORBID_MUTI_CONNTYPES(forbidMultiConnectTypes);
	}

	@Override
	public Boolean init(Context appContext, Object... args) {
		bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
		mContext = appContext;
		
		// Cleared first so that applyParams takes the caller value whole unless a matching XML
		// entry sets a base type.
		BlueToothConfig.setBtConnType(0);
		if (!enableBluetooth()) {
			return false;
		}
		// Must be loaded before applyParams, which matches the target device against it.
		configList = XmlUtil.getCurrentModelList(mContext);
		if (configList != null) {
			Log.d("BlueToothManage", "匹配本机的总共有" + configList.size() + "个配置");
			for (int i = 0; i < configList.size(); i++) {
				Log.d("BlueToothManage", "配置" + i + ":" + configList.get(i));
			}
		}  
		
		applyParams(args);
		Log.d("BlueToothManage", "当前配置连接方式:"+BlueToothConfig.getBtConnType());
		
		// When scanning is requested, init returns the discovery result instead of true.
		if (BlueToothConfig.isInitWithBTScan()) {
			return startDiscovery();
		} else {
			return true;
		}
	}

	@Override
	public boolean isConnected() {
		return BlueToothConfig.BT_CONN_STATE;
	}

	@Override
	public boolean powerOff() {
		boolean result = false;
		try {
			byte[] outBuf = new byte[300];
			BlueToothApi.transCommand(0, outBuf);
			// Ignores the returned length and checks only the first output byte.
			if (outBuf[0] == (byte) 0x81) {
				result = true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	@Override
	public byte[] powerOn() {
		byte[] result = null;
		try {
			byte[] outBuf = new byte[300];
			int ret = BlueToothApi.transCommand(1, outBuf);
			// Trims the 300-byte buffer to the returned count; a negative count throws inside the
			// try and yields null.
			result = new byte[ret];
			System.arraycopy(outBuf, 0, result, 0, ret);
		} catch (Exception e) {
			e.printStackTrace();
			result = null;
		}
		return result;
	}

	@Override
	public boolean setDeviceParam() {
		boolean result = true;
		try {
			byte[] outBuf = new byte[300];
			// The reply is discarded; only an exception makes the result false.
			BlueToothApi.transCommand(2, outBuf);
		} catch (Exception e) {
			result = false;
			e.printStackTrace();
		}
		return result;	}

	public boolean startDiscovery() {
		return BlueToothConfig.startDiscovery();
		
	}

	@Override
	public int transCommand(byte[] in, int inLen, byte[] out, long timeout) {
		return BlueToothApi.transCommand(in, inLen, out, timeout, false);
	}

}
