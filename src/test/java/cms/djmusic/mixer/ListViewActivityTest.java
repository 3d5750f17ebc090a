/*
 * Robolectric tests for choosing a song for a deck. A deck's load button starts ListViewActivity,
 * which queries the media provider registered here as PhoneMediaStore, lists the file names of the
 * .mp3 rows with the external volume first, and returns the chosen path under "url". The mixer
 * then loads that path into the deck. setUp must register the provider before the mixer starts,
 * and returnToMixer replays the phone's return order. The tests cover playback while the list is
 * open, a song that fails to open, and an empty library.
 */
package cms.djmusic.mixer;

import static cms.djmusic.mixer.MainDjStudioTest.launchMixer;
import static cms.djmusic.mixer.MainDjStudioTest.touch;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.media.MediaPlayer;
import android.net.Uri;
import android.widget.ListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class ListViewActivityTest {
    /** Stands for the phone's media store: answers the music rows of each volume. */
    public static class PhoneMediaStore extends ContentProvider {
        /**
         * Paths per volume name, which each test fills before the list opens; the map is
         * package-visible so tests can write it directly.
         */
        final Map<String, String[]> paths = new HashMap<>();

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // Each row holds two values, index then path, so the caller's projection must name
            // exactly two columns or MatrixCursor.addRow throws. The volume is the URI's first
            // path segment, and an unknown volume gives an empty cursor, as "internal" does when
            // only "external" was put.
            MatrixCursor cursor = new MatrixCursor(projection);
            String[] volume = paths.getOrDefault(uri.getPathSegments().get(0), new String[0]);
            for (int i = 0; i < volume.length; i++) cursor.addRow(new Object[] {i, volume[i]});
            return cursor;
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public String getType(Uri uri) {
            // Type lookups and writes do nothing here; only query serves data.
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    PhoneMediaStore store = new PhoneMediaStore();
    ActivityController<Main_dj_studio> mixerController;
    Main_dj_studio mixer;

    @Before
    public void setUp() {
        // Registered under "media", the authority MediaStore URIs use, and before the mixer
        // launches, so every query in a test reaches this store.
        ShadowContentResolver.registerProviderInternal("media", store);
        mixerController = launchMixer();
        mixer = mixerController.get();
    }

    /** Touches a deck's load button and opens the song list it asks for, as the phone would. */
    private ActivityController<ListViewActivity> openList(int loadButton) {
        // Loading is triggered by a touch-down, like the mixer's other controls.
        touch(mixer.findViewById(loadButton));
        // The mixer is paused as the list comes on top, before the list is built.
        mixerController.pause();
        // The mixer plays on behind the list: nothing was paused for its return.
        assertFalse(Main_dj_studio.playflag[0] || Main_dj_studio.playflag[1]);
        // The started intent must name ListViewActivity; the list is then built and set up with
        // that same intent.
        Intent intent = shadowOf(mixer).getNextStartedActivity();
        assertEquals(ListViewActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(ListViewActivity.class, intent).setup();
    }

    private void returnToMixer(ActivityController<ListViewActivity> list) {
        // The list pauses first, then the mixer receives the list's result code and intent, then
        // the mixer resumes, so onActivityResult runs before onResume as on the phone.
        list.pause();
        shadowOf(mixer).receiveResult(list.get().getIntent(),
                shadowOf(list.get()).getResultCode(), shadowOf(list.get()).getResultIntent());
        mixerController.resume();
    }

    @Test
    public void listShowsMp3SongsExternalFirstAndPausesMixerWhileAway() {
        // External holds an .mp3 and a text file; internal holds a lower-case .mp3 and an
        // upper-case .MP3 file.
        store.paths.put("external", new String[] {"/sdcard/Music/b.mp3", "/sdcard/Music/notes.txt"});
        store.paths.put("internal", new String[] {"/system/media/a.mp3", "/system/media/c.MP3"});
        touch(mixer.findViewById(R.id.iv_playB));
        ActivityController<ListViewActivity> list = openList(R.id.iv_loadB);
        assertTrue(Main_dj_studio.mPlayers[1].isPlaying());

        ListView songs = list.get().findViewById(R.id.listView1);
        // Only two songs remain: the text file and c.MP3 are dropped, so the ending check is
        // case-sensitive, and external rows come before internal ones.
        assertEquals(2, songs.getAdapter().getCount());
        // Items show the file name only, not the full path.
        assertEquals("b.mp3", songs.getAdapter().getItem(0));
        assertEquals("a.mp3", songs.getAdapter().getItem(1));

        // Pausing the list pauses the deck the mixer left playing, and resuming the list restarts
        // it.
        list.pause();
        assertFalse(Main_dj_studio.mPlayers[1].isPlaying());
        list.resume();
        assertTrue(Main_dj_studio.mPlayers[1].isPlaying());

        // Position 1 is a.mp3, which comes back as its full path under "url" with RESULT_OK, and
        // the list finishes.
        songs.performItemClick(null, 1, 1);
        assertEquals(Activity.RESULT_OK, shadowOf(list.get()).getResultCode());
        assertEquals("/system/media/a.mp3", shadowOf(list.get()).getResultIntent().getStringExtra("url"));
        assertTrue(list.get().isFinishing());
    }

    @Test
    public void chosenSongReplacesPlayingDeckAndPlaysOn() {
        store.paths.put("external", new String[] {"/sdcard/Music/one.mp3", "/sdcard/Music/two.mp3"});
        // Deck A is playing before the load, so the new song must take over playback.
        touch(mixer.findViewById(R.id.iv_playA));
        ActivityController<ListViewActivity> list = openList(R.id.iv_loadA);
        ((ListView) list.get().findViewById(R.id.listView1)).performItemClick(null, 1, 1);
        returnToMixer(list);

        MediaPlayer deckA = Main_dj_studio.mPlayers[0];
        // Deck A now reads the chosen file, loops and plays; its left volume is 0.5 * slider / max
        // because the crossfader stays at 50.
        assertEquals(DataSource.toDataSource("/sdcard/Music/two.mp3"), shadowOf(deckA).getDataSource());
        assertTrue(deckA.isLooping());
        assertTrue(deckA.isPlaying());
        int max = mixer.maxVolume;
        assertEquals(0.5f * mixer.sbVolumeA.getProgress() / max, shadowOf(deckA).getLeftVolume(), 1e-6);

        // A song that cannot be opened gives the deck its built-in beat back, playing on. The
        // player made for the song refuses calls in a wrong state, as the phone's do.
        boolean[] first = {true};
        // Only the first player made after this point, the one for the failing song, emulates
        // wrong-state errors; later players keep ShadowMediaPlayer's default silent behaviour.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> {
            if (first[0]) shadow.setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.EMULATE);
            first[0] = false;
        });
        // From here on, setting one.mp3 as a data source throws IOException.
        ShadowMediaPlayer.addException(DataSource.toDataSource("/sdcard/Music/one.mp3"), new IOException());
        list = openList(R.id.iv_loadA);
        ((ListView) list.get().findViewById(R.id.listView1)).performItemClick(null, 0, 0);
        returnToMixer(list);
        // The deck is read again from mPlayers before checking that it loops and plays, and that
        // the stop button still stops it.
        deckA = Main_dj_studio.mPlayers[0];
        assertTrue(deckA.isLooping());
        assertTrue(deckA.isPlaying());
        touch(mixer.findViewById(R.id.iv_stopA));
        assertFalse(deckA.isPlaying());
    }

    @Test
    public void noSongsSaysSoAndLeavingKeepsTheDeck() {
        // Deck B is kept so the test can check that leaving the empty list keeps the very same
        // player object.
        MediaPlayer deckB = Main_dj_studio.mPlayers[1];
        ActivityController<ListViewActivity> list = openList(R.id.iv_loadB);
        // No volume was filled, so every query is empty and the list reports it with a toast.
        assertEquals("no media found", ShadowToast.getTextOfLatestToast());
        assertEquals(0, ((ListView) list.get().findViewById(R.id.listView1)).getAdapter().getCount());

        // Finishing without a choice sets no result intent, so the mixer gets no url.
        list.get().finish();
        assertNull(shadowOf(list.get()).getResultIntent());
        returnToMixer(list);
        assertSame(deckB, Main_dj_studio.mPlayers[1]);
        // goToSD also stays false after the empty return.
        assertFalse(mixer.goToSD);
    }
}
