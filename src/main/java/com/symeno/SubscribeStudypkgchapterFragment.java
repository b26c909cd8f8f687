/*
 * Shows a user's study packs as a three-level drill-down in one list view: subjects, then the
 * chapters of a chosen subject, then the files of a chosen chapter. Each level is loaded by an
 * AsyncTask that posts the session's user id, key, device id and class id, plus the chosen ids, to
 * a web service. When the reply's status is "success", the task parses its "datatwo" array into
 * the fragment's parallel lists and then puts one of three adapters on the same ListView. Chosen
 * ids are kept in SessionManager. Picking a chapter or a file replaces this fragment and passes a
 * title or file details in a Bundle.
 */
package com.symeno;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SubscribeStudypkgchapterFragment extends Fragment {
	SessionManager sessionManager;
	ListView subjectlistv;
	EditText etSearchbox;
	MyArrayAdapter1 myArrayAdapter1;
	TextView videotitletxt;
	String DEVICEID,PACKAGE_NAME;
	String titlename="";

	/**
	 * Parallel lists shared by all levels: videotitle holds the row labels for the level on
	 * screen, and each other list holds the id or path for the row at the same index. Each task
	 * clears the lists it fills before it refills them.
	 */
	ArrayList<String > videotitle = new ArrayList<String>();
	ArrayList<String > getsubjectidarr = new ArrayList<String>();
	ArrayList<String > getchapteridarr = new ArrayList<String>();
	ArrayList<String > setfilepatharr = new ArrayList<String>();
	ArrayList<String > studyidarr = new ArrayList<String>();

	@Override
	public View onCreateView(final LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {



		View rootView = inflater.inflate(R.layout.activity_subscribe_studypkg, null);
		// The orientation request goes to the host activity, so the lock applies to the whole
		// activity and not just to this fragment.
		getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		// The device's ANDROID_ID is sent as device_id with every request below.
		DEVICEID = Settings.Secure.getString(getActivity().getContentResolver(),
				Settings.Secure.ANDROID_ID);
		// Session Manager
		sessionManager = new SessionManager(getActivity());


		subjectlistv=(ListView)rootView.findViewById(R.id.listv);
		etSearchbox=(EditText)rootView.findViewById(R.id.etSearchbox);


		// No subject chosen yet: list subjects, otherwise list the chosen subject's chapters
		if (sessionManager.getSavedMystudypackSubjectid().equals("0")) {
			new MysubjectstudypkgTask().execute();
		} else if (sessionManager.getSavedMystudypackSubjectid()!="0") {
			new MychapterstudypkgTask().execute();
		}else  if (sessionManager.getSavedMystudypackSubjectid()!="0"&&sessionManager.getSavedChapterId()!="0"){
			new MypdfstudypkgTask().execute();
		}

		return rootView;
	}

	@Override
	public void onResume() {
		super.onResume();
		// The root view must be focusable and focused, or the key listener below never receives
		// the back key.
		getView().setFocusableInTouchMode(true);
		getView().requestFocus();
		getView().setOnKeyListener( new View.OnKeyListener()
		{
			@Override
			public boolean onKey( View v, int keyCode, KeyEvent event )
			{
				if( keyCode == KeyEvent.KEYCODE_BACK )
				{
					// Acting only on ACTION_UP handles one press once; the matching ACTION_DOWN
					// falls through and returns false.
					if (event.getAction() == KeyEvent.ACTION_UP )
					{

						// Resetting the subject id to "0" makes the next onCreateView start again
						// at the subject list.
						sessionManager.setSavedMystudypackSubjectid("0");
						getActivity().onBackPressed();
						return true;
					}
				}
				return false;
			}
		} );
	}


	private class MysubjectstudypkgTask extends AsyncTask<String, String, String> {

		/**
		 * These fields belong to one task run. status stays null when no reply arrives or the
		 * reply can't be parsed up to its status.
		 */
		String status,video_image,class_id,subject_id,chapter_id,video_id;


		@Override
		protected void onPreExecute() {
			videotitle.clear();
			getsubjectidarr.clear();
			// The spinner shown here is hidden first thing in onPostExecute, whatever the result.
			Customprogress.showPopupProgressSpinner(getContext(),true);

		}


		@Override
		protected String doInBackground(String... params) {

			WebRequest webreq = new WebRequest();

			HashMap<String, String> params1 = new HashMap<String, String>();
			params1.put("user_id", sessionManager.getSavedUserId());
			params1.put("user_key", sessionManager.getSavedUserKey());
			params1.put("device_id", DEVICEID);
			// The class id sent is the value SessionManager keeps as the selected sub id.
			params1.put("class_id", sessionManager.getSavedSelectedSubid());
			String jsonStr = webreq.makeWebServiceCall("https://www.learnhub.example/service_app/my_studypacksubjects.php", 2, params1);

			// With no reply the lists stay empty and status stays null, so onPostExecute shows the
			// "No Data" dialog.
			if (jsonStr != null) {
				try {
					JSONObject jsonObj = new JSONObject(jsonStr);
					status = jsonObj.getString("status");


					if (status.equals("success")) {

						// A JSONException from a row with a missing key ends the loop early, and
						// the rows added before it are kept.
						JSONArray aNewsItemArray = jsonObj.getJSONArray("datatwo");
						for (int i = 0; i < aNewsItemArray.length(); i++) {

							JSONObject aNewsItemObj = aNewsItemArray.getJSONObject(i);

							video_image = aNewsItemObj.getString("subject_name");
							class_id = aNewsItemObj.getString("class_id");
							subject_id = aNewsItemObj.getString("subject_id");


							// Title and subject id are added together, so row i's label and id
							// share index i.
							videotitle.add(video_image);

							getsubjectidarr.add(subject_id);
						}
					}

				} catch (JSONException e) {

					e.printStackTrace();
				}
			}


			// The return value is unused; onPostExecute reads the status field instead.
			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			Customprogress.showPopupProgressSpinner(getContext(),false);

			try {
				// Calling equals on the literal also covers a null status.
				if ("success".equals(status)) {
					MyArrayAdapter ma = new MyArrayAdapter(getActivity());
					subjectlistv.setAdapter(ma);
				} else {
					CustomAlertdialog.showCustomDialogNodata(getActivity(), "No Data");
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
	}

	/**
	 * Reads the fragment's lists directly, so the row count is whatever videotitle holds when the
	 * ListView asks.
	 */
	private class MyArrayAdapter extends BaseAdapter {

		private LayoutInflater mInflater;

		public MyArrayAdapter(FragmentActivity currentActivity) {
			mInflater = LayoutInflater.from(currentActivity);
		}

		public int getCount() {
			{
				return videotitle.size();
				//array is from your API parsing
			}
		}

		public Object getItem(int id) {
			{
				// Returns the position itself, not the title; getView reads videotitle by position
				// instead.
				return id;
			}
		}

		public long getItemId(int id) {
			{
				return id;
			}
		}

		public View getView(int position, View convertView, ViewGroup parent) {

			final ListContent holder;

			if (convertView == null) {

				convertView = mInflater.inflate(R.layout.ncertlist_item, null);
				holder = new ListContent();
				holder.name = (TextView) convertView.findViewById(R.id.sbjtext);
				convertView.setTag(holder);
			} else {
				holder = (ListContent) convertView.getTag();
			}

			try {
				holder.name.setText("" + videotitle.get(position));


				convertView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {

						// Saving the subject id lets the chapter task send it, and makes
						// onCreateView reopen at the chapter list.
						sessionManager.setSavedMystudypackSubjectid(getsubjectidarr.get(position));
						titlename = videotitle.get(position);
						new MychapterstudypkgTask().execute();

					}
				});

			} catch (Exception e) {
				e.printStackTrace();

			}

			return convertView;
		}

	}


	static class ListContent {
		TextView name;

	}



	private class MychapterstudypkgTask extends AsyncTask<String, String, String> {

		String status,video_image,class_id,subject_id,chapter_id,video_id;


		@Override
		protected void onPreExecute() {
			Customprogress.showPopupProgressSpinner(getContext(),true);
			// Detaching the adapter first stops the list from reading the shared lists while they
			// are emptied and refilled.
			subjectlistv.setAdapter(null);
			videotitle.clear();
			getsubjectidarr.clear();
			getchapteridarr.clear();

		}


		@Override
		protected String doInBackground(String... params) {

			WebRequest webreq = new WebRequest();

			HashMap<String, String> params1 = new HashMap<String, String>();
			params1.put("user_id", sessionManager.getSavedUserId());
			params1.put("user_key", sessionManager.getSavedUserKey());
			params1.put("device_id", DEVICEID);
			params1.put("class_id", sessionManager.getSavedSelectedSubid());
			// This is the subject id saved when a subject row was tapped.
			params1.put("subject_id", sessionManager.getSavedMystudypackSubjectid());
			String jsonStr = webreq.makeWebServiceCall("https://www.learnhub.example/service_app/my_studypackchapters.php", 2, params1);

			if (jsonStr != null) {
				try {
					JSONObject jsonObj = new JSONObject(jsonStr);
					status = jsonObj.getString("status");


					if (status.equals("success")) {

						JSONArray aNewsItemArray = jsonObj.getJSONArray("datatwo");
						for (int i = 0; i < aNewsItemArray.length(); i++) {

							JSONObject aNewsItemObj = aNewsItemArray.getJSONObject(i);

							video_image = aNewsItemObj.getString("chapter_name");
							class_id = aNewsItemObj.getString("class_id");
							subject_id = aNewsItemObj.getString("subject_id");
							chapter_id = aNewsItemObj.getString("chapter_id");


							getsubjectidarr.add(subject_id);
							getchapteridarr.add(chapter_id);
							// Html.fromHtml turns markup and entities in chapter names into plain
							// text, so "A &amp; B" is shown as "A & B". The adapter's indexOf
							// lookup matches on this converted text.
							videotitle.add(String.valueOf(Html.fromHtml(video_image)));
						}
					}

				} catch (JSONException e) {
					e.printStackTrace();
				}
			}


			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			Customprogress.showPopupProgressSpinner(getContext(),false);

			try {
				// When no reply came, status is null; the exception from this call is caught
				// below, so neither the adapter nor the dialog appears.
				if (status.equals("success")) {
					// ArrayAdapter keeps videotitle as its backing list. When it filters, it works
					// on its own copy and leaves videotitle holding every chapter, which the index
					// lookup in getView depends on.
					myArrayAdapter1 = new MyArrayAdapter1(getActivity(), 1,
							videotitle);
					subjectlistv.setAdapter(myArrayAdapter1);

					etSearchbox.addTextChangedListener(new TextWatcher() {
						@Override
						public void beforeTextChanged(CharSequence s, int start, int count, int after) {

						}

						@Override
						public void onTextChanged(CharSequence s, int start, int before, int count) {
							// Each keystroke reruns the adapter's filter, which narrows the
							// visible rows to titles that match the typed text.
							myArrayAdapter1.getFilter().filter(s);
						}

						@Override
						public void afterTextChanged(Editable s) {

						}
					});

				} else {
					CustomAlertdialog.showCustomDialogNodata(getActivity(), "No Data");
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
	}

	/**
	 * Chapter adapter: the rows can be filtered, so ids are looked up by title rather than by
	 * position.
	 */
	private class MyArrayAdapter1 extends ArrayAdapter<String> {

		ArrayList<String> videtitle;

		private LayoutInflater mInflater;
		public MyArrayAdapter1(Context context, int textViewResourceId,
                               ArrayList<String> videotitle) {
			super(context, textViewResourceId, videotitle);
			mInflater = LayoutInflater.from(context);
			this.videtitle = videotitle;
		}

		public View getView(int position, View convertView, ViewGroup parent) {

			final ListContent holder;

			if (convertView == null) {

				convertView = mInflater.inflate(R.layout.ncertlist_item, null);
				holder = new ListContent();
				holder.name = (TextView) convertView.findViewById(R.id.sbjtext);
				convertView.setTag(holder);
			} else {
				holder = (ListContent) convertView.getTag();
			}

			try {
				// getItem returns the title at this position of the filtered rows. For example,
				// with the full list ["Algebra", "Geometry"] and "Geo" typed, position 0 gives
				// "Geometry" and indexOf gives 1. Titles that repeat all resolve to the ids of
				// their first occurrence.
				String result = "" + getItem(position);
				// The filter reorders rows, so map the shown title back to its index in the full list
				int index = videotitle.indexOf(result);
				holder.name.setText("" + videotitle.get(index));


				convertView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {

						// Saves the tapped chapter's ids in SessionManager, where the file-list
						// request reads them.
						sessionManager.setSavedMystudypackChapterid(getchapteridarr.get(index));
						sessionManager.setSavedMystudypackSubjectid(getsubjectidarr.get(index));

						Context context = v.getContext();
						android.support.v4.app.FragmentTransaction fragmentTransaction = ((android.support.v7.app.AppCompatActivity)context).getSupportFragmentManager().beginTransaction();
						Mystudypkgpdflist backgroundfragment= new Mystudypkgpdflist();
						fragmentTransaction.replace(R.id.frame_layout, backgroundfragment);
						fragmentTransaction.setTransition(android.support.v4.app.FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
						// Adding the transaction to the back stack makes the back key return to
						// this chapter list.
						fragmentTransaction.addToBackStack("tag");
						fragmentTransaction.commit();

						Bundle bundle = new Bundle();
						// The chapter title is passed to the next fragment under the "title" key.
						bundle.putString("title", videotitle.get(index));

						backgroundfragment.setArguments(bundle);
						// Clearing the box fires onTextChanged with empty text, which resets the
						// filter and shows every chapter again.
						etSearchbox.setText("");

					}
				});

			} catch (Exception e) {
				e.printStackTrace();
			}

			return convertView;
		}

	}


	/**
	 * Loads the files of the chosen chapter. Unlike the other tasks it shows no progress spinner.
	 */
	private class MypdfstudypkgTask extends AsyncTask<String, String, String> {

		String status,video_image,class_id,subject_id,chapter_id,video_id;


		@Override
		protected void onPreExecute() {
			videotitle.clear();
			setfilepatharr.clear();
			studyidarr.clear();
		}


		@Override
		protected String doInBackground(String... params) {

			WebRequest webreq = new WebRequest();

			HashMap<String, String> params1 = new HashMap<String, String>();
			params1.put("user_id", sessionManager.getSavedUserId());
			params1.put("user_key", sessionManager.getSavedUserKey());
			params1.put("device_id", DEVICEID);
			params1.put("class_id", sessionManager.getSavedSelectedSubid());
			params1.put("subject_id", sessionManager.getSavedMystudypackSubjectid());
			// The chapter id is the one saved when a chapter row was tapped.
			params1.put("chapter_id", sessionManager.getSavedMystudypackChapterid());
			String jsonStr = webreq.makeWebServiceCall("https://www.learnhub.example/service_app/my_studypackpdfs.php", 2, params1);

			if (jsonStr != null) {
				try {
					JSONObject jsonObj = new JSONObject(jsonStr);
					status = jsonObj.getString("status");


					if (status.equals("success")) {

						JSONArray aNewsItemArray = jsonObj.getJSONArray("datatwo");
						for (int i = 0; i < aNewsItemArray.length(); i++) {

							JSONObject aNewsItemObj = aNewsItemArray.getJSONObject(i);

							video_id = aNewsItemObj.getString("id");
							video_image = aNewsItemObj.getString("displayname");
							// Here class_id holds the row's "filepath" value, which is stored in
							// setfilepatharr.
							class_id = aNewsItemObj.getString("filepath");


							setfilepatharr.add(class_id);
							// Path, display name and id go into three lists at the same index,
							// which is how MyArrayAdapter2 pairs them on a tap.
							videotitle.add(video_image);

							studyidarr.add(video_id);
						}
					}

				} catch (JSONException e) {
					e.printStackTrace();
				}
			}


			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			try {
				if (status.equals("success")) {
					MyArrayAdapter2 ma = new MyArrayAdapter2(getActivity());
					subjectlistv.setAdapter(ma);
				} else {
					CustomAlertdialog.showCustomDialogNodata(getActivity(), "No Data");
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
	}

	/**
	 * File adapter: shows the display names by position and opens the tapped file in a new
	 * fragment.
	 */
	private class MyArrayAdapter2 extends BaseAdapter {

		private LayoutInflater mInflater;

		public MyArrayAdapter2(FragmentActivity currentActivity) {
			mInflater = LayoutInflater.from(currentActivity);
		}

		public int getCount() {
			{
				return videotitle.size();
				//array is from your API parsing
			}
		}

		public Object getItem(int id) {
			{
				return id;
			}
		}

		public long getItemId(int id) {
			{
				return id;
			}
		}

		public View getView(final int position, View convertView, ViewGroup parent) {

			final ListContent holder;

			if (convertView == null) {

				convertView = mInflater.inflate(R.layout.ncertlist_item, null);
				holder = new ListContent();
				holder.name = (TextView) convertView.findViewById(R.id.sbjtext);
				convertView.setTag(holder);
			} else {
				holder = (ListContent) convertView.getTag();
			}

			try {
				holder.name.setText("" + videotitle.get(position));


				convertView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {

						Context context = v.getContext();
						android.support.v4.app.FragmentTransaction fragmentTransaction = ((android.support.v7.app.AppCompatActivity)context).getSupportFragmentManager().beginTransaction();
						ViewsubscribepdffFragment backgroundfragment= new ViewsubscribepdffFragment();
						fragmentTransaction.replace(R.id.frame_layout, backgroundfragment);
						fragmentTransaction.setTransition(android.support.v4.app.FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
						fragmentTransaction.addToBackStack("tag");
						fragmentTransaction.commit();

						Bundle bundle = new Bundle();
						// The tapped row's display name, path and id are read at the same position
						// from the three parallel lists.
						bundle.putString("viewfilename", videotitle.get(position));
						bundle.putString("viewpdffile", setfilepatharr.get(position));
						bundle.putString("study_id", studyidarr.get(position));
						backgroundfragment.setArguments(bundle);

					}
				});

			} catch (Exception e) {
				e.printStackTrace();

			}

			return convertView;
		}

	}
}
