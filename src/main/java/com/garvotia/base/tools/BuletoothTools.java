/*
 * Keeps a list of matched Bluetooth devices as JSON in matchdevices.txt. Each call reloads the
 * whole file, changes the list and writes all of it back. Adding and removing depend on
 * BlueToothBean equality to find duplicates and entries. listMatchDevices filters the stored list
 * by POS type.
 */
package com.garvotia.base.tools;

import com.garvotia.pay.epos.entity.BlueToothBean;
import com.garvotia.pay.epos.entity.MatchDevices;
import com.garvotia.tools.encrypt.StringUtil;
import com.garvotia.tools.file.FileUtils;
import com.garvotia.tools.json.JacksonMapper;

import java.util.ArrayList;
import java.util.List;

public class BuletoothTools {
    public static void addBlueToothBean(BlueToothBean blueToothBean){
        List<BlueToothBean> list = loadMatchDevices();
        // When an equal bean is already stored, nothing is written.
        if (!list.contains(blueToothBean)){
            list.add(blueToothBean);
            MatchDevices matchDevices = new MatchDevices();
            matchDevices.setMatchDeviceList(list);
            FileUtils.saveFile("matchdevices.txt", JacksonMapper.object2json(matchDevices));
        }
    }
    private static List<BlueToothBean> loadMatchDevices(){
        String s = FileUtils.loadFile("matchdevices.txt");
        List<BlueToothBean> list = new ArrayList<>();
        // A blank or missing file yields an empty list; otherwise the list comes from the parsed
        // JSON.
        if(!StringUtil.isBlank(s)){
            MatchDevices devices = JacksonMapper.json2Object(s, MatchDevices.class);
            list = devices.getMatchDeviceList();
        }
        return list;
    }
    public static List<BlueToothBean> listMatchDevices(String posType){
        List<BlueToothBean> blueToothBeans = loadMatchDevices();
        List<BlueToothBean> list = new ArrayList<>();
        for(BlueToothBean bean: blueToothBeans){
            // A null posType throws NullPointerException.
            if (posType.equals(bean.getPosType()))
                list.add(bean);
        }
        return list;
    }
    public static void removeBlueToothBean(BlueToothBean blueToothBean){
        List<BlueToothBean> list = loadMatchDevices();
        // The file is rewritten even when no entry was removed.
        list.remove(blueToothBean);
        MatchDevices matchDevices = new MatchDevices();
        matchDevices.setMatchDeviceList(list);
        FileUtils.saveFile("matchdevices.txt", JacksonMapper.object2json(matchDevices));
    }
}
