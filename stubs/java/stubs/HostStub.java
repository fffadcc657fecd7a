/*
 * 替身（stand-in），不是真实的主机：在本机同时扮演云服务器（HTTP，127.0.0.1:18080）和电箱本身
 * （UDP，127.0.0.1:18081），供开发和测试使用。只按本仓库里的调用方（IntefaceManager、UDPManager、
 * RealTimeUDP、AnalyticalTooles）写成，与真实服务器和电箱的实现无关。
 * 两个协议共用一份状态，从 stubs/boxes.json 读入；每条指令都写进这份状态，下一次实时数据（任一协议）即可看到。
 * 启动：mvn -q test-compile exec:java -Dexec.mainClass=stubs.HostStub -Dexec.classpathScope=test
 */
package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

public class HostStub {
    public static final String DATA_FILE = "stubs/boxes.json";
    public static final int HTTP_PORT = 18080, UDP_PORT = 18081;

    /** 数据行（"data"形状）的键 -> 电箱回复（"distributbox"形状）的键；其余键原样照搬 */
    private static final String[][] BOX_KEYS = {
            {"aA", "A_A"}, {"aV", "A_V"}, {"aW", "A_WP"}, {"aT", "A_T"}, {"aLd", "A_LD"},
            {"bA", "B_A"}, {"bV", "B_V"}, {"bW", "B_WP"}, {"bT", "B_T"},
            {"cA", "C_A"}, {"cV", "C_V"}, {"cW", "C_WP"}, {"cT", "C_T"},
            {"mxgg", "MXGG"}, {"mxgl", "MXGL"}, {"mxgy", "MXGY"}, {"mxqy", "MXQY"}, {"mxld", "MXLD"},
            {"mxgw", "MXGW"}, {"oc", "OpenClose"}, {"elecProtect", "autoClose"}};

    private final Map<String, JSONObject> boxes = new LinkedHashMap<>();   // mac -> 电箱
    private HttpServer http;
    private DatagramSocket udp;

    public static HostStub start() {
        HostStub s = new HostStub();
        try {
            JSONArray list = new JSONObject(new String(Files.readAllBytes(Paths.get(DATA_FILE)),
                    StandardCharsets.UTF_8)).getJSONArray("boxes");
            for (int i = 0; i < list.length(); i++) {
                JSONObject box = list.getJSONObject(i);
                s.boxes.put(box.getString("mac").toUpperCase(), box);
            }
            s.http = HttpServer.create(new InetSocketAddress("127.0.0.1", HTTP_PORT), 0);
            s.http.createContext("/", s::onHttp);
            s.http.start();
            s.udp = new DatagramSocket(null);
            s.udp.setReuseAddress(true);
            s.udp.bind(new InetSocketAddress("127.0.0.1", UDP_PORT));
            Thread t = new Thread(s::udpLoop, "HostStub-udp");
            t.setDaemon(true);
            t.start();
        } catch (IOException | JSONException e) {
            s.stop();
            throw new IllegalStateException("替身启动失败: " + e, e);
        }
        return s;
    }

    public synchronized void stop() {
        if (http != null) http.stop(0);
        if (udp != null) udp.close();
        http = null;
    }

    /** 某电箱某线路的当前状态（与数据文件同样的键） */
    public synchronized JSONObject line(String mac, int addr) {
        JSONObject box = boxes.get(mac.toUpperCase());
        return box == null ? null : find(box, String.valueOf(addr));
    }

    public static void main(String[] args) throws InterruptedException {
        HostStub s = start();
        System.out.println("替身（不是真实主机）已启动：云服务器 http://127.0.0.1:" + HTTP_PORT
                + "/，电箱 UDP 127.0.0.1:" + UDP_PORT + "，数据 " + DATA_FILE);
        for (JSONObject box : s.boxes.values())
            System.out.println("  电箱 " + box.optString("mac") + " 密码 " + box.optString("password") + " "
                    + box.optString("name") + "，" + box.optJSONArray("lines").length() + " 条线路");
        Thread.currentThread().join();
    }

    // ---------- HTTP：表单POST，路径即接口 ----------
    private void onHttp(HttpExchange ex) throws IOException {
        Map<String, String> p = new HashMap<>();
        for (String pair : new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).split("&")) {
            int i = pair.indexOf('=');
            if (i > 0) p.put(URLDecoder.decode(pair.substring(0, i), "UTF-8"),
                    URLDecoder.decode(pair.substring(i + 1), "UTF-8"));
        }
        byte[] out = handle("http/" + ex.getRequestURI().getPath().replaceAll("^/+|/+$", ""), p)
                .toString().getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(200, out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    // ---------- UDP：一个JSON数据报来，一个回 ----------
    private void udpLoop() {
        byte[] buf = new byte[8192];
        while (!udp.isClosed()) {
            try {
                DatagramPacket in = new DatagramPacket(buf, buf.length);
                udp.receive(in);
                Map<String, String> p = new HashMap<>();
                JSONObject reply;
                try {
                    JSONObject cmd = new JSONObject(new String(in.getData(), 0, in.getLength(), StandardCharsets.UTF_8));
                    for (Iterator<String> it = cmd.keys(); it.hasNext(); ) {
                        String k = it.next();
                        p.put(k, String.valueOf(cmd.opt(k)));
                    }
                    reply = handle("udp/" + p.get("cmd"), p);
                } catch (JSONException e) {
                    reply = fail("指令格式错误");
                }
                byte[] out = reply.toString().getBytes(StandardCharsets.UTF_8);
                udp.send(new DatagramPacket(out, out.length, in.getSocketAddress()));
            } catch (IOException e) {
                // 关闭后退出
            }
        }
    }

    /** 只改一项的指令：协议/指令，状态里的键，参数名（线路地址在addr） */
    private static final String[][] SINGLE = {
            {"http/wiring", "totalChannelId", "totalChannelId"}, {"http/control", "control", "control"},
            {"http/visibility", "visibility", "visibility"}, {"http/autoclose", "elecProtect", "autoClose"},
            {"udp/SET_TITLE", "title", "value"}, {"udp/LIMIT_POWER", "mxgg", "value"},
            {"udp/LIMIT_CURRENT", "mxgl", "value"}, {"udp/SET_WIRING", "totalChannelId", "value"},
            {"udp/SET_CONTROL", "control", "value"}, {"udp/SET_VISIBILITY", "visibility", "value"},
            {"udp/SET_AUTOCLOSE", "elecProtect", "value"}};

    /** 两个协议的指令都在这里作用到同一份状态上 */
    private synchronized JSONObject handle(String op, Map<String, String> p) {
        JSONObject box = boxes.get(String.valueOf(p.get("mac")).toUpperCase());
        if (box == null) return fail("设备未注册");
        if (!box.optString("password").equals(p.get("password"))) return fail("密码错误");
        Map<String, String> set = new LinkedHashMap<>();
        String addr = p.get("addr");
        try {
            if (op.equals("http/realtime")) return realtime(box);
            if (op.equals("udp/SWITCH_CONFIG")) return distributbox(box);
            for (String[] s : SINGLE) if (s[0].equals(op)) set.put(s[1], p.get(s[2]));
            if (op.equals("http/limit")) {
                set.put("title", p.get("title"));
                set.put("mxgg", p.get("mxgg"));
                set.put("mxgl", p.get("mxgl"));
            } else if (op.equals("http/remotectrl")) {
                String cmd = String.valueOf(p.get("cmd"));
                addr = p.containsKey("value1") ? p.get("value1") : p.get("nodeNo");
                if (cmd.equals("SET_TITLE")) set.put("title", p.get("value2"));
                else if (cmd.equals("LIMIT_POWER")) set.put("mxgg", p.get("value4"));
                else if (cmd.equals("LIMIT_CURRENT")) set.put("mxgl", hundredth(p.get("value5")));
                else if (cmd.equals("LIMIT_VOLTAGE")) {
                    set.put("mxgy", p.get("upper"));
                    set.put("mxqy", p.get("lower"));
                } else if (cmd.equals("LIMIT_LEAKAGE_CURRENT")) set.put("mxld", p.get("upper"));
                else if (cmd.equals("LIMIT_TEMPERATURE")) set.put("mxgw", p.get("upper"));
            }
            return set.isEmpty() ? fail("未知指令") : apply(box, addr, set);
        } catch (JSONException e) {
            return fail(e.getMessage());
        }
    }

    // ---------- 共用的状态操作 ----------
    /** 先逐项检查，全部合格后才写入，检查不过则什么都不改 */
    private JSONObject apply(JSONObject box, String addr, Map<String, String> set) throws JSONException {
        JSONObject line = find(box, addr);
        if (line == null) return fail("线路不存在");
        Map<String, Object> values = new LinkedHashMap<>();
        for (Map.Entry<String, String> e : set.entrySet()) {
            String k = e.getKey(), v = e.getValue();
            Integer n = number(v);
            Object ok;
            if (k.equals("title")) ok = v != null && v.trim().length() > 0 ? v.trim() : null;
            else if (k.equals("totalChannelId"))
                ok = n != null && (n == -1 || (!String.valueOf(n).equals(addr) && find(box, v) != null)) ? n : null;
            else if (k.equals("control") || k.equals("visibility") || k.equals("elecProtect"))
                ok = n != null && (n == 0 || n == 1) ? n : null;
            else ok = n != null && n >= 0 ? n : null;
            if (ok == null) return fail("参数错误: " + k);
            values.put(k, ok);
        }
        for (Map.Entry<String, Object> e : values.entrySet()) line.put(e.getKey(), e.getValue());
        return obj("code", "0");
    }

    private static JSONObject find(JSONObject box, String addr) {
        Integer a = number(addr);
        JSONArray lines = box.optJSONArray("lines");
        for (int i = 0; a != null && i < lines.length(); i++)
            if (lines.optJSONObject(i).optInt("addr") == a) return lines.optJSONObject(i);
        return null;
    }

    private static JSONObject realtime(JSONObject box) throws JSONException {
        JSONArray data = new JSONArray(), lines = box.getJSONArray("lines");
        for (int i = 0; i < lines.length(); i++)
            data.put(new JSONObject(lines.getJSONObject(i).toString()).put("mac", box.getString("mac")));
        return obj("code", "0", "deviceinfo", obj("datetime", now(), "name", box.optString("name")), "data", data);
    }

    private static JSONObject distributbox(JSONObject box) throws JSONException {
        JSONObject breakers = new JSONObject();
        JSONArray lines = box.getJSONArray("lines");
        for (int i = 0; i < lines.length(); i++) {
            JSONObject line = lines.getJSONObject(i), b = new JSONObject();
            for (Iterator<String> it = line.keys(); it.hasNext(); ) {
                String k = it.next(), name = k;
                for (String[] pair : BOX_KEYS) if (pair[0].equals(k)) name = pair[1];
                b.put(name, line.get(k));
            }
            breakers.put(String.valueOf(line.getInt("addr")), b);
        }
        return obj("distributbox", obj("Breakers", breakers),
                "serverinfo", obj("mac", box.getString("mac"), "datetime", now()));
    }

    private static String hundredth(String v) {
        Integer n = number(v);
        return n == null ? v : String.valueOf(n / 100);
    }

    private static Integer number(String v) {
        try {
            return Integer.valueOf(v.trim());
        } catch (RuntimeException e) {
            return null;
        }
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    private static JSONObject fail(String message) {
        return obj("code", "1", "message", message);
    }

    /** obj("k1", v1, "k2", v2 …) */
    private static JSONObject obj(Object... kv) {
        JSONObject o = new JSONObject();
        try {
            for (int i = 0; i < kv.length; i += 2) o.put((String) kv[i], kv[i + 1]);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return o;
    }
}
