// Stand-in for the channel's and the aggregator's servers (and the SMS gateway: codes are printed), on 127.0.0.1:8601.
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;

public class ChannelServer {
	private static final String FILES = "http://127.0.0.1:8601/files/";
	private static final int GIFTS = 25;

	private static HttpServer server;
	private static final Random random = new Random();
	private static boolean paid;
	private static int busy;
	private static int registered;
	private static Map<String, Account> accounts;
	private static Map<String, Session> sessions;
	private static Map<String, Map<String, String>> roles;
	private static Set<String> verified;
	private static Map<String, String> orders;
	private static Map<String, String> codes;

	private static class Account {
		String uid;
		String password;
		String phone = "";
		String email = "";
		int autoLogin = 1;
		int logins;
	}

	private static class Session {
		Account account;
		String uuid;
	}

	public static synchronized void start() {
		paid = false;
		busy = 0;
		registered = 0;
		accounts = new HashMap<String, Account>();
		sessions = new HashMap<String, Session>();
		roles = new HashMap<String, Map<String, String>>();
		verified = new HashSet<String>();
		orders = new HashMap<String, String>();
		codes = new HashMap<String, String>();
		addAccount("13800138000", "123456").phone = "13800138000";
		addAccount("player@zenvono.test", "123456").email = "player@zenvono.test";
		try {
			server = HttpServer.create(new InetSocketAddress("127.0.0.1", 8601), 0);
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
		server.createContext("/", new HttpHandler() {
			@Override
			public void handle(HttpExchange ex) throws IOException {
				String path = ex.getRequestURI().getPath().substring(1);
				if (path.startsWith("files/")) {
					File file = new File("stubs/" + path);
					send(ex, file.isFile() ? 200 : 404, file.isFile() ? Files.readAllBytes(file.toPath()) : new byte[0]);
					return;
				}
				Map<String, String> params = new HashMap<String, String>();
				parse(new String(ex.getRequestBody().readAllBytes(), "UTF-8"), params);
				String answer = answer(path, params);
				if (answer == null) {
					send(ex, 404, new byte[0]);
				} else {
					ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
					send(ex, 200, answer.getBytes("UTF-8"));
				}
			}
		});
		server.start();
	}

	public static synchronized void stop() {
		if (server != null) {
			server.stop(0);
			server = null;
		}
	}

	public static synchronized void setPaid(boolean value) {
		paid = value;
	}

	public static synchronized void setBusy(int n) {
		busy = n;
	}

	public static synchronized String codeFor(String phone) {
		return codes.get(phone);
	}

	private static synchronized String answer(String path, Map<String, String> p) throws IOException {
		Session session = sessions.get(p.get("ucid"));
		Account me = session == null ? null : session.account;
		if (p.containsKey("ucid") && me == null && !path.startsWith("ix/")) {
			return result(3, "登录已失效，请重新登录");
		}
		if (path.equals("info/init")) {
			return result(0, "成功", "rnd", newId());
		} else if (path.equals("info/sdk/config")) {
			return result(0, "成功", "interval", 86400);
		} else if (path.equals("info/update/game")) {
			if ("1.1".equals(p.get("ver"))) {
				return result(0, "已是最新版本");
			}
			return result(0, "发现新版本1.1，是否更新？", "url", FILES + "update.apk");
		} else if (path.equals("info/logout/url")) {
			return result(0, "还有更多精彩游戏，去看看吗？", "url", FILES + "recommend.html");
		} else if (path.equals("uc/login")) {
			return login(p);
		} else if (path.equals("uc/quick/register")) {
			registered++;
			Account a = addAccount("zv" + (100000 + registered), String.valueOf(100000 + random.nextInt(900000)));
			return result(0, "注册成功", "uid", a.uid, "password", a.password);
		} else if (path.equals("uc/role/set")) {
			roles.put(p.get("ucid"), p);
			return result(0, "成功");
		} else if (path.equals("ix/login")) {
			String uid = p.get("uid");
			if (me == null || !me.uid.equals(uid) || !session.uuid.equals(p.get("uuid"))) {
				return json("success", false);
			}
			verified.add(uid);
			return json("success", true, "channelUserId", uid, "sessionToken", newId(),
					"userName", uid, "avatarUrl", "");
		} else if (path.equals("ix/order")) {
			if (!verified.contains(p.get("uid")) || toInt(p.get("amount")) <= 0) {
				return json();
			}
			String orderId = newId();
			String payToken = newId();
			orders.put(orderId, payToken);
			return json("orderId", orderId, "payToken", payToken);
		} else if (path.equals("pay/submit")) {
			String token = orders.get(p.get("orderId"));
			if (token == null || !token.equals(p.get("token"))) {
				return result(2, "订单不存在");
			}
			return paid ? result(0, "支付成功") : result(2, "未支付");
		} else if (path.equals("uc/phone/code")) {
			return sendCode(p.get("phone"));
		} else if (path.equals("uc/pass/code")) {
			if (findByPhone(p.get("phone")) == null) {
				return result(6, "该手机号未绑定账号");
			}
			return sendCode(p.get("phone"));
		} else if (path.equals("uc/phone/bind")) {
			if (!codeOk(p)) {
				return result(5, "验证码错误");
			}
			me.phone = p.get("phone");
			return result(18, "绑定成功");
		} else if (path.equals("uc/pass/reset")) {
			if (!codeOk(p)) {
				return result(5, "验证码错误");
			}
			Account a = findByPhone(p.get("phone"));
			if (a == null) {
				return result(6, "该手机号未绑定账号");
			}
			a.password = p.get("password");
			return result(28, "密码重置成功");
		} else if (path.equals("uc/phone/unbind")) {
			me.phone = "";
			return result(0, "解绑成功");
		} else if (path.equals("uc/email/unbind")) {
			me.email = "";
			return result(0, "解绑成功");
		} else if (path.equals("uc/email/bind")) {
			me.email = p.get("email");
			return result(0, "绑定成功");
		} else if (path.equals("uc/set/autologin")) {
			me.autoLogin = "1".equals(p.get("auto")) ? 1 : 0;
			return result(0, "设置成功");
		} else if (path.equals("info/gift/list")) {
			return giftList(toInt(p.get("page")));
		} else if (path.equals("info/welfare")) {
			return result(0, "成功", "file", FILES + "welfare.zip", "image", FILES + "welfare.png");
		}
		return null;
	}

	private static String login(Map<String, String> p) {
		if (busy > 0) {
			busy--;
			return result(1, "服务器繁忙");
		}
		Account a = accounts.get(p.get("uid"));
		if (a == null || !a.password.equals(p.get("pwd"))) {
			return result(4, "账号或密码错误");
		}
		if ("1".equals(p.get("auto")) && a.autoLogin == 0) {
			return result(7, "请输入密码登录");
		}
		a.logins++;
		Session s = new Session();
		s.account = a;
		s.uuid = newId();
		String ucid = newId();
		sessions.put(ucid, s);
		return result(23, json("uid", a.uid, "uuid", s.uuid, "ucid", ucid, "phone", a.phone,
				"email", a.email, "showBox", a.logins == 1 ? 1 : 0, "autoLogin", a.autoLogin));
	}

	private static String giftList(int page) throws IOException {
		JSONArray gifts = new JSONArray();
		for (int i = Math.max(page - 1, 0) * 10 + 1; i <= Math.min(page * 10, GIFTS); i++) {
			gifts.put(obj("name", "礼包" + i, "content", "元宝x" + (i * 10) + "，金币x" + (i * 1000)));
		}
		JSONObject data = obj("headerInfo", "礼包每日更新，领取后请在游戏内兑换", "gifts", gifts);
		return URLEncoder.encode(json("data", data), "UTF-8");
	}

	private static String sendCode(String phone) {
		String code = String.valueOf(100000 + random.nextInt(900000));
		codes.put(phone, code);
		System.out.println("SMS to " + phone + ": " + code);
		return result(17, "验证码已发送");
	}

	private static boolean codeOk(Map<String, String> p) {
		String code = codes.get(p.get("phone"));
		return code != null && code.equals(p.get("code"));
	}

	private static Account findByPhone(String phone) {
		for (Account a : accounts.values()) {
			if (a.phone.length() > 0 && a.phone.equals(phone)) {
				return a;
			}
		}
		return null;
	}

	private static Account addAccount(String uid, String password) {
		Account a = new Account();
		a.uid = uid;
		a.password = password;
		accounts.put(uid, a);
		return a;
	}

	private static String newId() {
		return UUID.randomUUID().toString().replace("-", "");
	}

	private static int toInt(String s) {
		try {
			return Integer.parseInt(s);
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	private static String result(int code, String msg, Object... more) {
		JSONObject o = obj(more);
		try {
			o.put("code", code);
			o.put("msg", msg);
		} catch (JSONException e) {
			throw new RuntimeException(e);
		}
		return o.toString();
	}

	private static String json(Object... kv) {
		return obj(kv).toString();
	}

	private static JSONObject obj(Object... kv) {
		JSONObject o = new JSONObject();
		try {
			for (int i = 0; i < kv.length; i += 2) {
				o.put((String) kv[i], kv[i + 1]);
			}
		} catch (JSONException e) {
			throw new RuntimeException(e);
		}
		return o;
	}

	private static void parse(String form, Map<String, String> params) throws IOException {
		if (form == null || form.length() == 0) {
			return;
		}
		for (String pair : form.split("&")) {
			int eq = pair.indexOf('=');
			String key = eq < 0 ? pair : pair.substring(0, eq);
			String value = eq < 0 ? "" : pair.substring(eq + 1);
			params.put(URLDecoder.decode(key, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
		}
	}

	private static void send(HttpExchange ex, int status, byte[] body) throws IOException {
		ex.getResponseHeaders().set("Connection", "close");
		ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
		OutputStream out = ex.getResponseBody();
		out.write(body);
		out.close();
	}
}
