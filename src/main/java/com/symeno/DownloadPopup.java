/*
 * Shows a download popup whose window ignores touches for five seconds and resets a saved session
 * flag to "0". The delayed task then encrypts the video file in place with Encrypter, at a path
 * under the app's external files area named from sessionManager.getSavedmobotp(). Afterwards it
 * restores touch and closes.
 */
package com.symeno;

import android.app.Activity;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.view.WindowManager;

import java.io.File;

import javax.crypto.Cipher;

public class DownloadPopup  extends Activity {
    SessionManager sessionManager;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.popup_download);

        sessionManager = new SessionManager(DownloadPopup.this);
        sessionManager.setSavedprivque("0");
        // FLAG_NOT_TOUCHABLE makes the window ignore touches until the delayed task clears it.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE, WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
        final Handler handler1 = new Handler();
        handler1.postDelayed(new Runnable() {
            @Override
            public void run() {
                String extr = Environment.getExternalStorageDirectory().getPath() + "/Android/data/com.symeno/files/.SHK02DOW04VI94//testFFFF 1SSSS/";
                File demoFile = new File(extr + sessionManager.getSavedmobotp() + ".mp4");
                // The source and the destination are the same File, so the file is overwritten by
                // its encrypted form.
                Encrypter.fileProcessor(Cipher.ENCRYPT_MODE, "ENCRYPTION_PASSWORD_PLACEHOLDER", demoFile, demoFile);

                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);

                finish();
            }
        }, 5000);
    }
}
