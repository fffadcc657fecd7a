/*
 * Exercises AnalyticalTooles' static parsers with hand-written JSON replies, checking both the
 * returned models and their side effects on StaticDatas, the SQLite tables, shared preferences and
 * a live MainActivity. Literals are written with single quotes and passed through q before
 * parsing. setUp makes a fresh DeviceData with login id AB12 the current box and empties the
 * static maps. Parsers that decide whether a channel belongs to this box compare against that id;
 * those that fill maps start from empty ones. The helpers ids, byId and wiring read the results
 * back, and wiring reads from the same database the parser writes.
 */
package com.lantalio.toole;

import static com.lantalio.toole.AnalyticalTooles.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;


import com.lantalio.activity.MainActivity;
import com.lantalio.common.StaticDatas;
import com.lantalio.db.DBHelper;
import com.lantalio.db.DevicesDB;
import com.lantalio.db.WiringDB;
import com.lantalio.model.*;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

/** Tests of the reply parser's public jobs. */
@RunWith(RobolectricTestRunner.class)
public class AnalyticalToolesTest {
    private Context context;
    private DeviceData box;

    /** Single-quoted JSON to real JSON. */
    private static String q(String s) {
        // Every apostrophe becomes a double quote, including escaped ones: the Java text \\'
        // becomes \' in the string and then \", a quote escaped inside a JSON string, as the
        // nested actions text in combineSceneDetailFromNestedOrTextJson uses.
        return s.replace('\'', '"');
    }

    private static List<String> ids(List<ChannelData> list) {
        // Keeps list order, so comparing with Arrays.asList checks the order as well as the
        // members.
        List<String> ids = new ArrayList<String>();
        for (ChannelData c : list) ids.add(c.getInfoId());
        return ids;
    }

    private static ChannelData byId(RealTimeData d, String id) {
        for (ChannelData c : d.getDatas()) if (id.equals(c.getInfoId())) return c;
        return null;
    }

    /**
     * A new WiringDB is opened and closed for each lookup; a channel with no wiring row reads back
     * as null.
     */
    private String wiring(String infoId) {
        WiringDB db = new WiringDB(context);
        db.open();
        String tid = db.getTotalChannelId(infoId);
        db.close();
        return tid;
    }

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        box = new DeviceData();
        // The parser counts a channel as this box's when its mac matches this id, ignoring case
        // ('ab12' matches), or when it has no mac.
        box.setLoginId("AB12");
        StaticDatas.deviceData = box;
        StaticDatas.mainActivity = null;
        StaticDatas.channelDatas.clear();
        StaticDatas.nodeDatas.clear();
        StaticDatas.channelEleAppDatas.clear();
        StaticDatas.eleAppStateDatas.clear();
        StaticDatas.accountData = null;
        StaticDatas.userId = null;
    }

    // 1. reply check

    @Test
    public void loginDataIsTrueOnlyFor200AndCode0() {
        // The message is preset so the next assert can tell whether a 200 reply clears it.
        box.setFailMessage("old");
        // From the cases below, the flags mean: the first picks the save-failure text, the second
        // is isShowMessage, the third is isFailMessage, and the last argument is the HTTP status.
        assertTrue(analyticalLoginData(q("{'code':'0'}"), false, true, true, 200));
        assertNull("a 200 reply clears the message", box.getFailMessage());
        assertFalse(analyticalLoginData(q("{'code':'1'}"), false, false, false, 200));
        // An empty body is not a success, even with status 200.
        assertFalse(analyticalLoginData("", false, true, true, 200));

        box.setFailMessage("old");
        // When the status is not 200, the stored message changes only if isFailMessage is set, and
        // then it becomes the generic connection-failure text.
        assertFalse(analyticalLoginData(q("{'code':'0'}"), false, true, false, 500));
        assertEquals("not 200, no isFailMessage: untouched", "old", box.getFailMessage());
        assertFalse(analyticalLoginData(q("{'code':'0'}"), false, true, true, 404));
        assertEquals("连接失败", box.getFailMessage());
    }

    @Test
    public void loginDataFailMessages() {
        // with isShowMessage
        assertFalse(analyticalLoginData(q("{'code':'1','message':'密码错误'}"), false, true, false, 200));
        assertEquals("密码错误", box.getFailMessage());
        analyticalLoginData(q("{'code':'1','message':''}"), true, true, false, 200);
        // A code of 1 with an empty message falls back to the save-failure text when the first
        // flag is set and to the generic text when it is not, as the next pair shows.
        assertEquals("保存失败", box.getFailMessage());
        analyticalLoginData(q("{'code':'1','message':''}"), false, true, false, 200);
        assertEquals("连接失败", box.getFailMessage());
        analyticalLoginData(q("{'code':'1'}"), true, true, false, 200);
        assertEquals("连接失败", box.getFailMessage());
        // missing code: the generic text only with isFailMessage
        analyticalLoginData("{}", false, true, false, 200);
        // With no code key at all, only isFailMessage decides whether the generic text is stored;
        // isShowMessage makes no difference across these four calls.
        assertNull(box.getFailMessage());
        analyticalLoginData("{}", false, true, true, 200);
        assertEquals("连接失败", box.getFailMessage());
        analyticalLoginData("{}", false, false, false, 200);
        assertNull(box.getFailMessage());
        analyticalLoginData("{}", false, false, true, 200);
        assertEquals("连接失败", box.getFailMessage());
        // without isShowMessage
        assertFalse(analyticalLoginData(q("{'code':'1','message':'电箱不在线了'}"), false, false, false, 200));
        // Without isShowMessage, this known server text is replaced by a longer fixed one, while
        // other texts pass through unchanged, as the next call shows.
        assertEquals("您连接的电箱不在线", box.getFailMessage());
        analyticalLoginData(q("{'code':'1','message':'设备未注册'}"), true, false, false, 200);
        assertEquals("设备未注册", box.getFailMessage());
        analyticalLoginData(q("{'code':'1'}"), true, false, true, 200);
        // A code of 1 with no message key leaves the message null, even with isFailMessage set; a
        // missing code, as in the calls above, sets the generic text instead.
        assertNull("no message key stores nothing", box.getFailMessage());
    }

    // 2. real-time data

    @Test
    public void realTimeDataShapeReadsPhasesSummaryAndLists() {
        // This reply has the flat data-array shape: addr 0 has no title, addr 4 has no lineType,
        // and addr 5 carries another box's mac.
        RealTimeData d = analyticalRealTimeData(q("{'code':'0','deviceinfo':{'datetime':'2024-01-01 10:00:00',"
                + "'panelState':'1'},'data':["
                + "{'addr':1,'title':'进线','mac':'ab12','lineType':'380','aA':1,'aV':220,'bA':2,'cV':230,'nA':0.5,"
                + "'gA':9,'gV':400,'mxgg':100,'specification':'63A','totalChannelId':-1,'power':12.5,"
                + "'model':'JZK2L100','updateTime':'2024-01-02 00:00:00'},"
                + "{'addr':2,'title':'照明','lineType':'180','oc':false,'aA':3,'bA':4,'model':'JZK2L100'},"
                + "{'addr':3,'title':'插座','lineType':'120','oc':false},"
                + "{'addr':4,'title':'空调','oc':false,'aA':5,'gA':7,'bA':6},"
                + "{'addr':5,'title':'邻居','mac':'FF00','totalChannelId':'-1'},"
                + "{'addr':0,'model':'JZK2L100'}]}"), context);

        // With no version field, verId comes back as a single space.
        assertEquals(" ", d.getVerId());
        assertEquals("1", d.getPanelState());
        // The channel's updateTime is later than deviceinfo's datetime, so it replaces that
        // datetime.
        assertEquals("a later updateTime wins", "2024-01-02 00:00:00", d.getDateTime());
        // The addr 0 entry has no title, so it is left out of datas.
        assertEquals("named channels only", Arrays.asList("1", "2", "3", "4", "5"), ids(d.getDatas()));
        // The device id comes from the mac of the last named channel (addr 5), not from the
        // logged-in box.
        assertEquals("last named channel's mac", "FF00", d.getDeviceId());

        ChannelData c1 = byId(d, "1");   // 380: phases kept, g* takes over the summary
        // Numbers are formatted as doubles, so 1 becomes "1.0", while a phase that is missing,
        // such as bV, reads "0".
        assertEquals("1.0", c1.getaA());
        assertEquals("220.0", c1.getaV());
        assertEquals("2.0", c1.getbA());
        assertEquals("0", c1.getbV());
        assertEquals("230.0", c1.getcV());
        assertEquals("0.5", c1.getnA());
        assertEquals("9.0", c1.getA_a());
        assertEquals("400.0", c1.getA_v());
        assertEquals("100", c1.getMxgg());
        // The trailing unit letter is dropped: "63A" gives "63".
        assertEquals("63", c1.getSpecification());
        assertEquals("12.5", c1.getPower());
        assertTrue(c1.isDeadLine());
        assertEquals("-1", c1.getTotalChannelId());

        ChannelData c2 = byId(d, "2");   // 180: phases, always on, a* kept without g*
        assertEquals("4.0", c2.getbA());
        assertEquals("3.0", c2.getA_a());
        assertTrue(c2.isOc());
        assertTrue("120 always on", byId(d, "3").isOc());
        ChannelData c4 = byId(d, "4");   // 220 (no lineType): no phases, g* ignored
        assertEquals("220", c4.getType());
        assertFalse(c4.isOc());
        assertNull(c4.getbA());
        assertEquals("5.0", c4.getA_a());

        // Channels 1 to 4 count as this box's, because their mac is 'ab12' or absent; addr 5
        // (FF00) is skipped, and addr 0 was never named.
        assertEquals(4, StaticDatas.channelDatas.size());
        assertFalse("other box", StaticDatas.channelDatas.containsKey("5"));
        assertEquals(4, StaticDatas.nodeDatas.size());
        assertEquals("进线", StaticDatas.nodeDatas.get("1"));
        // The line list takes each entry whose totalChannelId is -1, given as a number (addr 1) or
        // a string (addr 5), whatever its mac.
        assertEquals("lines, other mac included", Arrays.asList("1", "5"), ids(d.getLineDatas()));
        // The total-road list holds the entries whose model is JZK2L100 (addr 1, 2 and 0), sorted
        // by id, so 0, 1, 2.
        assertEquals("total roads, sorted, unnamed included", Arrays.asList("0", "1", "2"),
                ids(d.getTotalRoadDatas()));
    }

    @Test
    public void realTimeDataSyncsWiringAndSwitchRows() {
        // A switchs row for channel 2 is written straight through DBHelper, with a stale name,
        // type 380 and oc 0, so the parse can be seen refreshing it.
        SQLiteDatabase db = new DBHelper(context).getWritableDatabase();
        ContentValues v = new ContentValues();
        v.put("mac", "AB12");
        v.put("infoId", "2");
        v.put("name", "old");
        v.put("type", "380");
        v.put("oc", 0);
        v.put("position", 0);
        db.insert("switchs", null, v);
        db.close();

        // Channel 1 is top level, channel 2 is wired under 1, and channel 3 claims channel 1 but
        // carries another box's mac.
        analyticalRealTimeData(q("{'data':[{'addr':1,'title':'a','totalChannelId':-1},"
                + "{'addr':2,'title':'b','totalChannelId':'1','lineType':'220'},"
                + "{'addr':3,'title':'c','mac':'FF00','totalChannelId':'1'}]}"), context);
        assertEquals("-1", wiring("1"));
        assertEquals("1", wiring("2"));
        assertNull("other box's channel not wired", wiring("3"));

        com.lantalio.db.ControlSwitchsDB sw = new com.lantalio.db.ControlSwitchsDB(context);
        sw.open();
        List<ChannelData> rows = sw.getChannels();
        sw.close();
        // Only existing rows are refreshed: channel 1 has no switchs row and none is created.
        // Channel 2's row takes the new name, the 220 type, and oc true because the reply has no
        // oc key.
        assertEquals("rows refreshed, none added", 1, rows.size());
        assertEquals("b", rows.get(0).getName());
        assertEquals("220", rows.get(0).getType());
        assertTrue(rows.get(0).isOc());

        // In the second reply channel 1 names parent 2 and channel 2 has no totalChannelId, so one
        // wiring row is rewritten and the other is removed.
        analyticalRealTimeData(q("{'data':[{'addr':1,'title':'a','totalChannelId':'2'},{'addr':2,'title':'b'}]}"),
                context);
        assertEquals("updated", "2", wiring("1"));
        assertNull("deleted", wiring("2"));
    }

    @Test
    public void realTimeDistributboxShapeSortsAndOwnsByServerMac() {
        // This reply has the distributbox shape. Breakers are keyed by arbitrary names in the
        // order k3, k1, k2, and their upper-case keys map onto the same fields: A_A to aA, C_WP to
        // cW, G_A to A_a, MXDW to mxdw, OpenClose to oc.
        RealTimeData d = analyticalRealTimeData(q("{'serverinfo':{'mac':'ab12','ssid':'s1','version':'v1'},"
                + "'distributbox':{'Breakers':{"
                + "'k3':{'addr':3,'title':'c','lineType':'380','A_A':1,'B_A':2,'C_WP':3,'G_A':6,'MXDW':5,"
                + "'OpenClose':false,'autoClose':'1','totalChannelId':1},"
                + "'k1':{'addr':1,'title':'a','totalChannelId':-1,'specification':'32a'},"
                + "'k2':{'addr':2,'title':'b'}}}}"), context);
        // The breakers are ordered by addr, not by key or by input order.
        assertEquals(Arrays.asList("1", "2", "3"), ids(d.getDatas()));
        // In this shape the device id and SSID come from serverinfo, and the serverinfo mac
        // ('ab12') decides ownership for every breaker.
        assertEquals("ab12", d.getDeviceId());
        assertEquals("s1", d.getSsID());
        ChannelData c3 = d.getDatas().get(2);
        assertEquals("1.0", c3.getaA());
        assertEquals("2.0", c3.getbA());
        assertEquals("3.0", c3.getcW());
        assertEquals("6.0", c3.getA_a());
        assertEquals("5.0", c3.getMxdw());
        // autoClose arrives as the text '1' and is stored as the int 1.
        assertEquals(1, c3.getAutoClose());
        assertFalse(c3.isOc());
        assertTrue("no OpenClose: on", d.getDatas().get(0).isOc());
        // A lower-case unit is stripped too: "32a" gives "32".
        assertEquals("32", d.getDatas().get(0).getSpecification());
        assertEquals(Arrays.asList("1"), ids(d.getLineDatas()));
        assertEquals(3, StaticDatas.channelDatas.size());
        assertEquals("1", wiring("3"));

        // With a foreign serverinfo mac the breakers are still returned, but they are neither
        // stored in channelDatas nor wired.
        d = analyticalRealTimeData(q("{'serverinfo':{'mac':'FF00'},'distributbox':{'Breakers':{"
                + "'x':{'addr':7,'title':'z','totalChannelId':-1}}}}"), context);
        assertEquals(Arrays.asList("7"), ids(d.getDatas()));
        assertFalse(StaticDatas.channelDatas.containsKey("7"));
        assertNull(wiring("7"));
    }

    @Test
    public void realTimeDataRefreshesMainElectricityCounter() {
        StaticDatas.deviceData = null;   // no refresh request while the screen starts
        ActivityController<MainActivity> ctl = Robolectric.buildActivity(MainActivity.class).setup();
        StaticDatas.deviceData = box;
        // Only the lines with totalChannelId -1, numeric or text, feed the counter; channel 3's
        // power of 100 is ignored.
        String json = q("{'data':[{'addr':1,'title':'a','totalChannelId':-1,'power':12.5},"
                + "{'addr':2,'title':'b','totalChannelId':'-1','power':3},{'addr':3,'title':'c','power':100}]}");
        analyticalRealTimeData(json, context);
        analyticalRealTimeData(json, context);
        // The two lines give 12.5 and 3, and the int counter holds 15; parsing twice did not
        // double it to 30, so each reply sets the counter rather than adding to it.
        assertEquals(15, ctl.get().curElectricity);
        ctl.destroy();
    }

    // 3. appliances

    @Test
    public void eleApplDataWrapsBareArrayAndGroupsByChannel() {
        // A stale key is seeded so the test can show that the per-channel map is rebuilt rather
        // than merged.
        StaticDatas.channelEleAppDatas.put("9", new ArrayList<EleApplRecData>());
        // A bare array is accepted as well as a wrapped one.
        EleApplData d = analyticalEleApplData(q("[{'autoid':5,'channel':2,'name':'电视','power':12.7,"
                + "'sleeppower':1.9,'status':'on'},{'channel':2,'name':'冰箱'},{'channel':3,'name':'灯'}]"));
        assertEquals(3, d.getDatas().size());
        EleApplRecData r = d.getDatas().get(0);
        assertEquals("5", r.getAutoid());
        // Power values lose their fraction by truncation: 12.7 gives "12" and 1.9 gives "1", not
        // rounded up.
        assertEquals("12", r.getPower());
        assertEquals("1", r.getSleeppower());
        assertEquals("on", r.getStatus());
        assertFalse("map rebuilt", StaticDatas.channelEleAppDatas.containsKey("9"));
        assertEquals(2, StaticDatas.channelEleAppDatas.get("2").size());
        assertEquals("灯", StaticDatas.channelEleAppDatas.get("3").get(0).getName());
    }

    // 4. alarms

    @Test
    public void alarmStateRecordsReducedAndLatestKeptPerNode() {
        // Records of type 信息 are state changes. Their info is reduced to the device name plus an
        // on or off marker, so running and stopped forms of the same pump collapse into 水泵开 and
        // 水泵关.
        AlarmData d = analyticalAlarmData(q("[{'node':'1','type':'信息','info':'水泵运行中','datetime':'2024-01-01 10:00:00'},"
                + "{'node':'1','type':'信息','info':'水泵停止运行中','datetime':'2024-01-01 12:00:00'},"
                + "{'node':'1','type':'信息','info':'水泵停止运行中','datetime':'2024-01-01 12:00:00'},"
                + "{'node':'1','type':'信息','info':'水泵运行','datetime':'2024-01-01 11:00:00'},"
                + "{'node':'2','type':'信息','info':'风机已关闭','datetime':'2024-01-01 09:00:00'}]"));
        // State records never reach the alarm list.
        assertEquals(0, d.getAlarmDatas().size());
        List<String> infos = new ArrayList<String>();
        // Characters 11 to 13 of the datetime are the hour, for example "12" from "2024-01-01
        // 12:00:00".
        for (AlarmRecData r : d.getStateDatas()) infos.add(r.getInfo() + r.getDatetime().substring(11, 13));
        // Five records give four: the exact repeat at 12:00 is dropped, and the rest are sorted
        // newest first, whatever the input order.
        assertEquals("duplicate skipped, newest first", Arrays.asList("水泵关12", "水泵开11", "水泵开10", "风机关09"), infos);
        // Per node, only the newest state per device is kept: node 1 ends with the 12:00 off
        // record, not the 11:00 on record.
        assertEquals("水泵关", StaticDatas.eleAppStateDatas.get("1").get("水泵").getInfo());
        assertEquals(1, StaticDatas.eleAppStateDatas.get("1").size());
        assertEquals("风机关", StaticDatas.eleAppStateDatas.get("2").get("风机").getInfo());
    }

    @Test
    public void alarmRecordsRenamedFilteredAndNewestFirst() {
        // A null entry is seeded so the test can see that the state map is cleared even when no
        // state records arrive.
        StaticDatas.eleAppStateDatas.put("x", null);
        AlarmData d = analyticalAlarmData(q("{'data':[{'autoid':1,'node':'2','type':'警告','info':'温度报警',"
                + "'datetime':'2024-01-01 09:00:00','isread':'TRUE','mac':'m'},"
                + "{'node':'2','type':'警告','info':'通讯告警','datetime':'2024-01-03 09:00:00'},"
                + "{'node':'2','type':'警告','info':'过载','datetime':'2024-01-02 09:00:00'},"
                + "{'node':'2','type':'警告','info':'过载','datetime':'2024-01-02 09:00:00'}]}"));
        assertEquals(0, d.getStateDatas().size());
        assertTrue("state map rebuilt", StaticDatas.eleAppStateDatas.isEmpty());
        // Four warnings give two: the repeated 过载 record is dropped and the 通讯告警 record is
        // filtered out.
        assertEquals(2, d.getAlarmDatas().size());
        assertEquals("过载", d.getAlarmDatas().get(0).getInfo());
        AlarmRecData r = d.getAlarmDatas().get(1);
        // Besides being ordered newest first, 温度报警 is renamed to 温度预警.
        assertEquals("温度预警", r.getInfo());
        assertEquals("1", r.getAutoid());
        // The text 'TRUE' is read as the boolean true.
        assertTrue(r.isIsread());
        assertEquals("m", r.getMac());
    }

    // 5. timers, 6. electricity totals

    @Test
    public void timerDataCleansChannelAndWeekday() {
        // Spaces and commas are stripped from channel, which keeps one comma between ids. Weekday
        // loses its commas, its spaces and the null token, so '1, 3,null,5' becomes "135".
        TimerData d = analyticalTimerData(q("[{'autoid':7,'channel':' 1, 2','weekday':'1, 3,null,5',"
                + "'time':'08:00','status':'1'}]"));
        TimerRecData r = d.getDatas().get(0);
        assertEquals("7", r.getAutoid());
        assertEquals("1,2", r.getChannel());
        assertEquals("135", r.getWeekday());
        assertEquals("08:00", r.getTime());
    }

    @Test
    public void electricityDataKeyedByChannel() {
        // The entry without a channel is dropped, and the second entry for channel 1 replaces the
        // first, so curmonth reads 6, not 5.
        ElectricityData d = analyticalElectricityData(q("[{'channel':'1','curmonth':'5'},"
                + "{'channel':'1','lastmonth':'4','curmonth':'6','curyear':'70'},{'curmonth':'9'}]"));
        assertEquals("no-channel dropped, repeat overwrites", 1, d.getDatas().size());
        ElectricityRecData r = d.getDatas().get("1");
        assertEquals("4", r.getLast_electricity());
        assertEquals("6", r.getCurmonth_electricity());
        assertEquals("70", r.getCuryear_electricity());
    }

    // 7. command replies

    @Test
    public void commandReplies() {
        // The success code is accepted both as a number and as text; success returns null.
        assertNull(analyticalCMD(q("{'code':0}")));
        assertNull(analyticalCMD(q("{'code':'0'}")));
        assertEquals("密码错误", analyticalCMD(q("{'code':1,'message':'密码错误'}")));
        assertEquals("失败", analyticalCMD(q("{'code':'1'}")));
        // A null reply, a missing code, or a code without a message all give the same failure
        // text.
        assertEquals("失败", analyticalCMD(null));
        assertEquals("失败", analyticalCMD("{}"));

        assertNull(analyticalResponse(q("{'code':'0'}")));
        assertEquals("设备未注册", analyticalResponse(q("{'code':'1','message':'设备未注册'}")));
        assertEquals("失败", analyticalResponse(q("{'code':'1','message':''}")));
        assertEquals("失败", analyticalResponse("{}"));

        // analyticalResponse1 returns the code itself, whatever it is, and falls back to the
        // failure text only when there is no code.
        assertEquals("5", analyticalResponse1(q("{'code':'5'}")));
        assertEquals("失败", analyticalResponse1(q("{'message':'x'}")));
    }

    // 8. leak check

    @Test
    public void leakSettings() {
        // The LEAKCHECKDATE value is split on commas into date, hour and minutes, and unknown
        // names such as X are ignored.
        LeakData d = analyticalLeak(q("[{'name':'LEAKCHECK','value':'TRUE'},{'name':'LEAKCHECKDATE','value':'15,8,30'},"
                + "{'name':'LASTLEAKCHECKDATE','value':'2024-01-01 08:30'},{'name':'X','value':'y'}]"));
        assertTrue(d.isState());
        assertEquals("15", d.getDate());
        assertEquals("8", d.getHour());
        assertEquals("30", d.getMinutes());
        assertEquals("2024-01-01 08:30", d.getDatetime());

        // An empty middle field leaves the hour null rather than "".
        d = analyticalLeak(q("[{'name':'LEAKCHECKDATE','value':'15,,30'}]"));
        assertEquals("15", d.getDate());
        assertNull(d.getHour());
        // With only one field just the date is set, and only the exact text 'TRUE' turns the check
        // on, so 'yes' gives false.
        d = analyticalLeak(q("[{'name':'LEAKCHECKDATE','value':'20'},{'name':'LEAKCHECK','value':'yes'}]"));
        assertEquals("20", d.getDate());
        assertFalse(d.isState());
    }

    // 9. weather

    @Test
    public void weatherFromFirstForecastDay() {
        // Only the first forecast day is read; the empty second entry is not touched.
        WeatherData w = analyticalWeatherData(q("{'data':{'wendu':'22','city':'上海','forecast':[{'fengxiang':'东风',"
                + "'fengli':'微风级','high':'高温 28℃','low':'低温 18℃','type':'晴','date':'5日星期一'},{}]}}"));
        assertEquals("22度", w.getWendu());
        assertEquals("上海", w.getCity());
        // Wind direction and strength are joined with a space, after 级 is removed from the
        // strength.
        assertEquals("东风 微风", w.getFeng());
        // The label before each temperature is removed, and high and low are joined with ~.
        assertEquals("28℃~18℃", w.getWendus());
        assertEquals("晴", w.getType());
        // The expected date takes its year and month from the clock at run time, because the reply
        // gives only day and weekday, which are split with a space.
        assertEquals(new SimpleDateFormat("yyyy年M月").format(new Date()) + "5日 星期一", w.getDate());

        // A reply without city, or an empty reply, gives null rather than a partly filled object.
        assertNull("missing city", analyticalWeatherData(q("{'data':{'wendu':'22','forecast':[]}}")));
        assertNull(analyticalWeatherData(""));
    }

    // 10. charts

    @Test
    public void powerChartsKeyedByHourAndDay() {
        // Hour keys are parsed as ints, so '08' gives key 8 and 'x' gives key 0. Values keep their
        // text form, so '1.5' stays "1.5" while the number 3.25 prints as "3.25".
        MyChartData h = analyticalPowerHour(q("{'data':[{'hour':'08','electricity':3.25},{'hour':9,'electricity':'1.5'},"
                + "{'hour':'x','electricity':'2'}]}"));
        assertEquals("3.25", h.getDatas().get(8));
        assertEquals("1.5", h.getDatas().get(9));
        assertEquals("non-numeric hour: key 0", "2", h.getDatas().get(0));
        // Day keys are shifted down by one ('05' gives key 4, 1 gives key 0), and the number 3 is
        // printed as "3.0".
        MyChartData d = analyticalPowerDay(q("{'data':[{'day':'05','electricity':3},{'day':1,'electricity':'7'}]}"));
        assertEquals("3.0", d.getDatas().get(4));
        assertEquals("7", d.getDatas().get(0));
        assertEquals(2, d.getDatas().size());
    }

    @Test
    public void voltageChartsKeyedByHourAndDay() {
        MyChartData h = analyticalVoltageHour(q("{'data':[{'hour':'08','voltage':220.5},{'hour':12,'voltage':'219'}]}"));
        assertEquals("220.5", h.getDatas().get(8));
        assertEquals("219", h.getDatas().get(12));
        MyChartData d = analyticalVoltageDay(q("{'data':[{'day':'05','voltage':230},{'day':31,'voltage':'221'}]}"));
        assertEquals("230.0", d.getDatas().get(4));
        // Day 31 lands on key 30 under the same shift.
        assertEquals("221", d.getDatas().get(30));
        assertEquals(2, d.getDatas().size());
    }

    @Test
    public void chartsMinMaxAndNegatives() {
        // Every entry carries hour, day, electricity and voltage, so the one string feeds all four
        // chart parsers.
        String json = q("{'data':[{'hour':1,'day':2,'electricity':3.6,'voltage':3.6},"
                + "{'hour':2,'day':3,'electricity':5.2,'voltage':5.2},"
                + "{'hour':3,'day':4,'electricity':-2,'voltage':-2},"
                + "{'hour':4,'day':5,'electricity':'n/a','voltage':'n/a'}]}");
        MyChartData[] all = {analyticalPowerHour(json), analyticalPowerDay(json),
                analyticalVoltageHour(json), analyticalVoltageDay(json)};
        for (int i = 0; i < all.length; i++) {
            MyChartData c = all[i];
            int k = 3;   // hour 3 and day 4 both give key 3
            assertEquals("chart " + i, 0, c.getMin());
            assertEquals("chart " + i, 5, c.getMax());
            // The negative value -2 is stored as "0", while 'n/a' is kept as it is and does not
            // count toward min or max. The range 0 to 5 comes from that 0 and from 5.2 cut to 5.
            assertEquals("chart " + i, "0", c.getDatas().get(k));
            assertEquals("chart " + i, "n/a", c.getDatas().get(k + 1));
        }
        MyChartData c = analyticalPowerHour(q("{'data':[{'hour':1,'electricity':3.6},{'hour':2,'electricity':4.4}]}"));
        // Min and max are whole-number parts: 3.6 gives 3 and 4.4 gives 4.
        assertEquals(3, c.getMin());
        assertEquals(4, c.getMax());
    }

    // 11. account login, 12. community alarms, 13. CPower

    @Test
    public void accountLogin() {
        // Success returns null and fills accountData instead. Empty and missing build values are
        // dropped, and the two kept come back as "10" then "2".
        assertNull(analyticalAccountLogin(q("{'code':'0','data':{'projectCode':'P1','userName':'u',"
                + "'projectName':'小区','datas':[{'build':'2'},{'build':'10'},{'build':''},{}]}}")));
        AccountLoginData a = StaticDatas.accountData;
        assertEquals("P1", a.getProjectCode());
        assertEquals("u", a.getUserName());
        assertEquals("小区", a.getProjectName());
        assertEquals(Arrays.asList("10", "2"), a.getDatas());

        StaticDatas.accountData = null;
        // Only code 1 passes the server message through; any other code, or code 0 without data,
        // gives the generic login-failure text and leaves accountData unset.
        assertEquals("密码错误", analyticalAccountLogin(q("{'code':'1','message':'密码错误'}")));
        assertEquals("登陆失败", analyticalAccountLogin(q("{'code':'2','message':'x'}")));
        assertEquals("登陆失败", analyticalAccountLogin(q("{'code':'0'}")));
        assertNull(StaticDatas.accountData);
    }

    @Test
    public void uptownAlarmsStripSuffixes() {
        // The suffixes 栋, 单元 and 号 are removed from build, unit and room, and every record is
        // marked as read.
        UptownAlarmData u = analyticalUptownAlarms(q("{'data':{'total':5,'page':2,'datas':[{'device':'d1',"
                + "'time':'t1','info':'烟感','build':'3栋','unit':'2单元','room':'301号','name':'n','phone':'p'}]}}"));
        assertEquals(5, u.getTotal());
        assertEquals(2, u.getPage());
        AccountInforData a = u.getDatas().get(0);
        assertEquals("3", a.getBuildNumber());
        assertEquals("2", a.getUnitNumber());
        assertEquals("301", a.getRoomNumber());
        assertEquals("d1", a.getDevice());
        assertEquals("烟感", a.getAlarmData().getInfo());
        assertEquals("t1", a.getAlarmData().getDatetime());
        assertTrue(a.getAlarmData().isIsread());
        // A reply without data gives null.
        assertNull(analyticalUptownAlarms(q("{'code':'0'}")));

        // The month list turns the int day into text, and the info becomes the alarm's type.
        u = analyticalUptownMonthAlarms(q("{'data':{'total':1,'datas':[{'day':5,'time':'t','info':'漏电',"
                + "'unit':'1单元','room':'2号'}]}}"));
        AccountAlarmData m = u.getAlarmDatas().get(0);
        assertEquals("5", m.getDay());
        assertEquals("1", m.getUnitNumber());
        assertEquals("2", m.getRoomNumber());
        assertEquals("漏电", m.getType());
        assertEquals("t", m.getTime());
        assertNull(analyticalUptownMonthAlarms(q("{'code':'0'}")));
    }

    @Test
    public void cPowerList() {
        // datas may be text such as "[a,b]", whose brackets are cut off before splitting on
        // commas, or a real JSON array.
        assertEquals(Arrays.asList("a", "b"), analyticalCPower(q("{'data':{'datas':'[a,b]'}}")));
        assertEquals(Arrays.asList("x", "y"), analyticalCPower(q("{'data':{'datas':['x','y']}}")));
        // Text of three characters or fewer, such as "[a]", yields an empty list rather than null;
        // so does a missing datas key.
        assertTrue("three characters or shorter", analyticalCPower(q("{'data':{'datas':'[a]'}}")).isEmpty());
        assertTrue(analyticalCPower(q("{'data':{}}")).isEmpty());
    }

    // 14. user login, 15. user info

    @Test
    public void userLoginKeepsAndSavesUserId() {
        // Success returns null and stores the userId both in StaticDatas and in the "login"
        // preferences.
        assertNull(analyticalUserLogin(q("{'code':'0','data':{'userId':'u7'}}"), context));
        assertEquals("u7", StaticDatas.userId);
        assertEquals("u7", context.getSharedPreferences("login", Context.MODE_PRIVATE).getString("userId", null));

        StaticDatas.userId = null;
        // A code of 0 without a userId is still a failure; other codes return the server message
        // when there is one, and the generic text otherwise.
        assertEquals("登录失败", analyticalUserLogin(q("{'code':'0','data':{}}"), context));
        assertEquals("密码错误", analyticalUserLogin(q("{'code':'2','message':'密码错误'}"), context));
        assertEquals("登录失败", analyticalUserLogin(q("{'code':'2'}"), context));
        assertNull(StaticDatas.userId);
    }

    @Test
    public void userInfo() {
        UserData u = analyticalUserInfo(q("{'code':'0','data':{'iconUrl':'i','nickName':'n','userName':'u',"
                + "'address':'a'}}"));
        assertEquals("i", u.getIconURL());
        assertEquals("n", u.getNickName());
        assertEquals("u", u.getUserName());
        assertEquals("a", u.getAddress());
        // A telephone that is not in the reply reads as "" rather than null.
        assertEquals("", u.getTelephone());
        // A failure code gives null even when data is present, and so does code 0 without data.
        assertNull(analyticalUserInfo(q("{'code':'1','data':{'nickName':'n'}}")));
        assertNull(analyticalUserInfo(q("{'code':'0'}")));
    }

    // 16. user devices

    @Test
    public void userDevicesDeletesListedBoxesLocally() {
        DevicesDB db = new DevicesDB(context);
        db.open();
        // Two boxes are stored locally so the test can show that exactly the one listed in the
        // reply is removed.
        for (String mac : new String[]{"AA", "BB"}) {
            DeviceData d = new DeviceData();
            d.setLoginId(mac);
            db.insert(d);
        }
        db.close();

        // The entry without a mac is skipped. Each box listed with a mac is returned and deleted
        // from the local DevicesDB, which leaves BB.
        List<DeviceData> list = analyticalUserDevices(q("{'code':'0','data':[{'mac':'AA','password':'p','name':'n',"
                + "'city':'c','equipmentType':'t','equipmentTypeInfo':'ti'},{'name':'nomac'}]}"), context);
        assertEquals(1, list.size());
        DeviceData d = list.get(0);
        assertEquals("AA", d.getLoginId());
        assertEquals("p", d.getPasswork());
        assertEquals("n", d.getName());
        assertEquals("c", d.getCity());
        assertEquals("t", d.getEquipmentType());
        assertEquals("ti", d.getEquipmentTypeInfo());
        db.open();
        List<DeviceData> left = db.getDevices();
        db.close();
        assertEquals(1, left.size());
        assertEquals("BB", left.get(0).getLoginId());
        // A failure code returns null.
        assertNull(analyticalUserDevices(q("{'code':'1','data':[{'mac':'BB'}]}"), context));
    }

    @Test
    public void qrCodeUserDevicesRefillsList() {
        // A stale entry is added to show that the list is cleared before it is refilled.
        List<DeviceData> list = new ArrayList<DeviceData>();
        list.add(new DeviceData());
        // The entry without a mac is skipped, and each added device starts unchosen.
        analyticalQrCodeUserDevices(q("{'code':'0','data':[{'mac':'AA','password':'p','name':'n','city':'c'},"
                + "{'name':'x'}]}"), list);
        assertEquals(1, list.size());
        assertEquals("AA", list.get(0).getLoginId());
        assertEquals("c", list.get(0).getCity());
        assertFalse(list.get(0).isChoose());
        // A failure code still clears the list, so the caller's list ends up empty.
        analyticalQrCodeUserDevices(q("{'code':'1','data':[{'mac':'AA'}]}"), list);
        assertTrue(list.isEmpty());
    }

    // 17. wifi

    @Test
    public void wifiListAndSsid() {
        // Empty and missing wifi names are skipped.
        WifiData w = analyticalWifis(q("{'code':'0','curwifi':'home','data':[{'wifi':'a'},{'wifi':''},{}]}"));
        assertEquals("home", w.getCurwifi());
        assertEquals(Arrays.asList("a"), w.getWifis());
        // A missing curwifi gives null, just as a failure code does.
        assertNull("no curwifi", analyticalWifis(q("{'code':'0','data':[]}")));
        assertNull(analyticalWifis(q("{'code':'1','curwifi':'h','data':[]}")));

        // Only SSID entries count, and empty values are skipped; the first non-empty value wins,
        // so net2 is ignored.
        analyticalSSID(q("[{'name':'IP','value':'1'},{'name':'SSID','value':''},{'name':'SSID','value':'net1'},"
                + "{'name':'SSID','value':'net2'}]"));
        assertEquals("net1", box.getSsID());
    }

    // 18. scenes

    @Test
    public void combineSceneList() {
        List<CombineScenData> list = new ArrayList<CombineScenData>();
        list.add(new CombineScenData());
        // The list is cleared and then gets one scene per entry; fields missing from an entry read
        // as "", as the second scene's status shows.
        analyticalCombineScene(list, q("{'data':[{'id':'1','name':'回家','staffId':'s9','status':'1',"
                + "'timeRanges':'08:00-09:00','weekday':'135'},{'id':'2'}]}"));
        assertEquals(2, list.size());
        CombineScenData s = list.get(0);
        assertEquals("1", s.getId());
        assertEquals("回家", s.getName());
        assertEquals("s9", s.getStaffId());
        assertEquals("1", s.getStatus());
        assertEquals("08:00-09:00", s.getTimeRanges());
        assertEquals("135", s.getWeekday());
        assertEquals("", list.get(1).getStatus());
        // An empty reply leaves the list cleared and empty.
        analyticalCombineScene(list, "");
        assertTrue(list.isEmpty());
    }

    @Test
    public void combineSceneDetailFromNestedOrTextJson() {
        // conditions is a nested JSON array, while actions is JSON text inside a string; the
        // parser handles both forms.
        CombineScenDetailData d = analyticalCombineSceneDetail(q("{'data':{'conditions':[{'id':'c1','mac':'m',"
                + "'addrs':'1,2','elecType':'W','calcType':'sum','compType':'>','compValue':'5','logicType':'and'}],"
                + "'actions':'[{\\'id\\':\\'a1\\',\\'mac\\':\\'m\\',\\'addrs\\':\\'3\\',\\'actionType\\':\\'off\\'}]',"
                + "'scene':{'id':'s1','name':'离家','staffId':'u1','status':'0','timeRanges':'t','weekday':'7'}}}"));
        ConditionData c = d.getConditions().get(0);
        assertEquals("c1", c.getId());
        assertEquals("W", c.getElecType());
        assertEquals("sum", c.getCalcType());
        assertEquals(">", c.getCompType());
        assertEquals("5", c.getCompValue());
        assertEquals("and", c.getLogicType());
        ActionData a = d.getActions().get(0);
        assertEquals("a1", a.getId());
        assertEquals("off", a.getActionType());
        CombineScenData s = d.getScenData();
        assertEquals("离家", s.getName());
        assertEquals("u1", s.getStaffId());
        assertEquals("0", s.getStatus());
        assertEquals("7", s.getWeekday());
        // The single scene is both exposed as scenData and listed in scens.
        assertEquals(1, d.getScens().size());

        // A reply without a scene key still returns a detail object, but with no scene data.
        assertNull("missing key: unfilled", analyticalCombineSceneDetail(q("{'data':{'conditions':[],'actions':[]}}"))
                .getScenData());
    }
}
