/*
 * Drives SwitchLimitActivity and SwitchLimitEditActivity as a user would, against a HostStub that
 * serves the box's lines over HTTP (the cloud) and UDP (the box). setUp loads the saved box into
 * StaticDatas.userDevices and makes it current. The tests then pull real-time data by the chosen
 * route with refresh(), open the screen, click rows and answer dialogs. They check both the toasts
 * shown and the host's live line state read through hosts.line. The helpers wrap these steps, and
 * answer() also waits out success toasts that appear three seconds after the reply.
 */
package com.lantalio.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lantalio.Phone;
import com.lantalio.Waits;
import com.lantalio.common.IntefaceManager;
import com.lantalio.common.RealTimeUDP;
import com.lantalio.common.StaticDatas;
import com.lantalio.db.DevicesDB;
import com.lantalio.model.DeviceData;
import com.lantalio.model.RealTimeData;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import stubs.HostStub;

/** 开关设置 (SwitchLimitActivity) and its edit screen, driven as a user would against the stand-in hosts. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1000dp")   // all 7 rows of the table on screen
public class SwitchLimitTest {
    private static final String MAC = Phone.MAC;
    private HostStub hosts;
    /**
     * Set by open(); click, left, table, edit and the tests all read it, so open() must run before
     * any of them.
     */
    private SwitchLimitActivity screen;

    @Before
    public void setUp() {
        Phone.withSavedBox();
        DevicesDB db = new DevicesDB(app());
        db.open();
        // The saved boxes go into StaticDatas.userDevices, which the box drop-down lists, and the
        // first one, Phone.MAC, becomes the current box.
        StaticDatas.userDevices.addAll(db.getDevices());
        db.close();
        StaticDatas.deviceData = StaticDatas.userDevices.get(0);
        StaticDatas.isRef = false;
        hosts = HostStub.start();
    }

    @After
    public void tearDown() {
        hosts.stop();
    }

    // ---------- the user's steps ----------

    private static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    /** The cloud's (http) or the box's (udp) real-time refresh, as MainActivity runs them; waits for the new data. */
    private void refresh(boolean http) {
        // The old object is kept so the wait can recognise a newly stored RealTimeData by
        // identity; an HTTP refresh also waits until the box is marked online.
        RealTimeData before = StaticDatas.realTimeData;
        if (http) {
            IntefaceManager.getRealTimeData(app());
        } else {
            // The shared RealTimeUDP instance gets the application context before it sends.
            RealTimeUDP.getInstance().context = app();
            RealTimeUDP.getInstance().sendSwitchConfig();
        }
        Waits.until(() -> StaticDatas.realTimeData != before && (!http || StaticDatas.deviceData.isOnline()));
        // A final idle delivers whatever the reply posted to the main looper, such as the refresh
        // broadcast the screens listen for.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private SwitchLimitActivity open() {
        screen = Robolectric.buildActivity(SwitchLimitActivity.class).setup().get();
        return screen;
    }

    private void click(int listId, int position) {
        ListView list = screen.findViewById(listId);
        // Idling first lets the list lay out its rows so getChildAt finds them. Clearing the toast
        // record makes any toast read afterwards belong to this click.
        shadowOf(Looper.getMainLooper()).idle();
        ShadowToast.reset();
        // The position doubles as the row id.
        list.performItemClick(list.getChildAt(position), position, position);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The left list: line names, the selected one marked "*" (text 0xffff7454, others 0xff7e7e7e). */
    private List<String> left() {
        ListView list = screen.findViewById(R.id.lvLeft);
        shadowOf(Looper.getMainLooper()).idle();
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView name = list.getChildAt(i).findViewById(R.id.leftName);
            int colour = name.getCurrentTextColor();
            // Any other colour is written as "?", so a list assertion fails on it.
            rows.add((colour == 0xffff7454 ? "*" : colour == 0xff7e7e7e ? "" : "?") + name.getText());
        }
        return rows;
    }

    /** The right table, one "label=value" per row. */
    private List<String> table() {
        ListView list = screen.findViewById(R.id.lvRight);
        shadowOf(Looper.getMainLooper()).idle();
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            rows.add(((TextView) row.findViewById(R.id.pName)).getText() + "=" + ((TextView) row.findViewById(R.id.pValue)).getText());
        }
        return rows;
    }

    /** The list dialog shown: its items and preselected one are checked, then item is picked. */
    private void pick(int checked, int item, String... items) {
        AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        assertArrayEquals(items, shadowOf(alert).getItems());
        // The preselected item is the list's checked position; clickOnItem then picks item as a
        // tap would.
        assertEquals(checked, alert.getListView().getCheckedItemPosition());
        shadowOf(alert).clickOnItem(item);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The CustomDialog shown: its message is checked and 确定/确认 pressed. */
    private void confirm(String message) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(message, ((TextView) dialog.findViewById(R.id.dialog_message)).getText().toString());
        // The toast record is cleared before the press, so answer() and later assertions read only
        // what the save shows.
        ShadowToast.reset();
        dialog.findViewById(R.id.dialog_positive).performClick();
    }

    /** The toast a save ends with; a success over HTTP or UDP is shown 3 s after the reply. */
    private String answer(Handler handler) {
        // The wait ends once the screen's handler has message 3 queued or a toast is already up.
        // Moving the looper clock 3 s further then runs that queued message, so the latest toast
        // is the final one.
        Waits.until(() -> handler.hasMessages(3) || ShadowToast.getTextOfLatestToast() != null);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        return ShadowToast.getTextOfLatestToast();
    }

    /** Selects a line and opens the edit screen of a row of its table with the Intent the click started. */
    private SwitchLimitEditActivity edit(int line, int row) {
        click(R.id.lvLeft, line);
        click(R.id.lvRight, row);
        // Robolectric only records the started Intent, so the edit screen is built from it by
        // hand.
        Intent intent = shadowOf(screen).getNextStartedActivity();
        assertEquals(SwitchLimitEditActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(SwitchLimitEditActivity.class, intent).setup().get();
    }

    /** Types into the fields the edit screen shows (name | upper, lower | value) and presses 保存. */
    private SwitchLimitEditActivity save(SwitchLimitEditActivity edit, String... values) {
        List<EditText> shown = new ArrayList<>();
        // Fields are gathered in the order name, upper, lower, value, and only shown ones are
        // filled. The number of values must therefore match: one for most rows, and two, upper
        // then lower, for the voltage row.
        for (int id : new int[]{R.id.etLineName, R.id.edDyUpper, R.id.edDyLower, R.id.etValue}) {
            EditText field = edit.findViewById(id);
            if (field.isShown()) shown.add(field);
        }
        assertEquals(values.length, shown.size());
        for (int i = 0; i < values.length; i++) shown.get(i).setText(values[i]);
        ShadowToast.reset();
        // saveAction is called as the 保存 button's handler would be, with no view passed.
        edit.saveAction(null);
        return edit;
    }

    /** A save that succeeded closes the edit screen. */
    private void saved(SwitchLimitEditActivity edit) {
        assertEquals("修改成功", answer(edit.handler));
        assertTrue(edit.isFinishing());
    }

    /** The stand-in's live state of a line of box 1, as "key=value ...". */
    private String line(int addr, String... keys) {
        JSONObject line = hosts.line(MAC, addr);
        StringBuilder sb = new StringBuilder();
        // opt gives null for a key the line lacks, so the result reads "key=null".
        for (String key : keys) sb.append(key).append('=').append(line.opt(key)).append(' ');
        return sb.toString().trim();
    }

    private static List<String> values(List<String> table) {
        List<String> values = new ArrayList<>();
        // Keeps what follows the first '=', so "功率限额=3520(W)" becomes "3520(W)".
        for (String row : table) values.add(row.substring(row.indexOf('=') + 1));
        return values;
    }

    /** The MaxPowerView dialog: one picker per digit set, then 保存. */
    private void pickDigits(String digits) {
        AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        View view = shadowOf(alert).getView();
        // The dialog's view is the MaxPowerView, whose children are its pickers in digit order;
        // one digit is set per picker, starting from the left.
        for (int i = 0; i < digits.length(); i++) {
            ((NumberPicker) ((ViewGroup) view).getChildAt(i)).setValue(digits.charAt(i) - '0');
        }
        ShadowToast.reset();
        // The positive button is the dialog's 保存; the caller reads the toast or confirmation that
        // follows.
        alert.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The digits the MaxPowerView dialog opens with. */
    private String shownDigits() {
        ViewGroup view = (ViewGroup) shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView();
        StringBuilder sb = new StringBuilder();
        // For example, pickers holding 0, 7, 0 read as "070".
        for (int i = 0; i < view.getChildCount(); i++) sb.append(((NumberPicker) view.getChildAt(i)).getValue());
        return sb.toString();
    }

    // ---------- the jobs ----------

    @Test
    public void listsTheLinesAndTheSelectedLinesTable() throws Exception {
        // The cloud refresh runs first, so the screen opens with data and its loading overlay
        // hidden.
        refresh(true);
        open();
        assertEquals(View.GONE, screen.findViewById(R.id.loadingbg1).getVisibility());
        // The first line is selected on opening, and its table has seven rows.
        assertEquals(Arrays.asList("*总进线", "客厅照明", "卧室插座", "漏电保护"), left());
        assertEquals(Arrays.asList("线路名称=总进线", "功率限额=41580(W)", "电流限额=95(A)", "线路连接=进线直连",
                "是否显示=是", "是否遥控=是", "断电恢复自动分闸保护=否"), table());

        // Selecting 客厅照明 marks it and reloads the table, whose 线路连接 row now names the upstream
        // 总进线.
        click(R.id.lvLeft, 1);
        assertEquals(Arrays.asList("总进线", "*客厅照明", "卧室插座", "漏电保护"), left());
        assertEquals(Arrays.asList("线路名称=客厅照明", "功率限额=3520(W)", "电流限额=16(A)", "线路连接=总进线",
                "是否显示=是", "是否遥控=是", "断电恢复自动分闸保护=否"), table());

        // A 120 line: its limits and upstream line, under the labels of 120/180 lines.
        click(R.id.lvLeft, 3);
        List<String> line120 = Arrays.asList("线路名称=漏电保护", "功率限额=13860(W)", "电流限额=63(A)", "电压限额=180-250(V)",
                "漏电流限额=30(mA)", "温度限额=70(℃)", "线路连接=总进线");
        assertEquals(line120, table());

        // The refresh's broadcast keeps the selection.
        refresh(true);
        assertEquals(Arrays.asList("总进线", "客厅照明", "卧室插座", "*漏电保护"), left());
        assertEquals(line120, table());

        // Leaving a second screen keeps the shared real-time lines for the others.
        Robolectric.buildActivity(SwitchLimitActivity.class).setup().destroy();
        assertEquals(4, StaticDatas.realTimeData.getDatas().size());
    }

    @Test
    public void pickingAnotherBoxShowsItsFirstLine() {
        // A second box that the HostStub also answers for; it is not refreshed before the pick.
        DeviceData second = new DeviceData();
        second.setLoginId("B0B1C2D3E4F5");
        second.setPasswork("654321");
        second.setName("二楼电箱");
        second.setIp("127.0.0.1");
        StaticDatas.userDevices.add(second);
        refresh(true);
        open();
        click(R.id.lvLeft, 2);

        ImageView arrow = screen.findViewById(R.id.selecticon);
        // The arrow's parent is passed as the tapped view.
        screen.selectDeviceAction((View) arrow.getParent());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(R.drawable.select_up, shadowOf(arrow.getDrawable()).getCreatedFromResId());
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView boxes = (ListView) popup.getContentView();
        // Only the refreshed current box shows (在线) and the check mark.
        String[][] rows = {{"一楼电箱", "A0B1C2D3E4F5(在线)"}, {"二楼电箱", "B0B1C2D3E4F5"}};
        for (int i = 0; i < rows.length; i++) {
            View row = boxes.getChildAt(i);
            assertEquals(rows[i][0], ((TextView) row.findViewById(R.id.elebox_name)).getText().toString());
            assertEquals(rows[i][1], ((TextView) row.findViewById(R.id.elebox_text)).getText().toString());
            assertEquals(i == 0 ? View.VISIBLE : View.GONE, row.findViewById(R.id.elebox_check).getVisibility());
        }

        // Picking row 1 runs DevicesView's click handler: the popup closes and the arrow turns
        // down. With realTimeData cleared, the screen shows its loading overlay until the next
        // refresh.
        boxes.performItemClick(boxes.getChildAt(1), 1, 1);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(popup.isShowing());
        assertEquals(R.drawable.select_down, shadowOf(arrow.getDrawable()).getCreatedFromResId());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.loadingbg1).getVisibility());
        // This cloud refresh fetches data for the new current box, whose two lines replace the
        // list.
        refresh(true);
        assertEquals(View.GONE, screen.findViewById(R.id.loadingbg1).getVisibility());
        assertEquals(Arrays.asList("*二楼进线", "书房空调"), left());
        assertEquals("线路名称=二楼进线", table().get(0));
        assertEquals("功率限额=8800(W)", table().get(1));
    }

    @Test
    public void editsOverTheCloudOnTheWan() {
        refresh(true);
        open();
        SwitchLimitEditActivity edit = edit(3, 1);
        assertEquals("功率限额", ((TextView) edit.findViewById(R.id.titleview)).getText().toString());
        assertEquals("13860", ((EditText) edit.findViewById(R.id.etValue)).getText().toString());
        assertEquals("W", ((TextView) edit.findViewById(R.id.valueUnit)).getText().toString());
        // Each edit reopens from the list, saves one field over HTTP and must end with 修改成功 and a
        // finishing edit screen.
        saved(save(edit, "12000"));
        saved(save(edit(3, 0), "漏电保护器"));
        saved(save(edit(3, 2), "50"));
        SwitchLimitEditActivity voltage = edit(3, 3);
        assertEquals("250", ((EditText) voltage.findViewById(R.id.edDyUpper)).getText().toString());
        // The voltage row takes the upper value first, then the lower: 260 and 170.
        saved(save(voltage, "260", "170"));
        saved(save(edit(3, 4), "25"));
        saved(save(edit(3, 5), "65"));

        // Host address 4 is the fourth line of the left list (index 3), as the 地址 rows in
        // autoAddressOnlyOnTheLan show.
        assertEquals("title=漏电保护器 mxgg=12000 mxgl=50 mxgy=260 mxqy=170 mxld=25 mxgw=65",
                line(4, "title", "mxgg", "mxgl", "mxgy", "mxqy", "mxld", "mxgw"));
        refresh(true);
        // After a cloud refresh the voltage shows as lower-upper, 170-260(V).
        assertEquals(Arrays.asList("漏电保护器", "12000(W)", "50(A)", "170-260(V)", "25(mA)", "65(℃)", "总进线"), values(table()));
    }

    @Test
    public void editsNamePowerAndCurrentAsLimitsOnTheLan() {
        // Both routes are refreshed before the screen opens, and a cloud refresh follows each save
        // before the next edit.
        refresh(true);
        refresh(false);
        open();
        saved(save(edit(1, 0), "客厅主灯"));
        refresh(true);
        saved(save(edit(1, 1), "3000"));
        refresh(true);
        saved(save(edit(1, 2), "20"));
        refresh(true);
        assertEquals("title=客厅主灯 mxgg=3000 mxgl=20", line(2, "title", "mxgg", "mxgl"));
        assertEquals(Arrays.asList("客厅主灯", "3000(W)", "20(A)"), values(table()).subList(0, 3));
    }

    @Test
    public void editsOverUdpWhenOnlyTheBoxAnswers() {
        // Only the box is refreshed, so these saves must go over UDP.
        refresh(false);
        open();
        saved(save(edit(2, 0), "主卧插座"));
        saved(save(edit(2, 1), "4000"));
        saved(save(edit(2, 2), "25"));
        String[] refused = {"电压限额", "漏电流限额", "温度限额"};
        for (int row = 3; row <= 5; row++) {
            SwitchLimitEditActivity edit = row == 3 ? save(edit(3, row), "260", "170") : save(edit(3, row), "20");
            assertEquals(refused[row - 3] + "暂不支持局域网设置参数功能！", ShadowToast.getTextOfLatestToast());
            assertFalse(edit.isFinishing());
        }
        assertEquals("title=主卧插座 mxgg=4000 mxgl=25", line(3, "title", "mxgg", "mxgl"));
        assertEquals("mxgy=250 mxqy=180 mxld=30 mxgw=70", line(4, "mxgy", "mxqy", "mxld", "mxgw"));
        refresh(false);
        click(R.id.lvLeft, 2);
        assertEquals(Arrays.asList("主卧插座", "4000(W)", "25(A)"), values(table()).subList(0, 3));
    }

    @Test
    public void checksStopTheSaveWithTheirToast() {
        refresh(true);
        open();
        // Each case is {row, expected toast, field values...}, with voltage taking upper then
        // lower. 99999999999 does not fit an int and is expected to fail as a non-integer.
        String[][] cases = {
                {"0", "请输入线路名称！", ""},
                {"0", "线路名称过长，最多只能设置15个字符！", "一二三四五六七八九十一二三四五六"},
                {"1", "请输入功率值！", ""},
                {"1", "最大功率值要大于0瓦！", "0"},
                {"1", "超过漏电保护的最大功率额定值13860瓦了", "13861"},
                {"1", "请输入整数功率值！", "1.5"},
                {"2", "请输入整数电流值！", "99999999999"},
                {"2", "最大电流值要大于0安！", "0"},
                {"2", "超过漏电保护的最大电流额定值95安了", "96"},
                {"3", "电压上限值不能为空!", "", "180"},
                {"3", "电压上限值不能设置为0!", "0", "0"},
                {"3", "电压上限值不能小于下限值!", "170", "180"},
                {"3", "电压值要为整数!", "260", "170.5"},
                {"4", "请输入漏电流值！", ""},
                {"5", "请输入温度值！", ""}};
        for (String[] c : cases) {
            SwitchLimitEditActivity edit = save(edit(3, Integer.parseInt(c[0])), Arrays.copyOfRange(c, 2, c.length));
            assertEquals(c[1], ShadowToast.getTextOfLatestToast());
            assertFalse(edit.isFinishing());
        }
        refresh(true);
        assertEquals("title=漏电保护 mxgg=13860 mxgl=63 mxgy=250 mxqy=180 mxld=30 mxgw=70",
                line(4, "title", "mxgg", "mxgl", "mxgy", "mxqy", "mxld", "mxgw"));
    }

    @Test
    public void wiringLeavesTheLineOutAndSavesOverUdpAndHttp() {
        refresh(false);
        open();
        click(R.id.lvLeft, 0);
        click(R.id.lvRight, 3);
        AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        assertArrayEquals(new String[]{"进线直连"}, shadowOf(alert).getItems());
        alert.dismiss();

        // Only the box answers: 客厅照明 (upstream 总进线) is wired straight to the incoming supply over UDP.
        click(R.id.lvLeft, 1);
        click(R.id.lvRight, 3);
        pick(0, 1, "总进线", "进线直连");
        confirm("您是否确定客厅照明是进线直连？");
        assertEquals("修改成功", answer(screen.handler));
        // Straight wiring is stored on the host as totalChannelId -1; back under 总进线 it becomes 1.
        assertEquals("totalChannelId=-1", line(2, "totalChannelId"));

        // The cloud answers too: back under 总进线 over HTTP, 进线直连 now preselected.
        refresh(true);
        assertEquals("线路连接=进线直连", table().get(3));
        click(R.id.lvRight, 3);
        pick(1, 0, "总进线", "进线直连");
        confirm("您是否确定客厅照明接入总进线？");
        // The HTTP save reports 保存成功, where the UDP save reported 修改成功.
        assertEquals("保存成功", answer(screen.handler));
        assertEquals("totalChannelId=1", line(2, "totalChannelId"));
        refresh(true);
        assertEquals("线路连接=总进线", table().get(3));
    }

    @Test
    public void displayRemoteControlAndAutoCloseAreSaved() {
        // Once over UDP, while only the box answers.
        refresh(false);
        open();
        click(R.id.lvLeft, 1);
        click(R.id.lvRight, 4);
        // Item 1 is 否; 是 is preselected because the line is currently shown.
        pick(0, 1, "是", "否");
        confirm("是否设置此开关不显示？");
        assertEquals("修改成功", answer(screen.handler));
        assertEquals("visibility=0", line(2, "visibility"));

        // Then over HTTP, once the cloud answers too (on the LAN, so auto-close reports 修改成功).
        refresh(true);
        assertEquals("是否显示=否", table().get(4));
        click(R.id.lvRight, 4);
        pick(1, 0, "是", "否");
        confirm("是否设置此开关显示？");
        assertEquals("保存成功", answer(screen.handler));
        click(R.id.lvRight, 5);
        pick(0, 1, "是", "否");
        confirm("是否设置此开关不能遥控？");
        assertEquals("保存成功", answer(screen.handler));
        click(R.id.lvRight, 6);
        pick(1, 0, "是", "否");
        confirm("是否设置此开关断电恢复自动分闸保护？");
        assertEquals("修改成功", answer(screen.handler));
        assertEquals("visibility=1 control=0 elecProtect=1", line(2, "visibility", "control", "elecProtect"));
        refresh(true);
        assertEquals(Arrays.asList("是否显示=是", "是否遥控=否", "断电恢复自动分闸保护=是"), table().subList(4, 7));
    }

    @Test
    public void maxActionsPickCheckConfirmAndSave() {
        refresh(false);
        open();
        // 总进线: 380, 63A -> at most 63 x 660 = 41580 W and round(63 x 1.5) = 95 A.
        screen.maxPowerAction();
        assertEquals("41580", shownDigits());
        // All zeros is refused before any confirmation, and so is 41581, one watt over 41580.
        pickDigits("00000");
        assertEquals("最大功率值要大于0瓦！", ShadowToast.getTextOfLatestToast());
        screen.maxPowerAction();
        pickDigits("41581");
        assertEquals("超过总进线的最大功率额定值41580瓦了", ShadowToast.getTextOfLatestToast());
        screen.maxPowerAction();
        pickDigits("30000");
        confirm("是否确定要修改功率限额?");
        assertEquals("修改成功", answer(screen.handler));   // only the box answers: saved over UDP
        // The box refuses a save (wrong password): 修改失败 closes the spinner.
        StaticDatas.deviceData.setPasswork("000000");
        screen.maxPowerAction();
        pickDigits("20000");
        confirm("是否确定要修改功率限额?");
        // The latest dialog after confirming is the loading spinner, caught now to check that the
        // failure reply closes it.
        Dialog loading = ShadowDialog.getLatestDialog();
        assertEquals("修改失败", answer(screen.handler));
        assertFalse(loading.isShowing());
        // The right password is restored before the cloud refresh, so later saves succeed.
        StaticDatas.deviceData.setPasswork("123456");
        refresh(true);

        screen.maxCurrentAction();
        // The current limit needs only two pickers: 95.
        assertEquals("95", shownDigits());
        pickDigits("96");
        assertEquals("超过总进线的最大电流额定值95安了", ShadowToast.getTextOfLatestToast());
        screen.maxCurrentAction();
        pickDigits("80");
        confirm("是否确定要修改电流限额?");
        // With the cloud refreshed, this save reports 保存成功.
        assertEquals("保存成功", answer(screen.handler));
        assertEquals("mxgg=30000 mxgl=80", line(1, "mxgg", "mxgl"));

        screen.channelData = StaticDatas.realTimeData.getDatas().get(3);
        screen.maxParameterAction("温度限额");
        assertEquals("070", shownDigits());
        pickDigits("085");
        confirm("是否确定要修改温度限额?");
        assertEquals("保存成功", answer(screen.handler));
        screen.maxParameterAction("漏电流限额");
        assertEquals("030", shownDigits());
        pickDigits("025");
        confirm("是否确定要修改漏电流限额?");
        assertEquals("保存成功", answer(screen.handler));
        assertEquals("mxgw=85 mxld=25", line(4, "mxgw", "mxld"));

        // After a switch to a box with no data yet, no line is selected: no dialog opens.
        StaticDatas.realTimeData = null;
        app().sendBroadcast(new Intent("cn.update.selectDevice"));
        shadowOf(Looper.getMainLooper()).idle();
        // The last alert is kept to show that no new one appears.
        AlertDialog last = ShadowAlertDialog.getLatestAlertDialog();
        screen.maxParameterAction("温度限额");
        assertEquals(last, ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void autoAddressOnlyOnTheLan() {
        refresh(true);
        open();
        // After only a cloud refresh, the action refuses with a toast and starts nothing.
        screen.autoAddressAction(null);
        assertEquals("请在局域网内使用！", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(screen).getNextStartedActivity());

        refresh(false);
        // Once the box has answered over UDP, the action starts AutoAddress1Activity, which is
        // built here from the recorded Intent.
        screen.autoAddressAction(null);
        Intent intent = shadowOf(screen).getNextStartedActivity();
        AutoAddress1Activity addresses = Robolectric.buildActivity(AutoAddress1Activity.class, intent).setup().get();
        ListView list = addresses.findViewById(R.id.address_list);
        shadowOf(Looper.getMainLooper()).idle();
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) rows.add(((TextView) list.getChildAt(i)).getText().toString());
        // Each line appears as 地址 with its 1-based index, two spaces and its name.
        assertEquals(Arrays.asList("地址1  总进线", "地址2  客厅照明", "地址3  卧室插座", "地址4  漏电保护"), rows);
    }

    @Test
    public void noNetworkAndAnOfflineBoxStopTheSaves() {
        refresh(true);
        open();
        ConnectivityManager cm = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = cm.getActiveNetworkInfo();
        // With no active network, the 线路连接 row and a save both stop at the no-network toast; the
        // original network is restored afterwards.
        shadowOf(cm).setActiveNetworkInfo(null);
        click(R.id.lvRight, 3);
        assertEquals("无网络，请先连接网络！", ShadowToast.getTextOfLatestToast());
        save(edit(0, 0), "进线");
        assertEquals("无网络，请先连接网络！", ShadowToast.getTextOfLatestToast());
        shadowOf(cm).setActiveNetworkInfo(network);

        // Each case is {password, expected fail message}, and the second also switches loginId to
        // one that is not registered. The cloud refresh then marks the box offline with that
        // message, which each save path repeats as its toast.
        String[][] offline = {{"000000", "密码错误"}, {"123456", "设备未注册"}};
        for (String[] box : offline) {
            StaticDatas.deviceData.setPasswork(box[0]);
            if (box[1].equals("设备未注册")) StaticDatas.deviceData.setLoginId("FFFFFFFFFFFF");
            IntefaceManager.getRealTimeData(app());
            Waits.until(() -> box[1].equals(StaticDatas.deviceData.getFailMessage()));
            assertFalse(StaticDatas.deviceData.isOnline());
            click(R.id.lvRight, 3);
            assertEquals(box[1], ShadowToast.getTextOfLatestToast());
            click(R.id.lvRight, 5);
            pick(0, 1, "是", "否");
            assertEquals(box[1], ShadowToast.getTextOfLatestToast());
            save(edit(0, 0), "进线");
            assertEquals(box[1], ShadowToast.getTextOfLatestToast());
        }
        // The host line still holds its name and control: none of the offline saves got through.
        assertEquals("title=总进线 control=1", line(1, "title", "control"));
    }

}
