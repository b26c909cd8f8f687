package com.symeno;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import com.github.barteksc.pdfviewer.PDFView;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

import javax.crypto.Cipher;

/**
 * Shows one downloaded PDF (a study package or a test paper). The argument "contain_key" names the
 * argument that holds the file's path ("videopath" or "testvideopath"). Downloads are stored
 * encrypted, so the file is decrypted into a private cache copy, shown, and the copy is deleted
 * when the view goes.
 */
public class ViewdownloadpdfFragment extends Fragment {
    PDFView pdfview;
    ProgressBar progressBar;
    String pdf_path;
    File decryptedFile;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_view_download_pdf, container, false);
        pdfview = (PDFView) view.findViewById(R.id.download_pdfview);
        progressBar = (ProgressBar) view.findViewById(R.id.download_pdf_progress);

        Bundle bundle = getArguments();
        if (bundle != null) {
            String key = bundle.getString("contain_key", "videopath");
            pdf_path = bundle.getString(key);
        }
        if (pdf_path == null) {
            progressBar.setVisibility(View.GONE);
            CustomAlertdialog.showCustomDialogNodata(getActivity(), "File not found");
            return view;
        }

        File file = new File(pdf_path);
        // Saved as "<type>|<title>.nomedia": the title is shown in the header.
        String name = file.getName();
        if (name.contains("|")) {
            name = name.substring(name.indexOf('|') + 1);
        }
        if (name.endsWith(".nomedia")) {
            name = name.substring(0, name.length() - ".nomedia".length());
        }
        ((MainActivity) getActivity()).titletv.setText(name);

        new OpenPdfTask().execute(file);
        return view;
    }

    private class OpenPdfTask extends AsyncTask<File, String, FileInputStream> {

        @Override
        protected FileInputStream doInBackground(File... files) {
            if (!files[0].isFile()) {
                return null;
            }
            File out = new File(getActivity().getCacheDir(), "view_download.pdf");
            Encrypter.decfileProcessor(Cipher.DECRYPT_MODE, "ENCRYPTION_PASSWORD", files[0], out);
            decryptedFile = out;
            try {
                return new FileInputStream(out);
            } catch (IOException e) {
                e.printStackTrace();
                return null;
            }
        }

        @Override
        protected void onPostExecute(FileInputStream is) {
            if (!isAdded() || getView() == null) {
                if (is != null) {
                    try {
                        is.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                if (decryptedFile != null) {
                    decryptedFile.delete();
                }
                return;
            }
            progressBar.setVisibility(View.GONE);
            if (is == null) {
                CustomAlertdialog.showCustomDialogNodata(getActivity(), "File not found");
                return;
            }
            pdfview.a(is).a(0).a(true).a();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (decryptedFile != null) {
            decryptedFile.delete();
        }
    }
}
