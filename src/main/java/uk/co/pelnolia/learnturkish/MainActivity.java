/*
 * Hosts a 35-page phrase viewer. Each page's fragment shows a grid from one phrase set, speaks
 * entries through text-to-speech or a recorded fallback, and runs timed ten-question tests.
 * Fragments never call the activity directly for speech, purchase or sharing. Instead they
 * broadcast a bundle on one LocalMessenger channel, and the activity's listener turns it into a
 * handler message or a speech request. Billing setup, the inventory query and the purchase flow
 * each end in SetBought when the content is owned, which unlocks every page through the static
 * mBoughtMask and drops the ad banner. A test runs on a worker thread that drives the current
 * page's fragment, while the UI thread can stop it through continueTest; settings, search and
 * purchase screens report back through onActivityResult.
 */
package uk.co.pelnolia.learnturkish;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.preference.PreferenceManager;
import android.speech.tts.TextToSpeech;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBarActivity;
import android.text.TextPaint;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.appevents.AppEventsLogger;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.ShareDialog;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Random;

public class MainActivity extends ActionBarActivity implements Runnable {

    SectionsPagerAdapter mSectionsPagerAdapter;
    ViewPager mViewPager;
    /**
     * Request code for the search screen; onActivityResult tells the three result sources apart
     * only by comparing against PERFORM_SEARCH, CHANGE_SETTINGS and RC_REQUEST, so these values
     * must stay distinct.
     */
    static final int PERFORM_SEARCH=1;
    // Sections available to the user, one bit each
    public static long mBoughtMask=0b0000011111111111111111111111111 ;

    /**
     * Chosen from test_listpref each time a test starts, read by runTest on the worker thread to
     * decide whether to show text, play sound or both, and put back to STANDARD_MODE when runTest
     * ends.
     */
    private AppMode mappMode=AppMode.STANDARD_MODE;
    private String tag = "LANGAPP_log";
    /**
     * Milliseconds allowed per test question, replaced from speed_listpref when a test starts;
     * runTest waits this long in 100 ms slices, so 6000 gives 60 slices.
     */
    private int sleepTime=6000;
    /**
     * Tells run() which job a newly started thread performs: true runs a test, false waits for
     * text-to-speech and then speaks mQueuedString. It is set just before each Thread.start.
     */
    private boolean mStartTest=false;

    /**
     * 1 while the running test may go on. It is cleared by onStop, by the test menu item during a
     * test, and by getDSF when the page changes; the worker checks it every 100 ms.
     */
    private int continueTest;
    /**
     * Set to 1 only when the user stops a test from the menu, so runTest calls terminateTest on
     * that path but not when the test ended through onStop or a page change.
     */
    private int stopSelected;
    /**
     * 1 from the start of runTest until it returns. It makes the test menu item act as a stop
     * button and blocks the known toggle during a test.
     */
    private int doingTest;
    /**
     * Page that was current when the test started, recorded by getDSF(true) and compared on every
     * later getDSF(false) call to detect a page change mid-test.
     */
    private int currentPage;
	static final String SKU_ALL_CONTENT= "all_content";
    // The helper object
    IabHelper mHelper;

    // (arbitrary) request code for the purchase flow
    static final int RC_REQUEST = 10001;

    private static final int IN_APP_PURCHASE=1;
    public static final int ERROR_BILLING_SETUP=1;
    public static final int ERROR_INVENTORY_QUERY=2;
    public static final int ERROR_DURING_PURCHASING=3;
    public static final int ERROR_VERIFYING_PAYLOAD=4;
    public static final int ERROR_TTS=5;
    public static final int SEND_PURCHASE_REQUEST=0;
    public static final int WAITING_TTS=6;
    public static final int SCROLL_TO_SELECTION=7;
    public static final int SEND_SHARE_REQUEST=8;
    public static final int SEND_TWEET_REQUEST=9;
    // Does the user have an active purchase?
    boolean mAllContent;
    static final int CHANGE_SETTINGS = 0;
    /**
     * 0 when translation_listpref is "Native", 1 otherwise; it is captured just before the
     * settings screen opens so onActivityResult can tell whether the direction changed.
     */
    private int mTransDirection;
    private static final int CONSUME_PURCHASE=0;
    private TextToSpeech tts;
    private final int TTS_INIT=0;
    private final int TTS_STARTING=1;
    private final int TTS_STARTED=2;
    private final int TTS_WONT_WORK=3;
    /**
     * Moves from TTS_INIT to TTS_STARTING in StartTTS, then to TTS_STARTED or TTS_WONT_WORK in
     * onInit; onPause shuts the engine down and returns it to TTS_INIT. If onInit reports ERROR
     * the state stays TTS_STARTING.
     */
    private int ttsReady=TTS_INIT;
    private AdView mAdView;
    /**
     * Text handed from the broadcast listener to the worker thread that waits for the engine; the
     * listener sets it just before starting that thread.
     */
    private String mQueuedString;

    private ShareDialog shareDialog;
    private CallbackManager callbackManager;

    /**
     * Registered with shareDialog in onCreate; share results reach it through callbackManager,
     * which onActivityResult forwards every result to.
     */
    private FacebookCallback<Sharer.Result> shareCallback = new FacebookCallback<Sharer.Result>() {
        @Override
        public void onCancel() {

        }

        @Override
        public void onError(FacebookException error) {

        }

        @Override
        public void onSuccess(Sharer.Result result) {
            if(result.getPostId() != null) {
                //handle success in here;
            }
        }
    };

    /**
     * Runs after the inventory query started at the end of billing setup. It decides whether the
     * all-content item is owned and, if it is not, fetches its display price.
     */
    IabHelper.QueryInventoryFinishedListener mGotInventoryListener
            = new IabHelper.QueryInventoryFinishedListener() {
            public void onQueryInventoryFinished(IabResult result,
            Inventory inventory) {

            // Have we been disposed of in the meantime? If so, quit.
            if (mHelper == null) return;

            // Is it a failure?
            if (result.isFailure()) {
                // Errors are posted to myHandler rather than shown here, so the toast is raised on
                // the main looper.
                Message msg = Message.obtain();
                msg.arg1=ERROR_INVENTORY_QUERY;
                msg.arg2=0;
                myHandler.sendMessage(msg);
                return;
            }

            /*
             * Check for items we own. Notice that for each purchase, we check
             * the developer payload to see if it's correct! See
             * verifyDeveloperPayload().
             */

            // Do we have the all content?
            Purchase allPurchase = inventory.getPurchase(SKU_ALL_CONTENT);
            // The item counts as owned only when a purchase exists and its developer payload
            // equals the name of a Google account on the device.
            mAllContent = (allPurchase != null && verifyDeveloperPayload(allPurchase));
            if(!mAllContent) {
                //Try to get the price of the item if not bought
                SkuDetails theDetails = inventory.getSkuDetails(SKU_ALL_CONTENT);
                if(theDetails != null) {
                    // Stored in the static thePrice, which each fragment appends to its buy button
                    // text in onCreateView. Pages whose views were built before this callback keep
                    // the text without a price.
                    thePrice=theDetails.getPrice();
                }
            }
            else {
                //Get rid of the advertising banner at the bottom
                SetBought();
            }
            }
    };

    /**
     * Receives the outcome of the flow launched for SEND_PURCHASE_REQUEST. The result arrives via
     * onActivityResult, which passes RC_REQUEST results to mHelper.handleActivityResult.
     */
    IabHelper.OnIabPurchaseFinishedListener mPurchaseFinishedListener
            = new IabHelper.OnIabPurchaseFinishedListener() {
        public void onIabPurchaseFinished(IabResult result, Purchase purchase) {

            // if we were disposed of in the meantime, quit.
            if (mHelper == null) return;

            if (result.isFailure()) {
                Message msg = Message.obtain();
                msg.arg1=ERROR_DURING_PURCHASING;
                msg.arg2=result.getResponse();
                myHandler.sendMessage(msg);
                return;
            }
            // A purchase whose payload matches no device account is reported as a payload error
            // and does not unlock anything.
            if (!verifyDeveloperPayload(purchase)) {
                Message msg = Message.obtain();
                msg.arg1=ERROR_VERIFYING_PAYLOAD;
                msg.arg2=result.getResponse();
                myHandler.sendMessage(msg);
                return;
            }

            // Only the all-content SKU unlocks pages; any other SKU returns without changes.
            if (purchase.getSku().equals(SKU_ALL_CONTENT)) {
                // bought all content.
                mAllContent = true;
                //Get rid of the advertising banner at the bottom
                SetBought();
                }
            }
    };

    /**
     * Single handler shared by the billing callbacks, the broadcast listener, the search result
     * and runWaitTTS. Each message's arg1 selects the action and arg2 carries its value.
     */
    private final MyHandler myHandler = new MyHandler(this);

    /**
     * Static, and holding the activity only through a WeakReference, so queued messages do not
     * keep a finished activity reachable.
     */
    private static class MyHandler extends Handler {
        private final WeakReference<MainActivity> mActivity;

        public MyHandler(MainActivity activity) {
            // Bound to the main looper, so toasts, the purchase flow and share dialogs run on the
            // UI thread whichever thread posted the message.
            super(Looper.getMainLooper());
            mActivity = new WeakReference<MainActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg)
        {
            CharSequence theText;
            MainActivity activity = mActivity.get();
            switch(msg.arg1) {
                case ERROR_BILLING_SETUP:
                    Toast.makeText(activity,R.string.error_billing,Toast.LENGTH_SHORT).show();
                    break;
                case ERROR_INVENTORY_QUERY:
                    Toast.makeText(activity,R.string.error_inventory,Toast.LENGTH_SHORT).show();
                    break;
                case ERROR_DURING_PURCHASING:
                    // arg2 holds the billing response code, appended to the error text; for
                    // example, response 1 shows the error string followed by "(1)".
                    theText = activity.getString(R.string.error_purchase) + "("+Integer.toString(msg.arg2)+")";
                    Toast.makeText(activity,theText,Toast.LENGTH_SHORT).show();
                    break;
                case ERROR_VERIFYING_PAYLOAD:
                    Toast.makeText(activity,R.string.error_payload,Toast.LENGTH_SHORT).show();
                    break;
                case ERROR_TTS:
                    // arg2 is the isLanguageAvailable result from onInit, which picks between the
                    // missing-data and not-supported messages.
                    Toast.makeText(activity,msg.arg2==TextToSpeech.LANG_MISSING_DATA ? R.string.TTS_missing_data : R.string.TTS_not_supported,Toast.LENGTH_SHORT).show();
                    break;
                case SEND_PURCHASE_REQUEST:
                    // The first Google account's name becomes the developer payload.
                    // verifyDeveloperPayload later accepts the purchase only if its payload equals
                    // one of the device's account names.
                    String payload = AccountManager.get(activity).getAccountsByType("com.google")[0].name;

                    // The flow's result comes back through onActivityResult with RC_REQUEST and is
                    // then delivered to mPurchaseFinishedListener.
                    activity.mHelper.launchPurchaseFlow(activity,
                            SKU_ALL_CONTENT,RC_REQUEST,
                            activity.mPurchaseFinishedListener, payload);
                    break;
                case WAITING_TTS:
                    Toast.makeText(activity, R.string.init_TTS, Toast.LENGTH_SHORT).show();
                    break;
                case SCROLL_TO_SELECTION:
                    // getDSF returns null when the current page's fragment does not exist yet; in
                    // that case the scroll is skipped.
                    if(activity.getDSF(false)!=null) {
                        // arg2 is the item position from the search result. The adapter maps it to
                        // a grid position, marks it as the search match and scrolls the grid
                        // there, and the refresh redraws the highlight.
                        int position = activity.getDSF(false).mtextAdapter.getPosition(msg.arg2);
                        activity.getDSF(false).mtextAdapter.setSearchMatch(position);
                        activity.getDSF(false).mgridView.setSelection(position);
                        activity.getDSF(false).mtextAdapter.notifyDataSetChanged();
                    }
                    break;
                case SEND_SHARE_REQUEST:
                    if(ShareDialog.canShow(ShareLinkContent.class)) {
                        // A score of 1000 is the marker fragments send when sharing was opened
                        // from the menu. Any other value is a test score shared with a title and
                        // description; 1000 instead shares the link from
                        // R.string.facebook_google_play.
                        if(msg.arg2!=1000) {
                            ShareLinkContent linkContent = new ShareLinkContent.Builder()
                                    .setContentTitle(activity.getString(R.string.facebook_share_title))
                                    .setContentDescription(activity.getString(R.string.facebook_share_desc_1) + msg.arg2 + activity.getString(R.string.facebook_share_desc_2))
                                    .setContentUrl(Uri.parse(activity.getString(R.string.facebook_share_content)))
                                    .setImageUrl(Uri.parse(activity.getString(R.string.facebook_share_image))) //some image to share
                                    .build();
                            activity.shareDialog.show(linkContent);
                        }
                        else
                        {
                            // Marker case: only a URL and an image are set, so no score text
                            // appears in the post.
                            ShareLinkContent linkContent = new ShareLinkContent.Builder()
                                    .setContentUrl(Uri.parse(activity.getString(R.string.facebook_google_play))) //the app in google play
                                    .setImageUrl(Uri.parse(activity.getString(R.string.facebook_share_image))) //some image to share
                                .build();
                            activity.shareDialog.show(linkContent);
                        }
                    }
                    break;
                case SEND_TWEET_REQUEST:
                    // MyTwitterActivity receives the text in the "score" extra. For the 1000
                    // marker it gets the literal "share" instead of the composed score sentence.
                    Intent twitterIntent = new Intent(activity, MyTwitterActivity.class);
                    String score =activity.getString(R.string.facebook_share_desc_1) + msg.arg2 + activity.getString(R.string.facebook_share_desc_2);
                    if(msg.arg2==1000) {
                        twitterIntent.putExtra("score", "share");
                    }
                    else
                    {
                        twitterIntent.putExtra("score", score);
                    }
                    activity.startActivity(twitterIntent);
                    break;
            }
        }
    }

   /**
    * The single receiver for every fragment request on the channel registered in onCreate. The
    * "message" value selects Buy, Share or Tweet, and any other value is treated as text to speak
    * from "content".
    */
   LocalMessenger.OnReceiveBroadcastListener mListener=new LocalMessenger.OnReceiveBroadcastListener()
   {
          public void onReceiveBroadcast(Bundle bundle)
          {
              // Purchase, share and tweet requests become messages on myHandler, so they run on
              // the main looper rather than inside this callback.
              if(bundle.getString("message").equals("Buy"))
              {
                  Message msg = Message.obtain();
                  msg.arg1 = SEND_PURCHASE_REQUEST;
                  msg.arg2 = 0;
                  myHandler.sendMessage(msg);
              }
              else if(bundle.getString("message").equals("Share"))
              {
                  Message msg = Message.obtain();
                  msg.arg1 = SEND_SHARE_REQUEST;
                  msg.arg2 = bundle.getInt("score");
                  myHandler.sendMessage(msg);

              }
              else if(bundle.getString("message").equals("Tweet"))
              {
                  Message msg = Message.obtain();
                  msg.arg1 = SEND_TWEET_REQUEST;
                  msg.arg2 = bundle.getInt("score");
                  myHandler.sendMessage(msg);

              }
              else {
                  // Speech path, chosen by the engine state. When the engine is not ready, a
                  // worker thread waits for it instead of blocking this callback.
                  String theText = bundle.getString("content");
                  switch (ttsReady) {
                      // TTS_INIT deliberately falls through to TTS_STARTING: after the engine is
                      // started, the text is queued for the waiting thread like any other
                      // not-yet-ready request.
                      case TTS_INIT:
                          StartTTS();
                      case TTS_STARTING:
                          //Perhaps wait for the tts to be ready
                          //run in a thread
                          Thread t = new Thread(MainActivity.this);
                          // mStartTest and mQueuedString must be set before t.start so that run()
                          // takes the wait-and-speak branch with this text.
                          mStartTest = false;
                          mQueuedString = theText;
                          t.start();
                          break;
                      // Ready engine: QUEUE_FLUSH drops anything still being spoken, so the latest
                      // tap always wins.
                      case TTS_STARTED:
                          //Speak it now
                          tts.speak(theText, TextToSpeech.QUEUE_FLUSH, null);
                          break;
                      case TTS_WONT_WORK:
                          //Nothing to do
                      default:
                          //Nothing to do
                  }
              }
          }
   };

	@Override
    protected void onStop()
    {
        super.onStop();

        // Stops a running test within about 100 ms. Because continueTest is 0 and stopSelected
        // stays 0, runTest ends without calling finishTest or terminateTest.
        continueTest=0;
    }

    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

        // Hardware volume keys adjust the music stream while this activity is in front, which is
        // the stream text-to-speech uses by default.
        setVolumeControlStream(AudioManager.STREAM_MUSIC);
        setContentView(R.layout.activity_main);

        //Set the default values if the stored values are not present
        PreferenceManager.setDefaultValues(this, R.xml.prefs, false);

		// Create the adapter that will return a fragment for each of the primary sections
		// of the app.
		mSectionsPagerAdapter = new SectionsPagerAdapter(getSupportFragmentManager());

		// Set up the ViewPager with the sections adapter.
		mViewPager = (ViewPager) findViewById(R.id.pager);
		mViewPager.setAdapter(mSectionsPagerAdapter);

        // Fragments broadcast to the same action string; any change must be made in every send
        // call as well.
        LocalMessenger.getInstance().setListener(getApplicationContext(),
                    "uk.co.pelnolia.learnturkish.app.BUY_MESSAGE", mListener);
        // Started early so the engine is likely ready by the first tap. Each speak request
        // restarts it if onPause has shut it down.
        StartTTS();

        String base64EncodedPublicKey =
                "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAl+7lA1rqfVRZjv/JLCGipqqoz29WOjvrvMofmH9/JOtmPFFpKu9ffHcJnTSL/GOwsyAeaC/KINCPeJ37vHKQ3WaETYS1l7S7Vb4nS8DSpJFK0u3Gfitl6Zg3jzPjudejsOody9shBWtDASdSPkCGZLSDdDe89VQBxx6ufMZsj9lvevr7CqqtWnIrpeTk2waPVM6I3yKZfjifzqJ/rh8DFo+I4HEvEYZq+wyO+aoMYJmy2LWatffBLzcGKd462RsvPDTAJLsJSamMzF6hdq1Je5xuChca/xfUDbH6yXB0pw0vfpxmSYSSjpsr0n6WiqPzl24EgAYUU2InIRNiJ1FNUQIDAQAB";

        // Setup runs asynchronously. On success it queries the inventory, whose listener may call
        // SetBought, so the unlock can happen after pages are already shown.
        mHelper = new IabHelper(this, base64EncodedPublicKey);
        mHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
            public void onIabSetupFinished(IabResult result) {
                if (!result.isSuccess()) {
                    Message msg = Message.obtain();
                    msg.arg1=ERROR_BILLING_SETUP;
                    msg.arg2=0;
                    myHandler.sendMessage(msg);
                    return;
                }
                // Have we been disposed of in the meantime? If so, quit.
                if (mHelper == null) return;

                List<String> mySkuList = new ArrayList<String>();
                mySkuList.add(SKU_ALL_CONTENT);
                // Passing true with the SKU list asks for item details as well, which is how
                // mGotInventoryListener can read the price.
                mHelper.queryInventoryAsync(true, mySkuList, mGotInventoryListener);
            }
        });

        // The SDK is initialised before the ShareDialog is built, and the dialog's callback is
        // registered with callbackManager so onActivityResult can deliver share results.
        FacebookSdk.sdkInitialize(this.getApplicationContext());
        AppEventsLogger.activateApp(this);
        callbackManager = CallbackManager.Factory.create();
        shareDialog = new ShareDialog(this);


        shareDialog.registerCallback(callbackManager, shareCallback);

        // Get the ad view from the Layout
        mAdView = (AdView)findViewById(R.id.adView);

        // 0xFFFFFFFF is the int -1, widened to -1L, so this tests whether every bit of mBoughtMask
        // is set. The initial mask leaves sections 26 to 34 unset, so ads load until a purchase;
        // since the mask is static, a later onCreate in the same process skips ads.
        if(mBoughtMask!=0xFFFFFFFF) {

            // Request for Ads
            AdRequest adRequest = new AdRequest.Builder().build();

            // Load ads into Banner Ads
            mAdView.loadAd(adRequest);

            //Put it on top
            mAdView.bringToFront();
        }
        else
        {
            // Fully unlocked: the banner view is removed from its layout rather than just hidden.
            LinearLayout linLay = (LinearLayout) findViewById(R.id.ad_layout);
            linLay.removeView(mAdView);

        }
	}

    /** Verifies the developer payload of a purchase. */
    boolean verifyDeveloperPayload(Purchase p) {
        // Scans every Google account and accepts the purchase if any account name equals the
        // payload; with no accounts it returns false.
        boolean PayLoadOK=false;
        String payload = p.getDeveloperPayload();

        Account[] accounts = AccountManager.get(this).getAccountsByType("com.google");
        for (Account account : accounts) {
            if(payload.equals(account.name)) {
                PayLoadOK=true;
            }
        }
        return(PayLoadOK);
    }

	@Override
 	public void onDestroy() {
        // The ad view is destroyed first. mHelper is then set to null after dispose, which is what
        // makes late billing callbacks return early through their mHelper == null checks.
        mAdView.destroy();
 		super.onDestroy();
 		if (mHelper != null) mHelper.dispose();
 		mHelper = null;
 	}

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }

    /**
     * Returns the fragment of the page now shown. With start true it records that page as the test
     * page. With start false during a test, it detects a page change, clears continueTest and ends
     * the test on the page where it began.
     */
    DummySectionFragment getDSF(boolean start) {
        if(start) {
            currentPage=mViewPager.getCurrentItem();
        }
        else
        {
            // Called from the test worker on every step, so swiping to another page mid-test stops
            // the loop at its next check.
            if(currentPage!=mViewPager.getCurrentItem() && doingTest==1) {
                continueTest=0;
                Fragment f = getSupportFragmentManager().findFragmentByTag(getFragmentTag(currentPage));
                ((DummySectionFragment)f).terminateTest();
            }
        }

        // Fragments are found by the tag FragmentPagerAdapter gives them, so a page the pager has
        // not created or has dropped yields null.
        Fragment tryThis = getSupportFragmentManager().findFragmentByTag(getFragmentTag(mViewPager.getCurrentItem()));
        return((DummySectionFragment)tryThis);
    }

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
        long bought;

        // Extracts the current page's bit from mBoughtMask; for example, page 27 with the initial
        // mask gives (mask >> 27) & 1 = 0, so test and known-toggle requests on that page are
        // ignored.
        bought=(mBoughtMask>>mViewPager.getCurrentItem())&0x01;
        // Handle action bar item clicks here.
		int id = item.getItemId();


        switch(id) {
            case R.id.test:
                if (bought == 1L) {
                    // During a test the test item acts as stop: stopSelected marks a user stop, so
                    // runTest calls terminateTest after the loop.
                    if (doingTest == 1) {
                        stopSelected = 1;
                        continueTest = 0;
                    } else {
                        Resources res = getResources();
                        String[] constStrings = res.getStringArray(R.array.ModeValues);
                        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(this);
                        String selString = sharedPref.getString("test_listpref", "");
                        // The first two ModeValues entries select both text and sound or text
                        // only; any other stored value, including an empty one, gives sound-only
                        // tests.
                        if(selString.equals(constStrings[0])) {
                            mappMode=AppMode.TEST_MODE_BOTH;
                        }
                        else if(selString.equals(constStrings[1])) {
                            mappMode=AppMode.TEST_MODE_TEXT;
                        }
                        else  {
                            mappMode=AppMode.TEST_MODE_SOUND;
                        }
                        // The speed preference is stored as text and parsed to milliseconds per
                        // question.
                        sleepTime = Integer.parseInt(sharedPref.getString("speed_listpref", ""));
                        Thread t = new Thread(this);
                        // mStartTest must be true before start, since run() reads it on the new
                        // thread to choose runTest.
                        mStartTest = true;
                        t.start();
                    }
                }
                return true;
            case R.id.known:
                // Marking an item as known is allowed only on an unlocked page with no test
                // running; the fragment saves the new mask at once.
                if(bought==1L && doingTest==0) {
                    getDSF(false).ToggleKnown();
                }
                return true;
            case R.id.search:
                Intent intent = new Intent(this, SearchScreen.class);
                startActivityForResult(intent, PERFORM_SEARCH);
                return true;
            case R.id.settings:
                //Record the transliteration choice
                SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(this);
                String selString = sharedPref.getString("translation_listpref", "");
                // Recorded now so the CHANGE_SETTINGS result can compare it with the value after
                // the user leaves settings.
                mTransDirection=selString.equals("Native") ? 0 : 1;

                intent = new Intent();
                // Devices at or below Honeycomb get SettingsActivity; newer ones get
                // SetPreferenceActivity.
                if (Build.VERSION.SDK_INT <= android.os.Build.VERSION_CODES.HONEYCOMB){
                    intent.setClass( this,SettingsActivity.class );
                }
                else {
                    intent.setClass( this, SetPreferenceActivity.class );
                }

                startActivityForResult( intent,CHANGE_SETTINGS);
                return true;
            case R.id.help:
                intent = new Intent(this , HelpScreen.class);
                startActivity(intent);
                return true;
            case R.id.webpage:
                intent = new Intent(Intent.ACTION_VIEW,Uri.parse("http://www.langapp.example"));
                startActivity(intent);
                return true;
            case R.id.facebook:
                // Shows the share overlay on the current page with mSharing set, so its buttons
                // share the app link instead of a score.
                getDSF(false).ShowShareButtons();
                return true;
		}
		return super.onOptionsItemSelected(item);
	}

    /**
     * Builds the tag FragmentPagerAdapter assigns to a page's fragment, "android:switcher:" plus
     * the pager's view id and the position, so pages can be found by position.
     */
    private String getFragmentTag(int pos){
        return "android:switcher:" + R.id.pager + ":" + pos;
    }

    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is passed to the share callback manager first, so share dialog outcomes
        // reach shareCallback whatever the request code.
        callbackManager.onActivityResult(requestCode, resultCode, data);

         if (requestCode == CHANGE_SETTINGS) {
            SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(this);
            String selString = sharedPref.getString("translation_listpref", "");
            int transDirection=selString.equals("Native") ? 0 : 1;

            // Only live fragments can be rebuilt here. Pages created later read
            // translation_listpref themselves in onCreateView.
            if(mTransDirection!=transDirection) {
                //Need to re-form the grid
                for(int i=0; i<mSectionsPagerAdapter.getCount();i++)
                {
                    Fragment tryThis = getSupportFragmentManager().findFragmentByTag(getFragmentTag(i));
                    if(tryThis != null) {
                        DummySectionFragment myfrag = (DummySectionFragment) tryThis;
                        myfrag.mtextAdapter.setTransDirection(transDirection);
                        myfrag.mtextAdapter.notifyDataSetChanged();
                    }
                }
           }
            //See if the call is to clear the known text
            selString = sharedPref.getString("reset_listpref", "");
            Resources res = getResources();
            String[] constStrings = res.getStringArray(R.array.ResetValues);
            // reset_listpref acts as a one-shot command. Entry 0 means no reset, 1 clears the
            // current page's known items, 2 clears them on all pages, 3 clears the current page's
            // scores, and anything else clears all scores.
            boolean fDoReset=true;
            if (selString.equals(constStrings[0])) {
                fDoReset=false;
            }
            else if(selString.equals(constStrings[1])) {
                getDSF(false).ClearKnown();
            }
            else if(selString.equals(constStrings[2])) {
                //Clear the data for all the fragments, shown or not
                for(int i=0; i<mSectionsPagerAdapter.getCount();i++)
                {
                    Fragment tryThis = getSupportFragmentManager().findFragmentByTag(getFragmentTag(i));
                    if(tryThis != null) {
                        DummySectionFragment myfrag = (DummySectionFragment) tryThis;
                        myfrag.ClearKnown();
                    }
                    else
                    {
                        // A page without a live fragment has only saved data, so the current
                        // fragment writes a zero mask under that page's key; this uses only its
                        // activity's preferences, not its own section.
                        getDSF(false).ClearSavedKnown(i);
                    }
                }
            }
            else if(selString.equals(constStrings[3])) {
                getDSF(false).ClearScore();
            }
            else {
                //Clear the data for all the fragments, shown or not
                for(int i=0; i<mSectionsPagerAdapter.getCount();i++)
                {
                    Fragment tryThis = getSupportFragmentManager().findFragmentByTag(getFragmentTag(i));
                    if(tryThis != null) {
                        DummySectionFragment myfrag = (DummySectionFragment) tryThis;
                        myfrag.ClearScore();
                    }
                    else
                    {
                        getDSF(false).ClearSavedScore(i);
                    }
                }

            }
            // After any reset the preference is written back to entry 0, so the same reset does
            // not run again on the next return from settings.
            if(fDoReset==true) {
                SharedPreferences.Editor editor = sharedPref.edit();
                editor.putString("reset_listpref", constStrings[0]);
                editor.commit();
            }


        }
        else if (requestCode == RC_REQUEST) {
            // Hands the purchase result to the billing helper, which then calls
            // mPurchaseFinishedListener.
            mHelper.handleActivityResult(requestCode, resultCode, data);
        }
        else if (requestCode == PERFORM_SEARCH) {
            if(resultCode==RESULT_OK) {
                int page = data.getIntExtra("SEARCH_DATA", 0);

                // The search screen packs the page into the upper 16 bits and the item into the
                // lower 16. For example, 196620 = 3 << 16 | 12 gives page 3 and item 12.
                int pos = page & 0xFFFF;
                page >>= 16;

                mViewPager.setCurrentItem(page);
                Message msg = Message.obtain();
                msg.arg1 = SCROLL_TO_SELECTION;
                msg.arg2 = pos;
                // The 500 ms delay lets setCurrentItem take effect before the handler looks up the
                // current page's fragment to scroll its grid.
                myHandler.sendMessageDelayed(msg, 500);
            }
        }
    }

    /**
     * Can be reached more than once, from both the inventory and purchase callbacks. The all-ones
     * check makes only the first call remove the banner and unlock pages.
     */
    private void SetBought()
    {
        //This can get received several times async
        if(mBoughtMask!=0xFFFFFFFF) {

            LinearLayout linLay = (LinearLayout) findViewById(R.id.ad_layout);
            linLay.removeView(mAdView);
            mAdView.pause();
            // Widened to -1L, setting all 64 bits so every section tests as bought. Fragments
            // created later take their bit from this mask in onCreateView.
            mBoughtMask = 0xFFFFFFFF;
            for (int i = 0; i < mSectionsPagerAdapter.getCount(); i++) {
                Fragment tryThis = getSupportFragmentManager().findFragmentByTag(getFragmentTag(i));
                if (tryThis != null) {
                    DummySectionFragment myfrag = (DummySectionFragment) tryThis;
                    myfrag.SetBought();
                }
            }
        }
    }

    /**
     * The speech engine is shut down and its state returned to TTS_INIT, so the next speak request
     * starts a fresh engine through StartTTS.
     */
    public void onPause()
    {
        if(tts != null)
        {
            tts.stop();
            tts.shutdown();
            tts=null;
            ttsReady=TTS_INIT;
        }

        mAdView.pause();

        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Resume the AdView.
        mAdView.resume();
    }

    /**
     * Sets the state to TTS_STARTING before building the engine. The onInit callback later moves
     * it to TTS_STARTED or TTS_WONT_WORK, and the waiting thread in runWaitTTS watches for that
     * change.
     */
    public void StartTTS() {
        ttsReady=TTS_STARTING;
        tts =
                new TextToSpeech(this, new TextToSpeech.OnInitListener() {
                    @Override
                    public void onInit(int status) {

                        if(status != TextToSpeech.ERROR){
                            Locale trlocale = new Locale("tr","TR");
                            // Speech uses Turkish unless the device's default language is Turkish,
                            // in which case it uses the UK English locale.
                            Locale myLocale = Locale.getDefault().getLanguage().equals("tr") ? Locale.UK : trlocale;


                            //We need to get the locale across
                            int retVal = tts.isLanguageAvailable(myLocale);
                            if(retVal!=TextToSpeech.LANG_MISSING_DATA &&
                                    retVal!=TextToSpeech.LANG_NOT_SUPPORTED) {
                                tts.setLanguage(myLocale);

                                SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(MainActivity.this);
                                String selString = sharedPref.getString("tts_speed_listpref", "");
                                // tts_speed_listpref holds the rate as text, parsed to a float and
                                // applied before the state is set to TTS_STARTED.
                                float theRate=Float.parseFloat(selString);
                                tts.setSpeechRate(theRate);
                                ttsReady=TTS_STARTED;
                            }
                            else
                            {
                                // An unavailable language is reported with its code in arg2.
                                // TTS_WONT_WORK then makes later speak requests do nothing.
                                Message msg = Message.obtain();
                                msg.arg1=ERROR_TTS;
                                msg.arg2=retVal;
                                myHandler.sendMessage(msg);
                                ttsReady=TTS_WONT_WORK;
                            }
                        }
                    }
                });
    }

    /**
     * Worker thread entry for both jobs; mStartTest, set by the starter just before start, chooses
     * between them.
     */
    @Override
    public void run () {
        if(mStartTest==true) {
            runTest();
        }
        else
        {
            runWaitTTS(mQueuedString);
        }
    }

    /**
     * Asks up to ten questions on the current page. Each question shows and/or plays an item,
     * waits sleepTime in 100 ms slices, then scores the user's current selection. Display work is
     * posted to the fragment's handler because this runs on a worker thread.
     */
    private void runTest() {
        continueTest=1;
        doingTest=1;
        stopSelected=0;

        //Kick off with some initial actions
        getDSF(true).startTest();

        int count=0;

        int score=0;

        // Ends after ten scored questions, or earlier when continueTest is cleared by the menu,
        // onStop or a page change.
        while(count<10 && continueTest==1) {
            //Chose the random index
            getDSF(false).chooseRandomIndex();

            //First the translated string
            if(mappMode==AppMode.TEST_MODE_BOTH || mappMode==AppMode.TEST_MODE_TEXT)
            {
                getDSF(false).displayTranslation();
            }
            if(mappMode==AppMode.TEST_MODE_BOTH || mappMode==AppMode.TEST_MODE_SOUND) {
                getDSF(false).playSound();
            }

            //Wait - but want to be able to stop the process
            try {
                // Sleeping in 100 ms slices lets a stop take effect quickly; sleepTime 6000 gives
                // 60 slices, and a value under 100 gives none.
                int sleepFinish=sleepTime/100;
                for(int sleepCount=0; sleepCount<sleepFinish; sleepCount++)
                {
                    if(continueTest!=1)
                    {
                        break;
                    }
                    Thread.sleep(100);
                }
            } catch (InterruptedException e) {
                e.printStackTrace();
            }

            //Assess if this was correct or not
            if(continueTest==1) {
                // A question counts only if the wait finished with the test still running, so an
                // interrupted question is neither scored nor counted.
                score += getDSF(false).answerCorrect();
                count++;
            }
        }
        // continueTest is still 1 only when all ten questions were asked, so results are saved and
        // shown; a menu stop only clears the answer, and other stops do neither.
        if (continueTest == 1) {
            getDSF(false).finishTest(score, count);
        }
        else if(stopSelected==1)
        {
            getDSF(false).terminateTest();
        }

        // Reset last, so the menu shows the test as over only after the fragment has been updated.
        mappMode=AppMode.STANDARD_MODE;
        doingTest=0;
    }

    /**
     * Polls the engine state every 100 ms for up to 40 checks, about four seconds. It speaks if
     * the engine started, shows a waiting toast if it is still starting, and does nothing if it
     * will not work.
     */
    private void runWaitTTS(String theText) {
        int sleepFinish=40;
        try {

            int sleepCount=0;
            for(; sleepCount<sleepFinish; sleepCount++)
            {
                if(ttsReady!=TTS_STARTING)
                {
                    break;
                }
                Thread.sleep(100);
            }
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        //if it's okay then send it
        if(ttsReady==TTS_STARTED) {
            // Called from the worker thread once onInit has set TTS_STARTED; QUEUE_FLUSH replaces
            // any speech in progress.
            tts.speak(theText, TextToSpeech.QUEUE_FLUSH, null);
        }
        else if(ttsReady==TTS_STARTING) {
            //Send a message that the job is still in progress...
            Message msg = Message.obtain();
            msg.arg1=WAITING_TTS;
            msg.arg2=0;
            myHandler.sendMessage(msg);
        }
    }

    /**
     * Supplies one DummySectionFragment per page; the pager then tags each fragment by position,
     * which getFragmentTag relies on.
     */
    public class SectionsPagerAdapter extends FragmentPagerAdapter {
		public static final String iki="fmH9/JOtmPFFpKu9ffHcJnTSL/GOwsyAeaC/KINCPeJ37vHKQ3WaETYS1l7S7Vb4nS8DSpJFK0u3Gfi";

		public SectionsPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
			// getItem is called to instantiate the fragment for the given page.
			// Return a DummySectionFragment (defined as a static inner class
			// below) with the page number as its lone argument.
			Fragment fragment = new DummySectionFragment();
			// The page position is the fragment's section number, which selects its phrase set,
			// its saved-data keys and its bit in mBoughtMask.
			Bundle args = new Bundle();
			args.putInt(DummySectionFragment.ARG_SECTION_NUMBER,position);
			fragment.setArguments(args);
			return fragment;
		}

		/**
		 * Fixed at 35 pages, matching the 35 title cases and the 35 phrase-set cases in
		 * onCreateView. The loops in onActivityResult and SetBought also use this count.
		 */
		@Override
		public int getCount() {
			// Show the required number of sections total.
			return 35;
		}

		@Override
		public CharSequence getPageTitle(int position) {
			//Set up the titles on the tabs
			String letterStr=null;

			// Each position maps to one title string; a position outside 0 to 34 falls out of the
			// switch and returns null.
			switch (position) {
			case 0: 
				letterStr = getString(R.string.title_section_a);
				return letterStr;
			case 1: 
				letterStr = getString(R.string.title_section_b);
				return letterStr;
			case 2: 
				letterStr = getString(R.string.title_section_c);
				return letterStr;
			case 3: 
				letterStr = getString(R.string.title_section_d);
				return letterStr;
			case 4: 
				letterStr = getString(R.string.title_section_e);
				return letterStr;
			case 5: 
				letterStr = getString(R.string.title_section_f);
				return letterStr;
			case 6: 
				letterStr = getString(R.string.title_section_g);
				return letterStr;
			case 7: 
				letterStr = getString(R.string.title_section_h);
				return letterStr;
			case 8: 
				letterStr = getString(R.string.title_section_i);
				return letterStr;
			case 9: 
				letterStr = getString(R.string.title_section_j);
				return letterStr;
			case 10: 
				letterStr = getString(R.string.title_section_k);
				return letterStr;
			case 11: 
				letterStr = getString(R.string.title_section_l);
				return letterStr;
			case 12: 
				letterStr = getString(R.string.title_section_m);
				return letterStr;
			case 13: 
				letterStr = getString(R.string.title_section_n);
				return letterStr;
			case 14: 
				letterStr = getString(R.string.title_section_o);
				return letterStr;
			case 15: 
				letterStr = getString(R.string.title_section_p);
				return letterStr;
			case 16: 
				letterStr = getString(R.string.title_section_r);
				return letterStr;
			case 17: 
				letterStr = getString(R.string.title_section_s);
				return letterStr;
			case 18: 
				letterStr = getString(R.string.title_section_t);
				return letterStr;
			case 19: 
				letterStr = getString(R.string.title_section_u);
				return letterStr;
			case 20: 
				letterStr = getString(R.string.title_section_v);
				return letterStr;
			case 21: 
				letterStr = getString(R.string.title_section_y);
				return letterStr;
			case 22: 
				letterStr = getString(R.string.title_section_z);
				return letterStr;
			case 23: 
				letterStr = getString(R.string.title_section_aa);
				return letterStr;
			case 24: 
				letterStr = getString(R.string.title_section_ab);
				return letterStr;
			case 25: 
				letterStr = getString(R.string.title_section_ac);
				return letterStr;
			case 26: 
				letterStr = getString(R.string.title_section_ad);
				return letterStr;
			case 27: 
				letterStr = getString(R.string.title_section_ae);
				return letterStr;
			case 28: 
				letterStr = getString(R.string.title_section_af);
				return letterStr;
			case 29: 
				letterStr = getString(R.string.title_section_ag);
				return letterStr;
			case 30: 
				letterStr = getString(R.string.title_section_ah);
				return letterStr;
			case 31: 
				letterStr = getString(R.string.title_section_ai);
				return letterStr;
			case 32: 
				letterStr = getString(R.string.title_section_aj);
				return letterStr;
			case 33: 
				letterStr = getString(R.string.title_section_ak);
				return letterStr;
			case 34: 
				letterStr = getString(R.string.title_section_al);
				return letterStr;
			}
			return letterStr;
		}
	}

	/**
	 * A fragment showing the phrases of one section of the app.
	 */
	public static class DummySectionFragment extends Fragment implements AdapterView.OnItemClickListener, View.OnClickListener, MediaPlayer.OnCompletionListener  {
		/**
		 * The fragment argument representing the section number for a fragment.
		 */
		public static final String ARG_SECTION_NUMBER = "section_number";
		/**
		 * These are the arg1 values of the fragment's handler messages; they share a numbering
		 * space with nothing in the activity's handler.
		 */
		public static final int DISPLAY_TRANSLATION = 0;
		public static final int DISPLAY_SCORE = 1;
		public static final int SELECTION_DELAY=2;
		public static final int HIDE_FACEBOOK_BUTTON=6;
        public static final int HIDE_TWITTER_BUTTON=7;
        public static final int OPEN_HELP_ERROR_TTS=5;
        /**
         * Item asked in the current test question. chooseRandomIndex never picks the same item
         * twice in a row; displayTranslation and playSound read it.
         */
        private int index=SELECTION_DELAY;
		/**
		 * 1 while the recorded fallback sound plays. onCompletion resets it, and taps or test
		 * questions do not start another sound meanwhile.
		 */
		private int mplaying=0;
        private String tag="LANGAPP_DummySectionFragment";
        /**
         * 1 between startTest and finishTest or terminateTest; while set, tapping a cell only
         * moves the selection and plays nothing.
         */
        private int runningTest=0;
		private int mQueuedPosition=0;
		private int bestScore=0;
		private int lastScore=0;
		/**
		 * 1 when the share overlay was opened from the menu, so the share buttons send the 1000
		 * marker. Showing a test result resets it to 0 so the buttons share lastScore.
		 */
		private int mSharing=0;
        /**
         * Passed to the adapter in onCreateView; no code here changes it from 0.
         */
        private int mSpeakingMode=0;
		private TextView mtextView;
		private TextView mtextViewBest;
		private TextView mtextViewLast;
		private Button mbuyButton;
        private GridView mgridView;
        private MediaPlayer mmediaPlayer;
		private ImageButton mcloseButton;
		private ImageButton mshareButton;
		private ImageButton mtwitterButton;
		private TextView mscoreView;
		private TextView mboxScoreView;
		/**
		 * 1 when this page's bit in mBoughtMask is set or after SetBought. It gates speech on tap
		 * and the buy button.
		 */
		private int mBought=1;

        /**
         * Created with the fragment and bound to the looper of the thread that builds it, which is
         * the one calling getItem. The test worker uses it to get view updates onto that thread.
         */
        private final MyHandler handler = new MyHandler(this);
 
        private static class MyHandler extends Handler {
            private final WeakReference<DummySectionFragment> mFragment; 

            public MyHandler(DummySectionFragment fragment) {
              // No looper is passed, so the handler uses the current thread's looper.
              mFragment = new WeakReference<DummySectionFragment>(fragment);
            }

            @Override
            public void handleMessage(Message msg)
            {
              DummySectionFragment fragment = mFragment.get();
              switch(msg.arg1) {
              	case DISPLAY_TRANSLATION:
              		//Set the text
              		SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(fragment.getActivity());
					String selString = sharedPref.getString("translation_listpref", "");
					if(selString.equals("Native")) {
                      // Shows the side of the current question's item picked by
                      // translation_listpref: the translated string for "Native", the plain string
                      // otherwise.
                      fragment.mtextView.setText(fragment.mtextAdapter.getTranslatedString(fragment.index));
                    }
					else
					{
					  fragment.mtextView.setText(fragment.mtextAdapter.getString(fragment.index));
					}
					//This can now be used to resize the text !
					float size=15;
					// Shrinks the text 1 sp at a time from 15, measuring again each time, until
					// the estimated wrapped height fits the view; for example, text too tall at 15
					// is tried at 14, then 13, and so on.
					int height=fragment.getTextHeight(fragment.mtextView.getText().toString(), fragment.mtextView.getWidth(), fragment.mtextView.getTextSize(), fragment.mtextView.getTypeface());
					int heightAllowed=fragment.mtextView.getHeight();
                    while(height>heightAllowed) {
                    	size--;
                    	fragment.mtextView.setTextSize(size);
                    	height=fragment.getTextHeight(fragment.mtextView.getText().toString(), fragment.mtextView.getWidth(), fragment.mtextView.getTextSize(), fragment.mtextView.getTypeface());
                    }
					break;
				case DISPLAY_SCORE:
					fragment.mSharing=0;
					// Unpacks finishTest's value: the score is in the upper 16 bits and the count
					// in the lower; 458762 gives score 7 of 10.
					int score=msg.arg2>>16;
					int count=msg.arg2&0xFFFF;
					String theScore=fragment.getString(R.string.score_text_1) + score + " / " + count + "\n" + fragment.getString(R.string.score_text_2);
				    //Show report of the result
					fragment.mscoreView.setVisibility(View.VISIBLE);
					fragment.mscoreView.setText(theScore);
					fragment.mshareButton.setVisibility(View.VISIBLE);
                    fragment.mtwitterButton.setVisibility(View.VISIBLE);
                    fragment.mboxScoreView.setVisibility(View.VISIBLE);
					fragment.mcloseButton.setVisibility(View.VISIBLE);
					//Empty the text
					fragment.mtextView.setText(" ");
					//Update the scores
					fragment.mtextViewBest.setText(Integer.toString(fragment.bestScore));
					fragment.mtextViewLast.setText(Integer.toString(fragment.lastScore));
					//Falls through to end the selection delay
				case SELECTION_DELAY:
					// DISPLAY_SCORE falls through to here, so showing results also ends the
					// adapter's selection delay, as the 2-second message from onItemClick does.
					fragment.mtextAdapter.delayExpired();
					fragment.mtextAdapter.notifyDataSetChanged();
					break;
                case OPEN_HELP_ERROR_TTS:
                    // Opens the help web page given by R.string.help_www_page.
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(fragment.getString(R.string.help_www_page)));
                    fragment.startActivity(intent);
                    break;
				case HIDE_FACEBOOK_BUTTON:
                    fragment.mshareButton.setVisibility(View.GONE);
                    break;
                case HIDE_TWITTER_BUTTON:
                    fragment.mtwitterButton.setVisibility(View.GONE);
                    break;
              }
            }
         }

		/**
		 * Holds this page's phrase contents, known-item mask, selection, answer and bought flag,
		 * and feeds the grid.
		 */
		private TextAdapter mtextAdapter;
		public static final String uc="tl6Zg3jzPjudejsOody9shBWtDASdSPkCGZLSDdDe89VQBxx6ufMZsj9lvevr7CqqtWnIrpeTk2waPV";
		private PhrasesA mPhrasesA;
    	private PhrasesB mPhrasesB;
    	private PhrasesC mPhrasesC;
    	private PhrasesD mPhrasesD;
    	private PhrasesE mPhrasesE;
    	private PhrasesF mPhrasesF;
    	private PhrasesG mPhrasesG;
    	private PhrasesH mPhrasesH;
   	private PhrasesI mPhrasesI;
    	private PhrasesJ mPhrasesJ;
    	private PhrasesK mPhrasesK;
    	private PhrasesL mPhrasesL;
    	private PhrasesM mPhrasesM;
    	private PhrasesN mPhrasesN;
    	private PhrasesO mPhrasesO;
    	private PhrasesP mPhrasesP;
    	private PhrasesR mPhrasesR;
    	private PhrasesS mPhrasesS;
    	private PhrasesT mPhrasesT;
    	private PhrasesU mPhrasesU;
    	private PhrasesV mPhrasesV;
    	private PhrasesY mPhrasesY;
    	private PhrasesZ mPhrasesZ;
    	private PhrasesAA mPhrasesAA;
    	private PhrasesAB mPhrasesAB;
    	private PhrasesAC mPhrasesAC;
    	private PhrasesAD mPhrasesAD;
    	private PhrasesAE mPhrasesAE;
    	private PhrasesAF mPhrasesAF;
    	private PhrasesAG mPhrasesAG;
    	private PhrasesAH mPhrasesAH;
    	private PhrasesAI mPhrasesAI;
    	private PhrasesAJ mPhrasesAJ;
    	private PhrasesAK mPhrasesAK;
    	private PhrasesAL mPhrasesAL;

        private Random rng=new Random();

		public DummySectionFragment() {
		}

		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container,
				Bundle savedInstanceState) {
			//Getting the transliterate direction
			int transDir=0;
			Context context=getActivity();
			SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(context);
			String selString = sharedPref.getString("translation_listpref", "");
			transDir = selString.equals("Native") ? 0 : 1;

            //Getting the stored values
            sharedPref = context.getSharedPreferences(getString(R.string.preference_file_key), Context.MODE_PRIVATE);
            long defaultValue = 0;
            int defaultScore = 0;
            long mask=0;
            // Section number from the pager, used as the suffix of every saved key for this page.
            int theIndex=getArguments().getInt(ARG_SECTION_NUMBER);

            // Saved values live in the private preference file under the resource key text plus
            // the section number; for section 5 that is the saved_mask text followed by "5". A
            // missing value reads as 0.
            mask=sharedPref.getLong(getString(R.string.saved_mask)+Integer.toString(theIndex),defaultValue);
            bestScore=sharedPref.getInt(getString(R.string.saved_best_score)+Integer.toString(theIndex),defaultScore);
            lastScore=sharedPref.getInt(getString(R.string.saved_last_score)+Integer.toString(theIndex),defaultScore);

            Resources res = getResources();
			mtextAdapter = new TextAdapter(this);
			mtextAdapter.SetKnownMask(mask);
			
			//Set the content based on the fragment required
            String reorderSelector=getString(R.string.reorder);
            int reorder;
			switch(getArguments().getInt(ARG_SECTION_NUMBER)) {

			case 0:
                // If the reorder string contains this page's key character, reorder is transDir +
                // 1, giving 1 for "Native" and 2 otherwise; if not, reorder is 0.
                reorder=reorderSelector.contains("a") ? transDir+1 : 0;
				mPhrasesA = new PhrasesA(res,reorder);
				
				mtextAdapter.setContents(mPhrasesA);
				break;
			case 1:
                reorder=reorderSelector.contains("b") ? transDir+1 : 0;
				mPhrasesB = new PhrasesB(res,reorder);
				
				mtextAdapter.setContents(mPhrasesB);
				break;
			case 2:
                reorder=reorderSelector.contains("c") ? transDir+1 : 0;
				mPhrasesC = new PhrasesC(res,reorder);
				
				mtextAdapter.setContents(mPhrasesC);
				break;
			case 3:
                reorder=reorderSelector.contains("d") ? transDir+1 : 0;
				mPhrasesD = new PhrasesD(res,reorder);
				
				mtextAdapter.setContents(mPhrasesD);
				break;
			case 4:
                reorder=reorderSelector.contains("e") ? transDir+1 : 0;
				mPhrasesE = new PhrasesE(res,reorder);
				
				mtextAdapter.setContents(mPhrasesE);
				break;
			case 5:
                reorder=reorderSelector.contains("f") ? transDir+1 : 0;
				mPhrasesF = new PhrasesF(res,reorder);
				
				mtextAdapter.setContents(mPhrasesF);
				break;
			case 6:
                reorder=reorderSelector.contains("g") ? transDir+1 : 0;
				mPhrasesG = new PhrasesG(res,reorder);
				
				mtextAdapter.setContents(mPhrasesG);
				break;
			case 7:
                reorder=reorderSelector.contains("h") ? transDir+1 : 0;
				mPhrasesH = new PhrasesH(res,reorder);
				
				mtextAdapter.setContents(mPhrasesH);
				break;
			case 8:
                reorder=reorderSelector.contains("i") ? transDir+1 : 0;
				mPhrasesI = new PhrasesI(res,reorder);
				
				mtextAdapter.setContents(mPhrasesI);
				break;
			case 9:
                reorder=reorderSelector.contains("j") ? transDir+1 : 0;
				mPhrasesJ = new PhrasesJ(res,reorder);
				
				mtextAdapter.setContents(mPhrasesJ);
				break;
			case 10:
                reorder=reorderSelector.contains("k") ? transDir+1 : 0;
				mPhrasesK = new PhrasesK(res,reorder);
				
				mtextAdapter.setContents(mPhrasesK);
				break;
			case 11:
                reorder=reorderSelector.contains("l") ? transDir+1 : 0;
				mPhrasesL = new PhrasesL(res,reorder);
				
				mtextAdapter.setContents(mPhrasesL);
				break;
			case 12:
                reorder=reorderSelector.contains("m") ? transDir+1 : 0;
				mPhrasesM = new PhrasesM(res,reorder);
				
				mtextAdapter.setContents(mPhrasesM);
				break;
			case 13:
                reorder=reorderSelector.contains("n") ? transDir+1 : 0;
				mPhrasesN = new PhrasesN(res,reorder);
				
				mtextAdapter.setContents(mPhrasesN);
				break;
			case 14:
                reorder=reorderSelector.contains("o") ? transDir+1 : 0;
				mPhrasesO = new PhrasesO(res,reorder);
				
				mtextAdapter.setContents(mPhrasesO);
				break;
			case 15:
                reorder=reorderSelector.contains("p") ? transDir+1 : 0;
				mPhrasesP = new PhrasesP(res,reorder);
				
				mtextAdapter.setContents(mPhrasesP);
				break;
			case 16:
                reorder=reorderSelector.contains("r") ? transDir+1 : 0;
				mPhrasesR = new PhrasesR(res,reorder);
				
				mtextAdapter.setContents(mPhrasesR);
				break;
			case 17:
                reorder=reorderSelector.contains("s") ? transDir+1 : 0;
				mPhrasesS = new PhrasesS(res,reorder);
				
				mtextAdapter.setContents(mPhrasesS);
				break;
			case 18:
                reorder=reorderSelector.contains("t") ? transDir+1 : 0;
				mPhrasesT = new PhrasesT(res,reorder);
				
				mtextAdapter.setContents(mPhrasesT);
				break;
			case 19:
                reorder=reorderSelector.contains("u") ? transDir+1 : 0;
				mPhrasesU = new PhrasesU(res,reorder);
				
				mtextAdapter.setContents(mPhrasesU);
				break;
			case 20:
                reorder=reorderSelector.contains("v") ? transDir+1 : 0;
				mPhrasesV = new PhrasesV(res,reorder);
				
				mtextAdapter.setContents(mPhrasesV);
				break;
			case 21:
                reorder=reorderSelector.contains("y") ? transDir+1 : 0;
				mPhrasesY = new PhrasesY(res,reorder);
				
				mtextAdapter.setContents(mPhrasesY);
				break;
			case 22:
				mPhrasesZ = new PhrasesZ(res,reorderSelector.contains("z") ? transDir+1 : 0);
				mtextAdapter.setContents(mPhrasesZ);
				break;
			case 23:
                // From page 23 on, the key characters are the digits 0 to 9, then "," and ".",
                // instead of letters.
                reorder=reorderSelector.contains("0") ? transDir+1 : 0;
				mPhrasesAA = new PhrasesAA(res,reorder);
				
				mtextAdapter.setContents(mPhrasesAA);
				break;
			case 24:
                reorder=reorderSelector.contains("1") ? transDir+1 : 0;
				mPhrasesAB = new PhrasesAB(res,reorder);
				
				mtextAdapter.setContents(mPhrasesAB);
				break;
			case 25:
                reorder=reorderSelector.contains("2") ? transDir+1 : 0;
				mPhrasesAC = new PhrasesAC(res,reorder);
				
				mtextAdapter.setContents(mPhrasesAC);
				break;
			case 26:
                reorder=reorderSelector.contains("3") ? transDir+1 : 0;
				mPhrasesAD = new PhrasesAD(res,reorder);
				
				mtextAdapter.setContents(mPhrasesAD);
				break;
			case 27:
                reorder=reorderSelector.contains("4") ? transDir+1 : 0;
				mPhrasesAE = new PhrasesAE(res,reorder);
				
				mtextAdapter.setContents(mPhrasesAE);
				break;
			case 28:
                reorder=reorderSelector.contains("5") ? transDir+1 : 0;
				mPhrasesAF = new PhrasesAF(res,reorder);
				
				mtextAdapter.setContents(mPhrasesAF);
				break;
			case 29:
                reorder=reorderSelector.contains("6") ? transDir+1 : 0;
				mPhrasesAG = new PhrasesAG(res,reorder);
				
				mtextAdapter.setContents(mPhrasesAG);
				break;
			case 30:
                reorder=reorderSelector.contains("7") ? transDir+1 : 0;
				mPhrasesAH = new PhrasesAH(res,reorder);
				
				mtextAdapter.setContents(mPhrasesAH);
				break;
			case 31:
                reorder=reorderSelector.contains("8") ? transDir+1 : 0;
				mPhrasesAI = new PhrasesAI(res,reorder);
				
				mtextAdapter.setContents(mPhrasesAI);
				break;
			case 32:
                reorder=reorderSelector.contains("9") ? transDir+1 : 0;
				mPhrasesAJ = new PhrasesAJ(res,reorder);
				
				mtextAdapter.setContents(mPhrasesAJ);
				break;
			case 33:
                reorder=reorderSelector.contains(",") ? transDir+1 : 0;
				mPhrasesAK = new PhrasesAK(res,reorder);
				
				mtextAdapter.setContents(mPhrasesAK);
				break;
			case 34:
                reorder=reorderSelector.contains(".") ? transDir+1 : 0;
				mPhrasesAL = new PhrasesAL(res,reorder);
				
				mtextAdapter.setContents(mPhrasesAL);
				break;
			}

			//Set the transliterate direction
			mtextAdapter.setTransDirection(transDir);
            mtextAdapter.setSpeakingMode(mSpeakingMode);
            // This page's bit of the static mask; for example, page 30 with the initial mask gives
            // 0, so the buy button stays visible.
            mBought=(int)((mBoughtMask>>getArguments().getInt(ARG_SECTION_NUMBER))&0x01);
            mtextAdapter.setBought(mBought);

			View rootView = inflater.inflate( R.layout.fragment_main_dummy, container, false);
            mgridView = (GridView)rootView.findViewById(R.id.gridview);
            mgridView.setAdapter(mtextAdapter);
            mgridView.setOnItemClickListener(this);

		    mtextView= (TextView) rootView.findViewById(R.id.text_1);
            mtextView.setTextSize(15);
			
			mtextViewLast= (TextView) rootView.findViewById(R.id.lastScore);
			mtextViewLast.setTextSize(15);
			//Display the last and best score
			mtextViewLast.setText(Integer.toString(lastScore));
			mtextViewBest= (TextView) rootView.findViewById(R.id.bestScore);
			mtextViewBest.setTextSize(15);
			mtextViewBest.setText(Integer.toString(bestScore));
			mbuyButton = (Button)rootView.findViewById(R.id.buyButton1);
			mbuyButton.getBackground().setAlpha(255);
			mbuyButton.setOnClickListener(this);
            // Appends the static price. It stays empty until the inventory query has stored one,
            // and views built earlier are not refreshed.
            mbuyButton.setText(getString(R.string.buy_text)+thePrice);
			if(mBought==1) {
			    mbuyButton.setVisibility(View.GONE);
            }

			mshareButton = (ImageButton)rootView.findViewById(R.id.shareButton);
			mshareButton.setOnClickListener(this);
			mshareButton.getBackground().setAlpha(255);
			mshareButton.setVisibility(View.GONE);

			mtwitterButton = (ImageButton)rootView.findViewById(R.id.twitterButton);
			mtwitterButton.setOnClickListener(this);
			mtwitterButton.getBackground().setAlpha(255);
			mtwitterButton.setVisibility(View.GONE);

			mcloseButton = (ImageButton)rootView.findViewById(R.id.closeButton);
			mcloseButton.setOnClickListener(this);
			mcloseButton.getBackground().setAlpha(255);
			mcloseButton.setVisibility(View.GONE);

			mscoreView= (TextView) rootView.findViewById(R.id.reportScore);
            mscoreView.setTextSize(15);
			mscoreView.setVisibility(View.GONE);

			mboxScoreView= (TextView) rootView.findViewById(R.id.boxScore);
			mboxScoreView.setVisibility(View.GONE);

			return rootView;
		}

		@Override
		public void onItemClick(AdapterView<?> parent, View v, int position,
				long id) {

			// Any tap closes a visible score or share overlay before the tapped item is handled.
			mshareButton.setVisibility(View.GONE);
			mtwitterButton.setVisibility(View.GONE);
			mscoreView.setVisibility(View.GONE);
			mboxScoreView.setVisibility(View.GONE);
			mcloseButton.setVisibility(View.GONE);

			mtextAdapter.setSelection(position);
			// Text and sound appear only when nothing is playing, the item has a translation, no
			// test is running and the page is unlocked. The selection itself moves in every case,
			// which is how a test records the user's answer.
			if(mplaying==0 && mtextAdapter.getTranslatedString(position)!="" && runningTest==0 && mBought==1) {
				SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(getActivity());
				boolean setting=sharedPref.getBoolean("sound_checkBox", true);

				//Need to get the translated string also
				String selString = sharedPref.getString("translation_listpref", "");

				if(selString.equals("Native")) {
      				mtextView.setText(mtextAdapter.getTranslatedString(position));
				}
				else
				{
					mtextView.setText(mtextAdapter.getString(position));
				}
							
				if(setting==true) {
                    String theText = mtextAdapter.getSpokenString(position);
                    // Items whose spoken string equals R.string.impossible_sound are not sent to
                    // the speech engine; the recorded sound R.raw.a_1 plays instead.
                    if(!theText.equals(getString(R.string.impossible_sound)))
                    {
                        Bundle bundle = new Bundle();
                        bundle.putString("message", "Talk");
                        bundle.putString("content", theText);
                        LocalMessenger.getInstance().sendBroadcast(getActivity(),
                                "uk.co.pelnolia.learnturkish.app.BUY_MESSAGE", bundle);
                    }
                    else {
                        //Fall back to a recorded sound
                        mmediaPlayer = MediaPlayer.create(getActivity(), R.raw.a_1);
                        if (mmediaPlayer != null) {
                            mplaying = 1;
                            mmediaPlayer.setOnCompletionListener(this);
                            mmediaPlayer.start();
                        }
                    }
				}
			} 

			mtextAdapter.notifyDataSetChanged();

			//and then set when the selection is entered
			Message msg = Message.obtain();
			msg.arg1=SELECTION_DELAY;
			// After two seconds the SELECTION_DELAY message calls the adapter's delayExpired and
			// refreshes the grid.
			handler.sendMessageDelayed(msg, 2000);
		}

		/**
		 * Estimates the height text would take when wrapped to maxWidth. Lines are counted by
		 * walking the text with breakText, and the count is multiplied by the height of the bounds
		 * of "Py", which spans both ascender and descender.
		 */
		public int getTextHeight(String text, int maxWidth, float textSize, Typeface typeface) {
	        TextPaint sPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG | Paint.SUBPIXEL_TEXT_FLAG);

	        sPaint.setTextSize(textSize);
	        sPaint.setTypeface(typeface);
	        int lines=1;
	        // Each pass takes as many characters as fit, then backs up to a space so a word is not
	        // split; if no space is found, the full fitting length is kept. lines is incremented
	        // after every pass, and text of one character or none skips the loop.
	        for( int index = 0, suggestedLength, searchInitial, length = text.length(); index < length-1 ; lines++ ) {
	            suggestedLength = sPaint.breakText( text, index, length, true, maxWidth, null );
	            searchInitial=suggestedLength;
                if( index + suggestedLength < length-1 )
                        while( true ) {
                            if( text.charAt( index + suggestedLength ) == ' ' )
                                break;
                            if( --suggestedLength == 0 ) {
                                suggestedLength = searchInitial;
                                break;
                            }
                        }
	            index += suggestedLength;
	        }
	        Rect bounds = new Rect();
	        sPaint.getTextBounds("Py", 0, 2, bounds);
	        return((int)Math.floor(bounds.height()*lines));
		}

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
	        // Purchase requests go through the broadcast channel, where the activity turns them
	        // into SEND_PURCHASE_REQUEST on its handler.
	        case R.id.buyButton1:
                //Call into the activity to initiate the purchase
                Bundle bundle = new Bundle();
                bundle.putString("message", "Buy");
                LocalMessenger.getInstance().sendBroadcast(getActivity(),
                        "uk.co.pelnolia.learnturkish.app.BUY_MESSAGE", bundle);
	            break;
	        case R.id.closeButton:
				mshareButton.setVisibility(View.GONE);
                mtwitterButton.setVisibility(View.GONE);
				mscoreView.setVisibility(View.GONE);
				mboxScoreView.setVisibility(View.GONE);
				mcloseButton.setVisibility(View.GONE);
				break;
			case R.id.shareButton:
                    bundle = new Bundle();
                    bundle.putString("message", "Share");
                    // 1000 tells the activity to share the app link rather than a score; see
                    // mSharing.
                    if(mSharing==1) {
                        bundle.putInt("score", 1000);
                    }
                    else
                    {
                        bundle.putInt("score", lastScore);
                    }
                    LocalMessenger.getInstance().sendBroadcast(getActivity(),
                            "uk.co.pelnolia.learnturkish.app.BUY_MESSAGE", bundle);
                    Message msg = Message.obtain();
                    msg.arg1=HIDE_FACEBOOK_BUTTON;
                    // The button is hidden half a second after the request is sent, via
                    // HIDE_FACEBOOK_BUTTON.
                    handler.sendMessageDelayed(msg, 500);
                break;
            case R.id.twitterButton:
                bundle = new Bundle();
                bundle.putString("message", "Tweet");
                if(mSharing==1) {
                    bundle.putInt("score", 1000);
                }
                else
                {
                    bundle.putInt("score", lastScore);
                }
                LocalMessenger.getInstance().sendBroadcast(getActivity(),
                        "uk.co.pelnolia.learnturkish.app.BUY_MESSAGE", bundle);

                msg = Message.obtain();
                msg.arg1=HIDE_TWITTER_BUTTON;
                handler.sendMessageDelayed(msg, 500);
                break;
	        }
			
		}		
		
		/**
		 * Releases the finished fallback player and clears mplaying, so the next tap or question
		 * can play again.
		 */
		@Override
		public void onCompletion(MediaPlayer mp) {
			//Delete the player
			mmediaPlayer.release();
			mplaying=0;	
		}

		/**
		 * Called by the activity for every live page after a purchase; hides the buy button and
		 * unlocks the adapter.
		 */
		public void SetBought() {
			//Get rid of the buy button 
			mbuyButton.setVisibility(View.GONE);
			mBought=1;
			mtextAdapter.setBought(1);
			mtextAdapter.notifyDataSetChanged();

		}

        /**
         * Writes the adapter's known mask under this page's key, so the toggle and clear actions
         * survive the fragment being rebuilt.
         */
        private void SaveKnown() {
            SharedPreferences sharedPref = getActivity().getSharedPreferences(getString(R.string.preference_file_key), Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sharedPref.edit();
            int theIndex=getArguments().getInt(ARG_SECTION_NUMBER);
            editor.putLong(getString(R.string.saved_mask)+Integer.toString(theIndex), mtextAdapter.GetKnownMask());
            editor.commit();
        }

		/**
		 * Zeroes the saved mask of the given section, not this one. The activity uses it for pages
		 * that have no live fragment.
		 */
		public void ClearSavedKnown(int index)
		{
            SharedPreferences sharedPref = getActivity().getSharedPreferences(getString(R.string.preference_file_key), Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = sharedPref.edit();
            editor.putLong(getString(R.string.saved_mask)+Integer.toString(index), 0);
            editor.commit();
		}

		/**
		 * Changes the known state through the adapter, redraws the grid and saves the new mask at
		 * once.
		 */
		public void ToggleKnown() {
			mtextAdapter.ToggleKnown();
			mtextAdapter.notifyDataSetChanged();
            SaveKnown();
		}

		public void ClearKnown() {
			mtextAdapter.ClearKnown();
			mtextAdapter.notifyDataSetChanged();
            SaveKnown();
		}

		public void startTest() {
			runningTest=1;
		}

		/**
		 * Picks the next question item per choice_listpref: "All", "Starred" (known bits set) or
		 * otherwise unstarred items. It retries until the item differs from the last one. It then
		 * sets the adapter's selection to 1 when the answer is 0 and to 0 otherwise, so a user who
		 * taps nothing scores zero, and marks the answer.
		 */
		public void chooseRandomIndex() {
			//Random select from the actual questions list
			//Choose a new index
			int Selection;
			int mode;

			//Get the text about what to do for the test
			Context context=getActivity();
			SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(context);
			String selString = sharedPref.getString("choice_listpref", "");
					
			// Mode 0 picks from all items, 1 from items whose bit is set in the known mask, and 2
			// from items whose bit is clear.
			if(selString.equals("All")) {
				mode=0;
			}
			else if(selString.equals("Starred")) {
				mode=1;
			}
			else
			{
				mode=2;			
			}

			long mask = mtextAdapter.GetKnownMask();
			int countStarred=0;
			int countNormal=0;
			
			// Counts set and clear bits only over the adapter's items. The counts are the ranges
			// for the random choice in modes 1 and 2.
			for(int i=0; i<mtextAdapter.getCount(); i++){
				if(((1L<<i)&mask)==0){
					countNormal++;
				}
				else{
					countStarred++;
				}
			}
			
			// A group with fewer than two items cannot give a pick different from the last, so
			// both restricted modes fall back to all items.
			if(mode==1 && countStarred<2)
			{
				mode=0;
			}
			
			if(mode==2 && countNormal<2)
			{
				mode=0;
			}

			if (mode != 0) {
				if (mode == 1) {
					do {
						int choice = rng.nextInt(countStarred);

						int entry = -1;
						int index;

						// Walks to the choice-th set bit. For mask 0b10110 (bits 1, 2, 4) and
						// choice 2, the first loop stops at bit 1 (entry 0), and the next steps
						// reach bit 2 (entry 1) and bit 4 (entry 2), so Selection is 4.
						for (index = -1; ((1L << (++index)) & mask) == 0
								&& index < 64; )
							;
						entry++;
						while ((entry != choice) && index < 64) {
							for (; ((1L << (++index)) & mask) == 0
									&& index < 64; )
								;
							entry++;
						}

						Selection = index;
					} while (Selection < 64 && Selection == this.index);
				} else {
					do {
						int choice = rng.nextInt(countNormal);
						int index;
						int entry = -1;

						// Same walk over clear bits; for mask 0b0101 and choice 1, it stops at bit
						// 1 (entry 0) and then at bit 3 (entry 1), so Selection is 3.
						for (index = -1; ((1L << (++index)) & mask) != 0
								&& index < 64; )
							;
						entry++;
						while ((entry != choice) && index < 64) {
							for (; ((1L << (++index)) & mask) != 0
									&& index < 64; )
								;
							entry++;
						}
						Selection = index;
					} while (Selection < 64 && Selection == this.index);
				}
			} else {
				do {

					// Uniform over all items, drawn again while it equals the previous question's
					// item.
					Selection = rng.nextInt(mtextAdapter.getCount());
				} while (Selection == this.index);
			}

			//Remember the chosen index
			this.index=Selection;
			
			//Don't allow trick questions !
			mtextAdapter.setSelection(Selection==0?1:0);
			//Indicate the correct answer
			mtextAdapter.setAnswer(Selection);
		}
		
		/**
		 * Called from the test worker thread; the view change is done by the handler's
		 * DISPLAY_TRANSLATION case on the fragment's thread.
		 */
		public void displayTranslation() {
			//Translation needs to be set on UI thread
			Message msg = Message.obtain();
			msg.arg1=DISPLAY_TRANSLATION;			
			handler.sendMessage(msg);
		}
		
		/**
		 * Speaks the current question's item through the activity's broadcast listener, or plays
		 * the recorded fallback. Nothing happens while a fallback sound is still playing.
		 */
		public void playSound() {
			
			//Then play it back
			if(mplaying==0) {
                String theText = mtextAdapter.getSpokenString(index);
                if(!theText.equals(getString(R.string.impossible_sound)))
                {
                    Bundle bundle = new Bundle();
                    bundle.putString("message", "Talk");
                    bundle.putString("content", theText);
                    LocalMessenger.getInstance().sendBroadcast(getActivity(),
                            "uk.co.pelnolia.learnturkish.app.BUY_MESSAGE", bundle);
                }
                else {
                    //Fall back to a recorded sound
                    mmediaPlayer = MediaPlayer.create(getActivity(), R.raw.a_1);
                    if (mmediaPlayer != null) {
                        mplaying = 1;
                        mmediaPlayer.setOnCompletionListener(this);
                        mmediaPlayer.start();
                    }
				}
			}
		}
		
		/**
		 * Returns 1 when the adapter's selection, moved by the user's taps, equals the question's
		 * item; otherwise 0. runTest adds this to the score.
		 */
		public int answerCorrect() {
			return(index==mtextAdapter.getSelection() ? 1 : 0 );
		}

        /**
         * Writes both scores under this page's keys in the private preference file.
         */
        private void SaveScore() {
            SharedPreferences sharedPref = getActivity().getSharedPreferences(getString(R.string.preference_file_key), Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sharedPref.edit();
            int theIndex = getArguments().getInt(ARG_SECTION_NUMBER);
            editor.putInt(getString(R.string.saved_best_score) + Integer.toString(theIndex), bestScore);
            editor.putInt(getString(R.string.saved_last_score) + Integer.toString(theIndex), lastScore);
            editor.commit();
        }

		/**
		 * Keeps the higher of the new and best scores, stores the new one as last, saves both, and
		 * then posts the result display. Finally it clears runningTest and the adapter's answer.
		 */
		public void finishTest(int score, int count) {
			//Store the best score and the last score
			if(score>bestScore) {
				bestScore=score;
			}
			lastScore=score;
            SaveScore();
			
			Message msg = Message.obtain();
			msg.arg1=DISPLAY_SCORE;
			// Packs score and count into one int for the handler; 7 of 10 gives 7 << 16 | 10 =
			// 458762.
			msg.arg2=score<<16|count;
			handler.sendMessage(msg);
			runningTest=0;
			//Clear the answer
			mtextAdapter.setAnswer(-1);
		}

		/**
		 * Updates the score views directly, so it must run on the UI thread, as it does when
		 * called from onActivityResult; the zeroed scores are saved as well.
		 */
		public void ClearScore() {
			bestScore = 0;
			lastScore = 0;
			//Do the Text View Update
			mtextViewBest.setText(Integer.toString(bestScore));
			mtextViewLast.setText(Integer.toString(lastScore));
            SaveScore();
		}

		/**
		 * Zeroes both saved scores of the given section, for pages with no live fragment.
		 */
		public void ClearSavedScore(int index) {
			SharedPreferences sharedPref = getActivity().getSharedPreferences(getString(R.string.preference_file_key), Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = sharedPref.edit();
			editor.putInt(getString(R.string.saved_best_score)+Integer.toString(index), 0);
			editor.putInt(getString(R.string.saved_last_score)+Integer.toString(index), 0);
			editor.commit();
		}
		/**
		 * Ends a test without saving or showing a score; only the running flag and the marked
		 * answer are cleared.
		 */
		public void terminateTest() {
			runningTest=0;
			//Clear the answer
			mtextAdapter.setAnswer(-1);
		}

		/**
		 * Opens the score overlay with only the second score text and sets mSharing, so the
		 * buttons share the app link rather than lastScore.
		 */
		public void ShowShareButtons() {
            String theText = getString(R.string.score_text_2);

			mscoreView.setVisibility(View.VISIBLE);
			mscoreView.setText(theText);
			mshareButton.setVisibility(View.VISIBLE);
			mtwitterButton.setVisibility(View.VISIBLE);
			mboxScoreView.setVisibility(View.VISIBLE);
			mcloseButton.setVisibility(View.VISIBLE);
			mSharing=1;
		}
	}

    /**
     * STANDARD_MODE means no test. The three test modes choose whether runTest shows the item's
     * text, plays its sound or does both.
     */
    public static enum AppMode {
        STANDARD_MODE,TEST_MODE_BOTH,TEST_MODE_SOUND,TEST_MODE_TEXT,
    }

    /**
     * Display price of the all-content item, filled in by the inventory listener and read by each
     * fragment when it builds its buy button.
     */
    public static String thePrice="";
}
