/*
 * Shows one slider per band for an audio equalizer attached to the audio session that the
 * launching intent passes in. onCreate sets up a full-screen window that keeps the screen on, then
 * calls init. init builds the Equalizer, sets each slider from the current band level, logs the
 * band ranges and turns the effect on. Each slider move comes back through onProgressChanged,
 * which finds the band from the slider's view id and writes the new level. Back closes the screen
 * with RESULT_OK.
 */
package cms.djmusic.mixer;

import android.app.Activity;
import android.media.MediaPlayer;
import android.media.audiofx.Equalizer;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;

import com.startapp.android.publish.ads.banner.Banner;

public class EqualizerView extends Activity implements OnSeekBarChangeListener
{
    private Equalizer mEqualizer;
    MediaPlayer mPlayer;
    int mAudioSessionID;
    int mNumberOfBands;
    SeekBar[] sb_band;
    final String LOG_TAG = "myLogs";
    short band = 0;
    int bands[]=new int[2];
    short mBandLevelRange[] = new short[2];
    /**
     * Slider view ids in band order, so index i is band i; both init and onProgressChanged depend
     * on this order.
     */
    final int []	mSeekBarBandId = {R.id.sb_band1,R.id.sb_band2,R.id.sb_band3,R.id.sb_band4,R.id.sb_band5};
	private Banner startAppBanner;

   
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
    	super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    	getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,     
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    	setContentView(R.layout.equalizer_view);
    	
        init();
    }

	public void add_banner() {
		DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        int screen_width = metrics.widthPixels;
        int screen_height = metrics.heightPixels;
        int min_W_H = screen_height ;
        if (min_W_H >= screen_width) { min_W_H = screen_width; }
        // Scales a 320x50 banner to the shorter screen side, e.g. 720x1280 gives 720/320*50 =
        // 112.5, cast to 112.
        int banner_height = (int )(min_W_H / (float)320 * 50);
        FrameLayout main_layout = (FrameLayout)findViewById(R.id.main_layout);
        // Height 0 with weight screen_height - banner_height (1168 in the example above) lets the
        // weight decide the layout's share of the parent LinearLayout.
        main_layout.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0, screen_height-banner_height));
	}
    
    private void init()
    {
		// -1 is the default when the caller sent no session id under this package-prefixed key;
		// the screen then closes at once without building an equalizer.
		mAudioSessionID = getIntent().getIntExtra(Main_dj_studio.pack + "audioSessionId", -1);
		Log.d(LOG_TAG, "id = " + mAudioSessionID);
		if(mAudioSessionID == -1) { 
			setResult(Activity.RESULT_OK);
			finish();
			return;
			}

	    // Priority 0 attaches a new equalizer to the player's audio session, so level changes act
	    // on that player's output.
	    mEqualizer = new Equalizer(0, mAudioSessionID);
	    mNumberOfBands = mEqualizer.getNumberOfBands();

	    sb_band = new SeekBar[mNumberOfBands];
	    for(int i = 0; i < mNumberOfBands; i++)
	    {
	    	 	sb_band[i] = (SeekBar)findViewById(mSeekBarBandId[i]);
	    	 	
				// seek bar progress is the band level shifted by 1500
				sb_band[i].setProgress(mEqualizer.getBandLevel((short) i) + 1500);
					// The listener is attached only after setProgress, so setting the starting
					// position does not call back into onProgressChanged and write the level
					// again.
					sb_band[i].setOnSeekBarChangeListener(this);
					
					
	    }
	    
	    mBandLevelRange = mEqualizer.getBandLevelRange();
Log.d( LOG_TAG, "band level range:" + mBandLevelRange[0] + " " + mBandLevelRange[1] );

// Logs only; band counts up from 0 alongside i, so each pass queries the same band it prints.
for( short i = 0; i < mEqualizer.getNumberOfBands(); i++)
{
	bands = mEqualizer.getBandFreqRange(band);
	Log.d( LOG_TAG, "band " + i + " range:" + mEqualizer.getBandFreqRange(band)[0] + " " + mEqualizer.getBandFreqRange(band)[1] );
	Log.d( LOG_TAG, "band " + i + " level:" + mEqualizer.getBandLevel(band) );

	band++;
}

   Log.d( LOG_TAG, "enabled = " + mEqualizer.getEnabled());
   // The equalizer is enabled only after every slider holds the current level, so turning it on
   // does not change the sound.
   mEqualizer.setEnabled(true);
   Log.d( LOG_TAG, "enabled = " + mEqualizer.getEnabled());
	}


	public void onProgressChanged(SeekBar seekbar, int progress,
			boolean fromUser) 
	{
		
		// Finds the band by matching the slider's view id against mSeekBarBandId.
		for(int i=0;i<mNumberOfBands;i++){
			if(seekbar.getId()==mSeekBarBandId[i]){
				Log.d(LOG_TAG, "i="+i);
				// Reverses the 1500 shift, e.g. progress 2100 sets +600 millibels and progress 0
				// sets -1500.
				mEqualizer.setBandLevel((short)i, (short)(progress-1500));
				break;
			}
		}
	}

	public void onStartTrackingTouch(SeekBar seekBar) {
		
	}

	public void onStopTrackingTouch(SeekBar seekBar) {
		
	}

	public void Back(View v){
		setResult(Activity.RESULT_OK);
		finish();
	}
	
	@Override
	protected void onPause() {
		// Releases the player only if one has been set, then clears the field so the release is
		// not repeated.
		if (mPlayer != null) {
			mPlayer.release();
			mPlayer = null;
		}

		super.onPause();
	}

	@Override
	protected void onResume() 
	{
		super.onResume();
	}
	
	@Override
	protected void onDestroy() 
	{
			  	
		super.onDestroy();
	}
    
}
