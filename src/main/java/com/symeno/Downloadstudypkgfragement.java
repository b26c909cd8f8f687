package com.symeno;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;


import java.io.File;
import java.util.ArrayList;

public class Downloadstudypkgfragement extends Fragment {
    EditText etSearchbox;
    SessionManager sessionManager;

    String VideoURL;
    String videottle;
    String videoid;
    String firstvid;

    String downloadurl;
    String downloadfilename;

    String contains;
    String download_key;


    TextView titletextview;
    String selectedtitle;

    ListView listView;

    ListAdapter adapter;
    pdfListAdapter adapter1;

    testpdfListAdapter adapter2;


    boolean check = true;
    String vpath = "";
    String vpdfpath = "";
    String testpdfpath = "";


    private File file;
    private File file2;
    private File file3;


    ArrayList<String> dataItems = new ArrayList<String>();
    ArrayList<String> dataItems1 = new ArrayList<>();
    ArrayList<String> dataItems2 = new ArrayList<>();

    public Downloadstudypkgfragement() {
        selectedtitle = "";
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_downloadstudypkg, null);
        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        ((MainActivity) getActivity()).hader.setVisibility(View.VISIBLE);
        ((MainActivity) getActivity()).bottomNavigationView.setVisibility(View.VISIBLE);
        sessionManager = new SessionManager(getActivity());
        try {
            Bundle bundle = getArguments();
            if (bundle != null) {
                contains = bundle.getString("contains key", "n/a");
                download_key = bundle.getString("download_key", "n/a");

            }

            dataItems.clear();
            dataItems1.clear();
            dataItems2.clear();

            String path = Environment.getExternalStorageDirectory().getPath() + "/Android/data/com.symeno/files/.SHK02DOW04VI94//testFFFF 1SSSS";
            file = new File(path);
            File[] root = file.listFiles();
            if (root != null) {
                for (int y = 0; y < root.length; y++) {
                    vpath = root[y].getName();
                    dataItems.add(root[y].getName());

                    System.out.println("rootsdcard>>>>>>" + dataItems.get(y));
                }
                // hide the video that is still being downloaded
                for (int i = 0; i < dataItems.size(); i++) {
                    if (sessionManager.getSavedprivque().equals("1")) {

                        if (dataItems.get(i).equals((sessionManager.getSavedmobotp() + ".mp4.temp"))) {

                            dataItems.remove(i);
                        }
                    }

                }


            }
            String pdfpath = Environment.getExternalStorageDirectory().getPath() + "/Android/data/com.symeno/files/.PDF02DOW04VI94//testFFFF 1SSSS";
            file2 = new File(pdfpath);
            File[] pdfroot = file2.listFiles();
            if (pdfroot != null) {
                // keep only the PDFs whose name prefix matches the requested category
                for (int y = 0; y < pdfroot.length; y++) {

                    if (download_key.equals("5")) {
                        String[] s = pdfroot[y].getName().split("\\|");
                        if (s[0].equals("notes")) {
                            dataItems1.add(pdfroot[y].getName());
                            vpdfpath = pdfroot[y].getName();
                        }
                    } else if (download_key.equals("10")) {

                        String[] s = pdfroot[y].getName().split("\\|");
                        if (s[0].equals("solved_paper")) {
                            dataItems1.add(pdfroot[y].getName());
                            vpdfpath = pdfroot[y].getName();
                        }

                    } else if (download_key.equals("6")) {

                        String[] s = pdfroot[y].getName().split("\\|");
                        if (s[0].equals("sample_paper")) {
                            dataItems1.add(pdfroot[y].getName());
                            vpdfpath = pdfroot[y].getName();
                        }

                    } else if (download_key.equals("9")) {
                        String[] s = pdfroot[y].getName().split("\\|");
                        if (s[0].equals("ncert")) {
                            dataItems1.add(pdfroot[y].getName());
                            vpdfpath = pdfroot[y].getName();
                        }

                    } else if (download_key.equals("7")) {
                        String[] s = pdfroot[y].getName().split("\\|");
                        if (s[0].equals("que_bank")) {
                            dataItems1.add(pdfroot[y].getName());
                            vpdfpath = pdfroot[y].getName();
                        }

                    } else {
                        String[] s = pdfroot[y].getName().split("\\|");
                        if (s[0].equals("study_pkg")) {
                            dataItems1.add(pdfroot[y].getName());
                            vpdfpath = pdfroot[y].getName();
                        }

                    }

                }
            }
            String testpdfdir = Environment.getExternalStorageDirectory().getPath() + "/.TESTPDF02DOW04VI94//testFFFF 1SSSS";
            file3 = new File(testpdfdir);
            File[] testpdfroot = file3.listFiles();
            if (testpdfroot != null) {
                for (int y = 0; y < testpdfroot.length; y++) {
                    dataItems2.add(testpdfroot[y].getName());
                    testpdfpath = testpdfroot[y].getName();
                }

            }

            listView = (ListView) rootView.findViewById(R.id.listv);
            etSearchbox = (EditText) rootView.findViewById(R.id.etSearchbox);

            try {

                if (contains.equals("Downloadpdf")) {
                    selectedtitle = bundle.getString("Downloadpdf", "n/a");
                    if (!dataItems1.isEmpty()) {
                        adapter1 = new pdfListAdapter(getActivity(), dataItems1);
                        listView.setAdapter(adapter1);
                        etSearchbox.addTextChangedListener(new TextWatcher() {
                            @Override
                            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                            }

                            @Override
                            public void onTextChanged(CharSequence s, int start, int before, int count) {
                                adapter1.getFilter().filter(s);

                            }

                            @Override
                            public void afterTextChanged(Editable s) {

                            }
                        });
                    } else {
                        if (!Utils.isInternetConnected(getActivity())) {
                            if (sessionManager.getSavedLanguage().equals("Hindi")) {
                                CustomAlertdialog.showCustomDialogNodata(getActivity(), "\u092f\u0942 \u0939\u0948\u0935 \u0928\u093e\u091f \u0921\u093e\u0909\u0928\u094d\u0932\u094b\u0921 \u090f\u0928\u0940 \u0938\u094d\u091f\u0921\u0940 \u092a\u0948\u0915\u091c, \u092a\u094d\u0932\u0940\u091c\u093c \u0921\u093e\u0909\u0928\u094d\u0932\u094b\u0921 \u0938\u094d\u091f\u0921\u0940 \u092a\u0948\u0915\u091c \u0910\u0928\u094d\u0921 \u0926\u0947\u0928 \u092a\u094d\u0932\u0940\u091c\u093c \u0915\u092e \u092c\u0948\u0915 \u091f\u0942 \u0930\u093f\u0935\u094d\u092f\u0942.");
                            } else {
                                CustomAlertdialog.showCustomDialogNodata(getActivity(), "You haven’t downloaded any study package, please download study package and then please come back to review.");
                            }
                        } else {
                            if (sessionManager.getSavedLanguage().equals("Hindi")) {
                                showCustomDialogNodata(getActivity(), "\u092f\u0942 \u0939\u0948\u0935 \u0928\u093e\u091f \u0921\u093e\u0909\u0928\u094d\u0932\u094b\u0921 \u090f\u0928\u0940 \u0938\u094d\u091f\u0921\u0940 \u092a\u0948\u0915\u091c, \u092a\u094d\u0932\u0940\u091c\u093c \u0921\u093e\u0909\u0928\u094d\u0932\u094b\u0921 \u0938\u094d\u091f\u0921\u0940 \u092a\u0948\u0915\u091c \u0910\u0928\u094d\u0921 \u0926\u0947\u0928 \u092a\u094d\u0932\u0940\u091c\u093c \u0915\u092e \u092c\u0948\u0915 \u091f\u0942 \u0930\u093f\u0935\u094d\u092f\u0942.");
                            } else {
                                showCustomDialogNodata(getActivity(), "You haven’t downloaded any study package, please download study package and then please come back to review.");
                            }
                        }

                    }
                } else if (contains.equals("Downloadvideo")) {
                    selectedtitle = bundle.getString("Downloadvideo", "n/a");
                    if (!dataItems.isEmpty()) {


                        adapter = new ListAdapter(getActivity(), dataItems);
                        listView.setAdapter(adapter);

                        etSearchbox.addTextChangedListener(new TextWatcher() {
                            @Override
                            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                            }

                            @Override
                            public void onTextChanged(CharSequence s, int start, int before, int count) {
                                adapter.getFilter().filter(s);

                            }

                            @Override
                            public void afterTextChanged(Editable s) {

                            }
                        });
                    } else {
                        if (!Utils.isInternetConnected(getActivity())) {
                            if (sessionManager.getSavedLanguage().equals("Hindi")) {
                                CustomAlertdialog.showCustomDialogNodata(getActivity(), "\u092f\u0942 \u0939\u0948\u0935 \u0928\u093e\u091f \u0921\u093e\u0909\u0928\u094d\u0932\u094b\u0921 \u090f\u0928\u0940 \u0935\u093f\u0921\u0940\u0913, \u092a\u094d\u0932\u0940\u091c\u093c \u0921\u093e\u0909\u0928\u094d\u0932\u094b\u0921 \u0935\u093f\u0921\u0940\u0913 \u0910\u0928\u094d\u0921 \u0926\u0947\u0928 \u092a\u094d\u0932\u0940\u091c\u093c \u0915\u092e \u092c\u0948\u0915 \u091f\u0942 \u0930\u093f\u0935\u094d\u092f\u0942.");
                            } else {
                                CustomAlertdialog.showCustomDialogNodata(getActivity(), "You haven’t downloaded any video, please download a video and then please come back to review.");
                            }
                        } else {
                            if (sessionManager.getSavedLanguage().equals("Hindi")) {
                                showCustomDialogNodata(getActivity(), "\u092f\u0942 \u0939\u0948\u0935 \u0928\u093e\u091f \u0921\u093e\u0909\u0928\u094d\u0932\u094b\u0921 \u090f\u0928\u0940 \u0935\u093f\u0921\u0940\u0913, \u092a\u094d\u0932\u0940\u091c\u093c \u0921\u093e\u0909\u0928\u094d\u0932\u094b\u0921 \u0935\u093f\u0921\u0940\u0913 \u0910\u0928\u094d\u0921 \u0926\u0947\u0928 \u092a\u094d\u0932\u0940\u091c\u093c \u0915\u092e \u092c\u0948\u0915 \u091f\u0942 \u0930\u093f\u0935\u094d\u092f\u0942.");
                            } else {
                                showCustomDialogNodata(getActivity(), "You haven’t downloaded any video, please download a video and then please come back to review.");
                            }
                        }

                    }
                } else if (contains.equals("Downloadtestpkg")) {
                    selectedtitle = bundle.getString("Downloadtestpkg", "n/a");
                    if (!dataItems2.isEmpty()) {
                        adapter2 = new testpdfListAdapter(getActivity(), dataItems2);
                        listView.setAdapter(adapter2);
                        etSearchbox.addTextChangedListener(new TextWatcher() {
                            @Override
                            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                            }

                            @Override
                            public void onTextChanged(CharSequence s, int start, int before, int count) {
                                adapter2.getFilter().filter(s);

                            }

                            @Override
                            public void afterTextChanged(Editable s) {

                            }
                        });
                    } else {
                        if (!Utils.isInternetConnected(getActivity())) {

                            if (sessionManager.getSavedLanguage().equals("Hindi")) {
                                CustomAlertdialog.showCustomDialogNodata(getActivity(), "\u092f\u0942 \u0939\u0948\u0935 \u0928\u093e\u091f \u0921\u093e\u0909\u0928\u094d\u0932\u094b\u0921 \u090f\u0928\u0940 \u091f\u0947\u0938\u094d\u091f, \u092a\u094d\u0932\u0940\u091c\u093c \u0921\u093e\u0909\u0928\u094d\u0932\u094b\u0921 \u091f\u0947\u0938\u094d\u091f \u0910\u0928\u094d\u0921 \u0926\u0947\u0928 \u092a\u094d\u0932\u0940\u091c\u093c \u0915\u092e \u092c\u0948\u0915 \u091f\u0942 \u0930\u093f\u0935\u094d\u092f\u0942.");
                            } else {
                                CustomAlertdialog.showCustomDialogNodata(getActivity(), "You haven’t downloaded any test, kindly attempt a test and then please come back to review.");
                            }
                        } else {
                            if (sessionManager.getSavedLanguage().equals("Hindi")) {
                                showCustomDialogNodata(getActivity(), "\u092f\u0942 \u0939\u0948\u0935 \u0928\u093e\u091f \u0921\u093e\u0909\u0928\u094d\u0932\u094b\u0921 \u090f\u0928\u0940 \u091f\u0947\u0938\u094d\u091f, \u092a\u094d\u0932\u0940\u091c\u093c \u0921\u093e\u0909\u0928\u094d\u0932\u094b\u0921 \u091f\u0947\u0938\u094d\u091f \u0910\u0928\u094d\u0921 \u0926\u0947\u0928 \u092a\u094d\u0932\u0940\u091c\u093c \u0915\u092e \u092c\u0948\u0915 \u091f\u0942 \u0930\u093f\u0935\u094d\u092f\u0942.");
                            } else {
                                showCustomDialogNodata(getActivity(), "You haven’t downloaded any test, kindly attempt a test and then please come back to review.");
                            }
                        }


                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
            }

            VideoURL = "http://storage.example/videos/sample.mp4";
            Environment.getExternalStorageDirectory().toString();

            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int i, long id) {

                    file.listFiles();
                    String str = parent.getAdapter().getItem(i) + "";


                    if (contains.equals("Downloadvideo")) {
                        int kp = dataItems.indexOf(str);
                        Activity activity = (Activity) (view.getContext());
                        Fragment contentFragment = new ViewDownloadviddeoFragement();
                        FragmentTransaction transaction = ((AppCompatActivity) activity).getSupportFragmentManager().beginTransaction();

// Replace whatever is in the fragment_container view with this fragment,
// and add the transaction to the back stack
                        transaction.replace(R.id.frame_layout, contentFragment);
                        // fragment open transition
                        transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                        transaction.addToBackStack("tag");
// Commit the transaction
                        transaction.commit();
                        Bundle bundle1 = new Bundle();
                        bundle1.putString("videopath", String.valueOf(file) + "/" + (dataItems.get(kp)));

                        contentFragment.setArguments(bundle1);
                    } else if (contains.equals("Downloadpdf")) {
                        int lk = dataItems1.indexOf(str);
                        Activity activity = (Activity) (view.getContext());
                        Fragment contentFragment = new ViewdownloadpdfFragment();
                        FragmentTransaction transaction = ((AppCompatActivity) activity).getSupportFragmentManager().beginTransaction();

// Replace whatever is in the fragment_container view with this fragment,
// and add the transaction to the back stack
                        transaction.replace(R.id.frame_layout, contentFragment);
                        // fragment open transition
                        transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                        transaction.addToBackStack("tag");
// Commit the transaction
                        transaction.commit();
                        Bundle bundle1 = new Bundle();
                        bundle1.putString("videopath", String.valueOf(file2) + "/" + (dataItems1.get(lk)));
                        bundle1.putString("contain_key", "videopath");
                        contentFragment.setArguments(bundle1);

                    } else if (contains.equals("Downloadtestpkg")) {
                        int lk = dataItems2.indexOf(str);
                        Activity activity = (Activity) (view.getContext());
                        Fragment contentFragment = new ViewdownloadpdfFragment();
                        FragmentTransaction transaction = ((AppCompatActivity) activity).getSupportFragmentManager().beginTransaction();

// Replace whatever is in the fragment_container view with this fragment,
// and add the transaction to the back stack
                        transaction.replace(R.id.frame_layout, contentFragment);
                        // fragment open transition
                        transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                        transaction.addToBackStack("tag");
// Commit the transaction
                        transaction.commit();
                        Bundle bundle1 = new Bundle();
                        bundle1.putString("testvideopath", String.valueOf(file3) + "/" + (dataItems2.get(lk)));
                        bundle1.putString("contain_key", "testvideopath");
                        contentFragment.setArguments(bundle1);
                    }


                }
            });


        } catch (Exception e) {
            e.printStackTrace();
        }


        return rootView;
    }


    public void showCustomDialogNodata(final Activity mainActivity, String descritionptext) {
        Toast.makeText(mainActivity, descritionptext, Toast.LENGTH_SHORT).show();

    }

}
