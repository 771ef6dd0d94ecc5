// Stand-in for the parents' server, which can't be had: serves ChildService.AsyncProcessor (so every
// reply goes through the kmservice *Callback classes) on a TNonblockingServer with framed transport
// and the binary protocol, as TMServiceClient expects. Known QR codes and their rules come from a
// data file (stubs/parents.txt); everything else the phone sends is kept in memory per user.
//   java ... com.sytevo.kmservice.stub.ParentServerStandIn <port> <data file>
package com.sytevo.kmservice.stub;

import com.sytevo.children.util.MD5Util;
import com.sytevo.kmservice.ChildService;
import com.sytevo.kmservice.TKmAppInfo;
import com.sytevo.kmservice.TKmControlRuleInfo;
import com.sytevo.kmservice.TKmException;
import com.sytevo.kmservice.TKmLoginSign;
import com.sytevo.kmservice.TKmUser;
import com.sytevo.kmservice.TKmWhatOp;

import org.apache.thrift.TException;
import org.apache.thrift.async.AsyncMethodCallback;
import org.apache.thrift.protocol.TBinaryProtocol;
import org.apache.thrift.server.TNonblockingServer;
import org.apache.thrift.transport.TNonblockingServerSocket;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.Callable;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

public class ParentServerStandIn implements ChildService.AsyncIface {

	/** What the server holds for one logged-in phone. */
	public static class User {
		public String qrcode;
		public String sign;
		public final Map<String, TKmAppInfo> apps = new LinkedHashMap<String, TKmAppInfo>();
		public final Set<String> bound = new LinkedHashSet<String>();
		public List<TKmAppInfo> usage = new ArrayList<TKmAppInfo>();
		public final List<TKmAppInfo> history = new ArrayList<TKmAppInfo>();
		public int lockStatus;
		public byte[] snapshot;
		public final List<String> positions = new ArrayList<String>();
		public final List<String> wifis = new ArrayList<String>();
	}

	private final Map<String, List<TKmControlRuleInfo>> rules = new LinkedHashMap<String, List<TKmControlRuleInfo>>();
	private final Map<Long, User> users = new ConcurrentHashMap<Long, User>();
	private final AtomicLong ids = new AtomicLong(1000);
	private TNonblockingServer server;
	private Thread thread;

	/** Reads the data file: "qrcode [ruleid ruletype packagename begintime endtime]" per line. */
	public ParentServerStandIn(Path dataFile) throws Exception {
		for (String line : Files.readAllLines(dataFile, StandardCharsets.UTF_8)) {
			String[] f = line.trim().split("\\s+");
			if (f[0].isEmpty() || f[0].startsWith("#")) {
				continue;
			}
			List<TKmControlRuleInfo> list = rules.computeIfAbsent(f[0], k -> new ArrayList<TKmControlRuleInfo>());
			if (f.length >= 6) {
				list.add(new TKmControlRuleInfo(Long.parseLong(f[1]), Integer.parseInt(f[2]), f[3], f[4], f[5]));
			}
		}
	}

	/** Starts serving on port (0 picks a free one) in a background thread; returns the port. */
	public synchronized int start(int port) throws Exception {
		TNonblockingServerSocket socket = new TNonblockingServerSocket(port);
		server = new TNonblockingServer(new TNonblockingServer.Args(socket)
				.processor(new ChildService.AsyncProcessor<ParentServerStandIn>(this))
				.protocolFactory(new TBinaryProtocol.Factory()));
		thread = new Thread(server::serve, "ParentServerStandIn");
		thread.setDaemon(true);
		thread.start();
		while (!server.isServing()) {
			Thread.sleep(5);
		}
		return socket.getPort();
	}

	public synchronized void stop() throws InterruptedException {
		if (server != null) {
			server.stop();
			thread.join();
			server = null;
		}
	}

	/** The logged-in user with this id, or null. */
	public User user(long userid) {
		return users.get(userid);
	}

	/** Upper-case hex MD5 of text (UTF-8), the way the phone signs its calls. */
	public static String md5(String text) {
		return MD5Util.MD5Encode(text, "UTF-8").toUpperCase();
	}

	/** The user s speaks for, if s is signed with that user's sign; else ACCOUNT_INVALID. */
	private User check(TKmLoginSign s) throws TKmException {
		User u = s == null ? null : users.get(s.userid);
		if (u == null || !md5(s.mac + u.sign + (s.timestamp << 3)).equals(s.sign)) {
			throw new TKmException(TKmWhatOp.ACCOUNT_INVALID, "账号已失效，请重新扫码绑定");
		}
		return u;
	}

	/** Hands work's value or failure to cb; a call that declares no TKmException fails plainly. */
	private static <T> void answer(AsyncMethodCallback<T> cb, boolean declared, Callable<T> work) {
		T value;
		try {
			value = work.call();
		} catch (TKmException e) {
			cb.onError(declared ? e : new IllegalStateException(e.why));
			return;
		} catch (Exception e) {
			cb.onError(e);
			return;
		}
		cb.onComplete(value);
	}

	private static List<TKmAppInfo> boundApps(User u) {
		List<TKmAppInfo> list = new ArrayList<TKmAppInfo>();
		for (String p : u.bound) {
			list.add(u.apps.containsKey(p) ? u.apps.get(p) : new TKmAppInfo().setPackagename(p));
		}
		return list;
	}

	@Override
	public void login(String mac, String sign, long timestamp, String qrcode, String version, int source,
			String phonename, AsyncMethodCallback<TKmUser> cb) throws TException {
		answer(cb, true, () -> {
			if (!md5(mac + qrcode + (timestamp << 3)).equals(sign)) {
				throw new TKmException(TKmWhatOp.NONE, "签名错误");
			}
			if (!rules.containsKey(qrcode)) {
				throw new TKmException(TKmWhatOp.NONE, "二维码无效");
			}
			User u = new User();
			u.qrcode = qrcode;
			u.sign = UUID.randomUUID().toString().replace("-", "");
			long id = ids.incrementAndGet();
			users.put(id, u);
			return new TKmUser(id, u.sign);
		});
	}

	@Override
	public void getAllControlRuleInfo(TKmLoginSign s, AsyncMethodCallback<List<TKmControlRuleInfo>> cb) {
		answer(cb, false, () -> new ArrayList<TKmControlRuleInfo>(rules.get(check(s).qrcode)));
	}

	@Override
	public void addAppInfo(TKmLoginSign s, TKmAppInfo appinfo, AsyncMethodCallback<List<TKmAppInfo>> cb) {
		answer(cb, true, () -> {
			User u = check(s);
			u.apps.put(appinfo.packagename, appinfo);
			return new ArrayList<TKmAppInfo>(u.apps.values());
		});
	}

	@Override
	public void bindApp(TKmLoginSign s, String packagename, AsyncMethodCallback<List<TKmAppInfo>> cb) {
		answer(cb, false, () -> {
			User u = check(s);
			u.bound.add(packagename);
			return boundApps(u);
		});
	}

	@Override
	public void checkExistApp(TKmLoginSign s, List<TKmAppInfo> appinfos, AsyncMethodCallback<List<TKmAppInfo>> cb) {
		answer(cb, true, () -> {
			User u = check(s);
			List<TKmAppInfo> known = new ArrayList<TKmAppInfo>();
			for (TKmAppInfo a : appinfos) {
				if (u.apps.containsKey(a.packagename)) {
					known.add(a);
				}
			}
			return known;
		});
	}

	@Override
	public void getAllBindApp(TKmLoginSign s, AsyncMethodCallback<List<TKmAppInfo>> cb) {
		answer(cb, false, () -> boundApps(check(s)));
	}

	@Override
	public void unInstallApp(TKmLoginSign s, String packagename, AsyncMethodCallback<Boolean> cb) {
		answer(cb, true, () -> {
			User u = check(s);
			u.bound.remove(packagename);
			return u.apps.remove(packagename) != null;
		});
	}

	@Override
	public void updateAppUsage(TKmLoginSign s, List<TKmAppInfo> usages, AsyncMethodCallback<Boolean> cb) {
		answer(cb, true, () -> {
			check(s).usage = new ArrayList<TKmAppInfo>(usages);
			return true;
		});
	}

	@Override
	public void updateHistoryAppUsage(TKmLoginSign s, List<TKmAppInfo> usages, AsyncMethodCallback<Boolean> cb) {
		answer(cb, true, () -> {
			check(s).history.addAll(usages);
			return true;
		});
	}

	@Override
	public void updateLockStatus(TKmLoginSign s, int lockstatus, AsyncMethodCallback<Void> cb) {
		answer(cb, true, () -> {
			check(s).lockStatus = lockstatus;
			return null;
		});
	}

	@Override
	public void uploadSnapshot(TKmLoginSign s, ByteBuffer snapshot, AsyncMethodCallback<Void> cb) {
		answer(cb, true, () -> {
			User u = check(s);
			u.snapshot = new byte[snapshot.remaining()];
			snapshot.duplicate().get(u.snapshot);
			return null;
		});
	}

	@Override
	public void updatePosition(TKmLoginSign s, String latlng, AsyncMethodCallback<Long> cb) {
		answer(cb, true, () -> {
			check(s).positions.add(latlng);
			return ids.incrementAndGet();
		});
	}

	@Override
	public void updateWifi(TKmLoginSign s, String wifiname, AsyncMethodCallback<Long> cb) {
		answer(cb, true, () -> {
			check(s).wifis.add(wifiname);
			return ids.incrementAndGet();
		});
	}

	/** Serves until killed: args are the port and the data file. */
	public static void main(String[] args) throws Exception {
		if (args.length != 2) {
			System.err.println("usage: ParentServerStandIn <port> <data file>");
			System.exit(2);
		}
		ParentServerStandIn standIn = new ParentServerStandIn(Paths.get(args[1]));
		System.out.println("ParentServerStandIn listening on port " + standIn.start(Integer.parseInt(args[0])));
		standIn.thread.join();
	}
}
