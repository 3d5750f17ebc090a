/*
 * Robolectric tests for opening a deck's equalizer from the mixer, and for the equalizer screen.
 * The mixer's EQ button starts EqualizerView with the deck player's audio session id under
 * SESSION. The screen builds an Equalizer on that session, whose band defaults come from
 * PhoneEqualizer, and its five seek bars read and write the band levels offset by 1500. The tests
 * also check that a deck left playing while the equalizer is open survives the mixer's pause, and
 * that a missing session id makes the screen finish at once.
 */
package cms.djmusic.mixer;

import static cms.djmusic.mixer.MainDjStudioTest.launchMixer;
import static cms.djmusic.mixer.MainDjStudioTest.touch;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.media.audiofx.Equalizer;
import android.widget.SeekBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowEqualizer;
import org.robolectric.util.ReflectionHelpers;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Optional;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = EqualizerViewTest.PhoneEqualizer.class)
public class EqualizerViewTest {
    /** Stands for the phone's equalizer: band b starts at level 100 * b - 200, answered as a short. */
    @Implements(Equalizer.class)
    public static class PhoneEqualizer extends ShadowEqualizer {
        /**
         * Answers only the band-level query. The key buffer holds the parameter id at byte 0 and
         * the band at byte 4, both read in native order as Equalizer packs them; duplicate() reads
         * without moving or reordering the caller's buffer. For band 3 the reply is 100 * 3 - 200
         * = 100. Any other parameter falls through to ShadowEqualizer.
         */
        @Override
        protected Optional<ByteBuffer> getDefaultParameter(ByteBuffer parameter) {
            ByteBuffer key = parameter.duplicate().order(ByteOrder.nativeOrder());
            if (key.getInt(0) != Equalizer.PARAM_BAND_LEVEL) return super.getDefaultParameter(parameter);
            // Two bytes because the level is a short; the absolute putShort leaves the position at
            // 0, so the whole reply stays readable.
            ByteBuffer level = ByteBuffer.allocate(2).order(ByteOrder.nativeOrder());
            level.putShort(0, (short) (100 * key.getInt(4) - 200));
            return Optional.of(level);
        }
    }

    /**
     * The extra key is built from the same prefix the mixer uses, so a change to
     * Main_dj_studio.pack keeps the test in step.
     */
    private static final String SESSION = Main_dj_studio.pack + "audioSessionId";

    @Test
    public void eqButtonOpensEqualizerForItsDeckWhileMixerPlays() {
        ActivityController<Main_dj_studio> controller = launchMixer();
        Main_dj_studio mixer = controller.get();
        // Deck A is started first, so the later pauses show whether leaving for the equalizer
        // stops it.
        touch(mixer.findViewById(R.id.iv_playA));

        mixer.findViewById(R.id.btn_eqA).performClick();
        Intent eqA = shadowOf(mixer).getNextStartedActivity();
        assertEquals(EqualizerView.class.getName(), eqA.getComponent().getClassName());
        // The fallback of -1 makes a missing extra fail the check instead of matching a real
        // session id.
        assertEquals(Main_dj_studio.mPlayers[0].getAudioSessionId(), eqA.getIntExtra(SESSION, -1));

        // Pausing the mixer while the equalizer is on top must leave deck A playing.
        controller.pause();
        assertTrue(Main_dj_studio.mPlayers[0].isPlaying());
        // The result is delivered before resume, the order Android uses when an activity returns.
        shadowOf(mixer).receiveResult(eqA, Activity.RESULT_OK, null);
        controller.resume();
        assertTrue(Main_dj_studio.mPlayers[0].isPlaying());
        // After the return a second pause does stop the deck, so keeping it playing holds only for
        // the one trip to the equalizer.
        controller.pause();
        assertFalse(Main_dj_studio.mPlayers[0].isPlaying());
    }

    @Test
    public void barsShowAndSetBandLevelsOfTheSession() {
        Main_dj_studio mixer = launchMixer().get();
        mixer.findViewById(R.id.btn_eqB).performClick();
        Intent intent = shadowOf(mixer).getNextStartedActivity();
        // The screen is built from the mixer's own intent for deck B, as the phone would start it.
        EqualizerView view = Robolectric.buildActivity(EqualizerView.class, intent).setup().get();
        // Read by reflection so band levels can be checked directly on the Equalizer.
        Equalizer equalizer = ReflectionHelpers.getField(view, "mEqualizer");
        assertEquals(Main_dj_studio.mPlayers[1].getAudioSessionId(), view.mAudioSessionID);

        int[] bars = {R.id.sb_band1, R.id.sb_band2, R.id.sb_band3, R.id.sb_band4, R.id.sb_band5};
        for (int band = 0; band < bars.length; band++) {
            // Each bar's progress is its band level plus 1500: band 0 shows -200 + 1500 = 1300,
            // and band 4 shows 200 + 1500 = 1700.
            assertEquals(100 * band - 200 + 1500, ((SeekBar) view.findViewById(bars[band])).getProgress());
        }
        ((SeekBar) view.findViewById(R.id.sb_band4)).setProgress(2700);
        // Moving the fourth bar (band 3) to 2700 sets that band to 2700 - 1500 = 1200, while band
        // 0 keeps its default -200, so only the moved band is written.
        assertEquals(1200, equalizer.getBandLevel((short) 3));
        assertEquals(-200, equalizer.getBandLevel((short) 0));

        // Back ends the screen with RESULT_OK rather than Activity's default cancelled code.
        view.findViewById(R.id.btn_back).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(view).getResultCode());
        assertTrue(view.isFinishing());
    }

    @Test
    public void startedWithoutSessionIdSetsResultOkAndFinishes() {
        // An empty intent carries no session id, yet during setup the screen must still set
        // RESULT_OK and finish, without making an Equalizer.
        EqualizerView view = Robolectric.buildActivity(EqualizerView.class, new Intent()).setup().get();
        assertEquals(Activity.RESULT_OK, shadowOf(view).getResultCode());
        assertTrue(view.isFinishing());
        assertNull(ReflectionHelpers.getField(view, "mEqualizer"));
    }
}
