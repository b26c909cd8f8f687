package com.symeno;

import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The user's messages from the institute, fetched once per view creation and listed newest first as
 * the server sends them.
 */
public class Fragmessages extends Fragment {
    String DEVICEID;
    SessionManager sessionManager;
    ListView listv;
    LinearLayout llnodata;
    ArrayList<String> titlearraylist = new ArrayList<>();
    ArrayList<String> messagearraylist = new ArrayList<>();
    ArrayList<String> datearraylist = new ArrayList<>();
    MyArrayAdapter myArrayAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_messages, container, false);
        sessionManager = new SessionManager(getActivity());
        DEVICEID = Settings.Secure.getString(getActivity().getContentResolver(), Settings.Secure.ANDROID_ID);
        ((MainActivity) getActivity()).imgback.setVisibility(View.VISIBLE);
        ((MainActivity) getActivity()).imgone.setVisibility(View.GONE);
        ((MainActivity) getActivity()).imgtwo.setVisibility(View.GONE);
        if (sessionManager.getSavedLanguage().equals("Hindi")) {
            ((MainActivity) getActivity()).titletv.setText("मेसज");
        } else {
            ((MainActivity) getActivity()).titletv.setText("Messages");
        }

        listv = (ListView) view.findViewById(R.id.messages_list);
        llnodata = (LinearLayout) view.findViewById(R.id.messages_nodata);
        myArrayAdapter = new MyArrayAdapter(inflater);
        listv.setAdapter(myArrayAdapter);

        if (Utils.isInternetConnected(getActivity())) {
            new MessagesTask().execute();
        } else {
            CustomAlertdialog.createDialog(getActivity(), getString(R.string.no_internet));
        }
        return view;
    }

    static class ListContent {
        TextView titletxt, messagetxt, datetxt;
    }

    private class MyArrayAdapter extends BaseAdapter {
        private LayoutInflater mInflater;

        public MyArrayAdapter(LayoutInflater inflater) {
            mInflater = inflater;
        }

        @Override
        public int getCount() {
            return titlearraylist.size();
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ListContent holder;
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.row_message, parent, false);
                holder = new ListContent();
                holder.titletxt = (TextView) convertView.findViewById(R.id.message_title);
                holder.messagetxt = (TextView) convertView.findViewById(R.id.message_text);
                holder.datetxt = (TextView) convertView.findViewById(R.id.message_date);
                convertView.setTag(holder);
            } else {
                holder = (ListContent) convertView.getTag();
            }
            holder.titletxt.setText("" + Html.fromHtml(titlearraylist.get(position)));
            holder.messagetxt.setText("" + Html.fromHtml(messagearraylist.get(position)));
            holder.datetxt.setText(datearraylist.get(position));
            return convertView;
        }
    }

    private class MessagesTask extends AsyncTask<String, String, String> {
        String status;
        ArrayList<String> titles = new ArrayList<>();
        ArrayList<String> messages = new ArrayList<>();
        ArrayList<String> dates = new ArrayList<>();

        @Override
        protected void onPreExecute() {
            Customprogress.showPopupProgressSpinner(getActivity(), true);
        }

        @Override
        protected String doInBackground(String... params) {
            WebRequest webreq = new WebRequest();
            HashMap<String, String> parameter = new HashMap<>();
            parameter.put("user_id", sessionManager.getSavedUserId());
            parameter.put("user_key", sessionManager.getSavedUserKey());
            parameter.put("device_id", DEVICEID);
            String response = webreq.makeWebServiceCall("https://www.learnhub.example/service_app/get_messages.php", 2, parameter);
            System.out.println("get_messages response>>>>>>>>>>> " + response);
            if (response != null) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    status = jsonObject.getString("status");
                    JSONArray data = jsonObject.getJSONArray("data");
                    for (int i = 0; i < data.length(); i++) {
                        JSONObject item = data.getJSONObject(i);
                        String title = item.getString("title");
                        String message = item.getString("message");
                        String date = item.getString("date");
                        titles.add(title);
                        messages.add(message);
                        dates.add(date);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            Customprogress.showPopupProgressSpinner(getActivity(), false);
            // The lists are filled here, on the UI thread, so the adapter never sees a half-filled
            // list.
            titlearraylist.clear();
            messagearraylist.clear();
            datearraylist.clear();
            if ("success".equals(status)) {
                titlearraylist.addAll(titles);
                messagearraylist.addAll(messages);
                datearraylist.addAll(dates);
            }
            myArrayAdapter.notifyDataSetChanged();
            if (titlearraylist.isEmpty()) {
                listv.setVisibility(View.GONE);
                llnodata.setVisibility(View.VISIBLE);
            } else {
                listv.setVisibility(View.VISIBLE);
                llnodata.setVisibility(View.GONE);
            }
        }
    }
}
