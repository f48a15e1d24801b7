/*
 * Drives the hidden-audio vault screen, the two pickers that move device music into it, and the
 * player dialog they share, each on a device made new by FreshDevice. setUp makes AsyncTask
 * background work run inline and clears AudioAdapter's static selection state, but results still
 * reach a screen only when the main looper is idled, which is why most steps are followed by
 * idle(). Hidden tracks are files under the vault's audio directory with an extra ".sfj" suffix,
 * written by track() and registered with ShadowMediaPlayer so that they play for TRACK_MS. The
 * controller field holds the latest vault screen so a test can pause and resume it.
 */
package vault.audio;

import vault.FreshDevice;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static vault.FreshDevice.row;

import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;

import app.folderpicker.InfoDialog;
import app.folders.AudioAdapter;
import app.gallery.handlers.AudioLoaderTask;
import app.gallery.popup.AudioPlayerDialog;
import app.gallery.popup.FileStorage;
import app.media.MediaStoreStandIn;

import com.brilalor.gallaryvault.safegallery.gallerylocker.videolocker.hidephotovideo.R;
import com.brilalor.gallaryvault.safegallery.gallerylocker.videolocker.hidephotovideo.activities.AudioGalleryActivity;
import com.brilalor.gallaryvault.safegallery.gallerylocker.videolocker.hidephotovideo.activities.HiddenAudioActivity;
import com.brilalor.gallaryvault.safegallery.gallerylocker.videolocker.hidephotovideo.activities.MusicPickerrActivy;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** The hidden audio screen, its two device music pickers and the player dialog. */
@RunWith(RobolectricTestRunner.class)
public class AudioVaultTest {

    /**
     * Length every registered track reports, in milliseconds. The player shows 60000 as "01:00",
     * and idling the looper for this long plays a track to its end.
     */
    static final int TRACK_MS = 60000;
    /**
     * The vault's audio directory for this test's storage. It is read in setUp after
     * FreshDevice.prepare, so it follows the new storage folder.
     */
    File audios;
    /**
     * Set by start(). Tests use it to pause or resume the latest vault screen, as leaving the app
     * and coming back would.
     */
    ActivityController<HiddenAudioActivity> controller;

    @Before
    public void setUp() {
        FreshDevice.prepare();
        // Each AsyncTask's background part runs at once on the calling thread; its post-execute
        // part still waits until the looper is idled.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // These statics outlive a test, so without this reset one test's selection count or
        // selection mode would carry into the next.
        AudioAdapter.selectedCount = 0;
        AudioAdapter.selectionMode = false;
        audios = new File(FileStorage.getMediaDirPath(FileStorage.MediaType.AUDIO));
    }

    /** A hidden track of the vault that the shadow player can play for TRACK_MS. */
    static File track(File folder, String name) throws Exception {
        // Creates the vault or device folder if it is missing; for an existing folder mkdirs only
        // returns false.
        folder.mkdirs();
        File f = new File(folder, name);
        try (FileOutputStream out = new FileOutputStream(f)) {
            // The bytes only give the file a size. What the shadow player reports comes from the
            // media info registered below, not from the content.
            out.write(new byte[2048]);
        }
        // Registers the file's absolute path as a source of TRACK_MS length with no preparation
        // delay, so setting this path on a player succeeds and prepares at once.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(f.getAbsolutePath()), new ShadowMediaPlayer.MediaInfo(TRACK_MS, 0));
        return f;
    }

    static void idle() {
        // Runs every task on the paused main looper that is due now, without moving its clock.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static InfoDialog dialog() {
        // Idling first lets a dialog shown by a posted task appear before the latest dialog is
        // read; the cast fails if that dialog is not an InfoDialog.
        idle();
        return (InfoDialog) ShadowDialog.getLatestDialog();
    }

    static void menu(HiddenAudioActivity a, int id) {
        idle();
        // Finds the item in the toolbar's menu and hands it straight to onOptionsItemSelected.
        // Idling before and after runs whatever was posted ahead of the selection and by it.
        a.onOptionsItemSelected(a.toolbar.getMenu().findItem(id));
        idle();
    }

    static String title(AppCompatActivity a) {
        // The vault screens show either a folder name or a selected/total count such as "1/3"
        // here.
        return a.getSupportActionBar().getTitle().toString();
    }

    HiddenAudioActivity start() {
        // setup() takes the activity through create, start, post-create, resume and visible; the
        // idle that follows delivers the folder scan's result.
        controller = Robolectric.buildActivity(HiddenAudioActivity.class).setup();
        idle();
        return controller.get();
    }

    View folderRow(HiddenAudioActivity a, String name) {
        // The row is found by its absolute path in folderPaths. An unlisted name gives -1, and
        // row() then throws.
        return row(a.folderRecycler, a.folderPaths.indexOf(new File(audios, name).getAbsolutePath()));
    }

    HiddenAudioActivity openFolder(HiddenAudioActivity a, String name) {
        // The tap opens the folder in the same activity, which is why a is returned; idling
        // delivers the file list.
        folderRow(a, name).performClick();
        idle();
        return a;
    }

    /** Picks an entry of the "Folder Operation" menu of a folder row. */
    void folderOption(HiddenAudioActivity a, String name, int option) {
        // The overflow icon opens an InfoDialog of folder options; option is the view id of one of
        // its entries, such as R.id.tvRename_folderoption.
        folderRow(a, name).findViewById(R.id.ivOverflowMenu).performClick();
        dialog().findViewById(option).performClick();
    }

    @Test
    public void foldersAreListedCreatedOpenedRenamedDeletedAndUnhidden() throws Exception {
        // One hidden track in Rock, so its folder row reads "1 Items".
        track(new File(audios, "Rock"), "a.mp3.sfj");
        HiddenAudioActivity a = start();
        assertEquals(1, a.folderAdapter.getItemCount());
        assertEquals("1 Items", ((TextView) row(a.folderRecycler, 0).findViewById(R.id.tvItemSize)).getText().toString());
        assertEquals(View.GONE, a.noFoldersLayout.getVisibility());

        menu(a, R.id.hide_add_new_folder);
        InfoDialog create = dialog();
        ((EditText) create.findViewById(R.id.etNewFolder)).setText(" Pop ");
        // The name was typed with spaces around it, yet the folder made is "Pop", so the name is
        // trimmed.
        create.okButton.performClick();
        assertTrue(new File(audios, "Pop").isDirectory());
        assertEquals(2, a.folderAdapter.getItemCount());
        menu(a, R.id.hide_add_new_folder);
        EditText again = dialog().findViewById(R.id.etNewFolder);
        // The clash check ignores case: "pop" matches the existing "Pop", so the dialog stays open
        // and sets an error on the field.
        again.setText("pop");
        dialog().okButton.performClick();
        assertEquals("Folder name already exist", again.getError().toString());
        dialog().dismiss();

        openFolder(a, "Rock");
        assertEquals("Rock", title(a));
        assertEquals(View.VISIBLE, a.audioRecycler.getVisibility());
        assertEquals(1, a.audioAdapter.getItemCount());
        // Back inside a folder returns to the folder list instead of leaving the screen.
        a.onBackPressed();
        assertEquals(View.VISIBLE, a.folderRecycler.getVisibility());

        folderOption(a, "Pop", R.id.tvRename_folderoption);
        ((EditText) dialog().findViewById(R.id.etNewFolder)).setText("Jazz");
        dialog().okButton.performClick();
        // Idling runs the reload the rename posted, so the disk and the list agree before the next
        // overflow tap.
        idle();
        assertTrue(new File(audios, "Jazz").isDirectory());
        folderOption(a, "Jazz", R.id.tvDelete_folderoption);
        dialog().okButton.performClick();
        idle();
        assertFalse(new File(audios, "Jazz").exists());

        folderOption(a, "Rock", R.id.tvUnhide_folderoption);
        dialog().okButton.performClick();
        idle();
        // With no place chosen, an unhidden folder goes under My_Media on external storage, its
        // files lose ".sfj", and the vault folder is removed.
        assertTrue(new File(Environment.getExternalStorageDirectory(), "My_Media/Rock/a.mp3").isFile());
        assertFalse(new File(audios, "Rock").exists());
        assertEquals(0, a.folderAdapter.getItemCount());
        assertEquals(View.VISIBLE, a.noFoldersLayout.getVisibility());
    }

    @Test
    public void aMissingAudioVaultFolderListsNoFolders() {
        // This test's audio directory is still empty, so delete() succeeds; the screen must then
        // start on a missing root and show its empty state.
        assertTrue(audios.delete());
        HiddenAudioActivity a = start();
        assertEquals(0, a.folderAdapter.getItemCount());
        assertEquals(View.VISIBLE, a.noFoldersLayout.getVisibility());
    }

    @Test
    public void aReloadChangesTheFolderRowsOnlyWhenTheAdapterIsTold() throws Exception {
        track(new File(audios, "Rock"), "a.mp3.sfj");
        HiddenAudioActivity a = start();
        List<Runnable> background = new ArrayList<>();
        // From here each AsyncTask's background part is queued in the list instead of running, so
        // the test decides when the scan runs.
        ShadowPausedAsyncTask.overrideExecutor(background::add);
        folderOption(a, "Rock", R.id.tvRename_folderoption);
        ((EditText) dialog().findViewById(R.id.etNewFolder)).setText("Jazz");
        dialog().okButton.performClick();
        // The rename reloads the folders; their scan runs as a worker thread runs it.
        background.remove(0).run();
        // Until the result reaches the UI thread, the rows keep the list the adapter was told of.
        assertEquals(Collections.singletonList(new File(audios, "Rock").getAbsolutePath()), a.folderPaths);
        // Idling delivers the scan's result, and only then does folderPaths name Jazz.
        idle();
        assertEquals(Collections.singletonList(new File(audios, "Jazz").getAbsolutePath()), a.folderPaths);
        assertEquals(1, a.folderAdapter.getItemCount());
    }

    @Test
    public void selectedFilesAreUnhiddenSharedAndDeleted() throws Exception {
        File rock = new File(audios, "Rock");
        track(rock, "a.mp3.sfj");
        track(rock, "b.mp3.sfj");
        track(rock, "c.mp3.sfj");
        HiddenAudioActivity a = openFolder(start(), "Rock");
        // The listing is not alphabetical (see aFolderListsItsFilesInReverseDiskOrder), so the
        // position of a is looked up by name.
        int posA = names(a).indexOf("a.mp3.sfj");

        // A long press starts selection with this track picked; the title shows selected/total, 1
        // of 3.
        row(a.audioRecycler, posA).performLongClick();
        assertEquals("1/3", title(a));
        assertEquals(View.VISIBLE, a.bottomMenu.getVisibility());
        // A missing parent of the typed destination is made too.
        a.findViewById(R.id.llUnhidesPhoto).performClick();
        // Neither Out nor Sub exists yet.
        File out = new File(Environment.getExternalStorageDirectory(), "Out/Sub");
        ((TextView) dialog().findViewById(R.id.edtff)).setText(out.getAbsolutePath());
        dialog().okButton.performClick();
        idle();
        assertTrue(new File(out, "a.mp3").isFile());
        assertFalse(new File(rock, "a.mp3.sfj").exists());
        // Two of the three tracks remain, and the unhide ended selection mode, hiding the bottom
        // menu.
        assertEquals(2, a.audioAdapter.getItemCount());
        assertEquals(View.GONE, a.bottomMenu.getVisibility());

        // The operations item opens the bottom menu again, so select all can mark the two
        // remaining tracks, giving "2/2".
        menu(a, R.id.item_opration);
        a.findViewById(R.id.llSelectAllPhoto).performClick();
        assertEquals("2/2", title(a));
        assertEquals("Unselect All", a.selectAllText.getText().toString());
        a.findViewById(R.id.llSharePhoto).performClick();
        // Share starts a chooser that wraps an ACTION_SEND_MULTIPLE intent, and puts a copy of
        // each track, without ".sfj", in FileStorage.tmpShareDir.
        Intent chooser = shadowOf(a).getNextStartedActivity();
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND_MULTIPLE, send.getAction());
        assertEquals("audio/*", send.getType());
        assertEquals(2, send.getParcelableArrayListExtra(Intent.EXTRA_STREAM).size());
        assertTrue(new File(FileStorage.tmpShareDir, "b.mp3").isFile());
        // Any result for the chooser makes the screen delete those copies.
        shadowOf(a).receiveResult(chooser, android.app.Activity.RESULT_OK, null);
        assertFalse(new File(FileStorage.tmpShareDir, "b.mp3").exists());

        a.findViewById(R.id.llSelectAllPhoto).performClick();
        a.findViewById(R.id.llDEleteAPhoto).performClick();
        dialog().okButton.performClick();
        // Deleting removes the files from disk, not just from the list. The empty folder then
        // shows its no-files layout, and the title goes back to the folder name.
        assertEquals(0, rock.listFiles().length);
        assertEquals(View.VISIBLE, a.noFilesLayout.getVisibility());
        assertEquals("Rock", title(a));
    }

    static List<String> names(HiddenAudioActivity a) {
        // Names in adapter order, still carrying ".sfj".
        List<String> names = new ArrayList<>();
        for (int i = 0; i < a.audioList.size(); i++) names.add(a.audioList.get(i).name);
        return names;
    }

    static AudioPlayerDialog play(HiddenAudioActivity a, String name) {
        // Taps the row with that name and takes the newest dialog as the player; the cast fails if
        // the tap showed anything else.
        row(a.audioRecycler, names(a).indexOf(name)).performClick();
        idle();
        return (AudioPlayerDialog) ShadowDialog.getLatestDialog();
    }

    @Test
    public void aTapPlaysPausesSeeksSkipsAndAdvancesAtTheEnd() throws Exception {
        File rock = new File(audios, "Rock");
        track(rock, "a.mp3.sfj");
        track(rock, "b.mp3.sfj");
        HiddenAudioActivity a = openFolder(start(), "Rock");
        AudioPlayerDialog p = play(a, "a.mp3.sfj");
        assertTrue(p.isShowing());
        // The title drops ".sfj", and the end time is TRACK_MS as mm:ss: 60000 ms gives "01:00".
        assertEquals("a.mp3", p.titleView.getText().toString());
        assertEquals("01:00", p.endTimeView.getText().toString());
        // The dialog starts playing as soon as it opens.
        assertTrue(p.player.isPlaying());

        // The same button toggles between pause and play.
        p.findViewById(R.id.ivPlayPause).performClick();
        assertFalse(p.player.isPlaying());
        p.findViewById(R.id.ivPlayPause).performClick();
        assertTrue(p.player.isPlaying());

        SeekBar seek = p.findViewById(R.id.sbPlayer);
        // A drag to 30000 ms seeks there: 30000 ms shows as "00:30", and playback carries on.
        PlayerSeek.drag(seek, 30000);
        idle();
        assertEquals("00:30", p.startTimeView.getText().toString());
        assertTrue(p.player.isPlaying());
        assertEquals(30000, p.player.getCurrentPosition());

        // Leaving the screen pauses the dialog's playback.
        controller.pause();
        assertFalse(p.player.isPlaying());
        // Play is pressed again so that the clock below has a playing track to run out.
        p.findViewById(R.id.ivPlayPause).performClick();

        // index is the dialog's position in audioList. With two tracks the other one is 1 - index,
        // so 0 goes to 1 and 1 goes to 0.
        int first = p.index;
        // Moving the looper clock by a full TRACK_MS runs the track from 30000 ms past its end;
        // the completion moves the dialog to the other track and starts it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(TRACK_MS));
        assertEquals(1 - first, p.index);
        assertEquals(a.audioList.get(1 - first).name.replace(".sfj", ""), p.titleView.getText().toString());
        assertTrue(p.player.isPlaying());

        // The close button dismisses the dialog.
        p.findViewById(R.id.tvClose).performClick();
        assertFalse(p.isShowing());
    }

    @Test
    public void previousAndNextWrapAroundTheFolder() throws Exception {
        File rock = new File(audios, "Rock");
        track(rock, "a.mp3.sfj");
        track(rock, "b.mp3.sfj");
        track(rock, "c.mp3.sfj");
        HiddenAudioActivity a = openFolder(start(), "Rock");
        // Playing whatever name sits at position 0 fixes index 0 whatever order the listing has.
        AudioPlayerDialog p = play(a, a.audioList.get(0).name);
        // From index 0, Previous wraps to the last index: 3 tracks minus 1 gives 2.
        p.findViewById(R.id.ivPrevious).performClick();
        assertEquals(2, p.index);
        assertEquals(a.audioList.get(2).name.replace(".sfj", ""), p.titleView.getText().toString());
        // From the last index, Next wraps back to 0.
        p.findViewById(R.id.ivNext).performClick();
        assertEquals(0, p.index);
        assertEquals(a.audioList.get(0).name.replace(".sfj", ""), p.titleView.getText().toString());
        assertTrue(p.player.isPlaying());
    }

    @Test
    public void aTrackThatFailsToLoadLeavesNextAndCloseWorking() throws Exception {
        File rock = new File(audios, "Rock");
        track(rock, "a.mp3.sfj");
        File bad = track(rock, "b.mp3.sfj");
        // Setting b's path as the data source throws this IOException, so b fails to load while a
        // plays normally.
        ShadowMediaPlayer.addException(DataSource.toDataSource(bad.getAbsolutePath()), new IOException("unreadable"));
        // As on a device, a call that the player's state does not allow fails.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> shadow.setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.ASSERT));
        HiddenAudioActivity a = openFolder(start(), "Rock");
        AudioPlayerDialog p = play(a, "b.mp3.sfj");
        // The failure shows a toast but keeps the dialog open, so its controls stay usable.
        assertEquals("audio might be corrupted", ShadowToast.getTextOfLatestToast());
        assertTrue(p.isShowing());
        // With two tracks, Next from b reaches a, and the player has to get back to a playable
        // state to play it.
        p.findViewById(R.id.ivNext).performClick();
        assertEquals("a.mp3", p.titleView.getText().toString());
        assertTrue(p.player.isPlaying());
        // Next again reaches the broken b; after that, close must still dismiss the dialog.
        p.findViewById(R.id.ivNext).performClick();
        p.findViewById(R.id.tvClose).performClick();
        assertFalse(p.isShowing());
    }

    @Test
    public void aFolderListsItsFilesInReverseDiskOrder() throws Exception {
        File rock = new File(audios, "Rock");
        for (String n : new String[]{"a", "b", "c", "d", "e"}) track(rock, n + ".mp3.sfj");
        HiddenAudioActivity a = openFolder(start(), "Rock");
        List<String> expected = new ArrayList<>();
        // listFiles order depends on the file system. Inserting each name at index 0 reverses it,
        // so [a, b, c] becomes [c, b, a], the order the folder must show.
        for (File f : rock.listFiles()) expected.add(0, f.getName());
        assertEquals(expected, names(a));
    }

    @Test
    public void layoutTogglesAreRememberedAndNeedItems() throws Exception {
        HiddenAudioActivity a = start();
        // With no folders, the folder layout toggle only shows a toast.
        menu(a, R.id.item_list_grid_folder);
        assertEquals("There is no folder to change layout", ShadowToast.getTextOfLatestToast());

        track(new File(audios, "Rock"), "a.mp3.sfj");
        // A new screen is started once a track exists, and start() replaces controller with it.
        a = openFolder(start(), "Rock");
        // Nothing is stored yet, so the in-folder list starts as a grid.
        assertTrue(a.audioRecycler.getLayoutManager() instanceof GridLayoutManager);
        menu(a, R.id.item_list_grid);
        assertFalse(a.audioRecycler.getLayoutManager() instanceof GridLayoutManager);
        // The value saved is the mode before the flip: true means list next time.
        assertTrue(a.prefs.prefs.getBoolean("_infolder_list_grid", false));
        // The folder list still works after the audio layout changed.
        a.onBackPressed();
        menu(a, R.id.item_list_grid_folder);
        assertFalse(a.folderRecycler.getLayoutManager() instanceof GridLayoutManager);
        menu(a, R.id.hide_add_new_folder);
        ((EditText) dialog().findViewById(R.id.etNewFolder)).setText("Pop");
        dialog().okButton.performClick();
        assertEquals(2, a.folderAdapter.getItemCount());

        // A new screen reads the stored modes, so both lists start in list mode, and the toggle
        // flips the audio list back to a grid.
        HiddenAudioActivity b = openFolder(start(), "Rock");
        assertFalse(b.folderRecycler.getLayoutManager() instanceof GridLayoutManager);
        assertFalse(b.audioRecycler.getLayoutManager() instanceof GridLayoutManager);
        menu(b, R.id.item_list_grid);
        assertTrue(b.audioRecycler.getLayoutManager() instanceof GridLayoutManager);
    }

    /**
     * Device folders and the vault folder set up by deviceAudio().
     */
    File music, podcasts, rock;

    /**
     * Registers the media provider under the "media" authority so the pickers can query device
     * audio, then writes two tracks in Music and one in Podcasts, registered so previews play,
     * plus an empty vault folder Rock to hide them into.
     */
    void deviceAudio() throws Exception {
        Robolectric.setupContentProvider(MediaStoreStandIn.class, "media");
        File ext = Environment.getExternalStorageDirectory();
        music = new File(ext, "Music");
        podcasts = new File(ext, "Podcasts");
        track(music, "one.mp3");
        track(music, "two.mp3");
        track(podcasts, "talk.mp3");
        rock = new File(audios, "Rock");
        rock.mkdirs();
    }

    @Test
    public void addFilesHidesPickedDeviceAudioIntoTheOpenFolder() throws Exception {
        deviceAudio();
        HiddenAudioActivity vault = openFolder(start(), "Rock");
        // Add files starts AudioGalleryActivity; the started intent is then used to build that
        // activity as the app would launch it.
        menu(vault, R.id.hide_add_files);
        AudioGalleryActivity g = Robolectric.buildActivity(AudioGalleryActivity.class,
                shadowOf(vault).getNextStartedActivity()).setup().get();
        idle();
        // Two device folders, Music and Podcasts.
        assertEquals(2, g.folderAdapter.getItemCount());
        // The static audioFolders list sets the row order, so the Music row's position is read
        // from it, not assumed.
        int musicRow = AudioGalleryActivity.audioFolders.get(0).name.equals("Music") ? 0 : 1;
        assertEquals("2 Audios", ((TextView) row(g.folderList, musicRow).findViewById(R.id.tvAudioCount)).getText().toString());

        row(g.folderList, musicRow).performClick();
        assertEquals("Music", title(g));
        // Opening a folder swaps the folder list for that folder's audio inside the same screen.
        assertEquals(View.VISIBLE, g.audioCoverLayout.getVisibility());
        assertEquals(View.GONE, g.folderList.getVisibility());
        assertEquals(2, g.audioAdapter.getItemCount());
        // A long press previews the song in the player dialog.
        row(g.audioList, 0).performLongClick();
        idle();
        AudioPlayerDialog preview = (AudioPlayerDialog) ShadowDialog.getLatestDialog();
        assertTrue(preview.player.isPlaying());
        assertEquals(g.audios.get(0).name, preview.titleView.getText().toString());
        preview.findViewById(R.id.tvClose).performClick();

        // A tap after the preview selects the track, so the title counts 1 of 2.
        row(g.audioList, 0).performClick();
        assertEquals("1/2", title(g));
        g.findViewById(R.id.llSelectForHide).performClick();
        assertEquals("2/2", title(g));
        assertEquals("Selected", g.selectAllText.getText().toString());
        g.findViewById(R.id.llHideSelectedPhoto).performClick();
        dialog().okButton.performClick();
        idle();
        // Hidden copies take the ".sfj" suffix in the open vault folder.
        assertTrue(new File(rock, "one.mp3.sfj").isFile());
        assertTrue(new File(rock, "two.mp3.sfj").isFile());
        // The media store forgets the originals, which removes them from the device.
        assertFalse(new File(music, "one.mp3").exists());
        // The picker finishes itself once the hide is done.
        assertTrue(g.isFinishing());

        // Pausing and resuming the vault screen reloads the open folder, so both new tracks are
        // listed.
        controller.pause().resume();
        idle();
        assertEquals(2, vault.audioAdapter.getItemCount());
    }

    /**
     * Starts the gallery picker directly, with rock as the destination given by the "folderpath"
     * extra, without going through the vault screen.
     */
    AudioGalleryActivity audioGallery() {
        return Robolectric.buildActivity(AudioGalleryActivity.class,
                new Intent().putExtra("folderpath", rock.getAbsolutePath())).setup().get();
    }

    @Test
    public void aSecondDeviceAudioScanBuildsTheFoldersAgain() throws Exception {
        Robolectric.setupContentProvider(MediaStoreStandIn.class, "media");
        music = new File(Environment.getExternalStorageDirectory(), "Music");
        track(music, "one.mp3");
        track(music, "two.mp3");
        rock = new File(audios, "Rock");
        AudioGalleryActivity g = audioGallery();
        idle();
        // audioFolders is a static list that the scan fills.
        assertEquals(1, AudioGalleryActivity.audioFolders.size());
        // The scan runs again on the same screen, as its start runs it.
        new AudioLoaderTask(g).execute();
        idle();
        // The second scan must rebuild the list instead of adding to it: there is still one
        // folder, and its songs list holds two tracks, not four.
        assertEquals(1, g.folderAdapter.getItemCount());
        assertEquals(2, AudioGalleryActivity.audioFolders.get(0).songs.size());
    }

    @Test
    public void aRowTappedDuringTheDeviceAudioScanOpensItsOwnFolder() throws Exception {
        Robolectric.setupContentProvider(MediaStoreStandIn.class, "media");
        music = new File(Environment.getExternalStorageDirectory(), "Music");
        track(music, "one.mp3");
        rock = new File(audios, "Rock");
        // The finished first screen leaves its scan's folders, Music alone, in the static list
        // that the next screen shows until its own scan ends.
        audioGallery().finish();
        idle();
        // Newer audio in a new folder, so the next scan lists that folder first.
        File talk = track(new File(Environment.getExternalStorageDirectory(), "Podcasts"), "talk.mp3");
        talk.setLastModified(System.currentTimeMillis() + 60000);
        List<Runnable> background = new ArrayList<>();
        ShadowPausedAsyncTask.overrideExecutor(background::add);
        AudioGalleryActivity g = audioGallery();
        // The new scan has not run, so row 0 still shows Music from the earlier one.
        View musicRow = row(g.folderList, 0);
        assertEquals("Music", ((TextView) musicRow.findViewById(R.id.tvAudioFolderName)).getText().toString());
        // The scan runs as a worker thread runs it; the row is tapped before its result arrives.
        background.remove(0).run();
        // The tap lands after the scan ran but before its result is delivered. It must open Music,
        // the row tapped, not whatever sits at position 0 once Podcasts comes first.
        musicRow.performClick();
        assertEquals("Music", title(g));
        assertEquals(1, g.audioAdapter.getItemCount());
        idle();
        // Idling delivers the new result, which lists Podcasts and Music.
        assertEquals(2, g.folderAdapter.getItemCount());
    }

    @Test
    public void musicPickerMovesPickedAudioIntoItsFolder() throws Exception {
        deviceAudio();
        // Nothing in the app starts this picker; it is started as its code expects.
        MusicPickerrActivy m = Robolectric.buildActivity(MusicPickerrActivy.class,
                new Intent().putExtra("folderName", rock.getAbsolutePath())).setup().get();
        idle();
        // Each device folder with audio appears once, with its own count.
        assertEquals(2, m.folders.size());
        int musicRow = m.folders.get(0).folderName.equals("Music") ? 0 : 1;
        assertEquals(2, m.folders.get(musicRow).count);

        row(m.folderList, musicRow).performClick();
        idle();
        assertEquals("Music", title(m));
        assertEquals(View.VISIBLE, m.audioCover.getVisibility());
        // Opening a folder shows the audio list and the bottom bar of actions.
        assertEquals(View.VISIBLE, m.bottomBar.getVisibility());
        assertEquals(2, m.audioAdapter.getItemCount());
        row(m.audioList, 0).performLongClick();
        idle();
        assertTrue(((AudioPlayerDialog) ShadowDialog.getLatestDialog()).player.isPlaying());
        // m.dialog is the preview dialog the picker keeps; its close button ends the preview
        // before selecting.
        m.dialog.findViewById(R.id.tvClose).performClick();

        // A tap selects the second track, so the title counts 1 of 2.
        row(m.audioList, 1).performClick();
        assertEquals("1/2", title(m));
        m.findViewById(R.id.llCheckCheck).performClick();
        assertEquals("2/2", title(m));
        assertEquals("Unselect All", m.selectAllText.getText().toString());
        m.findViewById(R.id.llHideIMage).performClick();
        dialog().okButton.performClick();
        idle();
        assertTrue(new File(rock, "one.mp3.sfj").isFile());
        assertTrue(new File(rock, "two.mp3.sfj").isFile());
        // Only Music's tracks were picked, so the Podcasts file stays on the device.
        assertFalse(new File(music, "two.mp3").exists());
        assertTrue(new File(podcasts, "talk.mp3").exists());
        assertTrue(m.isFinishing());
    }

    @Test
    public void musicPickerFolderListsOnlyItsOwnFiles() throws Exception {
        deviceAudio();
        // Band is nested inside Music.
        File band = new File(music, "Band");
        track(band, "alpha.mp3");
        track(band, "beta.mp3");
        track(band, "gamma.mp3");
        MusicPickerrActivy m = Robolectric.buildActivity(MusicPickerrActivy.class,
                new Intent().putExtra("folderName", rock.getAbsolutePath())).setup().get();
        idle();
        // Music, Podcasts and Music/Band are listed as three separate folders.
        assertEquals(3, m.folders.size());
        int musicRow = 0;
        // Music is found by name because the order is not fixed here; if Music is missing, get()
        // throws once the index passes the end.
        while (!m.folders.get(musicRow).folderName.equals("Music")) {
            musicRow++;
        }
        row(m.folderList, musicRow).performClick();
        idle();
        // Music lists its own two tracks, not the three in Band below it.
        assertEquals(2, m.audioAdapter.getItemCount());
    }

    /** Drags a seek bar thumb the way a finger does. */
    static class PlayerSeek {
        /**
         * Calls the listener the dialog set on the bar in the order a touch does, with setProgress
         * between start and stop; setProgress itself reports the change with fromUser false.
         */
        static void drag(SeekBar seek, int to) {
            SeekBar.OnSeekBarChangeListener l = shadowOf(seek).getOnSeekBarChangeListener();
            l.onStartTrackingTouch(seek);
            seek.setProgress(to);
            l.onStopTrackingTouch(seek);
        }
    }
}
