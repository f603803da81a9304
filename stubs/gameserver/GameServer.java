// Stand-in for the game's server (the real one is not rebuilt): a plain socket server on loopback that speaks the
// client's protocol (com.app.client, com.game.protocol) and keeps accounts, props, rooms with bots, races, rankings
// and lottery draws in memory. Start: java -cp target/classes gameserver.GameServer <port>; tests: start(0).
package gameserver;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

public final class GameServer implements Runnable {
	/** Milliseconds from a room's creation to its race start (message 12). */
	public static int startDelay = 3000;
	/** The newest client version (versionCode) and the oldest still allowed; an older client is offered the update at login. */
	public static int latestVersion = 1, requiredVersion = 1;
	static final int SEATS = 8, TRACKS = 7, LAPS = 3, LAP_LENGTH = 200, DRAW_GOLD = 10, POINTS_PER_GOLD = 1000, TEAM_GOLD = 2;
	// The prop catalogue: four race props, then the six cars (GameData's ids); prices are points per unit,
	// the cars' in whole 10,000s as car choice shows them.
	static final String[] IDS = { "4101", "4102", "4103", "4104", "4105", "4106", "4107", "4108", "4109", "4110" };
	static final String[] NAMES = { "极速飞驰", "烈火飞弹", "双雷飞弹", "暗影地雷", "铃木 DR-Z400SM", "MV奥古斯塔F4 1000S",
			"哈雷-戴维斯 CVO FAT BOY", "杜卡迪 MULTISTRADA 1000S", "骷髅", "道奇战斧" };
	static final int[] PRICES = { 500, 800, 1200, 600, 10000, 20000, 20000, 10000, 30000, 40000 };
	// The 18 lottery slots (LotteryDialog.prizeNames): draw weight, points, gold, prop (1..4 = IDS[0..3], 5 = all
	// four) and its count. Phone credit can't be given here, so those slots are never drawn.
	static final int[] PRIZE_WEIGHT = { 0, 1, 6, 2, 6, 10, 12, 6, 20, 6, 0, 0, 0, 1, 1, 2, 1, 3 };
	static final int[] PRIZE_POINTS = { 0, 50000, 0, 0, 0, 0, 5000, 0, 2000, 0, 0, 0, 0, 0, 0, 20000, 0, 0 };
	static final int[] PRIZE_GOLD = { 0, 0, 0, 20, 0, 5, 0, 0, 0, 0, 0, 0, 0, 100, 50, 0, 0, 0 };
	static final int[] PRIZE_PROP = { 0, 0, 3, 0, 1, 0, 0, 4, 0, 2, 0, 0, 0, 0, 0, 0, 5, 5 };
	static final int[] PRIZE_COUNT = { 0, 0, 3, 0, 3, 0, 0, 3, 0, 3, 0, 0, 0, 0, 0, 0, 5, 2 };
	// Bot speeds fall in the bands that RaceScene turns into car models.
	static final float[][] BANDS = { { 1.05f, 1.45f }, { 1.5f, 1.65f }, { 1.7f, 1.8f }, { 1.85f, 1.95f } };

	static final class Account {
		int uid, sex, img, gold = 20, points = 10000, best, wins, streak, races, freeAward;
		String password, name, device, uiv = "", freeDay = "";
		boolean passwordSet;
		final int[] owned = new int[IDS.length];
		Conn conn;
		Room room;
	}

	/** One of a room's eight seats: a player (account set) or a bot. */
	static final class Seat {
		Account account;
		int uid, sex, img, moto, distance, time = -1, speedCount;
		String name;
		float speed, lane, speedSum;
	}

	static final class Room {
		String type, model;
		int runway;
		long created;
		boolean racing;
		final Seat[] seats = new Seat[SEATS];

		boolean team() {
			return "1".equals(model);
		}
	}

	final class Conn implements Runnable {
		final Socket socket;
		DataOutputStream out;

		Conn(Socket socket) {
			this.socket = socket;
		}

		@Override
		public void run() {
			try {
				out = new DataOutputStream(socket.getOutputStream());
				DataInputStream in = new DataInputStream(socket.getInputStream());
				while (true) {
					for (String message : in.readUTF().split("\\|")) {
						if (message.length() > 0) handle(this, message);
					}
				}
			} catch (Exception e) {
				close();
				synchronized (GameServer.this) {
					conns.remove(this);
					// A player whose link closes leaves the room it waits in.
					for (Account a : accounts.values()) {
						if (a.conn == this && a.room != null && !a.room.racing) leave(a);
					}
				}
			}
		}

		/** Writes one whole frame; several messages go in one frame joined by '|'. */
		void send(String frame) {
			try {
				out.writeUTF(frame);
				out.flush();
			} catch (Exception e) {
				close();
			}
		}

		void close() {
			try {
				socket.close();
			} catch (IOException e) {
			}
		}
	}

	private final ServerSocket server;
	private final Thread acceptor = new Thread(this, "GameServer");
	private final Timer timer = new Timer(true);
	private final Random random = new Random();
	private final List<Conn> conns = new ArrayList<Conn>();
	private final Map<Integer, Account> accounts = new LinkedHashMap<Integer, Account>();
	private final List<Room> rooms = new ArrayList<Room>();
	private int nextUid = 100001;

	private GameServer(ServerSocket server) {
		this.server = server;
	}

	/** Listens on 127.0.0.1 at port (0 picks a free one). */
	public static GameServer start(int port) throws IOException {
		final GameServer s = new GameServer(new ServerSocket(port, 50, InetAddress.getLoopbackAddress()));
		s.acceptor.setDaemon(true);
		s.acceptor.start();
		s.timer.schedule(new TimerTask() {
			@Override
			public void run() {
				s.tick();
			}
		}, 250, 250);
		return s;
	}

	public static void main(String[] args) throws Exception {
		GameServer s = start(Integer.parseInt(args[0]));
		System.out.println("Game server stand-in listening on 127.0.0.1:" + s.getPort());
		s.acceptor.join();
	}

	public int getPort() {
		return server.getLocalPort();
	}

	public synchronized void stop() {
		timer.cancel();
		try {
			server.close();
		} catch (IOException e) {
		}
		for (Conn c : new ArrayList<Conn>(conns)) c.close();
	}

	@Override
	public void run() {
		try {
			while (true) {
				Conn c = new Conn(server.accept());
				synchronized (this) {
					conns.add(c);
				}
				Thread t = new Thread(c, "GameServer-conn");
				t.setDaemon(true);
				t.start();
			}
		} catch (IOException e) {
			// closed by stop()
		}
	}

	/** "cmd&k=v&k=v" into a map in order; the command is under "". A repeated key keeps its first value. */
	static Map<String, String> parse(String text) {
		Map<String, String> m = new LinkedHashMap<String, String>();
		String[] parts = text.split("&");
		m.put("", parts[0]);
		for (int i = 1; i < parts.length; i++) {
			int eq = parts[i].indexOf('=');
			if (eq > 0 && !m.containsKey(parts[i].substring(0, eq))) m.put(parts[i].substring(0, eq), parts[i].substring(eq + 1));
		}
		return m;
	}

	static String get(Map<String, String> m, String key) {
		return m.containsKey(key) ? m.get(key) : "";
	}

	static int num(String s) {
		try {
			return Integer.parseInt(s.trim());
		} catch (Exception e) {
			return 0;
		}
	}

	static float decimal(String s) {
		try {
			return Float.parseFloat(s);
		} catch (Exception e) {
			return 0;
		}
	}

	/** Drops the characters that would break a reply's format. */
	static String clean(String s) {
		return s.replaceAll("[&|;,=#]", "").trim();
	}

	synchronized void handle(Conn c, String text) {
		Map<String, String> m = parse(text);
		String cmd = m.get(""), type = get(m, "type");
		boolean ranking = cmd.equals("79") || cmd.equals("40") && (type.equals("6") || type.equals("7"));
		if (cmd.equals("120")) {
			register(c, m, type);
			return;
		} else if (cmd.equals("122")) {
			login(c, m);
			return;
		} else if (cmd.equals("8")) {
			c.send("8");
			return;
		}
		// Every other message is the user's by its uid and uiv, whatever connection it came on.
		Account a = accounts.get(num(get(m, "uid")));
		if (a == null || !a.uiv.equals(get(m, "uiv"))) {
			if (ranking) ranking(c, null, cmd, type);
			return;
		}
		a.conn = c;
		if (cmd.equals("9")) {
			c.send("9&ok=1|" + balance(a) + "|" + freeDraw(a));
		} else if (cmd.equals("27")) {
			c.send("27&ok=1&score=" + a.points + "&level=" + (1 + a.races / 10) + "&sex=" + a.sex + "&prior=0");
		} else if (cmd.equals("109")) {
			c.send(balance(a));
		} else if (cmd.equals("111")) {
			int img = num(get(m, "imgidx"));
			if (img >= 0 && img < 10) a.img = img;
			c.send("111&imgidx=" + (a.img == img ? img : -1));
		} else if (cmd.equals("70")) {
			profile(c, a, m, type);
		} else if (cmd.equals("72")) {
			props(c, a, m, type);
		} else if (cmd.equals("105")) {
			int gold = num(get(m, "djb"));
			boolean ok = gold > 0 && gold <= a.gold;
			if (ok) {
				a.gold -= gold;
				a.points += gold * POINTS_PER_GOLD;
			}
			c.send("105&type=10&ok=" + (ok ? "0&msg=兑换成功" : "1&msg=金币不足") + "&gamemoney=" + a.points + "&gold=" + a.gold);
		} else if (ranking) {
			ranking(c, a, cmd, type);
		} else if (cmd.equals("148")) {
			lottery(c, a, m, type);
		} else if (cmd.equals("40") || cmd.equals("3") || cmd.equals("404") || cmd.equals("400") || cmd.equals("402")) {
			room(c, a, m, cmd, type);
		}
	}

	private void register(Conn c, Map<String, String> m, String type) {
		if (type.equals("0")) {
			c.send("120&type=1&uid0=" + nextUid++);
			return;
		}
		int uid = num(get(m, "uid"));
		String name = clean(get(m, "name")), password = get(m, "pwd"), error = null;
		if (uid < 100001 || uid >= nextUid || accounts.containsKey(uid)) error = "注册号无效,请重新注册";
		else if (name.length() == 0 || password.length() == 0) error = "昵称和密码不能为空";
		else if (named(name) != null) error = "昵称已被使用";
		if (error != null) {
			c.send("120&type=3&error=" + error);
			return;
		}
		Account a = newAccount(uid, name, password);
		a.sex = num(get(m, "sex"));
		a.passwordSet = true;
		c.send(loggedIn(c, a));
	}

	private void login(Conn c, Map<String, String> m) {
		String user = get(m, "uid");
		Account a = null;
		if (user.length() == 0) {
			// A guest is known by its device id and gets a password that it can log in with later.
			for (Account b : accounts.values()) {
				if (get(m, "snsuid").equals(b.device)) a = b;
			}
			if (a == null) {
				int uid = nextUid++;
				a = newAccount(uid, "游客" + uid, String.valueOf(100000 + random.nextInt(900000)));
				a.device = get(m, "snsuid");
			}
		} else {
			a = accounts.get(num(user));
			if (a == null) a = named(user);
			if (a == null || !a.password.equals(get(m, "pwd"))) {
				c.send("122&ok=0&errinfo=" + (a == null ? "账号不存在" : "密码错误"));
				return;
			}
		}
		c.send(loggedIn(c, a) + update(num(get(m, "vc"))));
	}

	/** canupdate 0 none, 1 offered, 2 required, with the download's address and note. */
	private String update(int version) {
		int level = version < requiredVersion ? 2 : version < latestVersion ? 1 : 0;
		return level == 0 ? "&canupdate=0" : "&canupdate=" + level + "&lobbyurl=http://127.0.0.1:" + getPort() + "/moto3d_" + latestVersion
				+ ".apk&updateMemo=新版本" + latestVersion;
	}

	private Account newAccount(int uid, String name, String password) {
		Account a = new Account();
		a.uid = uid;
		a.name = name;
		a.password = password;
		accounts.put(uid, a);
		return a;
	}

	private Account named(String name) {
		for (Account a : accounts.values()) {
			if (a.name.equals(name)) return a;
		}
		return null;
	}

	/** A new session token for each login; the 122 reply carries it. */
	private String loggedIn(Conn c, Account a) {
		a.uiv = Long.toHexString(random.nextLong() & Long.MAX_VALUE);
		a.conn = c;
		return "122&ok=1&uid=" + a.uid + "&upwd=" + a.password + "&uname=" + a.name + "&uiv=" + a.uiv + "&gold=" + a.gold
				+ "&bp=0&imgidx=" + a.img + "&gs0_len=0";
	}

	static String balance(Account a) {
		return "109&type=2&gold=" + a.gold + "&score=" + a.points;
	}

	private void profile(Conn c, Account a, Map<String, String> m, String type) {
		String error = null, value = type.equals("1") ? clean(get(m, "uname")) : get(m, "pwd");
		if (value.length() == 0) error = "不能为空";
		else if (type.equals("1") && named(value) != null && named(value) != a) error = "昵称已被使用";
		// A guest never saw its password, so its first change needs no old one.
		else if (!type.equals("1") && !a.password.equals(get(m, "oldpwd")) && (a.device == null || a.passwordSet)) error = "原密码错误";
		else if (type.equals("1")) a.name = value;
		else {
			a.password = value;
			a.passwordSet = true;
		}
		c.send("70&type=" + type + "&ok=" + (error == null ? "1&msg=修改成功" : "0&msg=" + error));
	}

	private void props(Conn c, Account a, Map<String, String> m, String type) {
		int p = -1, count = num(get(m, "c"));
		for (int i = 0; i < IDS.length; i++) {
			if (IDS[i].equals(get(m, "d"))) p = i;
		}
		if (type.equals("1") || type.equals("2")) {
			// Parallel comma-separated lists: id, name, pack money, time, memo, count, price, use money, pack size.
			String[] lists = new String[9];
			for (int i = 0; i < IDS.length; i++) {
				String[] entry = { IDS[i], NAMES[i], "" + PRICES[i], "0", NAMES[i], "" + a.owned[i], "" + PRICES[i], "0", "1" };
				for (int k = 0; k < lists.length; k++) lists[k] = (i == 0 ? "" : lists[k] + ",") + entry[k];
			}
			c.send(type.equals("1") ? "72&type=1&d=" + lists[0] + "&n=" + lists[1] + "&m=" + lists[2] + "&t=" + lists[3] + "&memo="
					+ lists[4] + "&c=" + lists[5] + "&p=" + lists[6] + "&usem=" + lists[7] + "&bcount=" + lists[8]
					: "72&type=2&g=" + IDS.length + "&gd=" + lists[0] + "&gdm=" + lists[2] + "&gds=" + lists[5]);
		} else if (type.equals("3")) {
			if (p < 0 || count <= 0) {
				c.send("72&type=3&ok=0&msg=无效的道具&d=" + get(m, "d"));
			} else if (p >= 4 && a.owned[p] + count > 1) {
				c.send("72&type=3&ok=0&msg=每辆车只能购买一次&d=" + IDS[p]);
			} else if (PRICES[p] * count > a.points) {
				c.send("72&type=3&ok=2&msg=积分不足,需要" + PRICES[p] * count + "积分&d=" + IDS[p]);
			} else {
				a.points -= PRICES[p] * count;
				a.owned[p] += count;
				c.send("72&type=3&ok=1&msg=购买成功&c=" + count + "&d=" + IDS[p] + "|" + balance(a));
			}
		} else if (type.equals("5")) {
			boolean ok = p >= 0 && p < 4 && a.owned[p] > 0;
			if (ok) a.owned[p]--;
			c.send("72&type=5&ok=" + (ok ? "1&msg=" : "0&msg=道具数量不足") + "&d=" + get(m, "d"));
		}
	}

	/** 0 gold, 1 points, 2 best time (tenths), 3 wins. */
	static int stat(Account a, int field) {
		return field == 0 ? a.gold : field == 1 ? a.points : field == 2 ? a.best : a.wins;
	}

	/** Rankings from the accounts and the results seen: 79 type 8 gold, 12 points; 40 type 6 best times, 7 wins. */
	private void ranking(Conn c, Account a, String cmd, String type) {
		final int field = cmd.equals("79") ? (type.equals("8") ? 0 : 1) : type.equals("6") ? 2 : 3;
		List<Account> list = new ArrayList<Account>();
		for (Account x : accounts.values()) {
			if (field < 2 || stat(x, field) > 0) list.add(x);
		}
		Collections.sort(list, new Comparator<Account>() {
			@Override
			public int compare(Account x, Account y) {
				return (field == 2 ? 1 : -1) * (stat(x, field) - stat(y, field));
			}
		});
		list = list.subList(0, Math.min(20, list.size()));
		String s = "79&type=" + new String[] { "8", "12", "100", "101" }[field];
		if (field < 2) {
			// The rows follow ';' after a key of their own, so that "type" keeps its value.
			s += "&n=" + list.size();
			for (Account x : list) s += ";" + x.uid + "," + x.name + "," + stat(x, field) + (field == 0 ? ",0" : "");
		} else {
			s += "&c=" + list.size() + "&my=" + (a == null ? 0 : field == 2 ? a.best : a.streak);
			for (int i = 0; i < list.size(); i++) {
				s += "&uname" + i + "=" + list.get(i).name + (field == 2 ? "&utime" : "&ucount") + i + "=" + stat(list.get(i), field);
			}
		}
		c.send(s);
	}

	private int draw() {
		int total = 0, k = 0;
		for (int w : PRIZE_WEIGHT) total += w;
		for (int r = random.nextInt(total); r >= PRIZE_WEIGHT[k]; r -= PRIZE_WEIGHT[k++]) {
		}
		return k;
	}

	/** One free draw a day, drawn when the day's first info is asked for; award 0 once it is used. */
	private String freeDraw(Account a) {
		if (!LocalDate.now().toString().equals(a.freeDay)) {
			a.freeDay = LocalDate.now().toString();
			a.freeAward = draw() + 1;
		}
		return "148&type=2&award=" + a.freeAward;
	}

	private void credit(Account a, int k) {
		a.points += PRIZE_POINTS[k];
		a.gold += PRIZE_GOLD[k];
		for (int i = 0; i < 4; i++) {
			if (PRIZE_PROP[k] == 5 || PRIZE_PROP[k] == i + 1) a.owned[i] += PRIZE_COUNT[k];
		}
	}

	private void lottery(Conn c, Account a, Map<String, String> m, String type) {
		if (type.equals("2")) {
			c.send(freeDraw(a));
		} else if (type.equals("0")) {
			freeDraw(a);
			int award = num(get(m, "award"));
			boolean ok = award > 0 && award == a.freeAward;
			if (ok) {
				a.freeAward = 0;
				credit(a, award - 1);
			}
			c.send(ok ? "148&type=0&ok=1&msg=领奖成功|" + balance(a) : "148&type=0&ok=0&msg=今天没有免费抽奖");
		} else if (type.equals("1") && a.gold < DRAW_GOLD) {
			c.send("148&type=1&success=1&msg=金币不足");
		} else if (type.equals("1")) {
			a.gold -= DRAW_GOLD;
			int k = draw();
			credit(a, k);
			c.send("148&type=1&success=0&award=" + (k + 1) + "&gold=" + a.gold + "&score=" + a.points + "&msg=抽奖成功|" + balance(a));
		}
	}

	private Seat bot(int i) {
		Seat s = new Seat();
		int band = random.nextInt(BANDS.length);
		s.uid = 10 + i;
		s.name = "电脑" + (i + 1);
		s.sex = random.nextInt(2);
		s.img = random.nextInt(10);
		s.moto = band;
		s.speed = Math.round((BANDS[band][0] + random.nextFloat() * (BANDS[band][1] - BANDS[band][0])) * 100) / 100f;
		return s;
	}

	private static int seatOf(Account a) {
		for (int i = 0; i < SEATS; i++) {
			if (a.room.seats[i].account == a) return i;
		}
		return -1;
	}

	/** The first bot seat in [from, to), or -1. */
	private static int free(Room r, int from, int to) {
		for (int i = Math.max(0, from); i < Math.min(SEATS, to); i++) {
			if (r.seats[i].account == null) return i;
		}
		return -1;
	}

	/** Sends to each player in the room but one (skip may be null). */
	private static void broadcast(Room r, String frame, Account skip) {
		for (Seat s : r.seats) {
			if (s.account != null && s.account != skip && s.account.conn != null) s.account.conn.send(frame);
		}
	}

	/** A seat's player fields under the key suffix k, with the total score (ts) for 25 and team lists. */
	private static String player(Seat s, String k, boolean ts) {
		return "&uid" + k + "=" + s.uid + "&uname" + k + "=" + s.name + "&usex" + k + "=" + s.sex + "&img" + k + "=" + s.img
				+ "&start" + k + "=1" + (ts ? "&ts" + k + "=" + (s.account == null ? 0 : s.account.points) : "");
	}

	/** The roster (7); in team mode the teams (40 type 2) follow it. */
	private static String roster(Room r) {
		String s = "7";
		for (int i = 0; i < SEATS; i++) s += player(r.seats[i], "" + i, false) + "&speed" + i + "=" + r.seats[i].speed;
		return r.team() ? s + "|40&type=2&ok=1" + teams(r, false) : s;
	}

	/** Two teams of four: seats 0..3 and 4..7, in seat order; without bots the bots' places stay open to a team change. */
	private static String teams(Room r, boolean bots) {
		String s = "&teaml=2";
		for (int t = 0; t < 2; t++) {
			int n = 0;
			for (int i = t * 4; i < t * 4 + 4; i++) {
				if (bots || r.seats[i].account != null) s += player(r.seats[i], "" + t + n, true) + "&pos" + t + n++ + "=" + i;
			}
			s += "&team" + t + "=" + n;
		}
		return s;
	}

	/** A bot has gone the leading player's distance times the bot's speed over that player's average speed. */
	private static int distance(Room r, Seat s) {
		Seat lead = null;
		for (Seat p : r.seats) {
			if (p.account != null && p.speedSum > 0 && (lead == null || p.distance > lead.distance)) lead = p;
		}
		return s.account != null ? s.distance : lead == null ? 0 : (int) (lead.distance * s.speed * lead.speedCount / lead.speedSum);
	}

	/** d, s, l and the place p (by distance) of every seat; with m (moto) for 25. */
	private static String positions(Room r, boolean moto) {
		int[] d = new int[SEATS];
		for (int i = 0; i < SEATS; i++) d[i] = distance(r, r.seats[i]);
		String s = "";
		for (int i = 0; i < SEATS; i++) {
			int place = 1;
			for (int j = 0; j < SEATS; j++) {
				if (d[j] > d[i] || d[j] == d[i] && j < i) place++;
			}
			Seat x = r.seats[i];
			s += "&d" + i + "=" + d[i] + "&s" + i + "=" + x.speed + "&l" + i + "=" + (x.account == null ? d[i] : x.lane) + "&p" + i + "="
					+ place + (moto ? "&m" + i + "=" + x.moto : "");
		}
		return s;
	}

	/** The full race state (25) for the player at seat. */
	private static String state(Room r, int seat) {
		String s = "25&runway=" + r.runway + "&myTurn=" + seat + "&matchmodel=" + r.model + "&moto=" + r.seats[seat].moto + "&distance="
				+ LAP_LENGTH + "&times=" + LAPS;
		if (r.team()) s += teams(r, true);
		for (int i = 0; i < SEATS && !r.team(); i++) s += player(r.seats[i], "" + i, true);
		return s + positions(r, true);
	}

	private void room(Conn c, Account a, Map<String, String> m, String cmd, String type) {
		Room r = a.room;
		int seat = r == null ? -1 : seatOf(a);
		if (cmd.equals("40") && (type.equals("0") || type.equals("4"))) {
			if (r != null) leave(a);
			String kind = get(m, "room"), model = m.containsKey("matchmodel") ? m.get("matchmodel") : "0";
			// A waiting room of that kind (and match model, for a creation) with a bot seat is joined, else a new one opens.
			r = null;
			for (Room x : rooms) {
				if (!x.racing && x.type.equals(kind) && (type.equals("4") || x.model.equals(model)) && free(x, 0, SEATS) >= 0) r = x;
			}
			if (r == null) {
				r = new Room();
				r.type = kind;
				r.model = model;
				r.created = System.currentTimeMillis();
				r.runway = random.nextInt(TRACKS);
				for (int i = 0; i < SEATS; i++) r.seats[i] = bot(i);
				rooms.add(r);
			}
			Seat s = new Seat();
			s.account = a;
			s.uid = a.uid;
			s.name = a.name;
			s.sex = a.sex;
			s.img = a.img;
			s.speed = 1.5f;
			r.seats[seat = free(r, 0, SEATS)] = s;
			a.room = r;
			c.send("20&ok=1&runway=" + r.runway + "|" + roster(r));
			broadcast(r, roster(r), a);
		} else if (r == null) {
			// Out of a room (also once the race's results are out, when the result code 40 type 10 comes) the leave is confirmed.
			if (cmd.equals("3") || cmd.equals("40") && type.equals("10")) c.send("3");
		} else if (cmd.equals("40") && type.equals("1")) {
			// The room's track (runway) is chosen before the start, for everyone in the room.
			int to = num(get(m, "runway"));
			if (r.racing || to < 0 || to >= TRACKS) {
				c.send("40&type=1&ok=0&msg=无效的赛道");
				return;
			}
			r.runway = to;
			broadcast(r, "40&type=1&ok=1&runway=" + to, null);
		} else if (cmd.equals("40") && type.equals("2")) {
			// A team is chosen by swapping places with a bot of that team.
			int team = num(get(m, "team")) * 4, to = free(r, team, team + 4);
			if (r.racing || to < 0) {
				c.send("40&type=2&ok=0&msg=该队已满");
				return;
			}
			Seat s = r.seats[seat];
			r.seats[seat] = r.seats[to];
			r.seats[to] = s;
			broadcast(r, roster(r), null);
		} else if (cmd.equals("40") && type.equals("3")) {
			r.seats[seat].moto = num(get(m, "moto"));
		} else if (cmd.equals("40") && type.equals("5")) {
			if (r.racing && r.seats[seat].time < 0) r.seats[seat].time = Math.max(1, num(get(m, "times")));
			finishIfDone(r);
		} else if (cmd.equals("3")) {
			leave(a);
			c.send("3");
		} else if (cmd.equals("404")) {
			c.send(state(r, seat));
		} else if (cmd.equals("400")) {
			Seat s = r.seats[seat];
			s.distance = num(get(m, "d"));
			s.speed = decimal(get(m, "s"));
			s.lane = decimal(get(m, "l"));
			s.speedSum += s.speed;
			s.speedCount++;
		} else if (cmd.equals("402") && r.racing) {
			String s = "402&use=" + seat;
			for (Map.Entry<String, String> e : m.entrySet()) {
				// All but the command (key ""), the session suffix and the fields that the relay sets.
				if (!e.getKey().matches("|uid|uiv|asy|b|use")) s += "&" + e.getKey() + "=" + e.getValue();
			}
			broadcast(r, s, a);
		}
	}

	/** A leaving player's seat goes back to a bot; a room without players closes. */
	private void leave(Account a) {
		Room r = a.room;
		int seat = seatOf(a);
		r.seats[seat] = bot(seat);
		a.room = null;
		if (humans(r) == 0) rooms.remove(r);
		else if (r.racing) finishIfDone(r);
		else broadcast(r, roster(r), null);
	}

	private static int humans(Room r) {
		int n = 0;
		for (Seat s : r.seats) n += s.account != null ? 1 : 0;
		return n;
	}

	/** Starts the rooms whose wait is over and sends the racing rooms' positions (400). */
	synchronized void tick() {
		for (Room r : new ArrayList<Room>(rooms)) {
			if (r.racing) {
				broadcast(r, "400" + positions(r, false), null);
			} else if (System.currentTimeMillis() - r.created >= startDelay) {
				r.racing = true;
				String motos = "";
				for (int i = 0; i < SEATS; i++) motos += "&moto" + i + "=" + r.seats[i].moto;
				for (int i = 0; i < SEATS; i++) {
					Account a = r.seats[i].account;
					if (a != null && a.conn != null) a.conn.send("12&myTurn=" + i + "&loadResTimes=3" + motos);
				}
			}
		}
	}

	/**
	 * Once every player has sent a time (40 type 5), the bots get times from their speed against the first
	 * finisher's average speed, all are placed by time, and the results (403) go out with the new balances.
	 */
	private void finishIfDone(Room r) {
		Seat first = null;
		for (Seat s : r.seats) {
			if (s.account != null && s.time < 0) return;
			if (s.account != null && (first == null || s.time < first.time)) first = s;
		}
		rooms.remove(r);
		if (first == null) return;
		float speed = first.speedSum > 0 ? first.speedSum / first.speedCount : 1.5f;
		for (Seat s : r.seats) {
			if (s.account == null) s.time = Math.max(1, (int) (first.time * speed / s.speed));
		}
		int[] place = new int[SEATS], teamPlaces = new int[2];
		for (int i = 0; i < SEATS; i++) {
			place[i] = 1;
			for (int j = 0; j < SEATS; j++) {
				if (r.seats[j].time < r.seats[i].time || r.seats[j].time == r.seats[i].time && j < i) place[i]++;
			}
			teamPlaces[i / 4] += place[i];
		}
		int winTeam = teamPlaces[1] < teamPlaces[0] ? 1 : 0;
		String s = "403" + (r.team() ? "&wteam=" + winTeam + "&wmoney=" + TEAM_GOLD : "");
		for (int i = 0; i < SEATS; i++) {
			int score = (SEATS + 1 - place[i]) * 100, gold = Math.max(0, 4 - place[i]);
			Account a = r.seats[i].account;
			if (a != null) {
				a.points += score;
				a.gold += gold + (r.team() && i / 4 == winTeam ? TEAM_GOLD : 0);
				a.races++;
				a.best = a.best == 0 ? r.seats[i].time : Math.min(a.best, r.seats[i].time);
				a.wins += place[i] == 1 ? 1 : 0;
				a.streak = place[i] == 1 ? a.streak + 1 : 0;
				a.room = null;
			}
			s += "&wscore" + i + "=" + score + "&wmoney" + i + "=" + gold + "&tscore" + i + "=" + (a == null ? score : a.points) + "&times"
					+ i + "=" + r.seats[i].time + "&pos" + i + "=" + place[i];
		}
		for (Seat x : r.seats) {
			if (x.account != null && x.account.conn != null) x.account.conn.send(s + "|" + balance(x.account));
		}
	}
}
