package com.custom.jmp;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 向广告服务器提交数据; 服务器地址取系统属性 jmp.server
 */
final class LoadDateService {

	String postData_HOME(String action, String data) {
		return postD("/home/" + action, data);
	}

	String postData(String action, String data) {
		return postD("/" + action, data);
	}

	String postData_Statis(String action, String data) {
		return postD("/statis/" + action, data);
	}

	/** 返回 HTTP 200 的内容, 否则 null */
	String postD(String path, String data) {
		HttpURLConnection conn = null;
		try {
			// Read on every request, so a change to the property applies to the next call.
			String server = System.getProperty("jmp.server", "http://127.0.0.1:8380");
			conn = (HttpURLConnection) new URL(server + path).openConnection();
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(20000);
			conn.setDoOutput(true);
			conn.setRequestMethod("POST");
			OutputStream out = conn.getOutputStream();
			// String.valueOf turns a null body into the text null instead of throwing.
			out.write(String.valueOf(data).getBytes("UTF-8"));
			out.close();
			// Any status other than 200 gives null, the same as a network error, so callers cannot
			// tell them apart.
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return null;
			}
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			ToolUtil.copy(conn.getInputStream(), body);
			return body.toString("UTF-8");
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
		return null;
	}
}
