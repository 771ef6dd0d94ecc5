package com.sytevo.kmservice;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.sytevo.children.R;
import com.sytevo.children.constant.ConstantValue;
import com.sytevo.children.util.NoNetWorkException;

import org.apache.thrift.TException;
import org.apache.thrift.protocol.TBinaryProtocol;
import org.apache.thrift.transport.TSocket;
import org.apache.thrift.transport.TTransport;
import org.apache.thrift.transport.layered.TFramedTransport;

/**
 * Connection to the parents' server at ConstantValue.kmAddress ("host:port", taken from the
 * km_address setting when empty): a framed socket with the binary protocol. One open per instance;
 * close() may be called even when open failed.
 */
public class TMServiceClient {
	/** Connect and read timeout, in milliseconds. */
	private static final int TIMEOUT = 10000;
	private TTransport transport;

	public ChildService.Client open(Context context) throws NoNetWorkException, TException {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo network = cm == null ? null : cm.getActiveNetworkInfo();
		if (network == null || !network.isConnected()) {
			throw new NoNetWorkException("no connected network");
		}
		if (ConstantValue.kmAddress == null || ConstantValue.kmAddress.length() == 0) {
			ConstantValue.kmAddress = context.getString(R.string.km_address);
		}
		String address = ConstantValue.kmAddress.trim();
		int colon = address.lastIndexOf(':');
		transport = new TFramedTransport(new TSocket(address.substring(0, colon),
				Integer.parseInt(address.substring(colon + 1)), TIMEOUT));
		transport.open();
		return new ChildService.Client(new TBinaryProtocol(transport));
	}

	public void close() {
		if (transport != null && transport.isOpen()) {
			transport.close();
		}
	}
}
