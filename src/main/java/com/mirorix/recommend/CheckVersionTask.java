/*
 * Runs off the main thread to fetch version data for UpdateChecker. It fills a request with the
 * channel code, device id and type code, and sends it through a ServiceRequest with a 10000 ms
 * timeout. The trimmed reply goes to the updater's handler as message 0 under the key netString.
 * On a caught exception it only prints the trace, so no message is sent and no dialog appears.
 */
package com.mirorix.recommend;

import android.os.Bundle;
import android.os.Message;

import java.io.IOException;

class CheckVersionTask implements Runnable {
	
	final UpdateChecker updater;

	CheckVersionTask(UpdateChecker updater) {
		this.updater = updater;
	}

	@Override
	public void run() {
		a.b.a.i request = new a.b.a.i("http://www.update-service.example/",
				"SingleGameVersionInfo");

		request.b("item", AppEnv.channelCode);
		request.b("imei", AppEnv.getDeviceId3());
		request.b("billingPacketId", AppEnv.typeCode);
		a.b.a.k envelope = new a.b.a.k(100);
		envelope.b = request;
		envelope.p = true;
		new a.b.a.g().a(envelope);
		UpdateChecker.ServiceRequest httpTransport = updater.new ServiceRequest("http://www.update-service.example:83/WebService.asmx", 10000);
		httpTransport.e = true;
		try {
			String serviceUrl = "http://www.update-service.example/" + "SingleGameVersionInfo";
			httpTransport.a(serviceUrl, envelope);

			if (envelope.a() != null) {
				String result = envelope.a_4.toString();
				// Keeps the text between the first '=' and the last ';', so "x=abc;" gives "abc";
				// parseVersionInfo later drops anything before the first '{'.
				String netString = result.substring(result.indexOf("=") + 1, result.lastIndexOf(";"));
				Bundle data0 = new Bundle();
				data0.putString("netString", netString);
				Message msg = updater.handler.obtainMessage(0);
				msg.setData(data0);
				msg.sendToTarget();
			}
		} catch (IOException e1) {
			e1.printStackTrace();
		} catch (a.d.a.a_2 e2) {
			e2.printStackTrace();
		}
	}
}
