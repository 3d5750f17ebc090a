/*
 * Runs a two-deck DJ mixer screen. Two looping MediaPlayers hold the deck tracks, six more hold
 * toggleable loops, and three single-stream SoundPools play the scratch sounds and a pitchable
 * effect. Touches and seek bar changes arrive through onTouch and onProgressChanged, which route
 * to play, stop, sync, effect selection and the volume methods; each deck's volume is worked out
 * from the crossfader and its own level slider. Several actions are gated by interstitial ads: the
 * tap stores a pending action code and the ad's close callback performs it, or the action runs at
 * once when no ad is loaded. The player arrays and pause flags are static, so init releases
 * leftover players before creating new ones, and onPause/onResume use the flags to resume only
 * what was playing.
 */
package cms.djmusic.mixer;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.media.audiofx.Equalizer;
import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import cms.djmusic.mixer.ads.Classic_Media_const;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdRequest;
import com.startapp.android.publish.ads.banner.Banner;
import com.startapp.android.publish.adsCommon.StartAppAd;

import java.io.IOException;
import java.util.Arrays;

/**
 * Acts as the listener for its own seek bars, touchable views and sound pools, so all input for
 * the screen arrives at this one object.
 */
public class Main_dj_studio extends Activity implements SeekBar.OnSeekBarChangeListener,
        View.OnTouchListener, SoundPool.OnLoadCompleteListener {
    // підказка - містить назву додатку
    private static final String TAG = "DJ Mix InApp";
    /**
     * Tag for the audio session and band-count log lines.
     */
    private final String LOG_TAG = "myLogs";
    MediaPlayer mpFX;
    /**
     * Each pool is created with room for one stream: sp plays the left scratch, sp2 the right
     * scratch, and spFX the selected effect.
     */
    SoundPool sp, sp2, spFX;
    /**
     * Sample IDs returned by SoundPool.load; FX is replaced each time the effect changes, so later
     * plays use the newest loaded sample.
     */
    int leftscratch, rightscratch, FX;
    /**
     * Stream ID returned by the last effect play; setRate targets it, and it stays 0 until btn_fx
     * is first pressed.
     */
    int streamFX;
    /**
     * Band count reported by the equalizer; the equalizer buttons stay visible only when it is
     * exactly 5.
     */
    int mNumberOfBands;
    private Equalizer mEqualizer;

    /**
     * Top of the system music stream volume; the deck level sliders use it as their max, and every
     * volume formula divides by it.
     */
    int maxVolume;

    SeekBar sbCrossVolume,  sbPitchFX, sbVolumeA, sbVolumeB;
    AudioManager mAudioManager;

    Animation rotateA, rotateB;
    ImageView ivFxLeft, ivFxRight, ivLoadLeft, ivLoadRight,
            ivPlayLeft, ivPlayRight, ivStopLeft, ivStopRight,
            ivRecordLeft, ivRecordRight;
    Button btnFx;
    ImageView btnSync;

    final int[] GUI1ID = {R.drawable.record1, R.drawable.record2, R.drawable.bg};
    /**
     * Filled in init from changingGUIID, entry for entry.
     */
    ImageView[] changingGUI = new ImageView[2];
    final int[] changingGUIID = {R.id.iv_record1, R.id.iv_record2};
    String[] mFx, mMusic;
    /**
     * Index into both mFx and fxId; it wraps at both ends of mFx, so fxId needs at least as many
     * entries as the fx_array resource.
     */
    int currentFX = 0;
    /**
     * Per-deck index into sounds_id, chosen in the loadMusic dialog; both decks start at 0.
     */
    int currentMusic[] = new int[SOUNDS_COUNT];
    LinearLayout backLayout;

    final int[] fxId = { R.raw.fx1, R.raw.fx2,
            R.raw.fx3, R.raw.fx4, R.raw.fx5, R.raw.fx6, R.raw.fx7, R.raw.fx8,
            R.raw.fx9, R.raw.fx10, R.raw.fx11, R.raw.fx12, R.raw.fx13, R.raw.fx14};

    /**
     * Set before opening the equalizer or the file list so onPause leaves playback running;
     * onActivityResult clears it.
     */
    boolean goToSD = false;
    /**
     * Deck that the next file-list result replaces; set by loadSD and read in onActivityResult.
     */
    int index = 0;
    boolean isDefaultPreset = true;
    boolean isDefaultSkin = true;
    public static String pack;

    static final int SOUNDS_COUNT = 2;
    static final int LOOP_COUNT = 6;
    /**
     * Static pause flags: onPause sets an entry for each player it paused, and onResume restarts
     * and clears exactly those entries.
     */
    static boolean[] playflag = new boolean  [SOUNDS_COUNT];
    static boolean[] loopflag = new boolean [LOOP_COUNT];

    ImageView[] ivLoop = new ImageView[LOOP_COUNT];
    final int[] ivLoopID = new int[]{R.id.iv_loop1, R.id.iv_loop2, R.id.iv_loop3,
            R.id.iv_loop4, R.id.iv_loop5, R.id.iv_loop6};
    ImageView[] iv_btns = new ImageView[2];

    /**
     * An array of sound players for loop and music.
     */
    static MediaPlayer[] mPlayers = new MediaPlayer[SOUNDS_COUNT];
    /**
     * One looping player per loop button, matched by index to ivLoopID and loopSoundID.
     */
    static MediaPlayer[] mPlayerLoop = new MediaPlayer[LOOP_COUNT];
    private InterstitialAd interstitialAd;
    private Button mShowButton;
    StartAppAd startAppAd;
    private Banner startAppBanner;
    private String url;
    private com.google.android.gms.ads.InterstitialAd mInterstitialAd;
    /**
     * Pending action for the Google interstitial, read in onAdClosed: 1 previous effect, 2 next
     * effect, 3 sync, 4 load a file into deck B, 5 load a file into deck A.
     */
    private int gad_id;
    /**
     * Pending action for the Facebook interstitial, read in onInterstitialDismissed: 2 next
     * effect, 4 load a file into deck B.
     */
    private int fad_id;

    /**
     * Starts a fresh load into the Google interstitial. It runs once at setup and again after
     * every close, because a shown interstitial must load again before isLoaded reports true.
     */
    private void requestNewInterstitial() {
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice("SEE_YOUR_LOGCAT_TO_GET_YOUR_DEVICE_ID")
                .build();

        mInterstitialAd.loadAd(adRequest);
    }

    /**
     * An array of resource ID for loop and music.
     */
    int[] sounds_id = {R.raw.record1_beat, R.raw.record2_beat};
    /**
     * Loop resources in the order of the six loop buttons, so index i plays when ivLoop[i] is
     * tapped.
     */
    final int[] loopSoundID = new int[] { R.raw.loop10, R.raw.loop11, R.raw.loop12,
            R.raw.loop7, R.raw.loop8, R.raw.loop9 };

    @SuppressWarnings("deprecation")
    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// const
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        // Full screen with the screen kept on while the mixer is open; the no-title request just
        // above has to come before setContentView.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
	            WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		
		setContentView(R.layout.new_dj_studio);

      	// initialise all components
		init();
        // Banner fallback chain: the Facebook banner goes first; on error a Google banner is added
        // to the same container and the StartApp banner is hidden; if that Google banner also
        // fails, the StartApp banner is shown again.
        if (Classic_Media_const.isActive_adMob) {
            AdView adView = new AdView(this, Classic_Media_const.FB_BANNER_AD_PUB_ID, AdSize.BANNER_HEIGHT_50);
            // Find the Ad Container
            LinearLayout adContainer = (LinearLayout) findViewById(R.id.banner_container);
            // Add the ad view to your activity layout
            adContainer.addView(adView);     // Request an ad
            adView.loadAd();
            // Looked up before the listener is attached, because the callbacks below hide or show
            // it.
            startAppBanner = (Banner) findViewById(R.id.startAppBanner);
            adView.setAdListener(new AdListener() {
                @Override
                public void onError(Ad ad, AdError adError) {
                    LinearLayout adContainer = (LinearLayout) findViewById(R.id.banner_container);
                    // This is the Google AdView, a different type from the Facebook adView of the
                    // enclosing scope.
                    com.google.android.gms.ads.AdView adView = new com.google.android.gms.ads.AdView(Main_dj_studio.this);
                    adView.setAdSize(com.google.android.gms.ads.AdSize.BANNER);
                    adView.setAdUnitId(Classic_Media_const.AD_MOB_BANNER_AD_PUB_ID);
                    AdRequest adRequest = new AdRequest.Builder().build();
                    adView.loadAd(adRequest);
                    adContainer.addView(adView);
                    startAppBanner.hideBanner();
                    adView.setAdListener(new com.google.android.gms.ads.AdListener() {
                        @Override
                        public void onAdLoaded() {
                            super.onAdLoaded();
                        }

                        @Override
                        public void onAdFailedToLoad(int i) {
                            super.onAdFailedToLoad(i);
                            startAppBanner.showBanner();
                        }
                    });

                }
                // A loaded Facebook banner takes the slot, so the StartApp banner is hidden.
                @Override
                public void onAdLoaded(Ad ad) {
                    // Ad loaded callback
                    startAppBanner.hideBanner();
                }
                @Override
                public void onAdClicked(Ad ad) {
                }

                @Override
                public void onLoggingImpression(Ad ad) {

                }

            });

        }


        // Fallback ad shown whenever a gated action runs without an interstitial.
        startAppAd = new StartAppAd(this);

        // Created whether or not ads are active, so the isAdLoaded checks in onTouch have an
        // object to query; it only loads when ads are on.
        interstitialAd = new InterstitialAd(this, Classic_Media_const.FB_INTRESTITIAL_AD_PUB_ID_1);
        if (Classic_Media_const.isActive_adMob){
            interstitialAd.loadAd();
            try {
                interstitialAd.setAdListener(new InterstitialAdListener() {
                    @Override
                    public void onError(Ad ad, AdError adError) {

                    }
                    @Override
                    public void onAdLoaded(Ad ad) {


                    }

                    @Override
                    public void onAdClicked(Ad ad) {

                    }

                    @Override
                    public void onInterstitialDisplayed(Ad ad) {

                    }

                    @Override
                    public void onInterstitialDismissed(Ad ad) {
                        // Runs the action that onTouch stored in fad_id once the ad is dismissed,
                        // then reloads so the next tap can show an ad again.
                        if (fad_id == 2) {
                            if (currentFX < mFx.length - 1)
                                currentFX++;
                            else
                                currentFX = 0;
                            // установим и заново инициализируем новый эффект
                            btnFx.setText(mFx[currentFX]);
                            // A new sample is loaded for the chosen effect; setRate below only
                            // retunes the stream from the last play, using the same slider-to-rate
                            // mapping as onProgressChanged.
                            FX = spFX.load(Main_dj_studio.this, fxId[currentFX], 1);
                            // установим текущюю высоту (pitch)
                            spFX.setRate(streamFX, sbPitchFX.getProgress() * 2 / 100f);
                        }else if (fad_id == 4) {
                            loadSD(1);
                        }
                        interstitialAd.loadAd();

                    }

                    @Override
                    public void onLoggingImpression(Ad ad) {

                    }
                });

            }catch (Exception ex){

            }

        }


        // Created unconditionally so onTouch can call isLoaded on it; the unit ID and listener are
        // set only when ads are active.
        mInterstitialAd = new com.google.android.gms.ads.InterstitialAd(this);
        if (Classic_Media_const.isActive_adMob){
            try {

                mInterstitialAd.setAdUnitId(Classic_Media_const.AD_MOB_INTRESTITIAL_AD_PUB_ID_2);
                mInterstitialAd.setAdListener(new com.google.android.gms.ads.AdListener() {
                    @Override
                    public void onAdLoaded() {

                    }
                    @Override
                    public void onAdClosed() {
                        // Each branch repeats what onTouch would have done directly for the same
                        // gad_id; codes 3 and 5 come only from taps that have no Facebook ad path.
                        if (gad_id == 1) {
                            if (currentFX > 0)
                                currentFX--;
                            else
                                currentFX = mFx.length - 1;

                            // установим и заново инициализируем новый эффект
                            btnFx.setText(mFx[currentFX]);
                            FX = spFX.load(Main_dj_studio.this, fxId[currentFX], 1);
                            // установим текущюю высоту (pitch)
                            spFX.setRate(streamFX, sbPitchFX.getProgress() * 2 / 100f);
                        } else if (gad_id == 2) {
                            if (currentFX < mFx.length - 1)
                                currentFX++;
                            else
                                currentFX = 0;

                            btnFx.setText(mFx[currentFX]);
                            FX = spFX.load(Main_dj_studio.this, fxId[currentFX], 1);
                            // установим текущюю высоту (pitch)
                            spFX.setRate(streamFX, sbPitchFX.getProgress() * 2 / 100f);

                        } else if (gad_id == 3) {
                            sync();
                        } else if (gad_id == 4) {
                            loadSD(1);
                        } else if (gad_id == 5) {
                            loadSD(0);
                        }

                        // Reload after every close so isLoaded is true again for the next gated
                        // tap.
                        requestNewInterstitial();
                    }


                });

                requestNewInterstitial();
            }catch (Exception ex){

            }
        }
	}
    /**
     * Opens the equalizer for deck A's audio session. goToSD keeps the decks playing through
     * onPause, and the result returns to onActivityResult under request code 1, the same code
     * loadSD uses.
     */
    public void eqA(View view){
        // передаём идентификатор аудиосессии в эквалайзер
        Intent audio = new Intent(this, EqualizerView.class);
        // The key is prefixed with the static pack value, so the receiving screen must build the
        // same key.
        audio.putExtra(pack+"audioSessionId", mPlayers[0].getAudioSessionId());
        goToSD = true;

        Log.d(LOG_TAG, "id = " + mPlayers[0].getAudioSessionId());
        startActivityForResult(audio, 1);

    }
    /**
     * Same as eqA, for deck B's audio session.
     */
    public void eqB(View view){
        // передаём идентификатор аудиосессии в эквалайзер
        Intent audio = new Intent(this, EqualizerView.class);
        audio.putExtra(pack+"audioSessionId", mPlayers[1].getAudioSessionId());
        goToSD = true;

        Log.d(LOG_TAG, "id = " + mPlayers[1].getAudioSessionId());
        startActivityForResult(audio, 1);
    }

    /**
     * Offers a plain-text store link, built from this app's package name, to any app that handles
     * ACTION_SEND.
     */
    public void share(View v) {
        String msg = "https://play.google.com/store/apps/details?id=" + getPackageName();
        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);
        sendIntent.putExtra(Intent.EXTRA_TEXT, msg);
        sendIntent.setType("text/plain");
        startActivity(sendIntent);
    }
    /**
     * Release instances of MediaPlayer for loops, music and fx
     */
    private void releaseMP() {
        // Each player is set to null right after release, so later null checks skip it; a failure
        // on one player is printed and the loop moves on to the next.
        for (int i = 0; i < mPlayers.length; i++){
            if (mPlayers[i] != null) {
                try {
                    mPlayers[i].release();
                    mPlayers[i] = null;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        if (mpFX != null) {
            try {
                mpFX.release();
                mpFX = null;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        for (int i = 0; i < mPlayerLoop.length; i++){
            if (mPlayerLoop[i] != null) {
                try {
                    mPlayerLoop[i].release();
                    mPlayerLoop[i] = null;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

    }
    /**
     * Releases only the six loop players, using the same release-then-null pattern as releaseMP.
     */
    private void releaseMPLoops() {
        for (int i = 0; i < mPlayerLoop.length; i++){
            if (mPlayerLoop[i] != null) {
                try {
                    mPlayerLoop[i].release();
                    mPlayerLoop[i] = null;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

    }
    // initialise all components
	@SuppressWarnings("deprecation")
    @SuppressLint("WrongConstant")
    public void init() {

        // The hardware volume keys then change the music stream that every player here uses.
        setVolumeControlStream(AudioManager.STREAM_MUSIC);

		// The player arrays are static, so players left from an earlier instance are released
		// before new ones are created.
		releaseMP();

		// initialise all audio components
		mAudioManager = (AudioManager) getSystemService(AUDIO_SERVICE);

		// Each pool allows one stream at a time, so the two scratches and the effect each get
		// their own pool and never cut each other off.
		sp = new SoundPool(1, AudioManager.STREAM_MUSIC, 0);
		sp.setOnLoadCompleteListener(this);

		sp2 = new SoundPool(1, AudioManager.STREAM_MUSIC, 0);
		sp2.setOnLoadCompleteListener(this);

        spFX =  new SoundPool(1, AudioManager.STREAM_MUSIC, 0);
        spFX.setOnLoadCompleteListener(this);
        
        // The first effect is preloaded so btn_fx works before any effect change; it matches
        // fxId[0] and currentFX 0.
        FX = spFX.load(this, R.raw.fx1, 1);
        leftscratch = sp.load(this, R.raw.scratch3, 1);
		rightscratch = sp2.load(this, R.raw.scratch4, 1);
		
		// Separate animation objects let each record spin and be cancelled on its own.
		rotateA=AnimationUtils.loadAnimation
				(this, R.anim.rotate);
        rotateB=AnimationUtils.loadAnimation
				(this, R.anim.rotate);
		
		// initialise all storage components
		mpFX = MediaPlayer.create(this, fxId[0]);

		mFx = getResources().getStringArray(R.array.fx_array);
		mMusic = getResources().getStringArray(R.array.music_array);

		// set const values
		maxVolume = mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);

        // The static flags may still hold values from an earlier instance, so they are cleared
        // before playback starts.
        Arrays.fill(loopflag, false);

        // Both decks start on their built-in beat, looping, on the music stream.
        for (int i = 0; i < mPlayers.length; i++){
            mPlayers[i] = MediaPlayer.create(this, sounds_id[i]);
            mPlayers[i].setAudioStreamType(AudioManager.STREAM_MUSIC);
            mPlayers[i].setLooping(true);
        }

        for (int i = 0; i < mPlayerLoop.length; i++){
            mPlayerLoop[i] = MediaPlayer.create(this, loopSoundID[i]);
            mPlayerLoop[i].setAudioStreamType(AudioManager.STREAM_MUSIC);
            mPlayerLoop[i].setLooping(true);
        }
        // необходимо одновременно с созданием экземпляра MediaPlayer чтобы создать эффекты. (EqualizerView)
        mEqualizer = new Equalizer(0, mPlayers[0].getAudioSessionId());
        // получаем количество полос эквалайзера
        mNumberOfBands = mEqualizer.getNumberOfBands();
        Log.d(LOG_TAG, "mn "+mNumberOfBands);
        // Any band count other than 5 hides both equalizer buttons, so eqA and eqB can only be
        // reached on devices that report exactly 5 bands.
        if (mNumberOfBands != 5){
            ImageView btn2 = (ImageView) findViewById(R.id.btn_eqB);
            ImageView btn1 = (ImageView) findViewById(R.id.btn_eqA);
            btn1.setVisibility(View.INVISIBLE);
            btn2.setVisibility(View.INVISIBLE);
        }
        // Loop views are bound by index, so ivLoop[i] controls mPlayerLoop[i].
        for (int i = 0; i < ivLoop.length; i++){
            ivLoop[i] = (ImageView) findViewById(ivLoopID[i]); //находим все элементы
            ivLoop[i].setOnTouchListener(this);
        }
        
        // initialise all other components
        ivFxLeft = (ImageView) findViewById(R.id.iv_fx_left);
        ivFxRight = (ImageView) findViewById(R.id.iv_fx_right);
        ivLoadLeft = (ImageView) findViewById(R.id.iv_loadA);
        ivLoadRight = (ImageView) findViewById(R.id.iv_loadB);
        ivPlayLeft = (ImageView) findViewById(R.id.iv_playA);
        ivPlayRight = (ImageView) findViewById(R.id.iv_playB);
        ivStopLeft = (ImageView) findViewById(R.id.iv_stopA);
        ivStopRight = (ImageView) findViewById(R.id.iv_stopB);
        ivRecordLeft = (ImageView) findViewById(R.id.iv_record1);
        ivRecordRight = (ImageView) findViewById(R.id.iv_record2);
        btnFx = (Button) findViewById(R.id.btn_fx);
        btnSync = (ImageView) findViewById(R.id.btn_sync);

        ivFxLeft.setOnTouchListener(this);
        ivFxRight.setOnTouchListener(this);
        ivLoadLeft.setOnTouchListener(this);
        ivLoadRight.setOnTouchListener(this);
        ivPlayLeft.setOnTouchListener(this);
        ivPlayRight.setOnTouchListener(this);
        ivStopLeft.setOnTouchListener(this);
        ivStopRight.setOnTouchListener(this);
        ivRecordLeft.setOnTouchListener(this);
        ivRecordRight.setOnTouchListener(this);
        btnFx.setOnTouchListener(this);
        btnSync.setOnTouchListener(this);

        sbCrossVolume = (SeekBar) findViewById(R.id.sb_AB_volume);
        sbVolumeA = (SeekBar) findViewById(R.id.sb_levelA_volume);
        sbVolumeB = (SeekBar) findViewById(R.id.sb_levelB_volume);
		sbPitchFX = (SeekBar) findViewById(R.id.sb_pitch_fx);
		
		// устанавливаем max значение для SeekBar громкости

		sbVolumeA.setMax(maxVolume);
		sbVolumeB.setMax(maxVolume);

		sbCrossVolume.setMax(100);
		
		// установка начального уровня
		sbCrossVolume.setProgress(50);
		// Initial progress is set before the listeners are attached below, so these calls never
		// reach onProgressChanged. With maxVolume 15, deck A starts at (int) 12.75 = 12 and deck B
		// at (int) 2.25 = 2, with the crossfader at 50.
		sbVolumeA.setProgress((int) (maxVolume*0.85f));
		sbVolumeB.setProgress((int) (maxVolume*0.15f));

		sbCrossVolume.setOnSeekBarChangeListener(this);
		sbVolumeA.setOnSeekBarChangeListener(this);
		sbVolumeB.setOnSeekBarChangeListener(this);
		sbPitchFX.setOnSeekBarChangeListener(this);

        // Applies the starting mix that the setProgress calls above did not: with maxVolume 15,
        // deck A gets (1 - 0.5) * 12/15 = 0.4 and deck B gets 0.5 * 2/15, about 0.067.
        setCurrentVolume(0);
        setCurrentVolume(1);


        // Cleared after the players exist, so the onResume that follows onCreate does not restart
        // decks from stale static flags.
        Arrays.fill(playflag, false);

        backLayout = (LinearLayout) findViewById(R.id.back_layout);

        for(int i = 0; i < changingGUI.length; i++)//находим все элементы
        {
            changingGUI[i] = (ImageView) findViewById(changingGUIID[i]);
        }

	}

    @Override
	public void onProgressChanged(SeekBar seekBar, int progress,
			boolean fromUser) {

    	// fromUser is not checked, so any setProgress call made after the listeners are attached
    	// is handled the same as a drag.
    	switch(seekBar.getId())
    	{
    	case R.id.sb_AB_volume:
    		
    		cross_volume( progress);
    		break;
    		
    	case R.id.sb_levelA_volume:
    		
    		level_volume( progress, 0);
    		break;
    		
    	case R.id.sb_levelB_volume:
    		
    		level_volume( progress, 1);
    		break;
    		
    	case R.id.sb_pitch_fx:
    		
    		// Maps slider progress to a playback rate of progress * 2 / 100: 50 gives 1.0, normal
    		// pitch, and 75 gives 1.5. The multiply is done in int before the float division,
    		// which is exact for this range.
    		spFX.setRate(streamFX, progress * 2 / 100f);
    		break;
    		
    	}
		
	}
	/**
	 * Меняет громкость проигрываемых аудио-файлов, 
	 * пересчитывает в соответствии с уровнем 
	 * громкости на каждой дорожке
	 * @param progress Значение на SeekBar
	 */
	private void cross_volume( int progress) {

		// Deck A fades out as the crossfader rises and deck B fades in: at 0 only A is heard, at
		// 100 only B, and each deck is also scaled by its own level slider. With maxVolume 15,
		// level A at 12 and the crossfader at 30, deck A gets 0.7 * 0.8 = 0.56.
		float levelAVolume = (float) sbVolumeA.getProgress() / maxVolume;
		// Deck B's level here is a fraction of maxVolume. With maxVolume 15 and slider 2 that
		// is 2/15 ≈ 0.133.
		float levelBVolume = (float) sbVolumeB.getProgress() / maxVolume;
		float progressFactor = progress / 100f;
		
		for (int i = 0; i < mPlayers.length; i++){
			// A playing deck is paused around setVolume and started again; a stopped deck just
			// gets the new volume, so it starts at the right level later.
			if (mPlayers[i].isPlaying()){
			switch( i)
	    	{
	    	case 0:
	    		
	    		mPlayers[i].pause();
	    		mPlayers[i].setVolume((1 - progressFactor) * levelAVolume, (1 - progressFactor) * levelAVolume);
	    		// play/pause audio 
		        mPlayers[i].start();
	    		break;
	    	case 1:
	    		
	    		mPlayers[i].pause();
	    		mPlayers[i].setVolume(levelBVolume * progressFactor, levelBVolume * progressFactor);
	    		mPlayers[i].start();
	    		break;
	    	}
			}else{
			    switch( i){
			        case 0:
                        mPlayers[i].setVolume((1 - progressFactor) * levelAVolume, (1 - progressFactor) * levelAVolume);
                        break;
                    case 1:
                        mPlayers[i].setVolume(levelBVolume * progressFactor, levelBVolume * progressFactor);
                        break;
                }
			}

		}
	}
	/**
	 * Меняет громкость для выбранного аудио-файла
	 * @param progress Значение на SeekBar
	 * @param i Номер плеера из списка
	 */
	private void level_volume( int progress, int i) {

		// Uses the same formula as cross_volume, but takes this deck's level from the moving
		// slider instead of reading it back. Example: deck B, progress 10, crossfader 50,
		// maxVolume 15 gives 10 * 0.5 / 15, about 0.33.
		float progressFactor = sbCrossVolume.getProgress()/100f;

		if (mPlayers[i].isPlaying()){
			mPlayers[i].pause();
			switch( i)
	    	{
	    	case 0:
	    		mPlayers[i].setVolume(progress * (1 - progressFactor) / maxVolume, progress * (1 - progressFactor) / maxVolume);
	    		break;
	    		
	    	case 1:
	    		mPlayers[i].setVolume(progress * progressFactor  / maxVolume, progress * progressFactor  / maxVolume);
	    		break;
	    	}
		    // play/pause audio 
			mPlayers[i].start();
		}else{

			switch( i)
	    	{
	    	case 0:
	    		mPlayers[i].setVolume(progress * (1 - progressFactor) / maxVolume, progress * (1 - progressFactor) / maxVolume);
	    		break;
	    	case 1:
	    		mPlayers[i].setVolume(progress * progressFactor / maxVolume, progress * progressFactor / maxVolume);
	    		break;
	    	}
		}
		
		
	}
    /**
     * Меняет громкость проигрываемых аудио-файлов,
     * пересчитывает в соответствии с уровнем
     * громкости трека громкости плеера
     * @param progress Значение на SeekBar
     */
    @SuppressWarnings("deprecation")
    private void master_volume(int progress) {

        // Sets the system music volume directly; flags 0 means no volume panel is shown.
        // changeVolume then re-applies the stream type to each deck.
        mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, progress, 0);
        changeVolume();

    }
	/**
	 * Заново устанавливает поток для аудио плееров
	 */
	private void changeVolume() {

		// A playing deck is paused, switched and restarted; a stopped deck is only switched.
		for (int i = 0; i < mPlayers.length; i++){
			if (mPlayers[i].isPlaying()){
	    		// pause and restart to change stream 
				mPlayers[i].pause();
				mPlayers[i].setAudioStreamType(AudioManager.STREAM_MUSIC);
		        mPlayers[i].start();
	    	}else{
	    		mPlayers[i].setAudioStreamType(AudioManager.STREAM_MUSIC);
	    	}
		}
		
	}

    @Override
	public void onStartTrackingTouch(SeekBar seekBar) {}

    @Override
	public void onStopTrackingTouch(SeekBar seekBar) {}

    @Override
	public boolean onTouch(View view, MotionEvent event) {

		// Only ACTION_DOWN is acted on, and false is returned so the event is never marked as
		// consumed.
		switch(event.getAction())
    	{
    	case MotionEvent.ACTION_DOWN:
            // A loop tap toggles that loop: a playing loop is paused and rewound to 0 so it
            // restarts from its beginning, and a stopped one is started. The button image follows
            // the new state.
            for (int i = 0; i < ivLoopID.length; i++) {
                if (view.getId() == ivLoopID[i]) {
                    if (mPlayerLoop[i].isPlaying()) {
                        ivLoop[i].setImageResource(R.drawable.btn_loop_off);
                        if (mPlayerLoop[i].isPlaying()) {
                            mPlayerLoop[i].pause();
                            mPlayerLoop[i].seekTo(0);
                        }
                    } else {
                        ivLoop[i].setImageResource(R.drawable.btn_loop_on);
                        if (!mPlayerLoop[i].isPlaying()) {
                            mPlayerLoop[i].start();
                        }

                    }
                }
            }
            // Play toggles a deck and stop rewinds it; both receive the play button's id so stop
            // can reset that icon.
            switch( view.getId())
	    	{
	    	case R.id.iv_playA:
                play(R.id.iv_playA, 0);
	    		break;

	    	case R.id.iv_playB:
                play(R.id.iv_playB, 1);
	    		break;
	    		
	    	case R.id.iv_stopA:
                stop(R.id.iv_playA, 0);
	    		break;
	    	case R.id.iv_stopB:
                stop(R.id.iv_playB, 1);
	    		break;
	    		
	    	case R.id.iv_record1:
	    		// A scratch sounds only while its deck is playing, at full volume with no repeat
	    		// and normal rate.
	    		if (mPlayers[0].isPlaying()) sp.play(leftscratch, 1, 1, 0, 0, 1);
	    		break;
	    	case R.id.iv_record2:
	    		if (mPlayers[1].isPlaying()) sp2.play(rightscratch, 1, 1, 0, 0, 1);
	    		break;
	    		
	    	case R.id.btn_fx:
	    		// Progress 0 gives a rate of 0.01 here and 50 gives 1.01; the returned stream ID
	    		// is kept so later setRate calls can retune this play.
	    		streamFX = spFX.play(FX, 1, 1, 0, 0, sbPitchFX.getProgress() * 2 / 100f + 0.01f);
	    		break;

            // Gated action: if the Google interstitial is loaded, the action code is stored and
            // the ad is shown, and onAdClosed performs the action; otherwise the action runs now
            // and a StartApp ad is shown.
            case R.id.btn_sync:
                if (mInterstitialAd.isLoaded() && mInterstitialAd != null) {
                    gad_id = 3;
                    mInterstitialAd.show();
                }else{
                    sync();
                    startAppAd.showAd();
                }

                break;

			case R.id.iv_loadA:
                if (mInterstitialAd.isLoaded() && mInterstitialAd != null) {
                    gad_id = 5;
                    mInterstitialAd.show();
                }else {
                    loadSD(0);
                    startAppAd.showAd();
                }

                break;

			case R.id.iv_loadB:
				// Loading into deck B tries the Facebook interstitial first, then the Google one,
				// and only then runs directly.
				if(interstitialAd!= null && interstitialAd.isAdLoaded()) {
					fad_id = 4;
                    interstitialAd.show();
                }else if (mInterstitialAd.isLoaded() && mInterstitialAd != null) {
                    gad_id = 4;
                    mInterstitialAd.show();
                }else {
					loadSD(1);startAppAd.showAd();
				}
	    		break;

            case R.id.iv_fx_left:
                if (mInterstitialAd.isLoaded() && mInterstitialAd != null) {
                    gad_id = 1;
                    mInterstitialAd.show();
                }else {
                    // Wraps backwards: from 0 it jumps to the last entry of mFx.
                    if (currentFX > 0)
                        currentFX--;
                    else
                        currentFX = mFx.length - 1;
                    // установим и заново инициализируем новый эффект
                    btnFx.setText(mFx[currentFX]);
                    FX = spFX.load(this, fxId[currentFX], 1);
                    // установим текущюю высоту (pitch)
                    spFX.setRate(streamFX, sbPitchFX.getProgress() * 2 / 100f);
                    startAppAd.showAd();

                }

	    		break;
	    		
            case R.id.iv_fx_right:
				if(interstitialAd!= null && interstitialAd.isAdLoaded()) {
					fad_id = 2;
					interstitialAd.show();
				}else if (mInterstitialAd.isLoaded() && mInterstitialAd != null) {
                    gad_id = 2;
                    mInterstitialAd.show();
                }else {
                    // Wraps forwards: after the last effect it returns to 0; with 14 effects,
                    // index 13 goes to 0.
                    if (currentFX < mFx.length - 1)
                        currentFX++;
                    else
                        currentFX = 0;
                    // установим и заново инициализируем новый эффект
                    btnFx.setText(mFx[currentFX]);
                    FX = spFX.load(this, fxId[currentFX], 1);
                    // установим текущюю высоту (pitch)
                    spFX.setRate(streamFX, sbPitchFX.getProgress() * 2 / 100f);

                    startAppAd.showAd();
                }

                break;

    		}
    		
    	break;
    	}
		
		return false;
	}

    /**
     * Rewinds every playing deck and loop to 0 and restarts them together, so they line up from
     * their beginnings; stopped players are left as they are. Everything is paused first, then the
     * loops start, then the decks.
     */
    private void sync(){
        boolean[] playAgain = new boolean  [SOUNDS_COUNT];
        boolean[] playLoopAgain = new boolean [LOOP_COUNT];
        Arrays.fill(playLoopAgain, false);
        for (int i = 0; i < mPlayers.length; i++){
            if (mPlayers[i].isPlaying()) {
                mPlayers[i].pause();
                mPlayers[i].seekTo(0);
                playAgain[i] = true;
            }
        }
        for (int i = 0; i < mPlayerLoop.length; i++){
            if (mPlayerLoop[i].isPlaying()) {
                mPlayerLoop[i].pause();
                mPlayerLoop[i].seekTo(0);
                playLoopAgain[i] = true;
            }
        }
        for (int i = 0; i < mPlayerLoop.length; i++){
            if (playLoopAgain[i]) mPlayerLoop[i].start();
        }
        for (int i = 0; i < mPlayers.length; i++){
            if (playAgain[i]) {
                mPlayers[i].start();
            }
        }
    }


    /**
     * Shows a dialog that cannot be dismissed by back or outside taps. Picking an item only
     * records it in currentMusic; OK swaps the deck's player for that built-in track, reapplies
     * the mix and resumes it if it was playing.
     */
    private void loadMusic(final int id, final int playerIndex){
        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        builder.setTitle(R.string.music)

                .setCancelable(false)

                .setNeutralButton(R.string.back,

                        new CancelClickListener())

                .setPositiveButton(R.string.ok,

                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                boolean playAgain = false;
                                if (mPlayers[playerIndex].isPlaying()) playAgain = true;
                                mPlayers[playerIndex].release();
                                // The old player is released first, and the new one is created
                                // from the index recorded by the single-choice listener.
                                mPlayers[playerIndex] = MediaPlayer.create(Main_dj_studio.this, sounds_id[currentMusic[playerIndex]]);
                                mPlayers[playerIndex].setLooping(true);
                                setCurrentVolume(playerIndex);
                                if (playAgain) mPlayers[playerIndex].start();
                                dialog.cancel();
                            }
                        })

                .setSingleChoiceItems(mMusic, currentMusic[playerIndex],

                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int item) {
                                // Deck B's choices are offset by half the length of sounds_id:
                                // with two entries, item 0 maps to index 1.
                                if (playerIndex == 0) currentMusic[playerIndex] = item; else
                                    currentMusic[playerIndex] = sounds_id.length/2 + item;
                            }
                        });

        builder.show();
    }




    @SuppressWarnings("deprecation")
    private void stop(int id, int playerIndex){
        ImageView iv;
        iv = (ImageView) findViewById(id);

        if (mPlayers[playerIndex].isPlaying()) {
            mPlayers[playerIndex].pause();
            mPlayers[playerIndex].seekTo(0);
            iv.setImageResource(R.drawable.s_play);
            switch (playerIndex){
                case 0: rotateA.cancel(); break;
                case 1: rotateB.cancel(); break;
            }

        }

    }
    @SuppressWarnings("deprecation")
    private void play(int id, final int playerIndex){
        ImageView iv;
        iv = (ImageView) findViewById(id);

        if (mPlayers[playerIndex].isPlaying()){
            mPlayers[playerIndex].pause();
            iv.setImageResource(R.drawable.s_play);
            switch (playerIndex){
                case 0: rotateA.cancel(); break;
                case 1: rotateB.cancel(); break;
            }
        } else {
            mPlayers[playerIndex].start();
            iv.setImageResource(R.drawable.s_pause);
            switch (playerIndex){
                case 0: ivRecordLeft.startAnimation(rotateA); break;
                case 1: ivRecordRight.startAnimation(rotateB); break;
            }
        }
    }

    @Override
    public void onBackPressed(){
        AlertDialog.Builder adb = new AlertDialog.Builder(this);
        adb.setTitle(R.string.exit);
        adb.setMessage(R.string.message);
        adb.setPositiveButton(R.string.yes, myClickListener);
        adb.setNegativeButton(R.string.no, myClickListener);
        adb.show();
    }

    @Override
    protected void onPause() {

        // While goToSD is set, decks and loops keep playing with the equalizer or file list in
        // front; otherwise each playing one is paused and flagged for onResume.
        for (int i = 0; i < mPlayers.length; i++){
            if (!goToSD) {
                if (mPlayers[i].isPlaying()) {
                    mPlayers[i].pause();
                    playflag[i] = true;
                }
            }
        }

        for (int i = 0; i < mPlayerLoop.length; i++){
            if (!goToSD) {
                if (mPlayerLoop[i].isPlaying()) {
                    mPlayerLoop[i].pause();
                    loopflag[i] = true;
                }
            }
        }
        super.onPause();
    }
    @Override
    protected void onResume() {
        super.onResume();
        // Restarts only the players that onPause paused and clears their flags, so a deck the user
        // had stopped stays stopped.
        for (int i = 0; i < mPlayers.length; i++){
            if (playflag[i]) {
                mPlayers[i].start();
                playflag[i] = false;
            }
        }
        for (int i = 0; i < mPlayerLoop.length; i++){
            if (loopflag[i]){
                mPlayerLoop[i].start();
                loopflag[i] = false;
            }
        }
    }
    @Override
    protected void onDestroy() {
        // Releases every player, the sound pools and the equalizer. The static arrays then hold
        // nulls until the next init.
        releaseMP();
        sp.release();
        sp2.release();
        spFX.release();
        mEqualizer.release();
        super.onDestroy();
    }

    /**
     * Closes the dialog without changes; used for loadMusic's back button.
     */
    class CancelClickListener implements DialogInterface.OnClickListener {

        @Override
        public void onClick(DialogInterface dialog, int id) {
            dialog.cancel();
        }

    }

    /**
     * Loads are not awaited; sample IDs are used as soon as load returns them.
     */
    @Override
    public void onLoadComplete(SoundPool soundPool, int sampleId, int status) {

    }
    /**
     * Opens the file list with request code 1. index is read only in onActivityResult, which runs
     * after this method returns, so setting it after the start call still takes effect.
     */
    private void loadSD(int playerIndex){
        goToSD = true;

        Intent intent = new Intent(this, ListViewActivity.class);
        startActivityForResult(intent, 1);
        index = playerIndex;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // goToSD is cleared whether or not a result came back; requestCode and resultCode are not
        // read, so only a null data decides what happens.
        if (data == null){
            goToSD = false;
        }else {
            goToSD = false;
            // This string goes straight to setDataSource below.
            url = data.getStringExtra("url");

            // The deck's play state is captured before release so the replacement can resume it.
            boolean playAgain = false;
            if (mPlayers[index].isPlaying()) playAgain = true;

            MPrelease(mPlayers[index]);

            mPlayers[index] = new MediaPlayer();
            try {
                // If setDataSource fails, the error is only printed; prepare then throws
                // IllegalStateException on the uninitialised player and reaches the fallback
                // below.
                mPlayers[index].setDataSource(url);
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (SecurityException e) {
                e.printStackTrace();
            } catch (IllegalStateException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
            mPlayers[index].setAudioStreamType(AudioManager.STREAM_MUSIC);
            try {
                mPlayers[index].prepare();
            } catch (IllegalStateException | IOException e) {
                // The file could not be opened, so the deck gets its built-in beat back.
                e.printStackTrace();
                mPlayers[index].release();
                mPlayers[index] = MediaPlayer.create(this, sounds_id[index]);
            }
            // Both paths end here with a looping player whose volume comes from the current
            // sliders.
            mPlayers[index].setLooping(true);
            setCurrentVolume(index);
            if (playAgain) mPlayers[index].start();

        }
    }
    /**
     * A null player is skipped. Looping is turned off on a playing player before stop and release,
     * and any exception is printed with the player left as it is.
     */
    private void MPrelease(MediaPlayer mplayer){
        if (mplayer != null){
            try {
                if (mplayer.isPlaying()) mplayer.setLooping(false);
                mplayer.stop();
                mplayer.release();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
    /**
     * Applies the current mix to one deck with the same formulas as cross_volume; init and every
     * player replacement call it so a new player matches the sliders. Only deck indices 0 and 1
     * get a volume.
     */
    private void setCurrentVolume( int i){

        float crossVolume = sbCrossVolume.getProgress() / 100f;
        float volumeA = (float) sbVolumeA.getProgress() / maxVolume;
        float volumeB = (float) sbVolumeB.getProgress() / maxVolume;

        if (mPlayers[i].isPlaying()){
            mPlayers[i].pause();
            switch( i)
            {
                case 0:
                    mPlayers[i].setVolume((1 - crossVolume) * volumeA, (1 - crossVolume) * volumeA);
                    break;
                case 1:
                    mPlayers[i].setVolume(volumeB * crossVolume, volumeB * crossVolume);
                    break;
            }
            mPlayers[i].start();
        }else{

            switch( i)
            {
                case 0:
                    mPlayers[i].setVolume((1 - crossVolume) * volumeA, (1 - crossVolume) * volumeA);
                    break;
                case 1:
                    mPlayers[i].setVolume(volumeB * crossVolume, volumeB * crossVolume);
                    break;
            }
        }
    }

    /**
     * Shared by both buttons of the exit dialog.
     */
    DialogInterface.OnClickListener myClickListener = new ExitClickListener();

    class ExitClickListener implements DialogInterface.OnClickListener {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            switch (which){
                case DialogInterface.BUTTON_POSITIVE:
                    finish();
                    break;
                case DialogInterface.BUTTON_NEGATIVE: dialog.cancel(); break;
            }
        }
    }

    /**
     * Builds a 5-pixel anti-aliased blue line paint with alpha 88 and a thin white flash paint
     * with alpha 188, then passes both to a new LineRenderer; no reference to it is kept here.
     */
    private void addLineRenderer(int lineIndex){
        //line renderer
        Paint linePaint = new Paint();
        linePaint.setStrokeWidth(5f);
        linePaint.setAntiAlias(true);
        linePaint.setColor(Color.argb(88, 0, 128, 255));
        //line renderer
        Paint lineFlashPaint = new Paint();
        lineFlashPaint.setStrokeWidth(0.1f);
        lineFlashPaint.setAntiAlias(true);
        lineFlashPaint.setColor(Color.argb(188, 255, 255, 255));
        new LineRenderer(linePaint, lineFlashPaint, true);

    }

    /**
     * Calls addLineRenderer twice, creating two renderers with identical paints.
     */
    public void linePressed(View view){

        addLineRenderer(1);
        addLineRenderer(2);
    }

    public void clearPressed(View view){


    }



}
