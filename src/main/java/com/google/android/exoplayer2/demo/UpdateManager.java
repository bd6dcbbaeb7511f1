/*
 * Looks up a remote XML version manifest over HTTP and lets the user fetch and install a newer
 * package of this app. Up to three hosts are tried in turn. Background threads parse the manifest
 * into the shared mHashMap and fields such as description and appVersionOnServer, then post
 * message codes to mHandler, which builds dialogs and updates progress views. The download runs on
 * its own thread, posts percentage updates, and at end of stream posts an install request. That
 * request installs only if the saved file exists and has the same package name and signing
 * certificates as the running app. cancelUpdate, set by the dialogs' back and ignore actions,
 * stops both the copy loop and the install step; the download also relies on mHashMap having been
 * filled by an earlier check.
 */
package com.google.android.exoplayer2.demo;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import com.google.android.exoplayer2.demo.activitys.MenuMainActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.math.BigInteger;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Arrays;
import java.util.HashMap;

public class UpdateManager {
	private Context mContext;
	/**
	 * mSavePath is set by the download thread and read back by installApk, so an install only
	 * finds the file after a download has run.
	 */
	private String mUrl, mSavePath, mName;
	/**
	 * appVersionOnServer holds the version string from the last parsed manifest and is also what
	 * the ignore button stores; description starts empty until a manifest supplies one.
	 */
	private String appVersionOnServer, description = "";
	/**
	 * progress is a 0 to 100 percentage written by the download thread and read by the handler;
	 * progress_last holds the last value posted, so unchanged percentages send no message.
	 */
	private int progress, progress_last  = 0;
	/**
	 * Set by every cancel path and cleared when a download starts; checked both inside the copy
	 * loop and before installing.
	 */
	private boolean cancelUpdate = false;
	private boolean isEnableUpgrade = false;
	private boolean isNewVersionApp = false;
	/**
	 * Reset each time the auto dialog is built, so only the first tap on its update button starts
	 * a download.
	 */
	private boolean isDownloadingAppOnce = false;
	/**
	 * One of "disenable", "enable" or "force"; it keeps its previous value when a manifest carries
	 * anything else.
	 */
	private String isEnableOnlineReg = "disenable";

	/**
	 * Message codes understood by mHandler; background threads post these instead of touching
	 * views themselves.
	 */
	private static final int DOWNLOAD_PROGRESS = 1;
	private static final int DOWNLOAD_APK =      2;
	private static final int INSTALL_APP =       3;
	private static final int OPEN_AUTO_UPDATE_DIALOG = 4;
	private static final int OPEN_MANUAL_UPDATE_DIALOG =    5;


	/**
	 * Keys read from it here are version, description, isEnableReg, url and name; each check
	 * thread replaces it wholesale.
	 */
	HashMap<String, String> mHashMap;
	/**
	 * The auto links are read only by checkApkThread; the manual links are read by the other two
	 * check threads. In each group the second and third entries are fallbacks.
	 */
	String autoUpdateLink = "https://www.update-one.example/app/new/version.xml";
	String manualUpdateLink = "https://www.update-one.example/app/testnew/TestVersion.xml";
	String autoUpdateLink2 = "https://www.update-two.example/app/new/version.xml";
	String manualUpdateLink2 = "https://www.update-two.example/app/testnew/TestVersion.xml";

	String autoUpdateLink3 = "https://www.update-three.example/app/new/version.xml";
	String manualUpdateLink3 = "https://www.update-three.example/app/testnew/TestVersion.xml";



	private TextView progressTv;

	public UpdateManager(Context context) {
		this.mContext = context;
	}

	/**
	 * A Handler built without a Looper argument binds to the looper of the constructing thread, so
	 * this object must be created on a thread with a looper, normally the UI thread, because every
	 * case here touches views or dialogs.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case DOWNLOAD_APK:				
				cancelUpdate = false;
				// cancelUpdate is cleared here so that a cancel from an earlier dialog does not
				// end the new download at its first loop check.
				new downloadApkThread().start();
				break;
			case INSTALL_APP:

				// Skipped when the user cancelled between the end of the download and the handling
				// of this message.
				if (!cancelUpdate) {
					installApk();
				}
				break;
			case DOWNLOAD_PROGRESS:

				// mProgress and progressTv point at the views of the most recently built update
				// dialog, so a dialog must have been built before the first progress message
				// arrives.
				mProgress.setProgress(progress);
				progressTv.setText(progress + "%");
				break;
			case OPEN_AUTO_UPDATE_DIALOG:
				autoUpdateDialog(description);
				break;
			case OPEN_MANUAL_UPDATE_DIALOG:
				// The manual dialog has no update button, so when a newer version is known the
				// download is started straight after the dialog is shown.
				if (isNewVersionApp) {
					manualUpdateDialog(description);
					mHandler.sendEmptyMessage(DOWNLOAD_APK);
				} else {
					manualUpdateDialog2();
				}
				break;

			default:
				break;
			}
		};
	};

	/**
	 * Reads versionCode for a fixed package name and falls back to 0 when the package manager
	 * cannot find it.
	 */
	private int getVersionCode(Context context) {
		int versionCode = 0;
		try {
			// 获取软件版本号，对应AndroidManifest.xml下android:versionCode
			versionCode = context.getPackageManager().getPackageInfo(
					"com.google.android.exoplayer2.demo", 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
		}

		return versionCode;
	}

	/**
	 * Shared by both update dialogs; whichever was built last receives progress updates.
	 */
	private ProgressBar mProgress;

	private void autoUpdateDialog(String description) {
		// The dialog is shown first so that its window exists and its default layout is built; the
		// window content set further down then replaces that layout. The final show call finds the
		// dialog already showing.
		final AlertDialog dialog = new AlertDialog.Builder(mContext, R.style.CustomDialog1).create();
		dialog.show();

		View v = LayoutInflater.from(mContext).inflate(R.layout.update_dialog,
				null);
		TextView descriptionTv = (TextView) v.findViewById(R.id.description);

		mProgress = (ProgressBar) v.findViewById(R.id.update_progress);

		progressTv = (TextView) v.findViewById(R.id.progressTv);

		descriptionTv.setText(description);
		
		Button backButton = (Button) v.findViewById(R.id.backButton);
		
		Button updateButton = (Button) v.findViewById(R.id.bt_update);
		
		Button ignoreUpdateButton = (Button) v.findViewById(R.id.bt_ignore);
		
		// Cleared for each new dialog so that a fresh dialog accepts one tap again.
		isDownloadingAppOnce = false;

		updateButton.setOnClickListener((View v1) -> {
			if (!isDownloadingAppOnce) {
				isDownloadingAppOnce = true;
				mHandler.sendEmptyMessage(DOWNLOAD_APK);
			}
		});

		// Storing the server version makes isIgnoreVersion return true for it on later checks, so
		// the same version stops flagging an upgrade; then the app is closed via closeApp(false).
		ignoreUpdateButton.setOnClickListener((View v1) -> {
			MenuMainActivity.app.setIgnoreUpdateAppVersion(appVersionOnServer);			
			cancelUpdate = true;
			if (dialog != null) {
				dialog.dismiss();
			}
			MenuMainActivity.app.closeApp(false);
		});

		// Same as the ignore action except that nothing is stored, so the version will be offered
		// again next time.
		backButton.setOnClickListener((View v1) -> {
			cancelUpdate = true;
			if (dialog != null) {
				dialog.dismiss();
			}
			MenuMainActivity.app.closeApp(false);
		});		

		// Mirrors the back button for the hardware back key; returning true consumes the key, and
		// other keys return false so they keep their default handling.
		dialog.setOnKeyListener((DialogInterface d, int keyCode, KeyEvent event) -> {
			if  (keyCode ==  KeyEvent.KEYCODE_BACK) {
				cancelUpdate = true;
				if (dialog != null) {
					dialog.dismiss();
				}
				MenuMainActivity.app.closeApp(false);
				return true;
			} else {
				return false;
			}
		});

		// Gives the update button initial focus, so key navigation starts on it.
		updateButton.requestFocus();
		dialog.getWindow().setContentView(v);
		// Stretches the window to the full screen and removes decor padding, so the inflated
		// layout fills the display.
		WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
		params.width = WindowManager.LayoutParams.MATCH_PARENT;
		params.height = WindowManager.LayoutParams.MATCH_PARENT;
		dialog.getWindow().setAttributes(params);
		dialog.getWindow().getDecorView().setPadding(0, 0, 0, 0);
		dialog.show();
	}
	
	
	/**
	 * Variant of the auto dialog with only a back action; cancelling here dismisses the dialog and
	 * stops any download but leaves the app running.
	 */
	private void manualUpdateDialog(String description) {
        final AlertDialog dialog = new AlertDialog.Builder(mContext, R.style.CustomDialog1).create();
        dialog.show();

        View v = LayoutInflater.from(mContext).inflate(R.layout.manual_update_dialog,
                null);
        TextView descriptionTv = (TextView) v.findViewById(R.id.description);

        mProgress = (ProgressBar) v.findViewById(R.id.update_progress);

        progressTv = (TextView) v.findViewById(R.id.progressTv);

        descriptionTv.setText(description);

        Button backButton = (Button) v.findViewById(R.id.backButton);
        backButton.setOnClickListener((View v1) -> {
            cancelUpdate = true;
            if (dialog != null) {
                dialog.dismiss();
            }
        });

        dialog.setOnKeyListener((DialogInterface d, int keyCode, KeyEvent event) -> {
            if  (keyCode ==  KeyEvent.KEYCODE_BACK) {
                cancelUpdate = true;
                if (dialog != null) {
                    dialog.dismiss();
                }
                return true;
            } else {
                return false;
            }
        });

        dialog.getWindow().setContentView(v);
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.MATCH_PARENT;
        dialog.getWindow().setAttributes(params);
        dialog.getWindow().getDecorView().setPadding(0, 0, 0, 0);
        dialog.show();
    }
	
	

	/**
	 * Returns at once; isEnableToUpgrade and isEnableOnlineRegistration reflect the result only
	 * after the thread has finished.
	 */
	public void checkApk() {
		new checkApkThread().start();
	}
	
	public void manualUpdateApk() {
        new manualUpdateApkThread().start();
    }
	
	/**
	 * Posting to the handler lets a caller on any thread open the dialog with the description from
	 * the last check.
	 */
	public void openAutoUpdateAppDialog() {
		mHandler.sendEmptyMessage(OPEN_AUTO_UPDATE_DIALOG);
	}
	
	public boolean isEnableToUpgrade() {
		return isEnableUpgrade;
	}	


	// 安装apk
	private void installApk() {
		// Only the last path segment of the manifest name is used, so "apps/demo.apk" resolves to
		// demo.apk in the save directory, the same file the download thread wrote.
		File apkfile = new File(mSavePath, new File(mHashMap.get("name")).getName());
		if (!apkfile.exists()) {
			return;
		}
		// A package whose certificates or package name differ from the running app is never handed
		// to the installer.
		if (!isSignedLikeThisApp(apkfile)) {
			return;
		}

		Intent intent = new Intent(Intent.ACTION_VIEW);
		// From API 24 a file URI passed in an intent throws FileUriExposedException, so a content
		// URI from FileProvider is used with a read grant. The authority string must match the
		// provider declared in the manifest.
		if (Build.VERSION.SDK_INT >= 24) {
            intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            Uri apkUri = FileProvider.getUriForFile(mContext,"com.google.android.exoplayer2.demo.fileProvider",new File(apkfile.toString()));
            intent.setDataAndType(apkUri, "application/vnd.android.package-archive");
        }else{
            // Older releases accept a plain file URI; NEW_TASK is set there, whereas the newer
            // branch replaces all flags with the read grant alone.
            intent.setDataAndType(Uri.fromFile(new File(apkfile.toString())), "application/vnd.android.package-archive");
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
		
		mContext.startActivity(intent);
	}

	/**
	 * Parses the archive's signatures and package name and compares them with the installed
	 * package. Arrays.equals needs the same count and order of signatures. An unparsable archive,
	 * no signatures, another package name or a lookup failure all give false.
	 */
	private boolean isSignedLikeThisApp(File apkFile) {
		try {
			PackageManager pm = mContext.getPackageManager();
			PackageInfo archive = pm.getPackageArchiveInfo(apkFile.getPath(), PackageManager.GET_SIGNATURES);
			if (archive == null || archive.signatures == null || archive.signatures.length == 0
					|| !mContext.getPackageName().equals(archive.packageName)) {
				return false;
			}
			PackageInfo installed = pm.getPackageInfo(mContext.getPackageName(), PackageManager.GET_SIGNATURES);
			return installed.signatures != null && Arrays.equals(installed.signatures, archive.signatures);
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	public String isEnableOnlineRegistration() {
		return isEnableOnlineReg;
	}
	

	/**
	 * True only when the version equals the stored ignored version; any exception during the
	 * lookup or comparison counts as not ignored, so the check falls back to offering the update.
	 */
	private boolean isIgnoreVersion(String checkedAppVer) {
		try {
			if (checkedAppVer.equals(MenuMainActivity.app.readIgnoreAppVersion())) {
				return true;
			} else {
				return false;
			}
		} catch (Exception e) {

			return false;
		}
	}

	// Compares dotted versions part by part, numbers by their value, so 10 ranks above 9.
	private static int compareVersion(String version, String other) {
		// Trace for "1.10" against "1.9": 1 equals 1, then 10 and 9 are both digits and compare as
		// numbers, so the result is positive. Missing parts become "", which is not numeric, so
		// "1.0" against "1" compares "0" with "" as text and is positive. BigInteger keeps very
		// long digit runs from overflowing.
		String[] a = version.split("\\."), b = other.split("\\.");
		for (int i = 0; i < Math.max(a.length, b.length); i++) {
			String x = i < a.length ? a[i] : "", y = i < b.length ? b[i] : "";
			int com = x.matches("\\d+") && y.matches("\\d+")
					? new BigInteger(x).compareTo(new BigInteger(y)) : x.compareToIgnoreCase(y);
			if (com != 0) {
				return com;
			}
		}
		return 0;
	}

	/**
	 * Each fallback host is tried only when the previous attempt throws, whether from connecting
	 * or parsing. A null parse result ends the check without trying the next host, and
	 * isEnableUpgrade stays false.
	 */
	private class checkApkThread extends Thread {
		@Override
		public void run() {			
			// Cleared first so that a failed or skipped check reports no upgrade rather than an
			// earlier result.
			isEnableUpgrade = false;
			try {
				URL url = new URL(autoUpdateLink);
				// 创建连接
				HttpURLConnection conn = (HttpURLConnection) url
						.openConnection();
				// 获取文件信息
				InputStream is = conn.getInputStream();
				ParseXmlService service = new ParseXmlService();
				mHashMap = service.parseXmlRag(is);

				if (mHashMap != null) {
					// String.valueOf turns a missing key into the text "null" instead of a null
					// reference.
					appVersionOnServer = String.valueOf(mHashMap.get("version"));
					description = String.valueOf(mHashMap.get("description"));
					try {
						if  (String.valueOf(mHashMap.get("isEnableReg")).equals("disenable")) {
							isEnableOnlineReg = "disenable";
						} else if  (String.valueOf(mHashMap.get("isEnableReg")).equals("enable")) {
							isEnableOnlineReg = "enable";
						} else if  (String.valueOf(mHashMap.get("isEnableReg")).equals("force")) {
							isEnableOnlineReg = "force";
						}
					} catch (Exception e) {
						isEnableOnlineReg = "disenable";
						e.printStackTrace();
					}
					
					// An ignored version never flags an upgrade, even when it is newer than the
					// running one.
					if (!isIgnoreVersion(appVersionOnServer)) {
						
						// Only a strictly greater server version counts; equal versions compare as
						// 0.
						int com = compareVersion(appVersionOnServer, Xtv.AppVersion);
										
						if  (com > 0) {
							isEnableUpgrade = true;
						}
						
					}					

				}
			} catch (Exception e) {
				// Reached on any exception from the first host, including a malformed manifest,
				// and repeats the same steps against the second host.
				try {
					URL url = new URL(autoUpdateLink2);
					// 创建连接
					HttpURLConnection conn = (HttpURLConnection) url
							.openConnection();
					// 获取文件信息
					InputStream is = conn.getInputStream();
					ParseXmlService service = new ParseXmlService();
					mHashMap = service.parseXmlRag(is);

					if (mHashMap != null) {
						appVersionOnServer = String.valueOf(mHashMap.get("version"));
						description = String.valueOf(mHashMap.get("description"));
						try {
							if  (String.valueOf(mHashMap.get("isEnableReg")).equals("disenable")) {
								isEnableOnlineReg = "disenable";
							} else if  (String.valueOf(mHashMap.get("isEnableReg")).equals("enable")) {
								isEnableOnlineReg = "enable";
							} else if  (String.valueOf(mHashMap.get("isEnableReg")).equals("force")) {
								isEnableOnlineReg = "force";
							}
						} catch (Exception e2) {
							isEnableOnlineReg = "disenable";
							e.printStackTrace();
						}
						
						if (!isIgnoreVersion(appVersionOnServer)) {
							
							int com = compareVersion(appVersionOnServer, Xtv.AppVersion);
											
							if  (com > 0) {
								isEnableUpgrade = true;
							}
							
						}					

					}
				} catch (Exception e2) {
				
					// Last fallback; if it also throws, the check ends silently with
					// isEnableUpgrade still false.
					try {
						URL url = new URL(autoUpdateLink3);
						// 创建连接
						HttpURLConnection conn = (HttpURLConnection) url
								.openConnection();
						// 获取文件信息
						InputStream is = conn.getInputStream();
						ParseXmlService service = new ParseXmlService();
						mHashMap = service.parseXmlRag(is);

						if (mHashMap != null) {
							appVersionOnServer = String.valueOf(mHashMap.get("version"));
							description = String.valueOf(mHashMap.get("description"));
							try {
								if  (String.valueOf(mHashMap.get("isEnableReg")).equals("disenable")) {
									isEnableOnlineReg = "disenable";
								} else if  (String.valueOf(mHashMap.get("isEnableReg")).equals("enable")) {
									isEnableOnlineReg = "enable";
								} else if  (String.valueOf(mHashMap.get("isEnableReg")).equals("force")) {
									isEnableOnlineReg = "force";
								}
							} catch (Exception e3) {
								isEnableOnlineReg = "disenable";
								e.printStackTrace();
							}
							
							if (!isIgnoreVersion(appVersionOnServer)) {
								
								int com = compareVersion(appVersionOnServer, Xtv.AppVersion);
												
								if  (com > 0) {
									isEnableUpgrade = true;
								}
								
							}					

						}
					} catch (Exception e3) {
					
					}

					
				}
				
			}

		}
	}
	
	public void checkIsNewVersionApk() {
        new checkIsNewVersionApkThread().start();
    }	
	
	/**
	 * Checks the manual manifest without consulting the ignore list, and posts
	 * OPEN_MANUAL_UPDATE_DIALOG whenever a manifest parses, so the user always sees either the
	 * update dialog or the latest-version notice.
	 */
	private class checkIsNewVersionApkThread extends Thread {
        @Override
        public void run() {            
            isNewVersionApp = false;
            try {
                URL url = new URL(manualUpdateLink);
                // 创建连接
                HttpURLConnection conn = (HttpURLConnection) url
                        .openConnection();
                // 获取文件信息
                InputStream is = conn.getInputStream();
                ParseXmlService service = new ParseXmlService();
                mHashMap = service.parseXmlRag(is);

                if (mHashMap != null) {
                    appVersionOnServer = String.valueOf(mHashMap.get("version"));
                    description = String.valueOf(mHashMap.get("description"));                    
                    
                    int com = compareVersion(appVersionOnServer, Xtv.AppVersion);
                                    
                    if  (com > 0) {
                    	// Set before posting so that the handler sees true when it picks which
                    	// dialog to show.
                    	isNewVersionApp = true;
                    	mHandler.sendEmptyMessage(OPEN_MANUAL_UPDATE_DIALOG);
                    } else {
                    	// isNewVersionApp was already cleared at the start of run, so the handler
                    	// shows the latest-version notice here.
                    	mHandler.sendEmptyMessage(OPEN_MANUAL_UPDATE_DIALOG);
                    	isNewVersionApp = false;
                    }
                    
                    

                }
            } catch (Exception e) {
                try {
                    URL url = new URL(manualUpdateLink2);
                    // 创建连接
                    HttpURLConnection conn = (HttpURLConnection) url
                            .openConnection();
                    // 获取文件信息
                    InputStream is = conn.getInputStream();
                    ParseXmlService service = new ParseXmlService();
                    mHashMap = service.parseXmlRag(is);

                    if (mHashMap != null) {
                        appVersionOnServer = String.valueOf(mHashMap.get("version"));
                        description = String.valueOf(mHashMap.get("description"));                        
                        
                        int com = compareVersion(appVersionOnServer, Xtv.AppVersion);
                                        
                        if  (com > 0) {
                        	isNewVersionApp = true;
                        	mHandler.sendEmptyMessage(OPEN_MANUAL_UPDATE_DIALOG);
                        } else {
                        	mHandler.sendEmptyMessage(OPEN_MANUAL_UPDATE_DIALOG);
                        	isNewVersionApp = false;
                        }
                    
                    }
                } catch (Exception e2) {
                
                    try {
                        URL url = new URL(manualUpdateLink3);
                        // 创建连接
                        HttpURLConnection conn = (HttpURLConnection) url
                                .openConnection();
                        // 获取文件信息
                        InputStream is = conn.getInputStream();
                        ParseXmlService service = new ParseXmlService();
                        mHashMap = service.parseXmlRag(is);

                        if (mHashMap != null) {
                            appVersionOnServer = String.valueOf(mHashMap.get("version"));
                            description = String.valueOf(mHashMap.get("description"));
                            
                            
                            int com = compareVersion(appVersionOnServer, Xtv.AppVersion);
                                            
                            if  (com > 0) {
                            	isNewVersionApp = true;
                            	mHandler.sendEmptyMessage(OPEN_MANUAL_UPDATE_DIALOG);
                            } else {
                            	mHandler.sendEmptyMessage(OPEN_MANUAL_UPDATE_DIALOG);
                            	isNewVersionApp = false;
                            }
                        }
                    } catch (Exception e3) {
                    
                    }

                    
                }
                
            }

        }
    }
	
	/**
	 * Uses parseXml rather than parseXmlRag and only refreshes description; isNewVersionApp is
	 * left as the last check set it, so that value decides which dialog the handler opens.
	 */
	private class manualUpdateApkThread extends Thread {
        @Override
        public void run() {            
            
            try {
                URL url = new URL(manualUpdateLink);
                // 创建连接
                HttpURLConnection conn = (HttpURLConnection) url
                        .openConnection();
                // 获取文件信息
                InputStream is = conn.getInputStream();
                ParseXmlService service = new ParseXmlService();
                mHashMap = service.parseXml(is);

                if (mHashMap != null) {
                    
                    description = String.valueOf(mHashMap.get("description"));
                    mHandler.sendEmptyMessage(OPEN_MANUAL_UPDATE_DIALOG);
                }
            } catch (Exception e) {
                try {
                    URL url = new URL(manualUpdateLink2);
                    // 创建连接
                    HttpURLConnection conn = (HttpURLConnection) url
                            .openConnection();
                    // 获取文件信息
                    InputStream is = conn.getInputStream();
                    ParseXmlService service = new ParseXmlService();
                    mHashMap = service.parseXml(is);

                    if (mHashMap != null) {
                        description = String.valueOf(mHashMap.get("description"));
                        mHandler.sendEmptyMessage(OPEN_MANUAL_UPDATE_DIALOG);
                    }
                } catch (Exception e2) {
                
                    try {
                        URL url = new URL(manualUpdateLink3);
                        // 创建连接
                        HttpURLConnection conn = (HttpURLConnection) url
                                .openConnection();
                        // 获取文件信息
                        InputStream is = conn.getInputStream();
                        ParseXmlService service = new ParseXmlService();
                        mHashMap = service.parseXml(is);

                        if (mHashMap != null) {
                            description = String.valueOf(mHashMap.get("description"));
                            mHandler.sendEmptyMessage(OPEN_MANUAL_UPDATE_DIALOG);
                        }
                    } catch (Exception e3) {
                    
                    }

                    
                }
                
            }

        }
    }
	
	

	/**
	 * Saves the package named in mHashMap into the external storage download directory, then asks
	 * the handler to install it; failures of any step end the thread without a message.
	 */
	private class downloadApkThread extends Thread {
		@Override
		public void run() {
			try {
				// 判断SD卡是否存在，并且是否具有读写权限
				if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
					// 获得存储卡的路径
					String sdpath = Environment.getExternalStorageDirectory() + "/";
					// External storage root plus "download"; installApk builds its path from the
					// same field.
					mSavePath = sdpath + "download";
					URL url = new URL(mHashMap.get("url"));
					// 创建连接
					HttpURLConnection conn = (HttpURLConnection) url.openConnection();
					conn.connect();
					// 判断是否重定向302
					if(conn.getResponseCode() == HttpURLConnection.HTTP_MOVED_TEMP){
					    String url2 = conn.getHeaderField("Location");
					    conn = (HttpURLConnection) new URL(url2).openConnection();
					    conn.connect();
					}
					
					// 获取文件大小
					int length = conn.getContentLength();
					// 创建输入流
					InputStream is = conn.getInputStream();

					File file = new File(mSavePath);
					// 判断文件目录是否存在
					if (!file.exists()) {
						// mkdir creates only the last directory level, which is enough because the
						// storage root already exists.
						file.mkdir();
					}
					
					// Uses the same last-segment rule as installApk, so both refer to one file.
					File apkFile = new File(mSavePath, new File(mHashMap.get("name")).getName());
					FileOutputStream fos = new FileOutputStream(apkFile);
					int count = 0;
					// 缓存
					byte buf[] = new byte[1024];
					// 写入到文件中
					do {
						// With a content length of 2048, the first 1024-byte read gives count 1024
						// and progress 50. read returns -1 at end of stream, which is handled
						// below.
						int numread = is.read(buf);
						count += numread;
						// 计算进度条位置
						progress = (int) (((float) count / length) * 100);
						// 更新进度
						if (progress_last != progress) {
							mHandler.sendEmptyMessage(DOWNLOAD_PROGRESS);
							progress_last = progress;
						}

						// A non-positive read ends the copy: 100 is posted, then the install
						// request, and break skips writing the final read.
						if (numread <= 0) {
							// 下载完成通知安装
							progress = 100;
							mHandler.sendEmptyMessage(DOWNLOAD_PROGRESS);
							mHandler.sendEmptyMessage(INSTALL_APP);
							break;
						}
						// 写入文件
						fos.write(buf, 0, numread);
					} while (!cancelUpdate);// 点击取消就停止下载.
					// Reached both after a normal finish and after a cancel ends the loop.
					fos.close();
					is.close();
				}
			} catch (Exception ignored) {
			} 
		}
	}

	/**
	 * Shown when the manual check finds no newer version; back only dismisses it and touches no
	 * update state.
	 */
	private void manualUpdateDialog2() {
        final AlertDialog dialog = new AlertDialog.Builder(mContext, R.style.CustomDialog1).create();
        dialog.show();

        View v = LayoutInflater.from(mContext).inflate(R.layout.no_new_update_dialog,
                null);
        TextView descriptionTv = (TextView) v.findViewById(R.id.tv);        

        descriptionTv.setText("Current Version is Latest.");

        Button backButton = (Button) v.findViewById(R.id.backButton);
        backButton.setOnClickListener((View v1) -> {            
            if (dialog != null) {
                dialog.dismiss();
            }
        });

        dialog.setOnKeyListener((DialogInterface d, int keyCode, KeyEvent event) -> {
            if  (keyCode ==  KeyEvent.KEYCODE_BACK) {
                if (dialog != null) {
                    dialog.dismiss();
                }
                return true;
            } else {
                return false;
            }
        });

        dialog.getWindow().setContentView(v);
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.MATCH_PARENT;
        dialog.getWindow().setAttributes(params);
        dialog.getWindow().getDecorView().setPadding(0, 0, 0, 0);
        dialog.show();
    }

}
