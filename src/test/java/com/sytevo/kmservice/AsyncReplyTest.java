package com.sytevo.kmservice;

import static org.junit.Assert.assertEquals;

import org.apache.thrift.TApplicationException;
import org.apache.thrift.async.AsyncMethodCallback;
import org.apache.thrift.protocol.TBinaryProtocol;
import org.apache.thrift.server.TNonblockingServer;
import org.apache.thrift.transport.TNonblockingServerSocket;
import org.apache.thrift.transport.TSocket;
import org.apache.thrift.transport.TTransport;
import org.apache.thrift.transport.layered.TFramedTransport;
import org.junit.Test;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;

/** Every call of ChildService.AsyncProcessor answers through its *Callback. */
public class AsyncReplyTest {
	static volatile Object reply;
	int port;

	@Test
	public void everyCallRepliesValueDeclaredErrorAndInternalError() throws Exception {
		ChildService.AsyncIface iface = (ChildService.AsyncIface) Proxy.newProxyInstance(
				getClass().getClassLoader(), new Class<?>[] { ChildService.AsyncIface.class }, (p, m, a) -> {
					AsyncMethodCallback<Object> cb = (AsyncMethodCallback<Object>) a[a.length - 1];
					if (reply instanceof Exception) cb.onError((Exception) reply);
					else cb.onComplete(reply);
					return null;
				});
		ChildService.AsyncProcessor<ChildService.AsyncIface> processor = new ChildService.AsyncProcessor<>(iface);
		TNonblockingServerSocket socket = new TNonblockingServerSocket(0);
		TNonblockingServer server = new TNonblockingServer(new TNonblockingServer.Args(socket).processor(processor));
		new Thread(server::serve).start();
		port = socket.getPort();
		try {
			TKmException k = new TKmException(TKmWhatOp.ACCOUNT_INVALID, "gone");
			for (Method m : ChildService.Iface.class.getMethods()) {
				String name = m.getName();
				assertEquals(Character.toUpperCase(name.charAt(0)) + name.substring(1) + "Callback", processor
						.getProcessMapView().get(name).getResultHandler(null, 0).getClass().getSimpleName());
				Class<?> r = m.getReturnType();
				Object v = r == long.class ? 7L : r == boolean.class ? true
						: r == TKmUser.class ? new TKmUser(5, "s") : r == void.class ? null : new ArrayList<>();
				assertEquals(m.getName(), v, call(m, v));
				if (Arrays.asList(m.getExceptionTypes()).contains(TKmException.class)) {
					assertEquals(m.getName(), k, call(m, k));
				} else {
					assertInternalError(m, call(m, k));
				}
				assertInternalError(m, call(m, new RuntimeException("boom")));
			}
		} finally {
			server.stop();
		}
	}

	private static void assertInternalError(Method m, Object e) {
		assertEquals(m.getName(), TApplicationException.class, e.getClass());
		assertEquals(m.getName(), TApplicationException.INTERNAL_ERROR, ((TApplicationException) e).getType());
	}

	/** Calls m through a fresh ChildService.Client with empty arguments; the result or the error. */
	private Object call(Method m, Object answer) throws Exception {
		reply = answer;
		Object[] args = new Object[m.getParameterCount()];
		for (int i = 0; i < args.length; i++) {
			Class<?> t = m.getParameterTypes()[i];
			args[i] = t == long.class ? (Object) 0L : t == int.class ? (Object) 0 : null;
		}
		TTransport t = new TFramedTransport(new TSocket("127.0.0.1", port, 5000));
		t.open();
		try {
			return m.invoke(new ChildService.Client(new TBinaryProtocol(t)), args);
		} catch (InvocationTargetException e) {
			return e.getCause();
		} finally {
			t.close();
		}
	}
}
