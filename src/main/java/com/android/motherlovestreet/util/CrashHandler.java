/*
 * Installs one process-wide handler for uncaught exceptions that writes a crash report and ends
 * the app. init must run first: it stores the Context, which the code casts to MainApplication,
 * and keeps the previously installed handler. On a crash, handleException starts a thread that
 * shows a toast, builds a report from package, device and stack-trace data, and appends it to a
 * log file on external storage. uncaughtException then sleeps one second and exits through
 * MainApplication. If there is no top activity, the exception goes to the previous handler
 * instead.
 */
package com.android.motherlovestreet.util;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;
import android.text.format.DateFormat;
import android.util.Log;

import com.android.motherlovestreet.MainApplication;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * UncaughtException处理类,当程序发生Uncaught异常的时候,由该类来接管程序,并记录错误报告
 * 
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {

	/** 将 DEBUG 设置为 true ,则会在控制台看到输出的日志 */
	public static final boolean DEBUG = true;
	/**
	 * Folder under the external storage root where crash logs are written.
	 */
	public static final String LOG_FOLDER = "muaijielog";
	public static final String TAG = "CrashHandler";
	/** 系统默认的UncaughtException处理器 */
	private Thread.UncaughtExceptionHandler defaultHandler;
	/** CrashHandler 类的单例实现 */
	private static CrashHandler instance;
	private static final String LOG_SUFFIX = ".log";
	/**
	 * Set by init and read by CrashToastThread for its toast; it is cast to MainApplication here,
	 * so it must be the application object.
	 */
	Context context = null;

	private CrashHandler() {
	}

	/**
	 * 获取 CrashHandler 的单例
	 * 
	 * @return
	 */
	public synchronized static CrashHandler getInstance() {
		// Lazily created under the class lock, so concurrent first calls still share one instance.
		if (instance == null) {
			instance = new CrashHandler();
		}
		return instance;
	}

	/**
	 * 初始化捕捉异常
	 * 
	 * @param ctx
	 */
	public void init(Context ctx) {
		// The previous handler is read before being replaced, so uncaughtException can still
		// delegate to it.
		context = ctx;
		// 获取系统默认的UncaughtException处理器
		defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
		// 设置该CrashHandler为程序的默认处理器
		Thread.setDefaultUncaughtExceptionHandler(this);
	}

	/**
	 * 当UncaughtException发生时,会转入 uncaughtException,处理该异常
	 */
	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		ex.printStackTrace();
		// Delegates only when the crash was not handled and a previous handler exists; otherwise,
		// including an unhandled crash with no previous handler, it falls through to sleep and
		// exit.
		if (!handleException(ex) && defaultHandler != null) {
			// 系统自己处理
			defaultHandler.uncaughtException(thread, ex);
		} else {
			try {
				// Gives the toast thread about a second to display before the app is ended.
				Thread.sleep(1000);
			} catch (InterruptedException e) {
				Log.e(TAG, "Error:", e);
			}
			// 退出应用程序
			((MainApplication) context).exitApp(context);
		}
	}

	/**
	 * 自定义错误处理,收集错误信息并保存错误报告.
	 * 
	 * @param ex
	 * @return true:如果处理了该异常信息;否则返回false.
	 */
	public boolean handleException(Throwable ex) {
		if (ex == null)
			return false;
		// Returns false for a null throwable or when no top activity exists; the activity is
		// needed because the report reads package info through it and casts it back to Activity
		// for the stack trace.
		Activity activity = ((MainApplication) context).getTopActivity();
		if (activity == null)
			return false;
		// 提示用户程序即将终止
		new CrashToastThread(this).start();
		// 保存日志文件
		saveCrashLog(buildCrashReport(activity, ex));

		return true;
	}

	/**
	 * 保存错误报告到 sd
	 * 
	 * @param exceptionStr
	 */
	private void saveCrashLog(String exceptionStr) {
		FileWriter fw = null;
		PrintWriter pw = null;
		try {
			long timestamp = System.currentTimeMillis();
			String time = new SimpleDateFormat("yyyy年MM月dd日HH时mm分").format(new Date(timestamp));
			// The file name has minute resolution and the writer appends, so crashes within the
			// same minute land in one file, each entry preceded by a timestamp separator line.
			String fileName = "crash-" + time + LOG_SUFFIX;
			// When external storage is not mounted, nothing is written and the report is dropped.
			if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
				String path = Environment.getExternalStorageDirectory().toString() + "/" + LOG_FOLDER + "/";
				File dir = new File(path);
				if (!dir.exists()) {
					// The result of mkdirs is not checked, so a failure shows up as an exception
					// from createNewFile and is logged below.
					dir.mkdirs();
				}
				// 创建日志文件
				path = path + fileName;
				if (path.equals(""))
					return;
				File file = new File(path);
				if (!file.exists()) {
					file.createNewFile();
				}
				// 输出日志文件
				fw = new FileWriter(file, true);
				pw = new PrintWriter(fw);
				pw.println("<<----------------------" + DateFormat.format("yyyy-MM-dd hh:mm:ss", new Date()) + "---------------------->>");
				pw.println(exceptionStr);
				pw.close();
				fw.close();
			}
		} catch (Exception e) {
			Log.e(TAG, "an error occured while writing report file...", e);
		} finally {
			// Also releases the writers when an exception interrupted the write; closing them
			// again after a normal close has no effect.
			try {
				if (null != pw) {
					pw.close();
				}
				if (null != fw) {
					fw.close();
				}
			} catch (IOException e) {
				Log.e(TAG, "an error occured while finished writing report file then close io ...", e);
			}
		}
	}

	/**
	 * 构建错误报告
	 * 
	 * @param ctx
	 * @param ex
	 * @return
	 */
	private String buildCrashReport(Context ctx, Throwable ex) {
		PackageManager pm = ctx.getPackageManager();
		StringBuffer exceptionStr = new StringBuffer();
		try {
			// If this lookup throws, nothing has been appended yet and an empty report is
			// returned.
			PackageInfo pi = pm.getPackageInfo(ctx.getPackageName(), PackageManager.GET_ACTIVITIES);
			//版本号
			exceptionStr.append("--->Version:" + pi.versionName + "(" + pi.versionCode + ")\n");
			//Android版本号
			exceptionStr.append("--->Android:" + android.os.Build.VERSION.RELEASE + "(" + android.os.Build.MODEL + ")\n");
			//包信息
			exceptionStr.append("--->System package Info:\n" + collectPackageInfo(ctx) + "\n");
			//手机信息
			exceptionStr.append("--->System os Info:\n" + collectDeviceInfo() + "\n");
			//异常错误信息 
			exceptionStr.append("--->Exception:\n" + ex.getMessage() + "\n");
			//堆栈跟踪错误信息
			exceptionStr.append("--->Exception stack:\n" + getStackTraceInfo((Activity) ctx, ex) + "\n");
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return exceptionStr.toString();
	}
	
	
	/**
	 * 堆栈跟踪错误信息
	 * @return
	 */
	public static StringBuffer getStackTraceInfo(Activity activity,Throwable throwable){
		Throwable ex = null;
		
		StringBuffer sErrorInfo=new StringBuffer();
		
		//针对嵌套的错误
		if(throwable.getCause()!=null){
			// Only one level is unwrapped: when the cause is itself wrapped, the middle
			// exception's frames are reported.
			ex = throwable.getCause();
		}else{
			ex = throwable;
		}
		
		StackTraceElement[] stackTrace = ex.getStackTrace();
		// Each frame yields four lines (class, method, line number and the chosen exception's
		// toString), so that text repeats after every frame.
		for (int i = 0; i < stackTrace.length; i++) {
			sErrorInfo.append("Class:")
				.append(stackTrace[i].getClassName()).append(";\n")
				
				.append("method: ")
				.append(stackTrace[i].getMethodName()).append(";\n")
				
				.append("line: ")
				.append(stackTrace[i].getLineNumber()).append(";\n")
				
				.append("Exception: ")
				.append(ex.toString()+".\n");
		}
		return sErrorInfo;
	}

	public String collectPackageInfo(Context context) {
		StringBuilder sInfo = new StringBuilder();
		JSONObject object = new JSONObject();
		try {
			PackageInfo pi = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_ACTIVITIES);
			if (pi != null) {
				String versionName = pi.versionName == null ? "not set" : pi.versionName;
				String versionCode = pi.versionCode + "";
				object.put("versionName", versionName);
				object.put("versionCode", versionCode);
			}
		} catch (PackageManager.NameNotFoundException e) {
			Log.e(TAG, "Error while collect package info", e);
		} catch (JSONException e) {
			Log.e(TAG, "Error while put json value", e);
		}
		// Yields text like [Active Package]{"versionName":...,"versionCode":...}; if the lookup
		// fails the object stays empty and "[Active Package]{}" is returned.
		sInfo.append("[Active Package]").append(object.toString());
		return sInfo.toString();
	}

	/**
	 * 收集设备参数信息
	 * 
	 */
	public String collectDeviceInfo() {
		JSONObject object = new JSONObject();
		// Reads every field declared on Build by reflection, private ones included after
		// setAccessible; get(null) reads static fields, and any field that fails is logged and
		// skipped.
		Field[] fields = Build.class.getDeclaredFields();
		for (Field field : fields) {
			try {
				field.setAccessible(true);
				object.put(field.getName(), String.valueOf(field.get(null)));
			} catch (Exception e) {
				Log.e(TAG, "Error while collect crash info", e);
			}
		}
		return object.toString();
	}
}
