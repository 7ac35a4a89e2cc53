/*
 * Loads the Bluetooth settings for the current phone model. getCurrentModelList first reads a
 * cached list from ConfigUtils. If there is none, getBtConfig parses every file under
 * assets/btConfig through parseConfigFile and keeps only the beans whose model matches
 * Build.MODEL, ignoring case. A non-empty result is cached when ConfigUtils.isCheckedDir allows
 * it. Parse errors are printed and end only that file, so other files still load.
 */
package com.cylalix.bluetooth.manage.util;

import android.content.Context;
import android.os.Build;
import android.util.Log;

import com.cylalix.bluetooth.util.ConfigUtils;

import java.io.IOException;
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

/**
 * 解析btConfig目录下的所有文件
 * 
 * @see BtConfigBean
 */
public class XmlUtil {

	public static final String TAG = "XmlUtil";

	/**
	 * 默认配置文件，已经配置好的手机型号列表
	 */
	private static String defaultConfigFile = "btConfig/default.xml";
	private static String configDir = "btConfig";

	/**
	 * 获取node节点的文本数据
	 *
	 * @param node
	 * @return
	 */
	private static String getNodeText(Node node) {
		// Returns the first text child with only space characters removed, so " A B " gives "AB"
		// while tabs and newlines stay; returns null when there is no text child.
		String str = null;
		NodeList child = node.getChildNodes();

		if (child == null) {
			return str;
		}
		for (int i = 0; i < child.getLength(); i++) {
			Node node2 = child.item(i);
			if ("#text".equals(node2.getNodeName())) {
				return node2.getNodeValue().replace(" ", "");
			}
		}
		return str;
	}

	/**
	 * 解析某个.XML文件
	 * assets/btConfig/目录下的
	 *
	 * @param context
	 * @param configs
	 * @param filePath
	 */
	private static void parseConfigFile(Context context, ArrayList<BtConfigBean> configs, String filePath) {

		try {
			//解析xml
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			DocumentBuilder builder = factory.newDocumentBuilder();
			Document document = builder.parse(IOUtils.getAssetsFileInputStream(context.getAssets(), filePath));
			Element root = document.getDocumentElement();
			// Only direct children named "mobile" are used; whitespace between tags comes as
			// "#text" nodes and is skipped.
			NodeList mobiles = root.getChildNodes();
			for (int i = 0; i < mobiles.getLength(); i++) {
				Node mobile = mobiles.item(i);
				String tagName = mobile.getNodeName();
				if (tagName == null || !tagName.equals("mobile")) {
					continue;
				}
				NodeList configNodes = mobile.getChildNodes();
				// 读取mobile的model属性值和该标签下的config信息
				Node modelNameNode = mobile.getAttributes().getNamedItem("model");
				if (modelNameNode == null) {
					continue;
				}

				// 当手机型号和当前手机型号一致时才配置相应属性
				if (modelNameNode.getNodeValue().equalsIgnoreCase(Build.MODEL)) {
					BtConfigBean bean = new BtConfigBean();// 每个手机一个配置
					bean.setModel(modelNameNode.getNodeValue());

					for (int j = 0; j < configNodes.getLength(); j++) {// mobile标签下的config信息
						Node confignode = configNodes.item(j);
						String name = confignode.getNodeName();
						if (name.equals("#text")) {
							continue;
						} else if (name.equals("deviceType")) {
							bean.setDeviceType(getNodeText(confignode));

						} else if (name.equals("factory")) {
							bean.setFactory(getNodeText(confignode));
						} else if (name.equals("connType")) {
							bean.setConnType(getNodeText(confignode));
						} else {
							// Unknown tags are ignored, and a repeated known tag overwrites the
							// earlier value.
							continue;
						}
					}
					// One bean is added per matching mobile element, even with no config tags, so
					// duplicate entries give several beans.
					configs.add(bean);
				}
			}
		} catch (ParserConfigurationException e) {
			e.printStackTrace();
		} catch (SAXException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}

	}

	/**
	 * 加载配置文件
	 *
	 * @param context
	 * @return
	 */
	public static List<BtConfigBean> getBtConfig(Context context) {
		Log.d(TAG, "开始解析btConfig");
		ArrayList<BtConfigBean> configs = new ArrayList<>();
		try {
			// list returns names relative to configDir, hence the directory prefix added below; a
			// null or empty listing, or an IOException, yields an empty list.
			String[] fileLists = context.getAssets().list(configDir);
			if (fileLists != null && fileLists.length > 0) {
				for (int i = 0; i < fileLists.length; i++) {
					Log.d(TAG, "加载文件:" + fileLists[i]);
					parseConfigFile(context, configs, configDir + "/" + fileLists[i]);
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return configs;
	}

	/**
	 *
	 * @param context
	 * @return 返回当前手机型号的已配好的参数信息列表
	 */
	public static List<BtConfigBean> getCurrentModelList(Context context) {
		List<BtConfigBean> currentModelList;

		// 从本地读取对应手机型号的参数文件
		currentModelList = (List<BtConfigBean>) ConfigUtils.readConfig(context, "mobileConfigs");
		// 本地存在手机配置参数
		if (currentModelList != null) {
			Log.d(TAG, "已从本地库读取参数配置列表");
		} else {
			// 本地不存在手机配置参数，则去sdk自己配置的配置文件加载
			Log.d(TAG, "从sdk配置文件加载配置参数列表");

			List<BtConfigBean> configs = getBtConfig(context);

			currentModelList = new ArrayList<BtConfigBean>();
			for (int i = 0; i < configs.size(); i++) {
				BtConfigBean bean = configs.get(i);
				if (Build.MODEL.equalsIgnoreCase(bean.getModel())) {// 筛选所有配置文件中当前手机的配置参数
					currentModelList.add(bean);
				}
			}

			// An empty result is never cached, so the next call parses the assets again.
			if (currentModelList.size() > 0 && ConfigUtils.isCheckedDir(context)) {// 缓存该型号手机参数到本地
				ConfigUtils.cacheConfig(context, currentModelList, "mobileConfigs");
			}
		}
		return currentModelList;
	}

}
