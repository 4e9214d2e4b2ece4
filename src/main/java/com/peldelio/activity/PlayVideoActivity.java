/*
 * Plays a video named by the URL intent extra and keeps a copy on external storage. onCreate takes
 * the file name from the URL's last path segment and looks for it in the PeldeLio folder. A stored
 * copy plays at once; otherwise downloadFile streams the video there on a background task and
 * calls playVideo when it is done. playVideo drives a VideoView, toggles a spinner on buffering
 * events and attaches playback controls once the player is prepared. A playback error with a
 * nonzero extra code deletes the file and closes the screen, so the next attempt downloads it
 * again.
 */
package com.peldelio.activity;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.ProgressDialog;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.widget.MediaController;
import android.widget.ProgressBar;
import android.widget.Toast;
import android.widget.VideoView;

import com.peldelio.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class PlayVideoActivity extends Activity {

    /**
     * Set by the download task to the saved file and read in onPostExecute; because it is static,
     * every instance of this activity shares it.
     */
    static File outputFile;
    /**
     * FILE holds the raw URL extra, and VideoFileName is its last path segment, used as the stored
     * file's name by both the lookup and the download.
     */
    String FILE, VideoFileName;
    VideoView vvPalyVideo;
    ProgressBar pbPlayvideo;
    ProgressDialog pDialog;
    MediaController mediaController;
    private File mTmpFile = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_play_video);
        vvPalyVideo = findViewById(R.id.vvPalyVideo);
        pbPlayvideo = findViewById(R.id.pbPlayvideo);
        try {
            FILE = getIntent().getStringExtra("URL");

            // A null or empty extra shows the unavailable toast and leaves the screen with no
            // video.
            if (FILE != null && !FILE.equalsIgnoreCase("")) {
                final Uri uri = Uri.parse(FILE);
                Log.e("Video URI", ": " + uri);
                // File.getName takes the text after the last slash, so for a URL ending in
                // videos/intro.mp4 the stored name is intro.mp4; two URLs with the same last
                // segment share one stored file.
                File file = new File(FILE);
                VideoFileName = file.getName();
                Log.e("VideoFileName", ": " + VideoFileName);
                File fileExist = new File(Environment.getExternalStorageDirectory() + "/PeldeLio", VideoFileName);
                Log.e("VideoFilePath", ": " + fileExist.getPath());
                // Existence alone decides here: a file with that name is played without any check
                // of its size or contents.
                if (fileExist.exists() == true) {
                    Log.e("VideoFileName", " is exist ");
                    playVideo(fileExist);
                } else {
                    Log.e("VideoFileName", "Not exist");
                    downloadFile(FILE);
                }
            } else {
                Toast.makeText(PlayVideoActivity.this, "Video not available", Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("Video Error", ":::: ");
            Toast.makeText(PlayVideoActivity.this, "Error connecting", Toast.LENGTH_SHORT).show();
        }
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    public void playVideo(File outputFile) {
        vvPalyVideo.setVideoPath(outputFile.getPath());
        vvPalyVideo.start();

        vvPalyVideo.setOnInfoListener(new MediaPlayer.OnInfoListener() {
            @Override
            public boolean onInfo(MediaPlayer mp, int what, int extra) {

                // The spinner shows while buffering and hides when buffering ends or the first
                // frame renders; returning false reports each event as not handled.
                if (MediaPlayer.MEDIA_INFO_BUFFERING_START == what) {
                    pbPlayvideo.setVisibility(View.VISIBLE);
                }

                if (MediaPlayer.MEDIA_INFO_BUFFERING_END == what) {
                    pbPlayvideo.setVisibility(View.GONE);
                }

                if (MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START == what) {
                    pbPlayvideo.setVisibility(View.GONE);
                }
                return false;
            }
        });

        vvPalyVideo.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @TargetApi(Build.VERSION_CODES.LOLLIPOP)
            @Override
            public void onPrepared(MediaPlayer mp) {

                // Controls are attached only after preparation, so they never appear before the
                // player is ready; start is called again on the prepared player, and looping is
                // turned off.
                pbPlayvideo.setVisibility(View.GONE);
                mp.start();
                mediaController = new MediaController(PlayVideoActivity.this);
                vvPalyVideo.setMediaController(mediaController);
                mediaController.setAnchorView(vvPalyVideo);
                mp.setLooping(false);
            }
        });

        vvPalyVideo.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                Log.e("extra", " :: " + extra);
                Log.e("what", " :: " + what);
                Log.e("mp", " :: " + mp);
                // An extra of 0 is ignored here. Any other value removes the file so a broken
                // stored copy is not replayed, then closes the activity.
                if (extra != 0) {
                    Toast.makeText(PlayVideoActivity.this, "Can't Play Video, Please try again", Toast.LENGTH_SHORT).show();
                    outputFile.delete();
                    finish();
                }
                return false;
            }
        });

        vvPalyVideo.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {

            }
        });
    }

    /**
     * Downloads url1 on an AsyncTask into the PeldeLio folder under VideoFileName, which onCreate
     * must set first, then passes the file to playVideo on the main thread.
     */
    private void downloadFile(final String url1) {
        new AsyncTask<String, String, String>() {

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                pDialog = new ProgressDialog(PlayVideoActivity.this);
                pDialog.setMessage("Buffering...");
                pDialog.setIndeterminate(false);
                pDialog.setCancelable(false);
                pDialog.show();
            }

            @Override
            protected String doInBackground(String... strings) {
                try {
                    URL url = new URL(url1);
                    HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
                    urlConnection.setRequestMethod("GET");
                    urlConnection.setDoOutput(false);
                    urlConnection.connect();
                    File PATH = new File(Environment.getExternalStorageDirectory() + "/PeldeLio/");
                    if (!PATH.exists()) {
                        PATH.mkdirs();
                    }
                    File videoFile = new File(PATH, VideoFileName);
                    try (FileOutputStream fileOutput = new FileOutputStream(videoFile);
                         InputStream inputStream = urlConnection.getInputStream()) {
                        byte[] buffer = new byte[1024];
                        int bufferLength = 0;

                        // Copies in 1024-byte chunks until read returns -1 at the end of the
                        // stream; a 2500-byte body may arrive as 1024, 1024 and 452.
                        while ((bufferLength = inputStream.read(buffer)) > 0) {
                            fileOutput.write(buffer, 0, bufferLength);
                        }
                    } finally {
                        // Disconnects after both streams have closed, whether the copy succeeded
                        // or threw.
                        urlConnection.disconnect();
                    }
                    outputFile = videoFile;
                    // Returns 1 as the success marker that onPostExecute checks; any exception
                    // falls through to null.
                    return "1";
                } catch (Exception e) {
                    pDialog.dismiss();
                    e.printStackTrace();
                }
                return null;
            }

            @Override
            protected void onProgressUpdate(String... values) {
                super.onProgressUpdate(values);
                Log.e("values", ":: " + values[0]);
                if (pDialog != null) {
                    pDialog.setProgress(Integer.parseInt(values[0]));
                }
            }

            @Override
            protected void onPostExecute(String s) {
                super.onPostExecute(s);
                // Success dismisses the dialog and starts playback; any other result deletes the
                // possibly partial file so it is not taken for a stored copy next time.
                if (s != null) {
                    if (s.equalsIgnoreCase("1")) {
                        pDialog.dismiss();
                        playVideo(outputFile);
                    } else {
                        File PATH = new File(Environment.getExternalStorageDirectory() + "/PeldeLio/");
                        File videoFile = new File(PATH, VideoFileName);
                        videoFile.delete();
                        Toast.makeText(PlayVideoActivity.this, "Can't download Video", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    File PATH = new File(Environment.getExternalStorageDirectory() + "/PeldeLio/");
                    File videoFile = new File(PATH, VideoFileName);
                    videoFile.delete();
                    Toast.makeText(PlayVideoActivity.this, "Can't download Video", Toast.LENGTH_SHORT).show();
                }
            }
        }.execute();
    }
}
