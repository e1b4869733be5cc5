/*
 * Keeps process-wide state for the app and reacts to it: onCreate wires up helper singletons,
 * starts the background service, installs a crash handler and fires a login request whose status
 * messages come back to a main-thread Handler. That handler drives two small status machines, one
 * for login and one for UE logs, and for error-log uploads it deletes or restores cached crash
 * files. Crash reports are built by dealErrorMsg and written by uncaughtException to a plain daily
 * file and, when the common_errorlog preference allows, to an encoded copy in a cache folder whose
 * name carries a checksum. Activities register themselves by class in a weak-reference map so that
 * getActiveContext and getLastContext can find a live one.
 */
package com.vallalia.dangdi;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.location.Location;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import com.vallalia.dangdi.user.Account;
import com.vallalia.dangdi.util.QSharePref;
import com.vallalia.dangdi.util.QToast;
import com.vallalia.sight.AppEnvironment;
import com.vallalia.sight.constants.UeConstants;
import com.vallalia.sight.model.param.ExceptionLogParam;
import com.vallalia.sight.model.param.LoginParam;
import com.vallalia.sight.model.response.BaseResult;
import com.vallalia.sight.model.response.Global;
import com.vallalia.sight.model.response.LoginResult;
import com.vallalia.sight.net.NetworkManager;
import com.vallalia.sight.net.NetworkParam;
import com.vallalia.sight.net.Request;
import com.vallalia.sight.net.ServiceMap;
import com.vallalia.sight.net.TaskStatus;
import com.vallalia.sight.utils.BaseActivity;
import com.vallalia.sight.utils.DataUtils;
import com.vallalia.sight.utils.DateTimeUtils;
import com.vallalia.sight.utils.MainVariables;
import com.vallalia.sight.utils.OnMyLocationChangedListener;
import com.vallalia.sight.utils.QLog;
import com.vallalia.sight.utils.QLogger;
import com.vallalia.sight.utils.QunarLib;
import com.vallalia.sight.utils.QunarUtils;
import com.vallalia.sight.utils.cache.CacheHelper;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.ListIterator;
import java.util.Locale;

/**
 * Holds a strong static reference to itself that is set in onCreate, so context(), string() and
 * startBackgroundService() work only after onCreate has started; before that, context() returns
 * null and the other two throw on it.
 */
public class QunarApp extends Application implements AppEnvironment,
		OnMyLocationChangedListener, Thread.UncaughtExceptionHandler {

	public static final int HEADER_HEIGHT = 80;
	public static final int MIN_PADDING = 15;

	public static int m_failedImg = 0;

	public final static int HOMESCROLL_WIDTH = 160;
	public final static int HOMEFAV_HEIGHT = 195;
	public final static int HOMEITEM_HEIGHT = 90;

	public static String CityList[];

	public static final int FAVITEM_WIDTH = 250;

	public static final boolean isUeLog = false;
	public static final String ueLogFileName = "ue.txt";
	public static final String ueLogFileNameTemp = "ue_temp.txt";

	private static QunarApp context;

	public static QunarApp context() {
		return context;
	}

	public static String string(int id) {
		return context().getString(id);
	}

	public static void showToast(Context c, String s) {
		Toast.makeText(c, s, Toast.LENGTH_SHORT).show();

	}

	public static void startBackgroundService() {
		QunarApp.context().startService(
				new Intent(QunarApp.context(), QunarService.class));
	}

	public static int screenWidth = 0;
	public static int screenHeight = 0;
	public String ext;
	public static String APP_NAME = "QunarApp";
	public static final int PERPAGECOUNT = 20;

	private static WeakReference<QunarApp> instance;
	/*
	 * 用户当前位置，以及搜索范围 用户选择城市位置
	 */
	public static int m_locCityId = -1;
	public Location location;
	/**
	 * -1 means not logged in or failed, 2 means a login request is running, and 1 means logged in;
	 * the handler's LOGIN cases and onClose write it.
	 */
	private int clientLoginStatus = -1;
	/**
	 * The handler also sets 2 on SUCCESS; END returns it to 0 only from 1, so a successful send
	 * stays at 2.
	 */
	private int ueLogStatus = 0; // 0，未发送日志 1，发送日志中

	/**
	 * Keyed by activity class, so a second instance of the same class replaces the first.
	 * Insertion order is kept, and a put on an existing key does not move it; getLastContext
	 * relies on this order.
	 */
	private final LinkedHashMap<Class<? extends BaseActivity>, WeakReference<Context>> contextObjects = new LinkedHashMap<Class<? extends BaseActivity>, WeakReference<Context>>();

	public Global global;
	public Locale locale;
	public Handler handler;
	QLogger logger = QLogger.getLogger(getClass());

	/**
	 * Reads the weak reference that onCreate sets after init(); a call before that throws because
	 * instance is still null.
	 */
	public static QunarApp getContext() {
		return instance.get();
	}

	/**
	 * Builds one plain-text crash report: a header of package name, current time, version code and
	 * name, a fixed token and the current page code; then the IMEI, each declared Build field as
	 * lowercase name=value, the locale's country and language, a blank line and the full stack
	 * trace. The checked exceptions go to uncaughtException, whose catch absorbs them.
	 */
	private String dealErrorMsg(Throwable ex, File errorFile)
			throws PackageManager.NameNotFoundException, IllegalAccessException {
		StringBuilder errorInfo = new StringBuilder();
		// Reports are appended to errorFile, so when it already holds earlier reports a separator
		// line keeps them apart.
		if (errorFile.exists()) {
			errorInfo.append("\n===============\n");
		}
		PackageInfo packageInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
		errorInfo.append(packageInfo.packageName);
		errorInfo.append("-");
		errorInfo.append(DateTimeUtils
				.printCalendarByPattern(
						DateTimeUtils.getCurrentDateTime(),
						"yyyy-MM-dd HH:mm:ss"));
		errorInfo.append("-");
		errorInfo.append(packageInfo.versionCode);
		errorInfo.append("-");
		errorInfo.append(packageInfo.versionName);
		errorInfo.append("-");
		errorInfo.append("60100802");
		errorInfo.append("-");
		errorInfo.append(UeConstants.pageCode);
		errorInfo.append("\n");
		errorInfo.append("-imei:");
		errorInfo.append(NetworkManager.getIMEI());
		errorInfo.append("\n");
		// setAccessible allows non-public fields to be read, and get(null) reads each field as a
		// static field.
		Field[] fields = Build.class.getDeclaredFields();
		for (Field field : fields) {
			field.setAccessible(true);
			errorInfo.append(field.getName().toLowerCase(locale));
			errorInfo.append("=");
			errorInfo.append(field.get(null).toString());
			errorInfo.append("\n");
		}
		errorInfo.append("country=").append(locale.getCountry()).append("\n");
		errorInfo.append("language=").append(locale.getLanguage()).append("\n");
		errorInfo.append("\n");
		// A PrintWriter over a StringWriter captures the printStackTrace output, causes included,
		// as a string instead of printing it to stderr.
		StringWriter result = new StringWriter();
		PrintWriter printWriter = new PrintWriter(result, true);
		ex.printStackTrace(printWriter);
		errorInfo.append(result.toString());
		return errorInfo.toString();
	}

	public void appendUELog(String log) {
	}

	/**
	 * 更新逻辑
	 */
	public void dealLoginLogic(NetworkParam p){
		// Acts only on a successful login (code 0) whose reply has no upgrade info or a flag of 0
		// or less. It then clears the stored upgrade url and version and deletes cached files. The
		// cast assumes a LoginResult, and the handler calls this only for LOGIN.
		LoginResult r = (LoginResult) p.result;
		if (r.bstatus.code == 0) {
			if (r.data.upgradeInfo == null
					|| r.data.upgradeInfo.upgradeFlag <= 0) {
				// 都改成无更新
				DataUtils.putPreferences("url_for_upgrade", "");
				DataUtils.putPreferences("new_version", "");
				try {
					File fileDir = QunarApp.getContext().getFilesDir();
					if (fileDir != null && fileDir.exists() && fileDir.isDirectory()) {
						// Deletes each file ending in .apk that sits directly in the files
						// directory; subdirectories are not searched.
						File oldFiles[] = fileDir.listFiles(new FilenameFilter() {
							public boolean accept(File dir, String name) {
								if (name.endsWith(".apk")){
									return true;
								}
								return false;
							}
						});
						for (File f : oldFiles) {
							f.delete();
						}
					}
					File prefsDir = new File("/data/data/"+QunarUtils.getVersionName(QunarApp.getContext())+"/shared_prefs/");
					if (prefsDir != null && prefsDir.isDirectory()) {
						// The prefix filter runs over the listing of fileDir; prefsDir only
						// decides whether this pass runs at all.
						File[] fs = fileDir.listFiles(new FilenameFilter() {
							@Override
							public boolean accept(File dir, String filename) {
                if (filename.startsWith("Qunar_android")) {
                  return true;
                }
                return false;
              }
						});
						for (File f : fs) {
							f.delete();
						}
					}
				} catch (Exception e) {
					logger.printStackTrace(e);
				}
			}
		}
	}

	/**
	 * Returns null both when the el cache folder is missing and when it is empty, so callers need
	 * only a null check.
	 */
	public File[] getErrorLogFiles() {
		File fileDir = CacheHelper.getDiskCacheDir(getContext(), "el");
		if (fileDir != null && fileDir.exists()) {
			File[] listFiles = fileDir.listFiles();
			if (listFiles != null && listFiles.length != 0) {
				return listFiles;
			}
		}
		return null;
	}

	/**
	 * Returns the live context registered for key, or null; an entry whose context has been
	 * collected is removed on the way.
	 */
	public synchronized Context getActiveContext(
			Class<? extends BaseActivity> key) {
		final Context result;
		WeakReference<Context> weakRef = contextObjects.get(key);
		if (weakRef == null) {
			result = null;
		} else {
			result = weakRef.get();
			if (result == null) {
				contextObjects.remove(key);
			}
		}
		return result;
	}

	@Override
	public int getClientLoginStatus() {
		return clientLoginStatus;
	}

	@Override
	public Handler getHandler() {
		return handler;
	}

	/**
	 * Walks the registered classes from newest to oldest insertion, removes entries whose context
	 * was collected, and returns the first live one. It returns null when the map is empty or
	 * every entry is collected. The keys are copied into a list first because removing from the
	 * map while iterating its key set would throw ConcurrentModificationException. Example: A and
	 * then B are registered and B is collected, so B is removed and A's context is returned.
	 */
	public synchronized Context getLastContext() {

		Context result = null;
		final ArrayList<Class<? extends BaseActivity>> keys = new ArrayList<Class<? extends BaseActivity>>(
				contextObjects.keySet());
		for (ListIterator<Class<? extends BaseActivity>> iter = keys
				.listIterator(keys.size()); iter.hasPrevious();) {
			final Class<? extends BaseActivity> clazz = iter.previous();
			final WeakReference<Context> weakRef = contextObjects.get(clazz);
			if (weakRef == null) {
				// should not happen
				break;
			}
			result = weakRef.get();
			if (result == null) {
				contextObjects.remove(clazz);
			} else {
				break;
			}
		}
		return result;
	}

	@Override
	public String getNetworkInfo() {
		String result = null;
		ConnectivityManager connectivityManager = ((ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE));
		NetworkInfo networkinfo = connectivityManager.getActiveNetworkInfo();
		if (networkinfo != null) {
			result = networkinfo.getTypeName();
		}
		return result;
	}

	public int getUELogStatus() {
		return ueLogStatus;
	}

	protected void init() {
		startBackgroundService();
	}

	/**
	 * Marks the client as not logged in and requests a UE log send unless one is already in
	 * progress (status 1).
	 */
	public void onClose() {
		setClientLoginStatus(-1);
		if (getUELogStatus() != 1) {
			sendUELog();
		}
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// Assigned first so that string(), QToast, QSharePref, Account and init() below all see
		// the app.
		context = (QunarApp) getApplicationContext();
		APP_NAME = context.getString(R.string.app_name);
		try {
			// Stores the names at the root of the assets folder; on failure the error is only
			// printed and CityList stays null.
			CityList = context().getResources().getAssets().list("");
		} catch (IOException e) {
			e.printStackTrace();
		}

		m_failedImg = R.drawable.h_k_l;
		QToast.setContext(context);
		QSharePref.setContext(context);
    Account.init(context);
		init();
		// getContext() reads this, and dealLoginLogic calls getContext(), so it must be set before
		// the login thread starts.
		instance = new WeakReference<QunarApp>(this);
		MainVariables.getInstance();

		locale = getResources().getConfiguration().locale;
		// Covers only the thread running onCreate, the main thread. uncaughtException forwards to
		// the default handler after logging, so the platform's own crash handling still runs.
		Thread.currentThread().setUncaughtExceptionHandler(this);
		// Created without a Looper argument, so it is bound to the main thread's looper and the
		// task-status callbacks below run there one at a time.
		handler = new Handler() {
		    public void handleMessage(Message msg) {
		        if (msg.obj instanceof NetworkParam) {
		            NetworkParam p = (NetworkParam) msg.obj;
		            // START sets 2, ERROR sets -1, SUCCESS sets 1 and runs the upgrade logic, and
		            // END resets to -1 only if the status is still 2. Example: START, SUCCESS, END
		            // ends at 1, while START, END with no SUCCESS ends at -1.
		            if (p.key == ServiceMap.LOGIN) {
		                switch (msg.what) {
		                case TaskStatus.START:
		                    setClientLoginStatus(2);
		                    break;
		                case TaskStatus.END:
		                    if (getClientLoginStatus() == 2) {
		                        setClientLoginStatus(-1);
		                    }
		                    break;
		                case TaskStatus.ERROR:
		                    setClientLoginStatus(-1);
		                    break;
		                case TaskStatus.SUCCESS:
		                    setClientLoginStatus(1);
							// A failure in the upgrade clean-up is logged so it cannot break
							// message handling; by then the status is already 1.
							try{
			                	dealLoginLogic(p);
							}catch(Exception e){
								logger.printStackTrace(e);
							}
		                    break;
		                default:
		                    break;
		                }
		            } else if (p.key == ServiceMap.UE_LOG) {
		                switch (msg.what) {
		                case TaskStatus.START:
		                    setUELogStatus(1);
		                    break;
		                case TaskStatus.END:
		                    if (getUELogStatus() == 1) {
		                        setUELogStatus(0);
		                    }
		                    removeSentUELog();
		                    break;
		                case TaskStatus.ERROR:
		                    setUELogStatus(0);
		                    break;
		                case TaskStatus.SUCCESS:
		                    setUELogStatus(2);
		                    break;
		                default:
		                    break;
		                }
		            } else if (p.key == ServiceMap.ANDROIDERROR) {
		                switch (msg.what) {
		                case TaskStatus.ERROR:
		                    renameErrorLogs();
		                    break;
		                case TaskStatus.SUCCESS:
		                    BaseResult r = (BaseResult) p.result;
		                    if (r != null && r.bstatus.code == 0) {
		                        if (p.param != null
		                                && p.param instanceof ExceptionLogParam) {
		                            ExceptionLogParam log = (ExceptionLogParam) p.param;
		                            removeErrorLog("temp_"
		                                    + log.getFileName());
		                            QLog.i("ANDROIDERROR", "success.."
		                                    + log.getFileName());
		                        }
		                    } else {
		                        renameErrorLogs();
		                    }
		                    break;
		                default:
		                    break;
		                }
		            }
		        }
		    };
		};
		// Runs after handler is assigned, so the request receives the non-null handler whose LOGIN
		// cases above track its status.
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				// The client login; its reply (ad slots in LoginData.setAdList) goes to handler.
				LoginParam param = new LoginParam();
				param.nt = getNetworkInfo();
				Request.startRequest(param, ServiceMap.LOGIN, handler);
			}
		}).start();
	}

	@Override
	public void onMyLocationChanged(Location l, ArrayList<Integer> distrcitIds) {
		location = l;
	}

	// 去掉错误日志文件名的 temp_ 前缀
	public void renameErrorLogs() {
		// Acts only when common_errorlog is true, and the default here is false. String.replace
		// removes every occurrence of temp_, not just the prefix, so temp_abc_x becomes abc_x.
		// Errors are silently ignored and leave the remaining files unrenamed.
		if (DataUtils.getPreferences("common_errorlog", false)) {
			try {
				File[] files = getErrorLogFiles();
				if (files != null) {
					for (int i = 0; i < files.length; i++) {
						if (files[i].getName().startsWith("temp_")) {
							File log = new File(files[i].getParentFile(),
									files[i].getName().replace("temp_", ""));
							files[i].renameTo(log);
						}
					}
				}
			} catch (Exception e) {
			}
		}
	}

	public void removeCurrentUELog() {

	}

	public void removeSentUELog() {

	}

	public synchronized void resetActiveContext(
			Class<? extends BaseActivity> key) {
		contextObjects.remove(key);
	}

	// 删除指定的错误日志；未指定时删除所有 temp_ 错误日志
	public void removeErrorLog(String filename) {
		// Needs common_errorlog to be true, with false as the default. A null or empty filename
		// takes the bulk branch, since TextUtils.isEmpty already covers null. A file name with no
		// underscore makes substring throw, and the empty catch absorbs that and ends the loop.
		if (DataUtils.getPreferences("common_errorlog", false)) {
			try {
				File[] files = getErrorLogFiles();
				if (files != null) {
					if (filename == null || TextUtils.isEmpty(filename)) {
						for (int i = 0; i < files.length; i++) {
							// Decodes the part before the first underscore with QunarLib.dLocal.
							// The file is deleted only if its name starts with temp_ and the
							// decoded part starts with log.
							String logname = QunarLib.dLocal(files[i].getName().substring(0,
									files[i].getName().indexOf("_")));
							if (files[i].getName().startsWith("temp_")
									&& logname.startsWith(
											"log")) {
								files[i].delete();
							}
						}
					} else {
						// Exact-name match: deletes each file whose name equals filename, for
						// example temp_x after x was uploaded.
						for (int i = 0; i < files.length; i++) {
							if (files[i].getName().equals(filename)) {
								files[i].delete();
							}
						}
					}
				}
			} catch (Exception e) {

			}
		}
	}

	public void sendErrorLog() {

	}

	public void sendUELog() {

	}

	/**
	 * Replaces any earlier entry for the class; because only a weak reference is held, the
	 * activity can be collected without an explicit reset.
	 */
	public synchronized void setActiveContext(
			Class<? extends BaseActivity> key, Context object) {
		final WeakReference<Context> weakRef = new WeakReference<Context>(
				object);
		contextObjects.put(key, weakRef);
	}

	public void setClientLoginStatus(int t) {
		this.clientLoginStatus = t;
	}

	public void setUELogStatus(int s) {
		ueLogStatus = s;
	}

	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		// Writes the report twice. The finally block always hands the exception on to the default
		// handler, so a logging failure absorbed by the empty catch never stops that hand-off.
		QLog.e("error", ex.getLocalizedMessage(), ex);
		File errFile = null;
		BufferedWriter buffWrite = null;
		try {

			// Plain copy of the report in the app's own files folder, one file per day named
			// err<yyyy-MM-dd>.log.
			File errDir = new File(getFilesDir(),
					"Qunar");
			if (!errDir.exists()) {
				errDir.mkdirs();
			}
			errFile = new File(errDir,
					"err"
							+ DateTimeUtils.printCalendarByPattern(Calendar
									.getInstance(), "yyyy-MM-dd")
							+ ".log");
			// Opened in append mode, so several crashes on the same day build up in one file.
			buffWrite = new BufferedWriter(new OutputStreamWriter(
					new FileOutputStream(errFile, true)));
			buffWrite.write(dealErrorMsg(ex, errFile));
			buffWrite.flush();
			// The encoded copy is written unless common_errorlog is explicitly false; the default
			// here is true.
			if (DataUtils.getPreferences("common_errorlog", true)) {
				File fileDir = CacheHelper.getDiskCacheDir(getContext(), "el");
				if (!fileDir.exists()) {
					fileDir.mkdirs();
				}
				// Named by the day alone in yyyyMMdd form. The first writer is closed before
				// buffWrite is reassigned because finally closes only the current one.
				errFile = new File(fileDir, DateTimeUtils
						.printCalendarByPattern(Calendar.getInstance(),
								"yyyyMMdd"));
				buffWrite.close();
				buffWrite = new BufferedWriter(new OutputStreamWriter(
						new FileOutputStream(errFile, true)));
				// The replacement string yields a literal backslash and n, so each newline becomes
				// those two characters and the whole report fits on one line. The same flattened
				// text is both encoded for writing and checksummed.
				String temp = dealErrorMsg(ex, errFile).replaceAll("\n", "\\\\n");
				buffWrite.write(QunarLib.eLocal(temp));
				buffWrite.flush();
				// The file is then renamed with a prefix: QunarLib.eLocal applied to log plus the
				// CRC32 of the unencoded text, then an underscore, then the day name.
				String crc32 = "" + QunarLib.getCrc32(temp);
				errFile.renameTo(new File(errFile.getParentFile(),
						QunarLib.eLocal("log" + crc32) + "_"
								+ errFile.getName()));
			}
		} catch (Exception e) {
		} finally {
			if (buffWrite != null) {
				try {
					buffWrite.close();
				} catch (IOException ioException) {
				}
			}
			// Passing the exception to the default handler lets the platform's usual crash
			// handling run after the reports are written.
			Thread.currentThread();
			Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();
			handler.uncaughtException(thread, ex);
		}
	}

}
