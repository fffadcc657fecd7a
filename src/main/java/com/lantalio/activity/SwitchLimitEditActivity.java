/*
 * Lets the user edit one setting of a single channel, either its line name or one of its power,
 * current, voltage, leakage or temperature limits, with the setting picked by the label passed in
 * the "name" extra. onCreate reads the channel and labels from the intent, and initview shows the
 * matching input panel. saveAction runs check and then sends the new value in one of two ways:
 * through updateHttpTag when the device is online, or through updateUdpTag when the device is
 * reachable over UDP. Both senders report back through the shared handler, which closes the
 * loading dialog, shows the outcome, and on success sets StaticDatas.isRef and closes the screen.
 * check and the senders both read the global StaticDatas.deviceData, and both change fields of
 * channelData before it is sent.
 */
package com.lantalio.activity;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.RequestParams;
import com.lantalio.common.IntefaceManager;
import com.lantalio.common.RealTimeUDP;
import com.lantalio.common.StaticDatas;
import com.lantalio.common.UDPManager;
import com.lantalio.model.ChannelData;
import com.lantalio.toole.L;
import com.lantalio.toole.Tooles;

public class SwitchLimitEditActivity extends BaseActivity {

	private EditText etLineName;
	private EditText edDyUpper;
	private EditText edDyLower;
	private EditText etValue;
	/**
	 * Comes from the "ChannelData" intent extra and must be non-null. check and the senders write
	 * the edited field back into this object, so LAN sendLimit sends the whole updated channel.
	 */
	private ChannelData channelData = null;
	private String mac = "";
	private String name = "";
	/**
	 * Set only when the generic value panel is shown, from the "value" extra.
	 */
	private String value = "";

	/**
	 * Computed anew on each check call. When it stays 0 because the channel has no specification,
	 * the upper-bound test is skipped.
	 */
	private int maxPower;
	private int maxCurrent;
	/**
	 * Created in saveAction just before a send. The UDP branches for unsupported settings dismiss
	 * it directly, so they depend on saveAction having created it first.
	 */
	private Dialog loadingDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.switchlimitedit);
		channelData = (ChannelData) getIntent().getSerializableExtra(
				"ChannelData");
		mac = getIntent().getStringExtra("mac");
		// The "name" extra must be non-null, since initview, check and both senders compare or
		// switch on it.
		name = getIntent().getStringExtra("name");
		initview();
	}

	/**
	 * 初始化页面
	 */
	protected void initview() {
		TextView textTitle = findViewById(R.id.titleview);
		// 线路名称
		LinearLayout dyname = findViewById(R.id.lineName);
		etLineName = findViewById(R.id.etLineName);
		// 电压
		LinearLayout dy = findViewById(R.id.dy);
		edDyUpper = findViewById(R.id.edDyUpper);
		edDyLower = findViewById(R.id.edDyLower);
		// 其它
		LinearLayout otherll = findViewById(R.id.llValue);
		etValue = findViewById(R.id.etValue);
		TextView valueUnit = findViewById(R.id.valueUnit);

		textTitle.setText(name);

		// Chooses one of three panels. Voltage shows upper and lower fields filled from getMxgy
		// and getMxqy, and line name shows the name field. Every other label shows the generic
		// field, filled from the "value" and "unit" extras.
		if (name.equals("电压限额")) {
			dy.setVisibility(View.VISIBLE);
			dyname.setVisibility(View.GONE);
			otherll.setVisibility(View.GONE);
			edDyUpper.setText(channelData.getMxgy());
			edDyLower.setText(channelData.getMxqy());
			if (null != channelData.getMxgy()
					&& channelData.getMxgy().length() > 0) {
				// Places the cursor after the existing text so the user can append to it or delete
				// from its end.
				edDyUpper.setSelection(channelData.getMxgy().length());
			}

		} else if (name.equals("线路名称")) {
			dy.setVisibility(View.GONE);
			dyname.setVisibility(View.VISIBLE);
			otherll.setVisibility(View.GONE);
			etLineName.setText(channelData.getName());
			if (null != channelData.getName()
					&& channelData.getName().length() > 0) {
				etLineName.setSelection(channelData.getName().length());
			}
		} else {
			dy.setVisibility(View.GONE);
			dyname.setVisibility(View.GONE);
			otherll.setVisibility(View.VISIBLE);

			value = getIntent().getStringExtra("value");
			String unit = getIntent().getStringExtra("unit");

			valueUnit.setText(unit);
			etValue.setText(value);
			if (null != value && value.length() > 0) {
				etValue.setSelection(value.length());
			}

		}
	}

	/**
	 * 保存设置
	 */
	public void saveAction(View view) {
		// Online takes priority over UDP. A UDP device with an empty IP passes check but reaches
		// neither sender, so no dialog appears and nothing is sent.
		if (check()) {
			if (StaticDatas.deviceData.isOnline()) {
				loadingDialog = Tooles.createLoadingDialog(
						SwitchLimitEditActivity.this, "修改中，请稍等...");
				loadingDialog.show();
				updateHttpTag();
			} else {
				if (StaticDatas.deviceData.isUDP()
						&& StaticDatas.deviceData.getIp().length() > 0) {
					loadingDialog = Tooles.createLoadingDialog(
							SwitchLimitEditActivity.this, "修改中，请稍等...");
					loadingDialog.show();
					updateUdpTag();
				}
			}
		}
	}

	/**
	 * 在线时修改参数：局域网下发送限额，否则通过远程控制接口下发
	 */
	private void updateHttpTag() {
		RequestParams remotectrl = new RequestParams();
		int whichSetting = -1;
		// Read from the generic field whatever the setting is. The name and voltage cases read
		// their own fields instead.
		String now = etValue.getText().toString();
		// A label that matches none of these leaves whichSetting at -1, and nothing is sent.
		switch (name) {
		case "线路名称":
			whichSetting = 0;
			break;
		case "功率限额":
			whichSetting = 1;
			break;
		case "电流限额":
			whichSetting = 2;
			break;
		case "电压限额":
			whichSetting = 3;
			break;
		case "漏电流限额":
			whichSetting = 4;
			break;
		case "温度限额":
			whichSetting = 5;
			break;

		}
		switch (whichSetting) {
		// 线路名称
		case 0:
			String lineName = etLineName.getText().toString().trim();
			// In LAN mode the edited channelData object is sent as a whole. Otherwise a
			// remote-control command carries only the changed field, keyed by the channel's info
			// id.
			if (StaticDatas.WanORLan.equals("LAN")
					&& StaticDatas.deviceData != null) {
				channelData.setName(lineName);
				IntefaceManager.sendLimit(channelData, handler);
				L.i("电流限额----lineName===>" + lineName + "----"
						+ channelData.getName());
			} else {
				channelData.setName(lineName);
				remotectrl.put("cmd", "SET_TITLE"); // 设置线路名称
				remotectrl.put("value1", channelData.getInfoId());
				remotectrl.put("value2", lineName);
				IntefaceManager.sendRemotectrl(remotectrl, handler);
				L.i("params===>" + remotectrl);
			}
			break;
		// 功率限额
		case 1:
			if (StaticDatas.WanORLan.equals("LAN")
					&& StaticDatas.deviceData != null) {
				channelData.setMxgg(now);
				IntefaceManager.sendLimit(channelData, handler);
				L.i("功率限额----" + "value===>" + now + "----"
						+ channelData.getMxgg());
			} else {
				remotectrl.put("cmd", "LIMIT_POWER"); // 功率限额
				remotectrl.put("value1", channelData.getInfoId());
				// Power goes as the raw string in value4. Current, by contrast, is multiplied by
				// 100 before sending, so "20" becomes 2000 in value5.
				remotectrl.put("value4", now);
				IntefaceManager.sendRemotectrl(remotectrl, handler);
			}
			break;
		// 电流限额
		case 2:

			if (StaticDatas.WanORLan.equals("LAN")
					&& StaticDatas.deviceData != null) {
				channelData.setMxgl(now);
				IntefaceManager.sendLimit(channelData, handler);
				L.i("电流限额----" + "value===>" + now + "----"
						+ channelData.getMxgl());
			} else {
				remotectrl.put("cmd", "LIMIT_CURRENT"); // 电流限额
				remotectrl.put("value1", channelData.getInfoId());
				int value = Integer.parseInt(now) * 100;
				remotectrl.put("value5", value);
				IntefaceManager.sendRemotectrl(remotectrl, handler);
			}
			break;
		// 电压限额-没有局域网
		case 3:
			String upper = edDyUpper.getText().toString();
			String lower = edDyLower.getText().toString();

			// Voltage, leakage and temperature always use the remote-control command, whether or
			// not the mode is LAN. They use the nodeNo, upper and lower keys instead of value1.
			remotectrl.put("cmd", "LIMIT_VOLTAGE"); // 电压限额
			remotectrl.put("type", "0xC7");
			remotectrl.put("nodeNo", channelData.getInfoId());

			remotectrl.put("upper", upper);
			remotectrl.put("lower", lower);
			IntefaceManager.sendRemotectrl(remotectrl, handler);
			L.i("params===>" + remotectrl);
			break;
		// 漏电流限额
		case 4:
			remotectrl.put("cmd", "LIMIT_LEAKAGE_CURRENT"); // 漏电流限额
			remotectrl.put("type", "0xC9");
			remotectrl.put("nodeNo", channelData.getInfoId());
			remotectrl.put("upper", now);
			IntefaceManager.sendRemotectrl(remotectrl, handler);
			break;
		// 温度限额
		case 5:
			remotectrl.put("cmd", "LIMIT_TEMPERATURE"); // 温度限额
			remotectrl.put("type", "0xCA");
			remotectrl.put("nodeNo", channelData.getInfoId());
			remotectrl.put("upper", now);
			IntefaceManager.sendRemotectrl(remotectrl, handler);
			break;

		}

	}

	/**
	 * 局域网（UDP）修改参数
	 */
	private void updateUdpTag() {
		// Uses the same label-to-index mapping as updateHttpTag, so a new setting has to be added
		// in both places.
		int whichSetting = -1;
		String now = etValue.getText().toString();
		switch (name) {
		case "线路名称":
			whichSetting = 0;
			break;
		case "功率限额":
			whichSetting = 1;
			break;
		case "电流限额":
			whichSetting = 2;
			break;
		case "电压限额":
			whichSetting = 3;
			break;
		case "漏电流限额":
			whichSetting = 4;
			break;
		case "温度限额":
			whichSetting = 5;
			break;

		}
		switch (whichSetting) {
		case 0:
			String lineName = etLineName.getText().toString().trim();
			UDPManager.getInstance().sendModifyName(channelData.getInfoId(),
					lineName, handler);
			break;
		case 1:
			// 功率限额
			now = now.replace("瓦", "");
			int power = 1;
			if (now != null && Tooles.isNumber(now)) {
				power = Integer.parseInt(now);
			}
			UDPManager.getInstance().sendModifyPWR(channelData.getInfoId(),
					power, handler);
			break;
		case 2:
			// 电流限额
			now = now.replace("安", "");
			int current = 1;
			if (now != null && Tooles.isNumber(now)) {
				current = Integer.parseInt(now);
			}
			UDPManager.getInstance().sendModifyCUR(channelData.getInfoId(),
					current, handler);
			break;
		case 3:
			// 电压限额-没有局域网
			Toast.makeText(this, "电压限额暂不支持局域网设置参数功能！", Toast.LENGTH_SHORT)
					.show();
			loadingDialog.dismiss();
			break;
		case 4:
			// 漏电流限额
			Toast.makeText(this, "漏电流限额暂不支持局域网设置参数功能！", Toast.LENGTH_SHORT)
					.show();
			loadingDialog.dismiss();
			break;
		case 5:
			// 温度限额
			Toast.makeText(this, "温度限额暂不支持局域网设置参数功能！", Toast.LENGTH_SHORT)
					.show();
			loadingDialog.dismiss();
			break;

		}
	}

	/**
	 * Codes 2 and 10 mean failure. Code 3 means success: it shows a toast, sets StaticDatas.isRef
	 * and finishes the screen. Codes 1 and 9 do not confirm anything; they only schedule code 3
	 * after 3 seconds.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				// Success is assumed once the delay passes, and no reply is checked here.
				handler.sendEmptyMessageDelayed(3, 3000);
				break;
			case 2:
				if (loadingDialog != null) {
					loadingDialog.dismiss();
				}
				Toast.makeText(SwitchLimitEditActivity.this, "修改失败",
						Toast.LENGTH_SHORT).show();
				break;
			// 判断连接是否正常
			case 9:
				// 定时再查询是否成功
				handler.sendEmptyMessageDelayed(3, 3000);
				// The configuration query runs while the 3-second success timer is still pending.
				sendSwitch();
				break;
			case 3:
				if (loadingDialog != null) {
					loadingDialog.dismiss();
				}
				Toast.makeText(SwitchLimitEditActivity.this, "修改成功",
						Toast.LENGTH_SHORT).show();
				StaticDatas.isRef = true;
				SwitchLimitEditActivity.this.finish();
				break;
			case 10:
				if (loadingDialog != null) {
					loadingDialog.dismiss();
				}
				Toast.makeText(SwitchLimitEditActivity.this, "修改失败",
						Toast.LENGTH_SHORT).show();
				break;
			}

		}

	};

	/**
	 * 发送查询指令 局域网通讯
	 */
	private void sendSwitch() {
		RealTimeUDP realTimeUDP = RealTimeUDP.getInstance();
		// The context is set on the singleton before sending, so the query is tied to this screen.
		realTimeUDP.context = SwitchLimitEditActivity.this;
		realTimeUDP.sendSwitchConfig();
	}

	/**
	 * 校验数据
	 */
	private boolean check() {
		// Checks run in a fixed order: network, then device reachability, then the fields for the
		// current setting. The first failure shows one toast and stops the save.
		if (Tooles.checkNetState(SwitchLimitEditActivity.this) == 0) {
			Toast.makeText(this, "无网络，请先连接网络！", Toast.LENGTH_SHORT).show();
			return false;
		}
		if (!(StaticDatas.deviceData != null && (StaticDatas.deviceData
				.isOnline() || StaticDatas.deviceData.isUDP()))) {
			String strMsg = "您连接的电箱不在线！";
			if (StaticDatas.deviceData != null
					&& StaticDatas.deviceData.getFailMessage() != null
					&& StaticDatas.deviceData.getFailMessage().length() > 0) {
				strMsg = StaticDatas.deviceData.getFailMessage();
			}
			Toast.makeText(SwitchLimitEditActivity.this, strMsg,
					Toast.LENGTH_SHORT).show();
			return false;
		}
		if (name.equals("线路名称")) {
			String lineName = etLineName.getText().toString();
			L.i(name + "==>" + lineName);
			// The length is measured before trimming, and it must be from 1 to 15 characters. The
			// senders trim the name afterwards.
			if (lineName != null && lineName.length() < 1) {
				Toast.makeText(this, "请输入线路名称！", Toast.LENGTH_SHORT).show();
				return false;
			}
			if (lineName != null && lineName.length() > 15) {
				Toast.makeText(this, "线路名称过长，最多只能设置15个字符！", Toast.LENGTH_SHORT)
						.show();
				return false;
			}

		} else {
			if (name.equals("功率限额")) {
				String str = etValue.getText().toString();
				L.i(name + "==>" + str);
				if (str != null && str.length() < 1) {
					Toast.makeText(this, "请输入功率值！", Toast.LENGTH_SHORT).show();
					return false;
				}
				// Allowing at most 9 digits keeps Integer.valueOf below int overflow.
				if (!str.matches("\\d{1,9}")) {
					Toast.makeText(this, "请输入整数功率值！", Toast.LENGTH_SHORT).show();
					return false;
				}

				// The base is 220, or 660 when the type is "380" or "180". The specification 139,
				// 140 or 141 maps to 250, 400 or 630, and any other value is used as it is. For
				// example, specification "140" with type "380" gives 400 * 660 = 264000, and "63"
				// with the default type gives 63 * 220 = 13860.
				int powerV = 220;
				maxPower = 0;
				String type = channelData.getType();
				if (type != null
						&& (type.equals("380") || type.equals("180")))
					powerV = 220 * 3;

				if (channelData.getSpecification() != null
						&& channelData.getSpecification().length() > 0) {
					int i = Integer.parseInt(channelData.getSpecification());
					if (i == 139) {
						i = 250;
					} else if (i == 140) {
						i = 400;
					} else if (i == 141) {
						i = 630;
					}

					maxPower = i * powerV;

				}
				if (str.equals("0")) {
					Toast.makeText(this, "最大功率值要大于0瓦！", Toast.LENGTH_LONG)
							.show();
					return false;
				}
				if (str != null && Integer.valueOf(str) > maxPower
						&& maxPower != 0) {
					Toast.makeText(
							this,
							"超过" + channelData.getName() + "的最大功率额定值"
									+ maxPower + "瓦了", Toast.LENGTH_LONG)
							.show();
					return false;
				} else {
					// A valid value is stored on the channel here, before any send.
					channelData.setMxgg(str);

				}

			} else if (name.equals("电流限额")) {
				String str = etValue.getText().toString();
				L.i(name + "==>" + str);

				if (str != null && str.length() < 1) {
					Toast.makeText(this, "请输入电流值！", Toast.LENGTH_SHORT).show();
					return false;
				}
				if (!str.matches("\\d{1,9}")) {
					Toast.makeText(this, "请输入整数电流值！", Toast.LENGTH_SHORT).show();
					return false;
				}

				// The default is 135 when the channel has no specification. Otherwise the limit is
				// round(spec * 1.5) after the same 139/140/141 mapping, so 141 gives 630 * 1.5 =
				// 945 and "100" gives 150.
				maxCurrent = 135;
				if (channelData.getSpecification() != null
						&& channelData.getSpecification().length() > 0) {
					int i = Integer.parseInt(channelData.getSpecification());
					if (i == 139) {
						i = 250;
					} else if (i == 140) {
						i = 400;
					} else if (i == 141) {
						i = 630;
					}

					maxCurrent = (int) Math.round(i * 1.5);
					if (maxCurrent < 1) {
						maxCurrent = 135;
					}

				}
				
				if (str != null && str.length() == 0) {
					str = "0";
				}
				if (str.equals("0")) {
					Toast.makeText(this, "最大电流值要大于0安！", Toast.LENGTH_LONG)
							.show();
					return false;
				}
				if (str != null && Integer.valueOf(str) > maxCurrent
						&& maxCurrent != 0) {
					Toast.makeText(
							this,
							"超过" + channelData.getName() + "的最大电流额定值"
									+ maxCurrent + "安了", Toast.LENGTH_LONG)
							.show();
					return false;
				} else {
					channelData.setMxgl(str);

				}

			} else if (name.equals("电压限额")) {
				String upper = edDyUpper.getText().toString();
				String lower = edDyLower.getText().toString();

				if (upper != null && upper.length() < 1) {
					Toast.makeText(this, "电压上限值不能为空!", Toast.LENGTH_SHORT)
							.show();
					return false;
				}
				if (lower != null && lower.length() < 1) {
					Toast.makeText(this, "电压下限值不能为空!", Toast.LENGTH_SHORT)
							.show();
					return false;
				}
				if (!upper.matches("\\d{1,9}") || !lower.matches("\\d{1,9}")) {
					Toast.makeText(this, "电压值要为整数!", Toast.LENGTH_SHORT).show();
					return false;
				}
				// 本地判断
				int u = Integer.parseInt(upper);
				int l = Integer.parseInt(lower);

				// The upper limit must be at least 1 and not below the lower. The lower may be 0,
				// and equal values are accepted: 250/250 passes while 200/250 is rejected.
				if (u < 1) {
					Toast.makeText(this, "电压上限值不能设置为0!", Toast.LENGTH_SHORT)
							.show();
					return false;
				}
				if (u < l) {
					Toast.makeText(this, "电压上限值不能小于下限值!", Toast.LENGTH_SHORT)
							.show();
					return false;
				}
			} else if (name.equals("漏电流限额")) {
				String str = etValue.getText().toString();
				L.i(name + "==>" + str);

				// Leakage and temperature are checked only for being non-empty. Any text is
				// accepted and sent as the upper value.
				if (str != null && str.length() < 1) {
					Toast.makeText(this, "请输入漏电流值！", Toast.LENGTH_SHORT).show();
					return false;
				}
			} else if (name.equals("温度限额")) {
				String str = etValue.getText().toString();
				L.i(name + "==>" + str);

				if (str != null && str.length() < 1) {
					Toast.makeText(this, "请输入温度值！", Toast.LENGTH_SHORT).show();
					return false;
				}
			}
		}

		return true;
	}

	/**
	 * Leaves without saving; channelData changes are not sent back through the intent.
	 */
	public void backAction(View view) {
		this.finish();
	}
}
