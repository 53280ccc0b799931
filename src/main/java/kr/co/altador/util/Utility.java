/*
 * Gathers app-wide helpers behind a lazily created shared instance and static members: logcat
 * output gated by one flag, string, int and boolean values kept in one private preferences file,
 * JSON field lookups that fall back to empty values, an HTTP JSON fetch, file and folder
 * housekeeping, connectivity checks and an exit confirmation flow. The exit flow asks NetworkUtil
 * for exit banners and then shows either the shared PopupDefault or a PopupCancel holding the
 * first banner. Confirming either one stores home_init, calls ActivityManager.finish() and kills
 * the process.
 */
package kr.co.altador.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.Process;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.android.FacebookError;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.Socket;
import java.net.URL;
import java.nio.channels.FileChannel;
import java.util.List;

import kr.co.altador.ExitBanner;
import kr.co.altador.R;
import kr.co.altador.popup.PopupCancel;
import kr.co.altador.popup.PopupDefault;
import kr.co.altador.radio.network.BoardServiceListener;
import kr.co.altador.radio.network.NetworkUtil;

import lia.manager.ActivityManager;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class Utility {

	/**
	 * Each setLog, setLog_ and setLogTitle overload checks this constant, so setting it to false
	 * silences all of them at once.
	 */
	private static final boolean isLogView = true;
	private static String LOG_TAG = "Utility";
	/**
	 * singleton instance
	 * 
	 */
	private static Utility singleton = null;

	/**
	 * The first call creates the instance and every later call returns that same object, so the
	 * public fields below act as shared state.
	 */
	public static Utility getInstance() {
		if (singleton == null)
			singleton = new Utility();

		return singleton;
	}

	public ProgressDialog LOADDIALOG;

	// Log Func
	public void setLog(String tag, String msg) {
		// Log.e is used even for ordinary messages, so these lines appear at error level in
		// logcat.
		if (isLogView)
			Log.e(tag, msg);
	}

	public void setLog(String tag, int msg) {
		if (isLogView)
			Log.e(tag, msg + "");
	}

	public void setLog(String tag, float msg) {
		if (isLogView)
			Log.e(tag, msg + "");
	}

	public void setLog(String tag, long msg) {
		if (isLogView)
			Log.e(tag, msg + "");
	}

	public void setLog(String tag, double msg) {
		if (isLogView)
			Log.e(tag, msg + "");
	}

	/**
	 * Wraps the message in runs of colons under an empty tag so it stands out in the log stream.
	 */
	public void setLog_(String msg) {
		if (isLogView)
			Log.e("", "::::::::" + msg + "::::::::");
	}

	public void setLog_(int msg) {
		if (isLogView)
			Log.e("", "::::::::" + msg + "::::::::");
	}

	public void setLog_(float msg) {
		if (isLogView)
			Log.e("", "::::::::" + msg + "::::::::");
	}

	public void setLog_(long msg) {
		if (isLogView)
			Log.e("", "::::::::" + msg + "::::::::");
	}

	public void setLog_(double msg) {
		if (isLogView)
			Log.e("", "::::::::" + msg + "::::::::");
	}
	
	public void setLog_(String tag,String msg) {
		if (isLogView)
			Log.e(tag, "::::::::" + msg + "::::::::");
	}

	public void setLog_(String tag,int msg) {
		if (isLogView)
			Log.e(tag, "::::::::" + msg + "::::::::");
	}

	public void setLog_(String tag,float msg) {
		if (isLogView)
			Log.e(tag, "::::::::" + msg + "::::::::");
	}

	public void setLog_(String tag,long msg) {
		if (isLogView)
			Log.e(tag, "::::::::" + msg + "::::::::");
	}

	public void setLog_(String tag,double msg) {
		if (isLogView)
			Log.e(tag, "::::::::" + msg + "::::::::");
	}

	public void setLog(String msg) {
		if (isLogView)
			Log.e(LOG_TAG, msg);
	}

	public void setLog(int msg) {
		if (isLogView)
			Log.e(LOG_TAG, msg + "");
	}

	public void setLog(float msg) {
		if (isLogView)
			Log.e(LOG_TAG, msg + "");
	}

	public void setLog(long msg) {
		if (isLogView)
			Log.e(LOG_TAG, msg + "");
	}

	public void setLog(double msg) {
		if (isLogView)
			Log.e(LOG_TAG, msg + "");
	}

	/**
	 * Unlike setLog, these overloads log at warning level under LOG_TAG.
	 */
	public void setLogTitle(String msg) {
		if (isLogView)
			Log.w(LOG_TAG, msg + "");
	}

	public void setLogTitle(int msg) {
		if (isLogView)
			Log.w(LOG_TAG, msg + "");
	}

	public void setLogTitle(float msg) {
		if (isLogView)
			Log.w(LOG_TAG, msg + "");
	}

	public void setLogTitle(long msg) {
		if (isLogView)
			Log.w(LOG_TAG, msg + "");
	}

	public void setLogTitle(double msg) {
		if (isLogView)
			Log.w(LOG_TAG, msg + "");
	}

	// Log Func.end

	public int screenHeight = 0;
	/**
	 * Both sizes start at 0 and are not assigned anywhere in this class, so callers must fill them
	 * before reading.
	 */
	public int screenWidth = 0;

	public void showToast(Context context, String msg) {
		Toast.makeText(context, msg, 3000).show();
	}

	// Preferences
	public void setAppPreferences(Activity acivity, String key, String value) {
		// Every preference helper opens the same file, the package name plus "_shared", in private
		// mode, so a value written through the Activity overload is visible to the Context
		// overload and the reverse; commit() writes synchronously before returning.
		SharedPreferences prefs = acivity.getSharedPreferences(acivity.getPackageName() + "_shared", Activity.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString(key, value);
		editor.commit();
	}
	public void setAppPreferences(Context context, String key, boolean value) {
		SharedPreferences prefs = context.getSharedPreferences(context.getPackageName() + "_shared", Activity.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putBoolean(key, value);
		editor.commit();
	}
	public boolean getAppPreferences_booleanValue(Activity acivity, String key, boolean bool_value) {
		SharedPreferences prefs = acivity.getSharedPreferences(acivity.getPackageName() + "_shared", Activity.MODE_PRIVATE);
		// The contains() check returns the caller's default only when the key is missing, so a
		// stored false comes back as false.
		return (prefs != null && prefs.contains(key)) ? prefs.getBoolean(key, bool_value) : bool_value;
	}
	public String getAppPreferences_stringValue(Context context, String key, String str_value) {
		SharedPreferences prefs = context.getSharedPreferences(context.getPackageName() + "_shared", Activity.MODE_PRIVATE);
		// When the key exists the stored string is returned, with "" as the fallback inside
		// getString; str_value is used only for a missing key.
		return (prefs != null && prefs.contains(key)) ? prefs.getString(key, "") : str_value;
	}

	public String getAppPreferences_stringValue(Activity acivity, String key, String str_value) {
		SharedPreferences prefs = acivity.getSharedPreferences(acivity.getPackageName() + "_shared", Activity.MODE_PRIVATE);
		return (prefs != null && prefs.contains(key)) ? prefs.getString(key, "") : str_value;
	}
	
	public void setAppPreferences(Activity acivity, String key, int value) {
		SharedPreferences prefs = acivity.getSharedPreferences(acivity.getPackageName() + "_shared", Activity.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putInt(key, value);
		editor.commit();
	}


	public void setAppPreferences(Context context, String key, String value) {
		SharedPreferences prefs = context.getSharedPreferences(context.getPackageName() + "_shared", Activity.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString(key, value);
		editor.commit();
	}

	public int getAppPreferences_intValue(Activity acivity, String key, int int_value) {	//default value 0
		SharedPreferences prefs = acivity.getSharedPreferences(acivity.getPackageName() + "_shared", Activity.MODE_PRIVATE);
		// A present key returns the stored int; int_value applies only when the key is absent,
		// despite the trailing note.
		return (prefs != null && prefs.contains(key)) ? prefs.getInt(key, 0) : int_value;
	}

	/**
	 * Reads the whole stream as UTF-8 in 1024-char chunks, appending only nLength chars so a short
	 * final chunk adds no stale data; 2500 chars arrive as 1024, 1024 and 452. The stream is not
	 * closed here, so the caller owns it.
	 */
	public static String getStringFromInputStream(InputStream in) throws IOException {
		int nLength = 0;
		char[] buffer = new char[1024];
		StringBuffer sb = new StringBuffer();
		InputStreamReader isr = new InputStreamReader(in, "UTF-8");
		BufferedReader br = new BufferedReader(isr);
		while ((nLength = br.read(buffer)) != -1) {
			sb.append(buffer, 0, nLength);
		}
		return sb.toString();
	}

	// Json Func
	private JSONObject jObj = null;

	/**
	 * Parses msg, keeps the parsed object in the jObj field and returns the named value as text;
	 * malformed JSON returns "".
	 */
	public String getJsonTagValue(String msg, String name) {
		jObj = null;
		try {
			jObj = new JSONObject(msg);
			msg = getJsonTagStringValue(name, jObj);
		} catch (JSONException e) {
			e.printStackTrace();
			return "";
		}

		return msg;
	}

	public String getJsonTagStringValue(String name, JSONObject obj) {
		try {
			// getString turns non-string values into text, so 5 becomes "5", while an empty value
			// or a JSON null, which reads as "null", becomes ""; a missing key throws and also
			// gives "".
			return (obj.getString(name) == null || obj.getString(name).equals("") || obj.getString(name).equals("null") // error check
			|| obj.getString(name).equals(null)) ? "" : obj.getString(name);
		} catch (JSONException e) {
			return "";
		}
	}

	public JSONArray getJsonTagJSONArraygValue(String name, JSONObject obj) {
		try {
			// Returns null when the key is missing or its value is not an array, so callers must
			// check for null.
			return obj.getJSONArray(name);
		} catch (JSONException e) {
			return null;
		}
	}

	public int getJsonTagIntegerValue(String name, JSONObject obj) {
		try {
			// Missing or non-numeric values give 0, so a stored 0 and an absent key look the same.
			return obj.getInt(name);
		} catch (JSONException e) {
			return 0;
		}
	}

	public long getJsonTagLongValue(String name, JSONObject obj) {
		try {
			return obj.getLong(name);
		} catch (JSONException e) {
			return 0;
		}
	}

	// Json Func
	public static JSONObject loadJsonHTTP(String url) {
		// Returns null on a non-200 status or any exception, including an unreachable host or a
		// body that is not a JSON object; each line is re-joined with a newline before parsing.
		StringBuilder builder = new StringBuilder();
		HttpURLConnection connection = null;
		JSONObject obj = null;
		try {
			connection = (HttpURLConnection) new URL(url).openConnection();
			if (connection != null) {
				connection.setConnectTimeout(10000);
				connection.setUseCaches(false);

				// getResponseCode() sends the request, so the timeout and cache settings above
				// must come before it.
				if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
					InputStream stream = connection.getInputStream();
					BufferedReader reader = new BufferedReader(new InputStreamReader(stream));

					String responseText = null;

					while ((responseText = reader.readLine()) != null) {
						builder.append(responseText + '\n');
					}

					reader.close();
					reader = null;

					String responseString = builder.toString();

					obj = new JSONObject(responseString);
				}
			}
		} catch (Exception e) {
			Log.i("Test", "loadJsonHTTP", e);
		} finally {
			if (connection != null) {
				connection.disconnect();
			}
		}

		return obj;
	}

	/**
	 * Builds a vertical layout with one centered 20sp TextView per string resource id, in array
	 * order; an empty array gives an empty layout.
	 */
	public View layout(Context ctx, int[] msgId) {
		LinearLayout ll = new LinearLayout(ctx);
		ll.setOrientation(LinearLayout.VERTICAL);
		for (int i = 0; i < msgId.length; i++) {
			TextView t = new TextView(ctx);
			t.setText(msgId[i]);
			t.setGravity(Gravity.CENTER);
			t.setTextSize(20);
			ll.addView(t);
		}
		return ll;
	}
	
	/**
	 * Copies a database file at a fixed path under the data directory to catalog2.sqlite at the
	 * external storage root, but only when that root is writable and the source exists; any error
	 * is only logged.
	 */
	public static void copySDcardFromDatabase() {
		try {
			File sQueryTargetFile = null;
			File sDir = Environment.getExternalStorageDirectory();
			File mDataHome = Environment.getDataDirectory();
			
			Log.e("copySDcardFromDatabase()", "data:"+mDataHome);
			
			boolean isAccessSDcard = sDir.canWrite();
			boolean isAccessDB = false;
			
			if(isAccessSDcard) {
				File mQueryFile = new File(mDataHome, "/data/piamo.osstemecatalog/databases/osstemcatalog.db");
				sQueryTargetFile = new File(sDir, "catalog2.sqlite");
				
				isAccessDB = mQueryFile.exists();
				
				if(isAccessDB) {
					// Both channels are closed by try-with-resources, even if the transfer throws.
					try (FileChannel mChannelSrc = new FileInputStream(mQueryFile).getChannel();
							FileChannel mChannelDest = new FileOutputStream(sQueryTargetFile).getChannel()) {
						mChannelDest.transferFrom(mChannelSrc, 0, mChannelSrc.size());
					}
				}
			}
			
			Log.e("copySDcardFromDatabase()", "isAccessSDcard:" + isAccessSDcard
					+ " / isAccessDB:" + isAccessDB);
		} catch (Exception e) {
			Log.e("[error] copySDcardFromDatabase():", e.toString());
		}
	}
	
	/**
	 * Shows a blocking alert and returns false when neither the mobile nor the wifi interface is
	 * connected or connecting; the method returns at once, and the process ends only when the user
	 * presses the button.
	 */
	public boolean networkCheckDialog(final Context mContext){
		ConnectivityManager cm = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo gprs = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
		NetworkInfo wifi = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		// a device may lack a mobile or wifi interface
		boolean bnet = gprs != null && gprs.isConnectedOrConnecting();
		boolean bnet2 = wifi != null && wifi.isConnectedOrConnecting();
		if (!bnet && !bnet2) {
			 AlertDialog.Builder ad = new AlertDialog.Builder(mContext);
			 ad.setTitle("네트워크 상태가 불안정합니다.\n  연결상태를 확인해 주세요.");
			 		 ad.setNegativeButton("확인", new DialogInterface.OnClickListener() {
			 		 @Override
			 		 public void onClick(DialogInterface dialog, int which) {
				 	 dialog.dismiss();		
				 	 // Pressing the button kills the whole app process, not just the current
				 	 // screen.
				 	 Process.killProcess(Process.myPid());
			 		 }
			 		 });
			 		 ad.show();
			 return false;
			}else{
				return true;
				}
	}
	
	/**
	 * Same connectivity test as networkCheckDialog but without any UI, so it is usable where no
	 * dialog can be shown.
	 */
	public boolean networkCheck(final Context mContext){
		ConnectivityManager cm = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo gprs = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
		NetworkInfo wifi = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		boolean bnet = gprs != null && gprs.isConnectedOrConnecting();
		boolean bnet2 = wifi != null && wifi.isConnectedOrConnecting();
		if (!bnet && !bnet2) {
			return false;
			}else{
				return true;
				}
	}

	/**
	 * Deletes depth-first: files are removed, subdirectories recurse, and the directory itself is
	 * deleted last, once it is empty.
	 */
	public static void deleteDir(Context cxt, String delfilepath) {
		File dfile = new File(delfilepath);
		File[] files = dfile.listFiles();
		if(files != null){
			for (File file : files) {
				if(file.isDirectory()){
					Log.e("","\uD3F4\uB354: "+file.isDirectory()+"//"+file.getAbsolutePath());
					deleteDir(cxt,file.getAbsolutePath());
				}else{
					Log.e("","\uD3F4\uB354else: "+file.isDirectory()+"//"+file.getAbsolutePath());
					file.delete();
				}
			}
		}else{
			// listFiles() is null when the path is missing or is a plain file; the delete below
			// still runs, so a plain file at the path is removed.
			Log.e("","\uD3F4\uB354 \uC5C6\uB294\uB370? : "+dfile);
		}
		dfile.delete();
	}

	/**
	 * Returns the whole file as UTF-8 text, or "" when the file is missing or cannot be read.
	 */
	public String checkLog(String logpath) {
		String readOk = "";
		File destinationFile = null;
		destinationFile = new File(logpath);
		setLog("checkLog : "+logpath);
		if (destinationFile != null && destinationFile.exists()) {
			try (FileInputStream is = new FileInputStream(destinationFile)) {
				readOk = getStringFromInputStream(is);
				setLog("readOk _seq: "+readOk);
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return readOk;
	}

	public boolean existsFile(String filepath) {
		File fcheck = new File(filepath);
		return fcheck.exists();
	}
	
	/**
	 * Creates the folder if missing; otherwise deletes any existing file with the same name, so
	 * the append-mode write below leaves the file holding only mseq, for example "42" rather than
	 * an earlier "17" followed by "42".
	 */
	public static void writeCompleteFlag(String path, String filename, String mseq) {
		try {
			File F = null;
			File F1 = null;

			F = new File(path);
			F1 = new File(F,filename);
			if(!F.exists()){
				F.mkdirs();
			}else if(F.isDirectory() && F.listFiles() != null){
					for (File file : F.listFiles()) {
						if(file.getName().equals(F1.getName())){
							Log.e("","\uC644\uB8CC success - delete:"+file.getName()+"//"+F1.getName());
							file.delete();
						}
					}
				}
			
			Log.e("","\uC644\uB8CC success:"+mseq);
			// The writer uses the platform default charset, while checkLog reads back as UTF-8.
			try (FileOutputStream os = new FileOutputStream(F1, true);
					OutputStreamWriter out = new OutputStreamWriter(os)) {
				out.write(mseq);
				out.flush();
			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	
		
	}

	/**
	 * Creates the directory when missing; the result is true if the path existed or is a directory
	 * after mkdirs, so it returns false only when creation failed.
	 */
	public boolean isDirectoryExist(String filepath) {
		boolean bF = false;
		File F = new File(filepath);
		if(!F.exists()){
			F.mkdirs();
			bF = false;
			setLog("\uD30C\uC77C\uC774 \uC874\uC7AC \uD558\uC9C0 \uC54A\uB294\uB2E4");
		}else{
			bF = true;
			setLog("\uD30C\uC77C\uC774 \uC874\uC7AC \uD55C\uB2E4");
		}
		if(F.isDirectory()){
			setLog("\uD30C\uC77C\uC774 \uB514\uB809\uD1A0\uB9AC\uC774\uB2E4");
			bF = true;
		}
		return bF;
	}

	
	
	
	/**
	 * Turns a response string into a JSONObject and throws FacebookError for error shapes. "false"
	 * always fails, "true" becomes an object whose value field is true, then the checks run in
	 * order: an error object, error_code with error_msg, error_code alone, error_msg alone,
	 * error_reason. A non-numeric error_code throws NumberFormatException instead.
	 */
	public static JSONObject parseJson(String response) throws JSONException, FacebookError {
		if (response.equals("false")) {
			throw new FacebookError("request failed");
		}
		if (response.equals("true")) {
			response = "{value : true}";
		}
		JSONObject json = new JSONObject(response);
		if (json.has("error")) {
			JSONObject error = json.getJSONObject("error");
			throw new FacebookError(error.getString("message"), error.getString("type"), 0);
		}
		if (json.has("error_code") && json.has("error_msg")) {
			throw new FacebookError(json.getString("error_msg"), "", Integer.parseInt(json.getString("error_code")));
		}
		if (json.has("error_code")) {
			throw new FacebookError("request failed", "", Integer.parseInt(json.getString("error_code")));
		}
		if (json.has("error_msg")) {
			throw new FacebookError(json.getString("error_msg"));
		}
		if (json.has("error_reason")) {
			throw new FacebookError(json.getString("error_reason"));
		}
		return json;
	}
	
	/**
	 * Shared across the class; setting it to null makes the next getPopupDefault() build a fresh
	 * popup on the current activity.
	 */
	public static PopupDefault popupDefault = null; 
	
	/**
	 * Builds lazily from ActivityManager.getActivity(), and returns null when there is no current
	 * activity or the constructor throws.
	 */
	public static PopupDefault getPopupDefault(){
		
		if(popupDefault == null){
			Activity activity = ActivityManager.getActivity();
			if(activity != null){
				try{
					popupDefault = new PopupDefault(activity);
				}catch(Exception ex){
					ex.printStackTrace();
				}
			}
		}
		return popupDefault;
	}
	
	public static boolean waitMessage = false;
	
	/**
	 * Asks for exit banners asynchronously and builds the confirmation popup only inside the
	 * callback, so nothing is shown until NetworkUtil answers.
	 */
	public void appEndDialog(final Context context) {

			NetworkUtil.getAvailableExitBannerList(new BoardServiceListener() {
				
				@Override
				public void getResponseData(int successCnt, Object response, int totalData) {
					// The response is cast without a check, so it must be a List of ExitBanner.
					List<ExitBanner> exitBannerList = (List<ExitBanner>) response;
					
					 if(exitBannerList.size() == 0){
						 	
						 	// Clearing the cached popup first means earlier text and listeners do
						 	// not carry over and the popup binds to the current activity.
						 	popupDefault = null;
						 	
						 	getPopupDefault().setResId(R.drawable.img_end);
						 	getPopupDefault().setPopupText( "종료하시겠습니까?");
							getPopupDefault().setButtonCancelText("취소", new PopupDefault.OnPopupCancelSelectedListener() {

								@Override
								public void onCancelSelected() {
									getPopupDefault().dismiss();
									return;
								}
							});

							getPopupDefault().setButtonConfirmText("확인", new PopupDefault.OnPopupConfirmSelectedListener() {

								@Override
								public void onConfirmSelected() {
									// commit() finishes writing home_init before killProcess runs,
									// so the flag survives the process being killed.
									Const.FINSH_ANTIVITY = 0;
									setAppPreferences(context, "home_init", true);
									getPopupDefault().dismiss();
									ActivityManager.finish();
									Process.killProcess(Process.myPid());
								}
							});
							getPopupDefault().show();
					 }else{
				 			// With banners present, a new PopupCancel on the given context shows
				 			// only the first banner in the list.
				 			final PopupCancel popupCancel = new PopupCancel(context);
				 			
				 			popupCancel.setExitBanner(exitBannerList.get(0));
				 			popupCancel.setPopupText("종료하시겠습니까?");

							popupCancel.setButtonCancelText("취소", new PopupCancel.OnPopupCancelSelectedListener() {

										@Override
										public void onCancelSelected() {
											popupCancel.dismiss();
											return;
										}
									});

							popupCancel.setButtonConfirmText("확인", new PopupCancel.OnPopupConfirmSelectedListener() {

										@Override
										public void onConfirmSelected() {

											Const.FINSH_ANTIVITY = 0;
											setAppPreferences(context, "home_init", true);
											popupCancel.dismiss();
											ActivityManager.finish();
											Process.killProcess(Process.myPid());
										}
									});
							popupCancel.show();
					 }
				}

				@Override
				public void getFailureResponse(String errorString) {
					// A failed banner request falls back to the same plain popup as an empty list.
					popupDefault = null;
				 	
				 	getPopupDefault().setResId(R.drawable.img_end);
				 	getPopupDefault().setPopupText( "종료하시겠습니까?");
					getPopupDefault().setButtonCancelText("취소", new PopupDefault.OnPopupCancelSelectedListener() {

						@Override
						public void onCancelSelected() {
							getPopupDefault().dismiss();
							return;
						}
					});

					getPopupDefault().setButtonConfirmText("확인", new PopupDefault.OnPopupConfirmSelectedListener() {

						@Override
						public void onConfirmSelected() {
							Const.FINSH_ANTIVITY = 0;
							setAppPreferences(context, "home_init", true);
							getPopupDefault().dismiss();
							ActivityManager.finish();
							Process.killProcess(Process.myPid());
						}
					});
					getPopupDefault().show();
				}
			});
	}
	
	public static Socket socket = null;
	
	public static int webType = 0;
	
	/**
	 * Creates the Btn folder only when the base path exists and is writable; mkdir creates just
	 * that one level.
	 */
	public static void makeFolder() {
		File coolfile = new File(Const.SDCARD_PATH);	  	
			File Folder = new File(Const.SDCARD_PATH+ "/Btn/");
			Log.e("makeFolder"," : "+Folder);
			if (coolfile.exists() && coolfile.canWrite()) {
				if (!Folder.exists()) {		
				Folder.mkdir();
				}
			}
	}
	
	/**
	 * Overwrites user_seq.txt with the string's bytes in the default charset; if the Btn folder is
	 * missing the open fails and the error is only printed, so makeFolder must run first.
	 */
	public static void writeFile(String userSeq) {
	    File file = new File(Const.SDCARD_PATH+ "/Btn/user_seq.txt");
	    try (FileOutputStream fos = new FileOutputStream(file)) {
	        fos.write(userSeq.getBytes());
	    } catch (IOException e) {
	        e.printStackTrace();
	    }
	}
	
}
