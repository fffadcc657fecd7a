/*
 * Turns JSON response bodies from the distribution-box service and the account service into the
 * app's model objects, with one static method per response type and no state of its own. Most list
 * parsers first rewrite a bare top-level array as {"data":[...]}, then walk that array, reading
 * each key only when it is present and otherwise keeping a default such as "" or "0". Several
 * methods also write into shared StaticDatas fields (the current device's fail message, the
 * channel and appliance maps, the account, the user id) and into local databases, so callers
 * should read those after the call returns. JSON errors are printed and swallowed, so the caller
 * gets a partly filled object, a default message or null rather than an exception. Methods that
 * return a String return null on success and a message text on failure.
 */
package com.lantalio.toole;

import android.content.Context;

import com.lantalio.common.StaticDatas;
import com.lantalio.db.ControlSwitchsDB;
import com.lantalio.db.DevicesDB;
import com.lantalio.db.WiringDB;
import com.lantalio.model.AccountAlarmData;
import com.lantalio.model.AccountInforData;
import com.lantalio.model.AccountLoginData;
import com.lantalio.model.ActionData;
import com.lantalio.model.AlarmData;
import com.lantalio.model.AlarmRecData;
import com.lantalio.model.ChannelData;
import com.lantalio.model.CombineScenData;
import com.lantalio.model.CombineScenDetailData;
import com.lantalio.model.ConditionData;
import com.lantalio.model.DeviceData;
import com.lantalio.model.EleApplData;
import com.lantalio.model.EleApplRecData;
import com.lantalio.model.ElectricityData;
import com.lantalio.model.ElectricityRecData;
import com.lantalio.model.LeakData;
import com.lantalio.model.MyChartData;
import com.lantalio.model.RealTimeData;
import com.lantalio.model.TimerData;
import com.lantalio.model.TimerRecData;
import com.lantalio.model.UptownAlarmData;
import com.lantalio.model.UserData;
import com.lantalio.model.WeatherData;
import com.lantalio.model.WifiData;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds only static parsing methods; results are passed back through return values, through lists
 * the caller passes in, or through StaticDatas and the databases each method opens itself.
 */
public class AnalyticalTooles {



    /**
     * Returns true only when responseCode is 200, the body is non-empty, it contains a "code" key
     * and that code equals "0". isFailMessage decides whether transport or shape failures write
     * the fixed connection-failed text into the current device; isShowMessage picks between two
     * reporting styles for a non-zero code; isHint picks the save-failed text when the server
     * message is empty. Every message goes to StaticDatas.deviceData and is skipped when no device
     * is selected.
     */
    public static boolean analyticalLoginData(String json,boolean isHint,boolean isShowMessage,boolean isFailMessage,int responseCode){


        // Stays false on every early return and becomes true only after all checks pass.
        boolean is=false;

        String fail="连接失败";

        // A non-200 status stops here. A 200 clears the previous fail message first, so an error
        // from an earlier round trip is not still shown after a good one.
        if(responseCode!=200){
            if(StaticDatas.deviceData!=null&&isFailMessage)
                StaticDatas.deviceData.setFailMessage("连接失败");

            return is;
        }else if(StaticDatas.deviceData!=null)
            StaticDatas.deviceData.setFailMessage(null);


        // An empty body returns false without setting a message; the fail message was already
        // cleared just above.
        if(json.equals(""))
            return is;

        // In this branch a non-zero code always produces some message for the device, falling back
        // to fixed texts when the server sends none.
        if(isShowMessage){
            // A plain substring test rejects bodies without a "code" key before parsing; such
            // bodies count as connection failures.
            if(json.indexOf("\"code\":")==-1){

                if(StaticDatas.deviceData!=null&&isFailMessage)
                    StaticDatas.deviceData.setFailMessage("连接失败");

                return is;
            }

            try{
                JSONObject jb=new JSONObject(json);

                String code=jb.getString("code");

                // Example: {"code":"2","message":""} with isHint true stores "保存失败"; with isHint
                // false it stores "连接失败". A body with no "message" key at all stores "连接失败"
                // regardless of isHint.
                if(code!=null&&!code.equals("0")){
                    if(StaticDatas.deviceData!=null){
                        String message=null;
                        if(json.indexOf("\"message\":")!=-1)
                            message=jb.getString("message");
                        else
                            message=fail;

                        // The else pairs with if(isHint); a non-empty server message is passed
                        // through unchanged.
                        if(message==null||message.length()==0)
                            if(isHint)
                                message="保存失败";
                            else
                                message=fail;

                        StaticDatas.deviceData.setFailMessage(message);
                    }

                    return is;
                }

            }catch (JSONException je){
                je.printStackTrace();
                return is;
            }

        }else{

            // In this quieter branch the connection-failed text is still written for bodies
            // without a "code" key when isFailMessage is set.
            if(json.indexOf("\"code\":")==-1){

                if(StaticDatas.deviceData!=null&&isFailMessage)
                    StaticDatas.deviceData.setFailMessage("连接失败");

                return is;
            }

            try{
                JSONObject jb=new JSONObject(json);

                String code=jb.getString("code");

                // Unlike the branch above, a null code also counts as failure here.
                if(code==null||!code.equals("0")){

                    // Only a server-supplied message is reported; a non-zero code without
                    // "message" returns false and leaves the fail message empty.
                    if(json.indexOf("\"message\":")!=-1){
                        String message=jb.getString("message");

                        // Any server message containing "不在线" is replaced by one fixed
                        // device-offline sentence, so the user sees the same wording for every
                        // offline reply.
                        if(message!=null&&message.indexOf("不在线")!=-1)
                            message="您连接的电箱不在线";

                        if(StaticDatas.deviceData!=null)
                            StaticDatas.deviceData.setFailMessage(message);
                        return is;
                    }

                    return is;
                }

            }catch (JSONException je){
                je.printStackTrace();
                return is;
            }
        }

        // Reaching this line means the code was "0" in whichever branch ran.
        is=true;

        return is;
    }

    /**
     * Parses live readings for every breaker channel into a RealTimeData. It accepts two shapes: a
     * "data" array alongside a "deviceinfo" object, or a "distributbox" object holding "Breakers"
     * alongside a "serverinfo" object. For channels that belong to the current device it also
     * syncs the wiring table, refreshes the main activity, fills StaticDatas.nodeDatas and
     * channelDatas, and updates any matching control-switch row. Channels whose model contains
     * "JZK2L100" also go to the total-road list, and channels whose totalChannelId is "-1" go to
     * the line list.
     */
    public static RealTimeData analyticalRealTimeData(String json,Context context){

        RealTimeData realTimeData=new RealTimeData();

        // Both databases are opened before parsing because the per-channel loop reads and writes
        // them, and both are closed just before the return.
        ControlSwitchsDB controlSwitchsDB=new ControlSwitchsDB(context);

        controlSwitchsDB.open();

        WiringDB wiringDB=new WiringDB(context);

        wiringDB.open();

        // VerId ends as "ok" when the server answered with a code but no channel list was reached,
        // and as " " once a data array or a Breakers object was found.
        if(json.length()>0&&json.indexOf("\"code\":")!=-1)
            realTimeData.setVerId("ok");

        // Array shape. The deviceinfo header and the channel array are parsed in separate try
        // blocks, so a missing header does not stop the channels from being read.
        if(!json.equals("")&&json.indexOf("\"data\":[")!=-1){

            try {
                realTimeData.setVerId("ok");
                JSONObject jb=new JSONObject(json).getJSONObject("deviceinfo");
                if(jb!=null){

                    String dateTime="";
                    String timezoneId="";
                    String panelState="";

                    if(jb.has("datetime"))
                        dateTime=jb.getString("datetime");

                    if(jb.has("timezoneId"))
                        timezoneId=jb.getString("timezoneId");

                    if(jb.has("panelState"))
                        panelState=jb.getString("panelState");

                    realTimeData.setDateTime(dateTime);
                    realTimeData.setTimezoneId(timezoneId);
                    realTimeData.setPanelState(panelState);
                }
            }catch (JSONException je){
                je.printStackTrace();
            }

            try {
                // VerId becomes " " before the array is fetched, so it stays " " even if reading
                // the array then fails.
                realTimeData.setVerId(" ");
                JSONArray jsonArray=new JSONObject(json).getJSONArray("data");
                if(jsonArray!=null){

                    for(int i=0;i<jsonArray.length();i++){

                        JSONObject jb=jsonArray.getJSONObject(i);

                        // Per-channel defaults: readings "0", power factor "", online true,
                        // control and visibility 1, autoClose 0. A key the server omits keeps
                        // these values.
                        String v="0";//总电压
                        String a="0";//总电流;
                        String t="0";//总温度;
                        String w="0";//总功率;
                        String pf="";//功率因数;
                        String infoId="";//节点地址
                        boolean oc=true;//true 在线 false 不在线 ;
                        String alarm="";
                        boolean enablectrl=true;//是否允许网络控制
                        String ld="0";
                        String power="0";
                        String gy="0";
                        String qy="0";
                        String gw="0";
                        String dw="0";
                        String ldw="0";
                        String gl="0";
                        String gg="0";

                        int visibility=1;   //visibility==0为隐藏，1为显示，默认为显示

                        int autoClose=0;

                        String mac="";
                        String model="";
                        String specification="";
                        String title="";
                        String ver="";
                        int control=1;

                        // Line type defaults to "220"; only "380" and "180" read the extra
                        // B-phase, C-phase and neutral values below.
                        String type="220";

                        //B相
                        String ba="0",bt="0",bv="0",bw="0",bpf="0";
                        //C相
                        String ca="0",ct="0",cv="0",cw="0",cpf="0";
                        //N线
                        String na="0",nt="0";


                        // Readings are stored as Double.toString text, so a JSON 220 becomes
                        // "220.0" and 12.5 stays "12.5".
                        if(jb.has("aA"))
                            a=jb.getDouble("aA")+"";

                        if(jb.has("aLd"))
                            ld=jb.getDouble("aLd")+"";

                        if(jb.has("aT"))
                            t=jb.getDouble("aT")+"";

                        if(jb.has("aV"))
                            v=jb.getDouble("aV")+"";

                        if(jb.has("aW"))
                            w=jb.getDouble("aW")+"";

                        if(jb.has("power"))
                            power=jb.getDouble("power")+"";

                        // The mx threshold values are read as int, so 250 becomes "250" with no
                        // decimal part.
                        if(jb.has("mxdw"))
                            dw=jb.getInt("mxdw")+"";

                        if(jb.has("mxgg"))
                            gg=jb.getInt("mxgg")+"";

                        if(jb.has("mxgl"))
                            gl=jb.getInt("mxgl")+"";

                        if(jb.has("mxgw"))
                            gw=jb.getInt("mxgw")+"";

                        if(jb.has("mxgy"))
                            gy=jb.getInt("mxgy")+"";

                        if(jb.has("mxld"))
                            ldw=jb.getInt("mxld")+"";

                        if(jb.has("mxqy"))
                            qy=jb.getInt("mxqy")+"";

                        // addr becomes infoId, the key for the shared maps, the wiring table and
                        // the control-switch table.
                        if(jb.has("addr"))
                            infoId=jb.getInt("addr")+"";

                        if(jb.has("alarm"))
                            alarm=jb.getInt("alarm")+"";

                        if(jb.has("enablenetctrl"))
                            enablectrl=jb.getBoolean("enablenetctrl");

                        if(jb.has("oc"))
                            oc=jb.getBoolean("oc");

                        if(jb.has("mac"))
                            mac=jb.getString("mac");

                        if(jb.has("model"))
                            model=jb.getString("model");

                        if(jb.has("specification"))
                            specification=jb.getString("specification");

                        if(jb.has("title"))
                            title=jb.getString("title");

                        if(jb.has("version"))
                            ver=jb.getString("version");

                        // Normalises control to 0 or 1 whatever JSON type it has: the string "0"
                        // gives 0 and any other string 1, a number gives 0 only for 0, a boolean
                        // gives 1 for true. Examples: "0" to 0, 3 to 1, false to 0. Any other type
                        // keeps the default 1.
                        if(jb.has("control")){
                            if(jb.get("control")!=null){
                                if(jb.get("control") instanceof String){
                                    String str=jb.getString("control");
                                    if(str==null)
                                        control=1;
                                    else
                                        control=str.equals("0")?0:1;
                                }else if(jb.get("control") instanceof Number)
                                    control=jb.getInt("control")==0?0:1;
                                else if(jb.get("control") instanceof Boolean)
                                    control=jb.getBoolean("control")?1:0;
                            }
                        }

                        // Same normalisation as control; 0 means hidden and 1 means shown.
                        if(jb.has("visibility")){
                            if(jb.get("visibility")!=null){
                                if(jb.get("visibility") instanceof String){
                                    String str=jb.getString("visibility");
                                    if(str==null)
                                        visibility=1;
                                    else
                                        visibility=str.equals("0")?0:1;
                                }else if(jb.get("visibility") instanceof Number)
                                    visibility=jb.getInt("visibility")==0?0:1;
                                else if(jb.get("visibility") instanceof Boolean)
                                    visibility=jb.getBoolean("visibility")?1:0;
                            }
                        }

                        // elecProtect fills autoClose with the same 0/1 rules, except that a
                        // string gives 1 for anything other than "0".
                        if(jb.has("elecProtect")){  //用电保护
                            if(jb.get("elecProtect")!=null){
                                if(jb.get("elecProtect") instanceof String){
                                    String elecProtect=jb.getString("elecProtect");
                                    if(elecProtect==null||!elecProtect.equals("0"))
                                        autoClose=1;
                                    else
                                        autoClose=0;
                                }else if(jb.get("elecProtect") instanceof Number)
                                    autoClose=jb.getInt("elecProtect")==0?0:1;
                                else if(jb.get("elecProtect") instanceof Boolean)
                                    autoClose=jb.getBoolean("elecProtect")?1:0;
                            }
                        }

                        if(jb.has("aPF"))
                            pf=jb.getDouble("aPF")+"";

                        // Keeps the newest time seen across channels. With no stored time the
                        // channel's updateTime is taken as is. Otherwise both are parsed and
                        // updateTime replaces the stored value when the stored one is earlier: on
                        // the same day, stored 10:00:00 and update 10:05:00 gives order below 0,
                        // so the time is replaced, while an update at 09:55:00 is ignored. If
                        // either value cannot be parsed, the update is taken.
                        String updateTime="";

                        if(jb.has("updateTime"))
                            updateTime=jb.getString("updateTime");

                        if(updateTime!=null&&updateTime.length()>0)
                            if(realTimeData.getDateTime()==null||realTimeData.getDateTime().length()<=0)
                                realTimeData.setDateTime(updateTime);
                            else{
                                int order=0;
                                try{
                                    SimpleDateFormat f=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                                    Date d1=f.parse(updateTime);
                                    Date d2=f.parse(realTimeData.getDateTime());
                                    order=d2.compareTo(d1);
                                }catch (Exception e){
                                    //时间无法解析时采用更新时间
                                    order=-1;
                                }
                                if(order<0){
                                    try{
                                        realTimeData.setDateTime(updateTime);
                                    }catch (Exception e){

                                    }
                                }
                            }

                        ChannelData cd=new ChannelData();


                        if(jb.has("lineType"))
                            type=jb.getString("lineType");

                        // For three-phase types the phase A setters receive the a/v/t/w/pf values
                        // already read, and only afterwards are those locals overwritten from the
                        // g keys. The summary fields set further down (A_v, A_a, A_p, A_cosinp and
                        // so on) therefore hold the g values while aV/aA hold phase A. Reordering
                        // these steps would store g values in phase A.
                        if(type!=null&&(type.equals("380")||type.equals("180"))){
                            if(jb.has("bA"))
                                ba=jb.getDouble("bA")+"";
                            else
                                ba="0";

                            if(jb.has("bT"))
                                bt=jb.getDouble("bT")+"";
                            else
                                bt="0";

                            if(jb.has("bV"))
                                bv=jb.getDouble("bV")+"";
                            else
                                bv="0";

                            if(jb.has("bW"))
                                bw=jb.getDouble("bW")+"";
                            else
                                bw="0";

                            if(jb.has("bPF"))
                                bpf=jb.getDouble("bPF")+"";
                            else
                                bpf="0";

                            if(jb.has("cA"))
                                ca=jb.getDouble("cA")+"";
                            else
                                ca="0";

                            if(jb.has("cT"))
                                ct=jb.getDouble("cT")+"";
                            else
                                ct="0";

                            if(jb.has("cV"))
                                cv=jb.getDouble("cV")+"";
                            else
                                cv="0";

                            if(jb.has("cW"))
                                cw=jb.getDouble("cW")+"";
                            else
                                cw="0";

                            if(jb.has("cPF"))
                                cpf=jb.getDouble("cPF")+"";
                            else
                                cpf="0";

                            if(jb.has("nA"))
                                na=jb.getDouble("nA")+"";
                            else
                                na="0";

                            if(jb.has("nT"))
                                nt=jb.getDouble("nT")+"";
                            else
                                nt="0";

                            // Phase values are only stored for three-phase lines; other types
                            // leave these ChannelData fields at their defaults.
                            cd.setaV(v);
                            cd.setaA(a);
                            cd.setaT(t);
                            cd.setaW(w);
                            cd.setaPF(pf);
                            cd.setbV(bv);
                            cd.setbA(ba);
                            cd.setbT(bt);
                            cd.setbW(bw);
                            cd.setbPF(bpf);
                            cd.setcV(cv);
                            cd.setcA(ca);
                            cd.setcT(ct);
                            cd.setcW(cw);
                            cd.setcPF(cpf);
                            cd.setnA(na);
                            cd.setnT(nt);

                            // These g values, when present, replace a, ld, t, v, w and pf for the
                            // summary fields; an absent g key keeps the phase A value.
                            if(jb.has("gA"))
                                a=jb.getDouble("gA")+"";

                            if(jb.has("gLd"))
                                ld=jb.getDouble("gLd")+"";

                            if(jb.has("gT"))
                                t=jb.getDouble("gT")+"";

                            if(jb.has("gV"))
                                v=jb.getDouble("gV")+"";

                            if(jb.has("gW"))
                                w=jb.getDouble("gW")+"";

                            if(jb.has("gPF"))
                                pf=jb.getDouble("gPF")+"";


                        }

                        // A non-empty state from Tooles.channelState overrides the reported open
                        // state: "true" means open and any other non-empty text means closed.
                        String channelState=Tooles.channelState(infoId);

                        if(channelState!=null&&channelState.length()>0)
                            oc=channelState.equals("true");

                        // Removes every "A" or "a" from the specification, e.g. "63A" becomes
                        // "63".
                        if(specification!=null&&specification.length()>0){
                            specification=specification.replace("A","");
                            specification=specification.replace("a","");
                        }

                        // Types "120" and "180" are forced open. This runs after the channelState
                        // override, so it takes precedence over it.
                        if((type!=null&&type.equals("120"))||type.equals("180"))
                            oc=true;


                        cd.setInfoId(infoId);
                        cd.setName(title);
                        cd.setOc(oc);
                        cd.setAlarm(alarm);
                        cd.setVer(ver);
                        cd.setModel(model);
                        cd.setSpecification(specification);
                        cd.setEnablectrl(enablectrl);
                        cd.setA_v(v);
                        cd.setA_a(a);
                        cd.setA_t(t);
                        cd.setA_ld(ld);
                        cd.setA_p(w);
                        cd.setPower(power);
                        cd.setMxgy(gy);
                        cd.setMxqy(qy);
                        cd.setMxgw(gw);
                        cd.setMxdw(dw);
                        cd.setMxld(ldw);
                        cd.setMxgl(gl);
                        cd.setMxgg(gg);
                        cd.setControl(control);
                        cd.setVisibility(visibility);
                        cd.setAutoClose(autoClose);

                        // totalChannelId may arrive as a string or a number; a number is stored as
                        // int text, and any other type leaves "".
                        String totalChannelId="";
                        if(jb.has("totalChannelId"))
                            if(jb.get("totalChannelId")!=null)
                                if(jb.get("totalChannelId") instanceof String)
                                    totalChannelId=jb.getString("totalChannelId");
                                else if(jb.get("totalChannelId") instanceof Number)
                                    totalChannelId=jb.getInt("totalChannelId")+"";

                        // "-1" marks the channel as a dead line; the same value also puts it into
                        // the line list further down.
                        if(totalChannelId!=null){
                            if(totalChannelId.equals("-1"))
                                cd.setDeadLine(true);
                        }

                        cd.setTotalChannelId(totalChannelId);

                        cd.setA_cosinp(pf);

                        cd.setType(type);

                        // Only channels with both an address and a title are added to the channel
                        // list, and only they can touch shared state. The total-road and line
                        // checks below run for every channel, titled or not.
                        if(infoId!=null&&infoId.length()>0&&title!=null&&title.length()>0){

                            // Ownership compares the channel's mac with the current device's login
                            // id, ignoring case; a missing or empty mac counts as owned.
                            String loginId=StaticDatas.deviceData.getLoginId().toUpperCase();
                            String channelMac=mac;
                            if(channelMac==null)
                                channelMac="";

                            boolean owned=false;

                            if(channelMac.length()==0)
                                owned=true;
                            else
                                owned=loginId.equals(channelMac.toUpperCase());

                            // Keeps the wiring table in step with the latest report: a non-empty
                            // totalChannelId is inserted, or updated when it differs from the
                            // stored value, and an empty one deletes the row.
                            if(owned){
                                if(totalChannelId!=null&&totalChannelId.length()>0){
                                    String tid=wiringDB.getTotalChannelId(infoId);
                                    if(tid!=null&&tid.length()>0){
                                        if(!totalChannelId.equals(tid))
                                            wiringDB.update(infoId,totalChannelId);
                                    }else
                                        wiringDB.insert(infoId,totalChannelId);
                                }else
                                    wiringDB.delete(infoId);

                                // The main activity is refreshed once per owned channel, after the
                                // wiring table has been written, so it sees the new mapping.
                                if(StaticDatas.mainActivity!=null)
                                    StaticDatas.mainActivity.updateTotalChannelElectricity();

                                // Shared maps are keyed by infoId, so a later response for the
                                // same address replaces the earlier title and ChannelData.
                                StaticDatas.nodeDatas.put(infoId,title);
                                StaticDatas.channelDatas.put(infoId,cd);

                                // The control-switch table is updated only for addresses it
                                // already holds; it never gains new rows here.
                                if(controlSwitchsDB.check(infoId)){
                                    controlSwitchsDB.updateDevice(cd);
                                }
                            }

                            // Every titled channel is returned whether owned or not, and the
                            // device id is overwritten each time, so it ends as the mac of the
                            // last titled channel.
                            realTimeData.setData(cd);
                            realTimeData.setDeviceId(mac);
                        }

                        if(model!=null&&model.contains("JZK2L100"))
                            realTimeData.setTotalRoadData(cd);

                        if(totalChannelId!=null&&totalChannelId.equals("-1"))
                            realTimeData.setLineData(cd);


                    }

                    // Orders the total-road list by numeric address ascending. The comparator
                    // returns -1 only when both ids pass Tooles.isNumber and the first is smaller,
                    // and 1 in every other case. In this shape the main channel list keeps the
                    // server's order.
                    if(realTimeData.getTotalRoadDatas().size()>1){
                        Collections.sort(realTimeData.getTotalRoadDatas(),new Comparator<ChannelData>() {
                            //排序
                            @Override
                            public int compare(ChannelData data0, ChannelData data1) {

                                String infoId0=data0.getInfoId();
                                String infoId1=data1.getInfoId();

                                if(infoId0!=null&&infoId1!=null&&Tooles.isNumber(infoId0)&&Tooles.isNumber(infoId1)){
                                    if(Integer.parseInt(infoId0)<Integer.parseInt(infoId1))
                                        return -1;
                                }

                                return 1;
                            }
                        });
                    }


                }

            }catch (JSONException je){
                je.printStackTrace();
            }

        }else if(json.length()>0&&json.indexOf("\"distributbox\":{")!=-1){

            try {
                realTimeData.setVerId("ok");
                JSONObject jb=new JSONObject(json).getJSONObject("serverinfo");
                if(jb!=null){

                    String mac="",ssid="",hardware="",version="",datetime="",timezoneId="",serverProtocol="",panelState="";

                    if(jb.has("mac"))
                        mac=jb.getString("mac");

                    if(jb.has("ssid"))
                        ssid=jb.getString("ssid");

                    if(jb.has("hardware"))
                        hardware=jb.getString("hardware");

                    if(jb.has("version"))
                        version=jb.getString("version");

                    if(jb.has("datetime"))
                        datetime=jb.getString("datetime");

                    if(jb.has("timezoneId"))
                        timezoneId=jb.getString("timezoneId");

                    if(jb.has("ServerProtocol"))
                        serverProtocol=jb.getString("ServerProtocol");

                    if(jb.has("panelState"))
                        panelState=jb.getString("panelState");

                    realTimeData.setDeviceId(mac);
                    realTimeData.setSsID(ssid);
                    realTimeData.setHardware(hardware);
                    realTimeData.setVersion(version);
                    realTimeData.setDateTime(datetime);
                    realTimeData.setTimezoneId(timezoneId);
                    realTimeData.setServerProtocol(serverProtocol);
                    realTimeData.setPanelState(panelState);
                }
            }catch (JSONException je){
                je.printStackTrace();
            }

            try {
                JSONObject jb = new JSONObject(json).getJSONObject("distributbox");
                if(jb!=null){
                    // Breakers is an object whose values are the breaker records; its keys are
                    // only used to reach those values.
                    JSONObject jo=jb.getJSONObject("Breakers");

                    if(jo!=null){

                        // VerId switches to " " only after a Breakers object was found.
                        realTimeData.setVerId(" ");
                        Iterator<String> it = jo.keys();

                        while(it.hasNext()){

                            JSONObject jq=jo.getJSONObject(it.next());

                            //B相
                            String ba="0",bt="0",bv="0",bw="0",bpf="0";
                            //C相
                            String ca="0",ct="0",cv="0",cw="0",cpf="0";
                            //N线
                            String na="0",nt="0";
                            // Same defaults as the array shape, but control is declared first and
                            // the per-breaker mac is not read, since ownership uses the device
                            // mac.
                            int control=1;


                            String v="0";//总电压
                            String a="0";//总电流;
                            String t="0";//总温度;
                            String w="0";//总功率;
                            String pf="";//功率因数;
                            String infoId="";//节点地址
                            boolean oc=true;//true 在线 false 不在线
                            String alarm="";
                            boolean enablectrl=true;//是否允许网络控制
                            String ld="0";
                            String power="0";
                            String gy="0";
                            String qy="0";
                            String gw="0";
                            String dw="0";
                            String ldw="0";
                            String gl="0";
                            String gg="0";

                            int visibility=1;   //visibility==0为隐藏，1为显示，默认为显示

                            int autoClose=0;

                            String model="";
                            String specification="";
                            String title="";
                            String ver="";

                            // Uppercase keys with underscores replace the array shape's camel-case
                            // keys; power readings come from A_WP rather than aW.
                            if(jq.has("A_A"))
                                a=jq.getDouble("A_A")+"";

                            if(jq.has("A_LD"))
                                ld=jq.getDouble("A_LD")+"";

                            if(jq.has("A_T"))
                                t=jq.getDouble("A_T")+"";

                            if(jq.has("A_V"))
                                v=jq.getDouble("A_V")+"";

                            if(jq.has("A_WP"))
                                w=jq.getDouble("A_WP")+"";

                            if(jq.has("power"))
                                power=jq.getDouble("power")+"";

                            // MXDW is read as a double here, so 250 gives "250.0", whereas the
                            // array shape's mxdw gives "250".
                            if(jq.has("MXDW"))
                                dw=jq.getDouble("MXDW")+"";

                            if(jq.has("MXGG"))
                                gg=jq.getInt("MXGG")+"";

                            if(jq.has("MXGL"))
                                gl=jq.getInt("MXGL")+"";

                            if(jq.has("MXGW"))
                                gw=jq.getInt("MXGW")+"";

                            if(jq.has("MXGY"))
                                gy=jq.getInt("MXGY")+"";

                            if(jq.has("MXLD"))
                                ldw=jq.getInt("MXLD")+"";

                            if(jq.has("MXQY"))
                                qy=jq.getInt("MXQY")+"";

                            if(jq.has("addr"))
                                infoId=jq.getInt("addr")+"";

                            if(jq.has("Alarm"))
                                alarm=jq.getInt("Alarm")+"";

                            if(jq.has("EnableNetCtrl"))
                                enablectrl=jq.getBoolean("EnableNetCtrl");

                            // An absent OpenClose explicitly resets the state to open.
                            if(jq.has("OpenClose")){
                                oc=jq.getBoolean("OpenClose");
                            }else
                                oc=true;


                            if(jq.has("model"))
                                model=jq.getString("model");

                            if(jq.has("specification"))
                                specification=jq.getString("specification");

                            if(jq.has("title"))
                                title=jq.getString("title");

                            if(jq.has("version"))
                                ver=jq.getString("version");

                            if(jq.has("control")){
                                if(jq.get("control")!=null){
                                    if(jq.get("control") instanceof String){
                                        String str=jq.getString("control");
                                        if(str==null)
                                            control=1;
                                        else
                                            control=str.equals("0")?0:1;
                                    }else if(jq.get("control") instanceof Number)
                                        control=jq.getInt("control")==0?0:1;
                                    else if(jq.get("control") instanceof Boolean)
                                        control=jq.getBoolean("control")?1:0;
                                }
                            }

                            if(jq.has("visibility")){
                                if(jq.get("visibility")!=null){
                                    if(jq.get("visibility") instanceof String){
                                        String str=jq.getString("visibility");
                                        if(str==null)
                                            visibility=1;
                                        else
                                            visibility=str.equals("0")?0:1;
                                    }else if(jq.get("visibility") instanceof Number)
                                        visibility=jq.getInt("visibility")==0?0:1;
                                    else if(jq.get("visibility") instanceof Boolean)
                                        visibility=jq.getBoolean("visibility")?1:0;
                                }
                            }

                            // This shape names the protection flag autoClose and applies the same
                            // 0/1 rules as elecProtect.
                            if(jq.has("autoClose")){
                                if(jq.get("autoClose")!=null){
                                    if(jq.get("autoClose") instanceof String){
                                        String autoClose_=jq.getString("autoClose");
                                        if(autoClose_==null||!autoClose_.equals("0"))
                                            autoClose=1;
                                        else
                                            autoClose=0;
                                    }else if(jq.get("autoClose") instanceof Number)
                                        autoClose=jq.getInt("autoClose")==0?0:1;
                                    else if(jq.get("autoClose") instanceof Boolean)
                                        autoClose=jq.getBoolean("autoClose")?1:0;
                                }
                            }

                            if(jq.has("A_PF"))
                                pf=jq.getDouble("A_PF")+"";


                            String totalChannelId="";
                            if(jq.has("totalChannelId"))
                                if(jq.get("totalChannelId")!=null)
                                    if(jq.get("totalChannelId") instanceof String)
                                        totalChannelId=jq.getString("totalChannelId");
                                    else if(jq.get("totalChannelId") instanceof Number)
                                        totalChannelId=jq.getInt("totalChannelId")+"";

                            ChannelData cd=new ChannelData();

                            String type="220";
                            if(jq.has("lineType"))
                                type=jq.getString("lineType");



                            // As in the array shape, phase A setters run before a/ld/t/v/w/pf are
                            // replaced by the G values used for the summary fields.
                            if(type!=null&&(type.equals("380")||type.equals("180"))){

                                if(jq.has("B_A"))
                                    ba=jq.getDouble("B_A")+"";
                                else
                                    ba="0";

                                if(jq.has("B_T"))
                                    bt=jq.getDouble("B_T")+"";
                                else
                                    bt="0";

                                if(jq.has("B_V"))
                                    bv=jq.getDouble("B_V")+"";
                                else
                                    bv="0";

                                if(jq.has("B_WP"))
                                    bw=jq.getDouble("B_WP")+"";
                                else
                                    bw="0";

                                if(jq.has("B_PF"))
                                    bpf=jq.getDouble("B_PF")+"";
                                else
                                    bpf="0";

                                if(jq.has("C_A"))
                                    ca=jq.getDouble("C_A")+"";
                                else
                                    ca="0";

                                if(jq.has("C_T"))
                                    ct=jq.getDouble("C_T")+"";
                                else
                                    ct="0";

                                if(jq.has("C_V"))
                                    cv=jq.getDouble("C_V")+"";
                                else
                                    cv="0";

                                if(jq.has("C_WP"))
                                    cw=jq.getDouble("C_WP")+"";
                                else
                                    cw="0";

                                if(jq.has("C_PF"))
                                    cpf=jq.getDouble("C_PF")+"";
                                else
                                    cpf="0";

                                if(jq.has("N_A"))
                                    na=jq.getDouble("N_A")+"";
                                else
                                    na="0";

                                if(jq.has("N_T"))
                                    nt=jq.getDouble("N_T")+"";
                                else
                                    nt="0";

                                cd.setaV(v);
                                cd.setaA(a);
                                cd.setaT(t);
                                cd.setaW(w);
                                cd.setaPF(pf);
                                cd.setbV(bv);
                                cd.setbA(ba);
                                cd.setbT(bt);
                                cd.setbW(bw);
                                cd.setbPF(bpf);
                                cd.setcV(cv);
                                cd.setcA(ca);
                                cd.setcT(ct);
                                cd.setcW(cw);
                                cd.setcPF(cpf);
                                cd.setnA(na);
                                cd.setnT(nt);

                                if(jq.has("G_A"))
                                    a=jq.getDouble("G_A")+"";

                                if(jq.has("G_LD"))
                                    ld=jq.getDouble("G_LD")+"";

                                if(jq.has("G_T"))
                                    t=jq.getDouble("G_T")+"";

                                if(jq.has("G_V"))
                                    v=jq.getDouble("G_V")+"";

                                if(jq.has("G_WP"))
                                    w=jq.getDouble("G_WP")+"";

                                if(jq.has("G_PF"))
                                    pf=jq.getDouble("G_PF")+"";

                            }

                            // Same channelState override, specification cleanup and forced-open
                            // rule for "120" and "180" as in the array shape.
                            String channelState=Tooles.channelState(infoId);

                            if(channelState!=null&&channelState.length()>0)
                                oc=channelState.equals("true");

                            if(specification!=null&&specification.length()>0){
                                specification=specification.replace("A","");
                                specification=specification.replace("a","");
                            }

                            if((type!=null&&type.equals("120"))||type.equals("180"))
                                oc=true;



                            cd.setInfoId(infoId);
                            cd.setName(title);
                            cd.setOc(oc);
                            cd.setAlarm(alarm);
                            cd.setVer(ver);
                            cd.setModel(model);
                            cd.setSpecification(specification);
                            cd.setEnablectrl(enablectrl);
                            cd.setA_v(v);
                            cd.setA_a(a);
                            cd.setA_t(t);
                            cd.setA_ld(ld);
                            cd.setA_p(w);
                            cd.setPower(power);
                            cd.setMxgy(gy);
                            cd.setMxqy(qy);
                            cd.setMxgw(gw);
                            cd.setMxdw(dw);
                            cd.setMxld(ldw);
                            cd.setMxgl(gl);
                            cd.setMxgg(gg);
                            cd.setControl(control);
                            cd.setVisibility(visibility);
                            cd.setAutoClose(autoClose);

                            if(totalChannelId!=null){
                                if(totalChannelId.equals("-1"))
                                    cd.setDeadLine(true);
                            }

                            cd.setTotalChannelId(totalChannelId);

                            cd.setA_cosinp(pf);
                            cd.setType(type);

                            // Ownership here compares the login id with the single device id read
                            // from serverinfo, so all breakers in one response are either owned or
                            // not; a null or empty id counts as owned.
                            if(infoId!=null&&infoId.length()>0&&title!=null&&title.length()>0){

                                String loginId=StaticDatas.deviceData.getLoginId().toUpperCase();
                                String deviceMac=realTimeData.getDeviceId();
                                if(deviceMac==null)
                                    deviceMac="";

                                boolean owned=false;

                                if(deviceMac.length()==0)
                                    owned=true;
                                else
                                    owned=loginId.equals(deviceMac.toUpperCase());

                                if(owned){
                                    if(totalChannelId!=null&&totalChannelId.length()>0){
                                        String tid=wiringDB.getTotalChannelId(infoId);
                                        if(tid!=null&&tid.length()>0){
                                            if(!totalChannelId.equals(tid))
                                                wiringDB.update(infoId,totalChannelId);
                                        }else
                                            wiringDB.insert(infoId,totalChannelId);
                                    }else
                                        wiringDB.delete(infoId);

                                    if(StaticDatas.mainActivity!=null)
                                        StaticDatas.mainActivity.updateTotalChannelElectricity();

                                    StaticDatas.nodeDatas.put(infoId,title);
                                    StaticDatas.channelDatas.put(infoId,cd);

                                    if(controlSwitchsDB.check(infoId)){
                                        controlSwitchsDB.updateDevice(cd);
                                    }
                                }

                                // Unlike the array shape, the device id is not changed per
                                // breaker; it stays the serverinfo mac.
                                realTimeData.setData(cd);
                            }

                            if(model!=null&&model.contains("JZK2L100"))
                                realTimeData.setTotalRoadData(cd);

                            if(totalChannelId!=null&&totalChannelId.equals("-1"))
                                realTimeData.setLineData(cd);

                        }

                        // In this shape both the channel list and the total-road list are sorted
                        // by numeric address, with the same comparator rules as above.
                        if(realTimeData.getDatas().size()>1){
                            Collections.sort(realTimeData.getDatas(),new Comparator<ChannelData>() {
                                //排序
                                @Override
                                public int compare(ChannelData data0, ChannelData data1) {

                                    String infoId0=data0.getInfoId();
                                    String infoId1=data1.getInfoId();

                                    if(infoId0!=null&&infoId1!=null&&Tooles.isNumber(infoId0)&&Tooles.isNumber(infoId1)){
                                        if(Integer.parseInt(infoId0)<Integer.parseInt(infoId1))
                                            return -1;
                                    }

                                    return 1;
                                }
                            });
                        }


                        if(realTimeData.getTotalRoadDatas().size()>1){
                            Collections.sort(realTimeData.getTotalRoadDatas(),new Comparator<ChannelData>() {
                                //排序
                                @Override
                                public int compare(ChannelData data0, ChannelData data1) {

                                    String infoId0=data0.getInfoId();
                                    String infoId1=data1.getInfoId();

                                    if(infoId0!=null&&infoId1!=null&&Tooles.isNumber(infoId0)&&Tooles.isNumber(infoId1)){
                                        if(Integer.parseInt(infoId0)<Integer.parseInt(infoId1))
                                            return -1;
                                    }

                                    return 1;
                                }
                            });
                        }
                    }
                }


            }catch (JSONException je){
                je.printStackTrace();
            }
        }

        // Reached after either shape, because every JSONException is caught inside its own try
        // block.
        controlSwitchsDB.close();

        wiringDB.close();

        return realTimeData;
    }

    /**
     * Parses electrical appliances into an EleApplData and, when a data array is present, rebuilds
     * StaticDatas.channelEleAppDatas as a map from channel number to that channel's appliances.
     */
    public static EleApplData analyticalEleApplData(String json){

        // Wraps a bare array so the "data" lookup works: [{"channel":1}] becomes
        // {"data":[{"channel":1}]}. Bodies that already contain "data":[{ are left as they are.
        if(json!=null&&json.contains("[{")&&!json.contains("\"data\":[{"))
            json=json.replace("[{","{\"data\":[{").replace("}]","}]}");

        EleApplData ad=new EleApplData();

        // VerId becomes " " whenever the body has brackets, even if nothing is parsed later.
        if(json.contains("[")&&json.contains("]"))
            ad.setVerId(" ");

        if(!json.equals("")){

            if(json.indexOf("\"data\":[")!=-1){

                try {
                    ad.setVerId(" ");
                    // The shared map is cleared before parsing so appliances from an earlier
                    // response do not remain; an error part way through leaves it holding only the
                    // records read so far.
                    StaticDatas.channelEleAppDatas.clear();
                    JSONArray jsonArray=new JSONObject(json).getJSONArray("data");
                    if(jsonArray!=null){

                        for(int i=0;i<jsonArray.length();i++){

                            JSONObject jb=jsonArray.getJSONObject(i);

                            String autoid="";
                            String channel="";
                            String type="";
                            String name="";
                            String p="";
                            String sp="";
                            String state="";


                            // autoid is read as a long and channel as an int, both turned into
                            // text.
                            if(jb.has("autoid"))
                                autoid=jb.getLong("autoid")+"";

                            if(jb.has("channel"))
                                channel=jb.getInt("channel")+"";

                            if(jb.has("type"))
                                type=jb.getString("type");

                            if(jb.has("name"))
                                name=jb.getString("name");

                            if(jb.has("status"))
                                state=jb.getString("status");

                            // Power and sleep power are cut to whole numbers toward zero, e.g.
                            // 12.7 gives "12".
                            if(jb.has("power"))
                                p=(int)jb.getDouble("power")+"";

                            if(jb.has("sleeppower"))
                                sp=(int)jb.getDouble("sleeppower")+"";

                            EleApplRecData ear=new EleApplRecData();
                            ear.setAutoid(autoid);
                            ear.setChannel(channel);
                            ear.setType(type);
                            ear.setName(name);
                            ear.setPower(p);
                            ear.setSleeppower(sp);
                            ear.setStatus(state);

                            ad.setData(ear);

                            // Each appliance goes both into the returned object and into its
                            // channel's list, creating the list on the first appliance for that
                            // channel.
                            if(channel!=null){
                                List<EleApplRecData> list=StaticDatas.channelEleAppDatas.get(channel);
                                if(list==null){
                                    list=new ArrayList<EleApplRecData>();
                                    list.add(ear);
                                    StaticDatas.channelEleAppDatas.put(channel,list);
                                }else
                                    list.add(ear);
                            }

                        }
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }

            }
        }

        return ad;
    }

    /**
     * Splits history records into state records (type "信息") and alarm records, caps each list,
     * drops consecutive duplicates and sorts both lists newest first. It also rebuilds
     * StaticDatas.eleAppStateDatas with the latest state record for each node and appliance.
     */
    public static AlarmData analyticalAlarmData(String json){

        // Same bare-array wrapping as the appliance parser.
        if(json!=null&&json.contains("[{")&&!json.contains("\"data\":[{"))
            json=json.replace("[{","{\"data\":[{").replace("}]","}]}");

        AlarmData ad=new AlarmData();

        if(json.contains("[")&&json.contains("]"))
            ad.setVerId(" ");

        if(!json.equals("")&&json.indexOf("\"data\":[")!=-1){

            try {
                ad.setVerId(" ");
                // The shared state map is cleared before parsing and is filled only from this
                // response.
                StaticDatas.eleAppStateDatas.clear();
                JSONArray jsonArray=new JSONObject(json).getJSONArray("data");
                if(jsonArray!=null){

                    for(int i=0;i<jsonArray.length();i++){

                        JSONObject jb=jsonArray.getJSONObject(i);

                        String autoId="";
                        String datetime="";
                        String node="";
                        String type="";
                        String info="";
                        String isRead="";
                        String process="";
                        String mac="";

                        // autoid is read as a long; every other field is read as text.
                        if(jb.has("autoid"))
                            autoId=jb.getLong("autoid")+"";

                        if(jb.has("datetime"))
                            datetime=jb.getString("datetime");

                        if(jb.has("node"))
                            node=jb.getString("node");

                        if(jb.has("type"))
                            type=jb.getString("type");

                        if(jb.has("info"))
                            info=jb.getString("info");

                        if(jb.has("isread"))
                            isRead=jb.getString("isread");

                        if(jb.has("process"))
                            process=jb.getString("process");

                        if(jb.has("mac"))
                            mac=jb.getString("mac");

                        // "温度报警" is relabelled "温度预警" before the record is built, so both lists
                        // and the map carry the new label.
                        if(info!=null&&info.length()>0){
                            if(info.equals("温度报警")){
                                info="温度预警";
                            }
                        }

                        AlarmRecData are=new AlarmRecData();
                        are.setAutoid(autoId);
                        are.setDatetime(datetime);
                        are.setNode(node);
                        are.setType(type);
                        are.setInfo(info);
                        // isread is text; only "true", ignoring case, becomes true.
                        are.setIsread(Boolean.parseBoolean(isRead));
                        are.setProcess(process);
                        are.setMac(mac);

                        // State records are shortened to 开 or 关 forms. Order matters: "中" is
                        // removed first and "停止运行" is replaced before "运行", so "水泵运行中" becomes
                        // "水泵运行" and then "水泵开", while "水泵停止运行" becomes "水泵关" and not "水泵停止开".
                        if(type!=null&&type.equals("信息")){

                            if(info!=null&&info.length()>0){
                                info=info.replace("中", "").replace("停止运行", "关")
                                        .replace("已停机", "关").replace("已关闭", "关").replace("停止", "关")
                                        .replace("关闭", "关").replace("停机", "关").replace("运行", "开");

                                are.setInfo(info);
                            }

                            // A record is skipped only when it matches the last one added in node,
                            // type, info and time; earlier entries are not checked. A new record
                            // is added while the list holds fewer than 31 entries.
                            if(ad.getStateDatas().size()>0){
                                int size=ad.getStateDatas().size();
                                AlarmRecData ar=ad.getStateDatas().get(size-1);
                                String node_=ar.getNode();
                                String type_=ar.getType();
                                String info_=ar.getInfo();
                                String datetime_=ar.getDatetime();
                                boolean isNew=true;
                                if(node_.equals(node)&&type_.equals(type)){
                                    if(info_.equals(info)&&datetime_.equals(datetime))
                                        isNew=false;
                                }
                                if(isNew&&size<31){
                                    ad.setStateData(are);
                                }
                            }else
                                ad.setStateData(are);

                            // The map key is the appliance name left after every on/off and state
                            // word is removed, e.g. both "水泵开" and "水泵关" map to "水泵", so one entry
                            // per appliance and node remains.
                            if(node!=null&&node.length()>0&&info!=null&&info.length()>0){
                                String info_=info.replace("开", "").replace("关", "");
                                info_=info_.replace("运行中", "").replace("待机中", "");
                                info_=info_.replace("已停机", "").replace("停止运行", "");
                                info_=info_.replace("停止中", "").replace("关闭中","");
                                info_=info_.replace("运行","").replace("待机","");
                                info_=info_.replace("停止","").replace("关闭","")
                                        .replace("停机","");
                                HashMap<String,AlarmRecData> map=StaticDatas.eleAppStateDatas.get(node);

                                if(map==null){
                                    map=new HashMap<String,AlarmRecData>();
                                    map.put(info_,are);
                                    StaticDatas.eleAppStateDatas.put(node,map);
                                }else{
                                    // For an existing key the record with the later time wins; an
                                    // equal or earlier time keeps the stored one. A time that
                                    // cannot be parsed throws to the outer catch, which ends the
                                    // loop and keeps only what was gathered so far.
                                    AlarmRecData rd=map.get(info_);
                                    if(rd==null)
                                        map.put(info_,are);
                                    else{
                                        String datetime_=rd.getDatetime();
                                        if(datetime!=null&&datetime.length()>0&&datetime_!=null&&datetime_.length()>0){
                                            SimpleDateFormat sdf=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                                            Date d1=sdf.parse(datetime);
                                            Date d2=sdf.parse(datetime_);
                                            if(d1.after(d2))
                                                map.put(info_,are);
                                        }
                                    }
                                }
                            }

                        }else if(info!=null&&!info.equals("通讯告警")){
                            if(ad.getAlarmDatas().size()>0){
                                int size=ad.getAlarmDatas().size();
                                AlarmRecData ar=ad.getAlarmDatas().get(size-1);
                                String node_=ar.getNode();
                                String type_=ar.getType();
                                String info_=ar.getInfo();
                                String datetime_=ar.getDatetime();
                                boolean isNew=true;
                                if(node_.equals(node)&&type_.equals(type)){
                                    if(info_.equals(info)&&datetime_.equals(datetime))
                                        isNew=false;
                                }
                                if(isNew&&size<31){
                                    ad.setAlarmData(are);
                                }
                            }else
                                ad.setAlarmData(are);
                        }


                        // The loop stops early once both lists reach 30, or once one list reaches
                        // 30 and the raw body contains no record of the other kind. Example: a
                        // body with no "信息" records stops after the 30th alarm.
                        int stateDatas=ad.getStateDatas().size();
                        int alarmDatas=ad.getAlarmDatas().size();

                        if(stateDatas==30&&alarmDatas==30)
                            break;

                        if(json.indexOf("\"type\":\"信息\"")==-1&&alarmDatas==30)
                            break;

                        if(json.indexOf("\"type\":\"警告\"")==-1&&stateDatas==30)
                            break;


                    }
                }
            }catch (Exception e){
                e.printStackTrace();
            }
        }

        // Both lists are sorted newest first; a pair whose times cannot be parsed compares as
        // equal.
        if(ad.getStateDatas().size()>1){
            Collections.sort(ad.getStateDatas(),new Comparator<AlarmRecData>() {
                //排序
                @Override
                public int compare(AlarmRecData data0, AlarmRecData data1) {

                    String datetime0=data0.getDatetime();
                    String datetime1=data1.getDatetime();

                    try {
                        SimpleDateFormat sdf=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                        Date d1=sdf.parse(datetime0);
                        Date d2=sdf.parse(datetime1);
                        return d2.compareTo(d1);
                    }catch (Exception e){
                        return 0;
                    }

                }
            });
        }


        if(ad.getAlarmDatas().size()>1){
            Collections.sort(ad.getAlarmDatas(),new Comparator<AlarmRecData>() {
                //排序
                @Override
                public int compare(AlarmRecData data0, AlarmRecData data1) {

                    String datetime0=data0.getDatetime();
                    String datetime1=data1.getDatetime();

                    try {
                        SimpleDateFormat sdf=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                        Date d1=sdf.parse(datetime0);
                        Date d2=sdf.parse(datetime1);
                        return d2.compareTo(d1);
                    }catch (Exception e){
                        return 0;
                    }
                }
            });
        }

        return ad;
    }

    /**
     * Parses timer rules into a TimerData, one TimerRecData per array entry in server order.
     */
    public static TimerData analyticalTimerData(String json){

        // Same bare-array wrapping as the other list parsers.
        if(json!=null&&json.contains("[{")&&!json.contains("\"data\":[{"))
            json=json.replace("[{","{\"data\":[{").replace("}]","}]}");

        TimerData td=new TimerData();

        if(json.contains("[")&&json.contains("]"))
            td.setVerId(" ");

        if(!json.equals("")&&json.indexOf("\"data\":[")!=-1){

            try {
                td.setVerId(" ");
                JSONArray jsonArray=new JSONObject(json).getJSONArray("data");
                if(jsonArray!=null){

                    for(int i=0;i<jsonArray.length();i++){

                        JSONObject jb=jsonArray.getJSONObject(i);

                        String autoid="";
                        String channel="";
                        String weekday="";
                        String time="";
                        String status="";


                        if(jb.has("autoid"))
                            autoid=jb.getLong("autoid")+"";

                        if(jb.has("channel"))
                            channel=jb.getString("channel");

                        if(jb.has("weekday"))
                            weekday=jb.getString("weekday");

                        if(jb.has("time"))
                            time=jb.getString("time");

                        if(jb.has("status"))
                            status=jb.getString("status");

                        // Spaces are removed from the channel text.
                        if(channel!=null)
                            channel=channel.replace(" ","");

                        // Weekday text loses "null", spaces and commas, e.g. "1, 3,null,5" becomes
                        // "135".
                        if(weekday!=null)
                            weekday=weekday.replace("null","")
                                    .replace(" ","").replace(",","");


                        TimerRecData tr=new TimerRecData();

                        tr.setAutoid(autoid);
                        tr.setChannel(channel);
                        tr.setWeekday(weekday);
                        tr.setTime(time);
                        tr.setStatus(status);

                        td.setData(tr);
                    }
                }
            }catch (Exception e){
                e.printStackTrace();
            }

        }
        return td;
    }

    /**
     * Parses per-channel electricity totals into a map keyed by channel text.
     */
    public static ElectricityData analyticalElectricityData(String json){

        if(json!=null&&json.contains("[{")&&!json.contains("\"data\":[{"))
            json=json.replace("[{","{\"data\":[{").replace("}]","}]}");

        ElectricityData ed=new ElectricityData();

        if(json.contains("[")&&json.contains("]"))
            ed.setVerId(" ");

        if(!json.equals("")&&json.indexOf("\"data\":[")!=-1){

            try {
                ed.setVerId(" ");
                JSONArray jsonArray=new JSONObject(json).getJSONArray("data");
                if(jsonArray!=null){

                    for(int i=0;i<jsonArray.length();i++){

                        JSONObject jb=jsonArray.getJSONObject(i);

                        String channel="";
                        String last_electricity="";
                        String curmonth_electricity="";
                        String curyear_electricity="";


                        // The last-month, current-month and current-year values are kept as the
                        // server's text, with no number conversion.
                        if(jb.has("channel"))
                            channel=jb.getString("channel");

                        if(jb.has("lastmonth"))
                            last_electricity=jb.getString("lastmonth");

                        if(jb.has("curmonth"))
                            curmonth_electricity=jb.getString("curmonth");

                        if(jb.has("curyear"))
                            curyear_electricity=jb.getString("curyear");


                        // Entries without a channel are skipped, and a repeated channel replaces
                        // the earlier entry.
                        if(channel!=null&&channel.length()>0){
                            ElectricityRecData er=new ElectricityRecData();
                            er.setChannel(channel);
                            er.setLast_electricity(last_electricity);
                            er.setCurmonth_electricity(curmonth_electricity);
                            er.setCuryear_electricity(curyear_electricity);

                            ed.getDatas().put(channel,er);
                        }

                    }
                }
            }catch (Exception e){
                e.printStackTrace();
            }

        }
        return ed;
    }

    /**
     * Returns null when the command succeeded (code 0), the server message when the code is
     * non-zero and a message is present, and "失败" otherwise, including for a missing body or a
     * parse error.
     */
    public static String analyticalCMD(String json){
        String response="失败";

        if(json==null||json.length()<=0||json.indexOf("\"code\":")==-1)
            return response;

        try{
            JSONObject jb=new JSONObject(json);
            String code="";
            // The code may arrive as a number or as text; a number is turned into int text so that
            // 0 and "0" both count as success.
            if(jb.get("code") instanceof Number)
                code=jb.getInt("code")+"";
            else
                code=jb.getString("code");
            String message="";
            if(jb.has("message"))
                message=jb.getString("message");

            // Example: {"code":1,"message":"busy"} returns "busy", while {"code":1} returns "失败".
            if(code!=null&&code.equals("0"))
                response=null;
            else if(code!=null&&!code.equals("0")&&message.length()>0)
                response=message;
        }catch (Exception e){
            e.printStackTrace();
        }


        return response;
    }

    /**
     * Reads leak-check settings from a name/value list: LEAKCHECK gives the on/off state,
     * LEAKCHECKDATE gives the schedule and LASTLEAKCHECKDATE gives the last run time. Unknown
     * names and entries with an empty name or value are ignored.
     */
    public static LeakData analyticalLeak(String json){
        if(json!=null&&json.contains("[{")&&!json.contains("\"data\":[{"))
            json=json.replace("[{","{\"data\":[{").replace("}]","}]}");

        LeakData ld=new LeakData();

        if(json!=null&&json.length()>0&&json.indexOf("\"data\":[")!=-1){

            try {
                JSONArray jsonArray=new JSONObject(json).getJSONArray("data");
                if(jsonArray!=null){

                    for(int i=0;i<jsonArray.length();i++){

                        JSONObject jb=jsonArray.getJSONObject(i);

                        String name="";
                        String value="";

                        if(jb.has("name"))
                            name=jb.getString("name");

                        if(jb.has("value"))
                            value=jb.getString("value");

                        if(name!=null&&name.length()>0&&value!=null&&value.length()>0){

                            if(name.equals("LEAKCHECK")){
                                // Only the text "true", ignoring case, turns the check on.
                                ld.setState(Boolean.parseBoolean(value));
                            }else if(name.equals("LEAKCHECKDATE")){
                                // The schedule is comma-separated: "3,8,30" gives date "3", hour
                                // "8" and minutes "30". Hour and minutes are set only when there
                                // are exactly three parts and both are non-empty; the first part
                                // is stored as the date in every case.
                                String[] arr=value.split(",");
                                String date=arr[0];
                                if(arr.length==3&&arr[1].length()>0&&arr[2].length()>0){
                                    String hour=arr[1];
                                    String minutes=arr[2];
                                    ld.setHour(hour);
                                    ld.setMinutes(minutes);
                                }
                                ld.setDate(date);
                            }else if(name.equals("LASTLEAKCHECKDATE")){
                                ld.setDatetime(value);
                            }

                        }
                    }
                }
            }catch (Exception e){
                e.printStackTrace();
            }

        }

        return ld;

    }

    /**
     * Builds a WeatherData from the current temperature, the city and the first forecast entry. It
     * returns null when the body is empty or a required key is missing, because getString and
     * getJSONArray throw on missing keys and the catch leaves data unset.
     */
    public static WeatherData analyticalWeatherData(String json){

        WeatherData data=null;

        String type="",wendu="",wendus="",city="",feng="",date="";

        if(!json.equals("")){

            try {
                JSONObject object=new JSONObject(json).getJSONObject("data");
                if(object!=null){

                    wendu=object.getString("wendu");

                    city=object.getString("city");

                    JSONArray array=object.getJSONArray("forecast");

                    if(array!=null&&array.length()>0){
                        // Only the first forecast entry is used, for wind, the high/low range, the
                        // weather type and the date.
                        object=array.getJSONObject(0);
                        String fengxiang=object.getString("fengxiang");
                        String fengli=object.getString("fengli");
                        String high=object.getString("high");
                        String low=object.getString("low");
                        type=object.getString("type");
                        date=object.getString("date");

                        if(fengxiang==null)
                            fengxiang="";

                        if(fengli==null)
                            fengli="";

                        // Wind is direction plus a space plus force, or force alone when there is
                        // no direction; "微风级" is shortened to "微风".
                        if(fengli.length()>0)
                            fengli=fengli.replace("微风级","微风");

                        if(fengxiang.length()>0){
                            feng=fengxiang+" "+fengli;
                        }else
                            feng=fengli;

                        if(high==null)
                            high="";

                        // The "高温 " and "低温 " prefixes are removed and the range is built only
                        // when both remain non-empty, e.g. "高温 30℃" and "低温 20℃" give "30℃~20℃".
                        if(high.length()>0)
                            high=high.replace("高温 ","");

                        if(low==null)
                            low="";

                        if(low.length()>0)
                            low=low.replace("低温 ","");

                        if(high.length()>0&&low.length()>0)
                            wendus=high+"~"+low;

                        if(type==null)
                            type="";

                        if(date==null)
                            date="";

                        // The forecast date holds only the day part, so the current year and month
                        // are prefixed with the device clock: "12日星期三" becomes the current
                        // "yyyy年M月" text followed by "12日 星期三".
                        if(date.length()>0){

                            SimpleDateFormat sdf=new SimpleDateFormat("yyyy年M月");

                            String fullDate=sdf.format(new Date());

                            fullDate+=date;

                            date=fullDate.replace("日","日 ");
                        }
                    }


                    if(wendu==null)
                        wendu="";

                    // A space-free suffix "度" is added to a non-empty temperature, e.g. "25"
                    // becomes "25度".
                    if(wendu.length()>0)
                        wendu+="度";

                    if(city==null)
                        city="";

                    data=new WeatherData();
                    data.setCity(city);
                    data.setWendu(wendu);
                    data.setWendus(wendus);
                    data.setType(type);
                    data.setFeng(feng);
                    data.setDate(date);
                }
            }catch (JSONException je){
                je.printStackTrace();
            }

        }

        return data;
    }

    /**
     * Builds hourly electricity chart points keyed by hour number, with min and max of the values
     * for scaling the axis.
     */
    public static MyChartData analyticalPowerHour(String json){

        MyChartData data=new MyChartData();

        if(json!=null&&json.length()>0&&json.indexOf("\"data\":[")!=-1){

            try {
                JSONArray array=new JSONObject(json).getJSONArray("data");

                if(array!=null){

                    int min=0;
                    int max=0;

                    for(int i=0;i<array.length();i++){

                        JSONObject jb=array.getJSONObject(i);

                        // A record without an hour, or with an hour text that is not numeric, uses
                        // key 0.
                        int key=0;
                        if(jb.has("hour")){
                            if(jb.get("hour") instanceof String){
                                String hour=jb.getString("hour");
                                // One leading zero is removed before parsing, so "08" gives 8,
                                // while "0" stays as it is because it is one character long.
                                if(hour!=null&&hour.length()>1&&hour.charAt(0)=='0')
                                    hour=hour.substring(1,hour.length());
                                if(Tooles.isNumber(hour))
                                    key=Integer.parseInt(hour);
                            }else if(jb.get("hour") instanceof Number){
                                key=jb.getInt("hour");
                            }
                        }

                        String value="";

                        if(jb.has("electricity")){
                            if(jb.get("electricity") instanceof String){
                                value=jb.getString("electricity");
                            }else if(jb.get("electricity") instanceof Number){
                                // A numeric value passes through float, so its text is the float
                                // form, e.g. 3.456 gives "3.456".
                                double d=jb.getDouble("electricity");
                                value=(float)d+"";
                            }
                            if(value!=null&&value.length()>0){
                                if(Tooles.isNumber(value)){
                                    double d=Double.parseDouble(value);
                                    // Negative readings are shown as "0" and count as 0 for min
                                    // and max.
                                    if(d<0){
                                        d=0;
                                        value="0";
                                    }
                                    // min uses values cut toward zero and max uses rounded values.
                                    // Example: readings 2.7 and 5.4 give min 2 and max 5. The
                                    // first record seeds both; if it has no valid value, min and
                                    // max start at 0.
                                    int min_=(int)d;
                                    int max_=(int)Math.round(d);
                                    if(i==0||min>min_)
                                        min=min_;
                                    if(i==0||max<max_)
                                        max=max_;
                                }
                            }
                        }


                        data.setData(key,value);

                    }

                    data.setMin(min);
                    data.setMax(max);
                }
            }catch (JSONException je){
                je.printStackTrace();
            }
        }

        return data;
    }

    /**
     * Same as the hourly parser but keyed by day minus one, so day "01" or 1 lands at key 0; a
     * record without a valid day uses key 0.
     */
    public static MyChartData analyticalPowerDay(String json){

        MyChartData data=new MyChartData();

        if(json!=null&&json.length()>0&&json.indexOf("\"data\":[")!=-1){

            try {
                JSONArray array=new JSONObject(json).getJSONArray("data");

                if(array!=null){

                    int min=0;
                    int max=0;

                    for(int i=0;i<array.length();i++){

                        JSONObject jb=array.getJSONObject(i);

                        int key=0;
                        if(jb.has("day")){
                            if(jb.get("day") instanceof String){
                                String day=jb.getString("day");
                                if(day!=null&&day.length()>1&&day.charAt(0)=='0')
                                    day=day.substring(1,day.length());
                                if(Tooles.isNumber(day))
                                    key=Integer.parseInt(day)-1;
                            }else if(jb.get("day") instanceof Number){
                                key=jb.getInt("day")-1;
                            }
                        }

                        String value="";

                        if(jb.has("electricity")){
                            if(jb.get("electricity") instanceof String){
                                value=jb.getString("electricity");
                            }else if(jb.get("electricity") instanceof Number){
                                double d=jb.getDouble("electricity");
                                value=(float)d+"";
                            }
                            if(value!=null&&value.length()>0){
                                if(Tooles.isNumber(value)){
                                    double d=Double.parseDouble(value);
                                    if(d<0){
                                        d=0;
                                        value="0";
                                    }
                                    int min_=(int)d;
                                    int max_=(int)Math.round(d);
                                    if(i==0||min>min_)
                                        min=min_;
                                    if(i==0||max<max_)
                                        max=max_;
                                }
                            }
                        }

                        data.setData(key,value);

                    }
                    data.setMin(min);
                    data.setMax(max);
                }
            }catch (JSONException je){
                je.printStackTrace();
            }
        }

        return data;
    }

    /**
     * Same as the hourly electricity parser, but reads the "voltage" value.
     */
    public static MyChartData analyticalVoltageHour(String json){

        MyChartData data=new MyChartData();

        if(json!=null&&json.length()>0&&json.indexOf("\"data\":[")!=-1){

            try {
                JSONArray array=new JSONObject(json).getJSONArray("data");

                if(array!=null){

                    int min=0;
                    int max=0;

                    for(int i=0;i<array.length();i++){

                        JSONObject jb=array.getJSONObject(i);

                        int key=0;
                        if(jb.has("hour")){
                            if(jb.get("hour") instanceof String){
                                String hour=jb.getString("hour");
                                if(hour!=null&&hour.length()>1&&hour.charAt(0)=='0')
                                    hour=hour.substring(1,hour.length());
                                if(Tooles.isNumber(hour))
                                    key=Integer.parseInt(hour);
                            }else if(jb.get("hour") instanceof Number){
                                key=jb.getInt("hour");
                            }
                        }

                        String value="";

                        if(jb.has("voltage")){
                            if(jb.get("voltage") instanceof String){
                                value=jb.getString("voltage");
                            }else if(jb.get("voltage") instanceof Number){
                                double d=jb.getDouble("voltage");
                                value=(float)d+"";
                            }
                            if(value!=null&&value.length()>0){
                                if(Tooles.isNumber(value)){
                                    double d=Double.parseDouble(value);
                                    if(d<0){
                                        d=0;
                                        value="0";
                                    }
                                    int min_=(int)d;
                                    int max_=(int)Math.round(d);
                                    if(i==0||min>min_)
                                        min=min_;
                                    if(i==0||max<max_)
                                        max=max_;
                                }
                            }
                        }

                        data.setData(key,value);

                    }
                    data.setMin(min);
                    data.setMax(max);
                }
            }catch (JSONException je){
                je.printStackTrace();
            }
        }

        return data;
    }

    /**
     * Same as the daily electricity parser, but reads the "voltage" value; day 1 maps to key 0.
     */
    public static MyChartData analyticalVoltageDay(String json){

        MyChartData data=new MyChartData();

        if(json!=null&&json.length()>0&&json.indexOf("\"data\":[")!=-1){

            try {
                JSONArray array=new JSONObject(json).getJSONArray("data");

                if(array!=null){

                    int min=0;
                    int max=0;

                    for(int i=0;i<array.length();i++){

                        JSONObject jb=array.getJSONObject(i);

                        int key=0;
                        if(jb.has("day")){
                            if(jb.get("day") instanceof String){
                                String day=jb.getString("day");
                                if(day!=null&&day.length()>1&&day.charAt(0)=='0')
                                    day=day.substring(1,day.length());
                                if(Tooles.isNumber(day))
                                    key=Integer.parseInt(day)-1;
                            }else if(jb.get("day") instanceof Number){
                                key=jb.getInt("day")-1;
                            }
                        }

                        String value="";

                        if(jb.has("voltage")){
                            if(jb.get("voltage") instanceof String){
                                value=jb.getString("voltage");
                            }else if(jb.get("voltage") instanceof Number){
                                double d=jb.getDouble("voltage");
                                value=(float)d+"";
                            }
                            if(value!=null&&value.length()>0){
                                if(Tooles.isNumber(value)){
                                    double d=Double.parseDouble(value);
                                    if(d<0){
                                        d=0;
                                        value="0";
                                    }
                                    int min_=(int)d;
                                    int max_=(int)Math.round(d);
                                    if(i==0||min>min_)
                                        min=min_;
                                    if(i==0||max<max_)
                                        max=max_;
                                }
                            }
                        }

                        data.setData(key,value);

                    }

                    data.setMin(min);
                    data.setMax(max);
                }
            }catch (JSONException je){
                je.printStackTrace();
            }

        }

        return data;
    }


    /**
     * Parses the project account login. On code "0" with a data object it stores a new
     * AccountLoginData in StaticDatas.accountData and returns null; otherwise it returns a message
     * for the caller to show.
     */
    public static String analyticalAccountLogin(String json){

        String response="登陆失败";

        if(json==null||json.length()<=0)
            return response;

        if(json.indexOf("\"code\":")!=-1){
            try{
                JSONObject jb=new JSONObject(json);

                String code=jb.getString("code");
                String message="";
                if(jb.has("message"))
                    message=jb.getString("message");

                JSONObject js=null;
                if(jb.has("data"))
                    js=jb.getJSONObject("data");

                if(code!=null&&code.equals("0")&&js!=null){

                    response=null;

                    AccountLoginData data=new AccountLoginData();

                    if(js.has("projectCode"))
                        data.setProjectCode(js.getString("projectCode"));

                    if(js.has("userName"))
                        data.setUserName(js.getString("userName"));

                    if(js.has("projectName"))
                        data.setProjectName(js.getString("projectName"));

                    // Each non-empty "build" value is collected and the list is sorted by its
                    // elements' natural ordering when it holds more than one.
                    if(js.has("datas")){
                        JSONArray array=js.getJSONArray("datas");

                        if(array!=null&&array.length()>0){

                            for(int i=0;i<array.length();i++){

                                JSONObject object=array.getJSONObject(i);

                                if(object.has("build")){
                                    String buildNumber=object.getString("build");
                                    if(buildNumber.length()>0)
                                        data.setData(buildNumber);
                                }
                            }

                            if(data.getDatas().size()>1)
                                Collections.sort(data.getDatas());

                        }
                    }

                    // The shared account is replaced only on success; a failed login leaves the
                    // previous account in place.
                    StaticDatas.accountData=data;


                }else if(code!=null&&code.equals("1")&&message.length()>0)
                    response=message;
            }catch (Exception e){
                e.printStackTrace();
            }
        }

        return response;
    }

    /**
     * Parses one page of area-wide alarms, with the total and page number, into an
     * UptownAlarmData. It returns null when the body lacks a "data" key or the data object cannot
     * be read.
     */
    public static UptownAlarmData analyticalUptownAlarms(String json){

        UptownAlarmData uptownAlarmData=null;

        if(json!=null&&json.length()>0&&json.indexOf("\"data\":")!=-1){

            try{
                JSONObject js=new JSONObject(json).getJSONObject("data");

                uptownAlarmData=new UptownAlarmData();

                if(js.has("total"))
                    uptownAlarmData.setTotal(js.getInt("total"));

                if(js.has("page"))
                    uptownAlarmData.setPage(js.getInt("page"));

                if(js.has("datas")){

                    JSONArray array=js.getJSONArray("datas");

                    if(array!=null&&array.length()>0){

                        for(int i=0;i<array.length();i++){

                            JSONObject jb=array.getJSONObject(i);

                            String device="";
                            String time="";
                            String alarmInfo="";
                            String buildNumber="";
                            String unit="";
                            String room="";
                            String name="";
                            String phone="";

                            if(jb.has("device"))
                                device=jb.getString("device");

                            if(jb.has("time"))
                                time=jb.getString("time");

                            if(jb.has("info"))
                                alarmInfo=jb.getString("info");

                            if(jb.has("build"))
                                buildNumber=jb.getString("build");

                            if(jb.has("unit"))
                                unit=jb.getString("unit");

                            if(jb.has("room"))
                                room=jb.getString("room");

                            if(jb.has("name"))
                                name=jb.getString("name");

                            if(jb.has("phone"))
                                phone=jb.getString("phone");


                            // Unit words are removed from the building, unit and room texts, e.g.
                            // "3栋" becomes "3" and "201号" becomes "201".
                            if(buildNumber.length()>0)
                                buildNumber=buildNumber.replace("栋","");

                            if(unit.length()>0)
                                unit=unit.replace("单元","");

                            if(room.length()>0)
                                room=room.replace("号","");

                            AccountInforData dt=new AccountInforData();
                            dt.setName(name);
                            dt.setPhone(phone);
                            dt.setDevice(device);
                            dt.setBuildNumber(buildNumber);
                            dt.setUnitNumber(unit);
                            dt.setRoomNumber(room);
                            // Each alarm is wrapped with its resident's details and marked as
                            // read.
                            AlarmRecData ad=new AlarmRecData();
                            ad.setInfo(alarmInfo);
                            ad.setIsread(true);
                            ad.setDatetime(time);
                            dt.setAlarmData(ad);

                            uptownAlarmData.setData(dt);


                        }
                    }
                }

            }catch (Exception e){
                e.printStackTrace();
            }
        }
        return uptownAlarmData;
    }

    /**
     * Parses one page of monthly alarm entries (day, time, unit, room and type) into an
     * UptownAlarmData; it returns null under the same conditions as the area-wide alarm parser.
     */
    public static UptownAlarmData analyticalUptownMonthAlarms(String json){

        UptownAlarmData uptownAlarmData=null;

        if(json!=null&&json.length()>0&&json.indexOf("\"data\":")!=-1){

            try{
                JSONObject js=new JSONObject(json).getJSONObject("data");

                uptownAlarmData=new UptownAlarmData();

                if(js.has("total"))
                    uptownAlarmData.setTotal(js.getInt("total"));

                if(js.has("page"))
                    uptownAlarmData.setPage(js.getInt("page"));

                if(js.has("datas")){

                    JSONArray array=js.getJSONArray("datas");

                    if(array!=null&&array.length()>0){

                        for(int i=0;i<array.length();i++){

                            JSONObject jb=array.getJSONObject(i);

                            String day="";
                            String time="";
                            String type="";
                            String unit="";
                            String room="";

                            // The day is read as an int and kept as text.
                            if(jb.has("day"))
                                day=jb.getInt("day")+"";

                            if(jb.has("time"))
                                time=jb.getString("time");

                            // The "info" text is stored as the entry type.
                            if(jb.has("info"))
                                type=jb.getString("info");

                            if(jb.has("unit"))
                                unit=jb.getString("unit");

                            if(jb.has("room"))
                                room=jb.getString("room");


                            if(unit.length()>0)
                                unit=unit.replace("单元","");

                            if(room.length()>0)
                                room=room.replace("号","");

                            AccountAlarmData ad=new AccountAlarmData();
                            ad.setDay(day);
                            ad.setUnitNumber(unit);
                            ad.setRoomNumber(room);
                            ad.setType(type);
                            ad.setTime(time);

                            uptownAlarmData.setData(ad);


                        }
                    }
                }

            }catch (Exception e){
                e.printStackTrace();
            }
        }
        return uptownAlarmData;
    }

    /**
     * Returns the values parsed from data.datas by Tooles.StringReplace, or an empty list when the
     * body, the data object or a datas text longer than three characters is missing.
     */
    public static List<String> analyticalCPower(String json){

        List<String> list=new ArrayList<String>();

        if(json!=null&&json.length()>0&&json.indexOf("\"data\":")!=-1){
            try{
                JSONObject jb=new JSONObject(json).getJSONObject("data");
                if(jb.has("datas")){
                    String datas=jb.getString("datas");
                    if(datas!=null&&datas.length()>3)
                        list=Tooles.StringReplace(datas);
                }
            }catch (Exception e){
                e.printStackTrace();
            }
        }

        return list;
    }

    /**
     * Returns null on code "0", the server message for another code when one is present, and "失败"
     * in every other case.
     */
    public static String analyticalResponse(String json){

        String message="失败";

        if(json!=null&&json.length()>0&&json.indexOf("\"code\":")!=-1){
            try{
                JSONObject jb=new JSONObject(json);
                String code=jb.getString("code");
                String message_="";
                if(jb.has("message"))
                    message_=jb.getString("message");

                if(code!=null&&code.equals("0"))
                    message=null;
                else if(code!=null&&!code.equals("0")&&message_.length()>0)
                    message=message_;
            }catch (Exception e){
                e.printStackTrace();
            }
        }

        return message;
    }

    /**
     * Returns the raw code text from the body, or "失败" when there is no body, no code or the JSON
     * cannot be parsed.
     */
    public static String analyticalResponse1(String json){

        String message="失败";

        if(json!=null&&json.length()>0&&json.indexOf("\"code\":")!=-1){
            try{
                JSONObject jb=new JSONObject(json);
                if(jb.has("code"))
                    message=jb.getString("code");
            }catch (Exception e){
                e.printStackTrace();
            }
        }

        return message;
    }


    /**
     * Parses the user login. Success needs code "0" and a non-empty data.userId; the id is then
     * put in StaticDatas.userId and saved through Tooles.saveLoginData, and null is returned. A
     * non-zero code with a message returns that message; anything else returns "登录失败".
     */
    public static String analyticalUserLogin(String json, Context context){

        String response="登录失败";

        if(json==null||json.length()<=0)
            return response;

        if(json.indexOf("\"code\":")!=-1){
            try{
                JSONObject jb=new JSONObject(json);

                String code=jb.getString("code");

                String message="";
                if(jb.has("message"))
                    message=jb.getString("message");

                JSONObject js=null;
                String userId=null;
                if(jb.has("data"))
                    js=jb.getJSONObject("data");

                if(js!=null){
                    if(js.has("userId"))
                        userId=js.getString("userId");
                }


                if(code!=null&&code.equals("0")&&userId!=null&&userId.length()>0){

                    response=null;

                    StaticDatas.userId=userId;

                    Tooles.saveLoginData(userId,context);

                }else if(code!=null&&!code.equals("0")&&message.length()>0)
                    response=message;
            }catch (Exception e){
                e.printStackTrace();
            }
        }

        return response;

    }


    /**
     * Returns the user's profile when the code is "0" and a data object exists, otherwise null.
     * Missing profile fields become empty strings.
     */
    public static UserData analyticalUserInfo(String json){

        UserData data=null;

        if(json==null||json.length()<=0)
            return data;

        if(json.indexOf("\"code\":")!=-1){
            try{

                JSONObject jb=new JSONObject(json);

                String code=jb.getString("code");

                JSONObject js=null;

                if(jb.has("data"))
                    js=jb.getJSONObject("data");

                if(code!=null&&code.equals("0")&&js!=null){
                    String iconUrl="";
                    String nickName="";
                    String userName="";
                    String address="";
                    String telephone="";

                    if(js.has("iconUrl"))
                        iconUrl=js.getString("iconUrl");

                    if(js.has("nickName"))
                        nickName=js.getString("nickName");

                    if(js.has("userName"))
                        userName=js.getString("userName");

                    if(js.has("address"))
                        address=js.getString("address");

                    if(js.has("telephone"))
                        telephone=js.getString("telephone");

                    data=new UserData();
                    data.setIconURL(iconUrl);
                    data.setNickName(nickName);
                    data.setUserName(userName);
                    data.setAddress(address);
                    data.setTelephone(telephone);
                }

            }catch (Exception e){
                e.printStackTrace();
            }
        }


        return data;
    }

    /**
     * Returns the user's devices for code "0" with a data array, otherwise null. Only entries with
     * a non-empty mac are kept, so the list may be empty. For every kept entry the local DevicesDB
     * row with that mac is deleted.
     */
    public static List<DeviceData> analyticalUserDevices(String json, Context context){


        List<DeviceData> list=null;

        if(json==null||json.length()<=0)
            return list;

        if(json.indexOf("\"code\":")!=-1){
            try{
                JSONObject jb=new JSONObject(json);

                String code=jb.getString("code");

                JSONArray array=null;

                if(jb.has("data"))
                    array=jb.getJSONArray("data");


                if(code!=null&&code.equals("0")&&array!=null){
                    list=new ArrayList<DeviceData>();
                    for(int i=0;i<array.length();i++){

                        JSONObject js=array.getJSONObject(i);

                        String loginId="";
                        String passwork="";
                        String name="";
                        String city="";
                        String equipmentTypeInfo="";
                        String equipmentType="";

                        if(js.has("mac"))
                            loginId=js.getString("mac");

                        if(js.has("password"))
                            passwork=js.getString("password");

                        if(js.has("name"))
                            name=js.getString("name");

                        if(js.has("city"))
                            city=js.getString("city");

                        if(js.has("equipmentTypeInfo"))
                            equipmentTypeInfo=js.getString("equipmentTypeInfo");

                        if(js.has("equipmentType"))
                            equipmentType=js.getString("equipmentType");

                        if(loginId!=null&&loginId.length()>0){

                            // The database is opened and closed for each device rather than once
                            // for the whole list.
                            DevicesDB devicesDB=new DevicesDB(context);
                            devicesDB.open();
                            devicesDB.delete(loginId);
                            devicesDB.close();

                            DeviceData data=new DeviceData();
                            data.setLoginId(loginId);
                            data.setPasswork(passwork);
                            data.setName(name);
                            data.setCity(city);
                            data.setEquipmentType(equipmentType);
                            data.setEquipmentTypeInfo(equipmentTypeInfo);
                            list.add(data);
                        }

                    }
                }

            }catch (Exception e){
                e.printStackTrace();
            }
        }


        return list;
    }

    /**
     * Fills the caller's list in place with devices from a QR-code lookup. The list is cleared
     * first, so any failure leaves it empty or partly filled; a null list ends the call at once.
     */
    public static void analyticalQrCodeUserDevices(String json, List<DeviceData> list){

        if(list==null)
            return;
        else
            list.clear();

        if(json==null||json.length()<=0)
            return;

        if(json.indexOf("\"code\":")!=-1){
            try{
                JSONObject jb=new JSONObject(json);

                String code=jb.getString("code");

                JSONArray array=null;

                if(jb.has("data"))
                    array=jb.getJSONArray("data");


                if(code!=null&&code.equals("0")){

                    for(int i=0;i<array.length();i++){

                        JSONObject js=array.getJSONObject(i);

                        String loginId="";
                        String passwork="";
                        String name="";
                        String city="";

                        if(js.has("mac"))
                            loginId=js.getString("mac");

                        if(js.has("password"))
                            passwork=js.getString("password");

                        if(js.has("name"))
                            name=js.getString("name");

                        if(js.has("city"))
                            city=js.getString("city");

                        if(loginId!=null&&loginId.length()>0){

                            DeviceData data=new DeviceData();
                            data.setLoginId(loginId);
                            data.setPasswork(passwork);
                            data.setName(name);
                            data.setCity(city);
                            // Devices from this list start out not chosen.
                            data.setChoose(false);
                            list.add(data);
                        }

                    }
                }

            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }

    /**
     * Returns the current network name and the scanned network names on code "0" with a data
     * array, otherwise null.
     */
    public static WifiData analyticalWifis(String json){

        WifiData data=null;

        if(json==null||json.length()<=0)
            return data;

        if(json.indexOf("\"code\":")!=-1){
            try{
                JSONObject jb=new JSONObject(json);

                String code=jb.getString("code");

                // curwifi is required: getString throws when the key is missing, and the catch
                // then leaves the result null.
                String curwifi=jb.getString("curwifi");

                JSONArray array=null;

                if(jb.has("data"))
                    array=jb.getJSONArray("data");

                if(curwifi==null)
                    curwifi="";

                if(code!=null&&code.equals("0")&&array!=null){


                    data=new WifiData();

                    data.setCurwifi(curwifi);

                    for(int i=0;i<array.length();i++){

                        JSONObject js=array.getJSONObject(i);

                        String wifi="";

                        if(js.has("wifi"))
                            wifi=js.getString("wifi");

                        // Empty network names are skipped.
                        if(wifi!=null&&wifi.length()>0)
                            data.setWifi(wifi);

                    }
                }

            }catch (Exception e){
                e.printStackTrace();
            }
        }


        return data;
    }

    /**
     * Finds the first "SSID" entry in a name/value list and stores its value on the current
     * device; nothing happens when no device is selected.
     */
    public static void analyticalSSID(String json){
        if(StaticDatas.deviceData==null)
            return;

        if(json!=null&&json.contains("[{")&&!json.contains("\"data\":[{"))
            json=json.replace("[{","{\"data\":[{").replace("}]","}]}");

        if(json!=null&&json.length()>0&&json.indexOf("\"data\":[")!=-1){

            try {
                JSONArray jsonArray=new JSONObject(json).getJSONArray("data");
                if(jsonArray!=null){
                    for(int i=0;i<jsonArray.length();i++){
                        JSONObject jb=jsonArray.getJSONObject(i);
                        String name="";
                        String value="";
                        if(jb.has("name"))
                            name=jb.getString("name");
                        if(jb.has("value"))
                            value=jb.getString("value");

                        if(name!=null&&name.length()>0&&value!=null&&value.length()>0){
                            if(name.equals("SSID")){
                                StaticDatas.deviceData.setSsID(value);
                                // The loop stops at the first SSID entry, so any later entry is
                                // ignored.
                                break;
                            }
                        }
                    }
                }
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }

    /**
     * Fills the caller's list with scene summaries; the list is cleared first, and a parse error
     * leaves it holding only the scenes read so far.
     */
    public static void analyticalCombineScene(List<CombineScenData> list,String json){

        if(list==null)
            return;
        else
            list.clear();

        if(json==null||json.length()<=0)
            return;

        if(json.indexOf("\"data\":[")!=-1){

            try {
                JSONArray jsonArray=new JSONObject(json).getJSONArray("data");

                if(jsonArray!=null){
                    for(int i=0;i<jsonArray.length();i++){

                        JSONObject jb=jsonArray.getJSONObject(i);

                        String id="";
                        String name="";
                        String staffId="";
                        String status="";
                        String timeRanges="";
                        String weekday="";

                        if(jb.has("id"))
                            id=jb.getString("id");
                        if(jb.has("name"))
                            name=jb.getString("name");
                        if(jb.has("staffId"))
                            staffId=jb.getString("staffId");
                        if(jb.has("status"))
                            status=jb.getString("status");
                        if(jb.has("timeRanges"))
                            timeRanges=jb.getString("timeRanges");
                        if(jb.has("weekday"))
                            weekday=jb.getString("weekday");


                        CombineScenData sc=new CombineScenData();

                        sc.setId(id);
                        sc.setName(name);
                        sc.setStaffId(staffId);
                        sc.setStatus(status);
                        sc.setTimeRanges(timeRanges);
                        sc.setWeekday(weekday);

                        list.add(sc);
                    }
                }

            }catch (JSONException je){
                je.printStackTrace();
            }

        }
    }

    /**
     * Parses one scene's conditions, actions and header into a CombineScenDetailData. Each part is
     * read as text and then parsed again as JSON, so the detail is filled only when all of them
     * parse; any JSONException leaves the freshly created, unfilled object.
     */
    public static CombineScenDetailData analyticalCombineSceneDetail(String json){

        CombineScenDetailData data=new CombineScenDetailData();

        if(json!=null&&json.length()>0&&json.indexOf("\"data\":")!=-1){

            try {
                List<ConditionData> conditionDatas=new ArrayList<ConditionData>();
                List<ActionData> actionDatas=new ArrayList<ActionData>();
                List<CombineScenData> combineScenDatas=new ArrayList<CombineScenData>();
                CombineScenData scenData=new CombineScenData();

                JSONObject jb=new JSONObject(json);
                String data_="";
                if(jb.has("data"))
                    data_=jb.getString("data");

                JSONObject jo=new JSONObject(data_);
                String conditions="";
                if(jo.has("conditions"))
                    conditions=jo.getString("conditions");

                String actions="";
                if(jo.has("actions"))
                    actions=jo.getString("actions");

                String scene="";
                if(jo.has("scene"))
                    scene=jo.getString("scene");

                // Each condition carries the device mac, the addresses, the electrical quantity,
                // the calculation and comparison types, the compared value and its logic link to
                // the next condition, all kept as text.
                JSONArray conditionArray=new JSONArray(conditions);
                for(int i=0;i<conditionArray.length();i++){
                    JSONObject conditionJson=conditionArray.getJSONObject(i);
                    String id="";
                    if(conditionJson.has("id"))
                        id=conditionJson.getString("id");
                    String mac="";
                    if(conditionJson.has("mac"))
                        mac=conditionJson.getString("mac");
                    String addrs="";
                    if(conditionJson.has("addrs"))
                        addrs=conditionJson.getString("addrs");
                    String elecType="";
                    if(conditionJson.has("elecType"))
                        elecType=conditionJson.getString("elecType");
                    String calcType="";
                    if(conditionJson.has("calcType"))
                        calcType=conditionJson.getString("calcType");
                    String compType="";
                    if(conditionJson.has("compType"))
                        compType=conditionJson.getString("compType");
                    String compValue="";
                    if(conditionJson.has("compValue"))
                        compValue=conditionJson.getString("compValue");
                    String logicType="";
                    if(conditionJson.has("logicType"))
                        logicType=conditionJson.getString("logicType");

                    ConditionData conditionData=new ConditionData();

                    conditionData.setId(id);
                    conditionData.setMac(mac);
                    conditionData.setAddrs(addrs);
                    conditionData.setElecType(elecType);
                    conditionData.setCalcType(calcType);
                    conditionData.setCompType(compType);
                    conditionData.setCompValue(compValue);
                    conditionData.setLogicType(logicType);

                    conditionDatas.add(conditionData);
                }

                // Each action carries the device mac, the addresses and the action type, all kept
                // as text.
                JSONArray actionArray=new JSONArray(actions);
                for(int i=0;i<actionArray.length();i++){
                    JSONObject actionJson=actionArray.getJSONObject(i);
                    String id="";
                    if(actionJson.has("id"))
                        id=actionJson.getString("id");
                    String mac="";
                    if(actionJson.has("mac"))
                        mac=actionJson.getString("mac");
                    String addrs="";
                    if(actionJson.has("addrs"))
                        addrs=actionJson.getString("addrs");
                    String actionType="";
                    if(actionJson.has("actionType"))
                        actionType=actionJson.getString("actionType");

                    ActionData actionData=new ActionData();

                    actionData.setId(id);
                    actionData.setMac(mac);
                    actionData.setAddrs(addrs);
                    actionData.setActionType(actionType);

                    actionDatas.add(actionData);
                }

                if(scene!=null){
                    JSONObject sceneJson=new JSONObject(scene);
                    String id="";
                    if(sceneJson.has("id"))
                        id=sceneJson.getString("id");

                    String name="";
                    if(sceneJson.has("name"))
                        name=sceneJson.getString("name");

                    String staffId="";
                    if(sceneJson.has("staffId"))
                        staffId=sceneJson.getString("staffId");

                    String status="";
                    if(sceneJson.has("status"))
                        status=sceneJson.getString("status");

                    String timeRanges="";
                    if(sceneJson.has("timeRanges"))
                        timeRanges=sceneJson.getString("timeRanges");

                    String weekday="";
                    if(sceneJson.has("weekday"))
                        weekday=sceneJson.getString("weekday");

                    scenData.setId(id);
                    scenData.setStaffId(staffId);
                    scenData.setName(name);
                    scenData.setStatus(status);
                    scenData.setTimeRanges(timeRanges);
                    scenData.setWeekday(weekday);

                    // The one scene header is stored twice: as the single entry of the scenes list
                    // and as the scene data itself.
                    combineScenDatas.add(scenData);

                }


                // These setters run only after every part has parsed, so the result is either
                // fully filled or left as created.
                data.setConditions(conditionDatas);
                data.setActions(actionDatas);
                data.setScens(combineScenDatas);
                data.setScenData(scenData);

            }catch (JSONException je){
                je.printStackTrace();
            }
        }

        return data;
    }


}
