/*
 * Takes the documents vault, HideDocsActivity, and its device picker, DocGallery, through their
 * screens on a device made new by FreshDevice for each test. AsyncTask background work runs
 * inline, and the media provider is registered so that hiding a device file removes it from the
 * device. Hidden documents sit under the vault's docs directory with an extra ".sfj" suffix; tests
 * write them with write() and check results on disk with read(). openFolder keeps its controller
 * in the static field vault so a test can pause and resume that screen later. The last tests cover
 * the rules the jobs rest on: which names count as documents, sort order, name clashes and empty
 * selections.
 */
package vault.docs;

import vault.FreshDevice;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static vault.FreshDevice.row;

import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;


import com.brilalor.gallaryvault.safegallery.gallerylocker.videolocker.hidephotovideo.R;
import com.brilalor.gallaryvault.safegallery.gallerylocker.videolocker.hidephotovideo.activities.DocGallery;
import com.brilalor.gallaryvault.safegallery.gallerylocker.videolocker.hidephotovideo.activities.HideDocsActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;

import app.folderpicker.InfoDialog;
import app.media.MediaStoreStandIn;
import app.gallery.popup.FileStorage;

/** The documents vault through its screens: folders, adding from DocGallery, selection jobs, open with. */
@RunWith(RobolectricTestRunner.class)
public class DocsVaultTest {
    /**
     * External storage root of this test's device, read after FreshDevice.prepare.
     */
    static File ext;
    /**
     * Controller of the screen that openFolder last started; each call replaces it.
     */
    static ActivityController<HideDocsActivity> vault;
    /**
     * The vault's documents directory for this test's storage.
     */
    static File docsRoot;

    @Before
    public void setUp() throws Exception {
        FreshDevice.prepare();
        // AsyncTasks run their background part inline; their results still go through the looper.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // The device's media store: deleting a file's row deletes the file.
        Robolectric.setupContentProvider(MediaStoreStandIn.class, "media");
        ext = Environment.getExternalStorageDirectory();
        docsRoot = new File(FileStorage.getMediaDirPath(FileStorage.MediaType.DOCS));
    }

    @After
    public void tearDown() {
        // overrideExecutor changes static state, so it is reset after each test and the inline
        // executor does not carry over.
        ShadowPausedAsyncTask.reset();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static File write(File file, String text) throws Exception {
        // The parent is made first, so nested paths such as "Docs/sub/deep.doc" need one call.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // Written as UTF-8 so that read() returns the same text.
            out.write(text.getBytes(StandardCharsets.UTF_8));
        }
        return file;
    }

    static String read(File file) throws Exception {
        return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
    }

    static InfoDialog dialog() {
        // Reads the latest dialog without idling; tests call it right after the click that shows
        // the dialog.
        return (InfoDialog) ShadowDialog.getLatestDialog();
    }

    static String title(HideDocsActivity a) {
        return a.getSupportActionBar().getTitle().toString();
    }

    /** Opens the vault screen on the folder list, then the named folder by tapping its row. */
    static HideDocsActivity openFolder(String name) {
        vault = Robolectric.buildActivity(HideDocsActivity.class).setup();
        HideDocsActivity a = vault.get();
        idle();
        // An unlisted name gives -1, and row() then throws.
        row(a.folderRecycler, a.folderPaths.indexOf(new File(docsRoot, name).getAbsolutePath())).performClick();
        idle();
        return a;
    }

    @Test
    public void folders_createToggleAndOpen() {
        HideDocsActivity a = Robolectric.buildActivity(HideDocsActivity.class).setup().get();
        idle();
        assertEquals(View.VISIBLE, a.noFoldersLayout.getVisibility());

        shadowOf(a).clickMenuItem(R.id.hide_add_new_folder);
        InfoDialog d = dialog();
        ((EditText) d.findViewById(R.id.etNewFolder)).setText("  Work ");
        // The typed "  Work " makes a folder named Work, so the name is trimmed.
        d.okButton.performClick();
        assertTrue(new File(docsRoot, "Work").isDirectory());
        assertEquals(1, a.folderPaths.size());
        assertEquals(View.GONE, a.noFoldersLayout.getVisibility());

        // Grid to list: the pre-flip mode is stored and the adapter is rebuilt in list mode.
        shadowOf(a).clickMenuItem(R.id.item_list_grid_folder);
        // Before the flip the folder list was a grid, and true is what gets stored.
        assertTrue(a.appPrefs.prefs.getBoolean("_outfolder_list_grid", false));
        assertFalse(a.folderAdapter.getGridMode());

        row(a.folderRecycler, 0).performClick();
        idle();
        assertEquals("Work", title(a));
        // Opening a folder switches the same activity into its in-folder mode.
        assertEquals(a.MODE_IN_FOLDER, a.viewMode);
        assertEquals(View.VISIBLE, a.noFilesLayout.getVisibility());

        // Back leaves the folder for the folder list, then the vault for Home.
        a.onBackPressed();
        assertEquals(View.VISIBLE, a.folderRecycler.getVisibility());
        a.onBackPressed();
        // The greedy pattern cuts everything up to the last dot, so only the simple class name is
        // compared.
        assertEquals("HomeActivity", shadowOf(a).getNextStartedActivity().getComponent().getShortClassName().replaceAll(".*\\.", ""));
        assertTrue(a.isFinishing());
    }

    @Test
    public void interruptedPermissionRequestKeepsTheScreen() {
        new File(docsRoot, "Work").mkdirs();
        HideDocsActivity a = Robolectric.buildActivity(HideDocsActivity.class).setup().get();
        idle();
        // An interrupted request comes back with empty arrays.
        a.onRequestPermissionsResult(202, new String[0], new int[0]);
        assertFalse(a.isFinishing());
        assertEquals(1, a.folderPaths.size());
    }

    @Test
    public void folders_renameUnhideAndDelete() throws Exception {
        // Work holds one hidden document, so the rename has content to move.
        write(new File(docsRoot, "Work/plan.pdf.sfj"), "plan");
        new File(docsRoot, "Old").mkdirs();
        HideDocsActivity a = Robolectric.buildActivity(HideDocsActivity.class).setup().get();
        idle();

        // Rename Work to Papers from the folder's overflow menu.
        row(a.folderRecycler, a.folderPaths.indexOf(new File(docsRoot, "Work").getAbsolutePath()))
                .findViewById(R.id.ivOverflowMenu).performClick();
        dialog().findViewById(R.id.tvRename_folderoption).performClick();
        InfoDialog rename = dialog();
        ((EditText) rename.findViewById(R.id.etNewFolder)).setText("Papers");
        rename.okButton.performClick();
        idle();
        // The rename moves the folder together with its contents.
        assertTrue(new File(docsRoot, "Papers/plan.pdf.sfj").exists());
        assertTrue(a.folderPaths.contains(new File(docsRoot, "Papers").getAbsolutePath()));

        // Unhide the whole folder into a chosen place: the files lose ".sfj".
        File dest = new File(ext, "Restored");
        row(a.folderRecycler, a.folderPaths.indexOf(new File(docsRoot, "Papers").getAbsolutePath()))
                .findViewById(R.id.ivOverflowMenu).performClick();
        dialog().findViewById(R.id.tvUnhide_folderoption).performClick();
        InfoDialog chooser = dialog();
        ((TextView) chooser.findViewById(R.id.edtff)).setText(dest.getAbsolutePath());
        chooser.okButton.performClick();
        idle();
        // Unhiding a folder to a chosen place recreates it under that place, as Restored/Papers,
        // with ".sfj" dropped from each file.
        assertEquals("plan", read(new File(dest, "Papers/plan.pdf")));
        assertFalse(new File(docsRoot, "Papers").exists());

        // Delete the other folder.
        row(a.folderRecycler, a.folderPaths.indexOf(new File(docsRoot, "Old").getAbsolutePath()))
                .findViewById(R.id.ivOverflowMenu).performClick();
        dialog().findViewById(R.id.tvDelete_folderoption).performClick();
        dialog().okButton.performClick();
        idle();
        assertFalse(new File(docsRoot, "Old").exists());
        // Both folders are gone, so the empty state shows.
        assertEquals(0, a.folderPaths.size());
        assertEquals(View.VISIBLE, a.noFoldersLayout.getVisibility());
    }

    @Test
    public void addDocuments_browseSelectAndHide() throws Exception {
        new File(docsRoot, "Work").mkdirs();
        write(new File(ext, "Docs/report.pdf"), "report");
        write(new File(ext, "Docs/notes.txt"), "notes");
        write(new File(ext, "Docs/photo.jpg"), "jpg");
        write(new File(ext, "Docs/sub/deep.doc"), "deep");
        HideDocsActivity a = openFolder("Work");
        shadowOf(a).clickMenuItem(R.id.hide_add_files);
        Intent started = shadowOf(a).getNextStartedActivity();
        assertEquals(DocGallery.class.getName(), started.getComponent().getClassName());
        // "hidepath" is the vault folder the picker hides into.
        assertEquals(new File(docsRoot, "Work").getAbsolutePath(), started.getStringExtra("hidepath"));

        DocGallery g = Robolectric.buildActivity(DocGallery.class, started).setup().get();
        idle();
        // The picker starts at the storage root, one entry on folderStack.
        assertEquals(1, g.folderStack.size());
        row(g.folderRecycler, indexOf(g, "Docs")).performClick();
        idle();
        // photo.jpg is left out, and names sort case-sensitively, so sub comes last.
        assertEquals("[notes.txt, report.pdf, sub]", names(g));
        // sub holds one document, deep.doc, so its row reads "1 Item".
        assertEquals("1 Item", ((TextView) row(g.folderRecycler, 2).findViewById(R.id.tvFileTotalCount)).getText().toString());

        // Into sub and back up through the breadcrumb, which drops the deeper entry.
        row(g.folderRecycler, 2).performClick();
        idle();
        assertEquals(3, g.folderStack.size());
        // Breadcrumb entry 0 is the root and entry 1 is Docs; tapping Docs drops sub from the
        // stack.
        row(g.horizontalRecycler, 1).findViewById(R.id.tvHorizontalFolderName).performClick();
        idle();
        assertEquals(2, g.folderStack.size());
        // currentFolder is static and follows the folder shown.
        assertEquals(new File(ext, "Docs"), DocGallery.currentFolder);

        // Row 1 is report.pdf.
        row(g.folderRecycler, 1).performClick();
        assertEquals("Hide (1)", g.hideText.getText().toString());
        assertTrue(g.items.get(1).selected);
        g.hideSelectedButton.performClick();
        idle();
        assertEquals("report", read(new File(docsRoot, "Work/report.pdf.sfj")));
        // Through the media provider, hiding removes the original from the device, while the
        // unselected notes.txt stays.
        assertFalse(new File(ext, "Docs/report.pdf").exists());
        assertTrue(new File(ext, "Docs/notes.txt").exists());
        assertTrue(g.isFinishing());
        // The item's selection is cleared once it is hidden.
        assertFalse(g.items.get(1).selected);

        // Back in the vault the folder lists the new document.
        vault.pause().resume();
        // Resuming the vault screen reloads the open folder.
        assertEquals(1, a.documentItems.size());
        assertEquals("report.pdf", ((TextView) row(a.docsRecycler, 0).findViewById(R.id.tvDocNameRow)).getText().toString());
    }

    @Test
    public void hideOfADocumentGoneMeanwhileKeepsNoEmptyCopyAndSaysSo() throws Exception {
        File work = new File(docsRoot, "Work");
        work.mkdirs();
        File source = write(new File(ext, "Docs/report.pdf"), "report");
        DocGallery g = Robolectric.buildActivity(DocGallery.class,
                new Intent().putExtra("hidepath", work.getAbsolutePath())).setup().get();
        idle();
        // Opens Docs directly instead of through the root's rows.
        g.openFolder(source.getParentFile());
        idle();
        // report.pdf is the only document in Docs, so it sits at row 0.
        row(g.folderRecycler, 0).performClick();
        // Another app removes the file before Hide is pressed.
        assertTrue(source.delete());
        g.hideSelectedButton.performClick();
        idle();
        // The source vanished, so nothing, not even an empty file, is left in Work.
        assertEquals(0, work.list().length);
        assertEquals("Some documents could not be hidden.", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        assertTrue(g.isFinishing());
    }

    static int indexOf(DocGallery g, String name) {
        for (int i = 0; i < g.items.size(); i++) {
            if (g.items.get(i).name.equals(name)) return i;
        }
        // Failing here, instead of returning -1, names the missing entry.
        throw new AssertionError(name + " not listed");
    }

    static String names(DocGallery g) {
        ArrayList<String> names = new ArrayList<>();
        for (DocGallery.FileItem item : g.items) names.add(item.name);
        // Gives the list form, such as "[a, b]", that the assertions compare with.
        return names.toString();
    }

    static View card(HideDocsActivity a, int position) {
        // A document row takes clicks on its R.id.mId view, so taps and long presses go there.
        return row(a.docsRecycler, position).findViewById(R.id.mId);
    }

    @Test
    public void selectSelectAllAndDelete() throws Exception {
        write(new File(docsRoot, "Work/a.pdf.sfj"), "a");
        write(new File(docsRoot, "Work/b.txt.sfj"), "b");
        write(new File(docsRoot, "Work/c.doc.sfj"), "c");
        HideDocsActivity a = openFolder("Work");
        assertEquals(3, a.documentItems.size());

        // A long press starts selection with this card picked; the title counts 1 of 3.
        card(a, 0).performLongClick();
        assertEquals("1/3", title(a));
        assertEquals(View.VISIBLE, a.bottomMenu.getVisibility());
        // In selection mode, a tap on a picked card unpicks it, bringing the count to 0.
        card(a, 0).performClick();
        assertEquals(0, a.docsAdapter.selectedCount);

        a.findViewById(R.id.llSelectAllPhoto).performClick();
        assertEquals("3/3", title(a));
        assertEquals("Unselect All", a.selectText.getText().toString());

        // Select all picked all three cards, so the confirmed delete empties the folder on disk.
        a.findViewById(R.id.llDEleteAPhoto).performClick();
        dialog().okButton.performClick();
        assertEquals(0, new File(docsRoot, "Work").list().length);
        assertEquals(View.VISIBLE, a.noFilesLayout.getVisibility());
        assertEquals(View.GONE, a.bottomMenu.getVisibility());
        assertEquals("Work", title(a));
    }

    @Test
    public void shareSelected() throws Exception {
        write(new File(docsRoot, "Work/a.pdf.sfj"), "a");
        write(new File(docsRoot, "Work/b.txt.sfj"), "b");
        HideDocsActivity a = openFolder("Work");
        for (int round = 0; round < 2; round++) {
            // A share ends selection mode, so each round starts a new selection on the first card.
            card(a, 0).performLongClick();
            a.findViewById(R.id.llSharePhoto).performClick();
            idle();
            // The chooser is started for a result, and that result later triggers the clean-up.
            Intent chooser = shadowOf(a).getNextStartedActivityForResult().intent;
            Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
            assertEquals(Intent.ACTION_SEND_MULTIPLE, send.getAction());
            assertEquals("application/*", send.getType());
            ArrayList<Uri> uris = send.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
            // Each share sends only its own copy, not the earlier shares' too.
            assertEquals(1, uris.size());
            // The shared copy in tmpShareDir takes the document's name without ".sfj".
            File copy = new File(FileStorage.tmpShareDir, a.documentItems.get(0).name.replace(".sfj", ""));
            assertEquals(read(a.documentItems.get(0).file), read(copy));
            assertEquals(View.GONE, a.bottomMenu.getVisibility());
            assertFalse(a.docsAdapter.selectionMode);
            // Back from the chooser the copies are removed.
            shadowOf(a).receiveResult(chooser, android.app.Activity.RESULT_OK, null);
            assertFalse(copy.exists());
        }
    }

    @Test
    public void unhideSelectedToChosenFolder() throws Exception {
        write(new File(docsRoot, "Work/a.pdf.sfj"), "a");
        write(new File(docsRoot, "Work/b.txt.sfj"), "b");
        HideDocsActivity a = openFolder("Work");
        // The listing order is not fixed here, so b's position is found by its name.
        int bIndex = a.documentItems.get(0).name.startsWith("b") ? 0 : 1;
        card(a, bIndex).performLongClick();
        a.findViewById(R.id.llUnhidesPhoto).performClick();
        InfoDialog chooser = dialog();
        TextView path = chooser.findViewById(R.id.edtff);
        // The destination field starts at My_Media on external storage.
        assertEquals(new File(ext, "My_Media").getAbsolutePath(), path.getText().toString());
        File dest = new File(ext, "Out/Deep");
        // A b.txt is already at the destination, and its parent folders are made by this write.
        write(new File(dest, "b.txt"), "already there");
        path.setText(dest.getAbsolutePath());
        chooser.okButton.performClick();
        idle();
        // A name taken at the destination gets "Copy " in front; the file there stays.
        assertEquals("already there", read(new File(dest, "b.txt")));
        assertEquals("b", read(new File(dest, "Copy b.txt")));
        assertFalse(new File(docsRoot, "Work/b.txt.sfj").exists());
        // Only the unhidden b left the vault folder.
        assertEquals(1, a.documentItems.size());
        assertEquals(View.GONE, a.bottomMenu.getVisibility());
    }

    @Test
    public void openWithThroughFileProvider() throws Exception {
        write(new File(docsRoot, "Work/report.pdf.sfj"), "pdf body");
        HideDocsActivity a = openFolder("Work");
        card(a, 0).performClick();
        // A tap outside selection mode offers the document to other apps through a chooser,
        // started for a result with request code 102.
        org.robolectric.shadows.ShadowActivity.IntentForResult started = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(102, started.requestCode);
        Intent chooser = started.intent;
        Intent view = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        // The MIME type comes from the ".pdf" extension left once ".sfj" is dropped.
        assertEquals("application/pdf", view.getType());
        assertEquals("com.example.gallaryvault.safegallery.gallerylocker.videolocker.hidephotovideo.provider",
                view.getData().getAuthority());
        // The read grant lets the receiving app open the content URI.
        assertTrue((view.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        File copy = new File(FileStorage.tmpShareDir, "report.pdf");
        assertEquals("pdf body", read(copy));
        // Reading through the content resolver shows that FileProvider maps the URI back to the
        // copy in this test's storage, which relies on FreshDevice.prepare clearing its cache.
        assertEquals("pdf body", new String(readUri(view.getData()), StandardCharsets.UTF_8));
        // The vault does not end while the other app is in front.
        assertFalse(a.exitOnHome);
    }

    @Test
    public void openWithADocumentThatFailsToReadOpensNothing() throws Exception {
        File work = new File(docsRoot, "Work");
        work.mkdirs();
        // A document that opens but fails its first read, as on a damaged card.
        Files.createSymbolicLink(new File(work, "report.pdf.sfj").toPath(), Paths.get("/proc/self/mem"));
        HideDocsActivity a = openFolder("Work");
        card(a, 0).performClick();
        assertEquals("File can't open", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        // A failed read starts no chooser.
        assertNull(shadowOf(a).getNextStartedActivityForResult());
    }

    static byte[] readUri(Uri uri) throws Exception {
        // openInputStream may return null, hence the check before reading.
        try (java.io.InputStream in = RuntimeEnvironment.getApplication().getContentResolver().openInputStream(uri)) {
            assertNotNull(in);
            return in.readAllBytes();
        }
    }

    // ---- the rules the jobs rest on ----

    @Test
    public void documentNamesFolderCountsAndSorting() throws Exception {
        File dir = new File(ext, "Mixed");
        for (String name : new String[]{"report.pdf", "Zeta.txt", "deck.pptx", "show.pps", "slides.ppt", "sheet.xlsx",
                "old.xls", "letter.docx", "memo.doc", "rich.rtf", "a.PDF", ".secret.pdf", "photo.jpg", "Box/x.pdf",
                "Box/y.jpg", "Box/inner/z.txt", "Box/.h/q.pdf", ".hidden/w.pdf"}) {
            // Each file's text is its own relative path, so every name in the list is written.
            write(new File(dir, name), name);
        }
        // Started without "hidepath", only to browse.
        DocGallery g = Robolectric.buildActivity(DocGallery.class).setup().get();
        idle();
        g.openFolder(dir);
        idle();
        // Only the ten known lower-case suffixes count, hidden names never; the order is case-sensitive.
        assertEquals("[Box, Zeta.txt, deck.pptx, letter.docx, memo.doc, old.xls, report.pdf, rich.rtf, sheet.xlsx,"
                + " show.pps, slides.ppt]", names(g));
        // fileCount is the ten documents listed, not counting Box; a.PDF, .secret.pdf and
        // photo.jpg make no entry. Box counts 2, x.pdf and inner: y.jpg is no document, .h is
        // hidden, and z.txt lies a level deeper.
        assertEquals(10, g.fileCount);
        // A folder counts its visible subfolders and documents, one level deep.
        assertEquals(2, g.items.get(0).count);

        // Select all marks documents only, then the same menu entry clears them.
        shadowOf(g).clickMenuItem(R.id.menu_select_docs);
        // The ten documents are picked, and Box, a folder, stays unpicked.
        assertEquals("Hide (10)", g.hideText.getText().toString());
        assertFalse(g.items.get(0).selected);
        shadowOf(g).clickMenuItem(R.id.menu_select_docs);
        assertEquals("Hide (0)", g.hideText.getText().toString());
        assertEquals(0, g.selectedCount);

        // Back walks up to the storage root and then leaves.
        g.onBackPressed();
        idle();
        // Back from Mixed reaches its parent, the storage root, which the static currentFolder
        // records.
        assertEquals(ext, DocGallery.currentFolder);
        g.onBackPressed();
        assertTrue(g.isFinishing());
    }

    @Test
    public void folderScanHandsItsRowsToTheListOnTheMainThread() throws Exception {
        write(new File(ext, "A/one.pdf"), "1");
        write(new File(ext, "A/two.pdf"), "2");
        write(new File(ext, "B/three.txt"), "3");
        DocGallery g = Robolectric.buildActivity(DocGallery.class).setup().get();
        idle();
        g.openFolder(new File(ext, "A"));
        idle();
        // No idle follows: B is read inline, but its result still waits on the looper.
        g.openFolder(new File(ext, "B"));
        // B is read; until the result reaches the main thread the list keeps the rows the adapter
        // was told of.
        assertEquals("[one.pdf, two.pdf]", names(g));
        // The bound row view also still shows A's content, so the adapter and the list agree.
        assertEquals("two.pdf", ((TextView) row(g.folderRecycler, 1).findViewById(R.id.tvItemName)).getText().toString());
        idle();
        assertEquals("[three.txt]", names(g));
    }

    @Test
    public void nameClashes() throws Exception {
        File work = new File(docsRoot, "Work");
        work.mkdirs();
        HideDocsActivity a = Robolectric.buildActivity(HideDocsActivity.class).setup().get();
        idle();
        // Folder names clash ignoring case, and an empty name is refused.
        shadowOf(a).clickMenuItem(R.id.hide_add_new_folder);
        InfoDialog d = dialog();
        EditText name = d.findViewById(R.id.etNewFolder);
        name.setText("work");
        d.okButton.performClick();
        assertEquals("Folder name already exist", name.getError().toString());
        name.setText("   ");
        d.okButton.performClick();
        assertEquals("Enter folder name ", name.getError().toString());
        // Only Work exists, so neither refused name made a folder.
        assertEquals(1, docsRoot.list().length);

        // Hiding a name already in the vault folder keeps both, adding "Copy " while the name is taken.
        File source = write(new File(ext, "Docs/report.pdf"), "new");
        write(new File(work, "report.pdf.sfj"), "old");
        write(new File(work, "Copy report.pdf.sfj"), "older");
        DocGallery g = Robolectric.buildActivity(DocGallery.class,
                new Intent().putExtra("hidepath", work.getAbsolutePath())).setup().get();
        idle();
        ArrayList<File> files = new ArrayList<>();
        files.add(source);
        // Runs the hide job directly on one file, without going through selection.
        new app.folderpicker.HideFilesTask(new DocGallery.HideCallback(g), g, "Hide Documents", files,
                work.getAbsolutePath()).execute();
        idle();
        assertEquals("old", read(new File(work, "report.pdf.sfj")));
        assertEquals("older", read(new File(work, "Copy report.pdf.sfj")));
        // "report.pdf.sfj" and "Copy report.pdf.sfj" are both taken, so "Copy " is added twice and
        // neither older file is overwritten.
        assertEquals("new", read(new File(work, "Copy Copy report.pdf.sfj")));
    }

    @Test
    public void emptyFolderAndEmptySelection() throws Exception {
        new File(docsRoot, "Empty").mkdirs();
        write(new File(docsRoot, "Work/a.pdf.sfj"), "a");
        HideDocsActivity a = openFolder("Empty");
        shadowOf(a).clickMenuItem(R.id.item_opration);
        // In an empty folder, operations only shows a toast.
        assertEquals("There is no documents for operations", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        shadowOf(a).clickMenuItem(R.id.item_list_grid);
        assertEquals("There is nothing to manager layout", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());

        a.onBackPressed();
        row(a.folderRecycler, a.folderPaths.indexOf(new File(docsRoot, "Work").getAbsolutePath())).performClick();
        idle();
        // The documents layout toggles between grid and list, remembering the pre-flip mode.
        shadowOf(a).clickMenuItem(R.id.item_list_grid);
        // The grid was the mode before the flip, and true is stored under the in-folder key.
        assertTrue(a.appPrefs.prefs.getBoolean("_infolder_list_grid", false));
        assertFalse(a.docsAdapter.gridMode);
        shadowOf(a).clickMenuItem(R.id.item_opration);
        // Operations on a folder with one document enters selection with none picked: 0 of 1.
        assertEquals("0/1", title(a));
        a.findViewById(R.id.llDEleteAPhoto).performClick();
        assertEquals("Please select documents to delete", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        a.findViewById(R.id.llUnhidesPhoto).performClick();
        assertEquals("Please select documents to unhide", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        // Neither refused action touched the document.
        assertTrue(new File(docsRoot, "Work/a.pdf.sfj").exists());
    }
}
