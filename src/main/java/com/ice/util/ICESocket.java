/*
 * Wraps one TCP client connection. The constructor connects immediately and applies a read
 * timeout; callers then open the data streams, use them through the getters, and close the streams
 * and the socket. The saved address, port and timeout let openSocket connect again with the same
 * settings.
 */
package com.ice.util;

import com.ice.debug.ICELog;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.Socket;
import java.net.UnknownHostException;

public class ICESocket {
	private static final String TAG = "ICESocket";
	private Socket socket = null;
	private DataOutputStream outStream = null;
	private DataInputStream inStream = null;
	private String url;
	private int port;
	/**
	 * Read timeout in milliseconds passed to setSoTimeout; 0 makes reads block with no limit.
	 */
	private int timeOut;

	// Socket对象的构造方法，参数（URL,服务器端口,超时时间）
	public ICESocket(String strURL, int iPort, int iTimeOut) throws UnknownHostException, IOException {
		// 初始化参数
		url = strURL;
		port = iPort;
		timeOut = iTimeOut;
		ICELog.i(TAG, "服务器地址：" + url + ":" + port);
		// 新建Socket链接
		socket = new Socket(url, port);
		// 设置超时时间
		socket.setSoTimeout(timeOut);
	}

	// 得到输出流对象
	public DataOutputStream getOutStream() {
		// Returns null until openOutputStream runs and again after closeOutputStream.
		return outStream;
	}

	// 得到输入流对象
	public DataInputStream getInStream() {
		return inStream;
	}

	// 打开Socket链接
	public void openSocket() throws UnknownHostException, IOException {
		// 使用保存的参数，创建一个新的Socket链接
		socket = new Socket(url, port);
		// 设置超时时间
		socket.setSoTimeout(timeOut);
	}

	// 打开输出流
	public void openOutputStream() throws IOException {
		outStream = new DataOutputStream(socket.getOutputStream());
	}

	// 打开输入流
	public void openInputStream() throws IOException {
		inStream = new DataInputStream(socket.getInputStream());
	}

	// 关闭输出流
	public void closeOutputStream() throws IOException {
		// Closing a socket's output stream also closes the socket, so finish with the input stream
		// first.
		outStream.close();
		outStream = null;
	}

	// 关闭输入流
	public void closeInputStream() throws IOException {
		inStream.close();
		inStream = null;
	}

	// 关闭socket链接
	public void closeSocket() throws IOException {
		socket.close();
		socket = null;
	}
}
