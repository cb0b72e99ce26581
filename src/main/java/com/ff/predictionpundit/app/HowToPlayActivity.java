/*
 * Shows the game's how-to-play web page in a WebView under a toolbar with a back arrow, with a
 * banner ad above it. start launches the screen, and onCreate loads the ad, sets up the toolbar,
 * configures the WebView and requests the page. MyWebClient then shows the progress bar while the
 * page loads and reveals the WebView once the page is visible or finished.
 */
package com.ff.predictionpundit.app;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MenuItem;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ff.predictionpundit.app.listener.MyAdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

public class HowToPlayActivity extends AppCompatActivity {

    /**
     * Tag for the MyWebClient page-load log lines.
     */
    private static final String TAG = HowToPlayActivity.class.getSimpleName();

    private WebView wvHowToPlay;
    private ProgressBar progressBar;

    private AdView mAdView;
    // The banner ad view.

    /**
     * start the HowToPlayActivity
     *
     * @param context context used to start the activity
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, HowToPlayActivity.class);
        context.startActivity(intent);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_how_to_play);

        mAdView = findViewById(R.id.layout_ads);
        mAdView.setAdListener(new MyAdListener(mAdView));
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        // The arrow and display options are set only when the toolbar became the support action
        // bar.
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_HOME | ActionBar.DISPLAY_HOME_AS_UP);
            toolbar.setNavigationIcon(R.drawable.ic_action_back);
        }

        TextView tvToolbarTitle = toolbar.findViewById(R.id.toolbarTitle);
        tvToolbarTitle.setText(getResources().getString(R.string.title_activity_how_to_play));


        progressBar = findViewById(R.id.progressBar);
        wvHowToPlay = findViewById(R.id.wvHowToPlay);

        wvHowToPlay.getSettings().setSupportZoom(false);
        // The page may need script, and it may open windows without a user gesture.
        wvHowToPlay.getSettings().setJavaScriptEnabled(true);
        wvHowToPlay.getSettings().setLoadWithOverviewMode(true);
        wvHowToPlay.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        wvHowToPlay.loadUrl("http://game-guide.example/how-to-play.html");
        // The client is attached after loadUrl; the reload that follows starts a load whose start
        // and finish events reach MyWebClient.
        wvHowToPlay.setWebViewClient(new MyWebClient());
        wvHowToPlay.reload();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean retValue = true;
        // The toolbar's up arrow closes the screen and reports the item as handled; any other item
        // goes to the superclass, whose answer is returned.
        switch (item.getItemId()) {

            case android.R.id.home:
                finish();
                break;

            default:
                retValue = super.onOptionsItemSelected(item);
                break;
        }
        return retValue;
    }

    /**
     * Each page start shows the progress bar. Whichever of commit-visible or finish comes first
     * hides it and shows the WebView, and the other repeats the same work harmlessly.
     */
    private class MyWebClient extends WebViewClient {

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            Log.e(TAG, "onPageStarted");
            // view.VISIBLE and view.GONE are the View constants, read through the instance.
            progressBar.setVisibility(view.VISIBLE);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            Log.e(TAG, "onPageFinished");
            progressBar.setVisibility(view.GONE);
            wvHowToPlay.setVisibility(view.VISIBLE);
        }

        @Override
        public void onPageCommitVisible(WebView view, String url) {
            Log.e(TAG, "onPageCommitVisible");
            progressBar.setVisibility(view.GONE);
            wvHowToPlay.setVisibility(view.VISIBLE);
            super.onPageCommitVisible(view, url);
        }
    }


}
