/*
 * Plays a list of audio files one at a time in a dialog, showing the title, cover art, elapsed and
 * total time and a seek bar. onCreate binds the views and calls startPlayback, which builds a new
 * MediaPlayer for playlist[index], starts it at resumePosition and schedules progressUpdater once
 * a second. Previous, next and track completion release the player, move index with wrap-around
 * and call startPlayback again. resumePosition is shared with PlayerSeekListener, which rewrites
 * it as the seek bar moves and restarts playback from it.
 */
package app.gallery.popup;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.brilalor.gallaryvault.safegallery.gallerylocker.videolocker.hidephotovideo.MyApplication;
import com.brilalor.gallaryvault.safegallery.gallerylocker.videolocker.hidephotovideo.R;

import app.gallery.model.MediaFile;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

public class AudioPlayerDialog extends AlertDialog implements View.OnClickListener, MediaPlayer.OnCompletionListener {

    /**
     * Context used by Glide to load the button icons and the fallback cover.
     */
    public Context context;
    /**
     * Player for the current track. startPlayback replaces it, releasePlayer releases it without
     * clearing the field, and a track that fails to load leaves it null.
     */
    public MediaPlayer player;
    /**
     * Bound to the looper of the thread that builds the dialog; it runs progressUpdater.
     */
    public Handler handler;
    public TextView titleView, startTimeView, endTimeView;
    public SeekBar seekBar;
    public ImageView playPauseButton, previousButton, nextButton;
    public ArrayList<MediaFile> playlist;
    /**
     * Position of the current track in playlist; previous, next and completion move it and wrap at
     * both ends.
     */
    public int index = 0;
    /**
     * Offset in milliseconds where playback starts or resumes. Pausing and PlayerSeekListener
     * write it, and every start seeks to it.
     */
    public int resumePosition;

    public ImageView coverImage;

    public AudioPlayerDialog(Context context, ArrayList<MediaFile> playlist, int index) {
        super(context);
        this.handler = new Handler();
        this.playlist = playlist;
        this.context = context;
        this.index = index;
    }

    /**
     * Returns HH:MM:SS once the time reaches an hour, else MM:SS; e.g. 3,725,000 ms gives 1 h,
     * 62-60 = 2 min and 3725-3720 = 5 s, so "01:02:05", while 125,000 ms gives "02:05".
     */
    public final String formatTime(long millis) {
        String output;

        if (TimeUnit.MILLISECONDS.toHours(millis) > 0) {
            output = String.format("%02d:%02d:%02d", TimeUnit.MILLISECONDS.toHours(millis), TimeUnit.MILLISECONDS.toMinutes(millis) - TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(millis)), TimeUnit.MILLISECONDS.toSeconds(millis) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(millis)));
        } else {
            output = String.format("%02d:%02d", TimeUnit.MILLISECONDS.toMinutes(millis), TimeUnit.MILLISECONDS.toSeconds(millis) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(millis)));
        }

        return output;
    }

    /**
     * Copies the player's position into the elapsed label and the seek bar each second.
     */
    public Runnable progressUpdater = new Runnable() {

        @Override
        public void run() {
            if (player != null) {
                startTimeView.setText(formatTime(player.getCurrentPosition()));
                seekBar.setProgress(player.getCurrentPosition());
            }
            // Reposts itself even when player is null, so the loop stops only through
            // handler.removeCallbacks.
            handler.postDelayed(this, 1000);
        }
    };

    /**
     * Needs the views bound by onCreate and index inside playlist; plays the track from
     * resumePosition and fills title, time, bar and cover.
     */
    public final void startPlayback() {
        player = new MediaPlayer();
        try {
            if (player.isPlaying()) {
                player.stop();
                player.release();
                dismiss();
            } else {

                player.setDataSource(playlist.get(index).path);
                // prepare is synchronous, so the duration read below is already known.
                player.prepare();
                player.start();
                player.setOnCompletionListener(this);
                player.seekTo(resumePosition);
                endTimeView.setText(formatTime(player.getDuration()));

                {
                    // The bar's range is the track length in milliseconds, the same unit as
                    // getCurrentPosition and resumePosition.
                    seekBar.setMax(player.getDuration());
                    Glide.with(context).load(R.drawable.ic_pause_audio).diskCacheStrategy(DiskCacheStrategy.ALL).into(playPauseButton);
                }

                // Clearing any pending updater first keeps a single once-a-second loop after
                // repeated starts.
                handler.removeCallbacks(progressUpdater);

                handler.postDelayed(progressUpdater, 1000);
                String name = playlist.get(index).name;
                // The .sfj marker is removed from the shown name, e.g. song.mp3.sfj shows as
                // song.mp3.
                titleView.setText(name.contains(".sfj") ? name.replace(".sfj", "") : name);

                String path = playlist.get(index).path;

                ImageView imageView = coverImage;
                MediaMetadataRetriever mediaMetadataRetriever = new MediaMetadataRetriever();
                try {
                    mediaMetadataRetriever.setDataSource(path);

                    byte[] rawArt = mediaMetadataRetriever.getEmbeddedPicture();
                    // getEmbeddedPicture returns null when the file has no art; reading its length
                    // then throws, and the catch shows the default icon.
                    Bitmap art = BitmapFactory.decodeByteArray(rawArt, 0, rawArt.length);
                    imageView.setImageBitmap(art);

                } catch (Exception e) {

                    Glide.with(context).load(R.drawable.ic_musical).into(imageView);

                }
                // Released after both the art and the fallback path.
                mediaMetadataRetriever.release();
            }
        }
        catch (Throwable e) {
            // A file that fails to load or prepare shows a toast and leaves the dialog open. Its
            // player is released and dropped, so stop, close and play skip it.
            MyApplication.showToast("audio might be corrupted");
            e.printStackTrace();
            player.release();
            player = null;

        }
    }


    /**
     * Pauses only a playing track, saving its position and stopping the updater;
     * PlayerSeekListener calls it when a drag begins. With a null player the exception is caught
     * and printed.
     */
    public void pausePlayback() {
        try {
            if (player.isPlaying()) {
                player.pause();
                resumePosition = player.getCurrentPosition();

                    Glide.with(context).load(R.drawable.ic_play_audio).diskCacheStrategy(DiskCacheStrategy.ALL).into(playPauseButton);

                handler.removeCallbacks(progressUpdater);
            }

        }catch (Exception e){
            e.printStackTrace();
        }
    }


    /**
     * Stops and releases the player but keeps the field pointing at it until startPlayback assigns
     * a new one; also stops the updater.
     */
    public void releasePlayer() {
        if (player != null) {
            player.stop();
            player.release();
        }
        try {
            handler.removeCallbacks(progressUpdater);
        } catch (Throwable e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onClick(View view) {

        switch (view.getId()) {
            // Pausing saves the position; resuming starts and then seeks to resumePosition, which
            // a seek-bar drag may have changed meanwhile.
            case R.id.ivPlayPause:
                if (player != null) {
                    if (player.isPlaying()) {
                        player.pause();
                        resumePosition = player.getCurrentPosition();
                        Glide.with(context).load(R.drawable.ic_play_audio).diskCacheStrategy(DiskCacheStrategy.ALL).into(playPauseButton);
                        handler.removeCallbacks(progressUpdater);
                    } else {
                        player.start();
                        player.seekTo(resumePosition);
                        Glide.with(context).load(R.drawable.ic_pause_audio).diskCacheStrategy(DiskCacheStrategy.ALL).into(playPauseButton);
                        handler.postDelayed(progressUpdater, 1000);
                    }
                }
                break;
            case R.id.ivPrevious:
                releasePlayer();
                index = index - 1;
                // Wraps from the first track to the last, e.g. with 5 tracks index 0 becomes -1
                // and then 4.
                if (index == -1) {
                    index = playlist.size() - 1;
                }
                // When the progress changes, PlayerSeekListener also sets resumePosition to 0, so
                // the new track starts from its beginning.
                seekBar.setProgress(0);
                startPlayback();
                break;
            case R.id.ivNext:
                releasePlayer();
                index = index + 1;
                // Wraps past the end to the first track, e.g. with 5 tracks index 4 becomes 5 and
                // then 0.
                if (index >= playlist.size()) {
                    index = 0;
                }
                seekBar.setProgress(0);
                startPlayback();
                break;
        }

    }

    /**
     * Advances like next; with a single track index goes 0 to 1 and wraps back to 0, so the same
     * file replays.
     */
    @Override
    public void onCompletion(MediaPlayer mp) {
        releasePlayer();
        index++;
        if (index >= playlist.size()) {
            index = 0;
        }
        seekBar.setProgress(0);
        startPlayback();
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        // Clearing these flags lets the dialog window take focus and keyboard input.
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        setContentView(R.layout.player_dialog);
        // Back presses and outside taps do not close the dialog, leaving the close button as the
        // way out.
        setCancelable(false);

        this.titleView = (TextView) findViewById(R.id.tvSongName);
        this.startTimeView = (TextView) findViewById(R.id.tvStartTime);
        this.endTimeView = (TextView) findViewById(R.id.tvEndTime);
        this.seekBar = (SeekBar) findViewById(R.id.sbPlayer);
        this.playPauseButton = (ImageView) findViewById(R.id.ivPlayPause);
        this.previousButton = (ImageView) findViewById(R.id.ivPrevious);
        this.nextButton = (ImageView) findViewById(R.id.ivNext);

        coverImage = (ImageView) findViewById(R.id.cccardi);
        // Called after every view is bound because startPlayback writes to them.
        startPlayback();
        playPauseButton.setOnClickListener(this);
        previousButton.setOnClickListener(this);
        nextButton.setOnClickListener(this);
        this.seekBar.setOnSeekBarChangeListener(new PlayerSeekListener(this));
        this.findViewById(R.id.tvClose).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Stops the player and the updater before dismissing, so neither outlives the
                // dialog.
                if (player != null) {
                    player.stop();
                    player.release();
                }

                try {
                    handler.removeCallbacks(progressUpdater);
                } catch (Throwable e) {
                    e.printStackTrace();
                }
                dismiss();
            }
        });
    }


}
