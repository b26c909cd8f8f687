/*
 * Shows the video purchase screen inside a shared header where only the back control is visible
 * and the title comes from the session. It puts VideopurchaseFragment into the frame and adds it
 * to the back stack. The back button finishes the activity rather than popping that first entry.
 */
package com.symeno;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

public class VideopurchaseActivity extends AppCompatActivity {

    SessionManager sessionManager;

    LinearLayout imgone, imgthree, imgtwo, imgback, hader;
    TextView titletv;

    @Override
    protected void onCreate (Bundle savedInstanceState) {
        super.onCreate ( savedInstanceState );
        setContentView ( R.layout.activity_videopurchase );

        sessionManager = new SessionManager ( VideopurchaseActivity.this );

        imgone = (LinearLayout) findViewById ( R.id.imgone );
        imgtwo = (LinearLayout) findViewById ( R.id.imgtwo );
        imgthree = (LinearLayout) findViewById ( R.id.imgthree );
        imgback = (LinearLayout) findViewById ( R.id.imgback );

        // Only the back control is shown. imgthree is INVISIBLE, so it keeps its layout space,
        // while imgone and imgtwo are GONE and collapse.
        imgback.setVisibility ( View.VISIBLE );
        imgone.setVisibility ( View.GONE );
        imgtwo.setVisibility ( View.GONE );
        imgthree.setVisibility ( View.INVISIBLE );

        hader = (LinearLayout) findViewById ( R.id.hader );
        titletv = (TextView) findViewById ( R.id.titletv );
        imgback.setOnClickListener ( new View.OnClickListener () {
            @Override
            public void onClick (View view) {
                finish ();
            }
        } );
        // The title is whatever detail page name the session last saved.
        titletv.setText ( sessionManager.getSavedDetailpageName () );

        VideopurchaseFragment allproductdatafragment = new VideopurchaseFragment ();
        FragmentTransaction fragmentTransaction = getSupportFragmentManager ().beginTransaction ();
        fragmentTransaction.replace ( R.id.frame_layout, allproductdatafragment );
        // fragment open transition
        fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        // Because this entry goes on the back stack, the count is 1 while the first fragment is
        // showing, and onBackPressed depends on that.
        fragmentTransaction.addToBackStack ( "tag" );
        fragmentTransaction.commit ();

    }

    @Override
    public void onBackPressed () {
        // With one entry or none, popping would leave the frame empty, so the activity finishes
        // instead. Deeper entries are popped normally.
        if (getSupportFragmentManager ().getBackStackEntryCount () <= 1) {
            finish ();
        } else {
            super.onBackPressed ();
        }
    }
}
