/*
 * Robolectric tests for the mixer screen, plus helpers that the other test classes share.
 * launchMixer gives every media source a fixed length and builds the activity. touch, iconOf and
 * idle drive controls by touch-down, read an ImageView's icon resource and run posted main-thread
 * work. Tests read Main_dj_studio's static deck and loop players right after touching controls,
 * and every seek is followed by idle before positions are read. Volumes are checked as the left
 * channel of each player.
 */
package cms.djmusic.mixer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import com.startapp.android.publish.ads.banner.Banner;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

@RunWith(RobolectricTestRunner.class)
public class MainDjStudioTest {
    ActivityController<Main_dj_studio> controller;
    Main_dj_studio mixer;

    /** Stands for the phone's media decoder, which Robolectric lacks: every source lasts 10 s. */
    static ActivityController<Main_dj_studio> launchMixer() {
        // Set before the activity is built, so the players made during setup find a length.
        // MediaInfo(10000, 0) gives each source 10 000 ms and no preparation delay, so seeks to
        // 4000 or 5000 ms stay in range.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(10000, 0));
        return Robolectric.buildActivity(Main_dj_studio.class).setup();
    }

    static void touch(View view) {
        // Only ACTION_DOWN is sent, at (0, 0) and with no ACTION_UP after it, so the controls
        // under test must act on the down event.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
    }

    static int iconOf(ImageView view) {
        // Gives the resource id that the ImageView's current drawable was made from, for comparing
        // with R.drawable ids.
        return shadowOf(view.getDrawable()).getCreatedFromResId();
    }

    static void idle() {
        // Runs the tasks queued on the main looper, such as seek handling and dialog clicks,
        // before any state is read.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Before
    public void setUp() {
        controller = launchMixer();
        mixer = controller.get();
    }

    private View view(int id) {
        return mixer.findViewById(id);
    }

    private static float volume(MediaPlayer player) {
        // Reads the left channel only; the right channel is never checked.
        return shadowOf(player).getLeftVolume();
    }

    @Test
    public void opensMixerWithDecksLoopsVolumesAndAds() {
        // Both deck players and every loop player exist after setup, and the decks are set to
        // loop.
        for (MediaPlayer player : Main_dj_studio.mPlayers) {
            assertNotNull(player);
            assertTrue(player.isLooping());
        }
        for (MediaPlayer loop : Main_dj_studio.mPlayerLoop) assertNotNull(loop);
        int max = mixer.maxVolume;
        assertEquals(50, mixer.sbCrossVolume.getProgress());
        // Startup levels are 85% and 15% of maxVolume, truncated to int: with a max of 15, A gets
        // (int) 12.75 = 12 and B gets (int) 2.25 = 2.
        assertEquals((int) (max * 0.85f), mixer.sbVolumeA.getProgress());
        assertEquals((int) (max * 0.15f), mixer.sbVolumeB.getProgress());
        // With the crossfader at 50, each deck gets half its slider share: with a max of 15, A
        // plays at 0.5 * 12 / 15 = 0.4.
        assertEquals(0.5f * (int) (max * 0.85f) / max, volume(Main_dj_studio.mPlayers[0]), 1e-6);
        assertEquals(0.5f * (int) (max * 0.15f) / max, volume(Main_dj_studio.mPlayers[1]), 1e-6);
        // The equalizer reports 5 bands, so both EQ buttons stay.
        assertEquals(View.VISIBLE, view(R.id.btn_eqA).getVisibility());
        assertEquals(View.VISIBLE, view(R.id.btn_eqB).getVisibility());
        LinearLayout banners = (LinearLayout) view(R.id.banner_container);
        // The Facebook banner is added last to banner_container, while the StartApp banner comes
        // from the layout.
        assertTrue(banners.getChildAt(banners.getChildCount() - 1) instanceof com.facebook.ads.AdView);
        assertTrue(view(R.id.startAppBanner) instanceof Banner);
    }

    @Test
    public void playTogglesDeckIconAndRecordSpin() {
        ImageView play = (ImageView) view(R.id.iv_playA);
        touch(play);
        assertTrue(Main_dj_studio.mPlayers[0].isPlaying());
        assertFalse(Main_dj_studio.mPlayers[1].isPlaying());
        // Play swaps the icon to s_pause and attaches rotateA to deck A's record.
        assertEquals(R.drawable.s_pause, iconOf(play));
        assertEquals(mixer.rotateA, view(R.id.iv_record1).getAnimation());
        // A start time of -1 means the animation was started and is waiting for its first frame.
        assertEquals(-1, mixer.rotateA.getStartTime());

        touch(play);
        assertFalse(Main_dj_studio.mPlayers[0].isPlaying());
        assertEquals(R.drawable.s_play, iconOf(play));
        // Long.MIN_VALUE is the start time that Animation.cancel leaves, so pausing cancels the
        // spin.
        assertEquals(Long.MIN_VALUE, mixer.rotateA.getStartTime());
    }

    @Test
    public void stopRewindsPlayingDeckAndLeavesStoppedDeck() {
        MediaPlayer deckB = Main_dj_studio.mPlayers[1];
        ImageView playB = (ImageView) view(R.id.iv_playB);
        touch(playB);
        // The deck seeks while playing; stop must then return it to 0 and show the play icon.
        deckB.seekTo(4000);
        idle();
        touch(view(R.id.iv_stopB));
        idle();
        assertFalse(deckB.isPlaying());
        assertEquals(0, deckB.getCurrentPosition());
        assertEquals(R.drawable.s_play, iconOf(playB));

        // A deck that is not playing keeps its place.
        deckB.seekTo(3000);
        idle();
        touch(view(R.id.iv_stopB));
        idle();
        assertEquals(3000, deckB.getCurrentPosition());
    }

    @Test
    public void loopPadTogglesLoopAndRewindsOnStop() {
        // The third pad drives mPlayerLoop[2], so pad n uses index n - 1.
        ImageView pad = (ImageView) view(R.id.iv_loop3);
        MediaPlayer loop = Main_dj_studio.mPlayerLoop[2];
        touch(pad);
        assertTrue(loop.isPlaying());
        assertEquals(R.drawable.btn_loop_on, iconOf(pad));
        loop.seekTo(2000);
        idle();

        // A second touch turns the loop off, stops it and rewinds it from 2000 to 0.
        touch(pad);
        idle();
        assertFalse(loop.isPlaying());
        assertEquals(0, loop.getCurrentPosition());
        assertEquals(R.drawable.btn_loop_off, iconOf(pad));
    }

    @Test
    public void scratchPlaysOnlyWhileItsDeckPlays() {
        // Touching deck A's record while A is stopped plays no scratch.
        touch(view(R.id.iv_record1));
        assertFalse(shadowOf(mixer.sp).wasResourcePlayed(R.raw.scratch3));

        touch(view(R.id.iv_playA));
        touch(view(R.id.iv_record1));
        // Deck B is still stopped, so its record plays nothing on sp2, while deck A's record plays
        // scratch3 on sp.
        touch(view(R.id.iv_record2));
        assertTrue(shadowOf(mixer.sp).wasResourcePlayed(R.raw.scratch3));
        assertFalse(shadowOf(mixer.sp2).wasResourcePlayed(R.raw.scratch4));
    }

    @Test
    public void effectArrowsWrapAndFxButtonPlaysAtPitch() {
        Button fx = (Button) view(R.id.btn_fx);
        String[] names = mixer.getResources().getStringArray(R.array.fx_array);
        assertEquals(names[0], fx.getText().toString());

        // Going left from the first effect wraps to index 13, the last of 14 names; here index 13
        // plays fx14 and index 1 plays fx2.
        touch(view(R.id.iv_fx_left));
        assertEquals(names[13], fx.getText().toString());
        ((SeekBar) view(R.id.sb_pitch_fx)).setProgress(75);
        // A pitch bar progress of 75 makes the effect play at rate 1.51.
        touch(fx);
        assertEquals(1.51f, shadowOf(mixer.spFX).getResourcePlaybacks(R.raw.fx14).get(0).rate, 1e-6);

        // Going right from index 13 wraps to 0, and the next right gives index 1.
        touch(view(R.id.iv_fx_right));
        assertEquals(names[0], fx.getText().toString());
        touch(view(R.id.iv_fx_right));
        touch(fx);
        assertTrue(shadowOf(mixer.spFX).wasResourcePlayed(R.raw.fx2));
    }

    @Test
    public void syncRewindsPlayingTracksAndLeavesStoppedOnes() {
        MediaPlayer deckA = Main_dj_studio.mPlayers[0];
        MediaPlayer deckB = Main_dj_studio.mPlayers[1];
        MediaPlayer loop = Main_dj_studio.mPlayerLoop[0];
        // Deck A and the first loop play, while deck B is only seeked.
        touch(view(R.id.iv_playA));
        touch(view(R.id.iv_loop1));
        deckA.seekTo(5000);
        loop.seekTo(700);
        deckB.seekTo(3000);
        idle();

        // Sync rewinds every playing track to 0 and keeps it playing, but leaves stopped deck B at
        // 3000.
        touch(view(R.id.btn_sync));
        idle();
        assertTrue(deckA.isPlaying());
        assertTrue(loop.isPlaying());
        assertEquals(0, deckA.getCurrentPosition());
        assertEquals(0, loop.getCurrentPosition());
        assertFalse(deckB.isPlaying());
        assertEquals(3000, deckB.getCurrentPosition());
    }

    @Test
    public void slidersSetDeckVolumes() {
        int max = mixer.maxVolume;
        int levelA = mixer.sbVolumeA.getProgress();
        int levelB = mixer.sbVolumeB.getProgress();
        touch(view(R.id.iv_playB));

        // A crossfader at 20 weights deck A by 0.8 and deck B by 0.2, each times slider / max; at
        // 50 both weights are 0.5, as at startup.
        mixer.sbCrossVolume.setProgress(20);
        assertEquals(0.8f * levelA / max, volume(Main_dj_studio.mPlayers[0]), 1e-6);
        assertEquals((float) levelB / max * 0.2f, volume(Main_dj_studio.mPlayers[1]), 1e-6);
        // Changing a volume must not stop a playing deck.
        assertTrue(Main_dj_studio.mPlayers[1].isPlaying());

        mixer.sbVolumeA.setProgress(max);
        // Deck A's slider at max gives 1 * 0.8 = 0.8.
        assertEquals(0.8f, volume(Main_dj_studio.mPlayers[0]), 1e-6);
        mixer.sbVolumeB.setProgress(max / 2);
        // max / 2 is an integer division, done before the 0.2 weight is applied.
        assertEquals(max / 2 * 0.2f / max, volume(Main_dj_studio.mPlayers[1]), 1e-6);
        assertTrue(Main_dj_studio.mPlayers[1].isPlaying());
    }

    @Test
    public void shareSendsStoreLink() {
        view(R.id.btn_share).performClick();
        Intent sent = shadowOf(mixer).getNextStartedActivity();
        // Share sends plain text that holds the app's store page link.
        assertEquals(Intent.ACTION_SEND, sent.getAction());
        assertEquals("text/plain", sent.getType());
        assertEquals("https://play.google.com/store/apps/details?id=cms.djmusic.mixer",
                sent.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void backAsksBeforeExit() {
        mixer.onBackPressed();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        // The negative button leaves the mixer open; idle first runs the dialog's posted work.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertFalse(mixer.isFinishing());

        mixer.onBackPressed();
        dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        // The positive button finishes the mixer.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(mixer.isFinishing());
    }

    @Test
    public void leavingPausesAndReturningRestartsWhatPlayed() {
        touch(view(R.id.iv_playB));
        touch(view(R.id.iv_loop5));
        // Leaving pauses deck B and the fifth loop.
        controller.pause();
        assertFalse(Main_dj_studio.mPlayers[1].isPlaying());
        assertFalse(Main_dj_studio.mPlayerLoop[4].isPlaying());

        // Resume restarts only what was playing before the pause, so deck A, which was never
        // started, stays stopped.
        controller.resume();
        assertTrue(Main_dj_studio.mPlayers[1].isPlaying());
        assertTrue(Main_dj_studio.mPlayerLoop[4].isPlaying());
        assertFalse(Main_dj_studio.mPlayers[0].isPlaying());
    }

    @Test
    public void lineAndClearButtonsRunTheirHandlers() {
        // View.performClick returns true only when a click listener ran, so this checks that both
        // buttons have handlers and that neither ends the screen.
        assertTrue(view(R.id.btn_line).performClick());
        assertTrue(view(R.id.btn_clear).performClick());
        assertFalse(mixer.isFinishing());
    }
}
