/*
 * Runs as a started, unbound service that makes two folders named from CategoryName and SUBCATID,
 * one in app-private storage and one on external storage, then waits for a DownloadManager
 * completion broadcast. On that broadcast it resets IS_SERVICE_RUNNING, shows the finished state
 * in static views of ViewsubscribepdffFragment, and encrypts the file at a path built from that
 * fragment's static download_type and downloadtitle. The receiver field holds the listener now
 * registered and is shared by onStartCommand, the listener itself and onDestroy.
 */
package com.symeno;

import android.app.AlarmManager;
import android.app.DownloadManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Environment;
import android.os.IBinder;
import android.view.View;
import android.widget.Toast;

import java.io.File;
import java.util.ArrayList;

import javax.crypto.Cipher;

public class MyPdfService extends Service {
    public static boolean IS_SERVICE_RUNNING = false;
    Bundle bundle;
    String SUBCATID;
    String SUBCATName;
    String CategoryName;
    private File file,file2,file3,direct;
    String glblurl;
    BroadcastReceiver receiver;
    String listfile,listfile2;
    ArrayList<String> dataItems = new ArrayList<>();

    String videoid,videottle,VideoURL, downloadfilename,downloadurl;
    String offlinestatus, wifistatus, mobiledatastatus;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * Schedules MainActivity to start about 100 ms later through AlarmManager, then ends the
     * process with System.exit, so the alarm is what brings the app back. FLAG_CANCEL_CURRENT
     * drops any earlier pending intent with request code 2.
     */
    private void restartApp() {
        Intent mStartActivity = new Intent(getApplicationContext(), MainActivity.class);
        int mPendingIntentId = 2;
        PendingIntent mPendingIntent = PendingIntent.getActivity(getApplicationContext(), mPendingIntentId, mStartActivity,
                PendingIntent.FLAG_CANCEL_CURRENT);
        AlarmManager mgr = (AlarmManager) getApplicationContext().getSystemService(Context.ALARM_SERVICE);
        mgr.set(AlarmManager.RTC, System.currentTimeMillis() + 100, mPendingIntent);
        System.exit(0);
    }
    @Override
    public void onDestroy() {
      // The null check pairs with onReceive clearing the field, so a receiver that already
      // unregistered itself is not unregistered a second time, which would throw
      // IllegalArgumentException.
      if (receiver != null) {
          unregisterReceiver(receiver);
          receiver = null;
      }
      super.onDestroy();


    }



    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        file2 = getApplicationContext().getDir(".SHK02DOW04VI94" , Context.MODE_PRIVATE); //Creating an internal dir;
        // String concatenation writes a null CategoryName or SUBCATID as the text "null" in the
        // folder name.
        file3= new File(file2,CategoryName + "FFFF "+SUBCATID+"SSSS");
        if (!file3.exists())
        {
            file3.mkdirs();
        }


        direct = new File(Environment.getExternalStorageDirectory() + "/.SHK02DOW04VI94/"+ CategoryName + "FFFF "+SUBCATID+"SSSS");

        if (!direct.exists()) {
            direct.mkdirs();

        }



        // A new receiver replaces the previous one on every start. It unregisters itself after
        // handling its first completion broadcast.
        if (receiver != null) {
            // Without this, the earlier listener would stay registered, and both listeners would
            // handle the next completion.
            unregisterReceiver(receiver);
        }
        receiver = new BroadcastReceiver() {

            @Override
            public void onReceive(Context context, Intent intent) {



                String action = intent.getAction();
                if (action.equals(DownloadManager.ACTION_DOWNLOAD_COMPLETE)) {
                    long downloadId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, 0);
                    DownloadManager.Query query = new DownloadManager.Query();
                    query.setFilterById(downloadId);
                    IS_SERVICE_RUNNING = false;
                    Toast.makeText(getApplicationContext(), "Download successfully", Toast.LENGTH_LONG).show();

                    // These static views must already be set; if any is null, this throws before
                    // the file is encrypted.
                    ViewsubscribepdffFragment.progressBar1.setVisibility(View.GONE);
                    ViewsubscribepdffFragment.rrprogress.setVisibility(View.GONE);
                    ViewsubscribepdffFragment.downloadpdftv.setEnabled(false);
                    ViewsubscribepdffFragment.downloadpdftv.setText("DOWNLOAD COMPLETED");
                    ViewsubscribepdffFragment.rrdownload.setBackgroundColor(getResources().getColor(R.color.gray));


                    String path = Environment.getExternalStorageDirectory().getPath() + "/Android/data/com.symeno/files/.PDF02DOW04VI94//testFFFF 1SSSS/";
                    // The name is download_type, a pipe, downloadtitle and ".nomedia", under a
                    // fixed folder; the same File is both source and target of the encryption.
                    File myValidFile = new File(path + ViewsubscribepdffFragment.download_type + "|" + ViewsubscribepdffFragment.downloadtitle + ".nomedia");
                    // Encrypt the downloaded file in place
                    Encrypter.fileProcessor(Cipher.ENCRYPT_MODE, "ENCRYPTION_PASSWORD", myValidFile, myValidFile);

                    unregisterReceiver(this);
                    // Cleared only if no newer receiver has replaced this one, so neither
                    // onDestroy nor the next onStartCommand unregisters it again.
                    if (receiver == this) {
                        receiver = null;
                    }

                }
            }
        };

        registerReceiver(receiver, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
        // START_STICKY lets the system recreate the service after killing it and call
        // onStartCommand again, possibly with a null intent, which this method never reads.
        return START_STICKY;

    }


}
